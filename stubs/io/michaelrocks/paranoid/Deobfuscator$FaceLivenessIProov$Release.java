// Stand-in for the string table that the build generates for the face-liveness SDK (its text is not here).
// Each id gets a placeholder of its own, "hidden-" and the id in hex; the hidden text is never returned.
package io.michaelrocks.paranoid;

public class Deobfuscator$FaceLivenessIProov$Release {
  public static String getString(long id) {
    return "hidden-" + Long.toHexString(id);
  }
}
