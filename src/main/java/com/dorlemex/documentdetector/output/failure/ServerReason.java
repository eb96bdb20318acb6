package com.dorlemex.documentdetector.output.failure;

import com.dorlemex.documentdetector.controller.server.model.response.ServerUnsuccessful;

/**
 * The server answered with an error: its message (null when it gave none) and the HTTP status.
 */
public class ServerReason extends SdkFailure {
    private final int statusCode;

    public ServerReason(ServerUnsuccessful serverUnsuccessful, int statusCode) {
        super(serverUnsuccessful != null ? serverUnsuccessful.getMessage() : null);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
