/*
 * Shows a connected app's permissions request and lets the user accept or reject it. The request
 * comes in through the argument bundle filled by putRequestArguments, is read in onAttach, and is
 * replaced by saved state in onCreate when there is one. onViewCreated fills the buttons, the
 * description and a bulleted permission list, then starts an app-details fetch through
 * LevelUpWorkerFragment with AppCallback. AppCallback hides the content while loading, fills in
 * the app's description, image and action bar title, and runs a two-second countdown before fading
 * in the buttons. A button click submits the new state through PermissionsRequestSubmitCallback,
 * which on success stores the returned request and notifies mListener; both callbacks find the
 * fragment by the tag PermissionsRequestFragment.class.getName(), so they only update it when it
 * was added under that tag.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import static com.meldelia.levelup.ui.campaign.LayoutUtil.requireView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.App;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.AppJsonFactory;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.builder.AbstractRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.AppRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.PermissionsRequestRequestBuilder;
import com.meldelia.levelup.core.storage.provider.AppColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.core.util.ThreadChecks;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.view.CountdownProgressView;
import com.meldelia.levelup.ui.view.SecureButton;
import com.meldelia.levelup.ui.view.WebImageView;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Responsible for showing permissions requests for connected apps to the user.
 */
public class PermissionsRequestFragment extends AbstractContentFragment {

    /**
     * Extra key for the argument.
     */
    @NonNull
    private static final String ARGUMENT_KEY = ExtraKeys.argumentKey(PermissionsRequestFragment.class,
            "mRequest");

    /**
     * Extra key for instance state.
     */
    @NonNull
    private static final String STATE_KEY = ExtraKeys.argumentKey(PermissionsRequestFragment.class,
            "mRequest");

    /**
     * Set in onCreate and read by AppCallback.onSuccess to load the app image; it is null before
     * onCreate runs.
     */
    @Nullable
    /* package */ ImageLoader mImageLoader;
    /**
     * Told about the outcome only after the server confirms an accept or reject; cleared in
     * onDestroy, and every caller checks it for null first.
     */
    @Nullable
    public PermissionsRequestFragment.RequestListener mListener;
    /**
     * The request being shown: set from the arguments in onAttach, replaced by saved state in
     * onCreate, and replaced again by the server's copy once a submit succeeds.
     */
    @Nullable
    /* package */ PermissionsRequest mRequest;

    /**
     * Item click listener.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(@NonNull final View view) {
            // Both buttons share this listener: button1 submits ACCEPTED and button2 submits
            // REJECTED, matching the ids wired up in onViewCreated.
            switch (view.getId()) {
                case android.R.id.button1:
                    PermissionsRequestSubmitCallback.submitRequest(PermissionsRequestFragment.this,
                            mRequest, PermissionsRequest.State.ACCEPTED);
                    return;
                case android.R.id.button2:
                    PermissionsRequestSubmitCallback.submitRequest(PermissionsRequestFragment.this,
                            mRequest, PermissionsRequest.State.REJECTED);
                    return;
                default:
                    // Any other id means the listener was set on a view it does not handle.
                    throw new AssertionError("Unhandled click");
            }
        }
    };

    /**
     * @param request the {@link Bundle} to put the {@link PermissionsRequest} for this fragment
     *        into.
     */
    public void putRequestArguments(@NonNull final Bundle request,
            @NonNull final PermissionsRequest requestToShow) {
        // The bundle is set as the arguments before it is filled; the fragment keeps the same
        // Bundle object, so the request put next is still there when onAttach reads it.
        super.setArguments(request);
        request.putParcelable(ARGUMENT_KEY, requestToShow);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        final PermissionsRequest permissionsRequest;

        // A missing argument bundle and a bundle without the key both reach the same exception
        // below, so the fragment cannot attach without a request.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            permissionsRequest = arguments.getParcelable(ARGUMENT_KEY);
        } else {
            permissionsRequest = null;
        }

