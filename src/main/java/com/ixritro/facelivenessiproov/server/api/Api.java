package com.ixritro.facelivenessiproov.server.api;

/**
 * Used as a base interface for Retrofit.
 */

public interface Api {
}
