/*
 * Holds an immutable title, link type id and URL, compared and hashed by all three. It is not
 * Parcelable and has no builder, so instances come only from the three-argument constructor.
 */
package com.meldelia.levelup.core.model;

/**
 * A web link of a location.
 */
public final class WebLink {
    /**
     * The constructor does not check title or URL for null, and equals, hashCode and toString all
     * accept null for them.
     */
    private final String title;
    private final long webLinkTypeId;
    private final String webUrl;
    public String getTitle() {
        return this.title;
    }
    public long getWebLinkTypeId() {
        return this.webLinkTypeId;
    }
    public String getWebUrl() {
        return this.webUrl;
    }

    /**
     * Equal only when the type id and both strings match, with null matching only null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WebLink)) return false;
        final WebLink other = (WebLink) o;
        if (this.getWebLinkTypeId() != other.getWebLinkTypeId()) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$webUrl = this.getWebUrl();
        final Object other$webUrl = other.getWebUrl();
        if (this$webUrl == null ? other$webUrl != null : !this$webUrl.equals(other$webUrl)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses multiplier 59 and 43 for a null string. Type id 1 with a null title and a null URL
        // gives 60, then 60*59+43 = 3583, then 3583*59+43 = 211440.
        final int PRIME = 59;
        int result = 1;
        final long $webLinkTypeId = this.getWebLinkTypeId();
        result = result * PRIME + (int) ($webLinkTypeId >>> 32 ^ $webLinkTypeId);
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $webUrl = this.getWebUrl();
        result = result * PRIME + ($webUrl == null ? 43 : $webUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WebLink(title=" + this.getTitle() + ", webLinkTypeId=" + this.getWebLinkTypeId() + ", webUrl=" + this.getWebUrl() + ")";
    }
    /**
     * Stores the arguments as given.
     */
    public WebLink(final String title, final long webLinkTypeId, final String webUrl) {
        this.title = title;
        this.webLinkTypeId = webLinkTypeId;
        this.webUrl = webUrl;
    }
}
