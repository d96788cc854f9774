package com.calravel;

import com.calravel.commons.android.app.Ctx;
import com.calravel.stubs.StationServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.HttpUrl;

/**
 * Runs the stand-in station server of stubs/station-server, on the port of R.string.rbm_base_url,
 * around each test; the app's context is set up as the app does it.
 */
public class StationServerRule extends ExternalResource {
    private StationServer server;

    @Override
    protected void before() throws IOException {
        Ctx.init(RuntimeEnvironment.getApplication());
        server = StationServer.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.rbm_base_url)).port());
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
