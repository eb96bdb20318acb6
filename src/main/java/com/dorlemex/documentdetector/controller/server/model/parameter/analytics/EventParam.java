package com.dorlemex.documentdetector.controller.server.model.parameter.analytics;

import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.EventOtherInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of one analytics event: its name, when it happened and its details (may be null).
 */
public class EventParam {

    @SerializedName("event")
    private final Event event;
    @SerializedName("timestamp")
    private final long timestamp = System.currentTimeMillis();
    @SerializedName("otherInfo")
    private final EventOtherInfo otherInfo;

    public EventParam(Event event, EventOtherInfo otherInfo) {
        this.event = event;
        this.otherInfo = otherInfo;
    }
}
