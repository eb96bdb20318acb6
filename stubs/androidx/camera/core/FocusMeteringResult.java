// Stand-in for CameraX (the camera is a device): the outcome of a focus request.
package androidx.camera.core;

public class FocusMeteringResult {
  FocusMeteringResult() {
  }
}
