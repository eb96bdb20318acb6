/*
 * Holds one stage's settings as immutable values. The constructor or Gson (by the serialized
 * names) fills them, and the getters only read them back.
 */
package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stage of a step's capture. A stage lasts durationMillis (null: until the photo is taken), then
 * the next stage starts.
 */
public class CaptureStage implements Serializable {
    /**
     * Boxed so it can be null. Gson leaves a field unset when its key is absent, so a JSON without
     * durationMillis also yields null, the open-ended stage.
     */
    @SerializedName("durationMillis") private final Long durationMillis;
    @SerializedName("wantSensorCheck") private final boolean wantSensorCheck;
    @SerializedName("qualitySettings") private final QualitySettings qualitySettings;
    @SerializedName("detectionSettings") private final DetectionSettings detectionSettings;
    @SerializedName("captureMode") private final CaptureMode captureMode;

    /**
     * Java serialization of a stage also writes the three nested settings objects, so each must be
     * Serializable or writing throws NotSerializableException.
     */
    public CaptureStage(final Long durationMillis, final boolean wantSensorCheck, final QualitySettings qualitySettings,
                        final DetectionSettings detectionSettings, final CaptureMode captureMode) {
        this.durationMillis = durationMillis;
        this.wantSensorCheck = wantSensorCheck;
        this.qualitySettings = qualitySettings;
        this.detectionSettings = detectionSettings;
        this.captureMode = captureMode;
    }

    public Long getDurationMillis() {
        return this.durationMillis;
    }

    public boolean isWantSensorCheck() {
        return this.wantSensorCheck;
    }

    public QualitySettings getQualitySettings() {
        return this.qualitySettings;
    }

    public DetectionSettings getDetectionSettings() {
        return this.detectionSettings;
    }

    public CaptureMode getCaptureMode() {
        return this.captureMode;
    }
}
