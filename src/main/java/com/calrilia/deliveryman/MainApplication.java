/*
 * Application class of the delivery app. It owns the React Native host whose packages supply the
 * notification and DorleMex native modules. On start, it registers the app's five notification
 * channels before any activity or service is created.
 */
package com.calrilia.deliveryman;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.calrilia.deliveryman.notifications.NotificationChannels;
import com.calrilia.deliveryman.notifications.NotificationPackage;
import com.calrilia.deliveryman.identification.DorleMexPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * One host per application; getPackages names the packages whose modules JS can reach.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(new NotificationPackage(), new DorleMexPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // On Android 8 and later a notification posted to a missing channel is not shown; creating the
    // channels here covers pushes that arrive with no screen open.
    NotificationChannels.createDefaultNotificationChannel(this);
    NotificationChannels.createDeliveryNotificationChannel(this);
    NotificationChannels.createInactivatedNotificationChannel(this);
    NotificationChannels.createChatNotificationChannel(this);
    NotificationChannels.createInboxMessagesNotificationChannel(this);
  }
}
