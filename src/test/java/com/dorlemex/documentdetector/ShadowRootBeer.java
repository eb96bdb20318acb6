package com.dorlemex.documentdetector;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's root check under Robolectric. RootBeer would look at the build machine, which has su, so the
 * simulated device is unrooted unless a test roots it.
 */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    public static boolean rooted;

    @Implementation
    protected boolean isRooted() {
        return rooted;
    }
}
