// Stand-in for React Native's bridge: a module that JS can call by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
