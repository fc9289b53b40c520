package com.meldelia.levelup.core.net.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The {@link ServiceFactory} serving the interfaces of this package with Retrofit: OkHttp sends
 * the requests to the base URL of the web API with the headers of {@link HeaderInterceptor}, Gson
 * ({@link ApiGsonBuilder}) reads and writes the bodies, and failures arrive as
 * {@link ApiException}s.
 */
final class ApiServiceFactory implements ServiceFactory {

    /**
     * The Retrofit instance creating the services.
     */
    @NonNull
    private final Retrofit retrofit;

    /**
     * @param context the context.
     * @param auth the access token provider, or {@code null} to send no Authorization header.
     */
    ApiServiceFactory(@NonNull final Context context, @Nullable final AccessTokenProvider auth) {
        final Context appContext = context.getApplicationContext();
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(RequestUtils.getApiKey(appContext),
                        RequestUtils.getDeviceModel(), auth,
                        RequestUtils.getUserAgent(appContext)))
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(RequestUtils.getBaseUrl(appContext))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(ApiGsonBuilder.createGson().create()))
                .addCallAdapterFactory(new ResultCallAdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Override
    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }
}
