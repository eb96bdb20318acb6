// Stand-in for CameraX (the camera is a device): metering points on a surface of the given size.
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory extends MeteringPointFactory {
  public SurfaceOrientedMeteringPointFactory(float width, float height) {
  }
}
