/*
 * Describes the signed-in user as an immutable value with sixteen fields. It is filled from JSON,
 * with three keys fixed by Gson's @SerializedName, built in code through UserBuilder, or passed
 * between components as an Android Parcel. The private Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so a field added to one must go at the same
 * position in the other. Gender travels as its constant name and is turned back by Enum.valueOf.
 * Equality and hashing cover every field, with two nulls counted as equal.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.Map;

/**
 * The signed in user.
 */
@TypeMarker("user")
public final class User implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(final Parcel source) {
            return new User(source);
        }
        @Override
        public User[] newArray(final int size) {
            return new User[size];
        }
    };
    /**
     * Along with the two flags and the two counts, id is a primitive and cannot be null; these
     * five are compared first in equals.
     */
    private final long id;
    @Nullable
    private final String email;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String phone;
    @Nullable
    private final String bornAt;
    @Nullable
    private final Gender gender;
    @Nullable
    private final String customGender;
    /**
     * A string-to-string map that goes through the Parcel as one generic value rather than entry
     * by entry.
     */
    @Nullable
    private final Map<String, String> customAttributes;
    private final boolean connectedToFacebook;
    private final boolean debitCardOnly;
    private final int merchantsVisitedCount;
    /**
     * Gson maps the JSON key order_count onto this field; globalCredit and totalSavings likewise
     * take keys that differ from their field names.
     */
    @SerializedName("order_count")
    private final int ordersCount;
    @Nullable
    private final String termsAcceptedAt;
    @SerializedName("global_credit_amount")
    @Nullable
    private final MonetaryValue globalCredit;
    @SerializedName("total_savings_amount")
    @Nullable
    private final MonetaryValue totalSavings;


    /**
     * Genders the API knows; sent in lower case.
     */
    public enum Gender {
        /**
         * Female.
         */
        FEMALE, /**
         * Male.
         */
        MALE, /**
         * Another gender, given in {@code custom_gender}.
         */
        OTHER;
    }

    /**
     * @return true if the user connected a Facebook account.
     */
    public boolean isConnectedToFacebook() {
        return connectedToFacebook;
    }

    /**
     * Reads in the fixed order writeToParcel writes; a mismatch in order or type shifts every
     * later read and yields wrong values or an exception.
     */
    private User(final Parcel source) {
        id = source.readLong();
        email = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        phone = source.readString();
        bornAt = source.readString();
        // A null string gives a null gender; a name matching no constant makes Enum.valueOf throw
        // IllegalArgumentException.
        gender = enumValue(Gender.class, source.readString());
        customGender = source.readString();
        // readValue returns an Object, so it is cast back to the map type that writeValue wrote,
        // using User's class loader.
        customAttributes = (Map<String, String>) source.readValue(User.class.getClassLoader());
        // Booleans travel as ints, and only 1 reads back as true; any other value reads as false.
        connectedToFacebook = source.readInt() == 1;
        debitCardOnly = source.readInt() == 1;
        merchantsVisitedCount = source.readInt();
        ordersCount = source.readInt();
        termsAcceptedAt = source.readString();
        // Each amount is read with MonetaryValue's class loader to match writeParcelable; a null
        // written there reads back as null.
        globalCredit = source.readParcelable(MonetaryValue.class.getClassLoader());
        totalSavings = source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // None of the parceled fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(bornAt);
        // Writes the constant name, such as MALE, not the ordinal, so the read side depends on
        // that name still matching a constant.
        dest.writeString(null != gender ? gender.name() : null);
        dest.writeString(customGender);
        dest.writeValue(customAttributes);
        // true becomes 1 and false becomes 0, matching the == 1 test on the read side.
        dest.writeInt(connectedToFacebook ? 1 : 0);
        dest.writeInt(debitCardOnly ? 1 : 0);
        dest.writeInt(merchantsVisitedCount);
        dest.writeInt(ordersCount);
        dest.writeString(termsAcceptedAt);
        // Passes flags through, so the nested MonetaryValue writes get the same flags as this
        // call.
        dest.writeParcelable(globalCredit, flags);
        dest.writeParcelable(totalSavings, flags);
    }

    /**
     * Returns null for a null name instead of letting Enum.valueOf reject it; a non-null name must
     * match a constant exactly, case included.
     */
    private static <E extends Enum<E>> E enumValue(final Class<E> type, final String name) {
        return null != name ? Enum.valueOf(type, name) : null;
    }
    /**
     * Mutable collector for the sixteen constructor arguments. A setter that is never called
     * leaves its field at null, 0 or false. Each setter returns the same builder, so calls chain
     * in any order.
     */
    public static class UserBuilder {
        private long id;
        private String email;
        private String firstName;
        private String lastName;
        private String phone;
        private String bornAt;
        private Gender gender;
        private String customGender;
        private Map<String, String> customAttributes;
        private boolean connectedToFacebook;
        private boolean debitCardOnly;
        private int merchantsVisitedCount;
        private int ordersCount;
        private String termsAcceptedAt;
        private MonetaryValue globalCredit;
        private MonetaryValue totalSavings;
        /**
         * Package-private, so code outside this package gets a builder only through
         * User.builder().
         */
        UserBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder id(final long id) {
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder email(@Nullable final String email) {
            this.email = email;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder firstName(@Nullable final String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder lastName(@Nullable final String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder phone(@Nullable final String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder bornAt(@Nullable final String bornAt) {
            this.bornAt = bornAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder gender(@Nullable final Gender gender) {
            this.gender = gender;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder customGender(@Nullable final String customGender) {
            this.customGender = customGender;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder customAttributes(@Nullable final Map<String, String> customAttributes) {
            // Keeps the map reference as given, and the built User stores that same reference.
            this.customAttributes = customAttributes;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder connectedToFacebook(final boolean connectedToFacebook) {
            this.connectedToFacebook = connectedToFacebook;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder debitCardOnly(final boolean debitCardOnly) {
            this.debitCardOnly = debitCardOnly;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder merchantsVisitedCount(final int merchantsVisitedCount) {
            this.merchantsVisitedCount = merchantsVisitedCount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder ordersCount(final int ordersCount) {
            this.ordersCount = ordersCount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder termsAcceptedAt(@Nullable final String termsAcceptedAt) {
            this.termsAcceptedAt = termsAcceptedAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder globalCredit(@Nullable final MonetaryValue globalCredit) {
            this.globalCredit = globalCredit;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public User.UserBuilder totalSavings(@Nullable final MonetaryValue totalSavings) {
            this.totalSavings = totalSavings;
            return this;
        }
        /**
         * Passes the current values in constructor order. The builder stays usable afterwards, so
         * build can run again, and Users built this way share reference fields such as the
         * attribute map.
         */
        public User build() {
            return new User(this.id, this.email, this.firstName, this.lastName, this.phone, this.bornAt, this.gender, this.customGender, this.customAttributes, this.connectedToFacebook, this.debitCardOnly, this.merchantsVisitedCount, this.ordersCount, this.termsAcceptedAt, this.globalCredit, this.totalSavings);
        }

        @Override
        public String toString() {
            return "User.UserBuilder(id=" + this.id + ", email=" + this.email + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", phone=" + this.phone + ", bornAt=" + this.bornAt + ", gender=" + this.gender + ", customGender=" + this.customGender + ", customAttributes=" + this.customAttributes + ", connectedToFacebook=" + this.connectedToFacebook + ", debitCardOnly=" + this.debitCardOnly + ", merchantsVisitedCount=" + this.merchantsVisitedCount + ", ordersCount=" + this.ordersCount + ", termsAcceptedAt=" + this.termsAcceptedAt + ", globalCredit=" + this.globalCredit + ", totalSavings=" + this.totalSavings + ")";
        }
    }
    /**
     * Returns a new builder, with every field at its default, on each call.
     */
    public static User.UserBuilder builder() {
        return new User.UserBuilder();
    }
    public long getId() {
        return this.id;
    }

    @Nullable
    public String getEmail() {
        return this.email;
    }

    @Nullable
    public String getFirstName() {
        return this.firstName;
    }

    @Nullable
    public String getLastName() {
        return this.lastName;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getBornAt() {
        return this.bornAt;
    }

    @Nullable
    public Gender getGender() {
        return this.gender;
    }

    @Nullable
    public String getCustomGender() {
        return this.customGender;
    }

    @Nullable
    public Map<String, String> getCustomAttributes() {
        // Returns the stored map itself; if that map is mutable, changes made through it alter
        // this User's equals and hashCode results.
        return this.customAttributes;
    }
    public boolean isDebitCardOnly() {
        return this.debitCardOnly;
    }
    public int getMerchantsVisitedCount() {
        return this.merchantsVisitedCount;
    }
    public int getOrdersCount() {
        return this.ordersCount;
    }

    @Nullable
    public String getTermsAcceptedAt() {
        return this.termsAcceptedAt;
    }

    @Nullable
    public MonetaryValue getGlobalCredit() {
        return this.globalCredit;
    }

    @Nullable
    public MonetaryValue getTotalSavings() {
        return this.totalSavings;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof User)) return false;
        final User other = (User) o;
        // Compares the primitives first, as cheap early exits before the null-safe object
        // comparisons.
        if (this.getId() != other.getId()) return false;
        if (this.isConnectedToFacebook() != other.isConnectedToFacebook()) return false;
        if (this.isDebitCardOnly() != other.isDebitCardOnly()) return false;
        if (this.getMerchantsVisitedCount() != other.getMerchantsVisitedCount()) return false;
        if (this.getOrdersCount() != other.getOrdersCount()) return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        // Every reference field uses this test: two nulls are equal, one null is not, and
        // otherwise the field's own equals decides.
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$firstName = this.getFirstName();
        final Object other$firstName = other.getFirstName();
        if (this$firstName == null ? other$firstName != null : !this$firstName.equals(other$firstName)) return false;
        final Object this$lastName = this.getLastName();
        final Object other$lastName = other.getLastName();
        if (this$lastName == null ? other$lastName != null : !this$lastName.equals(other$lastName)) return false;
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        final Object this$bornAt = this.getBornAt();
        final Object other$bornAt = other.getBornAt();
        if (this$bornAt == null ? other$bornAt != null : !this$bornAt.equals(other$bornAt)) return false;
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        final Object this$customGender = this.getCustomGender();
        final Object other$customGender = other.getCustomGender();
        if (this$customGender == null ? other$customGender != null : !this$customGender.equals(other$customGender)) return false;
        final Object this$customAttributes = this.getCustomAttributes();
        final Object other$customAttributes = other.getCustomAttributes();
        // Map equality compares entries, not identity, so two users holding separate but equal
        // attribute maps are equal.
        if (this$customAttributes == null ? other$customAttributes != null : !this$customAttributes.equals(other$customAttributes)) return false;
        final Object this$termsAcceptedAt = this.getTermsAcceptedAt();
        final Object other$termsAcceptedAt = other.getTermsAcceptedAt();
        if (this$termsAcceptedAt == null ? other$termsAcceptedAt != null : !this$termsAcceptedAt.equals(other$termsAcceptedAt)) return false;
        final Object this$globalCredit = this.getGlobalCredit();
        final Object other$globalCredit = other.getGlobalCredit();
        // The MonetaryValue fields defer to that class's equals, with the same null handling.
        if (this$globalCredit == null ? other$globalCredit != null : !this$globalCredit.equals(other$globalCredit)) return false;
        final Object this$totalSavings = this.getTotalSavings();
        final Object other$totalSavings = other.getTotalSavings();
        if (this$totalSavings == null ? other$totalSavings != null : !this$totalSavings.equals(other$totalSavings)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for id 1 that is 0 ^
        // 1 = 1, so result becomes 59 * 1 + 1 = 60.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        // Booleans add 79 for true and 97 for false, so each flag still changes the hash.
        result = result * PRIME + (this.isConnectedToFacebook() ? 79 : 97);
        result = result * PRIME + (this.isDebitCardOnly() ? 79 : 97);
        result = result * PRIME + this.getMerchantsVisitedCount();
        result = result * PRIME + this.getOrdersCount();
        final Object $email = this.getEmail();
        // A null reference field adds 43, so a null still changes the hash; the running int may
        // overflow and wraps without error.
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $firstName = this.getFirstName();
        result = result * PRIME + ($firstName == null ? 43 : $firstName.hashCode());
        final Object $lastName = this.getLastName();
        result = result * PRIME + ($lastName == null ? 43 : $lastName.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final Object $bornAt = this.getBornAt();
        result = result * PRIME + ($bornAt == null ? 43 : $bornAt.hashCode());
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $customGender = this.getCustomGender();
        result = result * PRIME + ($customGender == null ? 43 : $customGender.hashCode());
        final Object $customAttributes = this.getCustomAttributes();
        result = result * PRIME + ($customAttributes == null ? 43 : $customAttributes.hashCode());
        final Object $termsAcceptedAt = this.getTermsAcceptedAt();
        result = result * PRIME + ($termsAcceptedAt == null ? 43 : $termsAcceptedAt.hashCode());
        final Object $globalCredit = this.getGlobalCredit();
        result = result * PRIME + ($globalCredit == null ? 43 : $globalCredit.hashCode());
        final Object $totalSavings = this.getTotalSavings();
        result = result * PRIME + ($totalSavings == null ? 43 : $totalSavings.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, and null fields print as null.
        return "User(id=" + this.getId() + ", email=" + this.getEmail() + ", firstName=" + this.getFirstName() + ", lastName=" + this.getLastName() + ", phone=" + this.getPhone() + ", bornAt=" + this.getBornAt() + ", gender=" + this.getGender() + ", customGender=" + this.getCustomGender() + ", customAttributes=" + this.getCustomAttributes() + ", connectedToFacebook=" + this.isConnectedToFacebook() + ", debitCardOnly=" + this.isDebitCardOnly() + ", merchantsVisitedCount=" + this.getMerchantsVisitedCount() + ", ordersCount=" + this.getOrdersCount() + ", termsAcceptedAt=" + this.getTermsAcceptedAt() + ", globalCredit=" + this.getGlobalCredit() + ", totalSavings=" + this.getTotalSavings() + ")";
    }
    public User(final long id, @Nullable final String email, @Nullable final String firstName, @Nullable final String lastName, @Nullable final String phone, @Nullable final String bornAt, @Nullable final Gender gender, @Nullable final String customGender, @Nullable final Map<String, String> customAttributes, final boolean connectedToFacebook, final boolean debitCardOnly, final int merchantsVisitedCount, final int ordersCount, @Nullable final String termsAcceptedAt, @Nullable final MonetaryValue globalCredit, @Nullable final MonetaryValue totalSavings) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.bornAt = bornAt;
        this.gender = gender;
        this.customGender = customGender;
        this.customAttributes = customAttributes;
        this.connectedToFacebook = connectedToFacebook;
        this.debitCardOnly = debitCardOnly;
        this.merchantsVisitedCount = merchantsVisitedCount;
        this.ordersCount = ordersCount;
        this.termsAcceptedAt = termsAcceptedAt;
        this.globalCredit = globalCredit;
        this.totalSavings = totalSavings;
    }
}
