/*
 * Drives DorleMexModule end to end. Each test calls documentDetector as JS would, runs the
 * detector screen it starts through CaptureRun, feeds that screen's result back to MainActivity
 * and checks the JS event that follows. Setup starts a DocumentApiServer built with "mobile-token"
 * and points the detector at it and at a photo file through system properties. Teardown clears
 * those properties and the rooted flag, since both outlive a single test. A JS event handler
 * collects the event names and the last payload, so tests read them after their captures.
 */
package com.calrilia.deliveryman.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.calrilia.deliveryman.MainActivity;
import com.calrilia.deliveryman.MainApplication;
import com.calrilia.deliveryman.R;
import com.dorlemex.documentdetector.CaptureRun;
import com.dorlemex.documentdetector.Photos;
import com.dorlemex.documentdetector.ShadowRootBeer;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import servers.DocumentApiServer;

/** JS calls DorleMex.documentDetector; the capture runs on the camera stand-in against the document API replacement. */
@RunWith(RobolectricTestRunner.class)
public class DorleMexModuleTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private DocumentApiServer api;
    private MainActivity main;
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced on every event, so after several captures it holds only the last event's data; it
     * is null when that event carried none.
     */
    private Map<String, Object> payload;

    @Before
    public void startApp() throws Exception {
        api = new DocumentApiServer("mobile-token");
        System.setProperty("documentdetector.api.url", api.url());
        // Photos.write with true gives a photo that passes the quality check of more than 1.8
        // asserted below.
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, Photos.write(folder.newFile("document.jpg"), true).getPath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext react = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // Records every event the module sends to JS, in order; the map is converted to a HashMap
        // so tests can read nested values such as the captures list.
        react.setJSEventHandler((name, data) -> {
            events.add(name);
            payload = data == null ? null : ((WritableNativeMap) data).toHashMap();
        });
    }

    @After
    public void stop() {
        ShadowRootBeer.rooted = false;
        api.stop();
        System.clearProperty("documentdetector.api.url");
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY);
    }

    /** Plays JS: calls the module, runs the screen that it starts, and hands its result back. */
    private CaptureRun capture(String token, String documentType, boolean close) throws Exception {
        ReactContext react = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // The module is expected to start the detector for result from MainActivity;
        // getNextStartedActivityForResult takes that intent, so each capture call consumes exactly
        // one started activity.
        react.getNativeModule(DorleMexModule.class).documentDetector(token, documentType);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        CaptureRun run = new CaptureRun(started.intent);
        // Clicking close before the run lets the screen finish without a capture, which is how the
        // cancel path is reached.
        if (close) run.activity.findViewById(com.dorlemex.documentdetector.R.id.bClose).performClick();
        run.toTheEnd();
        // Hands the finished screen's result code and intent back to MainActivity as its activity
        // result, which is what makes the module emit its JS event.
        shadowOf(main).receiveResult(started.intent, shadowOf(run.activity).getResultCode(), shadowOf(run.activity).getResultIntent());
        // Destroying the controller releases this screen before the next capture in the same test
        // starts another one.
        run.controller.destroy();
        return run;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> captures() {
        return (List<Map<String, Object>>) payload.get("captures");
    }

    @Test
    public void rgGivesBothSidesTheTypeAndTheTrackingId() throws Exception {
        capture("mobile-token", "RG", false);

        assertEquals(List.of("DocumentDetector_Success"), events);
        assertEquals("RG", payload.get("type"));
        assertFalse(api.tracking((String) payload.get("trackingId")).isEmpty());
        // RG runs two steps, so two captures come back, front first.
        assertEquals(2, captures().size());
        assertEquals("RG: front", captures().get(0).get("label"));
        assertEquals("RG: back", captures().get(1).get("label"));
        for (Map<String, Object> capture : captures()) {
            assertTrue((Double) capture.get("quality") > 1.8);
            assertTrue(((String) capture.get("imageUrl")).startsWith(api.url()));
        }
    }

    @Test
    public void cnhFullHasItsOwnMessagesAndMaskAndAnUnknownTypeRunsOthers() throws Exception {
        CaptureRun cnh = capture("mobile-token", "CNH_FULL", false);
        assertEquals(List.of(main.getString(R.string.document_popup_subtitle_CNH_full_message)), cnh.popups);
        ImageView mask = cnh.activity.findViewById(com.dorlemex.documentdetector.R.id.ivMask);
        assertEquals(R.drawable.document_success_mask, shadowOf(mask.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.document_popup_title_CNH_full), captures().get(0).get("label"));
        // The reported type is CNH even though the call asked for CNH_FULL.
        assertEquals("CNH", payload.get("type"));

        // Passport is reported as OTHERS with a single capture; events is never cleared between
        // captures, so this run appends a second success event.
        capture("mobile-token", "Passport", false);
        assertEquals("OTHERS", payload.get("type"));
        assertEquals(1, captures().size());
        assertEquals(List.of("DocumentDetector_Success", "DocumentDetector_Success"), events);
    }

    @Test
    public void leavingCancelsAndARefusedTokenOrNoServerIsAnError() throws Exception {
        capture("mobile-token", "RG", true);
        assertEquals(List.of("DocumentDetector_Cancel"), events);
        assertNull(payload);

        // events.get(1) and events.get(2) index into the list that grows by one event with each of
        // the three captures in this test.
        capture("unknown-token", "RG", false);
        assertEquals("DocumentDetector_Error", events.get(1));
        assertEquals("InvalidTokenReason", payload.get("type"));
        assertEquals("Invalid token", payload.get("message"));

        // With the server stopped, the same valid token now fails as a network error instead of a
        // token error.
        api.stop();
        capture("mobile-token", "RG", false);
        assertEquals("DocumentDetector_Error", events.get(2));
        assertEquals("NetworkReason", payload.get("type"));
    }

    @Test
    public void aRootedDeviceIsRefused() throws Exception {
        // The flag is static on ShadowRootBeer, so stop() resets it after every test.
        ShadowRootBeer.rooted = true;
        capture("mobile-token", "RG", false);

        assertEquals(List.of("DocumentDetector_Error"), events);
        assertEquals("SecurityReason", payload.get("type"));
        assertEquals(main.getString(com.dorlemex.documentdetector.R.string.error_200_message), payload.get("message"));
    }
}
