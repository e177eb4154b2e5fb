/*
 * Tests startup routing from the splash screen. A first start goes through the terms screen to the
 * feed, and later starts go straight to the main screen. A stopped server still leads to a single
 * main screen. A required newer version keeps the splash up with an update dialog, including when
 * ChkSever.ChkSeverData runs on a worker thread.
 */
package com.velbelix.foodrecipe;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.velbelix.foodrecipe.commonclass.ChkSever;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: start and routing. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheTermsAndAcceptingOpensTheFeed() {
        assertTrue(host.launch(SplashActivity.class, null) instanceof PovicyActivity);
        MainActivity main = (MainActivity) tap(R.id.btnAccept);
        RecyclerView feed = main.findViewById(R.id.recycleView);
        assertTrue(feed.getAdapter().getItemCount() > 5);

        // a later start skips the terms
        host.launch(SplashActivity.class, null);
        // Accepting the terms is remembered, so the second launch lands on the main screen.
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void withTheServerDownTheSplashStillOpensTheMainScreenOnce() {
        server.stop();
        startMain();
        int mains = 0;
        for (Object screen : host.shown) {
            // Counts every MainActivity the host has shown, so opening it twice would fail.
            mains += screen instanceof MainActivity ? 1 : 0;
        }
        assertEquals(1, mains);
    }

    @Test
    public void aRequiredNewerVersionKeepsTheSplashAndAsksForTheUpdate() {
        // The server now reports version 2.0 with the flag set to true.
        server.setVersion("2.0", true);
        assertTrue(host.launch(SplashActivity.class, null) instanceof SplashActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theBlockingCheckOnAWorkerThreadAlsoAsksForTheUpdate() throws Exception {
        final MainActivity main = startMain();
        server.setVersion("2.0", true);
        final boolean[] passed = {true};
        // The one-element array lets the lambda return the result. It starts as true, so false
        // proves the check failed. join waits for the thread, and settle runs what it posted to
        // the main thread before the dialog is read.
        Thread check = new Thread(() -> passed[0] = ChkSever.ChkSeverData(main));
        check.start();
        check.join();
        host.settle();
        assertFalse(passed[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
