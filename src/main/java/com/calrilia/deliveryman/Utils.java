package com.calrilia.deliveryman;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.time.Instant;

public final class Utils {
  private Utils() {
  }

  /** Plays a raw sound once and releases the player when it ends. */
  public static void startSound(Context context, int resId) {
    MediaPlayer player = MediaPlayer.create(context, resId);
    if (player == null) {
      Log.e("ZEENTREGADOR", "startSound: cannot play resource " + resId);
      return;
    }
    player.setOnCompletionListener(MediaPlayer::release);
    player.start();
  }

  /** Vibrates with the channels' pattern: wait 0, vibrate 1000, pause 500, vibrate 1000 (ms). */
  public static void startVibration(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(VibrationEffect.createWaveform(new long[] {0, 1000, 500, 1000}, -1));
  }

  /** Whether this app's process is in the foreground (or visible) now. */
  public static boolean isForegrounded() {
    ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
    ActivityManager.getMyMemoryState(appProcessInfo);
    return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
      || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
  }

  /** Now, in milliseconds since the epoch (UTC). */
  public static long getCurrentUTCTimestamp() {
    return Instant.now().toEpochMilli();
  }

  /** An ISO-8601 date (e.g. 2026-12-17T10:00:00Z) in milliseconds since the epoch; 0 when it can't be read. */
  public static long parseDateToTimestamp(String date) {
    try {
      return Instant.parse(date).toEpochMilli();
    } catch (Exception err) {
      Log.e("ZEENTREGADOR", "parseDateToTimestamp: " + err.getMessage());
      return 0;
    }
  }
}
