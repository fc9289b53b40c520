package com.meldelia.levelup.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;

/**
 * Sends an {@link ApiRequest} in the background without any UI; the response is ignored.
 */
public final class SilentNetworkRequestService extends IntentService {

    /**
     * Extra holding the {@link ApiRequest} to send.
     */
    @NonNull
    private static final String EXTRA_REQUEST =
            SilentNetworkRequestService.class.getName() + ".request";

    /**
     * Name of the worker thread.
     */
    @NonNull
    private static final String NAME = "SilentNetworkRequestService";

    /**
     * Creates the service.
     */
    public SilentNetworkRequestService() {
        super(NAME);
    }

    /**
     * Starts the service to send {@code request}.
     *
     * @param context the context.
     * @param request the request to send.
     */
    public static void start(@NonNull final Context context, @NonNull final ApiRequest request) {
        final Intent intent = new Intent(context, SilentNetworkRequestService.class);
        intent.putExtra(EXTRA_REQUEST, request);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (null == intent) {
            return;
        }

        final ApiRequest request = intent.getParcelableExtra(EXTRA_REQUEST);
        if (null != request) {
            NetworkClient.getInstance(this).send(request);
        }
    }
}
