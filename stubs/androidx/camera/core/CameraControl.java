// Stand-in for CameraX (the camera is a device): focus and metering. The stand-in's camera has a
// fixed focus, so each request succeeds at once.
package androidx.camera.core;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
  public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
    ResolvableFuture<FocusMeteringResult> result = ResolvableFuture.create();
    result.set(new FocusMeteringResult());
    return result;
  }
}
