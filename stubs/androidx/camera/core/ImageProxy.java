// Stand-in for CameraX (the camera is a device): one analysis frame, made from the camera's image
// file (see ProcessCameraProvider). The camera sends no new frame until the receiver closes this one.
package androidx.camera.core;

public class ImageProxy implements AutoCloseable {
  private final int width;
  private final int height;
  private final Runnable onClose;

  ImageProxy(int width, int height, Runnable onClose) {
    this.width = width;
    this.height = height;
    this.onClose = onClose;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public void close() {
    onClose.run();
  }
}
