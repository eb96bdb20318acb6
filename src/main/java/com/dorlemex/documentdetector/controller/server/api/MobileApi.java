/*
 * Declares the authenticated mobile endpoints: requesting upload links, posting device attestation
 * and checking document quality. Each call takes the Authorization header as an argument from the
 * caller. getBaseUrl picks among three stored URLs, for DEV, for BETA, and for any other stage.
 * All three interceptor flags return true. ExpiredTokenInterceptor calls attestation through this
 * interface to get a new token after a 403.
 */
package com.dorlemex.documentdetector.controller.server.api;

import com.dorlemex.documentdetector.controller.server.api.protocols.RequestInterface;
import com.dorlemex.documentdetector.controller.server.model.parameter.AttestationParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentQualityParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.UploadImageParam;
import com.dorlemex.documentdetector.controller.server.model.response.AttestationVerification;
import com.dorlemex.documentdetector.controller.server.model.response.DocumentQuality;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MobileApi extends Api {

    @Override
    public String getBaseUrl(Stage stage) {
        // DEV and BETA each have their own URL, and every other stage value falls to the default.
        switch (stage){
            case DEV:
                return Deobfuscator$DocumentDetector$Release.getString(-4693618795352L);
            case BETA:
                return Deobfuscator$DocumentDetector$Release.getString(-4861122519896L);
            default:
                return Deobfuscator$DocumentDetector$Release.getString(-5032921211736L);
        }
    }

    @Override
    public boolean isExpiredTokenIntercept() {
        return true;
    }

    @Override
    public boolean isSignedResponseIntercept() {
        return true;
    }

    @Override
    public boolean isContentSignatureIntercept() {
        return true;
    }

    public interface MobileRequest extends RequestInterface {
        /**
         * ExpiredTokenInterceptor uploads the file to the put URL in the ImageUploadParam type
         * returned here, then builds a DocumentQualityParam from its bucket and key.
         */
        @POST("uploads")
        Call<ImageUploadParam> getUploadLinks(@Header("Authorization") String authorizationToken,
                                               @Body UploadImageParam imageParam);

        /**
         * ExpiredTokenInterceptor runs this call synchronously and keeps getAttestation() from the
         * body as the new token.
         */
        @POST("attestations")
        Call<AttestationVerification> attestation(@Header("Authorization") String authorizationToken,
                                                  @Body AttestationParam attestationParam);

        /**
         * getExpireIn travels as a query parameter, and Retrofit leaves a null value out of the
         * URL.
         */
        @POST("documents/quality")
        Call<DocumentQuality> verifyQuality(@Header("Authorization") String authorizationToken,
                                            @Query("getExpireIn") String getExpireIn,
                                            @Body DocumentQualityParam imageParam);
    }
}
