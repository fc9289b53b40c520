package com.meldelia.levelup.core.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuration of an authenticated request: a request built with a {@link RequestConfig} is
 * sent with the user's stored access token ({@code Authorization: token <access token>}) when one
 * is stored. Requests built without one are sent without it.
 */
public class RequestConfig implements Parcelable {

    /**
     * Creates instances from a {@link Parcel}.
     */
    public static final Parcelable.Creator<RequestConfig> CREATOR =
            new Parcelable.Creator<RequestConfig>() {
                @Override
                public RequestConfig createFromParcel(final Parcel in) {
                    return new RequestConfig();
                }

                @Override
                public RequestConfig[] newArray(final int size) {
                    return new RequestConfig[size];
                }
            };

    /**
     * Creates the default configuration.
     */
    public RequestConfig() {
        // Nothing to configure.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // No state.
    }
}
