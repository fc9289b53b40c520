/*
 * Sends requests from the app's builders through NetworkClient to the stub server and checks both
 * the built request and the parsed response. A fresh server starts for each test. send runs each
 * request on a worker thread from a new single-thread executor and blocks for its result. One test
 * updates the signed-in user and reads it back. The other checks how a 422 error list and a
 * missing login become ErrorCode values and an Error.
 */
package com.meldelia.levelup.core.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.LoginRequestFactory;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/**
 * Requests built by the app's request builders, sent by its network client to the stub API
 * server, and the answers parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private StubApiServer server;

    private Context context;

    @Before
    public void startServer() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anUpdateCarriesTheTokenAndItsBodyToTheUsersPath() throws Exception {
        final AccessToken token = TestAccounts.signUpAndLogIn(context, "net@example.com", null);

        final ApiRequest update = new UserRequestFactory.UpdateRequestBuilder(context,
                new RequestConfig()).setPhoneNumber("6175550100").build();
        // The Authorization header is the word token, a space, then the access token returned by
        // login.
        assertEquals("token " + token.getAccessToken(),
                update.getRequestHeaders(context).get(RequestUtils.HEADER_AUTHORIZATION));
        assertEquals(HttpMethod.PUT, update.method);
        // The update must succeed before the read below can see the new phone number.
        assertEquals(ErrorCode.OK, send(update).errorCode);

        // The body of this request's response is parsed as a user to confirm the phone number was
        // stored.
        final ApiResponse user = send(new AuthRequestBuilder(context, new RequestConfig()).build());
        assertEquals("6175550100", new UserJsonFactory().from(user.body).getPhone());
    }

    @Test
    public void anErrorListBecomesTheAppsErrors() throws Exception {
        // The account is only signed up, not logged in, so the login below meets a real account
        // with a wrong password.
        TestAccounts.signUp(context, "wrong@example.com", null);

        final ApiResponse response = send(new LoginRequestFactory(context)
                .newLoginRequest("wrong@example.com", "not-the-password"));

        assertEquals(422, response.statusCode);
        // A 422 status maps to ERROR_SERVER, and getError exposes the error's code, object and
        // message from the body.
        assertEquals(ErrorCode.ERROR_SERVER, response.errorCode);
        final Error error = response.getError();
        assertEquals("invalid", error.getCode());
        assertEquals("access_token", error.getObject());
        assertEquals("The password is incorrect.", error.getMessage());

        // No login succeeded, so no token is stored, and a request that needs one ends as
        // LOGIN_REQUIRED.
        final ApiResponse anonymous = send(new AuthRequestBuilder(context, new RequestConfig())
                .build());
        assertEquals(ErrorCode.LOGIN_REQUIRED, anonymous.errorCode);
    }

    private ApiResponse send(final ApiRequest request) throws Exception {
        // get blocks until the request finishes and rethrows any failure wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor()
                .submit(() -> NetworkClient.getInstance(context).send(request)).get();
    }
}
