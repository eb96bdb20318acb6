/*
 * Analytics event describing the device's network connection. It is built once through the
 * constructor and serialized by Gson together with the fields inherited from EventOtherInfo. Four
 * getters read back the connection quality, the two speeds and the type.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.dorlemex.documentdetector.controller.utils.Capabilities;
import com.google.gson.annotations.SerializedName;

public class NetworkInfoEvent extends EventOtherInfo {

    @SerializedName("type")
    String type;
    @SerializedName("subtype")
    String subtype;
    @SerializedName("extra")
    String extra;
    /**
     * Gson serializes this as a nested object built from the fields of Capabilities.
     */
    @SerializedName("capabilities")
    Capabilities capabilities;
    @SerializedName("connectionQuality")
    int connectionQuality;
    @SerializedName("uploadSpeed")
    int uploadSpeed;
    @SerializedName("downloadSpeed")
    int downloadSpeed;
    @SerializedName("signalStrength")
    int signalStrength;

    /**
     * The argument order differs from the field order: both speeds come first, then type, subtype
     * and extra, then signal strength, connection quality and capabilities. The compiler won't
     * catch swapped int arguments, so callers must match positions by hand.
     */
    public NetworkInfoEvent(int uploadSpeed, int downloadSpeed, String type, String subtype,
                            String extra, int signalStrength, int connectionQuality,
                            Capabilities capabilities) {
        this.uploadSpeed = uploadSpeed;
        this.downloadSpeed = downloadSpeed;
        this.type = type;
        this.subtype = subtype;
        this.extra = extra;
        this.signalStrength = signalStrength;
        this.capabilities = capabilities;
        this.connectionQuality = connectionQuality;
    }

    public int getConnectionQuality() {
        return connectionQuality;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getType() {
        return type;
    }

    public int getUploadSpeed() {
        return uploadSpeed;
    }
}
