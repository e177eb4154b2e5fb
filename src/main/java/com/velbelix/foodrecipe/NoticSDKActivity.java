/*
 * Shows a full-screen list of notice ads: onCreate builds a NoticeAdsListView in code, starts its
 * load with the stored UDID and adds it to the root frame. The listener shows an error text when
 * loading fails and hides it on success, and the back image closes the activity.
 */
package com.velbelix.foodrecipe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.starvision.bannersdk.NoticeAdsListView;

public class NoticSDKActivity extends AppCompatActivity {
    Context context;
    AppPreference mAppPreference;

    public NoticSDKActivity() {
        // Set in the constructor, so it points at this activity even before onCreate runs.
        context = NoticSDKActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic_sdk);
        mAppPreference = new AppPreference(this);

        FrameLayout mFlRoot = (FrameLayout) findViewById(R.id.mFlRoot);
        // Final so the listener callbacks can toggle its visibility.
        final TextView mTvError = (TextView) findViewById(R.id.mTvError);

        // Created in code rather than in the layout, so it appears only once added to mFlRoot
        // below.
        NoticeAdsListView adsListView = new NoticeAdsListView(this);
        adsListView.setNoticeAdsListener(new NoticeAdsListView.NoticeAdsListViewListener() {
            @Override
            public void onSuccess(String msg) {
                mTvError.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                mTvError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoticeClick(String url) {

            }
        });
        // load notice ads
        adsListView.loadAds(mAppPreference.getUDID());
        mFlRoot.addView(adsListView);

        ImageView mImgBack = (ImageView) findViewById(R.id.imgBack);
        // Tapping the back image finishes the activity.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
