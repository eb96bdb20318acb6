/*
 * Receives FCM token refreshes and messages and turns each message into a local notification.
 * onMessageReceived picks one of three paths in order. A chat payload under
 * ChatNotificationDataKey builds a chat notification. A message with a notification part is shown
 * and rebroadcast within the package. Any other data message is dropped if it is too close to its
 * expiresAt time, and otherwise shown, with sound, vibration and a JS event added for the
 * delivery-offer channel. Each path returns before the next, so only one runs per message, and
 * ids, channels and tap intents come from the message data through NotificationUtils.
 */
package com.calrilia.deliveryman.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calrilia.deliveryman.MainActivity;
import com.calrilia.deliveryman.MainApplication;
import com.calrilia.deliveryman.R;
import com.calrilia.deliveryman.Utils;

import java.util.Objects;

import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {
  /**
   * Handles all FCM notifications
   */

  @Override
  public void onNewToken(String token) {
    // Notify that the FCM registration token changed
    Intent intent = new Intent(NotificationEnum.NewTokenEvent.toString());
    // Restricting the broadcast to this package keeps other apps from receiving it.
    intent.setPackage(getPackageName());
    this.sendBroadcast(intent);
  }

  private String getSubstringAtEnd(String message, int maxCharacters) {
    // Example: "1234567890123" (13 characters) with maxCharacters 9 yields "567890123", while a
    // string of 9 or fewer characters comes back unchanged.
    if (message.length() <= maxCharacters)
      return message;

    return message.substring(message.length() - maxCharacters);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);

    // if we receive a sendbird message
    if (remoteMessage.getData().containsKey(NotificationEnum.ChatNotificationDataKey.toString())) {
      try {
        // Get the message from sendbird payload
        JSONObject sendbirdData = new JSONObject(Objects.requireNonNull(remoteMessage.getData().get(NotificationEnum.ChatNotificationDataKey.toString())));

        String message = sendbirdData.getString("message");

        // Format messageId since it arrives as a long string, since we need to convert it to int due Android and also
        // it also needs uniqueness we get the 9 last characters from this field
        String messageId = sendbirdData.getString("message_id");
        // Nine digits are at most 999,999,999, which fits in an int. A non-numeric id throws and
        // is logged by the catch below, so no notification is shown.
        int id = Integer.parseInt(getSubstringAtEnd(messageId, 9));

        // It is needed to get channel to open chat
        JSONObject channel = sendbirdData.getJSONObject("channel");
        String channelUrl = channel.getString("channel_url");

        sendChatNotification(message, id, channelUrl);
      } catch (Exception err) {
        Log.e("ZEENTREGADOR", "onMessageReceived caught exception: " + err.getMessage());
      }

      // Chat messages return here even when parsing failed, so they never fall through to the
      // other paths.
      return;
    }

    if (remoteMessage.getNotification() != null) {
      // get notificationId override if present
      int id = NotificationUtils.getNotificationId(remoteMessage);

      Intent intent = new Intent(NotificationEnum.RemoteNotificationEvent.toString());
      intent.setPackage(getPackageName());
      // The whole RemoteMessage is attached, as it is Parcelable, for receivers of the
      // RemoteNotificationEvent action.
      intent.putExtra("notification", remoteMessage);

      Notification notification = getNotification(remoteMessage);

      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
      notificationManager.notify(id, notification);
      sendBroadcast(intent);
      return;
    }

    // Drop data messages that arrive too close to their expiration
    if (remoteMessage.getData().containsKey(NotificationEnum.ExpiresAtKey.toString()) &&
      NotificationUtils.isNotificationDelayed(
        remoteMessage.getData().get(NotificationEnum.ExpiresAtKey.toString()), Integer.parseInt(getString(R.string.delivery_offer_notification_threshold))
      )) {
      // Dropped messages get no notification, sound, vibration or JS event.
      return;
    }

    // This may be null when the data has no channelId; the equals check below then returns false
    // instead of throwing.
    String channelId = remoteMessage.getData().get(NotificationEnum.ChannelIdKey.toString());

    // build delivery notification
    int id = NotificationUtils.getNotificationId(remoteMessage);

    Notification dataMessage = getDataMessage(remoteMessage);

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
    notificationManager.notify(id, dataMessage);

    // Only delivery-offer messages get the extra sound, vibration and JS event. The JS event is
    // further limited to times when Utils reports the app as foregrounded.
    if (this.getString(R.string.delivery_offer_channel_id).equals(channelId)) {
      // play ring on notification side
      Utils.startSound(this, R.raw.delivery_offer_notification);

      // play vibration on background
      Utils.startVibration(this);

      // send the information through the event emitter
      if (Utils.isForegrounded())
        passthroughNotificationEvent(channelId);
    }
  }

  private Notification getNotification(RemoteMessage remoteMessage) {
    // Title and body come from the notification part, while the channel and the tap extras come
    // from the data map.
    String channelId = remoteMessage.getData().get(NotificationEnum.ChannelIdKey.toString());

    PendingIntent pendingIntent = NotificationUtils.getPendingIntent(this, remoteMessage.getData());

    Notification notification =
      new NotificationCompat.Builder(this, channelId)
        .setContentTitle(remoteMessage.getNotification().getTitle())
        .setContentText(remoteMessage.getNotification().getBody())
        .setSmallIcon(R.drawable.icon_notification)
        .setContentIntent(pendingIntent)
        .setColor(getResources().getColor(R.color.colorAccent))
        .build();

    // Auto-cancel removes the notification once the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    return notification;
  }

  /**
   * Construct notification based on the payload received by the user, a lot of the customization are based on the data sent in the payload
   */
  private Notification getDataMessage(RemoteMessage remoteMessage) {
    String channelId = remoteMessage.getData().get(NotificationEnum.ChannelIdKey.toString());

    // The timeout is expiresAt minus the current time, passed straight to setTimeoutAfter, so an
    // expiry 5000 ahead of now gives 5000. Without expiresAt the value is 0.
    long timeoutAfter = remoteMessage.getData().containsKey(NotificationEnum.ExpiresAtKey.toString()) ?
      NotificationUtils.getNotificationTimestamp(remoteMessage) - Utils.getCurrentUTCTimestamp() : 0;

    PendingIntent pendingIntent = NotificationUtils.getPendingIntent(this, remoteMessage.getData());

    Notification notification =
      new NotificationCompat.Builder(this, channelId)
        .setContentTitle(remoteMessage.getData().get("title"))
        .setContentText(remoteMessage.getData().get("body"))
        .setSmallIcon(R.drawable.icon_notification)
        .setContentIntent(pendingIntent)
        .setTimeoutAfter(timeoutAfter)
        .setColor(getResources().getColor(R.color.colorAccent))
        .build();

    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    return notification;
  }

  /**
   * Send a notification manually only for chat messages
   */
  private void sendChatNotification(String message, int id, String channelUrl) {
    String channelId = getString(R.string.chat_notification_channel_id);

    Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    Intent intent = new Intent(this, MainActivity.class);
    // Clears any activities above an existing MainActivity instead of stacking a new one on top of
    // them.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(NotificationEnum.ChannelIdKey.toString(), channelId);
    intent.putExtra("channelUrl", channelUrl);

    int flag;

    // Android S and later require an explicit mutability flag; below S the pending intent is also
    // one-shot.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
    } else {
      flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
    }

    // Request code 0 and the MainActivity target are shared with
    // NotificationUtils.getPendingIntent, and extras do not count when PendingIntents are matched,
    // so the update flag gives the pending intent this message's extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);

    NotificationCompat.Builder notificationBuilder =
      new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.icon_notification)
        .setContentTitle(getString(R.string.chat_new_message_notification_title))
        .setContentText(message)
        .setSound(defaultNotificationSound)
        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
      (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Each chat message posts under its own truncated message id, so chat notifications stack
    // unless two ids share their last nine digits.
    notificationManager.notify(id, notificationBuilder.build());
  }

  /**
   * Emits notificationArrive with the channel id to JS. If the React context is not ready yet, it
   * waits for the context to start.
   */
  public void passthroughNotificationEvent(final String eventChannelId) {
    try {
      final ReactInstanceManager reactInstanceManager =
        ((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager();

      ReactContext context = reactInstanceManager.getCurrentReactContext();

      if (context != null) {
        context
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("notificationArrive", eventChannelId.toString());
      } else {
        // The listener removes itself before emitting, so the event is sent once and not again on
        // later context initializations.
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
          @Override
          public void onReactContextInitialized(ReactContext context) {
            reactInstanceManager.removeReactInstanceEventListener(this);
            context
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit("notificationArrive", eventChannelId.toString());
          }
        });
      }
    } catch (Exception err) {
      // Any failure, such as the application not being a MainApplication, is logged and swallowed.
      Log.e("ZEENTREGADOR", "passthroughNotificationEvent Caught Exception: " + err.getMessage());
    }
  }
}
