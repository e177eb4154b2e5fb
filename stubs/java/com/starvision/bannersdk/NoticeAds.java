// Stand-in for the Starvision house-ad SDK's NoticeAds (a text notice bar): there is no notice; each load reports "ARRAY LIST IS 0" later.
package com.starvision.bannersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoticeAds extends TextView {
    private NoticeAdsListener noticeAdsListener;

    public NoticeAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoticeAdsListener(NoticeAdsListener noticeAdsListener) {
        this.noticeAdsListener = noticeAdsListener;
    }

    public void loadAds(String udid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noticeAdsListener != null) noticeAdsListener.onFailed("ARRAY LIST IS 0");
            }
        });
    }

    public interface NoticeAdsListener {
        void onSuccess(String msg);

        void onFailed(String msg);

        void onBannerClick(String url);

        void onClose();
    }
}
