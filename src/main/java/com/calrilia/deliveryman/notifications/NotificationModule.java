/*
 * Exposes to JS, as "Notification", calls that cancel this app's posted notifications, either all
 * at once or by id. Each constructor writes the context to a static field, so both methods use the
 * context of the most recently built module.
 */
package com.calrilia.deliveryman.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NotificationModule extends ReactContextBaseJavaModule {

  private static ReactApplicationContext reactContext;

  NotificationModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "Notification";
  }

  @ReactMethod
  public void removeAll() {
    NotificationManager manager = (NotificationManager) reactContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancelAll();
  }

  @ReactMethod
  public void removeById(int id) {
    NotificationManager manager = (NotificationManager) reactContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    // Ids match those NotificationService posts with: the payload's notificationId (0 when
    // absent), or the last nine digits of a chat message id.
    manager.cancel(id);
  }

}