        if (null == permissionsRequest) {
            throw new IllegalArgumentException(FormatUtils.format("Argument %s required",
                    ARGUMENT_KEY));
        }
        mRequest = permissionsRequest;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PermissionsRequest request = null;

        // onAttach runs before onCreate, so mRequest already holds the argument value; saved state
        // overrides it only when it actually held a request.
        if (null != savedInstanceState) {
            request = savedInstanceState.getParcelable(STATE_KEY);
        }

        if (null != request) {
            mRequest = request;
        }

        // Loaded once per fragment instance and used later by AppCallback.onSuccess.
        mImageLoader = ImageLoaders.getImageLoader(requireContext());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.levelup_fragment_connected_apps_permissions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View rootView = getView();
        // Never null here, because onAttach throws when no request is supplied.
        final PermissionsRequest request = mRequest;

        final SecureButton acceptButton =
                requireView(rootView, android.R.id.button1);
        acceptButton.setText(request.getAcceptText());
        acceptButton.setOnClickListener(mClickListener);
        // Only the accept button reports suspicious touches; the toast names this app so the user
        // can tell the touch was blocked.
        acceptButton
                .setOnSuspiciousTouchListener(new SecureButton.OnSuspiciousTouchListener() {

                    @Override
                    public void onSuspiciousTouch() {
                        Toast.makeText(requireContext(), getString(R.string
                                .levelup_connected_apps_permissions_request_suspicious_touch_toast_format,
                                getString(R.string.app_name)), Toast
                                .LENGTH_LONG)
                                .show();
                    }
                });

        final SecureButton rejectButton =
                requireView(rootView, android.R.id.button2);
        rejectButton.setText(request.getRejectText());
        rejectButton.setOnClickListener(mClickListener);

        final TextView description =
                requireView(rootView,
                        R.id.levelup_connected_apps_permissions_description);
        description.setText(getString(R.string
                .levelup_connected_apps_permissions_description_format, request
                .getDescription()));

        final ViewGroup permissionsList =
                requireView(rootView,
                        R.id.levelup_connected_apps_permissions_list);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Drops any children already in the container so that only the current request's
        // permissions are listed.
        permissionsList.removeAllViews();

        for (final Permission permission : request.getPermissions()) {
            final View listItem =
                    inflater.inflate(R.layout.levelup_list_item_permissions_request_permission,
                            permissionsList, false);

            final TextView permissionText =
                    requireView(listItem,
                            R.id.levelup_connected_apps_permissions_permission_item);

            final SpannableString text =
                    new SpannableString(permission.getDescription());
            // A BulletSpan with an 8-pixel gap over the whole description puts a bullet in front
            // of each permission row.
            text.setSpan(new BulletSpan(8), 0, text.length(), 0);

            permissionText.setText(text);

            permissionsList.addView(listItem);
        }

        final FragmentManager fragmentManager = requireFragmentManager();

