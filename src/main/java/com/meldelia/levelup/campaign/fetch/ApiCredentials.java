package com.meldelia.levelup.campaign.fetch;

/**
 * API credentials.
 */
public final class ApiCredentials {
    /** API key. */
    final String apiKey;

    /** ID sent along with the API key. */
    final long id;

    /**
     * Constructor.
     *
     * @param id ID sent along with the API key.
     * @param apiKey API key.
     */
    public ApiCredentials(final long id, final String apiKey) {
        super();

        // Both values are used together as request parameters when fetching app constants.
        this.id = id;
        this.apiKey = apiKey;
    }
}
