/*
 * Describes one capture step: a Document plus the label, audio, illustration and three mask
 * resource ids shown for it, each defaulting to the value the Document supplies. Constructors copy
 * those defaults, setters override single values and return this for chaining, and setMask also
 * marks the step as used.
 */
package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentDetectorStep implements Serializable {

    @SerializedName("document") private Document document;
    @SerializedName("whiteMask") private int whiteMask;
    @SerializedName("redMask") private int redMask;
    @SerializedName("greenMask") private int greenMask;
    @SerializedName("illustration") private int illustration;
    @SerializedName("stepLabel") private int stepLabel;
    @SerializedName("stepAudio") private int stepAudio;
    /**
     * Starts false; only setMask sets it to true, and nothing here resets it.
     */
    @SerializedName("used") private boolean used = false;

    @Deprecated
    public DocumentDetectorStep(final Document document, final Integer stepLabel, final Integer illustration, final Integer stepAudio, final Integer whiteMask, final Integer redMask, final Integer greenMask) {
        // Each null argument falls back to the Document's getter, which is called only in that
        // case: with null stepLabel and the other values set, only document.getStepLabel() is
        // read, so document may be null only when all six Integers are non-null.
        this.stepLabel = stepLabel != null ? stepLabel : document.getStepLabel();
        this.stepAudio = stepAudio != null ? stepAudio : document.getAudio();
        this.document = document;
        this.illustration = illustration != null ? illustration : document.getIllustration();
        this.whiteMask = whiteMask != null ? whiteMask : document.getWhiteMaskResId();
        this.redMask = redMask != null ? redMask : document.getRedMaskResId();
        this.greenMask = greenMask != null ? greenMask : document.getGreenMaskResId();
    }

    public Document getDocument() {
        return this.document;
    }

    public int getGreenMask() {
        return this.greenMask;
    }

    public int getIllustration() {
        return this.illustration;
    }

    public int getRedMask() {
        return this.redMask;
    }

    public int getStepAudio() {
        return this.stepAudio;
    }

    public int getStepLabel() {
        return this.stepLabel;
    }

    public int getWhiteMask() {
        return this.whiteMask;
    }

    public boolean isUsed() {
        return this.used;
    }

    public DocumentDetectorStep setIllustration(final int illustration) {
        this.illustration = illustration;
        return this;
    }

    /**
     * Arguments run white, green, red, unlike the Builder's setMask, which takes green, white,
     * red; the step is flagged as used even when all three are null and no mask changes.
     */
    public DocumentDetectorStep setMask(final Integer whiteMask, final Integer greenMask, final Integer redMask) {
        if (whiteMask != null)
            this.whiteMask = whiteMask;

        if (greenMask != null)
            this.greenMask = greenMask;

        if (redMask != null)
            this.redMask = redMask;

        this.used = true;
        return this;
    }

    public DocumentDetectorStep setStepAudio(final int stepAudio) {
        this.stepAudio = stepAudio;
        return this;
    }

    public DocumentDetectorStep setStepLabel(final int stepLabel) {
        this.stepLabel = stepLabel;
        return this;
    }

    /**
     * Copies all six values from document, so a null document throws NullPointerException at the
     * first getter.
     */
    public DocumentDetectorStep(final Document document) {
        this.document = document;
        this.stepLabel = document.getStepLabel();
        this.stepAudio = document.getAudio();
        this.illustration = document.getIllustration();
        this.whiteMask = document.getWhiteMaskResId();
        this.redMask = document.getRedMaskResId();
        this.greenMask = document.getGreenMaskResId();
    }
}
