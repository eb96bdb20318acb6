// Stand-in for Google Play services' ProviderInstaller, which updates the security provider from the
// Play services app (not on this device). It overrides the class of play-services-basement: the JVM's
// own security provider stays, and the listener hears, on the main thread, that it is installed.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {
  public interface ProviderInstallListener {
    void onProviderInstalled();

    void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
  }

  public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
    new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
  }
}
