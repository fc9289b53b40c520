package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.campaign.ShareIntents;

/**
 * Fragment that launches the appropriate Intent for sharing the share URL to Facebook when it is
 * created, and then removes itself, since it isn't meant to be a headed Fragment.
 */
public final class FacebookSharingFragment extends Fragment {

    /**
     * The argument key holding the share URL.
     */
    /* package */static final String SHARE_URL_ARG = ExtraKeys.argumentKey(FacebookSharingFragment.class,
            "shareUrl");

    /**
     * The argument key holding the share description.
     */
    /* package */static final String SHARE_DESCRIPTION_ARG = ExtraKeys.argumentKey(
            FacebookSharingFragment.class, "shareDescription");

    /**
     * Sets the given bundle as the fragment's arguments and adds the Facebook sharing args to it.
     *
     * @param args a non-null arguments bundle to which the Facebook sharing args should be added
     * @param shareUrl optional URL to supply to the fragment
     * @param shareDescription optional description to supply to the fragment
     */
    public void setShareContent(final Bundle args, final String shareUrl,
            final String shareDescription) {
        // The bundle becomes the arguments before the keys are added. The same object is filled in
        // afterwards, so the arguments still end up with both values.
        super.setArguments(args);
        args.putString(SHARE_URL_ARG, shareUrl);
        args.putString(SHARE_DESCRIPTION_ARG, shareDescription);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Bundle args = getArguments();
        // Only the key has to be present; a share URL stored as null passes this check.
        if ((null == args) || !args.containsKey(SHARE_URL_ARG)) {
            throw new IllegalArgumentException("Fragment arguments must contain a share URL.");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*
         * Share through the Facebook app if it can handle the intent, otherwise through the web
         * sharer, then remove this fragment.
         */
        final Context context = requireContext();
        final Bundle args = getArguments();
        final String shareUrl = args.getString(SHARE_URL_ARG);

        try {
            // The Facebook app's share handler is tried first; a null result means it cannot
            // handle the intent, and the web sharer is used instead.
            final Intent actualShareIntent = ShareIntents.findActivityIntent(context,
                    "com.facebook.katana.activity.composer" + ".ImplicitShareIntentHandler",
                    createShareIntent(shareUrl));

            final Intent finalShareIntent = null != actualShareIntent ? actualShareIntent
                    : createFallbackShareIntent(shareUrl);

            context.startActivity(finalShareIntent);
        } catch (final SecurityException | android.content.ActivityNotFoundException e) {
            // no app to handle the share - do nothing
        }
        // The fragment removes itself whether or not the share started, since it has no UI and is
        // not meant to stay attached.
        requireFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Creates an intent to share to the Facebook app.
     *
     * @param shareUrl the URL to be shared
     * @return a plain text send intent carrying the URL
     */
    private Intent createShareIntent(final String shareUrl) {
        return new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType(
                "text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
    }

    /**
     * Creates an intent that can be viewed in a web browser.
     *
     * @param shareUrl the URL to be shared
     * @return an intent that can be viewed in a web browser
     */
    private Intent createFallbackShareIntent(final String shareUrl) {
        final Uri.Builder builder = Uri.parse("https://www.facebook.com/sharer/sharer.php")
                .buildUpon();
        // The query parameter value is percent-encoded by the builder, so a share URL containing &
        // or ? stays one parameter.
        builder.appendQueryParameter("u", shareUrl);
        return new Intent(Intent.ACTION_VIEW, builder.build());
    }
}