        final long appId = request.getAppId();
        // The tag is the AppCallback class name; if a fragment is already found under it, no new
        // fetch starts, so recreating the view does not send a second app request.
        final String tag = AppCallback.class.getName();
        if (null == fragmentManager.findFragmentByTag(tag)) {
            final Context context = requireContext();
            final AbstractRequestBuilder appRequestBuilder = new AppRequestBuilder(context);
            // A GET with no body on API version "v15"; for example, an app id of 42 gives the path
            // "apps/42".
            final LevelUpApiRequest appRequest = new LevelUpApiRequest(appRequestBuilder.context,
                    HttpMethod.GET, "v15", FormatUtils.format("%s/%d", "apps", Long.valueOf(appId)),
                    null, null);

            // The cache query picks rows of the app content URI whose id column matches the app
            // id, so cached app data can be read before the network answer arrives.
            final Uri appCacheQueryUri = AppColumns.getContentUri(context);
            final String appCacheQuerySelection = "id=?";
            final String[] appCacheQuerySelectionArgs = new String[] {
                String.valueOf(appId)
            };

            LevelUpWorkerFragment.show(fragmentManager, appRequest, new AppCallback(),
                    appCacheQueryUri, appCacheQuerySelection, appCacheQuerySelectionArgs);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current request, which may already be the server's copy after a submit, so
        // recreation shows the same state.
        outState.putParcelable(STATE_KEY, mRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the listener stops the submit callback from reaching the host after this
        // fragment is destroyed.
        mListener = null;
    }

    /**
     * Base callback to use when receiving responses on the {@link App} endpoint.
     */
    protected static class AppCallback extends AbstractErrorHandlingCallback {

        /**
         * Static field used for parcel reconstruction.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<PermissionsRequestFragment.AppCallback> CREATOR =
                newCreator(
                        PermissionsRequestFragment.AppCallback.class);

        public AppCallback() { /* Do nothing. */ }

        /**
         * Used for parcel reconstruction.
         *
         * @param parcel the parcel to read from.
         */
        public AppCallback(@NonNull final Parcel parcel) {
            // Nothing is read from the parcel, because the callback carries no state of its own.
            super((byte) 0);
        }

        @MainThread
        @Override
        public void onRequestStarted(@NonNull final FragmentActivity activity) {
            // The callbacks get only the activity, so the fragment is looked up by tag; when it is
            // not found, nothing is done.
            final PermissionsRequestFragment fragment =
                    (PermissionsRequestFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(PermissionsRequestFragment.class.getName());

            if (null != fragment) {
                // Hides the content while the app details load; onRequestFinished shows it again.
                fragment.setContentShown(false);
            }
        }

        @MainThread
        @Override
        public void onRequestFinished(@NonNull final FragmentActivity activity) {
            final PermissionsRequestFragment fragment =
                    (PermissionsRequestFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(PermissionsRequestFragment.class.getName());

            if (null != fragment) {
                fragment.setContentShown(true);

                final View root = fragment.getView();
                // The countdown must be in the layout, because requireView is used to fetch it.
                final CountdownProgressView countdownProgressView =
                        requireView(root, R.id.levelup_connected_apps_permissions_timeout);

                final FragmentActivity hostActivity = fragment.getActivity();

                ThreadChecks.assertMainThread();

                final CountdownProgressView.OnCountdownFinishedListener
                        countdownProgressFinishedListener =
                        new CountdownProgressView.OnCountdownFinishedListener() {

                            @Override
                            public void onCountdownFinished(
                                    @NonNull final CountdownProgressView view) {
                                // Swap the countdown for the fading-in buttons.
                                final Button acceptButton =
                                        requireView(root, android.R.id.button1);
                                // At the end of the countdown the spinner is removed and both
                                // buttons fade in, so the user cannot act until the countdown
                                // ends.
                                view.setVisibility(View.GONE);
                                acceptButton.setVisibility(View.VISIBLE);
                                acceptButton.startAnimation(
                                        AnimationUtils.loadAnimation(hostActivity,
                                                android.R.anim.fade_in));

                                final Button rejectButton =
                                        requireView(root, android.R.id.button2);
                                rejectButton.setVisibility(View.VISIBLE);
                                rejectButton.startAnimation(
                                        AnimationUtils.loadAnimation(hostActivity,
                                                android.R.anim.fade_in));
                            }
                        };
                // The view calls this listener when its countdown completes.
                countdownProgressView.listener =
                        countdownProgressFinishedListener;

                // Spins the angle from 0 to 720, two full turns every 2000 ms, restarting with no
                // limit at a steady linear rate.
                final ObjectAnimator angleAnimation =
                        ObjectAnimator.ofInt(countdownProgressView, "angle",
                                0, 720);
                angleAnimation.setDuration(2000L);
                angleAnimation.setRepeatMode(ValueAnimator.RESTART);
                angleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                angleAnimation.setInterpolator(new LinearInterpolator());

                // Counts from 2 down to 0 over two seconds, about one step per second; its
                // listener is given both the view and the angle animation.
                final ObjectAnimator countdownAnimation =
                        ObjectAnimator.ofInt(countdownProgressView,
                                "countdownValue", 2, 0);
                countdownAnimation.setDuration(TimeUnit.SECONDS.toMillis(2L));
                countdownAnimation.setInterpolator(new LinearInterpolator());
                countdownAnimation.addListener(new CountdownProgressView.CountdownAnimationListener(
                        countdownProgressView, angleAnimation));

                final AnimatorSet countdownAnimatorSet = new AnimatorSet();
                // AnimatorSet.setDuration applies 2000 ms to both children, and playTogether
                // starts them at the same moment.
                countdownAnimatorSet.setDuration(TimeUnit.SECONDS.toMillis(2L));
                countdownAnimatorSet
                        .addListener(new CountdownProgressView.AnimatorSetListener(
                                countdownProgressView));
                countdownAnimatorSet.playTogether(angleAnimation, countdownAnimation);
                countdownAnimatorSet.start();
            }
        }

        @Nullable
        @Override
        public Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {

            // A null body gives a null App, and onSuccess then leaves the screen unchanged.
            final String apiResponse = response.body;
            final App app;

            if (null != apiResponse) {
                app = new AppJsonFactory().from(apiResponse);
            } else {
                app = null;
            }

            return app;
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final Parcelable parcelable) {
            // This is the App returned by parseResponse, or null.
            final App app = (App) parcelable;

            if (null != app) {
                final PermissionsRequestFragment fragment =
                        (PermissionsRequestFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag(PermissionsRequestFragment.class.getName());

                if (null != fragment) {
                    final View view = fragment.getView();
                    final Resources resources = fragment.getResources();

                    final TextView appDescription =
                            requireView(view,
                                    R.id.levelup_connected_apps_permissions_app_description);
                    appDescription.setText(app.getDescription());

                    final WebImageView appImage =
                            requireView(view,
                                    R.id.levelup_connected_apps_permissions_app_image);

                    final String appImageUrl = app.getImageUrl();

                    // The image is set only when the app has a URL; otherwise the image view is
                    // left as it is.
                    if (null != appImageUrl) {
                        appImage.setImageUrl(appImageUrl, fragment.mImageLoader);
                    }

                    // The title format is filled with this application's name and the connected
                    // app's name, and is then set on the host's support action bar.
                    final String title =
                            fragment.getString(R.string
                                            .levelup_connected_apps_permissions_title_format,
                                    fragment.getString(R.string.app_name),
                                    app.getName()
                            );

                    ((ActionBar) ((AppCompatActivity) fragment.requireActivity()).getSupportActionBar())
                            .setTitle(title);
                }
            }
        }
    }

    /**
     * Base callback to use when submitting to the {@link PermissionsRequest} endpoint.
     */
    protected static final class PermissionsRequestSubmitCallback
            extends AbstractSubmitRequestCallback {

        /**
         * Static field used for parcel reconstruction.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<PermissionsRequestFragment.PermissionsRequestSubmitCallback>
                CREATOR =
                AbstractSubmitRequestCallback.newCreator(
                        PermissionsRequestFragment.PermissionsRequestSubmitCallback.class);

        public PermissionsRequestSubmitCallback() { /* Do nothing. */ }

        /**
         * Used for parcel reconstruction.
         *
         * @param parcel the parcel to read from.
         */
        public PermissionsRequestSubmitCallback(@NonNull final Parcel parcel) {
            // Nothing is read from the parcel; the fragment is found by tag when the response
            // arrives.
            super((byte) 0);
        }

        @Override
        public BasicDialogFragment createErrorDialog(@NonNull final FragmentActivity activity,
                @NonNull final ApiResponse response) {
            // An HTTP 409 conflict gets its own title and message; every other failure uses the
            // default dialog from the superclass.
            if (response.statusCode == HttpURLConnection.HTTP_CONFLICT) {
                return BasicDialogFragment.newInstance(activity.getText(
                        R.string.levelup_connected_apps_permissions_error_dialog_conflict_title),
                        activity.getText(
                                R.string
                                        .levelup_connected_apps_permissions_error_dialog_conflict_message),
                        true);
            }
            return super.createErrorDialog(activity, response);
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final Parcelable parcelable) {
            final PermissionsRequest request = (PermissionsRequest) parcelable;

            if (null != request) {
                final PermissionsRequestFragment fragment =
                        (PermissionsRequestFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag(PermissionsRequestFragment.class.getName());

                if (null != fragment) {
                    // Only ACCEPTED and REJECTED change anything; any other returned state leaves
                    // the fragment as it was, with no toast and no listener call.
                    switch (request.getState()) {
                        case ACCEPTED:
                            // Storing the server's copy means onSaveInstanceState saves the
                            // accepted state.
                            fragment.mRequest = request;

                            Toast.makeText(fragment.requireContext(), R.string
                                    .levelup_connected_apps_permissions_request_accepted_toast,
                                    Toast.LENGTH_LONG)
                                    .show();

                            if (null != fragment.mListener) {
                                fragment.mListener.onAccepted(request);
                            }
                            break;
                        case REJECTED:
                            fragment.mRequest = request;

                            Toast.makeText(fragment.requireContext(), R.string
                                    .levelup_connected_apps_permissions_request_rejected_toast,
                                    Toast.LENGTH_LONG)
                                    .show();

                            if (null != fragment.mListener) {
                                // Unlike onAccepted, the reject notice carries no request.
                                fragment.mListener.onRejected();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Nullable
        @Override
        public Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ApiResponse response)
                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // Delegates to parseRequest, which turns Gson parse errors into a failed request.
            return parseRequest(response);
        }

        /**
         * Helper method to parse a response into a {@link PermissionsRequest} object.
         *
         * @param response the response containing the response body.
         * @return the parsed {@link PermissionsRequest} object.
         * @throws LevelUpWorkerFragment.RequestFailedException if the response is malformed or not
         *         understood.
         */
        @Nullable
        private static PermissionsRequest parseRequest(@NonNull final ApiResponse response)
                throws LevelUpWorkerFragment.RequestFailedException {
            final PermissionsRequest request;

            try {
                final String apiResponse = response.body;

                // Both a null body and an empty body give a null request, so onSuccess does
                // nothing.
                if (null != apiResponse && !TextUtils.isEmpty(apiResponse)) {
                    request = new PermissionsRequestJsonFactory().from(apiResponse);
                } else {
                    request = null;
                }
            } catch (final com.google.gson.JsonParseException jsonSyntaxException) {
                // Wraps the Gson error together with the response, so the worker fragment handles
                // it as a failed request.
                throw new LevelUpWorkerFragment.RequestFailedException(response, jsonSyntaxException);
            }

            return request;
        }

        /**
         * Submits the given request with a new state to the {@link PermissionsRequest} endpoint.
         *
         * @param fragment to execute callbacks in.
         * @param requestToSubmit to submit.
         * @param state to set {@link PermissionsRequest#getState()} to.
         */
        public static void submitRequest(@NonNull final Fragment fragment,
                @NonNull final PermissionsRequest requestToSubmit,
                @NonNull final PermissionsRequest.State state) {
            // Sends only the request id and the new state; the response is parsed into the updated
            // PermissionsRequest.
            final ApiRequest submitRequest =
                    new PermissionsRequestRequestBuilder(fragment.requireContext(),
                            new RequestConfig())
                            .buildSubmitRequest(requestToSubmit.getId(), state);

            // The callback is created with no arguments, because it finds the fragment by tag when
            // the response comes back.
            LevelUpWorkerFragment.show(fragment.requireFragmentManager(), submitRequest,
                    new PermissionsRequestSubmitCallback());
        }
    }

    /**
     * Interface definition for callbacks to be invoked when the user performs actions for a {@link
     * PermissionsRequest}.
     */
    public interface RequestListener {
        /**
         * @param request the request that was accepted
         */
        void onAccepted(@NonNull PermissionsRequest request);

        /**
         * Called after the server confirms that the request was rejected.
         */
        void onRejected();
    }
}
