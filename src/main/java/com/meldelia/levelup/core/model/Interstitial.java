/*
 * Immutable description of a screen shown after a purchase. It holds a type string, an optional
 * title, callout text, HTML description and image URL, and an optional action. Action is an
 * abstract Parcelable base, and four final subclasses carry the data for claim, feedback, share
 * and link actions, each with its own CREATOR, writeToParcel and value equality. When an
 * interstitial is parcelled, its action goes through writeParcelable, which records the concrete
 * subclass name so that readParcelable can rebuild the same subclass. The code here stores the
 * type and the action independently and does not check that they correspond.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A screen shown after a purchase, with an optional action.
 */
@TypeMarker("interstitial")
public final class Interstitial implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Interstitial> CREATOR = new Parcelable.Creator<Interstitial>() {
        // Rebuilds interstitials from a Parcel through the private constructor, which also
        // restores the nested action.
        @Override
        public Interstitial createFromParcel(final Parcel source) {
            return new Interstitial(source);
        }
        @Override
        public Interstitial[] newArray(final int size) {
            return new Interstitial[size];
        }
    };
    private final String type;
    @Nullable
    private final String title;
    @Nullable
    private final String calloutText;
    @Nullable
    private final String descriptionHtml;
    @Nullable
    private final String imageUrl;
    /**
     * Null when the screen has no action. Null survives parcelling because writeParcelable and
     * readParcelable both handle it.
     */
    @Nullable
    private final Action action;


    /**
     * The action of an interstitial; its class follows the interstitial's type.
     */
    public static abstract class Action implements Parcelable {
        /**
         * Shared by all four subclasses, which therefore only need to implement writeToParcel. 0
         * means no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Action of a "claim" interstitial: the code of the campaign to claim.
     */
    public static final class ClaimAction extends Action {
        /**
         * {@link Parcelable} implementation.
         */
        public static final Parcelable.Creator<ClaimAction> CREATOR = new Parcelable.Creator<ClaimAction>() {
            // Reads back the single string that writeToParcel wrote and passes it to the public
            // constructor, so the parcel path and the direct path build identical objects.
            @Override
            public ClaimAction createFromParcel(final Parcel source) {
                return new ClaimAction(source.readString());
            }
            @Override
            public ClaimAction[] newArray(final int size) {
                return new ClaimAction[size];
            }
        };
        /**
         * May hold null. equals and hashCode treat null as a regular value, so two claims with
         * null codes are equal.
         */
        private final String code;

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(code);
        }
        public ClaimAction(final String code) {
            this.code = code;
        }
        public String getCode() {
            return this.code;
        }

        @Override
        public String toString() {
            return "Interstitial.ClaimAction(code=" + this.getCode() + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Interstitial.ClaimAction)) return false;
            final Interstitial.ClaimAction other = (Interstitial.ClaimAction) o;
            // Equality needs both the instanceof test and other.canEqual(this), so each side must
            // accept the other. Different action subclasses never compare equal: ClaimAction("x")
            // against FeedbackAction("x") already fails the instanceof test.
            if (!other.canEqual(this)) return false;
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
            return true;
        }
        /**
         * Checks that the other object is also a ClaimAction. equals calls it on the other object
         * to keep the comparison symmetric.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof Interstitial.ClaimAction;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $code = this.getCode();
            // Hashes only the code. A null code gives 1 * 59 + 43 = 102, so all claims with null
            // codes share that hash.
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            return result;
        }
    }


    /**
     * Action of a "feedback" interstitial: the question to ask.
     */
    public static final class FeedbackAction extends Action {
        /**
         * {@link Parcelable} implementation.
         */
        public static final Parcelable.Creator<FeedbackAction> CREATOR = new Parcelable.Creator<FeedbackAction>() {
            // Reads the one question string written by writeToParcel and passes it to the public
            // constructor.
            @Override
            public FeedbackAction createFromParcel(final Parcel source) {
                return new FeedbackAction(source.readString());
            }
            @Override
            public FeedbackAction[] newArray(final int size) {
                return new FeedbackAction[size];
            }
        };
        /**
         * Copied into the Parcel as a plain string, so a null question comes back as null.
         */
        private final String questionText;

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(questionText);
        }
        public FeedbackAction(final String questionText) {
            this.questionText = questionText;
        }
        public String getQuestionText() {
            return this.questionText;
        }

        @Override
        public String toString() {
            return "Interstitial.FeedbackAction(questionText=" + this.getQuestionText() + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Interstitial.FeedbackAction)) return false;
            final Interstitial.FeedbackAction other = (Interstitial.FeedbackAction) o;
            // Same two-way check as the other actions: a FeedbackAction equals only another
            // FeedbackAction whose question text is equal or also null.
            if (!other.canEqual(this)) return false;
            final Object this$questionText = this.getQuestionText();
            final Object other$questionText = other.getQuestionText();
            if (this$questionText == null ? other$questionText != null : !this$questionText.equals(other$questionText)) return false;
            return true;
        }
        protected boolean canEqual(final Object other) {
            return other instanceof Interstitial.FeedbackAction;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $questionText = this.getQuestionText();
            // Only the question text feeds the hash, which keeps it consistent with equals, since
            // that is the only field equals compares.
            result = result * PRIME + ($questionText == null ? 43 : $questionText.hashCode());
            return result;
        }
    }


    /**
     * Action of a "share" interstitial: the messages and links to share.
     */
    public static final class ShareAction extends Action {
        /**
         * {@link Parcelable} implementation.
         */
        public static final Parcelable.Creator<ShareAction> CREATOR = new Parcelable.Creator<ShareAction>() {
            // Java evaluates arguments left to right, so the six readString calls fill the
            // constructor parameters in the same order writeToParcel writes the fields. Reordering
            // the constructor's parameters without changing writeToParcel would swap, for example,
            // the email body and subject.
            @Override
            public ShareAction createFromParcel(final Parcel source) {
                return new ShareAction(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
            }
            @Override
            public ShareAction[] newArray(final int size) {
                return new ShareAction[size];
            }
        };
        private final String messageForEmailBody;
        private final String messageForEmailSubject;
        private final String messageForFacebook;
        private final String messageForTwitter;
        private final String shareUrlFacebook;
        private final String shareUrlTwitter;

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Writes in the constructor's parameter order. This order is what CREATOR depends on
            // when it reads the strings back positionally.
            dest.writeString(messageForEmailBody);
            dest.writeString(messageForEmailSubject);
            dest.writeString(messageForFacebook);
            dest.writeString(messageForTwitter);
            dest.writeString(shareUrlFacebook);
            dest.writeString(shareUrlTwitter);
        }
        public ShareAction(final String messageForEmailBody, final String messageForEmailSubject, final String messageForFacebook, final String messageForTwitter, final String shareUrlFacebook, final String shareUrlTwitter) {
            this.messageForEmailBody = messageForEmailBody;
            this.messageForEmailSubject = messageForEmailSubject;
            this.messageForFacebook = messageForFacebook;
            this.messageForTwitter = messageForTwitter;
            this.shareUrlFacebook = shareUrlFacebook;
            this.shareUrlTwitter = shareUrlTwitter;
        }
        public String getMessageForEmailBody() {
            return this.messageForEmailBody;
        }
        public String getMessageForEmailSubject() {
            return this.messageForEmailSubject;
        }
        public String getMessageForFacebook() {
            return this.messageForFacebook;
        }
        public String getMessageForTwitter() {
            return this.messageForTwitter;
        }
        public String getShareUrlFacebook() {
            return this.shareUrlFacebook;
        }
        public String getShareUrlTwitter() {
            return this.shareUrlTwitter;
        }

        @Override
        public String toString() {
            return "Interstitial.ShareAction(messageForEmailBody=" + this.getMessageForEmailBody() + ", messageForEmailSubject=" + this.getMessageForEmailSubject() + ", messageForFacebook=" + this.getMessageForFacebook() + ", messageForTwitter=" + this.getMessageForTwitter() + ", shareUrlFacebook=" + this.getShareUrlFacebook() + ", shareUrlTwitter=" + this.getShareUrlTwitter() + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Interstitial.ShareAction)) return false;
            final Interstitial.ShareAction other = (Interstitial.ShareAction) o;
            // Same mutual canEqual check as the other actions, so a ShareAction equals only
            // another ShareAction.
            if (!other.canEqual(this)) return false;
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
            final Object this$shareUrlFacebook = this.getShareUrlFacebook();
            final Object other$shareUrlFacebook = other.getShareUrlFacebook();
            if (this$shareUrlFacebook == null ? other$shareUrlFacebook != null : !this$shareUrlFacebook.equals(other$shareUrlFacebook)) return false;
            final Object this$shareUrlTwitter = this.getShareUrlTwitter();
            final Object other$shareUrlTwitter = other.getShareUrlTwitter();
            if (this$shareUrlTwitter == null ? other$shareUrlTwitter != null : !this$shareUrlTwitter.equals(other$shareUrlTwitter)) return false;
            return true;
        }
        protected boolean canEqual(final Object other) {
            return other instanceof Interstitial.ShareAction;
        }

        @Override
        public int hashCode() {
            // Mixes all six strings in declaration order, multiplying by 59 each time and adding
            // 43 for a null. Two actions that differ only in the order of their messages therefore
            // usually hash differently.
            final int PRIME = 59;
            int result = 1;
            final Object $messageForEmailBody = this.getMessageForEmailBody();
            result = result * PRIME + ($messageForEmailBody == null ? 43 : $messageForEmailBody.hashCode());
            final Object $messageForEmailSubject = this.getMessageForEmailSubject();
            result = result * PRIME + ($messageForEmailSubject == null ? 43 : $messageForEmailSubject.hashCode());
            final Object $messageForFacebook = this.getMessageForFacebook();
            result = result * PRIME + ($messageForFacebook == null ? 43 : $messageForFacebook.hashCode());
            final Object $messageForTwitter = this.getMessageForTwitter();
            result = result * PRIME + ($messageForTwitter == null ? 43 : $messageForTwitter.hashCode());
            final Object $shareUrlFacebook = this.getShareUrlFacebook();
            result = result * PRIME + ($shareUrlFacebook == null ? 43 : $shareUrlFacebook.hashCode());
            final Object $shareUrlTwitter = this.getShareUrlTwitter();
            result = result * PRIME + ($shareUrlTwitter == null ? 43 : $shareUrlTwitter.hashCode());
            return result;
        }
    }


    /**
     * Action of a "url" or "navigation" interstitial: the link and its button text.
     */
    public static final class UrlAction extends Action {
        /**
         * {@link Parcelable} implementation.
         */
        public static final Parcelable.Creator<UrlAction> CREATOR = new Parcelable.Creator<UrlAction>() {
            // Reads url before buttonText, matching the order writeToParcel writes them, and
            // passes both to the public constructor.
            @Override
            public UrlAction createFromParcel(final Parcel source) {
                return new UrlAction(source.readString(), source.readString());
            }
            @Override
            public UrlAction[] newArray(final int size) {
                return new UrlAction[size];
            }
        };
        private final String url;
        private final String buttonText;

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(url);
            dest.writeString(buttonText);
        }
        public UrlAction(final String url, final String buttonText) {
            this.url = url;
            this.buttonText = buttonText;
        }
        public String getUrl() {
            return this.url;
        }
        public String getButtonText() {
            return this.buttonText;
        }

        @Override
        public String toString() {
            return "Interstitial.UrlAction(url=" + this.getUrl() + ", buttonText=" + this.getButtonText() + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Interstitial.UrlAction)) return false;
            final Interstitial.UrlAction other = (Interstitial.UrlAction) o;
            // A UrlAction equals another only when the two sides accept each other, the URLs
            // match, and the button texts match, with two nulls counting as a match.
            if (!other.canEqual(this)) return false;
            final Object this$url = this.getUrl();
            final Object other$url = other.getUrl();
            if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
            final Object this$buttonText = this.getButtonText();
            final Object other$buttonText = other.getButtonText();
            if (this$buttonText == null ? other$buttonText != null : !this$buttonText.equals(other$buttonText)) return false;
            return true;
        }
        protected boolean canEqual(final Object other) {
            return other instanceof Interstitial.UrlAction;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $url = this.getUrl();
            // A null url and a null button text give (1 * 59 + 43) * 59 + 43 = 6061.
            result = result * PRIME + ($url == null ? 43 : $url.hashCode());
            final Object $buttonText = this.getButtonText();
            result = result * PRIME + ($buttonText == null ? 43 : $buttonText.hashCode());
            return result;
        }
    }

    /**
     * Reads the five strings in the order writeToParcel writes them, then the action. The action
     * is read with Action's class loader, which resolves whichever subclass name writeParcelable
     * recorded, since all four subclasses are nested in this class.
     */
    private Interstitial(final Parcel source) {
        type = source.readString();
        title = source.readString();
        calloutText = source.readString();
        descriptionHtml = source.readString();
        imageUrl = source.readString();
        // The result is assigned without a cast to Action, because readParcelable's return type is
        // inferred from the field.
        action = source.readParcelable(Action.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(calloutText);
        dest.writeString(descriptionHtml);
        dest.writeString(imageUrl);
        // writeParcelable writes the subclass name and then calls that subclass's own
        // writeToParcel, so a ShareAction writes six strings here while a ClaimAction writes one.
        dest.writeParcelable(action, flags);
    }
    public String getType() {
        return this.type;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getCalloutText() {
        return this.calloutText;
    }

    @Nullable
    public String getDescriptionHtml() {
        return this.descriptionHtml;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public Action getAction() {
        return this.action;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Compares the five strings and then the action. Action equality runs through the
        // subclass's equals, so two screens with identical text and different action types are not
        // equal.
        if (!(o instanceof Interstitial)) return false;
        final Interstitial other = (Interstitial) o;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$calloutText = this.getCalloutText();
        final Object other$calloutText = other.getCalloutText();
        if (this$calloutText == null ? other$calloutText != null : !this$calloutText.equals(other$calloutText)) return false;
        final Object this$descriptionHtml = this.getDescriptionHtml();
        final Object other$descriptionHtml = other.getDescriptionHtml();
        if (this$descriptionHtml == null ? other$descriptionHtml != null : !this$descriptionHtml.equals(other$descriptionHtml)) return false;
        final Object this$imageUrl = this.getImageUrl();
        final Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in the action's own hash last. A missing action adds 43, and a ClaimAction with a
        // null code adds 102, as computed in that class.
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $calloutText = this.getCalloutText();
        result = result * PRIME + ($calloutText == null ? 43 : $calloutText.hashCode());
        final Object $descriptionHtml = this.getDescriptionHtml();
        result = result * PRIME + ($descriptionHtml == null ? 43 : $descriptionHtml.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 43 : $action.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Interstitial(type=" + this.getType() + ", title=" + this.getTitle() + ", calloutText=" + this.getCalloutText() + ", descriptionHtml=" + this.getDescriptionHtml() + ", imageUrl=" + this.getImageUrl() + ", action=" + this.getAction() + ")";
    }
    /**
     * Stores the arguments as given, with no check that the action subclass fits the type string.
     * The action object is kept by reference.
     */
    public Interstitial(final String type, @Nullable final String title, @Nullable final String calloutText, @Nullable final String descriptionHtml, @Nullable final String imageUrl, @Nullable final Action action) {
        this.type = type;
        this.title = title;
        this.calloutText = calloutText;
        this.descriptionHtml = descriptionHtml;
        this.imageUrl = imageUrl;
        this.action = action;
    }
}
