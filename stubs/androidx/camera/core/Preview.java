// Stand-in for CameraX (the camera is a device): the preview use case. The stand-in draws no preview.
package androidx.camera.core;

public class Preview extends UseCase {
  public interface SurfaceProvider {
  }

  private Preview() {
  }

  public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
  }

  @Override
  public void onBind(boolean bound) {
  }

  public static class Builder {
    public Builder setTargetRotation(int rotation) {
      return this;
    }

    public Preview build() {
      return new Preview();
    }
  }
}
