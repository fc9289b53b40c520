package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

/**
 * Shows a batch of FAQs.
 *
 */
public final class SupportFaqAdapter extends RecyclerView.Adapter {

    private final List<SupportFaq> faqs;

    private final OnFaqClickListener listener;

    @Override
    public final int getItemCount() {
        return faqs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.levelup_faq_list_item,
                        viewGroup, /* attachToRoot */ false);
        return new FaqViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
            final int position) {
        FaqViewHolder v = (FaqViewHolder) viewHolder;

        final SupportFaq faq = faqs.get(position);
        final OnFaqClickListener listener2 = listener;
        TextView textView = v.questionView;
        textView.setText(faq.getQuestion());
        // A new listener per bind so a recycled row reports the FAQ it now shows.
        v.itemView.setOnClickListener((View.OnClickListener) new FaqItemClickListener(listener2, faq));
    }

    /**
     * @param faqs set of FAQs to display.
     * @param listener listener that will be notified when an item is tapped
     */
    public SupportFaqAdapter(final List<SupportFaq> faqs, final OnFaqClickListener listener) {
        this.faqs = faqs;
        this.listener = listener;
    }

    /**
     * Thing that should be told when an item in the list is clicked.
     */
    public interface OnFaqClickListener {
        /**
         * Called when an FAQ is selected.
         *
         * @param faq FAQ that was selected.
         */
        void onFaqClicked(@NonNull SupportFaq faq);
    }

    /**
     * {@link RecyclerView.ViewHolder} for a {@link SupportFaq}. Provides a text view to set the
     * question on.
     */
    public static final class FaqViewHolder extends RecyclerView.ViewHolder {

        /**
         * View that displays the FAQ's question.
         */
        final TextView questionView;

        /**
         * View holder for an individual FAQ. Contains a TextView.
         *
         * @param itemView View to expand in an item.
         */
        public FaqViewHolder(final View itemView) {
            super(itemView);
            // The layout's view must have the id text1; getRequiredView is used to look it up.
            View view = LayoutUtil.requireView(itemView, R.id.text1);
            questionView = (TextView) view;
        }
    }
}
