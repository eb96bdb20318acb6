/*
 * Declares the analytics endpoints as a Retrofit interface and gives each stage its base URL: DEV
 * gets one stored URL string, and every other stage gets a second one. All three interceptor flags
 * return false here, while GenericApi and MobileApi return true for all of them. Neither analytics
 * call takes an Authorization header parameter.
 */
package com.dorlemex.documentdetector.controller.server.api;

import com.dorlemex.documentdetector.controller.server.api.protocols.RequestInterface;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.EventParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.TrackingIdParam;
import com.dorlemex.documentdetector.controller.server.model.response.TrackingIdResponse;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class AnalyticsApi extends Api {

    @Override
    public String getBaseUrl(Stage stage) {
        // Any stage other than DEV, BETA included, falls to the default branch.
        switch (stage){
            case DEV:
                return Deobfuscator$DocumentDetector$Release.getString(-4221172392792L);
            default:
                return Deobfuscator$DocumentDetector$Release.getString(-4414445921112L);
        }
    }

    @Override
    public boolean isExpiredTokenIntercept() {
        return false;
    }

    @Override
    public boolean isSignedResponseIntercept() {
        return false;
    }

    @Override
    public boolean isContentSignatureIntercept() {
        return false;
    }

    public interface AnalyticsRequest extends RequestInterface {
        @POST("tracking")
        Call<TrackingIdResponse> requestTrackingId(@Body TrackingIdParam userInfoParam);

        /**
         * trackingId fills the {trackingId} path segment, which Retrofit rejects if null, and the
         * Void call expects no response body.
         */
        @PATCH("tracking/{trackingId}")
        Call<Void> addEvent(@Path("trackingId") String trackingId, @Body EventParam eventParam);
    }

}
