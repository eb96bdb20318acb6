// Stand-in for CameraX (the camera is a device): a request to focus and meter at a point.
package androidx.camera.core;

public class FocusMeteringAction {
  public static final int FLAG_AF = 1;

  private FocusMeteringAction() {
  }

  public static class Builder {
    public Builder(MeteringPoint point) {
    }

    public Builder(MeteringPoint point, int flags) {
    }

    public FocusMeteringAction build() {
      return new FocusMeteringAction();
    }
  }
}
