package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

/**
 * PreviewStarted on the preview screen; the event carries no details.
 */
public class PreviewStartedEvent extends EventOtherInfo {
}
