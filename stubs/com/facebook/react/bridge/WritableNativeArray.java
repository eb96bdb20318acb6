// Stand-in for React Native's bridge: a WritableArray held as a Java list, as JS would receive it.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
  private final ArrayList<Object> list = new ArrayList<>();

  @Override
  public void pushMap(WritableMap map) {
    list.add(((WritableNativeMap) map).toHashMap());
  }

  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(list);
  }
}
