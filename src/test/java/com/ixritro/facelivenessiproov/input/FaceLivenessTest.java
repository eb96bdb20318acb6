package com.ixritro.facelivenessiproov.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixritro.facelivenessiproov.R;
import com.ixritro.facelivenessiproov.output.FaceLivenessResult;
import com.ixritro.facelivenessiproov.output.failure.NetworkReason;
import com.ixritro.facelivenessiproov.output.failure.ServerReason;
import com.ixritro.facelivenessiproov.viewmodel.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import servers.liveness.LivenessApiServer;

/** FaceLiveness.startSDK against the liveness API replacement; the listener records each callback. */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private static final String URL = "faceliveness.api.url.prod";
    private final Application app = RuntimeEnvironment.getApplication();
    private final FaceLiveness.Builder builder = new FaceLiveness.Builder("mobile-token");
    private final Recorder listener = new Recorder();
    private LivenessApiServer api;

    @Before
    public void start() throws Exception {
        api = new LivenessApiServer(builder.build().getMobileToken(), null).start();
        System.setProperty(URL, api.url());
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty(URL);
    }

    @Test
    public void refusedAuthorizationGivesServerReasonWithStatus() throws Exception {
        new FaceLiveness.Builder("other-token").build().startSDK(app, "client", listener);
        ServerReason reason = (ServerReason) listener.await().getSdkFailure();
        assertEquals(401, reason.getStatusCode());
        assertEquals("Invalid authorization", reason.getMessage());
        assertEquals(List.of("loading", "loaded", "error"), listener.calls);
    }

    @Test
    public void networkDownGivesNetworkReason() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(URL, "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/");
        }
        builder.build().startSDK(app, "client", listener);
        NetworkReason reason = (NetworkReason) listener.await().getSdkFailure();
        assertEquals(app.getString(R.string.jallelor__error_network), reason.getMessage());
        assertEquals(List.of("loading", "loaded", "error"), listener.calls);
    }

    @Test
    public void loadingScreenOpensAndClosesInPlaceOfCallbacks() throws Exception {
        new FaceLiveness.Builder("other-token").setLoadingScreen(true).build().startSDK(app, "client", listener);
        ActivityController<LoadingActivity> loading =
                Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(loading.get().isFinishing());
        listener.await();
        Intent close = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), close.getComponent().getClassName());
        loading.newIntent(close);
        assertTrue(loading.get().isFinishing());
        assertEquals(List.of("error"), listener.calls);
    }

    /** Records the callbacks in order; the run's one result ends the wait. */
    static class Recorder implements VerifyLivenessListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        private final CountDownLatch done = new CountDownLatch(1);
        private FaceLivenessResult result;

        @Override public void onLoading() { calls.add("loading"); }
        @Override public void onLoaded() { calls.add("loaded"); }
        @Override public void onSuccess(FaceLivenessResult r) { end("success", r); }
        @Override public void onError(FaceLivenessResult r) { end("error", r); }
        @Override public void onCancel(FaceLivenessResult r) { end("cancel", r); }

        private void end(String call, FaceLivenessResult r) {
            result = r;
            calls.add(call);
            done.countDown();
        }

        FaceLivenessResult await() throws InterruptedException {
            assertTrue("no result", done.await(30, TimeUnit.SECONDS));
            return result;
        }
    }
}
