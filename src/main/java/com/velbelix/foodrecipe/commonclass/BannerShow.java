/*
 * Chooses and shows banner and full-screen ads from three sources: the in-house BannerAds/PopupAds
 * views, AdMob and Facebook. All state lives in static fields, so every activity shares them and
 * each call replaces the object kept from the previous call. Banners start from
 * getShowBannerSmall, whose in-house listener can fall back to AdMob or Facebook. loadPopupBanner
 * preloads the AdMob and Facebook interstitials and gives the in-house popup a listener that shows
 * one of them. A closed or dismissed interstitial is reloaded from its own listener so a loaded
 * one is ready for the next show.
 */
package com.velbelix.foodrecipe.commonclass;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velbelix.foodrecipe.R;
import com.starvision.bannersdk.BannerAds;
import com.starvision.bannersdk.PopupAds;

public class BannerShow {
    /**
     * Each interstitial field gets a new object every time its loader method runs, including the
     * reloads started from close listeners.
     */
    public static InterstitialAd popupAdFb;
    public static com.google.android.gms.ads.InterstitialAd popupAdMob;
    public static PopupAds popupAdstar;
    /**
     * Kept so onDestroy can release the most recent Facebook banner.
     */
    private static com.facebook.ads.AdView adViewfb;
    private static BannerAds bannerAds;
    private static com.google.android.gms.ads.AdView adView;
    public static String TAG = "BannerShow";

    public static void getShowBannerAdMob(final Activity activity) {
        try {
            adView = (AdView) activity.findViewById(R.id.adView);
            // Made visible before loading and hidden again on failure, so the slot stays shown
            // only while an ad is loaded or pending.
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("Check", "Loaded");
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    adView.setVisibility(View.GONE);
                    Log.i("Check", "FailedToLoad:" + error);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    public static void getShowBannerFb(final Activity activity) {
        // Each call builds a new 50dp-high banner and adds it to the adViewfb container, so
        // repeated calls add more child views there.
        adViewfb = new com.facebook.ads.AdView(activity, activity.getString(R.string.KEY_FACEBOOK_BANNER), AdSize.BANNER_HEIGHT_50);
        final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.adViewfb);
        layout.setVisibility(View.VISIBLE);
        // Set a listener to get notified on changes or when the user interact with the ad.
        adViewfb.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("popupAdFb", "onError : " + adError.getErrorMessage());
                layout.setVisibility(View.GONE);
                super.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

        });

        // Add the ad view to your activity layout
        layout.addView(adViewfb);

