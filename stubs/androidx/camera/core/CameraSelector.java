// Stand-in for CameraX (the camera is a device): which camera to use. The stand-in has one image
// source, which serves either lens.
package androidx.camera.core;

public class CameraSelector {
  public static final int LENS_FACING_FRONT = 0;
  public static final int LENS_FACING_BACK = 1;

  private CameraSelector() {
  }

  public static class Builder {
    public Builder requireLensFacing(int lensFacing) {
      return this;
    }

    public CameraSelector build() {
      return new CameraSelector();
    }
  }
}
