// Stand-in for CameraX (the camera is a device): the photo use case. A photo is a copy of the
// camera's image file (see ProcessCameraProvider) as it is at that moment.
package androidx.camera.core;

import android.util.Size;

import androidx.camera.lifecycle.ProcessCameraProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public class ImageCapture extends UseCase {
  public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
  public static final int FLASH_MODE_OFF = 2;

  public interface OnImageSavedCallback {
    void onImageSaved(OutputFileResults outputFileResults);

    void onError(ImageCaptureException exception);
  }

  private volatile boolean bound;

  private ImageCapture() {
  }

  @Override
  public void onBind(boolean bound) {
    this.bound = bound;
  }

  public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
    new Thread(() -> {
      if (!bound) {
        executor.execute(() -> callback.onError(new ImageCaptureException("Camera is closed", null)));
        return;
      }
      try {
        Files.copy(ProcessCameraProvider.imageFile().toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
      } catch (IOException e) {
        executor.execute(() -> callback.onError(new ImageCaptureException("Cannot save the photo", e)));
      }
    }).start();
  }

  public static class OutputFileOptions {
    final File file;

    OutputFileOptions(File file) {
      this.file = file;
    }

    public static class Builder {
      private final File file;

      public Builder(File file) {
        this.file = file;
      }

      public OutputFileOptions build() {
        return new OutputFileOptions(file);
      }
    }
  }

  public static class OutputFileResults {
    OutputFileResults() {
    }
  }

  /**
   * Each setter here ignores its argument and returns the builder unchanged, unlike CameraX, whose
   * builder applies the capture mode, target resolution, flash mode and rotation to the photos it
   * takes.
   */
  public static class Builder {
    public Builder setCaptureMode(int captureMode) {
      return this;
    }

    public Builder setTargetResolution(Size size) {
      return this;
    }

    public Builder setFlashMode(int flashMode) {
      return this;
    }

    public Builder setTargetRotation(int rotation) {
      return this;
    }

    public ImageCapture build() {
      return new ImageCapture();
    }
  }
}
