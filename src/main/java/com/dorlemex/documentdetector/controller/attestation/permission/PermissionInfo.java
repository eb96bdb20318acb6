/*
 * Snapshot of four permission flags passed to the constructor: camera, external storage read,
 * location and contacts read. Each flag is exposed through its own has-getter.
 */
package com.dorlemex.documentdetector.controller.attestation.permission;

public class PermissionInfo {

    boolean cameraPermission;
    boolean readExternalStoragePermission;
    boolean locationPermission;
    boolean readContactsPermission;

    /**
     * Arguments are stored in the order given. Swapping two booleans at a call site still
     * compiles, so call sites must follow this parameter order exactly.
     */
    public PermissionInfo(boolean cameraPermission, boolean readExternalStoragePermission,
                          boolean locationPermission,  boolean readContactsPermission, boolean ignoreCamera){

        this.cameraPermission = cameraPermission;
        this.readExternalStoragePermission = readExternalStoragePermission;
        this.locationPermission = locationPermission;
        this.readContactsPermission = readContactsPermission;
    }

    public boolean hasCameraPermission() {
        return cameraPermission;
    }

    public boolean hasLocationPermission() {
        return locationPermission;
    }

    public boolean hasReadContactsPermission() {
        return readContactsPermission;
    }

    public boolean hasReadExternalStoragePermission() {
        return readExternalStoragePermission;
    }

}
