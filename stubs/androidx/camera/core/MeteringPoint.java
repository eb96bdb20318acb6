// Stand-in for CameraX (the camera is a device): a point of the preview to focus on, in 0..1.
package androidx.camera.core;

public class MeteringPoint {
  MeteringPoint() {
  }
}
