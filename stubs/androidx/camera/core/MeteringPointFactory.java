// Stand-in for CameraX (the camera is a device): turns a point of a surface into a metering point.
package androidx.camera.core;

public abstract class MeteringPointFactory {
  private final float width;
  private final float height;

  protected MeteringPointFactory(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public MeteringPoint createPoint(float x, float y) {
    return new MeteringPoint(width > 0 ? x / width : 0, height > 0 ? y / height : 0);
  }
}
