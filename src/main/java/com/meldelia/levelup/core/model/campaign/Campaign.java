/*
 * Holds one immutable campaign record and carries it between Android components as a Parcel. The
 * record holds an id, two flags, display HTML, a sponsor, an optional monetary value, and share
 * messages and URLs for email, Facebook and Twitter. Instances come from the public
 * sixteen-argument constructor, from the builder that builder() returns, or from CREATOR reading a
 * Parcel that writeToParcel filled. The private Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. equals, hashCode and toString cover every field, so two
 * campaigns are equal only when all sixteen values match.
 */
package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * A campaign the user can claim or share.
 */
@TypeMarker("campaign")
public final class Campaign implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
        // createFromParcel hands the whole Parcel to the private constructor, so any field added
        // to the class must also be read there in the same slot it is written.
        @Override
        public Campaign createFromParcel(final Parcel source) {
            return new Campaign(source);
        }
        // Android calls newArray when it unparcels an array of campaigns; it only allocates,
        // leaving every slot null.
        @Override
        public Campaign[] newArray(final int size) {
            return new Campaign[size];
        }
    };
    /**
     * Primitive, so it is never null and is 0 when the builder never sets it.
     */
    private final long id;
    @Nullable
    private final String name;
    @Nullable
    private final String type;
    /**
     * Both boolean flags travel through the Parcel as an int 1 or 0, because the Parcel calls used
     * here have no boolean form.
     */
    private final boolean appliesToAllMerchants;
    @Nullable
    private final String confirmationHtml;
    @Nullable
    private final String offerHtml;
    private final boolean shareable;
    @Nullable
    private final String sponsor;
    /**
     * Gson fills this field from the JSON key "value_amount" rather than from the field name, so
     * the Java field can be renamed without changing the JSON mapping as long as the annotation
     * stays.
     */
    @SerializedName("value_amount")
    @Nullable
    private final MonetaryValue value;
    @Nullable
    private final String messageForEmailBody;
    @Nullable
    private final String messageForEmailSubject;
    @Nullable
    private final String messageForFacebook;
    @Nullable
    private final String messageForTwitter;
    @Nullable
    private final String shareUrlEmail;
    @Nullable
    private final String shareUrlFacebook;
    @Nullable
    private final String shareUrlTwitter;

    /**
     * A Parcel carries no field names, only values in sequence. If a line is reordered, added or
     * removed here but not in writeToParcel, every later value lands in the wrong field, for
     * example a string read from bytes written as an int.
     */
    private Campaign(final Parcel source) {
        id = source.readLong();
        name = source.readString();
        type = source.readString();
        // Only the exact int 1 becomes true; 0 and any other value read as false, matching the 1
        // or 0 that writeToParcel writes.
        appliesToAllMerchants = source.readInt() == 1;
        confirmationHtml = source.readString();
        offerHtml = source.readString();
        shareable = source.readInt() == 1;
        sponsor = source.readString();
        // MonetaryValue's class loader is passed so the framework can find that class when it
        // rebuilds the nested value. A null value written by writeParcelable reads back as null.
        value = source.readParcelable(MonetaryValue.class.getClassLoader());
        messageForEmailBody = source.readString();
        messageForEmailSubject = source.readString();
        messageForFacebook = source.readString();
        messageForTwitter = source.readString();
        shareUrlEmail = source.readString();
        shareUrlFacebook = source.readString();
        shareUrlTwitter = source.readString();
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen fields in the same order the Parcel constructor reads them, and passes
     * flags unchanged to the nested MonetaryValue.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        // writeString accepts null and readString returns it as null, so every absent string field
        // survives the round trip.
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(appliesToAllMerchants ? 1 : 0);
        dest.writeString(confirmationHtml);
        dest.writeString(offerHtml);
        dest.writeInt(shareable ? 1 : 0);
        dest.writeString(sponsor);
        dest.writeParcelable(value, flags);
        dest.writeString(messageForEmailBody);
        dest.writeString(messageForEmailSubject);
        dest.writeString(messageForFacebook);
        dest.writeString(messageForTwitter);
        dest.writeString(shareUrlEmail);
        dest.writeString(shareUrlFacebook);
        dest.writeString(shareUrlTwitter);
    }
    /**
     * A mutable assembler for Campaign. Each setter stores its argument and returns the same
     * builder so calls can chain, and a fields that is never set stays 0, false or null. Nothing
     * is validated. The same builder can be changed and built again, and each build() yields a
     * separate Campaign.
     */
    public static class CampaignBuilder {
        private long id;
        private String name;
        private String type;
        private boolean appliesToAllMerchants;
        private String confirmationHtml;
        private String offerHtml;
        private boolean shareable;
        private String sponsor;
        private MonetaryValue value;
        private String messageForEmailBody;
        private String messageForEmailSubject;
        private String messageForFacebook;
        private String messageForTwitter;
        private String shareUrlEmail;
        private String shareUrlFacebook;
        private String shareUrlTwitter;
        /**
         * Package-private, so code outside this package gets a builder only through
         * Campaign.builder().
         */
        CampaignBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder id(final long id) {
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder name(@Nullable final String name) {
            this.name = name;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder type(@Nullable final String type) {
            this.type = type;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder appliesToAllMerchants(final boolean appliesToAllMerchants) {
            this.appliesToAllMerchants = appliesToAllMerchants;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder confirmationHtml(@Nullable final String confirmationHtml) {
            this.confirmationHtml = confirmationHtml;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder offerHtml(@Nullable final String offerHtml) {
            this.offerHtml = offerHtml;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder shareable(final boolean shareable) {
            this.shareable = shareable;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder sponsor(@Nullable final String sponsor) {
            this.sponsor = sponsor;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder value(@Nullable final MonetaryValue value) {
            this.value = value;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder messageForEmailBody(@Nullable final String messageForEmailBody) {
            this.messageForEmailBody = messageForEmailBody;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder messageForEmailSubject(@Nullable final String messageForEmailSubject) {
            this.messageForEmailSubject = messageForEmailSubject;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder messageForFacebook(@Nullable final String messageForFacebook) {
            this.messageForFacebook = messageForFacebook;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder messageForTwitter(@Nullable final String messageForTwitter) {
            this.messageForTwitter = messageForTwitter;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder shareUrlEmail(@Nullable final String shareUrlEmail) {
            this.shareUrlEmail = shareUrlEmail;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder shareUrlFacebook(@Nullable final String shareUrlFacebook) {
            this.shareUrlFacebook = shareUrlFacebook;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Campaign.CampaignBuilder shareUrlTwitter(@Nullable final String shareUrlTwitter) {
            this.shareUrlTwitter = shareUrlTwitter;
            return this;
        }
        /**
         * Passes the builder's current values to the public constructor by position. Many
         * neighbouring parameters are Strings, so swapping two arguments here would still compile
         * and silently store, for example, the email subject as the email body.
         */
        public Campaign build() {
            return new Campaign(this.id, this.name, this.type, this.appliesToAllMerchants, this.confirmationHtml, this.offerHtml, this.shareable, this.sponsor, this.value, this.messageForEmailBody, this.messageForEmailSubject, this.messageForFacebook, this.messageForTwitter, this.shareUrlEmail, this.shareUrlFacebook, this.shareUrlTwitter);
        }

        /**
         * Shows the pending values, including full HTML and message text, using the same field
         * labels as Campaign.toString().
         */
        @Override
        public String toString() {
            return "Campaign.CampaignBuilder(id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", appliesToAllMerchants=" + this.appliesToAllMerchants + ", confirmationHtml=" + this.confirmationHtml + ", offerHtml=" + this.offerHtml + ", shareable=" + this.shareable + ", sponsor=" + this.sponsor + ", value=" + this.value + ", messageForEmailBody=" + this.messageForEmailBody + ", messageForEmailSubject=" + this.messageForEmailSubject + ", messageForFacebook=" + this.messageForFacebook + ", messageForTwitter=" + this.messageForTwitter + ", shareUrlEmail=" + this.shareUrlEmail + ", shareUrlFacebook=" + this.shareUrlFacebook + ", shareUrlTwitter=" + this.shareUrlTwitter + ")";
        }
    }
    /**
     * Returns a fresh builder on each call, so no builder state is shared between callers.
     */
    public static Campaign.CampaignBuilder builder() {
        return new Campaign.CampaignBuilder();
    }
    /**
     * Each getter returns the stored field directly, and every field is final, so a Campaign's
     * values never change after construction.
     */
    public long getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getType() {
        return this.type;
    }
    public boolean isAppliesToAllMerchants() {
        return this.appliesToAllMerchants;
    }

    @Nullable
    public String getConfirmationHtml() {
        return this.confirmationHtml;
    }

    @Nullable
    public String getOfferHtml() {
        return this.offerHtml;
    }
    public boolean isShareable() {
        return this.shareable;
    }

    @Nullable
    public String getSponsor() {
        return this.sponsor;
    }

    /**
     * Null when no value was supplied, so callers must check before reading an amount.
     */
    @Nullable
    public MonetaryValue getValue() {
        return this.value;
    }

    @Nullable
    public String getMessageForEmailBody() {
        return this.messageForEmailBody;
    }

    @Nullable
    public String getMessageForEmailSubject() {
        return this.messageForEmailSubject;
    }

    @Nullable
    public String getMessageForFacebook() {
        return this.messageForFacebook;
    }

    @Nullable
    public String getMessageForTwitter() {
        return this.messageForTwitter;
    }

    @Nullable
    public String getShareUrlEmail() {
        return this.shareUrlEmail;
    }

    @Nullable
    public String getShareUrlFacebook() {
        return this.shareUrlFacebook;
    }

    @Nullable
    public String getShareUrlTwitter() {
        return this.shareUrlTwitter;
    }

    /**
     * Value equality over all sixteen fields. A reference to this same object returns true at
     * once, and any non-Campaign, including null, is unequal. Primitives are compared before the
     * nullable objects, where two nulls count as equal and null never equals a non-null. Because
     * the class is final, the instanceof test cannot admit a subclass, which keeps the check
     * symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Campaign)) return false;
        final Campaign other = (Campaign) o;
        if (this.getId() != other.getId()) return false;
        if (this.isAppliesToAllMerchants() != other.isAppliesToAllMerchants()) return false;
        if (this.isShareable() != other.isShareable()) return false;
        // Each this$/other$ pair of locals only holds two getter results for one null-aware
        // comparison.
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$confirmationHtml = this.getConfirmationHtml();
        final Object other$confirmationHtml = other.getConfirmationHtml();
        if (this$confirmationHtml == null ? other$confirmationHtml != null : !this$confirmationHtml.equals(other$confirmationHtml)) return false;
        final Object this$offerHtml = this.getOfferHtml();
        final Object other$offerHtml = other.getOfferHtml();
        if (this$offerHtml == null ? other$offerHtml != null : !this$offerHtml.equals(other$offerHtml)) return false;
        final Object this$sponsor = this.getSponsor();
        final Object other$sponsor = other.getSponsor();
        if (this$sponsor == null ? other$sponsor != null : !this$sponsor.equals(other$sponsor)) return false;
        final Object this$value = this.getValue();
        final Object other$value = other.getValue();
        // Delegates to MonetaryValue.equals, so that class decides what counts as the same amount.
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        final Object this$messageForEmailBody = this.getMessageForEmailBody();
        final Object other$messageForEmailBody = other.getMessageForEmailBody();
        if (this$messageForEmailBody == null ? other$messageForEmailBody != null : !this$messageForEmailBody.equals(other$messageForEmailBody)) return false;
        final Object this$messageForEmailSubject = this.getMessageForEmailSubject();
        final Object other$messageForEmailSubject = other.getMessageForEmailSubject();
        if (this$messageForEmailSubject == null ? other$messageForEmailSubject != null : !this$messageForEmailSubject.equals(other$messageForEmailSubject)) return false;
        final Object this$messageForFacebook = this.getMessageForFacebook();
        final Object other$messageForFacebook = other.getMessageForFacebook();
        if (this$messageForFacebook == null ? other$messageForFacebook != null : !this$messageForFacebook.equals(other$messageForFacebook)) return false;
        final Object this$messageForTwitter = this.getMessageForTwitter();
        final Object other$messageForTwitter = other.getMessageForTwitter();
        if (this$messageForTwitter == null ? other$messageForTwitter != null : !this$messageForTwitter.equals(other$messageForTwitter)) return false;
        final Object this$shareUrlEmail = this.getShareUrlEmail();
        final Object other$shareUrlEmail = other.getShareUrlEmail();
        if (this$shareUrlEmail == null ? other$shareUrlEmail != null : !this$shareUrlEmail.equals(other$shareUrlEmail)) return false;
        final Object this$shareUrlFacebook = this.getShareUrlFacebook();
        final Object other$shareUrlFacebook = other.getShareUrlFacebook();
        if (this$shareUrlFacebook == null ? other$shareUrlFacebook != null : !this$shareUrlFacebook.equals(other$shareUrlFacebook)) return false;
        final Object this$shareUrlTwitter = this.getShareUrlTwitter();
        final Object other$shareUrlTwitter = other.getShareUrlTwitter();
        if (this$shareUrlTwitter == null ? other$shareUrlTwitter != null : !this$shareUrlTwitter.equals(other$shareUrlTwitter)) return false;
        return true;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 59 each time, so equal
     * campaigns always get equal hashes. int overflow simply wraps, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half. An id of 5
        // has no high bits and stays 5, so result becomes 1*59+5 = 64.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        // A boolean adds 79 for true and 97 for false. Continuing the example, a true flag gives
        // 64*59+79 = 3855.
        result = result * PRIME + (this.isAppliesToAllMerchants() ? 79 : 97);
        result = result * PRIME + (this.isShareable() ? 79 : 97);
        final Object $name = this.getName();
        // A null field adds the constant 43, so a null still moves the hash instead of being
        // skipped.
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $confirmationHtml = this.getConfirmationHtml();
        result = result * PRIME + ($confirmationHtml == null ? 43 : $confirmationHtml.hashCode());
        final Object $offerHtml = this.getOfferHtml();
        result = result * PRIME + ($offerHtml == null ? 43 : $offerHtml.hashCode());
        final Object $sponsor = this.getSponsor();
        result = result * PRIME + ($sponsor == null ? 43 : $sponsor.hashCode());
        final Object $value = this.getValue();
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        final Object $messageForEmailBody = this.getMessageForEmailBody();
        result = result * PRIME + ($messageForEmailBody == null ? 43 : $messageForEmailBody.hashCode());
        final Object $messageForEmailSubject = this.getMessageForEmailSubject();
        result = result * PRIME + ($messageForEmailSubject == null ? 43 : $messageForEmailSubject.hashCode());
        final Object $messageForFacebook = this.getMessageForFacebook();
        result = result * PRIME + ($messageForFacebook == null ? 43 : $messageForFacebook.hashCode());
        final Object $messageForTwitter = this.getMessageForTwitter();
        result = result * PRIME + ($messageForTwitter == null ? 43 : $messageForTwitter.hashCode());
        final Object $shareUrlEmail = this.getShareUrlEmail();
        result = result * PRIME + ($shareUrlEmail == null ? 43 : $shareUrlEmail.hashCode());
        final Object $shareUrlFacebook = this.getShareUrlFacebook();
        result = result * PRIME + ($shareUrlFacebook == null ? 43 : $shareUrlFacebook.hashCode());
        final Object $shareUrlTwitter = this.getShareUrlTwitter();
        result = result * PRIME + ($shareUrlTwitter == null ? 43 : $shareUrlTwitter.hashCode());
        return result;
    }

    /**
     * Prints every field, including full HTML and share text, so the output can be long.
     */
    @Override
    public String toString() {
        return "Campaign(id=" + this.getId() + ", name=" + this.getName() + ", type=" + this.getType() + ", appliesToAllMerchants=" + this.isAppliesToAllMerchants() + ", confirmationHtml=" + this.getConfirmationHtml() + ", offerHtml=" + this.getOfferHtml() + ", shareable=" + this.isShareable() + ", sponsor=" + this.getSponsor() + ", value=" + this.getValue() + ", messageForEmailBody=" + this.getMessageForEmailBody() + ", messageForEmailSubject=" + this.getMessageForEmailSubject() + ", messageForFacebook=" + this.getMessageForFacebook() + ", messageForTwitter=" + this.getMessageForTwitter() + ", shareUrlEmail=" + this.getShareUrlEmail() + ", shareUrlFacebook=" + this.getShareUrlFacebook() + ", shareUrlTwitter=" + this.getShareUrlTwitter() + ")";
    }
    public Campaign(final long id, @Nullable final String name, @Nullable final String type, final boolean appliesToAllMerchants, @Nullable final String confirmationHtml, @Nullable final String offerHtml, final boolean shareable, @Nullable final String sponsor, @Nullable final MonetaryValue value, @Nullable final String messageForEmailBody, @Nullable final String messageForEmailSubject, @Nullable final String messageForFacebook, @Nullable final String messageForTwitter, @Nullable final String shareUrlEmail, @Nullable final String shareUrlFacebook, @Nullable final String shareUrlTwitter) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.appliesToAllMerchants = appliesToAllMerchants;
        this.confirmationHtml = confirmationHtml;
        this.offerHtml = offerHtml;
        this.shareable = shareable;
        this.sponsor = sponsor;
        this.value = value;
        this.messageForEmailBody = messageForEmailBody;
        this.messageForEmailSubject = messageForEmailSubject;
        this.messageForFacebook = messageForFacebook;
        this.messageForTwitter = messageForTwitter;
        this.shareUrlEmail = shareUrlEmail;
        this.shareUrlFacebook = shareUrlFacebook;
        this.shareUrlTwitter = shareUrlTwitter;
    }
}
