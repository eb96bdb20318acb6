/*
 * Holds the capture screen's texts as string resource ids. Each field starts at the SDK default
 * and is changed by a fluent setter that returns this, so calls chain. Text is looked up only when
 * a getter is called with a Context, so the current locale applies at display time. Wrong-document
 * messages go into an EnumMap keyed by Document, through one private helper that the per-document
 * setters share.
 */
package com.dorlemex.documentdetector.input;

import android.content.Context;

import com.dorlemex.documentdetector.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.EnumMap;

/**
 * The texts that the capture screen shows, as string resource ids. Each has the SDK's own default.
 */
public class MessageSettings implements Serializable {
    /**
     * Gson builds this class through its implicit no-argument constructor. The initializers
     * therefore run first, and a JSON that omits a key keeps that text's default.
     */
    @SerializedName("popupDocumentSubtitleMessage") private int popupDocumentSubtitleMessage = R.string.detector_popup_subtitle_message;
    @SerializedName("fitTheDocumentMessage") private int fitTheDocumentMessage = R.string.detector_fit_the_document_message;
    @SerializedName("holdItMessage") private int holdItMessage = R.string.detector_hold_it_message;
    @SerializedName("verifyingQualityMessage") private int verifyingQualityMessage = R.string.detector_verifying_quality_message;
    @SerializedName("lowQualityDocumentMessage") private int lowQualityDocumentMessage = R.string.detector_low_quality_message;
    @SerializedName("uploadingImageMessage") private int uploadingImageMessage = R.string.detector_uploading_image_message;
    /**
     * The flag and its message are written together by setShowOpenDocumentErrorMessage.
     * openDocumentErrorMessage has no initializer and stays 0 until that call.
     */
    @SerializedName("showOpenDocumentErrorMessage") private boolean showOpenDocumentErrorMessage = false;
    @SerializedName("openDocumentErrorMessage") private int openDocumentErrorMessage;
    @SerializedName("waitMessage") private int waitMessage = R.string.detector_wait_message;
    @SerializedName("sensorLuminosityMessage") private int sensorLuminosityMessage = R.string.detector_sensor_luminosity_message;
    @SerializedName("sensorOrientationMessage") private int sensorOrientationMessage = R.string.detector_sensor_orientation_message;
    @SerializedName("sensorStabilityMessage") private int sensorStabilityMessage = R.string.detector_sensor_stability_message;
    /**
     * Holds only the documents whose setter was called. EnumMap keeps keys in Document declaration
     * order, and a second call for the same document replaces its message.
     */
    @SerializedName("wrongDocumentMessages") private final EnumMap<Document, Integer> wrongDocumentMessages = new EnumMap<>(Document.class);

    /**
     * Each setter takes a string resource id and stores it unchecked. A bad id shows up only when
     * the matching getter resolves it.
     */
    public MessageSettings setPopupDocumentSubtitleMessage(final int message) {
        this.popupDocumentSubtitleMessage = message;
        return this;
    }

    public MessageSettings setFitTheDocumentMessage(final int message) {
        this.fitTheDocumentMessage = message;
        return this;
    }

    public MessageSettings setHoldItMessage(final int message) {
        this.holdItMessage = message;
        return this;
    }

    public MessageSettings setVerifyingQualityMessage(final int message) {
        this.verifyingQualityMessage = message;
        return this;
    }

    public MessageSettings setLowQualityDocumentMessage(final int message) {
        this.lowQualityDocumentMessage = message;
        return this;
    }

    public MessageSettings setUploadingImageMessage(final int message) {
        this.uploadingImageMessage = message;
        return this;
    }

    /**
     * Both values are set in one call, so turning the message off with show false still overwrites
     * the stored id with the given one.
     */
    public MessageSettings setShowOpenDocumentErrorMessage(final boolean show, final int message) {
        this.showOpenDocumentErrorMessage = show;
        this.openDocumentErrorMessage = message;
        return this;
    }

    public MessageSettings setWaitMessage(final int message) {
        this.waitMessage = message;
        return this;
    }

    public MessageSettings setSensorLuminosityMessage(final int message) {
        this.sensorLuminosityMessage = message;
        return this;
    }

    public MessageSettings setSensorOrientationMessage(final int message) {
        this.sensorOrientationMessage = message;
        return this;
    }

    public MessageSettings setSensorStabilityMessage(final int message) {
        this.sensorStabilityMessage = message;
        return this;
    }

    /**
     * The nine public setters below each fix one Document key and delegate to
     * setWrongDocumentMessage, which puts the id and returns this for chaining.
     */
    public MessageSettings setWrongDocumentMessage_RG_FRONT(final int message) {
        return setWrongDocumentMessage(Document.RG_FRONT, message);
    }

    public MessageSettings setWrongDocumentMessage_RG_BACK(final int message) {
        return setWrongDocumentMessage(Document.RG_BACK, message);
    }

    public MessageSettings setWrongDocumentMessage_RG_FULL(final int message) {
        return setWrongDocumentMessage(Document.RG_FULL, message);
    }

    public MessageSettings setWrongDocumentMessage_CNH_FRONT(final int message) {
        return setWrongDocumentMessage(Document.CNH_FRONT, message);
    }

    public MessageSettings setWrongDocumentMessage_CNH_BACK(final int message) {
        return setWrongDocumentMessage(Document.CNH_BACK, message);
    }

    public MessageSettings setWrongDocumentMessage_CNH_FULL(final int message) {
        return setWrongDocumentMessage(Document.CNH_FULL, message);
    }

    public MessageSettings setWrongDocumentMessage_CRLV(final int message) {
        return setWrongDocumentMessage(Document.CRLV, message);
    }

    public MessageSettings setWrongDocumentMessage_RNE_FRONT(final int message) {
        return setWrongDocumentMessage(Document.RNE_FRONT, message);
    }

    public MessageSettings setWrongDocumentMessage_RNE_BACK(final int message) {
        return setWrongDocumentMessage(Document.RNE_BACK, message);
    }

    /**
     * Private, so keys come only from the named setters. EnumMap.put rejects a null key, and none
     * of these callers passes one.
     */
    private MessageSettings setWrongDocumentMessage(final Document document, final int message) {
        this.wrongDocumentMessages.put(document, message);
        return this;
    }

    /**
     * Context.getString resolves the id in the context's current configuration. It throws
     * Resources.NotFoundException for an id with no string resource.
     */
    public String getPopupDocumentSubtitleMessage(final Context context) {
        return context.getString(this.popupDocumentSubtitleMessage);
    }

    public String getFitTheDocumentMessage(final Context context) {
        return context.getString(this.fitTheDocumentMessage);
    }

    public String getHoldItMessage(final Context context) {
        return context.getString(this.holdItMessage);
    }

    public String getVerifyingQualityMessage(final Context context) {
        return context.getString(this.verifyingQualityMessage);
    }

    public String getLowQualityDocumentMessage(final Context context) {
        return context.getString(this.lowQualityDocumentMessage);
    }

    public String getUploadingImageMessage(final Context context) {
        return context.getString(this.uploadingImageMessage);
    }

    public String getWaitMessage(final Context context) {
        return context.getString(this.waitMessage);
    }

    public String getSensorLuminosityMessage(final Context context) {
        return context.getString(this.sensorLuminosityMessage);
    }

    /**
     * Reads sensorOrientationMessage, the id that setSensorOrientationMessage stores.
     */
    public String geSensorOrientationMessage(final Context context) {
        return context.getString(this.sensorOrientationMessage);
    }

    public String getSensorStabilityMessage(final Context context) {
        return context.getString(this.sensorStabilityMessage);
    }
}
