package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

/**
 * The details of an analytics event; each event has its own subclass.
 */
public class EventOtherInfo {
}
