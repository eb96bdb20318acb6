/*
 * Lists the documents as enum constants. Each constant's constructor binds it to a string resource
 * for its step label and a drawable for its illustration. The audio and mask getters return one
 * shared resource whatever the constant, and getType derives the kind from the constant's name.
 */
package com.dorlemex.documentdetector.input;

import com.dorlemex.documentdetector.R;

/**
 * The documents that a step can capture, each with its default label, illustration, audio and masks.
 */
public enum Document {
    CNH_FRONT(R.string.detector_step_cnh_front, R.drawable.detector_illustration_cnh),
    CNH_BACK(R.string.detector_step_cnh_back, R.drawable.detector_illustration_cnh),
    CNH_FULL(R.string.detector_step_cnh_full, R.drawable.detector_illustration_cnh),
    RG_FRONT(R.string.detector_step_rg_front, R.drawable.detector_illustration_rg),
    RG_BACK(R.string.detector_step_rg_back, R.drawable.detector_illustration_rg),
    RG_FULL(R.string.detector_step_rg_full, R.drawable.detector_illustration_rg),
    RNE_FRONT(R.string.detector_step_rne_front, R.drawable.detector_illustration_rne),
    RNE_BACK(R.string.detector_step_rne_back, R.drawable.detector_illustration_rne),
    CRLV(R.string.detector_step_crlv, R.drawable.detector_illustration_crlv),
    OTHERS(R.string.detector_step_others, R.drawable.detector_illustration_others);

    /**
     * Android resource ids: a string id for the label and a drawable id for the illustration.
     * Several constants share one drawable.
     */
    private final int stepLabel;
    private final int illustration;

    Document(final int stepLabel, final int illustration) {
        this.stepLabel = stepLabel;
        this.illustration = illustration;
    }

    public int getStepLabel() {
        return this.stepLabel;
    }

    public int getIllustration() {
        return this.illustration;
    }

    /**
     * The id does not depend on the constant: every document gets this same audio, and the three
     * mask getters below work the same way.
     */
    public int getAudio() {
        return R.raw.detector_step_audio;
    }

    public int getWhiteMaskResId() {
        return R.drawable.ic_mask_document_white;
    }

    public int getRedMaskResId() {
        return R.drawable.ic_mask_document_red;
    }

    public int getGreenMaskResId() {
        return R.drawable.ic_mask_document_green;
    }

    /**
     * The document's kind without its side: RG for RG_FRONT, RG_BACK and RG_FULL.
     */
    public String getType() {
        // Names without an underscore come back whole: CRLV gives "CRLV" and OTHERS gives
        // "OTHERS".
        return name().split("_")[0];
    }
}
