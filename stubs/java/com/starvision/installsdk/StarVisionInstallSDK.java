// Stand-in for the Starvision install-tracking SDK: the settings are dropped and no service is started; nothing is sent anywhere.
package com.starvision.installsdk;

import android.content.Context;

public class StarVisionInstallSDK {
    public StarVisionInstallSDK(Context context) {
    }

    public void setUrlInstall(String url) {
    }

    public void setPacketNameInstall(String packageName) {
    }

    public void setAppBannerID(String appBannerId) {
    }

    public void setSendContact(boolean sendContact) {
    }

    public void setGetAccount(boolean getAccount) {
    }

    public void startService() {
    }
}
