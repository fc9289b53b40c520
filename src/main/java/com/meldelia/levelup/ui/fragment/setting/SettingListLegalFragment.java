/*
 * Shows a terms row that opens the legal URL from a string resource in whatever app handles
 * ACTION_VIEW for it, such as a browser. Because the target is outside this app, onClick catches
 * both failures startActivity can raise here and reports either with the same long toast instead
 * of crashing.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.ui.R;

/**
 * Item in the settings list which launches an external legal URL.
 */
public final class SettingListLegalFragment extends Fragment
        implements OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(android.R.id.text1))
                .setText(R.string.levelup_setting_terms_title);

        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // An implicit VIEW intent carrying only a data URI lets the system pick any app able to
        // display it.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string it is given.
        intent.setData(Uri.parse(
                getString(R.string.levelup_url_legal)));

        try {
            startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(
                    requireContext(),
                    R.string.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        } catch (final SecurityException e) {
            // Thrown when the resolved activity cannot be started by this app, for example when it
            // is not exported; handled the same as the missing-app case.
            Toast.makeText(
                    requireContext(),
                    R.string.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        }
    }
}
