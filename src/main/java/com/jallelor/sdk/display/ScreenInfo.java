package com.jallelor.sdk.display;

import android.content.res.Resources;

/** The size of the device's screen, in pixels. */
public final class ScreenInfo {
    private ScreenInfo() {
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
