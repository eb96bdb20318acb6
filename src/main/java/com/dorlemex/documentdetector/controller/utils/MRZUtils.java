/*
 * Returns the three characters after the second one of an MRZ string when its second character
 * equals a fixed marker string, and null otherwise.
 */
package com.dorlemex.documentdetector.controller.utils;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

public abstract class MRZUtils {
    public static String getCountryCode(String mrz) {
        if(mrz == null || mrz.isEmpty()) return null;
        // A non-empty string shorter than five characters throws StringIndexOutOfBoundsException
        // here.
        char firstChar = mrz.charAt(1);
        char secondChar = mrz.charAt(2);
        char thirdChar = mrz.charAt(3);
        char fourthChar = mrz.charAt(4);

        if(String.valueOf(firstChar).equals(Deobfuscator$DocumentDetector$Release.getString(-6196857348952L))) {
            return String.valueOf(secondChar) + thirdChar + fourthChar;
        }
        return null;
    }
}
