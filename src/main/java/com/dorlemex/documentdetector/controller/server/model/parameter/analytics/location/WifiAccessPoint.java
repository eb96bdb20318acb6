package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.location;

/**
 * A Wi-Fi access point seen by the device; nothing fills one yet.
 */
public class WifiAccessPoint {
}
