/*
 * Each test starts a local streaming server and a liveness API server bound to the builder's
 * mobile token, and points the SDK at both through system properties; stop() shuts them down.
 * capture() chooses the camera picture, starts the SDK, builds the capture screen from the
 * launched intent and pumps the main looper until the Recorder's latch opens. The tests check the
 * callback order, the token against the streaming server's verdict, and the failure reason for a
 * refused token, an unreachable server and the loading-screen mode.
 */
package com.ixritro.facelivenessiproov.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixritro.facelivenessiproov.R;
import com.ixritro.facelivenessiproov.output.FaceLivenessResult;
import com.ixritro.facelivenessiproov.output.failure.NetworkReason;
import com.ixritro.facelivenessiproov.output.failure.ServerReason;
import com.ixritro.facelivenessiproov.viewmodel.LoadingActivity;
import com.jallelor.sdk.FacePictures;
import com.jallelor.sdk.ui.FullScreenActivity;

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
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import servers.liveness.LivenessApiServer;
import servers.streaming.StreamingServer;

/**
 * FaceLiveness.startSDK against the liveness API and streaming replacements, with the camera's picture
 * drawn here; the test plays the host (it builds the screens that the SDK starts) and records each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private static final String URL = "faceliveness.api.url.prod";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its mobile token is the one the API server accepts, so builders made with another token are
     * refused.
     */
    private final FaceLiveness.Builder builder = new FaceLiveness.Builder("mobile-token");
    private final Recorder listener = new Recorder();
    private StreamingServer streaming;
    private LivenessApiServer api;

    @Before
    public void start() throws Exception {
        // Needs 3 frames and times out after 5 000 ms.
        streaming = new StreamingServer(3, 5_000).start();
        System.setProperty("jallelor.streaming.url", streaming.url());
        api = new LivenessApiServer(builder.build().getMobileToken(), streaming).start();
        System.setProperty(URL, api.url());
    }

    @After
    public void stop() throws Exception {
        api.stop();
        streaming.stop();
        System.clearProperty(URL);
    }

    @Test
    public void aCaptureWithAFaceGivesTheSignedResponseAndToken() throws Exception {
        FaceLivenessResult result = capture(true, false);
        assertEquals("success", listener.last());
        String token = result.getToken();
        assertTrue(streaming.verdict(token));
        // The signed response has dot-separated parts. The middle one is base64url text whose
        // claims must name the same token and say the face is alive.
        String claims = new String(Base64.getUrlDecoder().decode(result.getSignedResponse().split("\\.")[1]));
        assertTrue(claims, claims.contains("\"token\":\"" + token + "\"") && claims.contains("\"isAlive\":true"));
        assertEquals("loading", listener.calls.get(0));
        // The run ends with loading, loaded, success, and the first loaded comes earlier than
        // that, so the loading and loaded pair is reported more than once.
        assertEquals(List.of("loading", "loaded", "success"), listener.calls.subList(listener.calls.size() - 3, listener.calls.size()));
        assertTrue(listener.calls.indexOf("loaded") < listener.calls.size() - 2);
    }

    @Test
    public void aFailedCaptureGivesTheServersMessage() throws Exception {
        FaceLivenessResult result = capture(false, false);
        assertEquals("error", listener.last());
        // A picture without a face still yields a token, which the streaming server marks as
        // failed.
        assertEquals(false, streaming.verdict(result.getToken()));
        assertEquals("The capture did not pass the liveness check", result.getErrorMessage());
    }

    @Test
    public void closingTheCaptureCancelsWithTheToken() throws Exception {
        FaceLivenessResult result = capture(true, true);
        assertEquals("cancel", listener.last());
        assertNotNull(result.getToken());
    }

    @Test
    public void refusedAuthorizationGivesServerReasonWithStatus() throws Exception {
        // This token differs from the one the API server was started with, so authorisation is
        // refused.
        new FaceLiveness.Builder("other-token").build().startSDK(app, "client", listener);
        ServerReason reason = (ServerReason) listener.await().getSdkFailure();
        assertEquals(401, reason.getStatusCode());
        assertEquals("Invalid authorization", reason.getMessage());
        assertEquals(List.of("loading", "loaded", "error"), listener.calls);
    }

    @Test
    public void networkDownGivesNetworkReason() throws Exception {
        // Binding port 0 picks a free loopback port. Closing the socket at the end of the try
        // leaves nothing listening there, so connecting to it fails.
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
        // With the loading screen on, the listener gets no loading or loaded calls. A
        // LoadingActivity is started instead, and the test builds it as the host would.
        new FaceLiveness.Builder("other-token").setLoadingScreen(true).build().startSDK(app, "client", listener);
        ActivityController<LoadingActivity> loading =
                Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(loading.get().isFinishing());
        listener.await();
        // When the run ends, the SDK starts LoadingActivity again with a closing intent.
        // Delivering that intent to the open screen as a new intent finishes it.
        Intent close = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), close.getComponent().getClassName());
        loading.newIntent(close);
        assertTrue(loading.get().isFinishing());
        assertEquals(List.of("error"), listener.calls);
    }

    /** Runs startSDK as the host does: builds the capture screen it starts, and presses close once connected. */
    private FaceLivenessResult capture(boolean face, boolean close) throws Exception {
        // Tells the camera which picture file to serve for this run.
        System.setProperty("jallelor.camera.image", FacePictures.write(face));
        builder.build().startSDK(app, "client", listener);
        Intent launch;
        // Waits for the launch intent, polling every 20 ms, with no time limit of its own.
        while ((launch = shadowOf(app).getNextStartedActivity()) == null) {
            Thread.sleep(20);
        }
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, launch).setup().get();
        long deadline = System.currentTimeMillis() + 30_000;
        // Waits up to 30 s for a result, 20 ms at a time. Each pass idles the main looper so work
        // posted there runs. In close mode it presses close once loaded has been seen, again on
        // every pass until the run ends.
        while (!listener.done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            if (close && listener.calls.contains("loaded")) {
                screen.findViewById(com.jallelor.sdk.R.id.jallelor__closeButtonImageView).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the deadline passed without a result, await() gives the latch up to 30 s more before
        // failing.
        return listener.await();
    }

    /** Records the callbacks in order; the run's one result ends the wait. */
    static class Recorder implements VerifyLivenessListener {
        /**
         * Synchronized because callbacks can arrive off the test thread while the test reads the
         * list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(1);
        private FaceLivenessResult result;

        @Override public void onLoading() { calls.add("loading"); }
        @Override public void onLoaded() { calls.add("loaded"); }
        @Override public void onSuccess(FaceLivenessResult r) { end("success", r); }
        @Override public void onError(FaceLivenessResult r) { end("error", r); }
        @Override public void onCancel(FaceLivenessResult r) { end("cancel", r); }

        private void end(String call, FaceLivenessResult r) {
            // The result is stored before the latch opens, so a thread returning from await() sees
            // it.
            result = r;
            calls.add(call);
            done.countDown();
        }

        String last() {
            return calls.get(calls.size() - 1);
        }

        FaceLivenessResult await() throws InterruptedException {
            assertTrue("no result", done.await(30, TimeUnit.SECONDS));
            return result;
        }
    }
}
