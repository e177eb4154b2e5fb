// Stand-in for the Facebook Audience Network SDK's InterstitialAd: it never loads; each load reports an error later, show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AbstractAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onError(InterstitialAd.this, new AdError("No Fill"));
            }
        });
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
