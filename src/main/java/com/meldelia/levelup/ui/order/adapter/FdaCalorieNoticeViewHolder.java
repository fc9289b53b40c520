package com.meldelia.levelup.ui.order.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.ValueItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * {@link ItemViewHolder} showing the FDA calorie notice.
 */
public final class FdaCalorieNoticeViewHolder extends ItemViewHolder {

    /**
     * Reference to the text view used to show the notice.
     */
    private final TextView notice;

    /**
     * Constructor that inflates the view.
     *
     * @param parent parent {@link android.view.View}
     */
    public FdaCalorieNoticeViewHolder(@NonNull final ViewGroup parent) {
        // Inflating against the parent supplies its layout params, and attachToRoot is false
        // because RecyclerView adds the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.levelup_fda_calorie_notice, parent, false));
        notice = (TextView) LayoutUtil.requireView(itemView, R.id.fda_calorie_notice);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull final ListItem item, final int position) {
        // The cast assumes the adapter binds only ValueItems here; any other ListItem throws
        // ClassCastException.
        final ValueItem<CharSequence> valueItem = (ValueItem<CharSequence>) item;
        notice.setText(valueItem.value);
    }
}
