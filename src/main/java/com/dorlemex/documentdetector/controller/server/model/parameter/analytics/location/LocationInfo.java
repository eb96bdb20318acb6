/*
 * Location analytics payload that combines home network codes, radio type, carrier and a
 * considerIp value with arrays of cell towers and Wi-Fi access points. Gson writes each array
 * element as a nested object.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.location;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    /**
     * Boxed, so a missing home code can be passed as null and left out of the JSON.
     */
    @SerializedName("homeMobileCountryCode")
    private Integer homeMobileCountryCode;
    @SerializedName("homeMobileNetworkCode")
    private Integer homeMobileNetworkCode;
    @SerializedName("radioType")
    private String radioType;
    @SerializedName("carrier")
    private String carrier;
    /**
     * Declared as a String rather than a boolean, so Gson writes it as a quoted value.
     */
    @SerializedName("considerIp")
    private String considerIp;
    @SerializedName("cellTowers")
    private CellTower[] cellTowers;
    @SerializedName("wifiAccessPoints")
    private WifiAccessPoint[] wifiAccessPoints;

    public LocationInfo(Integer homeMobileCountryCode, Integer homeMobileNetworkCode, String radioType, String carrier, String considerIp, CellTower[] cellTowers, WifiAccessPoint[] wifiAccessPoints) {
        this.homeMobileCountryCode = homeMobileCountryCode;
        this.homeMobileNetworkCode = homeMobileNetworkCode;
        this.radioType = radioType;
        this.carrier = carrier;
        this.considerIp = considerIp;
        // The array references are stored as given, so later changes to the caller's arrays show
        // up when the object is serialized.
        this.cellTowers = cellTowers;
        this.wifiAccessPoints = wifiAccessPoints;
    }
}
