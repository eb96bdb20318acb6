/*
 * Registers the DorleMex native module with React Native: each createNativeModules call returns a
 * one-item list holding a new module bound to the given context.
 */
package com.calrilia.deliveryman.identification;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers the DorleMex module with React Native.
 */
public class DorleMexPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new DorleMexModule(reactContext));
  }
}
