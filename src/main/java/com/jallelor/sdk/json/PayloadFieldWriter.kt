package com.jallelor.sdk.json

import com.jallelor.sdk.capture.SdkPayload
import org.json.JSONObject

object PayloadFieldWriter {
    /**
     * Copies each field of the payload's JSON object into [json], over a field of the same name.
     * A payload that is not a JSON object throws JSONException.
     */
    fun writeFields(json: JSONObject, payload: SdkPayload) {
        val fields = JSONObject(String(payload.bytes, Charsets.UTF_8))
        for (key in fields.keys()) {
            json.put(key, fields.get(key))
        }
    }
}
