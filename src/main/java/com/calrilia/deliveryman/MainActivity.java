package com.calrilia.deliveryman;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.calrilia.deliveryman.databinding.LaunchScreenBinding;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  @Override
  protected String getMainComponentName() {
    return "deliveryman";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The launch screen shows until the JS app draws over it.
    setContentView(LaunchScreenBinding.inflate(getLayoutInflater()).getRoot());
  }
}
