package com.meldelia.levelup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.request.factory.LoginRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RegistrationRequestFactory;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/**
 * Users on the stub API server for tests: signs a user up and logs them in through the app's own
 * sign-up and login code (its request factories and the login callback that stores the access
 * token in the app's provider and the user id in its preferences).
 */
public final class TestAccounts {

    /**
     * The password of the users made here.
     */
    public static final String PASSWORD = "password1234";

    /**
     * The phone number of the users made here unless a test gives another: the app asks each
     * signed-in user for one.
     */
    public static final String PHONE = "6175550100";

    private TestAccounts() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the stub API server, started on the port the app's resources name; stop it after the
     * test.
     * @throws IOException if the port is still taken after two minutes.
     */
    @NonNull
    public static StubApiServer startServer() throws IOException {
        // Test runs of other builds on this machine may hold the port for a while: wait for it.
        final long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StubApiServer.start();
            } catch (final java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (final InterruptedException interrupted) {
                    throw new AssertionError(interrupted);
                }
            }
        }
    }

    /**
     * Signs a user up on the server, without logging in.
     *
     * @param context a context.
     * @param email the user's email.
     * @param phone the user's phone number, null for {@link #PHONE}, or "" for none.
     */
    public static void signUp(@NonNull final Context context, @NonNull final String email,
            @Nullable final String phone) {
        final ApiResponse response = offMainThread(() -> NetworkClient.getInstance(context)
                .send(registerRequest(context, email, phone)));
        if (!response.isSuccessful()) {
            throw new AssertionError("sign-up failed: " + response.body);
        }
    }

    /**
     * Signs a user up on the server and logs them in as the app does after its sign-up form.
     *
     * @param context a context.
     * @param email the user's email.
     * @param phone the user's phone number, null for {@link #PHONE}, or "" for none.
     * @return the stored access token.
     */
    @NonNull
    public static AccessToken signUpAndLogIn(@NonNull final Context context,
            @NonNull final String email, @Nullable final String phone) {
        signUp(context, email, phone);
        final ApiRequest login = new LoginRequestFactory(context).newLoginRequest(email, PASSWORD);
        return offMainThread(() -> (AccessToken) new AbstractSignUpFragment.LoginSubmitCallback()
                .parseResponseSafely(context, NetworkClient.getInstance(context).send(login)));
    }

    /**
     * Runs the main looper until {@code condition} holds; network work runs on real background
     * threads, so this also waits a little between checks.
     *
     * @param condition the condition to wait for.
     * @throws AssertionError if it does not hold within 30 seconds.
     */
    public static void waitUntil(@NonNull final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @NonNull
    private static ApiRequest registerRequest(@NonNull final Context context,
            @NonNull final String email, @Nullable final String phone) {
        return new RegistrationRequestFactory(context, null)
                .newRegisterRequest(email, "Test", "User", null == phone ? PHONE : phone,
                        PASSWORD, null);
    }

    /**
     * Runs work on a background thread, as the app runs its network work, and waits for it.
     *
     * @return what the work returned.
     */
    public static <T> T offMainThread(@NonNull final Callable<T> work) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final Future<T> future = executor.submit(work);
            return future.get();
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }
}
