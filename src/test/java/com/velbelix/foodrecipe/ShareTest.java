/*
 * Tests the share dialog opened from a feed row's share icon. The tap raises the recipe's share
 * count both on screen and on the server. Facebook gets the recipe's share link and name, and the
 * Line and Twitter buttons depend on those apps being installed. The more button sends to other
 * apps through a chooser. install registers a package whose activity answers text/plain
 * ACTION_SEND, so the package manager can find it. Tests read FeedFragment.listdataFeed directly,
 * where index 1 matches row 1 of the feed.
 */
package com.velbelix.foodrecipe;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.facebook.share.widget.ShareDialog;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.model.FeedInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: share. */
public class ShareTest extends AppTestBase {

    @Test
    public void theShareIconCountsAShareAndHandsTheLinkToFacebookOrAnotherApp() throws Exception {
        install("org.example.mail");
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        // The count is parsed before the tap so the label can be checked as one more, followed by
        // Shared; for example, 7 becomes "8 Shared".
        int shares = Integer.parseInt(info.total_share);
        String link = Consts.urlShare + info.recipe_id;

        tap(row(1).findViewById(R.id.imgShare));
        assertEquals((shares + 1) + " Shared", text(row(1), R.id.tvShare));
        assertEquals(String.valueOf(shares + 1), recipe(info.recipe_id, "0").getString("total_share"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        tap(dialog.findViewById(R.id.imgFackbook));
        assertEquals(link, ShareDialog.getLastShared().getContentUrl().toString());
        assertEquals(info.recipe_name, ShareDialog.getLastShared().getContentTitle());
        // Fetching the share link from the server confirms the page it serves names the recipe.
        String page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute().body().string();
        assertTrue(page.contains(info.recipe_name));

        tap(dialog.findViewById(R.id.imgeMore));
        // The more button's chooser is the newest outside intent. The ACTION_SEND inside it is
        // addressed to the one installed mail app.
        Intent send = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("org.example.mail", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(info.recipe_name + " " + link));
    }

    @Test
    public void appsWithTheirOwnButtonAreLeftOutOfOtherAppsAndMissingOnesAreNamed() {
        install("com.twitter.android");
        install("org.example.mail");
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        tap(row(1).findViewById(R.id.imgShare));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int started = host.outside.size();

        tap(dialog.findViewById(R.id.imgLine));
        // Line is not installed, so a toast names it and no intent leaves the app.
        assertEquals("You need install +Line App for sharing link.", ShadowToast.getTextOfLatestToast());
        assertEquals(started, host.outside.size());

        tap(dialog.findViewById(R.id.imgTwitter));
        // The Twitter intent is the first one sent after the dialog opened, so its index is
        // started.
        Intent twitter = host.outside.get(started);
        assertEquals(Intent.ACTION_SEND, twitter.getAction());
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT).contains(Consts.urlShare + info.recipe_id));

        tap(dialog.findViewById(R.id.imgeMore));
        Intent chooser = host.outside.get(started + 1);
        assertEquals("org.example.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Twitter has its own button, so the chooser gets no extra initial targets.
        assertEquals(0, others.length);
    }

    @Test
    public void aRowWithoutAShareCountStillShares() throws Exception {
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        int shares = Integer.parseInt(info.total_share);
        // An empty share count must not stop sharing. The server count still rises by one from the
        // value parsed before clearing.
        info.setTotal_share("");

        tap(row(1).findViewById(R.id.imgShare));
        assertEquals(String.valueOf(shares + 1), recipe(info.recipe_id, "0").getString("total_share"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Installs another app that takes ACTION_SEND text. */
    private static void install(String pkg) {
        // Both records are needed: the PackageInfo marks the app as installed, and the ResolveInfo
        // makes it answer text/plain ACTION_SEND queries.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = pkg;
        share.activityInfo.name = pkg + ".Share";
        share.activityInfo.applicationInfo = info.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
    }
}
