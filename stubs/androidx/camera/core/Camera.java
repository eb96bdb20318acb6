// Stand-in for CameraX (the camera is a device): the bound camera.
package androidx.camera.core;

public interface Camera {
  CameraControl getCameraControl();
}
