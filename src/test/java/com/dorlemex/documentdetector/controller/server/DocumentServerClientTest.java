package com.dorlemex.documentdetector.controller.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.Photos;
import com.dorlemex.documentdetector.controller.DocumentDetectorController;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.attestation.DeviceInformation;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.AttestationParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentQualityParam;
import com.dorlemex.documentdetector.controller.server.model.response.DocumentQuality;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;
import com.dorlemex.documentdetector.controller.server.utils.UploadHelper;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        System.setProperty("documentdetector.api.url", api.url());
        detector = new DocumentDetector.Builder("mobile-token").setDocumentSteps(new DocumentDetectorStep(Document.RG_FRONT)).build();
        activity = Robolectric.buildActivity(DocumentDetectorActivity.class).get();
        server = new Server<>(MobileApi.MobileRequest.class, new MobileApi(), 10, null, activity, detector);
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
        ImageUploadParam links = UploadHelper.getUploadUrl("image/jpeg", server);
        assertTrue(links.getPutUrl().startsWith(api.url()));
        UploadHelper.upload(photo.getPath(), links.getPutUrl(), detector, activity, "image/jpeg");

        DocumentQuality quality = server.getInterface().verifyQuality(AttestationInfo.token, null,
                new DocumentQualityParam(links.getBucket(), links.getKey())).execute().body();
        assertTrue(quality.getImageScore() > 3);
        assertEquals("true", quality.isQualityOk());
        assertEquals(links.getPutUrl(), quality.getImageUrl());
    }

    @Test
    public void anExpiredAttestationIsRenewedAndTheRequestRetried() throws Exception {
        String expired = AttestationInfo.token;
        api.expireAttestations();

        assertNotNull(UploadHelper.getUploadUrl("image/jpeg", server));
        assertEquals(2, api.attestationCount());
        assertNotEquals(expired, AttestationInfo.token);
    }
}
