/*
 * Declares one PUT that uploads an image body to a URL chosen at call time, with the content type
 * passed in as a header. All three interceptor flags return true.
 */
package com.dorlemex.documentdetector.controller.server.api;

import com.dorlemex.documentdetector.controller.server.api.protocols.RequestInterface;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public class GenericApi extends Api {

    @Override
    public String getBaseUrl(Stage stage) {
        // The same stored URL is returned for every stage; the stage argument is ignored.
        return Deobfuscator$DocumentDetector$Release.getString(-4590539580248L);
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

    public interface GenericRequest extends RequestInterface {
        @PUT
        Call<Void> uploadImage(@Header("Content-Type") String contentType, @Url String url, @Body RequestBody image);
    }

}
