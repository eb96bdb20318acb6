/*
 * Two static helpers: one computes a lowercase hex HMAC of a string with a given algorithm and
 * secret, and one reads an OkHttp RequestBody into a UTF-8 string that can then be passed to the
 * first.
 */
package com.dorlemex.documentdetector.controller.security;

import com.google.android.gms.common.util.Hex;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.RequestBody;

import okio.Buffer;

public class HmacHelper {
    public static final String SHA256 = Deobfuscator$DocumentDetector$Release.getString(-2249782403928L);

    public static String encodeToHMAC(String algorithm, String secret, String data) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so equal
        // strings give equal MACs across devices.
        SecretKeySpec secSpec = new SecretKeySpec(secret.getBytes(), algorithm);
        mac.init(secSpec);
        // doFinal returns the raw MAC bytes, for example 32 bytes for HmacSHA256, which become 64
        // lowercase hex characters.
        return Hex.bytesToStringLowercase(mac.doFinal(data.getBytes()));
    }

    public static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
            return Deobfuscator$DocumentDetector$Release.getString(-2245487436632L);
        } catch (final Exception e) {
            return e.getMessage();
        }
    }
}
