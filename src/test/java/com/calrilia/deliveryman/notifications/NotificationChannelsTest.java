/*
 * Checks the settings of the channels that MainApplication creates, read back through
 * NotificationManager, and that NotificationChannels.deleteNotificationChannel removes one.
 */
package com.calrilia.deliveryman.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.calrilia.deliveryman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);

  @Test
  public void eachChannelHasItsSettings() {
    // MainApplication created all five at start
    long[] pattern = {0, 1000, 500, 1000};
    NotificationChannel delivery = manager.getNotificationChannel("delivery_offer");
    assertEquals(NotificationManager.IMPORTANCE_HIGH, delivery.getImportance());
    // The delivery offer channel has no sound of its own; NotificationServiceTest checks that a
    // MediaPlayer source is played for offers instead.
    assertNull(delivery.getSound());
    assertEquals("New delivery offers", delivery.getDescription());

    NotificationChannel general = manager.getNotificationChannel("default");
    // Channel sounds are android.resource URIs built from the package name and the raw resource
    // id.
    assertEquals("android.resource://com.calrilia.deliveryman/" + R.raw.default_notification,
        general.getSound().toString());
    // Android vibration pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms;
    // inbox_messages must use the same one.
    assertArrayEquals(pattern, general.getVibrationPattern());

    NotificationChannel inactivated = manager.getNotificationChannel("dm_inactivated");
    assertEquals("android.resource://com.calrilia.deliveryman/" + R.raw.dm_inactivated_notification,
        inactivated.getSound().toString());

    // chat is created without a description.
    assertNull(manager.getNotificationChannel("chat").getDescription());
    NotificationChannel inbox = manager.getNotificationChannel("inbox_messages");
    assertEquals(general.getSound(), inbox.getSound());
    assertArrayEquals(pattern, inbox.getVibrationPattern());
  }

  @Test
  public void deletedChannelIsGone() {
    // Robolectric gives each test a fresh application, so deleting one here leaves four of the
    // five.
    NotificationChannels.deleteNotificationChannel(app, "chat");

    assertNull(manager.getNotificationChannel("chat"));
    assertEquals(4, manager.getNotificationChannels().size());
  }
}
