/*
 * Static checks that read integer flags from Settings.Secure and report whether each one is
 * nonzero; a setting that is absent counts as 0, meaning disabled. The private constructor throws,
 * so the class is never instantiated, even by reflection.
 */
package com.dorlemex.documentdetector.controller.security;

import android.content.Context;
import android.provider.Settings;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

public class HostileEnvironment {

    private HostileEnvironment() {
        throw new UnsupportedOperationException(Deobfuscator$DocumentDetector$Release.getString(-2314206913368L));
    }

    public static boolean isDevModeEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                Deobfuscator$DocumentDetector$Release.getString(-2533250245464L), 0) != 0;
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                Deobfuscator$DocumentDetector$Release.getString(-2657804297048L), 0) != 0;
    }
}
