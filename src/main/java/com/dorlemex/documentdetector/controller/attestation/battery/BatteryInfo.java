/*
 * Holds a charging flag and a battery percentage for attestation. The constructor stores the
 * percentage without any range check.
 */
package com.dorlemex.documentdetector.controller.attestation.battery;

public class BatteryInfo {

    boolean charging;
    int currentPercentage;

    public BatteryInfo(boolean charging, int currentPercentage){

        this.charging = charging;
        this.currentPercentage = currentPercentage;
    }

    public int getCurrentPercentage() {
        return currentPercentage;
    }

    public boolean isCharging() {
        return charging;
    }
}
