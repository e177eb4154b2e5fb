/*
 * Shows the page at Consts.urlPovicy in a WebView, with an image button that closes the screen.
 * startWebView keeps link navigation inside the same WebView and turns on JavaScript, file access,
 * built-in zoom and, from Lollipop on, mixed content. On a certificate error it shows a dialog
 * explaining the error, and either button cancels the load. onDestroy steps the WebView back and
 * clears its cache before the activity is torn down.
 */
package com.velbelix.foodrecipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velbelix.foodrecipe.commonclass.Consts;

public class WebActivity extends AppCompatActivity {
    private WebView mweb;
    private ImageView imgBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must run after setContentView, since startWebView looks up the WebView by id.
        startWebView(Consts.urlPovicy);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Configures the WebView held in mweb and starts loading url; onDestroy relies on mweb having
     * been set here.
     */
    private void startWebView(String url) {

        mweb = (WebView) findViewById(R.id.webView1);

        mweb.setWebViewClient(new WebViewClient() {
            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onLoadResource(WebView view, final String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Log.e("TAG", "onReceivedSslError");

                // The dialog text depends on which certificate problem is reported, so it is built
                // before choosing the message.
                AlertDialog alertDialog = new AlertDialog.Builder(WebActivity.this).create();
                String message = "Certificate error.";
                // Error codes not listed keep the generic "Certificate error." For example,
                // SSL_EXPIRED yields "The certificate has expired. The page will not be loaded."
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " The page will not be loaded.";

                alertDialog.setTitle("SSL Certificate Error");
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("CHECK", "Button ok pressed");
                        // The load stays paused until the handler is resolved; pressing either
                        // button cancels it.
                        handler.cancel();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("CHECK", "Button cancel pressed");
                        handler.cancel();
                    }
                });
                alertDialog.show();

            }
        });

        // Javascript inabled on webview
        mweb.getSettings().setJavaScriptEnabled(true);

        // webview settings
        //allow access to file from webview
        mweb.getSettings().setAllowFileAccess(true);
        //allow zoom in webview
        mweb.getSettings().setBuiltInZoomControls(true);

        //check sdk version for mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from Lollipop on, so the call is gated on the SDK
            // level.
            mweb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //finally load url .. passed into method
        mweb.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        mweb.goBack();
        // Passing true also removes the disk cache, not just the in-memory one.
        mweb.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
