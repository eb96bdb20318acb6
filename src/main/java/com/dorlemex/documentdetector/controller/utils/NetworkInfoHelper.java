/*
 * Collects a snapshot of the active network for an analytics NetworkInfoEvent. getNetworkInfo
 * reads bandwidth, signal strength and a set of capability flags from NetworkCapabilities on API
 * 23 and above. It then reads the legacy NetworkInfo for subtype and extra names, and turns
 * getConnectionType's numeric code into a label through getConnectionTypeNameByCode. Values that
 * cannot be read stay at UNAVAILABLE (-1), empty strings or null capabilities, and the caller's
 * level is passed through unchanged.
 */
package com.dorlemex.documentdetector.controller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.NetworkInfoEvent;

public class NetworkInfoHelper {
    /**
     * Marker for numeric readings that could not be taken on this device or API level.
     */
    public final static int UNAVAILABLE = -1;

    public static NetworkInfoEvent getNetworkInfo(DocumentDetectorActivity activity, int level) {
        int uploadSpeed = UNAVAILABLE;
        int downloadSpeed = UNAVAILABLE;
        String connectionType = "";
        String connectionName = "";
        String connectionExtraName = "";
        int signalStrength = UNAVAILABLE;
        Capabilities capabilities = null;

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null) {
                    // Integer division turns Kbps into whole Mbps, rounded down: 2,500 Kbps
                    // becomes 2, and anything under 1,000 becomes 0.
                    uploadSpeed = networkCapabilities.getLinkUpstreamBandwidthKbps() / 1000;
                    downloadSpeed = networkCapabilities.getLinkDownstreamBandwidthKbps() / 1000;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Read only on Android 10 and above; older devices keep UNAVAILABLE.
                        signalStrength = networkCapabilities.getSignalStrength();
                    }
                    capabilities = getCapabilities(networkCapabilities);
                }
            }
            // Queried on every API level; it is null when there is no active network, leaving the
            // type and name fields empty.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Passes the manager and info already fetched so getConnectionType does not look
                // them up again.
                connectionType = getConnectionTypeNameByCode(NetworkInfoHelper.getConnectionType(activity, connectivityManager, info));
                connectionName = info.getSubtypeName();
                // getExtraInfo may return null, which replaces the empty-string default.
                connectionExtraName = info.getExtraInfo();
            }
        }
        return new NetworkInfoEvent(uploadSpeed, downloadSpeed, connectionType, connectionName, connectionExtraName, signalStrength, level, capabilities);
    }

    /**
     * Maps the active network to 1 cellular, 2 Wi-Fi, 3 VPN, 4 Bluetooth, 5 Ethernet, 6 Wi-Fi
     * Aware, or 0 when nothing can be read. The first matching transport wins, so a network that
     * reports both Wi-Fi and VPN returns 2.
     */
    public static int getConnectionType(Context context, ConnectivityManager connectivityManager, NetworkInfo info) {
        // A null manager is looked up from the context, so callers without one can pass null.
        if(connectivityManager == null) connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(connectivityManager == null) return 0;
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(networkCapabilities == null) return 0;
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 1;
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return 3;
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) return 4;
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return 5;
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) return 6;
        }
        else {
            // The legacy path checks NetworkInfo.getType() instead and never yields 6.
            if(connectivityManager == null) return 0;
            if(info == null) info = connectivityManager.getActiveNetworkInfo();
            if(info == null) return 0;

            if(info.getType() == ConnectivityManager.TYPE_WIFI )
                return 2;
            else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
                return 1;
            else if(info.getType() == ConnectivityManager.TYPE_VPN)
                return 3;
            else if(info.getType() == ConnectivityManager.TYPE_BLUETOOTH)
                return 4;
            else if(info.getType() == ConnectivityManager.TYPE_ETHERNET)
                return 5;
        }
        return 0;
    }

    /**
     * Inverse of getConnectionType's codes; 0 and any unknown code become "undefined".
     */
    public static String getConnectionTypeNameByCode(int code) {
        switch (code) {
            case 1:
                return "cellular";
            case 2:
                return "wifi";
            case 3:
                return "vpn";
            case 4:
                return "bluetooth";
            case 5:
                return "ethernet";
            case 6:
                return "wifi_aware";
            default:
                return "undefined";
        }
    }

    /**
     * Queries fourteen capability flags, some by named constant and the rest by raw integer id. It
     * passes them to the Capabilities constructor in a positional order that differs from the
     * query order, so reordering arguments would silently mislabel flags.
     */
    public static Capabilities getCapabilities(NetworkCapabilities capabilities) {
        boolean isEnterprise;
        boolean  isFOTA;
        boolean  isIMSCapable;
        boolean  isRTTCapable;
        boolean  isUnmetered;
        isEnterprise = capabilities.hasCapability(20);
        boolean isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        boolean hasActiveSubscription;
        isIMSCapable = capabilities.hasCapability(15);
        boolean isCaptivePortal = capabilities.hasCapability(8);
        isFOTA = capabilities.hasCapability(25);
        boolean  canNotRoam = capabilities.hasCapability(6);
        boolean  isHidden = capabilities.hasCapability(1);
        boolean  isRestricted = capabilities.hasCapability(9);
        boolean  isNotSuspended = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        isRTTCapable = capabilities.hasCapability(19);
        isUnmetered = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        boolean  hasTrusted = capabilities.hasCapability(7);
        hasActiveSubscription = capabilities.hasCapability(18);
        boolean  hasRestrictedProfile = capabilities.hasCapability(4);
        return new Capabilities(isEnterprise, isValidated, hasActiveSubscription, isIMSCapable, isCaptivePortal,
                isHidden, isFOTA, canNotRoam, isRestricted, isNotSuspended, isRTTCapable, isUnmetered, hasTrusted, hasRestrictedProfile);
    }

    public static int getConnectionQuality(long timeInMillis) {
        // 1024 divided by the elapsed milliseconds, rounded: 100 ms gives 10, 2,000 ms gives 1
        // (0.512 rounds up), and anything over 2,048 ms gives 0. With 0 ms the quotient is
        // Infinity, which Math.round turns into Integer.MAX_VALUE.
        return Math.round((float)1024 / timeInMillis);
    }
}
