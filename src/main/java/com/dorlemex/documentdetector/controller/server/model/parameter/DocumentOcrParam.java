/*
 * Request body for OCR that pairs a type string with the front and back images, which Gson writes
 * as a nested "images" object.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class DocumentOcrParam {

    @SerializedName("type")
    private String type;

    @SerializedName("images")
    private DocumentOcrParamImage images;

    public DocumentOcrParam(String type, DocumentOcrParamImage images) {
        this.type = type;
        this.images = images;
    }
}
