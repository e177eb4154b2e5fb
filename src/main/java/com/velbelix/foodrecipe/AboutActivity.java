/*
 * A screen with no state of its own: onCreate fills the version label from the package's
 * versionName and sets the back image to finish the activity.
 */
package com.velbelix.foodrecipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelix.foodrecipe.commonclass.Utils;

/**
 * Shows the app's name and version. The back image closes only this screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        // If the package cannot be read, Utils.getAppVersion returns an empty string, so the label
        // reads "Version " with nothing after it.
        tvVersion.setText("Version " + Utils.getAppVersion(this));

        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes only this activity, so whichever screen opened About shows again.
                finish();
            }
        });
    }
}
