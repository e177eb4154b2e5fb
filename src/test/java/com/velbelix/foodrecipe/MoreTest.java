/*
 * Tests the More tab. Its buttons open the About, notice and terms screens or send intents to
 * other apps. The push switch is saved through AppPreference, a page with a certificate error is
 * never loaded, and a missing Facebook profile leaves a placeholder name. openMore starts the main
 * screen on this tab, lastOutside reads the newest intent the host caught leaving the app, and
 * switchShown tells which drawable the push switch shows. Views are read through host.top()
 * because a tap can change the top activity.
 */
package com.velbelix.foodrecipe;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.Profile;
import com.velbelix.foodrecipe.commonclass.AppPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the More tab. */
public class MoreTest extends AppTestBase {

    private MainActivity openMore() {
        MainActivity main = startMain();
        tap(R.id.tab_more);
        return main;
    }

    private Intent lastOutside() {
        // The host records intents sent outside the app in order, so the last one comes from the
        // latest tap. Calling this with none recorded throws IndexOutOfBoundsException.
        return host.outside.get(host.outside.size() - 1);
    }

    private int switchShown() {
        // Reads the resource id the ImageView's drawable was created from, which tells switch_on
        // from switch_off.
        return shadowOf(((ImageView) host.top().findViewById(R.id.IvSwitchPus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void itsButtonsOpenTheirScreensAndIntents() {
        MainActivity main = openMore();
        // The version label is checked on both the More tab and the About screen. Each Back arrow
        // must return to the same main activity instance.
        assertEquals("Version 1.0", text(main.getWindow().getDecorView(), R.id.tvVersion));
        AboutActivity about = (AboutActivity) tap(R.id.btnAbout);
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.tvVersion));
        assertSame(main, tap(R.id.imgBack));
        assertTrue(tap(R.id.btnNotic) instanceof NoticSDKActivity);
        assertSame(main, tap(R.id.imgBack));
        WebActivity web = (WebActivity) tap(R.id.btnAgreement);
        // The terms page URL is built from the server's base URL, so the WebView's last loaded URL
        // is compared with it.
        assertEquals(server.baseUrl() + "/terms.html", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertSame(main, tap(R.id.imgBack));

        // With no Play Store app installed, rating opens the web store link. The next test covers
        // the installed case.
        tap(R.id.btnAppRate);
        assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.velbelix.foodrecipe", lastOutside().getDataString());
        tap(R.id.btnAllApp);
        assertEquals("market://search?q=pub:Publisher", lastOutside().getDataString());
        // Sharing the app goes through a chooser, so the ACTION_SEND is read from its
        // EXTRA_INTENT. Its text is the hashtag joined directly to the market link, with no space.
        tap(R.id.btnShareApp);
        Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("#FoodRecipesmarket://details?id=com.velbelix.foodrecipe", send.getStringExtra(Intent.EXTRA_TEXT));
        // None of the outside intents change which screen is on top.
        assertSame(main, host.top());
    }

    @Test
    public void thePushSwitchStartsOnIsSavedAndShownOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        openMore();
        assertEquals(R.drawable.switch_on, switchShown());
        tap(R.id.IvSwitchPus);
        assertFalse(new AppPreference(app).getStatusPushNoticfication());
        assertEquals(R.drawable.switch_off, switchShown());

        // A second openMore starts a new main screen, which must read the saved off state instead
        // of the default on.
        openMore();
        assertEquals(R.drawable.switch_off, switchShown());
        tap(R.id.IvSwitchPus);
        assertTrue(new AppPreference(app).getStatusPushNoticfication());
        assertEquals(R.drawable.switch_on, switchShown());
    }

    @Test
    public void withThePlayStoreInstalledRateOpensTheStoreApp() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering a package named com.android.vending makes the rate button target the store
        // app with a market: link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        openMore();
        tap(R.id.btnAppRate);
        assertEquals("market://details?id=com.velbelix.foodrecipe", lastOutside().getDataString());
        assertEquals("com.android.vending", lastOutside().getComponent().getPackageName());
    }

    @Test
    public void aPageWithACertificateErrorIsNotLoadedEvenAfterOk() {
        openMore();
        WebView page = ((WebActivity) tap(R.id.btnAgreement)).findViewById(R.id.webView1);
        final List<String> chosen = new ArrayList<>();
        // Calls the page's WebViewClient directly with a handler that records each choice and an
        // untrusted-certificate error for the terms URL.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                chosen.add("proceed");
            }

            @Override
            public void cancel() {
                chosen.add("cancel");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, server.baseUrl() + "/terms.html"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // OK
        host.settle();
        // Even after OK, only cancel may be recorded. A proceed call would make the list differ.
        assertEquals(Arrays.asList("cancel"), chosen);
    }

    @Test
    public void signedInBeforeTheProfileHasLoadedItShowsThePlaceholderName() {
        startMain();
        tap(R.id.imgProfile);
        tap(R.id.btnFacebook);
        // Clearing the current Facebook profile after sign-in reproduces a profile that has not
        // loaded yet.
        Profile.setCurrentProfile(null);
        MainActivity main = openMore();
        assertEquals("Username", text(main.getWindow().getDecorView(), R.id.tvNameUser));
    }
}
