/*
 * Static attestation settings shared across the SDK: a platform string, version 0, a token slot
 * and an HMAC secret chosen per server stage.
 */
package com.dorlemex.documentdetector.controller.attestation;

import com.dorlemex.documentdetector.controller.server.api.Stage;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

public class AttestationInfo {

    public final static String platform = Deobfuscator$DocumentDetector$Release.getString(-11582746338136L);
    public static final int attestationVersion = 0;
    /**
     * Holds null until some code assigns it; it is static and shared by every reader.
     */
    public static String token;


    public static String getHmacSecret(Stage stage) {
        // PROD and BETA each get their own string; every other Stage value takes the default
        // branch.
        switch (stage) {
            case PROD:
                return Deobfuscator$DocumentDetector$Release.getString(-10642148500312L);
            case BETA:
                return Deobfuscator$DocumentDetector$Release.getString(-10955681112920L);
            default:
                return Deobfuscator$DocumentDetector$Release.getString(-11269213725528L);
        }
    }
}
