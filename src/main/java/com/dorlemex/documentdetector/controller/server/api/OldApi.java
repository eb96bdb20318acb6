package com.dorlemex.documentdetector.controller.server.api;

/**
 * Marks the Retrofit interfaces that {@link com.dorlemex.documentdetector.controller.server.OldServer} serves.
 */
public interface OldApi {
}
