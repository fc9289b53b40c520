package com.meldelia.levelup.ui.fragment.orderahead;

/**
 * A data container for a timed message.
 */
public final class TimedMessage {
    /** The message text. */
    final String text;

    /** The message duration in milliseconds. */
    final int durationMs;

    /**
     * Constructor.
     */
    TimedMessage(final String pText, final int pDurationMs) {

        // The duration is the time a message stays on screen before its fade out starts.
        text = pText;
        durationMs = pDurationMs;
    }
}
