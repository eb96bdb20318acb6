/*
 * Registers the notification native module with React Native: each createNativeModules call
 * returns a one-item list holding a new NotificationModule bound to the given context.
 */
package com.calrilia.deliveryman.notifications;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers the Notification module with React Native.
 */
public class NotificationPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new NotificationModule(reactContext));
  }
}
