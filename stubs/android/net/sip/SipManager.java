// Stand-in for the platform's android.net.sip.SipManager, which Robolectric's android-all for
// SDK 35 lacks; only the method that CarrierTask calls.
package android.net.sip;

import android.content.Context;
import android.content.pm.PackageManager;

public class SipManager {
  public static boolean isVoipSupported(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
  }
}
