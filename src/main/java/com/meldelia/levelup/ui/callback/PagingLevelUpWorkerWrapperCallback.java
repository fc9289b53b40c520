package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.util.LinkHeaderParser;

import java.net.HttpURLConnection;

/**
 * Wraps the callback of one page of a paged list request and keeps the paging state: the
 * {@link #nextPageUri URI of the next page} and {@link #isDonePaging whether the last page has been
 * loaded}. Every call is passed on to the wrapped callback; the paging state is read from each
 * successful response before the main thread gets it.
 *
 * @param <T> the type of the parsed page.
 */
public abstract class PagingLevelUpWorkerWrapperCallback<T extends Parcelable>
        extends AbstractParcelableLevelUpWorkerCallback<T> {

    /**
     * The callback of each page.
     */
    @NonNull
    protected final RequestCallback<T> wrapped;

    /**
     * The URI of the next page, or {@code null} if there is none (yet).
     */
    @Nullable
    public Uri nextPageUri;

    /**
     * True once a successful page named no next page.
     */
    public boolean isDonePaging;

    /**
     * @param wrapped the callback of each page.
     */
    public PagingLevelUpWorkerWrapperCallback(@NonNull final RequestCallback<T> wrapped) {
        super();
        this.wrapped = wrapped;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    protected PagingLevelUpWorkerWrapperCallback(@NonNull final Parcel in) {
        super((byte) 0);
        wrapped = in.readParcelable(getClass().getClassLoader());
        nextPageUri = in.readParcelable(Uri.class.getClassLoader());
        isDonePaging = 1 == in.readByte();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(wrapped, flags);
        out.writeParcelable(nextPageUri, flags);
        out.writeByte(isDonePaging ? (byte) 1 : (byte) 0);
    }

    @Override
    public void onRequestStarted(@NonNull final FragmentActivity activity) {
        wrapped.onRequestStarted(activity);
    }

    @Override
    public void onRequestFinished(@NonNull final FragmentActivity activity) {
        wrapped.onRequestFinished(activity);
    }

    @Nullable
    @Override
    public <E extends Exception> T parseResponseSafely(@NonNull final Context context,
            @NonNull final ApiResponse response) throws E {
        final T result = wrapped.<E>parseResponseSafely(context, response);

        // Only a page that parsed moves the paging on; a failed page can be asked for again.
        if (response.isSuccessful()) {
            nextPageUri = readNextPageUri(response);
            isDonePaging = (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode)
                    || (null == nextPageUri);
        }
        return result;
    }

    @Override
    public void deliverResult(@NonNull final FragmentActivity activity,
            @NonNull final ApiResponse response, @Nullable final T result,
            final boolean retryingRequest) {
        wrapped.deliverResult(activity, response, result, retryingRequest);
    }

    @Override
    public void showProgress(@NonNull final FragmentActivity activity) {
        wrapped.showProgress(activity);
    }

    @Override
    public void hideProgress(@NonNull final FragmentActivity activity) {
        wrapped.hideProgress(activity);
    }

    /**
     * The next page is named by the {@code Link} header ({@code rel="next"}) of a page.
     *
     * @param response the response of a page.
     * @return the URI of the next page, or {@code null}.
     */
    @Nullable
    private static Uri readNextPageUri(@NonNull final ApiResponse response) {
        final String header = response.getLinkHeader();
        if (null == header) {
            return null;
        }
        for (final String link : header.split(",\\s*(?=<)")) {
            try {
                final LinkHeaderParser.LinkHeader parsed = LinkHeaderParser.parse(link);
                if ("next".equals(parsed.getParameter("rel"))) {
                    return parsed.uri;
                }
            } catch (final LinkHeaderParser.ParseException e) {
                return null;
            }
        }
        return null;
    }
}
