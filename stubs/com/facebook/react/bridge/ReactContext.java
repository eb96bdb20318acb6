// Stand-in for React Native's bridge (the JS runtime can't run here): the context that native modules
// see. What a module emits to JS goes to the handler that whoever plays JS sets (the example, the tests).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class ReactContext extends ContextWrapper {
  private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
  private final List<NativeModule> nativeModules = new ArrayList<>();
  private Activity currentActivity;
  private BiConsumer<String, Object> jsEventHandler =
      (name, data) -> System.out.println("JS event " + name + ": " + data);

  public ReactContext(Context base) {
    super(base);
  }

  /** The JS side: receives what native code emits through RCTDeviceEventEmitter. */
  public void setJSEventHandler(BiConsumer<String, Object> handler) {
    jsEventHandler = handler;
  }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          jsEventHandler.accept((String) args[0], args[1]);
          return null;
        });
  }

  public void addNativeModule(NativeModule module) {
    nativeModules.add(module);
  }

  /** What JS calls: the registered module of that class. */
  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : nativeModules) {
      if (moduleClass.isInstance(module)) return moduleClass.cast(module);
    }
    return null;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
