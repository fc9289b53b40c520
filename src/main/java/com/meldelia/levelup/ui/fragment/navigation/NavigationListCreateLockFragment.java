/*
 * Shows whether the user has a PIN lock and opens the lock creation activity when the content view
 * is tapped. A CursorLoader queries the preference content provider for the single stored password
 * key, and its callbacks turn the result into a label. The view is hidden in onViewCreated and
 * only revealed in onLoadFinished, so the view must exist before the loader, started in
 * onActivityCreated, delivers. The click listener is also attached there, so taps do nothing until
 * the lock state is known.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.provider.PreferenceProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import java.util.Locale;

/**
 * Shows whether the user has a PIN lock and opens the lock creation activity when clicked.
 */
public class NavigationListCreateLockFragment extends AbstractContentFragment implements View.OnClickListener {
    /**
     * ID for the loader to check stored preferences.
     */
    protected static final int loaderId = IdGenerator.nextId();

    /**
     * Loader callbacks that updates the text label when saved preferences are updated.
     */
    final class LockStateLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Receives the cursor built in onCreateLoader; it is cast directly, so the loader must
         * return a Cursor.
         */
        @Override
        public void onLoadFinished(final Loader loader, final Object data) {
            Cursor preferenceValueCursor = (Cursor) data;

            // A finishing activity gets no label update, click listener or reveal.
            if (!requireActivity().isFinishing()) {
                // Starts empty so that a query with zero rows reads as "no lock".
                String pin = "";

                if (preferenceValueCursor.getCount() > 0) {
                    preferenceValueCursor.moveToFirst();

                    // Only the first row is read; the column index is found by name and always
                    // exists because the projection requests it.
                    pin = preferenceValueCursor
                            .getString(preferenceValueCursor.getColumnIndexOrThrow("value"));
                }

                setLockLabel(!pin.isEmpty()); // Not empty means they have an active pin.

                // The listener is set only here, after the first result, rather than at view
                // creation.
                LayoutUtil.requireView(getView(), R.id.levelup_fragment_content).setOnClickListener(
                        NavigationListCreateLockFragment.this);

                setContentShown(true);
            }
        }

        /**
         * Selection is "key = ?" with one argument, so at most the rows for the password
         * preference match; a null sort order leaves row order to the provider.
         */
        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            Context context = requireContext();
            Uri uri = PreferenceProvider.getContentUri(context);

            String[] projection = new String[] { "value" };

            String selection = String.format(Locale.US, "%s = ?", "key");
            String[] selectionArgs =
                    new String[] { "com.meldelia.levelup.ui.storage.preference.string_security_password" };

            String sortOrder = null;
            return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            // No provisions for premature resets.
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_navigation_create_lock, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader with this ID and redelivers its last result instead
        // of querying again.
        getLoaderManager().initLoader(loaderId, null, new LockStateLoaderCallbacks());
    }

    @Override
    public void onClick(final View v) {
        Intent activityIntent =
                ActivityIntents.createIntentFromResource(requireContext(),
                        R.string.levelup_activity_create_lock);

        startActivity(activityIntent);
    }

    /**
     * Set the text value for the label. Available for extension.
     * @param hasLock {@code true} if the user has a lock configured, otherwise {@code false}
     */
    protected void setLockLabel(final boolean hasLock) {
        // The content view must be a TextView, because it is cast here and also used as the click
        // target.
        TextView textView = (TextView) LayoutUtil.requireView(getView(), R.id.levelup_fragment_content);

        if (hasLock) {
            textView.setText(R.string.levelup_navigation_label_pin_lock_disable);
        } else {
            textView.setText(R.string.levelup_navigation_label_pin_lock_enable);
        }
    }
}
