// Stand-in for CameraX (the camera is a device): a photo that could not be taken or saved.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
  ImageCaptureException(String message, Throwable cause) {
    super(message, cause);
  }
}
