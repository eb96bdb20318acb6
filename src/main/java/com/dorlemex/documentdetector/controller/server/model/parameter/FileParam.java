/*
 * Package-private wrapper that Gson writes as a JSON object with one "data" string;
 * TransactionParam uses it for each file entry.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

class FileParam {

    @SerializedName("data")
    String data;

    public FileParam(String data) {
        this.data = data;
    }
}
