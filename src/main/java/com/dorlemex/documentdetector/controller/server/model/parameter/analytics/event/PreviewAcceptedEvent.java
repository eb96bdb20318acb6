package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

/**
 * PreviewAccepted on the preview screen; the event carries no details.
 */
public class PreviewAcceptedEvent extends EventOtherInfo {
}
