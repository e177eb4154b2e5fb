// Stand-in for the Starvision house-ad SDK's NoticeAdsListView: an empty list; each load reports "ARRAY LIST IS 0" later.
package com.starvision.bannersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NoticeAdsListView extends FrameLayout {
    private NoticeAdsListViewListener noticeAdsListener;

    public NoticeAdsListView(Context context) {
        super(context);
    }

    public void setNoticeAdsListener(NoticeAdsListViewListener noticeAdsListener) {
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

    public interface NoticeAdsListViewListener {
        void onSuccess(String msg);

        void onFailed(String msg);

        void onNoticeClick(String url);
    }
}
