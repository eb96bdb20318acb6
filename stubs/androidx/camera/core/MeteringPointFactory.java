// Stand-in for CameraX (the camera is a device): turns a point of a surface into a metering point.
package androidx.camera.core;

public abstract class MeteringPointFactory {
  public MeteringPoint createPoint(float x, float y) {
    return new MeteringPoint();
  }
}
