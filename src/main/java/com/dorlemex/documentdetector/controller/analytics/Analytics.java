package com.dorlemex.documentdetector.controller.analytics;

import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.AnalyticsApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.EventParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.EventOtherInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends each logged event to the tracking server under the run's tracking id. Until start, and
 * after stop, events are dropped.
 */
public class Analytics {
    private static Server<AnalyticsApi.AnalyticsRequest> server;
    private static String trackingId;

    public static synchronized void start(Server<AnalyticsApi.AnalyticsRequest> analyticsServer, String id) {
        server = analyticsServer;
        trackingId = id;
    }

    public static synchronized void stop() {
        server = null;
        trackingId = null;
    }

    /**
     * Sends in the background; a failed send is not retried.
     */
    public static synchronized void logEvent(Event event, EventOtherInfo info) {
        if (server == null || trackingId == null) return;
        server.getInterface().addEvent(trackingId, new EventParam(event, info)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
