/*
 * Request body that wraps one image string as a files array with a single entry, and the service
 * names as the template.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionParam {

    @SerializedName("files")
    FileParam[] files;
    @SerializedName("template")
    TemplateParam template;

    public TransactionParam(String image, ArrayList<String> imageQualityServiceList) {
        // Each request carries exactly one file entry, whatever else the caller holds.
        files = new FileParam[1];
        files[0] = new FileParam(image);
        template = new TemplateParam(imageQualityServiceList);
    }

}
