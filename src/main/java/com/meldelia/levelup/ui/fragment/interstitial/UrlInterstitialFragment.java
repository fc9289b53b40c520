/*
 * Shows an interstitial with one button that opens the action's URL. For "navigation"
 * interstitials it opens an in-app deep-link activity, and for other types a generic ACTION_VIEW
 * intent. canHandle is the static check the factory runs before creation: navigation needs a
 * non-null action whose URL is a supported deep link, and url needs only a non-null action.
 * onViewCreated labels the button with the action's text or a default and attaches the click
 * listener. That listener starts the intent, shows a toast if it fails, and finishes the hosting
 * activity either way.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.DeepLinkFragment;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Fragment that represents the fragments that either allows users to navigate to the application or
 * to an outside url.
 */
public final class UrlInterstitialFragment
extends AbstractImageCaptionedInterstitialFragment {
    /**
     * Starts the appropriate activity when users click on the button.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View view) {
            @NonNull
            final Interstitial interstitial = getInterstitial();

            @NonNull final Intent intent;

            // The type alone picks the target. For example, "navigation" goes to the app's
            // deep-link activity and "url" goes to any app that handles ACTION_VIEW.
            if ("navigation".equals(interstitial.getType())) {
                intent = ActivityIntents.createIntentFromResource(requireContext(),
                        R.string.levelup_activity_deep_link);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
            }

            @SuppressWarnings("null")
            @NonNull
            final Interstitial.UrlAction action = (Interstitial.UrlAction) interstitial.getAction();
            // In both branches the same action URL is parsed and set as the intent data.
            intent.setData(Uri.parse(action.getUrl()));

            // Both a missing handler and a SecurityException end in the same toast instead of a
            // crash.
            try {
                startActivity(intent);
            } catch (@NonNull final ActivityNotFoundException | SecurityException e) {
                Toast.makeText(
                        requireContext(),
                        R.string.levelup_global_application_is_not_available,
                        Toast.LENGTH_LONG).show();
            }

            // The activity finishes whether or not the launch succeeded, so the interstitial
            // always closes after a tap.
            requireActivity().finish();
        }
    };

    /**
     * Determines whether or not the {@link com.meldelia.levelup.core.model.Interstitial}
     * is supported by this {@link android.support.v4.app.Fragment}.
     *
     * @param context the context.
     * @param interstitial The interstitial.
     * @return {@code true} if it is supported, {@code false} otherwise.
     */
    public static boolean canHandle(@NonNull final Context context,
            @NonNull final Interstitial interstitial) {
        final String type = interstitial.getType();

        // For "navigation", the action URL must also be a deep link that DeepLinkFragment accepts.
        if ("navigation".equals(type)) {
            // We know this cast is safe because the interstitial
            // type is 'navigation'.
            @SuppressWarnings("null")
            @NonNull
            final Interstitial.UrlAction action = (Interstitial.UrlAction) interstitial.getAction();

            // For example, a navigation action whose URL DeepLinkFragment rejects makes this
            // false. The factory's isSupported then reports the interstitial as unsupported.
            return null != action
                    && DeepLinkFragment
                    .isSupportedDeepLink(context,
                            Uri.parse(action.getUrl()));
        } else {
            // Any type other than "navigation" or "url" returns false here.
            return "url".equals(type) && null != interstitial.getAction();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Button button = (Button) LayoutUtil.findView(view,
                android.R.id.button1);

        // We know this cast is safe because the interstitial type is a
        // 'url'.
        @SuppressWarnings("null")
        @NonNull
        final Interstitial interstitial = getInterstitial();
        @SuppressWarnings("null")
        @NonNull
        final Interstitial.UrlAction action = (Interstitial.UrlAction) interstitial.getAction();
        // The cast assumes a UrlAction, which canHandle required to be non-null before the
        // fragment was created.
        final String buttonText = action.getButtonText();
        final String defaultText =
                getString(R.string.levelup_url_interstitial_button_text);
        // Empty button text from the action falls back to the default string resource.
        button.setText(StringUtils.isEmpty(buttonText) ? defaultText
                : buttonText);

        // The listener reads the interstitial again at click time instead of reusing the action
        // read here.
        button.setOnClickListener(clickListener);

    }

    @Override
    protected int getContentLayoutId() {
        // Returning a real layout, not -1, makes the parent inflate the URL button.
        return R.layout.levelup_fragment_url_interstitial;
    }

    @Override
    protected void populateOverlay(
            @NonNull final WebImageViewWithSummaryOverlay wivwo,
            @NonNull final Interstitial interstitial) {
        // Set up the title View.
        final String overlayTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_title_url_interstitial,
                        R.string.levelup_title_generic_interstitial },
                        interstitial.getTitle());
        final String toolbarTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_callout_url_interstitial,
                        R.string.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());

        // The overlay and activity titles are chosen from the URL and generic resources together
        // with the interstitial's own text.
        wivwo.setOverlayTitle(overlayTitle);
        requireActivity().setTitle(toolbarTitle);

    }
}
