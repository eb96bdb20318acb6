/*
 * Adds a signature header to requests that carry a body. The interceptor reads the body as a
 * string, computes an HMAC over it with the stage's secret from AttestationInfo, and proceeds with
 * a copy of the request that has the header added. Requests without a body pass through unchanged.
 */
package com.dorlemex.documentdetector.controller.server.interceptor;

import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.security.HmacHelper;
import com.dorlemex.documentdetector.controller.server.Server;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ContentSignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // hmac starts as a stored default string, so if any signing step throws, the header is
        // still added, carrying that default.
        String hmac = Deobfuscator$DocumentDetector$Release.getString(-6068008330072L);
        RequestBody body = chain.request().body();
        if (body != null) {
            try {
                String secret = AttestationInfo.getHmacSecret(Server.stage);
                String bodyString = HmacHelper.bodyToString(body);
                // The first argument is another stored string given to HmacHelper, along with the
                // secret and the body text.
                hmac = HmacHelper.encodeToHMAC(Deobfuscator$DocumentDetector$Release.getString(-6072303297368L), secret, bodyString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Request newRequest = chain.request().newBuilder()
                    .addHeader(Deobfuscator$DocumentDetector$Release.getString(-6119547937624L), hmac)
                    .build();

            return chain.proceed(newRequest);
        }
        return chain.proceed(chain.request());
    }
}
