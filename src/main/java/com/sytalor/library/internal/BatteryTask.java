/*
 * Reads the sticky battery-changed broadcast once and records its values in public fields, both as
 * readable strings and as raw extras. Each value is read in its own try block, so a failure fills
 * only the matching _exc field with the exception message and the remaining reads still run.
 * Fields stay null if run is never called or no broadcast is returned. The context comes from
 * Impl.context, so Impl.initialize must have run first.
 */
package com.sytalor.library.internal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

@SuppressWarnings("all")
public class BatteryTask {
  /**
   * Health as a lowercase word; it stays null when the code matches none of the switch cases.
   */
  public String battery_health = null;
  public String battery_health_exc = null;

  // battery extra
  public Float level = null;
  public String level_exc = null;

  /**
   * Power source as a word: battery when unplugged, otherwise ac, usb or wireless. It is null for
   * any other code, such as a combination of sources.
   */
  public String plugged = null;
  public String plugged_exc = null;

  public String charging_state = null;
  public String charging_state_exc = null;

  /**
   * The extra_ fields copy the intent extras unchanged, using the same defaults as the string
   * mappings.
   */
  public Integer extra_health = null;
  public String extra_health_exc = null;
  public Integer extra_level = null;
  public String extra_level_exc = null;
  public Boolean extra_present = null;
  public String extra_present_exc = null;
  public Integer extra_scale_level = null;
  public String extra_scale_level_exc = null;
  public Integer extra_status = null;
  public String extra_status_exc = null;
  public String extra_technology = null;
  public String extra_technology_exc = null;
  public Integer extra_temperature = null;
  public String extra_temperature_exc = null;
  public Integer extra_voltage = null;
  public String extra_voltage_exc = null;
  public Integer extra_plugged = null;
  public String extra_plugged_exc = null;

  public void run() {
    final IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // Passing a null receiver registers nothing and returns the current sticky battery intent, or
    // null if there is none.
    final Intent results = Impl.context.registerReceiver(null, iFilter);

    // Without an intent, every field keeps null, including the _exc fields.
    if (results == null) {
      // sticky broadcast
      return;
    }

    try {
      // A missing extra defaults to the unknown code, so it maps to "unknown" rather than to null.
      final int health = results.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
      // we reuse these constants from this.extra_health
      String health_str = null;
      switch (health) {
        case BatteryManager.BATTERY_HEALTH_COLD:
          health_str = "cold";
          break;
        case BatteryManager.BATTERY_HEALTH_DEAD:
          health_str = "dead";
          break;
        case BatteryManager.BATTERY_HEALTH_GOOD:
          health_str = "good";
          break;
        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
          health_str = "overheat";
          break;
        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
          health_str = "over_voltage";
          break;
        case BatteryManager.BATTERY_HEALTH_UNKNOWN:
          health_str = "unknown";
          break;
        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
          health_str = "unspecified_failure";
          break;
      }
      this.battery_health = health_str;
    } catch (final Exception e) {
      this.battery_health_exc = e.getMessage();
    }

    try {
      // The percentage is level*100/scale in float; for example, level 45 with scale 50 gives
      // 90.0. A missing scale defaults to 0, and float division by zero gives Infinity or NaN
      // rather than an exception, so level_exc is not set in that case.
      final int level = results.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      final int level_scale = results.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
      this.level = (float) (level * 100) / level_scale;
    } catch (final Exception e) {
      this.level_exc = e.getMessage();
    }

    try {
      // A missing extra defaults to 0, which maps to "battery", the same as unplugged.
      final int plugged = results.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
      String plugged_str = null;
      switch (plugged) {
        case 0:
          plugged_str = "battery";
          break;
        case BatteryManager.BATTERY_PLUGGED_AC:
          plugged_str = "ac";
          break;
        case BatteryManager.BATTERY_PLUGGED_USB:
          plugged_str = "usb";
          break;
        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
          plugged_str = "wireless";
          break;
      }
      this.plugged = plugged_str;
    } catch (final Exception e) {
      this.plugged_exc = e.getMessage();
    }
    try {
      // Same default as for health: a missing status maps to "unknown".
      final int status = results.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
      String status_str = null;
      switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
          status_str = "charging";
          break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
          status_str = "discharging";
          break;
        case BatteryManager.BATTERY_STATUS_FULL:
          status_str = "full";
          break;
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
          status_str = "not_charging";
          break;
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
          status_str = "unknown";
          break;
      }
      this.charging_state = status_str;
    } catch (final Exception e) {
      this.charging_state_exc = e.getMessage();
    }

    // just copy extra
    try {
      // The same extras are read again here, so a health or status code outside the mappings above
      // is still recorded.
      this.extra_health = results.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    } catch (final Exception e) {
      this.extra_health_exc = e.getMessage();
    }
    try {
      this.extra_level = results.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    } catch (final Exception e) {
      this.extra_level_exc = e.getMessage();
    }
    try {
      this.extra_present = results.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    } catch (final Exception e) {
      this.extra_present_exc = e.getMessage();
    }
    try {
      this.extra_scale_level = results.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    } catch (final Exception e) {
      this.extra_scale_level_exc = e.getMessage();
    }
    try {
      this.extra_status = results.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    } catch (final Exception e) {
      this.extra_status_exc = e.getMessage();
    }
    try {
      // getStringExtra returns null when the extra is absent, so a null here with no
      // extra_technology_exc means the extra was missing.
      this.extra_technology = results.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    } catch (final Exception e) {
      this.extra_technology_exc = e.getMessage();
    }
    try {
      // A missing temperature or voltage reads as 0, which cannot be told apart from a real 0.
      this.extra_temperature = results.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    } catch (final Exception e) {
      this.extra_temperature_exc = e.getMessage();
    }
    try {
      this.extra_voltage = results.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    } catch (final Exception e) {
      this.extra_voltage_exc = e.getMessage();
    }
    try {
      this.extra_plugged = results.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    } catch (final Exception e) {
      this.extra_plugged_exc = e.getMessage();
    }
  }
}
// CHECKSTYLE:ON
