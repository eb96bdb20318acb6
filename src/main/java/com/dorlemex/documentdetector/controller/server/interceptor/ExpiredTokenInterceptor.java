/*
 * Renews the attestation token when a call returns HTTP 403, then sends the call again with the
 * new token. The first response is returned as is for any other status code. It is also returned
 * when DocumentDetectorController.server is null, or when the attestation call fails or has no
 * body. On success the token goes into the static AttestationInfo.token and into MetadataHelper,
 * analytics record the call time and network quality, and the request is retried with the token
 * set in a header. If the path contains a stored marker, the capture is first uploaded again
 * through uploadCapture, and the retried body becomes a DocumentQualityParam built from the new
 * bucket and key.
 */
package com.dorlemex.documentdetector.controller.server.interceptor;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.R;
import com.dorlemex.documentdetector.controller.DocumentDetectorController;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.attestation.DeviceInformation;
import com.dorlemex.documentdetector.controller.camera.Capture;
import com.dorlemex.documentdetector.controller.security.Md5Helper;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.AttestationParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentQualityParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.TokenVerifiedEvent;
import com.dorlemex.documentdetector.controller.server.model.response.AttestationVerification;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;
import com.dorlemex.documentdetector.controller.server.utils.UploadHelper;
import com.dorlemex.documentdetector.controller.utils.MetadataHelper;
import com.dorlemex.documentdetector.controller.utils.NetworkInfoHelper;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.SecurityReason;
import com.google.gson.Gson;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExpiredTokenInterceptor implements Interceptor {

    /**
     * The activity supplies device information, the current capture, strings and finishSDK, while
     * detector supplies the mobile token and the upload and compression settings.
     */
    private final DocumentDetectorActivity activity;
    private final DocumentDetector detector;
    public static final String CONTENT_TYPE = Deobfuscator$DocumentDetector$Release.getString(-5733000880984L);

    public ExpiredTokenInterceptor(DocumentDetectorActivity activity, DocumentDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The call always runs once first, and this response, named email, is what every path that
        // does not retry returns.
        Response email = chain.proceed(chain.request());
        // Only 403 starts renewal, so other error codes, 401 included, come back unchanged.
        if (email.code() != 403) return email;

        Analytics.logEvent(Event.ATTESTATION_EXPIRED, null);

        // The value of this header on the outgoing request is sent along in AttestationParam and
        // may be null if the header is absent.
        String firebaseToken = chain.request().header(Deobfuscator$DocumentDetector$Release.getString(-5183245067096L));

        // The Authorization value is a stored prefix followed by the detector's mobile token.
        String authorization = Deobfuscator$DocumentDetector$Release.getString(-5243374609240L) + detector.getMobileToken();

        Object info = Utils.getDeviceInfos(new DeviceInformation(activity));

        AttestationParam attestationParam = new AttestationParam(info, firebaseToken);

        long attestationTime = System.currentTimeMillis();
        Server<MobileApi.MobileRequest> server = DocumentDetectorController.server;
        // Checked after the device info is gathered, so a null server only causes the original 403
        // response to be returned.
        if (server == null) return email;

        // execute() runs the attestation synchronously on the interceptor's thread, and an
        // IOException from it propagates out of intercept.
        retrofit2.Response<AttestationVerification> response = server.getInterface().attestation(authorization, attestationParam).execute();
        // This is the elapsed time in milliseconds, not an end timestamp: a call started at 1000
        // and done at 1350 gives 350. Both the TOKEN_VERIFIED event and the connection quality
        // rating use that number.
        long attestationEndTime = System.currentTimeMillis() - attestationTime;
        int connection = NetworkInfoHelper.getConnectionQuality(attestationEndTime);

        final AttestationVerification attestationVerification = response.body();

        if (!response.isSuccessful() || attestationVerification == null) {
            return email;
        }

        Analytics.logEvent(Event.TOKEN_VERIFIED, new TokenVerifiedEvent(attestationEndTime));
        Analytics.logEvent(Event.NETWORK_INFO, NetworkInfoHelper.getNetworkInfo(activity, connection));
        // The shared static field is updated before either retry branch, because both read the new
        // token from it.
        AttestationInfo.token = attestationVerification.getAttestation();
        MetadataHelper.setToken(AttestationInfo.token);

        Request currentRequest = email.request();
        String endPoint = currentRequest.url().url().getPath();

        // The 403 response is closed after its request is read and before any further
        // chain.proceed, because OkHttp will not start a new exchange while the previous response
        // is still open.
        email.close();

        // The capture is uploaded again so the quality check is retried with fresh upload links
        if (endPoint.contains(Deobfuscator$DocumentDetector$Release.getString(-5277734347608L))) {
            // If the upload or the body building throws, the exception is only printed and control
            // falls through to the plain retry below with the original body.
            try {
                ImageUploadParam imageUploadParam = uploadCapture();
                DocumentQualityParam imageParam = new DocumentQualityParam(imageUploadParam.getBucket(), imageUploadParam.getKey());
                Request.Builder builder = chain.request().newBuilder();
                // header() replaces any existing value of that name rather than adding a second
                // one.
                builder.header(Deobfuscator$DocumentDetector$Release.getString(-5316389053272L), AttestationInfo.token);
                RequestBody body = RequestBody.create(new Gson().toJson(imageParam), MediaType.parse(Deobfuscator$DocumentDetector$Release.getString(-5376518595416L)));
                // The original HTTP method is kept, and only the body is swapped for the JSON of
                // the new bucket and key.
                builder.method(currentRequest.method(), body);
                return chain.proceed(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every other endpoint, and the fallback after a failed re-upload, is retried with its
        // original body and with the new token replacing the header.
        final String DESCRIPTOR = Deobfuscator$DocumentDetector$Release.getString(-5513957548888L);
        return chain.proceed(chain.request().newBuilder().header(DESCRIPTOR, AttestationInfo.token).build());

    }

    /**
     * Gets fresh upload links and checks that the capture file still matches its recorded MD5
     * hash. It then writes EXIF metadata if uploads are disabled in settings, and uploads the
     * file. The links are returned so the caller can use their bucket and key.
     */
    private ImageUploadParam uploadCapture() throws Exception {
        ImageUploadParam uploadListener = UploadHelper.getUploadUrl(Deobfuscator$DocumentDetector$Release.getString(-5574087091032L), DocumentDetectorController.server);

        Capture capture = activity.getSdkController().getCapture();

        // A hash mismatch ends the SDK with SecurityReason code 900 and also throws, which
        // intercept catches before falling back to the plain retry.
        if (!Md5Helper.compareFileHash(capture.getPath(), capture.getMd5Hash())) {
            activity.finishSDK(new DocumentDetectorResult(new SecurityReason(activity.getString(R.string.error_900_message), 900)), null);
            throw new SecurityException(activity.getString(R.string.error_900_message));
        }
        if (!detector.getUploadSettings().isEnable()) {
            MetadataHelper.addExifMetadataInFile(new File(capture.getPath()), activity);
        }

        try {
            // Compression applies only when the settings enable it and the file extension differs
            // from a stored string, so a matching extension is uploaded as is.
            if (detector.getUploadSettings().isCompress() && !capture.getFileExtension().equals(Deobfuscator$DocumentDetector$Release.getString(-5621331731288L))) {
                UploadHelper.uploadCompressed(detector.getCompressQuality(), capture.getPath(), uploadListener.getPutUrl(), detector, activity, Deobfuscator$DocumentDetector$Release.getString(-5685756240728L));
            } else {
                UploadHelper.upload(capture.getPath(), uploadListener.getPutUrl(), detector, activity, Deobfuscator$DocumentDetector$Release.getString(-5638511600472L));
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            throw e;
        }

        return uploadListener;
    }
}
