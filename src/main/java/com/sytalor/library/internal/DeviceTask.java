/*
 * Collects device identity and state: the Android ID, Build constants, the Wi-Fi, Bluetooth and
 * HTTP proxy settings, and the time since boot. Each value goes into a public field and any
 * exception message into the matching _exc field, so one failure does not stop the rest. Settings
 * are read through the content resolver of Impl.context, so Impl.initialize must have run first.
 */
package com.sytalor.library.internal;

import android.os.Build;
import android.os.SystemClock;

@SuppressWarnings("all")
public class DeviceTask {
  public String android_id = null;
  public String android_id_exc = null;

  // this is build info
  public String model = null;
  public String model_exc = null;

  public String manufacturer = null;
  public String manufacturer_exc = null;

  public String brand = null;
  public String brand_exc = null;

  public String build_fingerprint = null;
  public String build_fingerprint_exc = null;

  public String product = null;
  public String product_exc = null;

  public String http_proxy = null;
  public String http_proxy_exc = null;

  public Boolean wifi_on = null;
  public String wifi_on_exc = null;

  public Boolean bt_on = null;
  public String bt_on_exc = null;

  public Long uptime_ms = null;
  public String uptime_ms_exc = null;

  public void run() {
    // Read from Settings.Secure; getString returns null when the setting is absent.
    try {
      this.android_id =
          android.provider.Settings.Secure.getString(Impl.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    } catch (final Exception e) {
      this.android_id_exc = e.getMessage();
    }

    try {
      // Build values are static fields read without a call; the try blocks keep the same
      // field-and-_exc pattern as the other reads.
      this.model = Build.MODEL;
    } catch (final Exception e) {
      this.model_exc = e.getMessage();
    }

    try {
      this.manufacturer = Build.MANUFACTURER;
    } catch (final Exception e) {
      this.manufacturer_exc = e.getMessage();
    }

    try {
      this.brand = Build.BRAND;
    } catch (final Exception e) {
      this.brand_exc = e.getMessage();
    }

    try {
      this.build_fingerprint = Build.FINGERPRINT;
    } catch (final Exception e) {
      this.build_fingerprint_exc = e.getMessage();
    }

    try {
      this.product = Build.PRODUCT;
    } catch (final Exception e) {
      this.product_exc = e.getMessage();
    }

    // From API 17 the Wi-Fi, Bluetooth and proxy settings are read from Settings.Global; older
    // releases read the same keys from Settings.Secure.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        // these are global settings
        this.wifi_on = (android.provider.Settings.Global.getInt(Impl.context.getContentResolver(),
            android.provider.Settings.Global.WIFI_ON) == 1);
      } catch (final Exception e) {
        this.wifi_on_exc = e.getMessage();
      }

      try {
        // getInt without a default throws SettingNotFoundException when the key is missing, so an
        // absent setting ends up in the _exc field rather than as false. Any value other than 1
        // counts as off.
        this.bt_on = (android.provider.Settings.Global.getInt(Impl.context.getContentResolver(),
            android.provider.Settings.Global.BLUETOOTH_ON) == 1);
      } catch (final Exception e) {
        this.bt_on_exc = e.getMessage();
      }

      try {
        this.http_proxy =
            android.provider.Settings.Global.getString(Impl.context.getContentResolver(),
                android.provider.Settings.Global.HTTP_PROXY);
      } catch (final Exception e) {
        this.http_proxy_exc = e.getMessage();
      }
    } else {
      try {
        this.wifi_on = (android.provider.Settings.Secure.getInt(Impl.context.getContentResolver(),
            android.provider.Settings.Secure.WIFI_ON) == 1);
      } catch (final Exception e) {
        this.wifi_on_exc = e.getMessage();
      }

      try {
        this.bt_on = (android.provider.Settings.Secure.getInt(Impl.context.getContentResolver(),
            android.provider.Settings.Secure.BLUETOOTH_ON) == 1);
      } catch (final Exception e) {
        this.bt_on_exc = e.getMessage();
      }

      try {
        this.http_proxy = android.provider.Settings.Secure.getString(Impl.context.getContentResolver(),
            android.provider.Settings.Secure.HTTP_PROXY);
      } catch (final Exception e) {
        this.http_proxy_exc = e.getMessage();
      }
    }


    try {
      // Milliseconds since boot, including time spent in deep sleep.
      this.uptime_ms = SystemClock.elapsedRealtime();
    } catch (final Exception e) {
      this.uptime_ms_exc = e.getMessage();
    }
  }
}
// CHECKSTYLE:ON
