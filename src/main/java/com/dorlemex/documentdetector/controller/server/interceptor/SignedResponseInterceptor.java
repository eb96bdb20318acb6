/*
 * Unwraps signed responses when the request URL carries a query flag that parses as true. For a
 * successful response with a body, the body text is split on a stored separator. With exactly
 * three parts, the middle part is decoded from URL-safe Base64 into a JSON object, the full signed
 * text is added to it under a stored key, and the result becomes the new body. Otherwise, or if
 * the payload is not a JSON object, an INTERCEPTOR_FAILURE event is logged and the original text
 * is put back as the body.
 */
package com.dorlemex.documentdetector.controller.server.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.InterceptorFailure;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String responseVerification = chain.request().url().queryParameter(Deobfuscator$DocumentDetector$Release.getString(-5780245521240L));
        // A missing parameter means no verification. parseBoolean is true only for "true" in any
        // letter case, so a value such as "1" also skips it.
        responseVerification = (responseVerification == null) ? "false" : responseVerification;
        boolean verify = Boolean.parseBoolean(responseVerification);

        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Error responses and responses without a body are returned before the body is read.
        if (!response.isSuccessful() || !verify || body == null) return response;

        Response.Builder newResponse = response.newBuilder();

        String contentType = response.header(Deobfuscator$DocumentDetector$Release.getString(-5861849899864L));
        // A missing or empty Content-Type header falls back to a stored default string.
        contentType = (contentType == null || TextUtils.isEmpty(contentType)) ? Deobfuscator$DocumentDetector$Release.getString(-5917684474712L) : contentType;

        // string() consumes the body stream, so every later path builds a new body from
        // responseBody instead of returning the response as is.
        String responseBody = body.string();
        String[] split = responseBody.split(Deobfuscator$DocumentDetector$Release.getString(-5990698918744L));

        // The signed body has three parts; the middle one is the Base64 payload
        if (split.length != 3) {
            Analytics.logEvent(Event.INTERCEPTOR_FAILURE, new InterceptorFailure(responseBody));
            // The unparsed text keeps the original body's media type.
            return newResponse.body(ResponseBody.create(responseBody, body.contentType())).build();
        }

        String payload = split[1];
        // An invalid Base64 payload makes decode throw IllegalArgumentException, which is not
        // caught here and leaves intercept.
        String payloadDecoded = new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8);
        try {
            // JSONException covers a payload that is not a JSON object. For example, a decoded
            // array or plain text goes to the failure branch below.
            final JSONObject jsonObject = new JSONObject(payloadDecoded);
            jsonObject.put(Deobfuscator$DocumentDetector$Release.getString(-6003583820632L), responseBody);
            // The new body uses the header-derived content type rather than body.contentType().
            newResponse.body(ResponseBody.create(jsonObject.toString(), MediaType.parse(contentType)));
            return newResponse.build();
        } catch (JSONException e) {
            Analytics.logEvent(Event.INTERCEPTOR_FAILURE, new InterceptorFailure(responseBody));
            return newResponse.body(ResponseBody.create(responseBody, body.contentType())).build();
        }
    }
}
