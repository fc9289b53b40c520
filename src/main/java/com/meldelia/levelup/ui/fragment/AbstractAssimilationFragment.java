package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.loader.CampaignLoader2;
import com.meldelia.levelup.ui.text.TextFormatter;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;

/**
 * This is an abstract fragment for the loyalty assimilation view.
 */
public abstract class AbstractAssimilationFragment extends AbstractContentFragment {

    /**
     * A loader id.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Preparing the arguments for this fragment will allow you to specify that the skip button
     * should be shown.
     *
     * @param args bundle to use as argument (see
     *        {@link android.app.Fragment#setArguments(Bundle)}).
     */
    public final void prepareArguments(@NonNull final Bundle args) {
        // The bundle is passed by reference, so the flag put in after setArguments is still seen
        // by onAttach.
        super.setArguments(args);

        args.putBoolean(ALLOW_SKIP_KEY, true);
    }

    /**
     * Skip over the assimilation screen. This code will only be executed in the case that the user
     * presses the skip button.
     */
    public void onSkip() {
    }

    /**
     * Continue looking up loyalty information from the assimilation campaign or continue onboarding
     * the user.
     */
    public void onContinue() {
    }

    /**
     * The key for whether the skip button should be shown. Used with {@link Bundle}.
     */
    @VisibleForTesting
    /* package */static final String ALLOW_SKIP_KEY = ExtraKeys.argumentKey(
            AbstractAssimilationFragment.class, "mAllowSkip");

    /**
     * Whether or not to allow the user to skip the screen.
     */
    private boolean allowSkip;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts in onCreate, and the fixed LOADER_ID lets the loader manager reconnect to
        // an existing loader.
        getLoaderManager().initLoader(LOADER_ID, null, new CampaignLoaderCallbacks());
    }

    /**
     * The skip flag is read on attach, so it is set before onViewCreated uses it. If there are no
     * arguments, allowSkip stays false.
     */
    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        if (getArguments() != null) {
            allowSkip = getArguments().getBoolean(ALLOW_SKIP_KEY, false);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_assimilation, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Continue button.
        view.findViewById(android.R.id.button1).setOnClickListener(new ButtonClickListener());

        // If a number has been entered, watch for any changes.
        InputHelper.setOnSubmitListener((EditText) view
                .findViewById(R.id.levelup_registration_loyalty), new LoyaltyChangedRunnable());

        // Skip layout.
        final View skipLayout = view.findViewById(R.id.levelup_registration_skip);
        // The skip button lives inside skipLayout, so hiding the layout also hides the button.
        final View skipButton = skipLayout.findViewById(android.R.id.button2);

        skipLayout.setVisibility(allowSkip ? View.VISIBLE : View.GONE);

        // Skip button.
        skipButton.setOnClickListener(new ButtonClickListener());

        // A progress indicator shows until the campaign loads.
        setContentShown(false);
    }

    /**
     * Callbacks for the campaign loader.
     */
    final class CampaignLoaderCallbacks implements LoaderCallbacks<Campaign> {

        @Override
        public void onLoadFinished(final Loader<Campaign> loader, final Campaign data) {
            // Results that arrive while the activity is finishing are ignored.
            if (!requireActivity().isFinishing()) {
                // A null campaign leaves the progress indicator showing.
                if (null != data) {
                    setContentShown(true);

                    // Newlines in the offer text become HTML line breaks, because fromHtml would
                    // fold them into spaces.
                    if (null != getView()) {
                        ((TextView) getView().findViewById(android.R.id.text1)).setText(
                                TextFormatter.fromHtml(data.getOfferHtml().replace(
                                        "\n", "<br/>")));

                        InputHelper.showKeyboard(getView().findViewById(
                                R.id.levelup_registration_loyalty));
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<Campaign> loader) {
        }

        @Override
        public Loader<Campaign> onCreateLoader(
                final int id,
                final Bundle args) {
            // The campaign id comes from an integer resource.
            return new CampaignLoader2(
                    requireContext(), getResources().getInteger(
                    R.integer.levelup_assimilation_campaign_id));
        }
    }

    /**
     * A runnable to call {@link AbstractAssimilationFragment#onContinue()} once a number has been
     * entered.
     */
    final class LoyaltyChangedRunnable implements Runnable {
        @Override
        public void run() {
            onContinue();
        }
    }

    /**
     * A button click listener for the assimilation, which will either skip or continue the
     * assimilation process.
     */
    final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Both buttons share this listener, and the view id decides between continue and skip.
            switch (v.getId()) {
                case android.R.id.button1:
                    onContinue();
                    break;
                case android.R.id.button2:
                    onSkip();
                    break;
                default:
                    break;
            }
        }
    }
}
