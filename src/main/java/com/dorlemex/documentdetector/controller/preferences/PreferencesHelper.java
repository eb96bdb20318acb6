package com.dorlemex.documentdetector.controller.preferences;

import android.content.Context;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

public abstract class PreferencesHelper {
    public static final String TRACKING_ID;

    static {
        Deobfuscator$DocumentDetector$Release.getString(-2060803842904L);
        TRACKING_ID = Deobfuscator$DocumentDetector$Release.getString(-2193947829080L);
    }

    public static String getTrackingId(Context context) {
        // Returns the value stored under a fixed key, or null if nothing has been saved there yet.
        return context.getSharedPreferences(Deobfuscator$DocumentDetector$Release.getString(-1876120249176L), Context.MODE_PRIVATE).getString(Deobfuscator$DocumentDetector$Release.getString(-2009264235352L), null);
    }

    public static boolean getPrefBoolean(String key, Context context) {
        return context.getSharedPreferences(Deobfuscator$DocumentDetector$Release.getString(-1742976263000L), Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void savePrefBoolean(String key, boolean content, Context context) {
        // apply() queues the disk write without blocking and reports no failure, while reads made
        // right after it already see the new value in memory.
        context.getSharedPreferences(Deobfuscator$DocumentDetector$Release.getString(-1476688290648L), Context.MODE_PRIVATE).edit().putBoolean(key, content).apply();
    }

    public static String getPref(String key, Context context) {
        return context.getSharedPreferences(Deobfuscator$DocumentDetector$Release.getString(-1609832276824L), Context.MODE_PRIVATE).getString(key, null);
    }

    public static void savePref(String key, String content, Context context) {
        context.getSharedPreferences(Deobfuscator$DocumentDetector$Release.getString(-1343544304472L), Context.MODE_PRIVATE).edit().putString(key, content).apply();
    }
}
