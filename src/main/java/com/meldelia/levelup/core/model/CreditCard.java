/*
 * Immutable value holding the details of one payment card, which can be read from JSON through
 * Gson field mapping, passed between Android components as a Parcelable, or assembled with the
 * fluent builder. Instances come from three paths: the public all-fields constructor, the
 * builder's build() which calls that constructor, and CREATOR which calls the private Parcel
 * constructor. The Parcel constructor and writeToParcel must keep the same field order, because a
 * Parcel stores values by position, not by name. equals, hashCode and toString all cover the same
 * ten fields, so two cards with identical values compare equal and hash alike.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A payment card of the user.
 */
@TypeMarker("credit_card")
public final class CreditCard implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(final Parcel source) {
            return new CreditCard(source);
        }
        @Override
        public CreditCard[] newArray(final int size) {
            return new CreditCard[size];
        }
    };
    /**
     * Primitive, so a card built without calling id() on the builder carries 0 rather than null.
     */
    private final long id;
    @Nullable
    private final String bin;
    private final boolean debit;
    @Nullable
    private final String description;
    @Nullable
    private final String expirationMonth;
    @Nullable
    private final String expirationYear;
    /**
     * The JSON key "last_4" does not match the Java field name, so Gson needs this mapping to fill
     * the field. Renaming the field keeps parsing working only while this annotation stays on it.
     */
    @SerializedName("last_4")
    @Nullable
    private final String last4;
    @Nullable
    private final String nickname;
    private final boolean promoted;
    @Nullable
    private final String type;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two readString calls
     * would silently move, say, the description into bin. Moving a readInt out of step would
     * misread every field after it.
     */
    private CreditCard(final Parcel source) {
        id = source.readLong();
        bin = source.readString();
        // Booleans travel as ints. 1 reads back as true and any other value reads as false,
        // matching the 1 / 0 that writeToParcel emits.
        debit = source.readInt() == 1;
        description = source.readString();
        expirationMonth = source.readString();
        expirationYear = source.readString();
        last4 = source.readString();
        nickname = source.readString();
        promoted = source.readInt() == 1;
        type = source.readString();
    }

    /**
     * 0 means the Parcel holds no file descriptors, which fits because every field is a number,
     * boolean or string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(bin);
        dest.writeInt(debit ? 1 : 0);
        dest.writeString(description);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(last4);
        dest.writeString(nickname);
        dest.writeInt(promoted ? 1 : 0);
        dest.writeString(type);
    }
    /**
     * Mutable collector for the ten card fields. Setters can be called in any order and any number
     * of times, with the last call winning. Fields never set keep Java defaults (0, false or null)
     * when build() runs.
     */
    public static class CreditCardBuilder {
        private long id;
        private String bin;
        private boolean debit;
        private String description;
        private String expirationMonth;
        private String expirationYear;
        private String last4;
        private String nickname;
        private boolean promoted;
        private String type;
        /**
         * Package-private, so code outside this package obtains a builder only through
         * CreditCard.builder().
         */
        CreditCardBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder id(final long id) {
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder bin(@Nullable final String bin) {
            this.bin = bin;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder debit(final boolean debit) {
            this.debit = debit;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder description(@Nullable final String description) {
            this.description = description;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder expirationMonth(@Nullable final String expirationMonth) {
            this.expirationMonth = expirationMonth;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder expirationYear(@Nullable final String expirationYear) {
            this.expirationYear = expirationYear;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder last4(@Nullable final String last4) {
            this.last4 = last4;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder nickname(@Nullable final String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder promoted(final boolean promoted) {
            this.promoted = promoted;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public CreditCard.CreditCardBuilder type(@Nullable final String type) {
            this.type = type;
            return this;
        }
        /**
         * Creates a new CreditCard from the current values on every call. The builder stays usable
         * afterwards, and later setter calls do not change cards already built. No field is
         * validated, so nulls and a zero id pass straight through.
         */
        public CreditCard build() {
            return new CreditCard(this.id, this.bin, this.debit, this.description, this.expirationMonth, this.expirationYear, this.last4, this.nickname, this.promoted, this.type);
        }

        @Override
        public String toString() {
            return "CreditCard.CreditCardBuilder(id=" + this.id + ", bin=" + this.bin + ", debit=" + this.debit + ", description=" + this.description + ", expirationMonth=" + this.expirationMonth + ", expirationYear=" + this.expirationYear + ", last4=" + this.last4 + ", nickname=" + this.nickname + ", promoted=" + this.promoted + ", type=" + this.type + ")";
        }
    }
    /**
     * Each call returns a fresh builder with every field at its default, so separate callers never
     * share builder state.
     */
    public static CreditCard.CreditCardBuilder builder() {
        return new CreditCard.CreditCardBuilder();
    }
    public long getId() {
        return this.id;
    }

    @Nullable
    public String getBin() {
        return this.bin;
    }
    public boolean isDebit() {
        return this.debit;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getExpirationMonth() {
        return this.expirationMonth;
    }

    @Nullable
    public String getExpirationYear() {
        return this.expirationYear;
    }

    @Nullable
    public String getLast4() {
        return this.last4;
    }

    @Nullable
    public String getNickname() {
        return this.nickname;
    }
    public boolean isPromoted() {
        return this.promoted;
    }

    @Nullable
    public String getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity is the fast path. The primitive fields come next because they are cheapest to
        // compare. Each nullable string then matches when both sides are null or when
        // String.equals holds, and a null never equals a non-null.
        if (o == this) return true;
        if (!(o instanceof CreditCard)) return false;
        final CreditCard other = (CreditCard) o;
        if (this.getId() != other.getId()) return false;
        if (this.isDebit() != other.isDebit()) return false;
        if (this.isPromoted() != other.isPromoted()) return false;
        final Object this$bin = this.getBin();
        final Object other$bin = other.getBin();
        if (this$bin == null ? other$bin != null : !this$bin.equals(other$bin)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$expirationMonth = this.getExpirationMonth();
        final Object other$expirationMonth = other.getExpirationMonth();
        if (this$expirationMonth == null ? other$expirationMonth != null : !this$expirationMonth.equals(other$expirationMonth)) return false;
        final Object this$expirationYear = this.getExpirationYear();
        final Object other$expirationYear = other.getExpirationYear();
        if (this$expirationYear == null ? other$expirationYear != null : !this$expirationYear.equals(other$expirationYear)) return false;
        final Object this$last4 = this.getLast4();
        final Object other$last4 = other.getLast4();
        if (this$last4 == null ? other$last4 != null : !this$last4.equals(other$last4)) return false;
        final Object this$nickname = this.getNickname();
        final Object other$nickname = other.getNickname();
        if (this$nickname == null ? other$nickname != null : !this$nickname.equals(other$nickname)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 59 before adding each field. A null adds 43, and a boolean
        // adds 79 for true or 97 for false. The long id is folded by XOR-ing its high half into
        // its low half. For id 5: 5 >>> 32 is 0 and 0 ^ 5 is 5, so the result becomes 1 * 59 + 5 =
        // 64. A true debit then gives 64 * 59 + 79 = 3855. Overflow wraps silently, which does no
        // harm to a hash.
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        result = result * PRIME + (this.isDebit() ? 79 : 97);
        result = result * PRIME + (this.isPromoted() ? 79 : 97);
        final Object $bin = this.getBin();
        result = result * PRIME + ($bin == null ? 43 : $bin.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $expirationMonth = this.getExpirationMonth();
        result = result * PRIME + ($expirationMonth == null ? 43 : $expirationMonth.hashCode());
        final Object $expirationYear = this.getExpirationYear();
        result = result * PRIME + ($expirationYear == null ? 43 : $expirationYear.hashCode());
        final Object $last4 = this.getLast4();
        result = result * PRIME + ($last4 == null ? 43 : $last4.hashCode());
        final Object $nickname = this.getNickname();
        result = result * PRIME + ($nickname == null ? 43 : $nickname.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CreditCard(id=" + this.getId() + ", bin=" + this.getBin() + ", debit=" + this.isDebit() + ", description=" + this.getDescription() + ", expirationMonth=" + this.getExpirationMonth() + ", expirationYear=" + this.getExpirationYear() + ", last4=" + this.getLast4() + ", nickname=" + this.getNickname() + ", promoted=" + this.isPromoted() + ", type=" + this.getType() + ")";
    }
    /**
     * Stores the arguments as given, with no checks. The builder relies on this constructor, so a
     * change to its parameter order must also be made in build().
     */
    public CreditCard(final long id, @Nullable final String bin, final boolean debit, @Nullable final String description, @Nullable final String expirationMonth, @Nullable final String expirationYear, @Nullable final String last4, @Nullable final String nickname, final boolean promoted, @Nullable final String type) {
        this.id = id;
        this.bin = bin;
        this.debit = debit;
        this.description = description;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.last4 = last4;
        this.nickname = nickname;
        this.promoted = promoted;
        this.type = type;
    }
}
