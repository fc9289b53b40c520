/*
 * Collects a star rating and optional comments for an order and posts them as feedback.
 * onCreateView inflates the form, fills in the question prompt and the activity title, and wires
 * the submit button. On click, the listener builds a Feedback object and wraps a POST to
 * orders/<uuid>/feedback in a LevelUpWorkerFragment. It adds that worker to the fragment manager
 * under its class name unless one is already there. The worker reports back through
 * FeedbackSubmitCallback, which shows a success toast and finishes the activity. The order UUID
 * comes from mOrderUuid, which the parent onCreate requires to be non-null.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.Feedback;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.factory.json.FeedbackJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.FeedbackRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * Fragment that represents an interstitial request for feedback.
 */
public final class FeedbackInterstitialFragment
        extends AbstractInterstitialFragment {
    /**
     * The rating input.
     */
    private RatingBar mRatingBar;

    /**
     * Optional comments.
     */
    private EditText mCommentsField;

    /**
     * Submits the feedback entered on this page.
     */
    private final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View view) {
            // The cast assumes a FeedbackAction. Its question text is sent with the rating so the
            // answer stays tied to the prompt that was shown.
            final Interstitial.FeedbackAction action = (Interstitial.FeedbackAction) getInterstitial()
                    .getAction();
            // getRating returns a float and the cast truncates it, so a rating of 3.5 is sent as
            // 3.
            final int rating = (int) mRatingBar.getRating();
            final String comments = mCommentsField.getText().toString();
            final String question = action.getQuestionText();

            // An empty comment box is sent as null rather than as an empty string.
            final Feedback feedback = new Feedback(TextUtils.isEmpty(comments) ? null : comments,
                    question, rating);

            // A fresh RequestConfig is passed in, and the factory's context and config are reused
            // for the request below.
            @NonNull final RequestFactory _requestFactory = new FeedbackRequestFactory(requireContext(), new RequestConfig());

            final String orderUuid =
                    (String)mOrderUuid;
            // With an order UUID of "abc", the request is a POST to "orders/abc/feedback" under
            // "v15". The body is the feedback serialized by FeedbackJsonFactory.
            LevelUpWorkerFragment<?> fragment = createSubmitFragment(new LevelUpApiRequest(
                    _requestFactory.context, HttpMethod.POST, "v15",
                    String.format(Locale.US, "orders/%s/feedback", orderUuid), null,
                    new FeedbackJsonFactory().toRequestSerializer(feedback), _requestFactory.requestConfig));

            FragmentManager fm = requireFragmentManager();

            // The tag is the worker's class name. While a worker with that tag is still attached,
            // another tap does not add a second submission.
            if (null == fm.findFragmentByTag(fragment.getClass().getName())) {
                fm.beginTransaction().add(fragment, fragment.getClass().getName()).commit();
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // The superclass result is ignored. This fragment's whole layout is inflated here.
        super.onCreateView(inflater, container, savedInstanceState);

        final View layout =
                inflater.inflate(R.layout.levelup_fragment_feedback_interstitial,
                        container, false);
        // The interstitial is read from arguments that the parent onCreate has already checked.
        final Interstitial interstitial = getInterstitial();

        // Set up the header.
        mRatingBar = (RatingBar) LayoutUtil.findView(layout, R.id.levelup_rating_bar);
        // The comments field is kept in a field so the submit listener can read its text at click
        // time.
        mCommentsField = (EditText) LayoutUtil.findView(layout,
                R.id.levelup_optional_comments);
        mCommentsField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // The scroll runs only when the field gains focus and is posted with a 500 ms
                // delay. The cast relies on the inflated root being a ScrollView.
                if (hasFocus) {
                    // Scroll the layout to the bottom once the comments field is focused.
                    layout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ((ScrollView) layout).fullScroll(View.FOCUS_DOWN);

                        }

                    }, 500);
                }

            }

        });
        // Set the question text.
        try {
            // Only an AssertionError is caught here, which leaves the prompt at its layout
            // default. Any other exception propagates.
            final Interstitial.FeedbackAction action = (Interstitial.FeedbackAction) interstitial.getAction();
            final TextView text = (TextView) LayoutUtil.findView(layout,
                    R.id.levelup_question_prompt);
            text.setText(action.getQuestionText());
        } catch (final AssertionError e) { } // NOPMD

        // Set the activity title.
        final String toolbarTitle =
                StringUtils.getFirstAvailableString(requireContext(),
                        new int[] { R.string.levelup_title_feedback_interstitial,
                                R.string.levelup_callout_feedback_interstitial,
                                R.string.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());
        // The title is chosen by StringUtils.getFirstAvailableString from the feedback and generic
        // resources together with the interstitial's callout text.
        requireActivity().setTitle(toolbarTitle);

        // Set up the listener for the submit action.
        final View submitButton = LayoutUtil.findView(layout, android.R.id.button1);
        // Submission is started only from this button, and all input is read when it is clicked.
        submitButton.setOnClickListener(submitListener);

        return layout;
    }

    /**
     * Creates a fragment to handle the submit action.
     *
     * @param request the request to execute.
     * @return a fragment message to take the feedback and submit it.
     */
    protected static LevelUpWorkerFragment<?> createSubmitFragment(
            final ApiRequest request) {
        // The callback is Parcelable, so it can travel with the worker fragment.
        return LevelUpWorkerFragment.newInstance(request,
                new FeedbackSubmitCallback());
    }

    /**
     * Handles showing a Toast when the feedback is submitted.
     */
    public static final class FeedbackSubmitCallback extends
            AbstractSubmitRequestCallback<Parcelable> {
        /**
         * Required to implement {@link android.os.Parcelable}. Unmarshalls the parcelable.
         */
        @NonNull
        public static final Parcelable.Creator<FeedbackSubmitCallback> CREATOR = newCreator(FeedbackSubmitCallback.class);

        /**
         * Creates a new callback.
         */
        public FeedbackSubmitCallback() {
            // Required to implement Parcelable
        }

        /**
         * Required to implement {@link android.os.Parcelable}. Constructs an object from a parcel.
         *
         * @param in the parcel
         */
        public FeedbackSubmitCallback(@NonNull final Parcel in) {
            // The parcel is not read. The class has no fields of its own to restore.
            super((byte) 0);

            // Required to implement Parcelable
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                @NonNull final Parcelable doNotCare) {
            // The toast uses the application context, so it can still show after the activity
            // finishes on the next step.
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.levelup_feedback_success_toast),
                    Toast.LENGTH_LONG).show();
            // A successful submit closes the hosting activity and, with it, the interstitial.
            activity.finish();

        }

    }
}
