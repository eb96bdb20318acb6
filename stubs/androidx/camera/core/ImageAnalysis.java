// Stand-in for CameraX (the camera is a device): the analysis use case. While bound, it sends a
// frame of the camera's image file (see ProcessCameraProvider) to the analyzer every 100 ms, once
// the previous frame is closed.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageAnalysis extends UseCase {
  public interface Analyzer {
    void analyze(ImageProxy image);
  }

  private Executor executor;
  private Analyzer analyzer;
  private ScheduledExecutorService frames;
  private final AtomicBoolean frameOut = new AtomicBoolean();

  private ImageAnalysis() {
  }

  public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
    this.executor = executor;
    this.analyzer = analyzer;
  }

  @Override
  public synchronized void onBind(boolean bound) {
    if (frames != null) frames.shutdownNow();
    frames = null;
    if (!bound) return;
    frames = Executors.newSingleThreadScheduledExecutor();
    frames.scheduleWithFixedDelay(this::sendFrame, 100, 100, TimeUnit.MILLISECONDS);
  }

  private synchronized void sendFrame() {
    if (analyzer == null || !frameOut.compareAndSet(false, true)) return;
    ImageProxy frame = new ImageProxy(() -> frameOut.set(false));
    Analyzer target = analyzer;
    executor.execute(() -> target.analyze(frame));
  }

  public static class Builder {
    public Builder setImageQueueDepth(int depth) {
      return this;
    }

    public Builder setTargetResolution(Size size) {
      return this;
    }

    public ImageAnalysis build() {
      return new ImageAnalysis();
    }
  }
}
