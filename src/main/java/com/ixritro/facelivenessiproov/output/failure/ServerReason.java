package com.ixritro.facelivenessiproov.output.failure;

import com.ixritro.facelivenessiproov.server.models.response.ServerUnsuccessful;

/**
 * The server refused the request: its error message and the HTTP status code.
 */
public class ServerReason extends SDKFailure {
    private final int statusCode;

    public ServerReason(ServerUnsuccessful serverUnsuccessful, int statusCode) {
        super(serverUnsuccessful.getMessage());
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
