/*
 * Runs the document SDK's server client against a local API server that each test starts. attest()
 * points the SDK at that server through a system property, builds a detector and a client, and
 * stores the client in DocumentDetectorController's static field. It then fetches an attestation
 * token into AttestationInfo's static field, which later requests read. The tests cover the upload
 * and quality check, renewal of an expired attestation, a refused renewal, error bodies that are
 * not JSON, and the names network capabilities take when serialised.
 */
package com.dorlemex.documentdetector.controller.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkCapabilities;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.Photos;
import com.dorlemex.documentdetector.controller.DocumentDetectorController;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.attestation.DeviceInformation;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.AttestationParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentQualityParam;
import com.dorlemex.documentdetector.controller.server.model.response.DocumentQuality;
import com.dorlemex.documentdetector.controller.server.model.parameter.UploadImageParam;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;
import com.dorlemex.documentdetector.controller.server.model.response.ServerUnsuccessful;
import com.dorlemex.documentdetector.controller.server.utils.UploadHelper;
import com.dorlemex.documentdetector.controller.utils.NetworkInfoHelper;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import servers.DocumentApiServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentServerClientTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private DocumentApiServer api;
    private DocumentDetector detector;
    private DocumentDetectorActivity activity;
    private Server<MobileApi.MobileRequest> server;

    @Before
    public void attest() throws Exception {
        api = new DocumentApiServer("mobile-token");
        // Points the SDK at the local server before the client is created; stop() clears it so no
        // later test inherits the address.
        System.setProperty("documentdetector.api.url", api.url());
        detector = new DocumentDetector.Builder("mobile-token").setDocumentSteps(new DocumentDetectorStep(Document.RG_FRONT)).build();
        // The activity is built but not taken through create; it is passed to the client and used
        // for device information.
        activity = Robolectric.buildActivity(DocumentDetectorActivity.class).get();
        server = new Server<>(MobileApi.MobileRequest.class, new MobileApi(), 10, null, activity, detector);
        // The client and the token live in static fields shared by every test, and @Before
        // overwrites them so each test starts with a fresh attestation.
        DocumentDetectorController.server = server;
        AttestationInfo.token = server.getInterface().attestation(detector.getMobileToken(),
                new AttestationParam(Utils.getDeviceInfos(new DeviceInformation(activity)), null)).execute().body().getAttestation();
    }

    @After
    public void stop() {
        api.stop();
        System.clearProperty("documentdetector.api.url");
    }

    @Test
    public void uploadsThePhotoAndGetsItsQuality() throws Exception {
        File photo = Photos.write(folder.newFile("rg.jpg"), true);
        // The put URL must point back at the local server so that the upload below lands there.
        ImageUploadParam links = UploadHelper.getUploadUrl("image/jpeg", server);
        assertTrue(links.getPutUrl().startsWith(api.url()));
        UploadHelper.upload(photo.getPath(), links.getPutUrl(), detector, activity, "image/jpeg");

        // Refers to the uploaded object by the bucket and key that came with the links.
        DocumentQuality quality = server.getInterface().verifyQuality(AttestationInfo.token, null,
                new DocumentQualityParam(links.getBucket(), links.getKey())).execute().body();
        // The sharp striped photo is expected to score above 3. isQualityOk is compared with the
        // string "true", so the response carries it as text.
        assertTrue(quality.getImageScore() > 3);
        assertEquals("true", quality.isQualityOk());
        assertEquals(links.getPutUrl(), quality.getImageUrl());
    }

    @Test
    public void anExpiredAttestationIsRenewedAndTheRequestRetried() throws Exception {
        String expired = AttestationInfo.token;
        api.expireAttestations();

        assertNotNull(UploadHelper.getUploadUrl("image/jpeg", server));
        // Two attestations in all: the one from attest() and the renewal made when the expired one
        // was refused. The renewed token replaces the shared one.
        assertEquals(2, api.attestationCount());
        assertNotEquals(expired, AttestationInfo.token);
    }

    @Test
    public void aRefusedRenewalGivesBackTheOriginalRefusal() throws Exception {
        // This mobile token differs from the one the server was started with, so the server turns
        // down its renewal.
        DocumentDetector revoked = new DocumentDetector.Builder("revoked-token").setDocumentSteps(new DocumentDetectorStep(Document.RG_FRONT)).build();
        Server<MobileApi.MobileRequest> client = new Server<>(MobileApi.MobileRequest.class, new MobileApi(), 10, null, activity, revoked);
        api.expireAttestations();

        // The call goes straight through the client's interface with the expired shared token. The
        // test expects a 403 response with a non-empty body, not an exception.
        Response<ImageUploadParam> response = client.getInterface().getUploadLinks(AttestationInfo.token, new UploadImageParam("image/jpeg")).execute();
        assertEquals(403, response.code());
        assertFalse(response.errorBody().string().isEmpty());
    }

    @Test
    public void anErrorBodyThatIsNotJsonGivesNoMessage() {
        // Neither an HTML page nor an empty body reads as JSON, yet createFromJSON still returns
        // an object, with a null message.
        assertNull(ServerUnsuccessful.createFromJSON(ResponseBody.create("<html>Bad gateway</html>", MediaType.get("text/html"))).getMessage());
        assertNull(ServerUnsuccessful.createFromJSON(ResponseBody.create("", MediaType.get("application/json"))).getMessage());
    }

    @Test
    public void networkCapabilitiesAreReadUnderTheirOwnNames() {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);

        // Gson serialisation exposes the field names the capabilities are stored under, and each
        // of the three added above must read true.
        JsonObject read = new Gson().toJsonTree(NetworkInfoHelper.getCapabilities(capabilities)).getAsJsonObject();
        assertTrue(read.get("isValidated").getAsBoolean());
        assertTrue(read.get("isUnmetered").getAsBoolean());
        assertTrue(read.get("isNotSuspended").getAsBoolean());
    }
}
