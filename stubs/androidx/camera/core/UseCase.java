// Stand-in for CameraX (the camera is a device): what the camera provider binds to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
  /** Called by the provider when the camera starts serving this use case, and when it stops. */
  public abstract void onBind(boolean bound);
}
