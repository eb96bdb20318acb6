/*
 * Holds a snapshot of network capability flags for the network info event, each sent by Gson under
 * the key named in its annotation. The constructor takes the fourteen flags by position, in the
 * order the fields are declared. A caller that swaps two booleans still compiles but sends wrong
 * values, so keep the parameter order and the field order aligned when adding a flag.
 */
package com.dorlemex.documentdetector.controller.utils;

import com.google.gson.annotations.SerializedName;

/**
 * The capabilities of the active network, as sent with the network info event.
 */
public class Capabilities {
    @SerializedName("isEnterprise") private final boolean isEnterprise;
    @SerializedName("isValidated") private final boolean isValidated;
    @SerializedName("hasActiveSubscription") private final boolean hasActiveSubscription;
    @SerializedName("isIMSCapable") private final boolean isIMSCapable;
    @SerializedName("isCaptivePortal") private final boolean isCaptivePortal;
    @SerializedName("isHidden") private final boolean isHidden;
    @SerializedName("isFOTA") private final boolean isFOTA;
    /**
     * Negated flag: true means the network cannot roam, the opposite of a roaming flag.
     */
    @SerializedName("canNotRoam") private final boolean canNotRoam;
    @SerializedName("isRestricted") private final boolean isRestricted;
    /**
     * Also negated: true means the network is not suspended.
     */
    @SerializedName("isNotSuspended") private final boolean isNotSuspended;
    @SerializedName("isRTTCapable") private final boolean isRTTCapable;
    @SerializedName("isUnmetered") private final boolean isUnmetered;
    @SerializedName("hasTrusted") private final boolean hasTrusted;
    @SerializedName("hasRestrictedProfile") private final boolean hasRestrictedProfile;

    /**
     * Each argument is copied straight into the field of the same name; nothing is derived or
     * checked.
     */
    public Capabilities(boolean isEnterprise, boolean isValidated, boolean hasActiveSubscription, boolean isIMSCapable,
                        boolean isCaptivePortal, boolean isHidden, boolean isFOTA, boolean canNotRoam, boolean isRestricted,
                        boolean isNotSuspended, boolean isRTTCapable, boolean isUnmetered, boolean hasTrusted,
                        boolean hasRestrictedProfile) {
        this.isEnterprise = isEnterprise;
        this.isValidated = isValidated;
        this.hasActiveSubscription = hasActiveSubscription;
        this.isIMSCapable = isIMSCapable;
        this.isCaptivePortal = isCaptivePortal;
        this.isHidden = isHidden;
        this.isFOTA = isFOTA;
        this.canNotRoam = canNotRoam;
        this.isRestricted = isRestricted;
        this.isNotSuspended = isNotSuspended;
        this.isRTTCapable = isRTTCapable;
        this.isUnmetered = isUnmetered;
        this.hasTrusted = hasTrusted;
        this.hasRestrictedProfile = hasRestrictedProfile;
    }
}
