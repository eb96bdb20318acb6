/*
 * OCR response whose retrievedOcr object Gson fills from the JSON. It and DocumentRetrievedOcr
 * both implement Serializable, so the pair can go through Java serialization.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.Serializable;

public class DocumentOcr implements Serializable {

    /**
     * Computed once, at class initialization, by a library lookup with a constant long key.
     */
    public static final String PARAMETER_NAME = Deobfuscator$DocumentDetector$Release.getString(-4169632785240L);

    @SerializedName("retrievedOcr")
    private DocumentRetrievedOcr retrievedOcr;

    public DocumentRetrievedOcr getRetrievedOcr() {
        return retrievedOcr;
    }
}
