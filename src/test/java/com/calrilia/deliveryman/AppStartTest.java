/*
 * Boots MainActivity under Robolectric and checks what app start leaves behind: the launch screen
 * as the content view's first child, and five notification channels. It then drives the React
 * NotificationModule against the shadow NotificationManager to check removal by id and removal of
 * all.
 */
package com.calrilia.deliveryman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;

import com.calrilia.deliveryman.notifications.NotificationModule;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startShowsTheLaunchScreenAndCreatesTheChannels() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    ViewGroup content = activity.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof RelativeLayout);
    NotificationManager manager = activity.getSystemService(NotificationManager.class);
    assertEquals(5, manager.getNotificationChannels().size());
  }

  @Test
  public void notificationModuleRemovesByIdAndAll() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Relies on setup() having started React; if the current React context were still null, the
    // getNativeModule call below would throw.
    ReactContext reactContext = ((MainApplication) activity.getApplication())
        .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    NotificationModule module = reactContext.getNativeModule(NotificationModule.class);
    Context app = RuntimeEnvironment.getApplication();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    // Posts ids 1, 2 and 3 on the default channel, so removing id 2 must leave exactly ids 1 and
    // 3.
    for (int id = 1; id <= 3; id++) {
      manager.notify(id, new NotificationCompat.Builder(app, "default")
          .setSmallIcon(R.drawable.icon_notification).setContentText("n" + id).build());
    }

    module.removeById(2);
    assertEquals(2, shadowOf(manager).size());
    assertTrue(shadowOf(manager).getNotification(2) == null);

    // The notifications were posted straight through the manager, not by the module, and removeAll
    // must still clear the two that are left.
    module.removeAll();
    assertEquals(0, shadowOf(manager).size());
  }
}
