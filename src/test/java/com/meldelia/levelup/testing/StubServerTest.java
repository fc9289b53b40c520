package com.meldelia.levelup.testing;

import android.content.Context;

import com.meldelia.levelup.stub.server.StubApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * A test that runs the app against the stub API server: the server is started before each test
 * and stopped after it.
 */
public abstract class StubServerTest {

    /**
     * The stub API server of the running test.
     */
    protected StubApiServer server;

    /**
     * The app's context.
     */
    protected Context context;

    @Before
    public final void startServer() throws IOException {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public final void stopServer() {
        server.stop();
    }
}
