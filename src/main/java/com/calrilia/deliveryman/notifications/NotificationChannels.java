/*
 * Registers the app's notification channels with the system and deletes them by id. Each create
 * method reads the channel id, name and, for most, a description from string resources, and sets
 * importance high. Where given, it adds a raw-resource sound with notification usage and a
 * vibration pattern, then hands the channel to NotificationManager. Every method does nothing
 * below Android O, where channels do not exist. The channel ids here must match those
 * NotificationService posts to, such as the delivery-offer and chat ids.
 */
package com.calrilia.deliveryman.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.calrilia.deliveryman.R;

public class NotificationChannels {
  /**
   * Exceptions from the lookup or the deletion are logged and swallowed, so callers get no signal
   * of failure.
   */
  public static void deleteNotificationChannel(Context context, String id) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.deleteNotificationChannel(id);
      } catch (Exception err) {
        Log.e("ZEENTREGADOR", "deleteNotificationChannel Caught Exception: " + err.getMessage());
      }
    }
  }

  public static void createDeliveryNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String id = context.getString(R.string.delivery_offer_channel_id);
      CharSequence name = context.getString(R.string.delivery_offer_channel_name);
      String description = context.getString(R.string.delivery_offer_channel_description);
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(id, name, importance);
      channel.setDescription(description);
      // No channel sound is set: NotificationService plays delivery_offer_notification itself,
      // with a vibration, when a data message targets this channel id.
      channel.setSound(null, null);

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      // Creating a channel that already exists only updates its name and description. The sound,
      // vibration and importance set here take effect only the first time.
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createDefaultNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String id = context.getString(R.string.default_channel_id);
      CharSequence name = context.getString(R.string.default_channel_name);
      String description = context.getString(R.string.default_channel_description);
      String soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.default_notification;
      Uri sound = Uri.parse(soundPath);
      AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
      // Times in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000.
      long[] pattern = {0, 1000, 500, 1000};
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(id, name, importance);
      channel.setDescription(description);
      channel.setSound(sound, attributes);
      channel.setVibrationPattern(pattern);  // pattern for device to vibrate

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createInactivatedNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String id = context.getString(R.string.dm_inactivated_channel_id);
      CharSequence name = context.getString(R.string.dm_inactivated_channel_name);
      String description = context.getString(R.string.dm_inactivated_channel_description);
      // Same setup as the default channel, but with its own sound file.
      String soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.dm_inactivated_notification;
      Uri sound = Uri.parse(soundPath);
      AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
      // Same vibration timing as the default channel.
      long[] pattern = {0, 1000, 500, 1000};
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(id, name, importance);
      channel.setDescription(description);
      channel.setSound(sound, attributes);
      channel.setVibrationPattern(pattern);  // pattern for device to vibrate

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createChatNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Sets no description, sound or vibration, so the system defaults for a high-importance
      // channel apply.
      String id = context.getString(R.string.chat_notification_channel_id);
      CharSequence name = context.getString(R.string.chat_notification_channel_name);
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(id, name, importance);

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createInboxMessagesNotificationChannel(Context context) {
    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
      String id = context.getString(R.string.inbox_messages_notification_channel_id);
      CharSequence name = context.getString(R.string.inbox_messages_notification_channel_name);
      // Reuses the default channel's sound file and, unlike the default channel, sets no
      // description.
      String soundPath= ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.default_notification;
      Uri sound = Uri.parse(soundPath);
      AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
      long[] pattern = {0,1000,500,1000};
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(id, name, importance);
      channel.setSound(sound, attributes);
      channel.setVibrationPattern(pattern);  // pattern for device to vibrate

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }
}
