// Stand-in for the Starvision concurrent-user (CCU) SDK: no service runs; nothing is sent anywhere.
package com.starvision.ccusdk;

import android.content.Context;

public class StarVisionCcuSDK {
    public StarVisionCcuSDK(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public static void setCcuUrl(String url) {
    }

    public static void startService() {
    }

    public static void pauseService() {
    }
}
