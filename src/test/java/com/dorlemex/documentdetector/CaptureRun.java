/*
 * Drives a DocumentDetectorActivity from a given intent the way a user would: it sets the activity
 * up, then repeatedly idles the main looper, accepts any popup and checks a stop condition. Tests
 * pass an optional action for each round, such as tapping capture or answering a preview. They
 * then read popups and message() to check what the screen showed.
 */
package com.dorlemex.documentdetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Runs DocumentDetectorActivity as its user would: starts each step from its popup, until it ends. */
public final class CaptureRun {
    public final ActivityController<DocumentDetectorActivity> controller;
    public final DocumentDetectorActivity activity;
    /** The subtitle of each popup shown. */
    public final List<String> popups = new ArrayList<>();

    public CaptureRun(Intent intent) {
        // setup() runs create, start and resume, so the activity may already be finishing when the
        // constructor returns, as on a failed security check.
        controller = Robolectric.buildActivity(DocumentDetectorActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Idles the main thread until done holds, running the action (null: none) between rounds. */
    public CaptureRun until(Consumer<DocumentDetectorActivity> action, Predicate<DocumentDetectorActivity> done)
            throws InterruptedException {
        // A wall-clock limit of 30 seconds, so a run that never reaches done fails with the
        // screen's current message instead of hanging.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            View start = activity.findViewById(R.id.bPopupOk);
            // Popups are answered before done is tested, so a popup shown in the final round is
            // still recorded.
            if (start != null) {
                popups.add(((TextView) activity.findViewById(R.id.tvPopupSubtitle)).getText().toString());
                start.performClick();
            }
            if (done.test(activity)) return this;
            if (action != null) action.accept(activity);
            // The short sleep lets work on other threads post its next result to the main looper
            // before the next idle.
            Thread.sleep(20);
        }
        throw new AssertionError("The capture did not get there in time; it shows: " + message());
    }

    public CaptureRun toTheEnd() throws InterruptedException {
        return until(null, DocumentDetectorActivity::isFinishing);
    }

    public String message() {
        return ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString();
    }
}
