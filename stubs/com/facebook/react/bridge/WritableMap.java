// Stand-in for React Native's bridge: a map that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableMap {
  void putString(String key, String value);

  void putDouble(String key, double value);

  void putArray(String key, WritableArray value);
}
