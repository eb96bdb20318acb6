/*
 * One observed cell tower, serialized by Gson as an element of the cellTowers array in
 * LocationInfo.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.location;

import com.google.gson.annotations.SerializedName;

public class CellTower {

    @SerializedName("cellId")
    private int cellId;
    @SerializedName("locationAreaCode")
    private int locationAreaCode;
    /**
     * Country code, network code and timing advance are boxed Integers, so they can be null, and
     * Gson then omits them by default. Cell id, area code and signal strength are primitives, so
     * they are always written.
     */
    @SerializedName("mobileCountryCode")
    private Integer mobileCountryCode;
    @SerializedName("mobileNetworkCode")
    private Integer mobileNetworkCode;
    @SerializedName("signalStrength")
    private int signalStrength;
    @SerializedName("timingAdvance")
    private Integer timingAdvance;

    public CellTower(int cellId, int locationAreaCode, Integer mobileCountryCode, Integer mobileNetworkCode, int signalStrength, Integer timingAdvance) {
        this.cellId = cellId;
        this.locationAreaCode = locationAreaCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetworkCode = mobileNetworkCode;
        this.signalStrength = signalStrength;
        this.timingAdvance = timingAdvance;
    }
}
