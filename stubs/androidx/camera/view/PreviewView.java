// Stand-in for CameraX (the camera is a device): the view that shows the camera preview. It shows
// nothing; its bitmap is the camera's current image (see ProcessCameraProvider).
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;

public class PreviewView extends FrameLayout {
  private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  public MeteringPointFactory getMeteringPointFactory() {
    return new SurfaceOrientedMeteringPointFactory(getWidth(), getHeight());
  }

  public Bitmap getBitmap() {
    return BitmapFactory.decodeFile(ProcessCameraProvider.imageFile().getPath());
  }
}
