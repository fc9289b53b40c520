package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Submits a new user's registration; once the user exists, logs the user in with the given login
 * request and callback.
 */
public class RegisterUserCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RegisterUserCallback> CREATOR =
            newCreator(RegisterUserCallback.class);

    /**
     * The login request sent after the registration.
     */
    private final ApiRequest loginRequest;

    /**
     * The callback of the login request.
     */
    private final AbstractLoginSubmitCallback loginCallback;

    /**
     * @param loginRequest the login request sent after the registration.
     * @param loginCallback the callback of the login request.
     */
    public RegisterUserCallback(final ApiRequest loginRequest,
            final AbstractLoginSubmitCallback loginCallback) {
        super();
        this.loginRequest = loginRequest;
        this.loginCallback = loginCallback;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public RegisterUserCallback(final Parcel in) {
        super((byte) 0);
        loginRequest = in.readParcelable(ApiRequest.class.getClassLoader());
        loginCallback = in.readParcelable(AbstractLoginSubmitCallback.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(loginRequest, flags);
        out.writeParcelable(loginCallback, flags);
    }

    @Override
    protected void onSuccess(final FragmentActivity activity, final Parcelable result) {
        LevelUpWorkerFragment.show(activity.getSupportFragmentManager(), loginRequest,
                loginCallback);
    }
}
