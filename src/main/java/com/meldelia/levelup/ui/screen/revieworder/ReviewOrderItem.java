/*
 * Defines the rows of a review-order list as value classes with final fields, over one abstract
 * base that implements DiffableItem. Each subclass passes a type number to the base: a fixed one
 * for most rows, and a caller-chosen one for amount and header rows. getId returns that number, so
 * by default two rows are the same item whenever their types match. Content comparison then falls
 * to each subclass's equals, which compares every field with null-safe Intrinsics.areEqual or ==,
 * and pairs with a hashCode built by a 31-multiplier chain in the same field order. A few rows
 * override the diff rules: cart and payment card rows match on their own ids, and instructions and
 * phone rows always report unchanged content.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.screen.base2.DiffableItem;
import com.meldelia.levelup.ui.screen.checkout.Amount;

import java.util.Date;
import java.util.List;

/**
 * Items shown on the review order screen, each tagged with a fixed type number.
 */
public abstract class ReviewOrderItem implements DiffableItem {

    /**
     * Shared holder with no state. The byte argument only picks the public constructor and is
     * ignored.
     */
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }
        public Companion(byte b) {
            this();
        }
    }

    /**
     * The row's type number, set once by the constructor and read by getId, so it is also the key
     * that the default isSameItem compares. AmountItem and HeaderItem declare their own private
     * type field that hides this one; it receives the same value passed to super.
     */
    public final int type;

    /**
     * Reached only through the public two-argument constructor, which every subclass shown here
     * calls with (byte) 0.
     */
    private ReviewOrderItem(int id) {
        this.type = id;
    }

    /**
     * The byte argument is ignored; it only tells this public constructor apart from the private
     * one.
     */
    public ReviewOrderItem(int id, byte b) {
        this(id);
    }

    /**
     * getId is final, so no subclass can change a row's id. Rows that need a finer identity
     * override isSameItem instead, as CartItem and PaymentCardItem do.
     */
    @Override
    public final int getId() {
        return type;
    }

    /**
     * Matching ids mean the rows hold the same slot. Any two rows of one type match unless a
     * subclass narrows this.
     */
    @Override
    public boolean isSameItem(DiffableItem diffableItem) {
        // Throws when the other item is null, so a diff must never pass null here or to any
        // override below, since each override runs the same check first.
        Intrinsics.checkParameterIsNotNull(diffableItem, "item");
        // Example: a TipItem (type 8) against another TipItem gives 8 == 8, which is true; against
        // a TipPercentItem (type 7) it gives false, whatever the fields hold.
        return diffableItem.getId() == this.getId();
    }

    @Override
    public boolean isContentSame(DiffableItem diffableItem) {
        Intrinsics.checkParameterIsNotNull(diffableItem, "item");
        // Delegates to the subclass equals, so the fields each equals compares decide whether a
        // matched row counts as changed and gets rebound.
        return Intrinsics.areEqual(this, diffableItem);
    }

    /**
     * An amount row whose type the caller chooses, so several amount rows can sit in one list
     * under distinct ids. Two amount rows built with the same type count as the same item, and
     * equals then decides whether the amount or name changed.
     */
    public static final class AmountItem extends ReviewOrderItem {
        /**
         * The amount is null-checked in the constructor, and its own equals and hashCode decide
         * content equality for this row.
         */
        public final Amount amount;
        public final int name;
        /**
         * Hides the base type field; it holds the same value that was passed to super, and equals,
         * hashCode and toString read this copy.
         */
        private final int type;

        /**
         * The type is both the row id and part of equality, so two amount rows with equal name and
         * amount but different types are different rows.
         */
        public AmountItem(int name, Amount amount, int type) {
            super(type, (byte) 0);
            this.name = name;
            this.type = type;
            // A null amount throws here, after name and type are already set, so no AmountItem
            // with a null amount is ever returned.
            Intrinsics.checkParameterIsNotNull(amount, "amount");
            this.amount = amount;
        }

        /**
         * Keeps name and type from amountItem and replaces only the amount.
         */
        public static AmountItem copy(AmountItem amountItem, Amount amount) {
            int i = amountItem.name;
            int i2 = amountItem.type;
            Intrinsics.checkParameterIsNotNull(amount, "amount");
            // Example: copying a row with name 5 and type 12 with a new amount gives name 5, type
            // 12 and that amount. isSameItem still matches the old row, while equals differs if
            // the amount changed, so the diff rebinds the same slot.
            return new AmountItem(i, amount, i2);
        }

        @Override
        public final boolean equals(Object object) {
            // Identity returns true at once; otherwise the other object must be an AmountItem with
            // equal name, amount and type, checked in that order, and any other object, null
            // included, gives false.
            if (this != object) {
                if (object instanceof AmountItem) {
                    AmountItem tipMonetaryItem = (AmountItem) object;
                    if (this.name == tipMonetaryItem.name) {
                        if (Intrinsics.areEqual(this.amount, tipMonetaryItem.amount)) {
                            if (this.type == tipMonetaryItem.type) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int i = this.name * 31;
            Amount amount = this.amount;
            // Example: name 2, an amount hashing to 10 and type 3 give (2*31 + 10)*31 + 3 = 72*31
            // + 3 = 2235.
            return ((i + (amount != null ? amount.hashCode() : 0)) * 31) + this.type;
        }

        @Override
        public final String toString() {
            return "AmountItem(name=" + this.name + ", amount=" + this.amount + ", _type=" + this.type + ")";
        }
    }

    public static final class CartItem extends ReviewOrderItem {
        /**
         * This long id is separate from the base int id, which stays at 4 for every cart line;
         * getId() still returns 4.
         */
        public final long id;
        public final String ingredients;

        public final Amount price;
        public final String name;
        /**
         * Arguments are name, price, line id and ingredients, in that order. Name, price and
         * ingredients throw when null; the id is taken as is, with zero and negative values
         * allowed.
         */
        public CartItem(String str, Amount amount, long j, String str2) {
            super(4, (byte) 0);
            Intrinsics.checkParameterIsNotNull(str, "name");
            this.name = str;
            Intrinsics.checkParameterIsNotNull(amount, "price");
            this.price = amount;
            this.id = j;
            Intrinsics.checkParameterIsNotNull(str2, "ingredients");
            this.ingredients = str2;
        }

        /**
         * Matches on the cart line id instead of the shared type 4, so every cart line keeps its
         * own identity in the diff.
         */
        @Override
        public final boolean isSameItem(DiffableItem diffableItem) {
            Intrinsics.checkParameterIsNotNull(diffableItem, "item");
            // A non-cart item never matches, even though it may share type 4. Two cart lines with
            // the same id match even when name, price or ingredients differ, and equals then
            // decides whether the row is rebound.
            return (diffableItem instanceof CartItem) && ((CartItem) diffableItem).id == this.id;
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof CartItem) {
                    CartItem itemOrder = (CartItem) object;
                    // All four fields must match: the id with ==, and the name, price and
                    // ingredients with null-safe Intrinsics.areEqual.
                    if (Intrinsics.areEqual((Object) this.name, (Object) itemOrder.name) && Intrinsics.areEqual(this.price, itemOrder.price) && this.id == itemOrder.id && Intrinsics.areEqual((Object) this.ingredients, (Object) itemOrder.ingredients)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.name;
            int i = 0;
            // The hash order is name, price, id and ingredients, the same fields equals compares,
            // so equal cart lines always hash alike.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Amount amount = this.price;
            int hashCode2 = (hashCode + (amount != null ? amount.hashCode() : 0)) * 31;
            long j = this.id;
            // Folds the 64-bit id into an int the same way Long.hashCode does. For example, id 1
            // adds 1, and id 2^32 adds 1 as well.
            int i2 = (hashCode2 + ((int) (j ^ (j >>> 32)))) * 31;
            String str2 = this.ingredients;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return i2 + i;
        }

        @Override
        public final String toString() {
            return "CartItem(name=" + this.name + ", price=" + this.price + ", id=" + this.id + ", ingredients=" + this.ingredients + ")";
        }
    }

    public static final class DividerItem extends ReviewOrderItem {
        /**
         * Shared single row with no fields, and it does not override equals, so content equality
         * falls back to identity. With one shared instance, dividers always compare as unchanged.
         */
        public static final DividerItem instance = new DividerItem();

        /**
         * Private, so the shared instance is the only divider that can exist. Every divider has
         * type 16, so any two dividers match in isSameItem.
         */
        private DividerItem() {
            super(16, (byte) 0);
        }
    }

    /**
     * An error message row of type 11. Because every error row shares that id, a new message on an
     * existing error row is treated as an update of the same slot rather than a new row.
     */
    public static final class ErrorItem extends ReviewOrderItem {
        public final String message;

        public ErrorItem(String str) {
            super(11, (byte) 0);
            Intrinsics.checkParameterIsNotNull(str, "message");
            this.message = str;
        }

        /**
         * Same result as the constructor; the null check runs here and then again inside the
         * constructor.
         */
        public static ErrorItem of(String str) {
            Intrinsics.checkParameterIsNotNull(str, "message");
            return new ErrorItem(str);
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof ErrorItem) {
                    ErrorItem errorItem = (ErrorItem) object;
                    if (Intrinsics.areEqual((Object) this.message, (Object) errorItem.message)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.message;
            // A message is never null after construction, so the null branch returns 0 only in
            // principle; equal messages always give equal hashes.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ErrorItem(message=" + this.message + ")";
        }
    }

    /**
     * A row holding a tip percent and its display text, with type 7, so all such rows share one id
     * and differ only in content.
     */
    public static final class TipPercentItem extends ReviewOrderItem {
        public final String tipDisplay;

        public final int tipPercent;

        /**
         * The percent is stored without a range check, so zero, negative or large values pass
         * through unchanged; tipDisplay throws when null.
         */
        public TipPercentItem(int i, String str) {
            super(7, (byte) 0);
            this.tipPercent = i;
            Intrinsics.checkParameterIsNotNull(str, "tipDisplay");
            this.tipDisplay = str;
        }

        /**
         * Same as the constructor, with the display text null-checked first.
         */
        public static TipPercentItem of(int i, String str) {
            Intrinsics.checkParameterIsNotNull(str, "tipDisplay");
            return new TipPercentItem(i, str);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TipPercentItem) {
                    TipPercentItem tipPercentItem = (TipPercentItem) obj;
                    if (this.tipPercent == tipPercentItem.tipPercent) {
                        if (Intrinsics.areEqual((Object) this.tipDisplay, (Object) tipPercentItem.tipDisplay)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int i = this.tipPercent * 31;
            String str = this.tipDisplay;
            // Example: percent 15 and a display text hashing to 100 give 15*31 + 100 = 565.
            return i + (str != null ? str.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "TipPercentItem(tipPercent=" + this.tipPercent + ", tipDisplay=" + this.tipDisplay + ")";
        }
    }

    /**
     * A header row whose title and subtitle can each be given as a string, an Integer, or both.
     * None of the four is null-checked, so any of them may be null.
     */
    public static final class HeaderItem extends ReviewOrderItem {
        public final String subtitle;
        public final Integer subtitleResId;
        public final String title;
        public final Integer titleResId;
        /**
         * The row type is a constructor argument here, so header rows can hold different ids; the
         * copy method and the default mask each pin it to a fixed value.
         */
        private final int type;

        /**
         * Private. Callers build headers through the no-argument constructor, the masked
         * six-argument one, or copy, and so never choose the type directly through this path.
         */
        private HeaderItem(String str, Integer num, String str2, Integer num2, int i) {
            super(i, (byte) 0);
            this.title = str;
            this.titleResId = num;
            this.subtitle = str2;
            this.subtitleResId = num2;
            this.type = i;
        }

        /**
         * headerItem must not be null, since its fields are read without a check and a null throws
         * NullPointerException.
         */
        public static HeaderItem copy(HeaderItem headerItem, Integer num, String str) {
            String str2 = headerItem.title;
            Integer num2 = headerItem.subtitleResId;
            // The copy always gets type 18, never the type of headerItem, and it drops
            // headerItem.titleResId and subtitle. The second and third arguments become the new
            // titleResId and subtitle, so after a copy this row's id and equality differ from the
            // source's.
            return new HeaderItem(str2, num, str, num2, 18);
        }

        public HeaderItem() {
            // The first five arguments have no effect, because mask 31 makes every one of them
            // take its default.
            this(null, null, null, null, 0, 31);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) obj;
                    // Compares all five fields, type included, so two headers that differ only in
                    // type are unequal and also carry different ids.
                    if (Intrinsics.areEqual((Object) this.title, (Object) headerItem.title)) {
                        if (Intrinsics.areEqual(this.titleResId, headerItem.titleResId)) {
                            if (Intrinsics.areEqual((Object) this.subtitle, (Object) headerItem.subtitle)) {
                                if (Intrinsics.areEqual(this.subtitleResId, headerItem.subtitleResId)) {
                                    if (this.type == headerItem.type) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.title;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Integer num = this.titleResId;
            int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
            String str2 = this.subtitle;
            int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            Integer num2 = this.subtitleResId;
            if (num2 != null) {
                i = num2.hashCode();
            }
            // The type is added last, after the final scaling, following the same field order that
            // equals compares.
            return ((hashCode3 + i) * 31) + this.type;
        }

        @Override
        public final String toString() {
            return "HeaderItem(title=" + this.title + ", titleResId=" + this.titleResId + ", subtitle=" + this.subtitle + ", subtitleResId=" + this.subtitleResId + ", _type=" + this.type + ")";
        }

        // Each set bit of i2 replaces the matching argument with its default value.
        public HeaderItem(String str, Integer num, String str2, Integer num2, int i, int i2) {
            // Example: HeaderItem() passes mask 31, which sets all five bits, so title,
            // titleResId, subtitle and subtitleResId become null and the type becomes 3, whatever
            // the other arguments hold.
            this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : num, (i2 & 4) != 0 ? null : str2, (i2 & 8) != 0 ? null : num2, (i2 & 16) != 0 ? 3 : i);
        }
    }

    /**
     * An instructions text row with an optional character limit, type 6. The limit is only stored
     * and compared here; nothing in this class applies it to the text.
     */
    public static final class InstructionsItem extends ReviewOrderItem {
        public final String instructions;
        public final Integer instructionsCharLimit;

        /**
         * Both arguments may be null, and neither is checked.
         */
        public InstructionsItem(String str, Integer num) {
            super(6, (byte) 0);
            this.instructions = str;
            this.instructionsCharLimit = num;
        }

        /**
         * Keeps the character limit of instructionsItem and replaces only the text.
         */
        public static InstructionsItem copy(InstructionsItem instructionsItem, String str) {
            Integer num = instructionsItem.instructionsCharLimit;
            // Example: copying a row whose limit is 140 and passing new text gives that text with
            // limit 140, and a null text is allowed.
            return new InstructionsItem(str, num);
        }

        /**
         * Always true, so an edit to the instructions text never counts as changed content and the
         * row is not rebound while the id stays the same.
         */
        @Override
        public final boolean isContentSame(DiffableItem diffableItem) {
            Intrinsics.checkParameterIsNotNull(diffableItem, "item");
            return true;
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof InstructionsItem) {
                    InstructionsItem instructionsItem = (InstructionsItem) object;
                    // equals still compares both the text and the limit, so it can report a
                    // difference that isContentSame hides from the diff.
                    if (Intrinsics.areEqual((Object) this.instructions, (Object) instructionsItem.instructions) && Intrinsics.areEqual(this.instructionsCharLimit, instructionsItem.instructionsCharLimit)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.instructions;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Integer num = this.instructionsCharLimit;
            if (num != null) {
                i = num.hashCode();
            }
            // A null text and a null limit each add 0, so a row built with two nulls hashes to 0.
            return hashCode + i;
        }

        @Override
        public final String toString() {
            return "InstructionsItem(instructions=" + this.instructions + ", instructionsCharLimit=" + this.instructionsCharLimit + ")";
        }
    }

    /**
     * A location row of type 2 with a header and subheader line, both required to be non-null.
     */
    public static final class LocationItem extends ReviewOrderItem {
        public final String locationHeader;

        public final String locationSubheader;

        /**
         * Both strings throw when null; empty strings are accepted, as the private constructor
         * shows.
         */
        public LocationItem(String str, String str2) {
            super(2, (byte) 0);
            Intrinsics.checkParameterIsNotNull(str, "locationHeader");
            this.locationHeader = str;
            Intrinsics.checkParameterIsNotNull(str2, "locationSubheader");
            this.locationSubheader = str2;
        }

        /**
         * Both parts start as empty strings, so the null checks in the public constructor pass.
         */
        private LocationItem() {
            this("", "");
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof LocationItem) {
                    LocationItem locationItem = (LocationItem) obj;
                    if (Intrinsics.areEqual((Object) this.locationHeader, (Object) locationItem.locationHeader)) {
                        if (Intrinsics.areEqual((Object) this.locationSubheader, (Object) locationItem.locationSubheader)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.locationHeader;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.locationSubheader;
            // Example: a header hashing to h and a subheader hashing to s give h*31 + s.
            return hashCode + (str2 != null ? str2.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "LocationItem(locationHeader=" + this.locationHeader + ", locationSubheader=" + this.locationSubheader + ")";
        }
    }

    /**
     * A single menu item row of type 14. Every such row shares that id, so isSameItem matches any
     * two of them and equals decides whether the content changed.
     */
    public static final class MenuItemRow extends ReviewOrderItem {
        public final MenuItem menuItem;
        /**
         * Part of equality, so turning the price display on or off counts as changed content.
         */
        public final boolean showPrice;

        /**
         * The menu item throws when null; the price flag is stored as given.
         */
        public MenuItemRow(MenuItem menuItem, boolean z) {
            super(14, (byte) 0);
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            this.menuItem = menuItem;
            this.showPrice = z;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof MenuItemRow) {
                    MenuItemRow upsellItem = (MenuItemRow) obj;
                    // The menu item is compared with its own equals, so which of its fields matter
                    // is decided there.
                    if (Intrinsics.areEqual(this.menuItem, upsellItem.menuItem)) {
                        if (this.showPrice == upsellItem.showPrice) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuItem menuItem = this.menuItem;
            int hashCode = (menuItem != null ? menuItem.hashCode() : 0) * 31;
            // A flag adds 1 when set and 0 when not, after the menu item hash is scaled by 31.
            int showPriceHash = this.showPrice ? 1 : 0;
            return hashCode + showPriceHash;
        }

        @Override
        public final String toString() {
            return "UpsellItem(menuItem=" + this.menuItem + ", showPrice=" + this.showPrice + ")";
        }
    }

    /**
     * A row showing the chosen payment card, type 17, with the card required to be non-null.
     */
    public static final class PaymentCardItem extends ReviewOrderItem {
        public final CreditCard paymentCard;
        public PaymentCardItem(CreditCard creditCard) {
            super(17, (byte) 0);
            Intrinsics.checkParameterIsNotNull(creditCard, "paymentCard");
            this.paymentCard = creditCard;
        }

        /**
         * Two card rows are the same item only when the cards' ids match, so swapping in a
         * different card replaces the row instead of updating it. Only the other item's type is
         * checked, not null.
         */
        @Override
        public final boolean isSameItem(DiffableItem diffableItem) {
            Intrinsics.checkParameterIsNotNull(diffableItem, "item");
            return (diffableItem instanceof PaymentCardItem) && ((PaymentCardItem) diffableItem).paymentCard.getId() == this.paymentCard.getId();
        }

        /**
         * Same as the constructor, with the card null-checked first.
         */
        public static PaymentCardItem of(CreditCard creditCard) {
            Intrinsics.checkParameterIsNotNull(creditCard, "paymentCard");
            return new PaymentCardItem(creditCard);
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof PaymentCardItem) {
                    PaymentCardItem paymentCardItem = (PaymentCardItem) object;
                    // Content equality uses the CreditCard's own equals, so any difference it sees
                    // rebinds the row while isSameItem still matches on the card id.
                    if (Intrinsics.areEqual(this.paymentCard, paymentCardItem.paymentCard)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            CreditCard creditCard = this.paymentCard;
            return creditCard != null ? creditCard.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "PaymentCard(paymentCard=" + this.paymentCard + ")";
        }
    }

    /**
     * A phone number row of type 9. Its number may be null, and nothing here formats or validates
     * it.
     */
    public static final class PhoneNumberItem extends ReviewOrderItem {
        public final String phoneNumber;

        /**
         * The number may be null, and it is not checked.
         */
        public PhoneNumberItem(String str) {
            super(9, (byte) 0);
            this.phoneNumber = str;
        }

        /**
         * Passes a null number straight through, as the constructor does.
         */
        public static PhoneNumberItem of(String str) {
            return new PhoneNumberItem(str);
        }

        /**
         * Always true, like InstructionsItem, so a new phone number does not count as changed
         * content for the diff.
         */
        @Override
        public final boolean isContentSame(DiffableItem diffableItem) {
            Intrinsics.checkParameterIsNotNull(diffableItem, "item");
            return true;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PhoneNumberItem) {
                    PhoneNumberItem phoneNumberItem = (PhoneNumberItem) obj;
                    if (Intrinsics.areEqual((Object) this.phoneNumber, (Object) phoneNumberItem.phoneNumber)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.phoneNumber;
            // A null number hashes to 0 and, by equals, is equal only to another row whose number
            // is also null.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "PhoneNumberItem(phoneNumber=" + this.phoneNumber + ")";
        }
    }

    /**
     * Every field is null-checked, so a date must always be supplied.
     */
    public static final class ReadyTimeItem extends ReviewOrderItem {
        public final String locationSubtitle;
        public final String locationTitle;
        public final Date soonestAvailable;

        public ReadyTimeItem(String str, String str2, Date date) {
            // The type is fixed at 10, so every ready-time row holds the same slot and changes
            // show up only through equals.
            super(10, (byte) 0);
            Intrinsics.checkParameterIsNotNull(str, "locationTitle");
            this.locationTitle = str;
            Intrinsics.checkParameterIsNotNull(str2, "locationSubtitle");
            this.locationSubtitle = str2;
            Intrinsics.checkParameterIsNotNull(date, "soonestAvailable");
            this.soonestAvailable = date;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ReadyTimeItem) {
                    ReadyTimeItem readyTimeItem = (ReadyTimeItem) obj;
                    if (Intrinsics.areEqual((Object) this.locationTitle, (Object) readyTimeItem.locationTitle)) {
                        if (Intrinsics.areEqual((Object) this.locationSubtitle, (Object) readyTimeItem.locationSubtitle)) {
                            // Dates are compared with Date.equals, which compares the time value
                            // in milliseconds, so two Date objects for the same instant are equal.
                            if (Intrinsics.areEqual(this.soonestAvailable, readyTimeItem.soonestAvailable)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.locationTitle;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.locationSubtitle;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            Date date = this.soonestAvailable;
            if (date != null) {
                i = date.hashCode();
            }
            return hashCode2 + i;
        }

        @Override
        public final String toString() {
            return "ReadyTimeBannerItem(locationTitle=" + this.locationTitle + ", locationSubtitle=" + this.locationSubtitle + ", soonestAvailable=" + this.soonestAvailable + ")";
        }
    }

    /**
     * The indexes are stored without a range check against the lists. The lists are stored as
     * given, cast from a wildcard type, so a later change to a caller's list shows up here and in
     * equality.
     */
    public static final class ReadyTimeSelectorItem extends ReviewOrderItem {
        /**
         * Index into readyDays of the chosen day, taken as given by the constructor.
         */
        public final int readyDayIndex;
        /**
         * Index into readyTimes of the chosen time, taken as given by the constructor.
         */
        public final int readyTimeIndex;
        public final List<Date> readyDays;

        public final List<Date> readyTimes;

        @SuppressWarnings("unchecked")
        public ReadyTimeSelectorItem(int i, int i2, List<? extends Date> list, List<? extends Date> list2) {
            // Every selector row has type 1, so a new selection on the same screen updates the one
            // slot instead of adding a row.
            super(1, (byte) 0);
            Intrinsics.checkParameterIsNotNull(list, "readyDays");
            Intrinsics.checkParameterIsNotNull(list2, "readyTimes");
            this.readyDayIndex = i;
            this.readyTimeIndex = i2;
            this.readyDays = (List<Date>) list;
            this.readyTimes = (List<Date>) list2;
        }

        // Each set bit of i3 keeps the matching value of readyTimeSelectorItem instead of the argument.
        public static ReadyTimeSelectorItem copy(ReadyTimeSelectorItem readyTimeSelectorItem, int i, int i2, List<? extends Date> list, List<? extends Date> list2, int i3) {
            // Example: mask 12 sets bits 4 and 8, so both old lists are kept and the two indexes
            // come from the arguments. copy(old, 2, 0, null, null, 12) therefore selects day 2 and
            // time 0 and passes the null checks.
            if ((i3 & 1) != 0) {
                i = readyTimeSelectorItem.readyDayIndex;
            }
            if ((i3 & 2) != 0) {
                i2 = readyTimeSelectorItem.readyTimeIndex;
            }
            List<? extends Date> list3 = (i3 & 4) != 0 ? readyTimeSelectorItem.readyDays : list;
            List<? extends Date> list4 = (i3 & 8) != 0 ? readyTimeSelectorItem.readyTimes : list2;
            // Null checks run after masking, so a null argument is allowed whenever its bit keeps
            // the old list.
            Intrinsics.checkParameterIsNotNull(list3, "readyDays");
            Intrinsics.checkParameterIsNotNull(list4, "readyTimes");
            return new ReadyTimeSelectorItem(i, i2, list3, list4);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ReadyTimeSelectorItem) {
                    ReadyTimeSelectorItem readyTimeSelectorItem = (ReadyTimeSelectorItem) obj;
                    if (this.readyDayIndex == readyTimeSelectorItem.readyDayIndex) {
                        if (this.readyTimeIndex == readyTimeSelectorItem.readyTimeIndex) {
                            // Lists are compared element by element in order, as List.equals
                            // specifies, so a reordered list of the same dates counts as different
                            // content.
                            if (Intrinsics.areEqual(this.readyDays, readyTimeSelectorItem.readyDays)) {
                                if (Intrinsics.areEqual(this.readyTimes, readyTimeSelectorItem.readyTimes)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Example: day index 1 and time index 2 start the hash at (1*31 + 2)*31 = 1023, before
            // the two list hashes are chained in.
            int i = ((this.readyDayIndex * 31) + this.readyTimeIndex) * 31;
            List<Date> list = this.readyDays;
            int i2 = 0;
            int hashCode = (i + (list != null ? list.hashCode() : 0)) * 31;
            List<Date> list2 = this.readyTimes;
            if (list2 != null) {
                i2 = list2.hashCode();
            }
            return hashCode + i2;
        }

        @Override
        public final String toString() {
            return "ReadyTimeSelectorItem(readyDayIndex=" + this.readyDayIndex + ", readyTimeIndex=" + this.readyTimeIndex + ", readyDays=" + this.readyDays + ", readyTimes=" + this.readyTimes + ")";
        }
    }

    /**
     * A row with the tip amount already formatted as text, type 8.
     */
    public static final class TipItem extends ReviewOrderItem {
        public final String tipMonetaryDisplay;
        public TipItem(String str) {
            super(8, (byte) 0);
            // A null text throws; any string, including an empty one, is stored as given.
            Intrinsics.checkParameterIsNotNull(str, "tipMonetaryDisplay");
            this.tipMonetaryDisplay = str;
        }

        /**
         * Same as the constructor, with the text null-checked first.
         */
        public static TipItem of(String str) {
            Intrinsics.checkParameterIsNotNull(str, "tipMonetaryDisplay");
            return new TipItem(str);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TipItem) {
                    TipItem tipMonetaryItem = (TipItem) obj;
                    if (Intrinsics.areEqual((Object) this.tipMonetaryDisplay, (Object) tipMonetaryItem.tipMonetaryDisplay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.tipMonetaryDisplay;
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "TipMonetaryItem(tipMonetaryDisplay=" + this.tipMonetaryDisplay + ")";
        }
    }

    /**
     * A row holding a prompt and a list of menu item rows, type 15.
     */
    public static final class UpsellList extends ReviewOrderItem {
        /**
         * This long id is separate from the base int id, which is 15 for every upsell list, so the
         * diff treats any two lists as the same item.
         */
        private final long id;
        public final List<MenuItemRow> items;
        public final String prompt;
        /**
         * Private and read only by equals, hashCode and toString in this class; each MenuItemRow
         * in items carries its own showPrice flag as well.
         */
        private final boolean showPrices;

        /**
         * Arguments are id, prompt, the price flag and the rows. The prompt and items throw when
         * null, and the list is stored as given, so later changes to the caller's list show up
         * here.
         */
        public UpsellList(long j, String str, boolean z, List<MenuItemRow> list) {
            super(15, (byte) 0);
            this.id = j;
            Intrinsics.checkParameterIsNotNull(str, "prompt");
            this.prompt = str;
            this.showPrices = z;
            Intrinsics.checkParameterIsNotNull(list, "items");
            this.items = list;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpsellList) {
                    UpsellList upsellList = (UpsellList) obj;
                    // All four fields must match, so equals tells lists apart by their long id
                    // even though isSameItem does not; the item lists compare row by row through
                    // MenuItemRow.equals.
                    if (this.id == upsellList.id) {
                        if (Intrinsics.areEqual((Object) this.prompt, (Object) upsellList.prompt)) {
                            if (this.showPrices == upsellList.showPrices) {
                                if (Intrinsics.areEqual(this.items, upsellList.items)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            long j = this.id;
            String str = this.prompt;
            int i = 0;
            // Chains id, prompt and the flag with the multiplier 31, then scales once more before
            // adding the list hash, so the field order matches equals.
            int hashCode = (((((int) (j ^ (j >>> 32))) * 31) + (str != null ? str.hashCode() : 0)) * 31) + (this.showPrices ? 1 : 0);
            hashCode = hashCode * 31;
            List<MenuItemRow> list = this.items;
            if (list != null) {
                i = list.hashCode();
            }
            // The list hash comes last, after the scaling above, so two lists that differ only in
            // their rows still usually hash apart.
            return hashCode + i;
        }

        @Override
        public final String toString() {
            return "UpsellList(id=" + this.id + ", prompt=" + this.prompt + ", showPrices=" + this.showPrices + ", items=" + this.items + ")";
        }
    }
}
