/*
 * Holds the whole menu item form as one value: its fields, an optional nested option helper, the
 * item name, the total and the status. New states come from create, the no-argument constructor,
 * or copy. Copy rebuilds a state through create while taking chosen parts from an existing one.
 * Equality and hashing cover all five parts.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.checkout.Amount;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable state for the menu item form.
 */
public final class FormState {

    /** Fields on the form. */
    @NonNull
    public final List<MenuItem2> fields;

    /** The nested option selection helper. */
    @Nullable
    public final MenuItemOptionState nestedOptionHelper;

    /** The item's name. */
    @NonNull
    public final String name;

    /** The item's total. */
    @NonNull
    public final Amount total;

    /** The form status. */
    @NonNull
    public final FormStatus status;

    /**
     * Each set mask bit means keep the receiver's value and ignore the matching argument: 1
     * fields, 2 helper, 4 name, 8 total, 16 status. For example, mask 30 keeps everything but
     * fields, so only the fields argument is used. Mask 0 uses every argument as passed.
     */
    public static FormState copy(FormState receiver, List fields,
            MenuItemOptionState nestedOptionHelper, String name, Amount amount, FormStatus formStatus, int mask) {
        if ( (mask & 1) != 0 ) { fields = receiver.fields; } 
        if ( (mask & 2) != 0 ) { nestedOptionHelper = receiver.nestedOptionHelper; } 
        if ( (mask & 4) != 0 ) { name = receiver.name; } 
        if ( (mask & 8) != 0 ) { amount = receiver.total; } 
        if ( (mask & 16) != 0 ) { formStatus = receiver.status; } 
        // Going through create runs the same null checks as any new state, so a copy fails if a
        // non-optional argument is null and its bit is clear.
        return FormState.create(fields, nestedOptionHelper, name, amount, formStatus);
    }

    private FormState(@NonNull final List<? extends MenuItem2> fields,
                      @Nullable final MenuItemOptionState nestedOptionHelper,
                      @NonNull final String name,
                      @NonNull final Amount total,
                      @NonNull final FormStatus status) {

        // The helper is the only part allowed to be null; the other four fail fast here.
        Intrinsics.checkParameterIsNotNull(fields, "fields");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(total, "total");
        Intrinsics.checkParameterIsNotNull(status, "status");
        // The list passed in is stored as is, without a copy, and is viewed as a list of MenuItem2
        // through an unchecked cast.
        this.fields = (List<MenuItem2>) fields;
        this.nestedOptionHelper = nestedOptionHelper;
        this.name = name;
        this.total = total;
        this.status = status;
    }

    public static FormState create(@NonNull final List<? extends MenuItem2> fields,
            @Nullable final MenuItemOptionState nestedOptionHelper,
            @NonNull final String name,
            @NonNull final Amount total,
            @NonNull final FormStatus status) {

        return new FormState(fields, nestedOptionHelper, name, total, status);
    }

    /**
     * Create a new form with no fields, a null option state, empty name and amount and ready status.
     */
    public FormState() {
        // Ready is a shared singleton, so a default state's status is the same object as
        // FormStatus.Ready.instance.
        this(new ArrayList<MenuItem2>(), null, "", new Amount(0L, ""), FormStatus.Ready.instance);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FormState) {
            final FormState other = (FormState) obj;
            // areEqual compares null-safely. For the list it relies on List.equals, so two states
            // match when they hold equal elements in the same order.
            return Intrinsics.areEqual(fields, other.fields)
                    && Intrinsics.areEqual(nestedOptionHelper, other.nestedOptionHelper)
                    && Intrinsics.areEqual((Object) name, (Object) other.name)
                    && Intrinsics.areEqual(total, other.total)
                    && Intrinsics.areEqual(status, other.status);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = fields != null ? fields.hashCode() : 0;
        result = 31 * result + (nestedOptionHelper != null ? nestedOptionHelper.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (total != null ? total.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "FormState(fields=" + fields + ", " +
                "nestedOptionHelper=" + nestedOptionHelper + ", " +
                "name=" + name + ", " +
                "total=" + total + ", " +
                "status=" + status + ")";
    }
}
