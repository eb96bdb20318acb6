/*
 * Package-private holder that TransactionParam fills with service names. Gson writes it as a
 * "services" array in the list's order.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class TemplateParam {

    @SerializedName("services")
    ArrayList<String> services;

    public TemplateParam(ArrayList<String> services) {
        this.services = services;
    }

}
