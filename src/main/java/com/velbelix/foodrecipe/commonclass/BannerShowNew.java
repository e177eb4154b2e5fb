/*
 * Manages full-screen popup ads and a small banner for one activity, trying the banner SDK's own
 * ads first and falling back to an AdMob interstitial or AdView. showPopupBanner or
 * showPopupBannerNow stores the caller's onAdClosed callback, builds the SDK popup through
 * loadPopupBanner if needed, and asks it to load. The failure, close and hand-off paths end either
 * by showing the interstitial or by firing that callback. The static checkOnAdClosed flag makes
 * the callback fire at most once per request, and the static numberShowPopup counter is shared by
 * all instances. getShowBannerSmall drives the small banner and hands off to getShowBannerAdMob
 * when the SDK names admob or facebook.
 */
package com.velbelix.foodrecipe.commonclass;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velbelix.foodrecipe.R;
import com.starvision.bannersdk.BannerAds;
import com.starvision.bannersdk.PopupAds;

public class BannerShowNew {

    /**
     * Static countdown shared by all instances; starting at 4 makes the first showPopupBanner call
     * show an ad. Traced through showPopupBanner: 4 shows, resets to 0 and then increments to 1;
     * calls at 1, 2 and 3 skip and increment up to 4, so the fifth call shows again, giving one
     * popup per four calls.
     */
    public static int numberShowPopup = 4;

    /**
     * Callback passed to the show methods; it runs when the ad flow ends, whether by close,
     * failure or a skipped turn, so the caller can continue.
     */
    public interface onAdClosed {
        void onAdClosed();
    }

    PopupAds popupAdstar;
    AdView adView;
    BannerAds bannerAds;
    AdRequest adRequest;
    Activity activity;
    String strID = "";
    InterstitialAd popupAdMob;
    /**
     * Count of interstitial load failures for this instance; it is never reset here, so once three
     * retries are spent, later failures stop reloading.
     */
    int checkErrorPopup = 0;
    /**
     * False until the first SDK popup load, which uses the fixed ads ID "1" instead of the
     * caller's.
     */
    private boolean starPopup = false;
    /**
     * Static one-shot guard, set before mOnAdClosed is invoked so that the several listeners able
     * to end a flow don't call it twice; each show request clears it.
     */
    private static boolean checkOnAdClosed;
    /**
     * Static, so the latest show request from any instance replaces the callback that the
     * listeners fire.
     */
    private static onAdClosed mOnAdClosed;

    public BannerShowNew(Activity activity, String strID) {
        this.strID = strID;
        this.activity = activity;
        // One request object is reused for every interstitial and AdView load in this instance.
        adRequest = new AdRequest.Builder().build();
    }

    public void loadPopupBanner() {
        // The interstitial is created and starts loading first, so it may be ready when the SDK
        // popup fails or hands off.
        getShowPopupAdMob();

        //init popup
        popupAdstar = new PopupAds(activity);
        popupAdstar.setPopupAdsListener(new PopupAds.PopupAdsListener() {

            @Override
            public void onSuccess(String strJson) {
                Log.e("popupAdstar", "onSuccess : " + strJson);
                popupAdstar.show();
            }

            @Override
            public void onFailed(String strErrorMessage) {
                Log.e("popupAdstar", "onFailed : " + strErrorMessage);
                // SDK popup unavailable: fall back to the interstitial if it has finished loading,
                // otherwise end the flow through the callback at once.
                if (popupAdMob.isLoaded()) {
                    popupAdMob.show();
                } else {
                    if (mOnAdClosed != null && !checkOnAdClosed) {
                        Log.e("showPopupBanner", "popupAdstar onClose");
                        checkOnAdClosed = true;
                        mOnAdClosed.onAdClosed();
                    }
                }
            }

            @Override
            public void onBannerClick(String target) {
            }

            @Override
            public void onClose() {

                if (mOnAdClosed != null && !checkOnAdClosed) {
                    Log.e("showPopupBanner", "popupAdstar onClose");
                    checkOnAdClosed = true;
                    mOnAdClosed.onAdClosed();
                }
            }

            @Override
            public void onOtherAds(String strAdsvertisingName) {
                Log.e("onOtherAds", "strAdsvertisingName: " + strAdsvertisingName);
                // Only admob or facebook hand-offs try the interstitial; any other name ends the
                // flow immediately.
                if (strAdsvertisingName.equals("admob") || strAdsvertisingName.equals("facebook")) {
                    if (popupAdMob.isLoaded()) {
                        popupAdMob.show();
                    } else {
                        if (mOnAdClosed != null && !checkOnAdClosed) {
                            Log.e("showPopupBanner", "popupAdstar onClose");
                            checkOnAdClosed = true;
                            mOnAdClosed.onAdClosed();
                        }
                    }
                } else {
                    if (mOnAdClosed != null && !checkOnAdClosed) {
                        Log.e("showPopupBanner", "popupAdstar onClose");
                        checkOnAdClosed = true;
                        mOnAdClosed.onAdClosed();
                    }
                }

            }
        });
    }

