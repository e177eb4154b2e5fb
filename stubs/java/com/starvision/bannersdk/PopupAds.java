// Stand-in for the Starvision house-ad SDK's PopupAds: no popup to give; each load reports "ARRAY LIST IS 0" later to the one listener all instances share.
package com.starvision.bannersdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PopupAds {
    private static PopupAdsListener popupAdsListener;

    public PopupAds(Activity activity) {
    }

    public void setPopupAdsListener(PopupAdsListener listener) {
        popupAdsListener = listener;
    }

    public void loadAds(String adsId, String udid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (popupAdsListener != null) popupAdsListener.onFailed("ARRAY LIST IS 0");
            }
        });
    }

    public void show() {
    }

    public interface PopupAdsListener {
        void onSuccess(String strJson);

        void onFailed(String strErrorMessage);

        void onBannerClick(String strJson);

        void onClose();

        void onOtherAds(String strAdsvertisingName);
    }
}
