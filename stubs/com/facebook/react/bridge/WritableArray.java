// Stand-in for React Native's bridge: an array that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableArray {
  void pushMap(WritableMap map);
}