    /**
     * Builds a fresh InterstitialAd, replacing popupAdMob, and starts loading it; its listener
     * calls this method again to reload after a failure or after the ad closes.
     */
    private void getShowPopupAdMob() {
        popupAdMob = new InterstitialAd(activity);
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
            public void onAdFailedToLoad(int errorCode) {
                //load popupAdMob
                if (checkErrorPopup < 3) {
                    getShowPopupAdMob();
                } else {
                    if (mOnAdClosed != null && !checkOnAdClosed) {
                        Log.e("showPopupBanner", "popupAdMob onAdFailedToLoad : " + String.valueOf(errorCode) + " :");
                        checkOnAdClosed = true;
                        mOnAdClosed.onAdClosed();
                    }
                }
                checkErrorPopup++;
            }

            @Override
            public void onAdClosed() {
                if (mOnAdClosed != null && !checkOnAdClosed) {
                    Log.e("showPopupBanner", "popupAdMob onAdClosed");
                    checkOnAdClosed = true;
                    mOnAdClosed.onAdClosed();
                } else {
                    if (!checkOnAdClosed) {
                        checkOnAdClosed = true;
                        mOnAdClosed.onAdClosed();
                    }
                }

                //load popupAdMob after close
                getShowPopupAdMob();
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("popupAdMob", "onAdLeftApplication");
            }
        });
        popupAdMob.loadAd(adRequest);
    }

    /**
     * On a skipped turn the callback fires at once, so the caller never waits for an ad that won't
     * appear; the counter increments on both paths.
     */
    public void showPopupBanner(int adsID, onAdClosed onAdClosed) {
        String adsIDStr = adsID + "";
        checkOnAdClosed = false;
        mOnAdClosed = onAdClosed;
        if (numberShowPopup >= 4) {
            // the popup set up with its listener by loadPopupBanner, set up here if not yet
            if (popupAdstar == null) loadPopupBanner();
            if (!starPopup) {
                starPopup = true;

                // just show at first time gen key
                popupAdstar.loadAds("1", strID);
            } else popupAdstar.loadAds(adsIDStr, strID);
            numberShowPopup = 0;

        } else {
            //close popup 1st
            if (mOnAdClosed != null && !checkOnAdClosed) {
                checkOnAdClosed = true;
                mOnAdClosed.onAdClosed();
            }

        }
        numberShowPopup++;
    }

    /**
     * Same flow as showPopupBanner, but it neither checks nor changes numberShowPopup and always
     * passes the caller's ads ID.
     */
    public void showPopupBannerNow(int adsID, onAdClosed onAdClosed) {
        String adsIDStr = adsID + "";
        checkOnAdClosed = false;
        mOnAdClosed = onAdClosed;

        // the popup set up with its listener by loadPopupBanner, set up here if not yet
        if (popupAdstar == null) loadPopupBanner();
        popupAdstar.loadAds(adsIDStr, strID);
    }


    /**
     * Expects a BannerAds view with id mIvBanner in the activity layout; it is made visible on
     * success and hidden on failure.
     */
    public void getShowBannerSmall(int adsID) {


        String adsIDStr = adsID + "";
        bannerAds = (BannerAds) activity.findViewById(R.id.mIvBanner);
        bannerAds.setDebug(false);
        bannerAds.setBannerAdsListener(new BannerAds.BannerAdsListener() {

            @Override
            public void onSuccess(String strJson) {
                bannerAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOtherAds(String strAdsvertisingName) {
                if (strAdsvertisingName.equals("admob") || strAdsvertisingName.equals("facebook")) {
                    getShowBannerAdMob(activity);
                }
            }

            @Override
            public void onFailed(String strErrorMessage) {
                bannerAds.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClick(String strJson) {


            }
        });
        bannerAds.loadAds(adsIDStr, strID);


    }

    /**
     * Expects an AdView with id adView; it is shown before loading, kept visible once loaded and
     * hidden if loading fails.
     */
    public void getShowBannerAdMob(final Activity activity) {

        try {
            adView = (AdView) activity.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {

                }
            });
            adView.loadAd(adRequest);
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }
}
