// Stand-in for the Starvision house-ad SDK's BannerAds: there is no inventory; each load reports "ARRAY LIST IS 0" later.
package com.starvision.bannersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAds extends FrameLayout {
    private BannerAdsListener bannerAdsListener;

    public BannerAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDebug(boolean debug) {
    }

    public void setBannerAdsListener(BannerAdsListener bannerAdsListener) {
        this.bannerAdsListener = bannerAdsListener;
    }

    public void loadAds(String adsId, String udid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerAdsListener != null) bannerAdsListener.onFailed("ARRAY LIST IS 0");
            }
        });
    }

    public interface BannerAdsListener {
        void onSuccess(String strJson);

        void onFailed(String strErrorMessage);

        void onBannerClick(String strJson);

        void onOtherAds(String strAdsvertisingName);
    }
}
