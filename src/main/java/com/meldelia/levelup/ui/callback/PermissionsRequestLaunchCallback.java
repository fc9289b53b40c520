package com.meldelia.levelup.ui.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * Looks for a pending {@link PermissionsRequest} of the user and, if there is one, opens the
 * screen where the user accepts or rejects it. No error is shown: a missing request is the usual
 * answer.
 */
public class PermissionsRequestLaunchCallback extends AbstractPermissionsRequestCallback {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PermissionsRequestLaunchCallback> CREATOR =
            newCreator(PermissionsRequestLaunchCallback.class);

    /**
     * Standard constructor; the lookup is not retried.
     */
    public PermissionsRequestLaunchCallback() {
        super(null, PermissionsRequestLaunchCallback.class.getName());
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public PermissionsRequestLaunchCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected void handleRequest(final FragmentActivity activity,
            final PermissionsRequest result) {
        final Intent intent = ActivityIntents.createIntentFromResource(activity,
                R.string.levelup_activity_push_permissions_request);
        // The screen reads the request from its argument key, which is named after the screen
        // class ({@code ExtraKeys.argumentKey(owner, "permissionsRequest")}).
        intent.putExtra(intent.getComponent().getClassName() + ".permissionsRequest", result);
        activity.startActivity(intent);
    }

    @Override
    public boolean shouldShowError(final FragmentActivity activity, final ApiResponse response,
            final boolean refreshing) {
        return false;
    }
}
