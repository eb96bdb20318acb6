package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

/**
 * PreviewRejected on the preview screen; the event carries no details.
 */
public class PreviewRejectedEvent extends EventOtherInfo {
}
