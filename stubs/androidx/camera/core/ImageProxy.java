// Stand-in for CameraX (the camera is a device): one analysis frame, made from the camera's image
// file (see ProcessCameraProvider). The camera sends no new frame until the receiver closes this one.
package androidx.camera.core;

public class ImageProxy implements AutoCloseable {
  private final Runnable onClose;

  ImageProxy(Runnable onClose) {
    this.onClose = onClose;
  }

  @Override
  public void close() {
    onClose.run();
  }
}
