/*
 * Queries TelephonyManager and SipManager for carrier and SIM details and stores each in a public
 * field. When a call fails, its exception message goes into the matching _exc field. Each call has
 * its own try block, so one failure does not stop the rest. The service lookup and the VoIP check
 * use Impl.context, so Impl.initialize must have run first.
 */
package com.sytalor.library.internal;

import android.content.Context;
import android.net.sip.SipManager;
import android.os.Build;
import android.telephony.TelephonyManager;

@SuppressWarnings("all")
public class CarrierTask {
  public String name = null;
  public String name_exc = null;

  public String country = null;
  public String country_exc = null;

  public String mobile_country_code = null;
  public String mobile_country_code_exc = null;

  public String iso_country_code = null;
  public String iso_country_code_exc = null;

  public String mobile_network_code = null;
  public String mobile_network_code_exc = null;

  public Boolean allows_voip = null;
  public String allows_voip_exc = null;

  // telephony
  public Boolean icc_card = null;
  public String icc_card_exc = null;

  public Boolean roaming = null;
  public String roaming_exc = null;

  public Integer sim_state = null;
  public String sim_state_exc = null;

  public Integer radio_phone_type = null;
  public String radio_phone_type_exc = null;

  public Integer network_type = null;
  public String network_type_exc = null;


  public void run() {
    // If getSystemService returns null, every telephony call below fails into its _exc field; only
    // allows_voip still gets a value.
    final TelephonyManager telephonyManager =
        (TelephonyManager) Impl.context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      this.name = telephonyManager.getNetworkOperatorName();
    } catch (final Exception e) {
      this.name_exc = e.getMessage();
    }

    try {
      // country comes from the SIM, while iso_country_code comes from the registered network.
      this.country = telephonyManager.getSimCountryIso();
    } catch (final Exception e) {
      this.country_exc = e.getMessage();
    }

    try {
      this.iso_country_code = telephonyManager.getNetworkCountryIso();
    } catch (final Exception e) {
      this.iso_country_code_exc = e.getMessage();
    }

    try {
      this.allows_voip = SipManager.isVoipSupported(Impl.context);
    } catch (final Exception e) {
      this.allows_voip_exc = e.getMessage();
    }

    try {
      String mcc = "";
      String mnc = "";

      final String networkOperator = telephonyManager.getNetworkOperator();
      // The operator string is the MCC followed by the MNC; for example, "12345" gives "123" and
      // "45". A null or empty string leaves both as empty strings. A string shorter than three
      // characters throws, and both _exc fields get the message.
      if (networkOperator != null && networkOperator.length() > 0) {
        mcc = telephonyManager.getNetworkOperator().substring(0, 3);
        mnc = telephonyManager.getNetworkOperator().substring(3);
      }

      this.mobile_country_code = mcc;
      this.mobile_network_code = mnc;
    } catch (final Exception e) {
      this.mobile_country_code_exc = e.getMessage();
      this.mobile_network_code_exc = e.getMessage();
    }

    // telephony
    try {
      this.icc_card = telephonyManager.hasIccCard();
    } catch (final Exception e) {
      this.icc_card_exc = e.getMessage();
    }

    try {
      this.roaming = telephonyManager.isNetworkRoaming();
    } catch (final Exception e) {
      this.roaming_exc = e.getMessage();
    }

    try {
      this.sim_state = telephonyManager.getSimState();
    } catch (final Exception e) {
      this.sim_state_exc = e.getMessage();
    }

    try {
      this.radio_phone_type = telephonyManager.getPhoneType();
    } catch (final Exception e) {
      this.radio_phone_type_exc = e.getMessage();
    }

    // On API 30 and later this call is skipped, leaving both network_type fields null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      try {
        this.network_type = telephonyManager.getNetworkType();
      } catch (final Exception e) {
        this.network_type_exc = e.getMessage();
      }
    }
  }
}
// CHECKSTYLE:ON
