package com.calrilia.deliveryman;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.calrilia.deliveryman.notifications.NotificationModule;
import com.calrilia.deliveryman.notifications.NotificationService;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Instant;

/**
 * The start: Robolectric plays the device and this class plays JS. It boots the app, calls its modules
 * as JS would, delivers push messages, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);

  @Test
  public void run() {
    // the device plays any sound it is given
    ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("started " + activity.getLocalClassName() + "; channels: "
        + manager.getNotificationChannels().stream().map(c -> c.getId()).toList());
    ReactContext js = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext();
    js.setJSEventHandler((name, data) -> System.out.println("JS got " + name + ": " + data));

    NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    service.onNewToken("example-token");
    System.out.println("broadcast: " + org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("sendbird", "{\"message\":\"Are you near?\",\"message_id\":\"1700000000123456789\","
            + "\"channel\":{\"channel_url\":\"group_1\"}}").build());
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("channelId", "delivery_offer").addData("notificationId", "77")
        .addData("title", "New delivery offer").addData("body", "3 km, R$ 12,00")
        .addData("expiresAt", Instant.now().plusSeconds(90).toString()).build());
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("channelId", "delivery_offer").addData("notificationId", "78")
        .addData("title", "Late offer").addData("expiresAt", Instant.now().plusSeconds(5).toString()).build());
    printNotifications();

    NotificationModule notifications = js.getNativeModule(NotificationModule.class);
    System.out.println("JS calls Notification.removeById(77)");
    notifications.removeById(77);
    printNotifications();
    System.out.println("JS calls Notification.removeAll()");
    notifications.removeAll();
    printNotifications();
  }

  private void printNotifications() {
    for (StatusBarNotification posted : manager.getActiveNotifications()) {
      Notification n = posted.getNotification();
      System.out.println("  notification " + posted.getId() + " [" + n.getChannelId() + "] "
          + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT)
          + (n.getTimeoutAfter() > 0 ? " (times out in " + n.getTimeoutAfter() / 1000 + " s)" : ""));
    }
    System.out.println("  " + manager.getActiveNotifications().length + " notification(s) shown");
  }
}
