/*
 * Collects the device facts that an attestation sends, as an object that Gson serializes under the
 * keys named in its annotations. The build fields are copied from android.os.Build when the object
 * is created. The constructor then reads the package name, the battery state and a fixed set of
 * permission grants from the activity, so every value describes the moment of creation.
 */
package com.dorlemex.documentdetector.controller.attestation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.attestation.battery.BatteryInfo;
import com.dorlemex.documentdetector.controller.attestation.permission.PermissionInfo;
import com.google.gson.annotations.SerializedName;

/**
 * What the attestation tells the server about the device, read when it is created.
 */
public class DeviceInformation {
    @SerializedName("brand") private final String brand = Build.BRAND;
    @SerializedName("model") private final String model = Build.MODEL;
    @SerializedName("manufacturer") private final String manufacturer = Build.MANUFACTURER;
    @SerializedName("osVersion") private final String osVersion = Build.VERSION.RELEASE;
    @SerializedName("apiLevel") private final int apiLevel = Build.VERSION.SDK_INT;
    @SerializedName("packageName") private final String packageName;
    @SerializedName("battery") private final BatteryInfo battery;
    @SerializedName("permissions") private final PermissionInfo permissions;

    public DeviceInformation(DocumentDetectorActivity activity) {
        this.packageName = activity.getPackageName();
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // When the battery service is unavailable, the battery entry is null rather than holding
        // default values. Otherwise it pairs the charging flag with the capacity property, which
        // is read as a percentage.
        this.battery = batteryManager == null ? null : new BatteryInfo(batteryManager.isCharging(),
                batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        this.permissions = new PermissionInfo(granted(activity, Manifest.permission.CAMERA),
                granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE),
                granted(activity, Manifest.permission.ACCESS_FINE_LOCATION),
                granted(activity, Manifest.permission.READ_CONTACTS), false);
    }

    /**
     * True only when the permission is currently granted to this app; a denied permission, or one
     * never requested, yields false.
     */
    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
