/*
 * Loads a native content ad and binds it into a caller's NativeContentAdView, keeping the ad
 * section hidden until a load succeeds. The constructor prepares one request and one loader
 * builder for the given unit id. showNativeList adds a content listener and an ad listener to that
 * builder, builds the loader and starts the load. The content listener then passes the loaded ad
 * to adViewNativeContent to fill the view.
 */
package com.velbelix.foodrecipe.commonclass;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.velbelix.foodrecipe.R;

import java.util.List;

public class BannerAdvance {
	AdLoader adLoader;
	String strID = "";
	Activity activity;
	String ADMOB_UNIT_ID;
	AdRequest adRequest;
	AdLoader.Builder builder;

	public BannerAdvance(Activity activity, String strAdsID, String admob_ad_unit1) {
		strID = strAdsID;
		this.activity = activity;
		this.ADMOB_UNIT_ID = admob_ad_unit1;
		adRequest = new AdRequest.Builder().build();
		builder = new AdLoader.Builder(this.activity, ADMOB_UNIT_ID);
	}

	public void showNativeList(final NativeContentAdView adViewNative) {
		final LinearLayout layout_content_ads = (LinearLayout) adViewNative.findViewById(R.id.layout_content_ads);
		// Hidden first so no empty ad block shows while the request is pending or after it fails.
		layout_content_ads.setVisibility(View.GONE);
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd nativeContentAd) {
				adViewNativeContent(nativeContentAd, adViewNative);
			}
		});
		adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				layout_content_ads.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				layout_content_ads.setVisibility(View.GONE);
				Log.e("LOG", "Content Ad Failed to load: " + errorCode);
			}
		}).build();
		adLoader.loadAd(adRequest);
	}

	public void adViewNativeContent(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		// Each asset view is looked up by id inside the ad view. The layout passed in must contain
		// all six ids, or the casts and setText calls below hit null.
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
		List<NativeAd.Image> images = nativeContentAd.getImages();
		// Only the first image is shown. A null or empty list leaves the image view unchanged.
		if (images != null && images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}
		NativeAd.Image logo = nativeContentAd.getLogo();
		if (logo != null) {
			((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
		}
		// Called after every asset view is assigned and filled, so the ad is registered together
		// with all of them.
		adView.setNativeAd(nativeContentAd);
	}
}
