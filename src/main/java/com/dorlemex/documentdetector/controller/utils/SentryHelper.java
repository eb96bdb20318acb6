/*
 * Starts Sentry with a release name of name@version, the host package name as the user id, the
 * tracking id as a context and an optional PersonId tag, then records an SDKStart breadcrumb.
 * finish records an SDKFinish breadcrumb. The beforeSend filter uses these two markers to drop
 * error and fatal events that come after the SDK finished.
 */
package com.dorlemex.documentdetector.controller.utils;

import android.content.Context;

import io.sentry.Breadcrumb;
import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

public abstract class SentryHelper {
    public static void start(Context context, String name, String version, String trackingId, String personId) {
        Sentry.OptionsConfiguration<SentryAndroidOptions> optionsConfiguration = options -> {
            options.setRelease(name + "@" + version);
            // The static filter field is initialised when the class loads, so it is already set
            // when this lambda runs.
            options.setBeforeSend(beforeSend);
        };

        SentryAndroid.init(context, optionsConfiguration);

        User user = new User();
        user.setId(context.getPackageName());
        Sentry.setUser(user);

        Sentry.configureScope((Scope scope) -> {
            scope.setContexts("Tracking id", trackingId);
            if (personId != null) {
                scope.setTag("PersonId", personId);
            }
        });

        Sentry.addBreadcrumb(name, "SDKStart");
    }

    public static void finish(String name) {
        Sentry.addBreadcrumb(name, "SDKFinish");
    }

    // Drops errors raised after the SDK has finished
    private static SentryOptions.BeforeSendCallback beforeSend = (SentryEvent event, Object hint) -> {
        // Walks breadcrumbs from newest to oldest and stops at the first SDK marker: SDKFinish
        // drops the event, SDKStart keeps it, and with no marker the event is kept. Events below
        // ERROR always pass.
        if (event.getLevel() == SentryLevel.FATAL || event.getLevel() == SentryLevel.ERROR) {
            boolean sdkFinishEvent = false;
            int lastBreadcrumbIndex = event.getBreadcrumbs().size() - 1;
            for (int i = lastBreadcrumbIndex; i >= 0; i--) {
                Breadcrumb breadcrumb = event.getBreadcrumbs().get(i);
                if (breadcrumb.getCategory() != null && (breadcrumb.getCategory().equals("SDKFinish") || breadcrumb.getCategory().equals("SDKStart"))) {
                    sdkFinishEvent = breadcrumb.getCategory().equals("SDKFinish");
                    break;
                }
            }

            return sdkFinishEvent ? null : event;
        }
        return event;
    };
}
