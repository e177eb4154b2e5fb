/*
 * Reads the type extra to decide whether its banner container is shown, then asks BannerShowNew
 * for a small banner; the back button simply finishes the activity.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velbelix.foodrecipe.commonclass.BannerShowNew;
import com.starvision.bannersdk.Consts;

public class ShowSmallActivity extends Activity {

    String strType;
    RelativeLayout rlBanner;
    BannerShowNew bannerShow;
    Button btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_small);

        // With no extras, strType stays null, which setObj handles the same as any value other
        // than "Small".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                strType = extras.getString("type");
            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        setObj();
        bannerShow = new BannerShowNew(this, Consts.getUUID(this));
        // This runs after setObj whatever the type, so the small banner is requested even when
        // rlBanner is GONE.
        bannerShow.getShowBannerSmall(0);
    }

    private void setObj() {
        rlBanner = (RelativeLayout) findViewById(R.id.rlBanner);
        btnBack = (Button) findViewById(R.id.btnBack);

        // Putting the constant first copes with a null strType; for example, both "PopUp" and null
        // lead to GONE.
        if ("Small".equals(strType)) {
            rlBanner.setVisibility(View.VISIBLE);
        } else {
            rlBanner.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
