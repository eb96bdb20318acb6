// Replacement-server wiring: what the liveness API replacement (LivenessApiServer) needs from the face-capture
// streaming replacement, which implements it. Not part of any product.
package servers.liveness;

public interface StreamingVerdicts {
  /** Issues a new token that the streaming server will accept for one capture. */
  String issueToken();

  /**
   * The streaming server's verdict on the capture made with the token: true when it passed, false when it
   * failed; null when the token was not issued or no capture has ended with it.
   */
  Boolean verdict(String token);
}
