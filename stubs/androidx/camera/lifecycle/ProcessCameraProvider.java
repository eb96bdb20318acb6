// Stand-in for CameraX (the camera is a device): the camera provider. Its one camera takes its
// pictures and frames from the image file that the system property camera.image names; with no such
// file there is no camera, and binding fails as CameraX does.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessCameraProvider {
  public static final String IMAGE_PROPERTY = "camera.image";

  private static ProcessCameraProvider instance;
  private final List<UseCase> bound = new ArrayList<>();

  private ProcessCameraProvider() {
  }

  public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    if (instance == null) instance = new ProcessCameraProvider();
    ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
    future.set(instance);
    return future;
  }

  /** The camera's image file, as the setting names it now. */
  public static File imageFile() {
    return new File(System.getProperty(IMAGE_PROPERTY, ""));
  }

  public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    if (!imageFile().isFile()) {
      throw new IllegalArgumentException("No available camera can be found (" + IMAGE_PROPERTY + " names no image file)");
    }
    for (UseCase useCase : useCases) {
      bound.add(useCase);
      useCase.onBind(true);
    }
    owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_DESTROY) unbind(useCases);
    });
    CameraControl control = new CameraControl();
    return () -> control;
  }

  public synchronized void unbind(UseCase... useCases) {
    for (UseCase useCase : useCases) {
      if (bound.remove(useCase)) useCase.onBind(false);
    }
  }

  public synchronized void unbindAll() {
    unbind(bound.toArray(new UseCase[0]));
  }

  public void shutdown() {
    unbindAll();
    synchronized (ProcessCameraProvider.class) {
      if (instance == this) instance = null;
    }
  }
}
