/*
 * Bundles the four Android resource IDs that style an option group header: a background drawable,
 * name and subtitle text appearances, and a drop-down color. Instances are plain values, compared
 * and hashed field by field. The nested defaults class builds two preset looks, a section header
 * and an error header, as new objects on each call.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import com.meldelia.levelup.ui.R;

/**
 * Appearance configuration for an option group header.
 */
public final class HeaderAppearance {

    /**
     * Exposes the defaults holder as a static field. Its factory methods are static, so they can
     * be called with or without this instance.
     */
    public static final HeaderAppearanceDefaults Companion = new HeaderAppearanceDefaults();

    @DrawableRes
    public final int backgroundResourceId;

    @StyleRes
    public final int nameAppearance;

    @StyleRes
    public final int subtitleAppearance;

    @ColorRes
    public final int dropDownColor;

    /**
     * Constructor.
     *
     * @param backgroundResourceId the background resource ID
     * @param nameAppearance the name text appearance
     * @param subtitleAppearance the subtitle text appearance
     * @param dropDownColor the drop down color
     */
    public HeaderAppearance(@DrawableRes final int backgroundResourceId,
                            @StyleRes final int nameAppearance,
                            @StyleRes final int subtitleAppearance,
                            @ColorRes final int dropDownColor) {

        super();

        this.backgroundResourceId = backgroundResourceId;
        this.nameAppearance = nameAppearance;
        this.subtitleAppearance = subtitleAppearance;
        this.dropDownColor = dropDownColor;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof HeaderAppearance) {
            final HeaderAppearance other = (HeaderAppearance) obj;
            return backgroundResourceId == other.backgroundResourceId
                    && nameAppearance == other.nameAppearance
                    && subtitleAppearance == other.subtitleAppearance
                    && dropDownColor == other.dropDownColor;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the four IDs with a 31 multiplier in declaration order. For example, IDs 1, 2,
        // 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810, while swapping the first two gives a
        // different result.
        int result = backgroundResourceId;
        result = 31 * result + nameAppearance;
        result = 31 * result + subtitleAppearance;
        result = 31 * result + dropDownColor;
        return result;
    }

    @Override
    public String toString() {
        return "HeaderAppearance(" +
                "backgroundResourceId=" + backgroundResourceId + ", " +
                "nameAppearance=" + nameAppearance + ", " +
                "subtitleAppearance=" + subtitleAppearance + ", " +
                "dropDownColor=" + dropDownColor +
                ")";
    }

    public static final class HeaderAppearanceDefaults {

        @NonNull
        public static HeaderAppearance getSectionHeaderAppearance() {
            // Section preset: passes 0 for the drop-down color instead of a color resource, unlike
            // the error preset.
            return new HeaderAppearance(
                    R.drawable.levelup_section_header_bg,
                    R.style.levelup_order_ahead_menu_item_option_group_name_appearance,
                    R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance,
                    0);
        }

        @NonNull
        public static HeaderAppearance getErrorHeaderAppearance() {
            // Error preset: pairs the error background and the error name and subtitle appearances
            // with a color resource for the drop-down.
            return new HeaderAppearance(
                    R.drawable.levelup_order_ahead_option_group_error_background,
                    R.style.levelup_order_ahead_menu_item_option_group_name_appearance_error,
                    R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance_error,
                    R.color.levelup_order_ahead_option_group_error);
        }

        /**
         * The private constructor stops outside code from creating more holders; the one in use is
         * Companion.
         */
        private HeaderAppearanceDefaults() {

        }
    }
}
