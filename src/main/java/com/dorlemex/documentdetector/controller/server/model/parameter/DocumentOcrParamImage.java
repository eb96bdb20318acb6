/*
 * Nested "images" object inside DocumentOcrParam. With Gson's default settings, a null side is
 * left out of the JSON.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class DocumentOcrParamImage {

    @SerializedName("front")
    private String front;

    @SerializedName("back")
    private String back;

    public DocumentOcrParamImage(String front, String back) {
        this.front = front;
        this.back = back;
    }
}
