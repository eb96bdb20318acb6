// Stand-in for CameraX (the camera is a device): a request to focus and meter at a point.
package androidx.camera.core;

public class FocusMeteringAction {
  public static final int FLAG_AF = 1;
  public static final int FLAG_AE = 2;
  public static final int FLAG_AWB = 4;

  private FocusMeteringAction() {
  }

  public static class Builder {
    public Builder(MeteringPoint point) {
      this(point, FLAG_AF | FLAG_AE | FLAG_AWB);
    }

    public Builder(MeteringPoint point, int flags) {
    }

    public FocusMeteringAction build() {
      return new FocusMeteringAction();
    }
  }
}
