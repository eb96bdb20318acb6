package com.ixritro.facelivenessiproov.server.models.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Gson model of an error body.
 */
public class ServerUnsuccessful {
    @SerializedName("message")
    private String message;

    /**
     * A null, empty or non-JSON body, or a read error, gives an instance whose message is null.
     */
    public static ServerUnsuccessful createFromJSON(ResponseBody responseBody) {
        if (responseBody != null) {
            try {
                ServerUnsuccessful parsed = new Gson().fromJson(responseBody.string(), ServerUnsuccessful.class);
                if (parsed != null) {
                    return parsed;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return new ServerUnsuccessful();
    }

    public String getMessage() {
        return message;
    }
}
