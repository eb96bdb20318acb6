/*
 * String labels used as broadcast actions and as remote-message data keys. toString returns the
 * label, so callers pass the constant wherever the string is needed.
 */
package com.calrilia.deliveryman.notifications;

public enum NotificationEnum {
  NewTokenEvent("messaging-token-refresh"),
  RemoteNotificationEvent("notifications-remote-notification"),
  ChatNotificationDataKey("sendbird"),
  ChannelIdKey("channelId"),
  IdKey("notificationId"),
  ExpiresAtKey("expiresAt");

  private final String label;

  NotificationEnum(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