        adViewfb.loadAd();
    }

    public static void getShowBannerSmall(final Activity activity, final String strAdsID) {
        final AppPreference appPreference = new AppPreference(activity);
        // R.id.mIvBanner must be a BannerAds view. The saved UDID is sent with the load, and an
        // unsaved UDID sends an empty string.
        bannerAds = (BannerAds) activity.findViewById(R.id.mIvBanner);
        bannerAds.setDebug(false);
        bannerAds.setBannerAdsListener(new BannerAds.BannerAdsListener() {
            @Override
            public void onSuccess(String strJson) {
                Log.e("onSuccess", "bannerAds onSuccessListener: strJson " + strJson);
                bannerAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String strErrorMessage) {
                Log.e("onFailed", "bannerAds onFailedListener: strErrorMessage " + strErrorMessage);
                bannerAds.setVisibility(View.GONE);
                // An empty in-house ad list is the only failure that falls back to an AdMob
                // banner. Any other failure leaves the slot hidden.
                if (strErrorMessage.equals("ARRAY LIST IS 0")) {
                    getShowBannerAdMob(activity);
                }
            }

            @Override
            public void onBannerClick(String strJson) {
                Log.e("onBannerClick", "bannerAds onBannerClick: strJson " + strJson);
            }

            @Override
            public void onOtherAds(String strAdsvertisingName) {
                Log.e("onOtherAds", "strAdsvertisingName " + strAdsvertisingName);
                // The in-house service can name another network to use. Only "admob" and
                // "facebook" are acted on, and any other name is only logged.
                if (strAdsvertisingName.equals("admob")) {
                    getShowBannerAdMob(activity);
                } else if (strAdsvertisingName.equals("facebook")) {
                    getShowBannerFb(activity);
                }
            }
        });
        bannerAds.loadAds(strAdsID, appPreference.getUDID());
    }

    public static void getShowPopupAdMob(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        popupAdMob = new com.google.android.gms.ads.InterstitialAd(activity);
        popupAdMob.setAdUnitId(activity.getString(R.string.KEY_ADMOB_InterstitialBanner));
        popupAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("popupAdMob", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.e("popupAdMob", "onAdOpened");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("popupAdMob", "onAdFailedToLoad : " + i);
            }

            @Override
            public void onAdClosed() {
                Log.e("popupAdMob", "onAdClosed");
                // Reloading on close replaces popupAdMob with a fresh interstitial that is
                // loading, because a shown interstitial cannot be shown again.
                getShowPopupAdMob(activity);
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("popupAdMob", "onAdLeftApplication");
            }
        });
        popupAdMob.loadAd(adRequest);
    }

    public static void getShowPopupAdFb(final Activity activity) {
        popupAdFb = new InterstitialAd(activity, activity.getString(R.string.KEY_FACEBOOK_InterstitialBanner));
        popupAdFb.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("popupAdFb", "onError");
                super.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("popupAdFb", "onAdLoaded");
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("popupAdFb", "onAdClicked");
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("popupAdFb", "onInterstitialDisplayed");
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("popupAdFb", "onInterstitialDismissed");
                // Uses the same reload-on-dismiss pattern as AdMob, so popupAdFb holds a new
                // loading ad after each dismissal.
                BannerShow.getShowPopupAdFb(activity);
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("popupAdFb", "onLoggingImpression");
                super.onLoggingImpression(ad);
            }
        });
        popupAdFb.loadAd();
    }

    public static void getShowPopupAdStar(final Activity activity) {
        // Each close builds a new instance with this same listener.
        popupAdstar = new PopupAds(activity);
        popupAdstar.setPopupAdsListener(new PopupAds.PopupAdsListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {
            }

            @Override
            public void onClose() {
                getShowPopupAdStar(activity);
            }

            @Override
            public void onBannerClick(String s) {
            }

            @Override
            public void onOtherAds(String s) {
            }
        });
    }

    /**
     * Preloads the AdMob and Facebook interstitials first so that the popupAdstar callbacks below
     * have ads to show. The in-house popup itself is not loaded here.
     */
    public static void loadPopupBanner(final Activity activity) {
        getShowPopupAdMob(activity);
        getShowPopupAdFb(activity);
        popupAdstar = new PopupAds(activity);
        popupAdstar.setPopupAdsListener(new PopupAds.PopupAdsListener() {
            @Override
            public void onSuccess(String s) {
                Log.e("popupAdstar", "onSuccess");
                popupAdstar.show();
            }

            @Override
            public void onFailed(String s) {
                Log.e("popupAdstar", "onFailed : " + s);
                // As with banners, an empty in-house ad list falls back to AdMob. That relies on
                // popupAdMob having been loaded by the calls above.
                if (s.equals("ARRAY LIST IS 0")) {
                    popupAdMob.show();
                }
            }

            @Override
            public void onClose() {
                Log.e("popupAdstar", "onClose");
            }

            @Override
            public void onBannerClick(String s) {

            }

            @Override
            public void onOtherAds(String strAdsvertisingName) {
                Log.e("onOtherAds", "strAdsvertisingName");
                if (strAdsvertisingName.equals("admob")) {
                    // show is wrapped so an error from the chosen network is logged instead of
                    // leaving the callback.
                    try {
                        BannerShow.popupAdMob.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ERROR NOT SHOW ADS MOB");
                    }
                } else if (strAdsvertisingName.equals("facebook")) {
                    try {
                        BannerShow.popupAdFb.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void showPopupBannerPopUp(final Activity activity, final String strAdsID) {
        final AppPreference appPreference = new AppPreference(activity);
        // An empty UDID, the AppPreference default, skips the in-house service and shows AdMob.
        // popupAdMob must already be set by getShowPopupAdMob or loadPopupBanner, or this throws a
        // NullPointerException.
        if (appPreference.getUDID().equals("")) {
            popupAdMob.show();
        } else {
            // Otherwise a new PopupAds replaces popupAdstar and requests ads for strAdsID with the
            // saved UDID.
            popupAdstar = new PopupAds(activity);
            popupAdstar.loadAds(strAdsID, appPreference.getUDID());
        }
    }

    public static void onDestroy() {
        // Only the Facebook interstitial and banner are released here. The null checks cover calls
        // made before either was created.
        if (popupAdFb != null) {
            popupAdFb.destroy();
        }
        if (adViewfb != null) {
            adViewfb.destroy();
        }
    }
}
