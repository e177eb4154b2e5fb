/*
 * Loads the terms page from Consts.urlPovicy into a WebView with JavaScript on, then waits for the
 * accept button. The button's handler stores the acceptance through AppPreference, starts
 * MainActivity and finishes this screen.
 */
package com.velbelix.foodrecipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;

/**
 * Terms screen that SplashActivity opens until they are accepted. Accepting saves it, so later
 * starts go straight to MainActivity, and opens MainActivity now.
 */
public class PovicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_povicy);

        WebView mweb = (WebView) findViewById(R.id.webView1);
        mweb.setWebViewClient(new WebViewClient() {
            // Links open inside this WebView, as in WebActivity.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mweb.getSettings().setJavaScriptEnabled(true);
        mweb.loadUrl(Consts.urlPovicy);

        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before MainActivity starts, so the acceptance is already stored when the
                // next screen comes up.
                new AppPreference(PovicyActivity.this).saveAccept(true);
                Intent intent = new Intent(PovicyActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes
                // anything above it, rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishing takes the terms screen off the back stack, so back from MainActivity
                // does not return here.
                finish();
            }
        });
    }
}
