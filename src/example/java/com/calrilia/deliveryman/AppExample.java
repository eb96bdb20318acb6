/*
 * Drives the delivery app inside a Robolectric run. It builds MainActivity, takes the React
 * context held by MainApplication's host, and prints every event sent toward JS. It then gives the
 * notification service a new token and three push messages, prints the active notifications, and
 * calls the notification module's removal methods as JS would, printing after each call. Last, it
 * runs a document capture through the DorleMex module, presses each step's popup until the capture
 * screen finishes, and hands the screen's result back to the main activity. The shared manager
 * field means each listing shows the state left by the step before it.
 */
package com.calrilia.deliveryman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.calrilia.deliveryman.identification.DorleMexModule;
import com.calrilia.deliveryman.notifications.NotificationModule;
import com.calrilia.deliveryman.notifications.NotificationService;
import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.facebook.react.bridge.ReactContext;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;

import javax.imageio.ImageIO;

import servers.DocumentApiServer;

/**
 * The start: Robolectric plays the device and this class plays JS. It boots the app, calls its modules
 * as JS would, delivers push messages, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
  /**
   * The application Robolectric builds for this run; casting it to MainApplication below throws if
   * the manifest names another class.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Shared by run and printNotifications, so each listing reads the manager of the same
   * application.
   */
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);

  @Test
  public void run() throws Exception {
    // the device plays any sound it is given
    ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
    // setup() takes the activity through create, start and resume; the channels listed are the
    // ones MainApplication.onCreate registered.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("started " + activity.getLocalClassName() + "; channels: "
        + manager.getNotificationChannels().stream().map(c -> c.getId()).toList());
    // The native modules used below are taken from this context by class, the same instances JS
    // would reach.
    ReactContext js = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext();
    // Every event the native side sends toward JS is printed with its name and payload.
    js.setJSEventHandler((name, data) -> System.out.println("JS got " + name + ": " + data));

    // create() runs the service's onCreate without binding it, so its messaging callbacks can be
    // called directly.
    NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    service.onNewToken("example-token");
    // get(0) is the first broadcast the app sent; it throws if the token handling sent none.
    System.out.println("broadcast: " + shadowOf(app).getBroadcastIntents().get(0).getAction());
    // A chat push: its whole payload is one JSON string under a single data key, holding the text,
    // a message id and the channel URL.
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("sendbird", "{\"message\":\"Are you near?\",\"message_id\":\"1700000000123456789\","
            + "\"channel\":{\"channel_url\":\"group_1\"}}").build());
    // Offer 77 expires 90 seconds from now; Instant.toString writes it as an ISO-8601 instant.
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("channelId", "delivery_offer").addData("notificationId", "77")
        .addData("title", "New delivery offer").addData("body", "3 km, R$ 12,00")
        .addData("expiresAt", Instant.now().plusSeconds(90).toString()).build());
    // Offer 78 has no body and expires after only 5 seconds, so the listing shows both kinds side
    // by side.
    service.onMessageReceived(new RemoteMessage.Builder("example")
        .addData("channelId", "delivery_offer").addData("notificationId", "78")
        .addData("title", "Late offer").addData("expiresAt", Instant.now().plusSeconds(5).toString()).build());
    printNotifications();

    NotificationModule notifications = js.getNativeModule(NotificationModule.class);
    System.out.println("JS calls Notification.removeById(77)");
    // Removes offer 77 by the id it was posted with; the next listing shows what remains.
    notifications.removeById(77);
    printNotifications();
    System.out.println("JS calls Notification.removeAll()");
    notifications.removeAll();
    printNotifications();

    // Runs after the notifications are cleared, so its output is not mixed with theirs.
    captureDocument(js, activity);
  }

  /**
   * JS calls DorleMex.documentDetector: the capture screen runs with the camera stand-in (its image, a
   * photo of a printed page, is made here) against the document API replacement; the user starts each step.
   */
  private void captureDocument(ReactContext js, MainActivity activity) throws Exception {
    // Given the same token string that documentDetector receives below.
    DocumentApiServer api = new DocumentApiServer("example-mobile-token");
    // Set before documentDetector is called, so the capture that follows sees this URL.
    System.setProperty("documentdetector.api.url", api.url());
    BufferedImage page = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 400; y++) {
      // Dark where (x / 12 + y / 20) % 3 is 0, light elsewhere. For example, x = 0, y = 0 gives 0
      // (dark), x = 12, y = 0 gives 1 (light), and x = 36, y = 0 gives 3 % 3 = 0 (dark again). The
      // result is diagonal bands.
      for (int x = 0; x < 640; x++) page.setRGB(x, y, (x / 12 + y / 20) % 3 == 0 ? 0x202020 : 0xF4F4F0);
    }
    File photo = File.createTempFile("document", ".jpg");
    ImageIO.write(page, "jpg", photo);
    // The image path is published under ProcessCameraProvider.IMAGE_PROPERTY before the capture
    // screen exists, so it is in place when the camera is set up.
    System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, photo.getPath());

    System.out.println("JS calls DorleMex.documentDetector(\"example-mobile-token\", \"RG\")");
    // The module answers by starting the capture screen for a result from the main activity, not
    // by returning a value.
    js.getNativeModule(DorleMexModule.class).documentDetector("example-mobile-token", "RG");
    // Robolectric records startActivityForResult instead of launching anything; this takes that
    // record with the intent the module built.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // The screen is built by hand from the recorded intent, so it gets the module's
    // DocumentDetector extra.
    ActivityController<DocumentDetectorActivity> screen =
        Robolectric.buildActivity(DocumentDetectorActivity.class, started.intent).setup();
    // Caps the loop at 60 seconds, so a capture that never finishes cannot hang the run.
    long deadline = System.currentTimeMillis() + 60000;
    while (!screen.get().isFinishing() && System.currentTimeMillis() < deadline) {
      // Runs the main looper's queued tasks, including the views updated by the controller's
      // runOnUiThread calls from its worker.
      shadowOf(Looper.getMainLooper()).idle();
      // The OK button exists only while a step popup is shown; pressing it removes the popup and
      // starts the step, so the loop acts as the user.
      View start = screen.get().findViewById(com.dorlemex.documentdetector.R.id.bPopupOk);
      if (start != null) {
        System.out.println("  the user starts the step " + ((android.widget.TextView) screen.get()
            .findViewById(com.dorlemex.documentdetector.R.id.tvPopupTitle)).getText());
        start.performClick();
      }
      // Leaves the worker thread and the local server time to progress between looper passes.
      Thread.sleep(20);
    }
    // Delivers the screen's result code and data to the main activity, matched to the request by
    // its intent.
    shadowOf(activity).receiveResult(started.intent,
        shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
    // Destroying the screen stops its controller and worker before the server goes down.
    screen.destroy();
    api.stop();
  }

  /**
   * Lists each active notification with its id, channel, title and text. A timeout is shown in
   * whole seconds by integer division, so 89500 ms prints as 89 s; a timeout of 0 adds nothing.
   */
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
