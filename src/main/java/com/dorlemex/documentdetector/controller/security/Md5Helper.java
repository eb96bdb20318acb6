/*
 * Hashes a file's bytes with the MessageDigest algorithm named by a getString call, writes the
 * digest as lowercase hex, and compares it with an expected string.
 */
package com.dorlemex.documentdetector.controller.security;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class Md5Helper {
    
    public static String fileToMd5(String filePath) {
        try (InputStream inputStream = new FileInputStream(filePath)) {
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance(Deobfuscator$DocumentDetector$Release.getString(-2297027044184L));
            int numRead = 0;
            // Reads 1 KB at a time until read returns -1; a read of zero bytes adds nothing to the
            // digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) messageDigest.update(buffer, 0, numRead);
            }
            byte[] b = messageDigest.digest();
            String result = "";
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair; byte
            // 0x0a gives 10+256=266, which is "10a", leaving "0a".
            for (byte value : b) result += Integer.toString((value & 0xff) + 0x100, 16).substring(1);
            return result.toLowerCase();
        } catch (Exception ex) {
            return null;
        }
    }
    
    public static boolean compareFileHash(String filePath, String hash) {
        String md5String = fileToMd5(filePath);
        // equals is case-sensitive, so the expected hash must be lowercase hex to match.
        return md5String != null && md5String.equals(hash);
    }
}
