/*
 * Process-wide session values; createId replaces sessionId with a new random UUID string.
 */
package com.dorlemex.documentdetector.controller.utils;

import java.util.UUID;

public class Session {
    public static String sessionId;
    public static String customerHash;

    public static void createId() {
        sessionId = UUID.randomUUID().toString();
    }

}
