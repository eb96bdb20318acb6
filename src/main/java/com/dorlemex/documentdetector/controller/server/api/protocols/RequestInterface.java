package com.dorlemex.documentdetector.controller.server.api.protocols;

/**
 * Marks the Retrofit interfaces that {@link com.dorlemex.documentdetector.controller.server.Server} serves.
 */
public interface RequestInterface {
}
