/*
 * Shows two buttons that both open ShowSmallActivity. One opens it straight away; the other opens
 * it only after BannerShowNew invokes the onAdClosed callback passed to showPopupBannerNow.
 * onCreate builds the BannerShowNew and calls loadPopupBanner before wiring the buttons, so the
 * instance exists before any click can use it. The buttons start disabled, and a Handler enables
 * them 3000 ms after each onResume; onPause drops an enable that is still pending.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.velbelix.foodrecipe.commonclass.BannerShowNew;
import com.starvision.bannersdk.Consts;

public class ShowActivity extends Activity {

    Context mContext;
    BannerShowNew bannerShow;
    Button btn_small, btn_popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        mContext = this;
        bannerShow = new BannerShowNew(this, Consts.getUUID(mContext));
        bannerShow.loadPopupBanner();
        setObj();
    }

    private void setObj() {
        btn_small = (Button) findViewById(R.id.btn_small);
        btn_popup = (Button) findViewById(R.id.btn_popup);

        // Buttons stay disabled until the delayed runnable enables them
        btn_small.setEnabled(false);
        btn_popup.setEnabled(false);

        btn_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowSmallActivity.class);
                intent.putExtra("type", "Small");
                // The type extra tells ShowSmallActivity whether to show its banner container;
                // "Small" makes it visible.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        btn_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Launching is deferred to this callback, so the next screen opens only when
                // BannerShowNew calls onAdClosed; the "PopUp" extra makes ShowSmallActivity hide
                // its banner container.
                bannerShow.showPopupBannerNow(1, new BannerShowNew.onAdClosed() {
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(mContext, ShowSmallActivity.class);
                        intent.putExtra("type", "PopUp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            setShowButton();
        }
    };

    private void  setShowButton(){
        btn_small.setEnabled(true);
        btn_popup.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is posted on every resume, so after a pause the 3000 ms wait starts over; once the
        // buttons are enabled, onPause does not disable them again.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }
}
