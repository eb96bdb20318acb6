package com.calrilia.deliveryman.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.calrilia.deliveryman.MainActivity;
import com.calrilia.deliveryman.Utils;

import java.util.Map;

/**
 * Util class specialized on notification management
 */
public final class NotificationUtils {
  private NotificationUtils() {
  }

  /**
   * Every payload entry becomes a string extra on the MainActivity intent.
   */
  public static PendingIntent getPendingIntent(Context context, Map<String, String> data) {
    Intent intent = new Intent(context, MainActivity.class);

    for (Map.Entry<String, String> entry : data.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }

    int flag;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
      flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
    else
      flag = PendingIntent.FLAG_UPDATE_CURRENT;

    // All calls share request code 0 and extras are ignored when matching, so the newest
    // notification's extras replace those of earlier pending intents.
    return PendingIntent.getActivity(context, 0 /* Request code */, intent, flag);
  }

  public static long getNotificationTimestamp(RemoteMessage remoteMessage) {
    return remoteMessage.getData().containsKey(NotificationEnum.ExpiresAtKey.toString()) ?
      Utils.parseDateToTimestamp(remoteMessage.getData().get(NotificationEnum.ExpiresAtKey.toString())) : 0;
  }

  /**
   * Return the id received in the payload, or 0 when none is present
   */
  public static int getNotificationId(RemoteMessage remoteMessage) {
    // A non-numeric notificationId throws NumberFormatException.
    return remoteMessage.getData().containsKey(NotificationEnum.IdKey.toString()) ?
      Integer.parseInt(remoteMessage.getData().get(NotificationEnum.IdKey.toString())) : 0;
  }

  public static boolean isNotificationDelayed(String expiresAt, int dateOffset) {
    long currentTimestamp = Utils.getCurrentUTCTimestamp();
    long timestampReceived = Utils.parseDateToTimestamp(expiresAt);

    // A timestamp of 0 never counts as delayed. E.g. now 1000, offset 30, expiry 1020: 1030 >=
    // 1020, so the message is delayed.
    return timestampReceived != 0 && currentTimestamp + dateOffset >= timestampReceived;
  }
}
