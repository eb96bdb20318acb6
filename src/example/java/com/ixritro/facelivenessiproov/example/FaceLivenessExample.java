/*
 * Runs a face liveness check inside Robolectric. It starts a streaming server and a liveness API
 * server, then points the SDK at them and at a drawn face image through system properties. It
 * calls startSDK with a listener that prints every callback. The SDK asks the host to open its
 * screen; the run waits for that launch intent, builds the activity itself, and pumps the main
 * looper until a final callback releases the latch or the wait runs out. Both servers are then
 * stopped.
 */
package com.ixritro.facelivenessiproov.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixritro.facelivenessiproov.input.FaceLiveness;
import com.ixritro.facelivenessiproov.input.VerifyLivenessListener;
import com.ixritro.facelivenessiproov.output.FaceLivenessResult;
import com.jallelor.sdk.ui.FullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import servers.liveness.LivenessApiServer;
import servers.streaming.StreamingServer;

/**
 * The caller's part for FaceLiveness: a config with a token, startSDK with a listener that prints each
 * callback. Robolectric plays the device (the camera's picture is a face drawn here) and the host (it
 * builds the capture screen that the SDK starts); the liveness API and the streaming server are the
 * replacements in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessExample {

  @Test
  public void run() throws Exception {
    // The token set here is read back with getMobileToken and given to the API server.
    FaceLiveness faceLiveness = new FaceLiveness.Builder("example-mobile-token").build();
    StreamingServer streaming = new StreamingServer().start();
    // The API server takes the streaming server, so it is created after that one has started.
    LivenessApiServer api = new LivenessApiServer(faceLiveness.getMobileToken(), streaming).start();
    // All three properties are set before startSDK is called.
    System.setProperty("jallelor.streaming.url", streaming.url());
    System.setProperty("faceliveness.api.url.prod", api.url());
    System.setProperty("jallelor.camera.image", face());

    // Each final callback (success, error or cancel) counts this down; onLoading and onLoaded
    // leave it alone.
    CountDownLatch done = new CountDownLatch(1);
    Application app = RuntimeEnvironment.getApplication();
    faceLiveness.startSDK(app, "example-user-agreement", new VerifyLivenessListener() {
      @Override public void onLoading() { System.out.println("onLoading"); }
      @Override public void onLoaded() { System.out.println("onLoaded"); }
      @Override public void onSuccess(FaceLivenessResult r) { print("onSuccess", r); done.countDown(); }
      @Override public void onError(FaceLivenessResult r) { print("onError", r); done.countDown(); }
      @Override public void onCancel(FaceLivenessResult r) { print("onCancel", r); done.countDown(); }
    });

    Intent launch;
    // Polls until the SDK has asked to start its activity; Robolectric records the intent instead
    // of opening a screen, and this loop has no time limit.
    while ((launch = shadowOf(app).getNextStartedActivity()) == null) {
      Thread.sleep(20);
    }
    // Built from the recorded intent, so the screen receives the SDK's extras.
    Robolectric.buildActivity(FullScreenActivity.class, launch).setup();
    // Up to 1500 waits of 20 ms, about 30 seconds. Each failed wait is followed by one looper
    // pass; the loop ends as soon as the latch reaches zero.
    for (int i = 0; i < 1500 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    api.stop();
    streaming.stop();
  }

  /**
   * The failure's message is appended only when getSdkFailure is not null.
   */
  private static void print(String callback, FaceLivenessResult r) {
    System.out.println(callback + ": token " + r.getToken() + ", signed response " + r.getSignedResponse()
        + ", message " + r.getErrorMessage() + (r.getSdkFailure() == null ? "" : ", failure " + r.getSdkFailure().getMessage()));
  }

  /** The camera's picture: a skin-toned oval on a blue background. */
  private static String face() throws Exception {
    // The oval at (90, 30), 140 wide and 180 high, spans x 90 to 230 and y 30 to 210. That centres
    // it at (160, 120), the middle of the 320 by 240 image.
    BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(48, 80, 160));
    g.fillRect(0, 0, 320, 240);
    g.setColor(new Color(224, 172, 105));
    g.fillOval(90, 30, 140, 180);
    File file = File.createTempFile("camera", ".png");
    // The file is removed when the JVM exits.
    file.deleteOnExit();
    ImageIO.write(image, "png", file);
    return file.getPath();
  }
}
