/*
 * Presents a spinner list whose first row is a prompt and whose remaining rows come from another
 * ListAdapter. Count, items and ids are forwarded with every position shifted down by one, and
 * position 0 returns a null item. All rows use one layout that holds a title view for the prompt
 * and a text1 view for item content, and getView shows exactly one of the two. Data-set observers
 * are registered on both this adapter and the wrapped one.
 */
package com.meldelia.levelup.ui.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.ui.campaign.LayoutUtil;

/***
 * Wraps a {@link ListAdapter} and adds a hint row at the start of the spinner.
 */
public final class HintSpinnerAdapter extends BaseAdapter implements WrapperListAdapter {

  @NonNull
  private final ListAdapter wrappedAdapter;

  @NonNull
  private final CharSequence prompt;

  @LayoutRes
  private final int layoutResId;

  /***
   * Constructor.
   *
   * @param wrappedAdapter existing list adapter for the spinner, used to populate all
   *   items but the hint.
   */
  public HintSpinnerAdapter(
      @NonNull final ListAdapter wrappedAdapter,
      @LayoutRes final int layoutResId,
      @NonNull final CharSequence prompt) {

    // Hint and item rows share one layout and one convertView, so a wrapped adapter with several
    // view types is rejected at construction.
    if (wrappedAdapter.getViewTypeCount() > 1) {
      throw new IllegalArgumentException("Spinner only supports a single view type.");
    }

    this.wrappedAdapter = wrappedAdapter;
    this.prompt = prompt;
    this.layoutResId = layoutResId;
  }

  @NonNull
  @Override
  public ListAdapter getWrappedAdapter() {
    return wrappedAdapter;
  }

  @Override
  public int getCount() {
    return wrappedAdapter.getCount() + 1;
  }

  @Override
  public Object getItem(final int position) {
    // Example: position 3 maps to wrapped position 2, while position 0 is the hint and has no
    // item.
    return position == 0 ? null : wrappedAdapter.getItem(position - 1);
  }

  @Override
  public long getItemId(final int position) {
    // Long.MIN_VALUE serves as the hint row's id.
    return position == 0
        ? Long.MIN_VALUE
        : wrappedAdapter.getItemId(position - 1);
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View view = convertView;

    if (view == null) {
      view = View.inflate(parent.getContext(), layoutResId, null);
    }

    final TextView titleTextView =
        (TextView) LayoutUtil.requireView(view, android.R.id.title);

    if (position == 0) {
      titleTextView.setText(prompt);
      titleTextView.setVisibility(View.VISIBLE);
    } else {
      // The wrapped adapter's returned view is ignored, so it must bind into the view passed to it
      // rather than build a new one.
      wrappedAdapter.getView(position - 1, view, parent);
      titleTextView.setVisibility(View.GONE);
    }

    final View contentTextView =
        LayoutUtil.requireView(view, android.R.id.text1);

    contentTextView.setVisibility(titleTextView.getVisibility() != View.VISIBLE
        ? View.VISIBLE
        : View.GONE);
    return view;
  }

  @Override
  public boolean hasStableIds() {
    return wrappedAdapter.hasStableIds();
  }

  @Override
  public void registerDataSetObserver(final DataSetObserver observer) {
    // Registering on both lets a change in the wrapped adapter's data reach the spinner's
    // observers directly.
    super.registerDataSetObserver(observer);
    wrappedAdapter.registerDataSetObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(final DataSetObserver observer) {
    super.unregisterDataSetObserver(observer);
    wrappedAdapter.unregisterDataSetObserver(observer);
  }
}
