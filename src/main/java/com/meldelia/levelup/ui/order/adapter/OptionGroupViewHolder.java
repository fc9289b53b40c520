/*
 * Renders an order-ahead list row that is either an option group header or a plain text section
 * header. For a group, the title joins the group name with the names of options that
 * CartSelections reports as selected, the subtitle spells out the choice limits plus any
 * free-choice suffix, and the dropdown icon reflects whether the item is expanded. When
 * CartSelections reports the group invalid, an error background, text appearance and icon tint
 * replace the normal style; otherwise applySectionHeaderStyle restores it. Binding either item
 * kind rewrites this styling, so a recycled holder does not keep the previous row's look. Row taps
 * report the id of the most recently bound item to the GroupClickListener.
 */
package com.meldelia.levelup.ui.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.MenuOptionGroupItem;
import com.meldelia.levelup.menu.items.TextItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CartSelections;
import com.meldelia.levelup.ui.adapters.OrderAheadMenuAdapter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public final class OptionGroupViewHolder extends ItemViewHolder {

    /**
     * ID of the group currently bound to this holder.
     */
    private long optionGroupId;

    /**
     * View containing the content of this holder, to which a background may be applied.
     */
    private final View contentView;

    /**
     * Reference to the icon that visually indicate whether this option group is expanded.
     */
    private final ImageView dropdownIcon;

    /**
     * Reference to the text view used to show the name of the currently bound
     * {@link com.meldelia.levelup.menu.items.MenuOptionGroupItem}.
     */
    private final TextView nameText;

    /**
     * Reference to the text view used to show the subtitle of the currently bound
     * {@link com.meldelia.levelup.menu.items.MenuOptionGroupItem}.
     */
    private final TextView subtitleText;

    /**
     * Cache of {@link Resources} from {@link View#getResources() itemView.getResources}.
     */
    private final Resources resources;

    /**
     * {@link CartSelections} fetching information about option selection state.
     */
    private final CartSelections optionSelection;

    /**
     * {@link OrderAheadMenuAdapter.GroupClickListener} to be notified when this option group is
     * clicked/tapped.
     */
    private final OrderAheadMenuAdapter.GroupClickListener groupListener;

    /**
     * Constructor.
     *
     * @param parent          parent view to which this holder's view should be added
     * @param selection       {@link CartSelections} instance
     * @param groupListener   {@link OrderAheadMenuAdapter.GroupClickListener} for callback when
     *                        toggling an option group
     */
    public OptionGroupViewHolder(@NonNull final ViewGroup parent,
                                 @NonNull final CartSelections selection,
                                 @NonNull final OrderAheadMenuAdapter.GroupClickListener
                                         groupListener) {

        // itemView exists only after the base constructor runs, which is why resources are read
        // after this call.
        super(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.levelup_order_ahead_option_group, parent, false));
        this.resources = itemView.getResources();

        this.optionSelection = selection;
        this.groupListener = groupListener;
        // Local alias used for the view lookups below.
        final View it = itemView;

        this.contentView = LayoutUtil.requireView(it, R.id.levelup_order_ahead_option_group_content);
        this.dropdownIcon = (ImageView) LayoutUtil.requireView(it, R.id.levelup_order_ahead_option_group_dropdown);
        this.nameText = (TextView) LayoutUtil.requireView(it, R.id.levelup_order_ahead_option_group_name);
        this.subtitleText = (TextView) LayoutUtil.requireView(it, R.id.levelup_order_ahead_option_group_subtitle);

        // The listener is attached once and reads optionGroupId at click time, so it always
        // reports the id from the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(@NonNull final View view) {
                // -1 means no group is bound
                if(optionGroupId != -1L) {
                    OptionGroupViewHolder.this.groupListener.onGroupClick(optionGroupId);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull final ListItem item, final int position) {
        // The id is stored before the type checks, so a text header row also reports its id when
        // tapped.
        optionGroupId = item.getId();
        if (item instanceof MenuOptionGroupItem) {
            // Menu option group
            final MenuOptionGroupItem optionGroupItem = ((MenuOptionGroupItem) item);
            final MenuOptionGroup optionGroup = optionGroupItem.group;

            // Create group name display text from group name and selected options
            TextView nameTextView = this.nameText;
            // Names are collected in the group's option order, keeping only options CartSelections
            // marks as selected.
            List<String> selectedChoices = new ArrayList<>();

            for (final MenuOption option : optionGroup.getOptions()) {
                if (optionSelection.isOptionSelected(option.getId())) {
                    selectedChoices.add(option.getName());
                }
            }

            // The selection count picks the plural form; for example, selecting Large and Extra
            // passes a count of 2 with the group name and "Large, Extra" as arguments.
            int choiceNameStrId = R.plurals.levelup_order_ahead_option_group_title_format;
            nameTextView.setText(resources.getQuantityString(choiceNameStrId,
                    selectedChoices.size(), optionGroup.getName(),
                    TextUtils.join(", ", selectedChoices)));

            // Create subtitle text display from minimum/maximim choices and free choice count
            TextView subtitleTextView = this.subtitleText;
            final String subtitle;
            long minimum = optionGroup.getMinimumChoices();
            // Maximum may be null to mean no upper limit, while minimum and free choices are plain
            // longs.
            Long maximum = optionGroup.getMaximumChoices();
            long freeChoices = optionGroup.getFreeChoices();
            // Example cases: min 2, max 2 gives the exact format with 2; min 1, no max gives at
            // least 1; min 0, no max gives select any; min 0, max 3 gives at most 3; min 1, max 3
            // gives between 1 and 3. The null check comes first so the comparison can unbox
            // maximum.
            if (maximum != null && maximum == minimum) {
                subtitle = resources.getString(
                        R.string.levelup_order_ahead_group_select_exact_format,
                        maximum);
            } else if (maximum == null && minimum != 0) {
                subtitle = resources.getString(
                        R.string.levelup_order_ahead_group_select_at_least_format,
                    minimum);
            } else if (maximum == null) {
                subtitle = resources.getString(
                        R.string.levelup_order_ahead_group_select_any);
            } else if (minimum == 0) {
                subtitle = resources.getString(
                        R.string.levelup_order_ahead_group_select_at_most_format,
                        maximum);
            } else if (maximum != minimum) {
                subtitle = resources.getString(
                        R.string.levelup_order_ahead_group_select_between_format,
                        minimum, maximum);
            } else {
                subtitle = "";
            }

            final String text;
            // The free suffix is appended only for a positive count, e.g. a group with 1 free
            // choice gets the between text followed by the free suffix formatted with 1.
            if (freeChoices > 0) {
                final String freeChoicesSuffix = resources.
                        getString(R.string.levelup_order_ahead_group_select_free_suffix_format,
                                freeChoices);
                text = subtitle + freeChoicesSuffix;
            } else {
                text = subtitle;
            }

            subtitleTextView.setText(text);
            // Re-shown because a text header bound earlier to this holder hides the subtitle.
            this.subtitleText.setVisibility(View.VISIBLE);
            // The item's selected flag picks the expanded or collapsed dropdown drawable.
            dropdownIcon.setImageResource(optionGroupItem.selected
                    ? R.drawable.levelup_option_group_dropdown_expanded
                    : R.drawable.levelup_option_group_dropdown_collapsed);
            dropdownIcon.setVisibility(View.VISIBLE);
            // Validity is looked up by the group's own id, not the list item id.
            if (optionSelection.isGroupValid(optionGroupItem.group.getId())) {
                applySectionHeaderStyle();
            } else {
                final int errorStyle = R.drawable.levelup_order_ahead_option_group_error_background;
                contentView.setBackgroundResource(errorStyle);
                // The tag records the background resource just applied, as applySectionHeaderStyle
                // does for the normal background.
                contentView.setTag(errorStyle);
                TextViewCompat.setTextAppearance(nameText,
                        R.style.levelup_order_ahead_menu_item_option_group_name_appearance_error);
                TextViewCompat.setTextAppearance(subtitleText,
                        R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance_error);
                final Context context = this.itemView.getContext();
                // The error tint stays until applySectionHeaderStyle resets the filter on a later
                // bind.
                dropdownIcon.setColorFilter(ContextCompat.getColor(context,
                        R.color.levelup_order_ahead_option_group_error));
            }
        } else if (item instanceof TextItem) {
            // Text section header
            final TextItem textItem = (TextItem)item;
            // Text headers show only the name line; subtitle and dropdown are hidden.
            nameText.setText(textItem.text);
            subtitleText.setVisibility(View.GONE);
            dropdownIcon.setVisibility(View.GONE);
            applySectionHeaderStyle();
        }
    }

    /**
     * Applies a generic section header style to the view holder.
     */
    private void applySectionHeaderStyle() {
        // Sets the normal background, records its id in the tag, and restores the normal text
        // appearances.
        final int bgStyle = R.drawable.levelup_section_header_bg;
        contentView.setBackgroundResource(bgStyle);
        contentView.setTag(bgStyle);
        TextViewCompat.setTextAppearance(nameText,
                R.style.levelup_order_ahead_menu_item_option_group_name_appearance);
        TextViewCompat.setTextAppearance(subtitleText,
                R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance);
        // A transparent color filter so the error tint from an earlier bind no longer shows.
        dropdownIcon.setColorFilter(0);
    }
}
