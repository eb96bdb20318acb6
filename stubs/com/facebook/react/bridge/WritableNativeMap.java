// Stand-in for React Native's bridge: a WritableMap held as a Java map, as JS would receive it.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WritableNativeMap implements WritableMap {
  private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

  @Override
  public void putString(String key, String value) {
    map.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    map.put(key, value);
  }

  @Override
  public void putArray(String key, WritableArray value) {
    map.put(key, ((WritableNativeArray) value).toArrayList());
  }

  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(map);
  }

  @Override
  public String toString() {
    return map.toString();
  }
}
