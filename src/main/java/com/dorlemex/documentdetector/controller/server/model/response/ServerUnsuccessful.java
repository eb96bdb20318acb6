package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ServerUnsuccessful {

    @SerializedName("message")
    private String message;

    public ServerUnsuccessful(String message) {
        this.message = message;
    }

    /**
     * A null, empty or non-JSON body, or a read error, produces an instance whose message is null.
     */
    public static ServerUnsuccessful createFromJSON(ResponseBody responseBody) {
        if (responseBody != null) {
            try {
                // string() reads the whole body and closes it, so the body can't be read again
                // afterwards.
                String json = responseBody.string();
                // An empty body makes Gson return null, and text that isn't JSON throws.
                ServerUnsuccessful parsed = new Gson().fromJson(json, ServerUnsuccessful.class);
                if (parsed != null) return parsed;
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return new ServerUnsuccessful();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Gson uses this no-arg constructor when it deserializes.
     */
    public ServerUnsuccessful() {}
}
