/*
 * Tests the profiler through its static API under Robolectric. Setup initializes the profiler and
 * installs a listener that turns every callback into a string in events, and each test drives
 * begin, finish and cancel and then checks those strings. The full-profile test seeds a battery
 * broadcast, a network operator and installed packages, then parses the JSON handed to onSuccess.
 * Further tests check that bad arguments and out-of-order calls raise ProfilerException wrapping
 * IllegalArgumentException or IllegalStateException, that a failing collector becomes onError, and
 * that JniLogger writes a single error entry.
 */
package com.sytalor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sytalor.library.internal.Impl;
import com.sytalor.library.internal.JniLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ProfilerTest {
  /**
   * Each entry starts with the callback name and a space, so tests strip that prefix to reach the
   * token or the JSON.
   */
  private final List<String> events = new ArrayList<>();
  private Application app;

  @Before
  public void setUp() throws ProfilerException {
    app = RuntimeEnvironment.getApplication();
    Profiler.initialize(1, app);
    Profiler.setListener(new Listener() {
      @Override
      public void onSuccess(String output) {
        events.add("success " + output);
      }

      @Override
      public void onError(String type, String details) {
        events.add("error " + type + " " + details);
      }

      @Override
      public void onBegin(String token) {
        events.add("begin " + token);
      }

      @Override
      public void onCancel() {
        events.add("cancel");
      }
    });
  }

  /**
   * With a non-null installer it is recorded as both the installing and the initiating package;
   * with null no install source is set, which the profile is expected to report as "(empty)".
   */
  private static void install(ShadowPackageManager packages, String name, String installer) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = name;
    packages.installPackage(info);
    if (installer != null) {
      packages.setInstallSourceInfo(name, installer, installer);
    }
  }

  @Test
  public void finishHandsTheProfileToTheListener() throws Exception {
    Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 42)
        .putExtra(BatteryManager.EXTRA_SCALE, 200)
        .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
    // Sent sticky so that a later registerReceiver for this action returns the intent at once,
    // which is how the battery data is read, as the SecurityException test shows.
    app.sendStickyBroadcast(battery);
    // The six-digit operator is expected to split into country code 310 and network code 260.
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
        .setNetworkOperator("310260");
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    install(packages, "com.example.store", "com.android.vending");
    install(packages, "com.example.sideloaded", null);

    Profiler.begin(new ProfilerOptions());
    Profiler.finish();

    assertEquals(2, events.size());
    // The token is expected to be 32 lowercase hex characters and to appear again inside the JSON
    // output.
    String token = events.get(0).substring("begin ".length());
    assertTrue(token, token.matches("[0-9a-f]{32}"));
    JSONObject output = new JSONObject(events.get(1).substring("success ".length()));
    assertEquals(1, output.getInt("version"));
    assertEquals(token, output.getString("token"));
    JSONObject batteryOut = output.getJSONObject("battery");
    // Level 42 on scale 200 gives 42 / 200 * 100 = 21.0, while the raw scale is kept as
    // extra_scale_level.
    assertEquals(21.0, batteryOut.getDouble("level"), 0.0);
    assertEquals("usb", batteryOut.getString("plugged"));
    assertEquals("charging", batteryOut.getString("charging_state"));
    assertEquals(200, batteryOut.getInt("extra_scale_level"));
    JSONObject carrier = output.getJSONObject("carrier");
    assertEquals("310", carrier.getString("mobile_country_code"));
    assertEquals("260", carrier.getString("mobile_network_code"));
    assertEquals(android.os.Build.MODEL, output.getJSONObject("device").getString("model"));
    assertTrue(output.getJSONObject("disk").has("total_space"));
    assertTrue(output.getJSONObject("root").has("which_su"));
    JSONArray sources = output.getJSONObject("install_sources").getJSONArray("install_sources");
    List<String> installers = new ArrayList<>();
    for (int i = 0; i < sources.length(); i++) {
      installers.add(sources.getString(i));
    }
    assertTrue(installers.toString(), installers.contains("com.android.vending"));
    // Contains is used rather than an exact list because the package manager may hold other
    // packages besides the two installed here.
    assertTrue(installers.toString(), installers.contains("(empty)"));
  }

  /**
   * Lets the lambdas below throw the checked ProfilerException.
   */
  private interface Call {
    void run() throws ProfilerException;
  }

  /**
   * The call must throw ProfilerException whose cause has exactly the given class, since getClass
   * is compared and a subclass fails; if nothing is thrown, fail() raises an AssertionError, which
   * this catch does not swallow.
   */
  private static void assertCause(Class<?> cause, Call call) {
    try {
      call.run();
      fail();
    } catch (ProfilerException e) {
      assertEquals(cause, e.getCause().getClass());
    }
  }

  @Test
  public void invalidCallsAndStatesAreRejected() throws ProfilerException {
    assertCause(IllegalArgumentException.class, () -> Profiler.initialize(1, null));
    // A ContextWrapper around the application is still rejected, as is a version of 0.
    assertCause(IllegalArgumentException.class,
        () -> Profiler.initialize(1, new ContextWrapper(app)));
    assertCause(IllegalArgumentException.class, () -> Profiler.initialize(0, app));
    assertCause(IllegalArgumentException.class, () -> Profiler.setListener(null));
    assertCause(IllegalArgumentException.class, () -> Profiler.begin(null));

    // With no session begun, both finish and cancel are rejected.
    assertCause(IllegalStateException.class, Profiler::finish);
    assertCause(IllegalStateException.class, Profiler::cancel);
    // The first begin succeeds and emits onBegin; only the second, made while a session is active,
    // is rejected.
    assertCause(IllegalStateException.class, () -> {
      Profiler.begin(new ProfilerOptions());
      Profiler.begin(new ProfilerOptions());
    });
    // Cancel ends the session begun above and emits "cancel", so the finish that follows finds
    // nothing active.
    assertCause(IllegalStateException.class, () -> {
      Profiler.cancel();
      Profiler.finish();
    });
    // Only the begin and the cancel produced events; every rejected call left the list untouched.
    assertEquals(2, events.size());
    assertEquals("cancel", events.get(1));

    // the listener stays set after a cancel
    Profiler.begin(new ProfilerOptions());
    Profiler.cancel();
    assertEquals(4, events.size());
  }

  @Test
  public void aThrowingCollectorGivesOnError() throws ProfilerException {
    // Replacing Impl.context after initialize makes the battery read throw, so finish reports the
    // exception's class name and message through onError instead of throwing.
    Impl.context = new ContextWrapper(app) {
      @Override
      public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        throw new SecurityException("no battery");
      }
    };
    Profiler.begin(new ProfilerOptions());
    Profiler.finish();
    assertEquals("error java.lang.SecurityException no battery", events.get(1));
    // After the error no session remains active, so a second finish is rejected.
    assertCause(IllegalStateException.class, Profiler::finish);
  }

  @Test
  public void logErrorWritesOneEntry() {
    // The second argument becomes the log tag, and the message is expected to contain the method
    // name, the description and the detail.
    JniLogger.logError("nativeFinish", "daredevil", "profile failed", "oops");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("daredevil");
    assertEquals(1, logs.size());
    assertEquals(Log.ERROR, logs.get(0).type);
    assertTrue(logs.get(0).msg, logs.get(0).msg.contains("nativeFinish"));
    assertTrue(logs.get(0).msg, logs.get(0).msg.contains("profile failed"));
    assertTrue(logs.get(0).msg, logs.get(0).msg.contains("oops"));
  }
}
