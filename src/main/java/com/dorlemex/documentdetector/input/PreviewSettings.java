/*
 * Holds the preview screen's switch and texts. show is fixed by the constructor, while the four
 * string resource ids start at SDK defaults and change through chaining setters that return this.
 * Each getter resolves its id with the given Context when called.
 */
package com.dorlemex.documentdetector.input;

import android.content.Context;

import com.dorlemex.documentdetector.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether each photo is shown for accept or retake before its upload, and the texts of that screen
 * (string resource ids).
 */
public class PreviewSettings implements Serializable {
    /**
     * Final and set only by the constructor, so whether the preview shows cannot change after the
     * object is made.
     */
    @SerializedName("show") private final boolean show;
    @SerializedName("title") private int title = R.string.detector_preview_title;
    @SerializedName("subtitle") private int subtitle = R.string.detector_preview_subtitle;
    @SerializedName("confirmLabel") private int confirmLabel = R.string.detector_preview_confirm;
    @SerializedName("retryLabel") private int retryLabel = R.string.detector_preview_retry;

    public PreviewSettings(final boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return this.show;
    }

    /**
     * The id is stored unchecked. An id with no string resource fails only later, when getTitle
     * calls Context.getString.
     */
    public PreviewSettings setTitle(final int title) {
        this.title = title;
        return this;
    }

    public PreviewSettings setSubtitle(final int subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PreviewSettings setConfirmLabel(final int confirmLabel) {
        this.confirmLabel = confirmLabel;
        return this;
    }

    public PreviewSettings setRetryLabel(final int retryLabel) {
        this.retryLabel = retryLabel;
        return this;
    }

    /**
     * Resolved on each call, so the text follows the context's current locale.
     */
    public String getTitle(final Context context) {
        return context.getString(this.title);
    }

    public String getSubtitle(final Context context) {
        return context.getString(this.subtitle);
    }

    public String getConfirmLabel(final Context context) {
        return context.getString(this.confirmLabel);
    }

    public String getRetryLabel(final Context context) {
        return context.getString(this.retryLabel);
    }
}
