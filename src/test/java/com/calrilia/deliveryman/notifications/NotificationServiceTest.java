/*
 * Exercises NotificationService by handing it tokens and RemoteMessage objects, then reading back
 * what it posts on the shadow NotificationManager, broadcasts within the app or sends to React.
 * Messages take three shapes here: a chat payload under one data key, plain data keys naming a
 * channel and an id, and a notification payload. The notification id comes from the message
 * itself. The delivery offer tests also cover expiry: the timeout shown, dropping an offer about
 * to expire, and NotificationUtils.isNotificationDelayed.
 */
package com.calrilia.deliveryman.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Vibrator;

import com.calrilia.deliveryman.MainActivity;
import com.calrilia.deliveryman.MainApplication;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);

  /**
   * Each call builds and creates a new service, so tests that send several messages hand each one
   * to a separate instance.
   */
  private NotificationService service() {
    return Robolectric.buildService(NotificationService.class).create().get();
  }

  @Test
  public void newTokenIsBroadcastInsideTheApp() {
    service().onNewToken("token-1");

    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    assertEquals("messaging-token-refresh", sent.get(0).getAction());
    // Setting the package limits the broadcast to this app's own receivers.
    assertEquals(app.getPackageName(), sent.get(0).getPackage());
  }

  @Test
  public void chatMessageIsShownUnderTheLastNineDigitsOfItsId() {
    service().onMessageReceived(new RemoteMessage.Builder("x")
        .addData("sendbird", "{\"message\":\"Hello\",\"message_id\":\"98765432101234\","
            + "\"channel\":{\"channel_url\":\"sendbird_group_channel_1\"}}")
        .build());

    // The message_id "98765432101234" keeps its last nine digits, 432101234, as the notification
    // id, a value that fits in an int.
    Notification notification = shadowOf(manager).getNotification(432101234);
    assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("chat", notification.getChannelId());
  }

  @Test
  public void aLaterNotificationOpensWithItsOwnData() {
    for (String channel : new String[] {"group_1", "group_2"}) {
      service().onMessageReceived(new RemoteMessage.Builder("x")
          .addData("sendbird", "{\"message\":\"Hi\",\"message_id\":\"70\",\"channel\":{\"channel_url\":\"" + channel + "\"}}")
          .build());
    }
    // Both messages share id 70, so the second replaces the first, and its content intent must
    // carry group_2 rather than the first message's extras.
    assertEquals("group_2", shadowOf(shadowOf(manager).getNotification(70).contentIntent).getSavedIntent().getStringExtra("channelUrl"));

    for (String order : new String[] {"A", "B"}) {
      service().onMessageReceived(new RemoteMessage.Builder("x")
          .addData("channelId", "inbox_messages").addData("notificationId", "31").addData("orderId", order).build());
    }
    // Same check for data messages: two posts under notificationId 31, and the one shown opens
    // with orderId B.
    assertEquals("B", shadowOf(shadowOf(manager).getNotification(31).contentIntent).getSavedIntent().getStringExtra("orderId"));
  }

  @Test
  public void notificationPayloadIsShownAndBroadcast() {
    // Built from a raw Bundle with Firebase's gcm.notification keys so the message carries a
    // notification payload, not only data.
    android.os.Bundle bundle = new android.os.Bundle();
    bundle.putString("gcm.notification.title", "Title");
    bundle.putString("gcm.notification.body", "Body");
    bundle.putString("gcm.n.e", "1");
    bundle.putString("notificationId", "12");
    bundle.putString("channelId", "default");
    service().onMessageReceived(new RemoteMessage(bundle));

    Notification notification = shadowOf(manager).getNotification(12);
    assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
    // Besides posting, the service broadcasts the message with the notification as a parcelable
    // extra.
    assertEquals("notifications-remote-notification", shadowOf(app).getBroadcastIntents().get(0).getAction());
    assertNotNull(shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra("notification"));
  }

  @Test
  public void deliveryOfferIsShownWithTimeoutSoundVibrationAndJsEvent() {
    // the app in the foreground, with its React context started
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Marks this process as the foreground app through the shadow ActivityManager, since the
    // offer's sound, vibration and JS event are checked for that case.
    ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo();
    foreground.processName = app.getPackageName();
    foreground.pid = android.os.Process.myPid();
    foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(foreground));
    List<DataSource> sounds = new ArrayList<>();
    // Records every data source handed to a MediaPlayer so the test can count the sounds; each
    // gets media info of 100 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(sound -> {
      sounds.add(sound);
      return new ShadowMediaPlayer.MediaInfo(100, 0);
    });
    List<String> jsEvents = new ArrayList<>();
    ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().setJSEventHandler((name, data) -> jsEvents.add(name + ":" + data));

    // Expires two minutes from now; some time passes before the service reads it, so the timeout
    // is checked as more than 110 s and at most 120 s.
    long expiresAt = System.currentTimeMillis() + 120_000;
    service().onMessageReceived(new RemoteMessage.Builder("x")
        .addData("channelId", "delivery_offer").addData("notificationId", "5")
        .addData("title", "New offer").addData("body", "Pick up at 5th Av.")
        .addData("expiresAt", Instant.ofEpochMilli(expiresAt).toString())
        .build());

    Notification notification = shadowOf(manager).getNotification(5);
    assertEquals("New offer", notification.extras.getString(Notification.EXTRA_TITLE));
    assertTrue(notification.getTimeoutAfter() > 110_000 && notification.getTimeoutAfter() <= 120_000);
    assertEquals(1, sounds.size());
    assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    // The React event is named notificationArrive, and its data prints as the channel id.
    assertEquals(List.of("notificationArrive:delivery_offer"), jsEvents);
  }

  @Test
  public void offerAboutToExpireIsDropped() {
    // With only ten seconds left the offer is not posted at all.
    service().onMessageReceived(new RemoteMessage.Builder("x")
        .addData("channelId", "delivery_offer").addData("notificationId", "6")
        .addData("expiresAt", Instant.now().plusSeconds(10).toString())
        .build());

    assertNull(shadowOf(manager).getNotification(6));
    assertEquals(0, shadowOf(manager).size());
  }

  @Test
  public void offerIsDelayedOnlyWithinTheThreshold() {
    long now = System.currentTimeMillis();
    String soon = Instant.ofEpochMilli(now + 20_000).toString();
    String later = Instant.ofEpochMilli(now + 60_000).toString();

    // 20 s left against a 30 s threshold counts as delayed and 60 s does not; a time that cannot
    // be parsed is treated as not delayed rather than throwing.
    assertEquals(true, NotificationUtils.isNotificationDelayed(soon, 30_000));
    assertEquals(false, NotificationUtils.isNotificationDelayed(later, 30_000));
    assertEquals(false, NotificationUtils.isNotificationDelayed("not a date", 30_000));
  }
}
