/*
 * Checks start-up when a starconfig.txt file exists: SplashActivity then opens ShowActivity
 * instead of the main screen. The first test goes from there through the small and popup buttons
 * to ShowSmallActivity and back. The second shows that with external storage not mounted, a file
 * there changes nothing, and only one in the app's own files directory does.
 */
package com.velbelix.foodrecipe;

import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 15: the ad screens, opened when starconfig.txt is present. */
public class AdScreensTest extends AppTestBase {

    @Test
    public void starconfigOpensTheAdScreenWhoseSmallAndPopUpOpenTheSmallBannerScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // createNewFile returns false if the file already existed, so this also shows the test
        // starts without it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "starconfig.txt").createNewFile());

        // No terms acceptance is saved in this test, yet the splash still lands on ShowActivity.
        ShowActivity show = (ShowActivity) host.launch(SplashActivity.class, null);
        assertTrue(show.findViewById(R.id.btn_small).isEnabled());

        ShowSmallActivity small = (ShowSmallActivity) tap(R.id.btn_small);
        assertEquals("Small", small.getIntent().getStringExtra("type"));
        assertEquals(View.VISIBLE, small.findViewById(R.id.rlBanner).getVisibility());
        // Back from the small screen returns the same ShowActivity instance.
        assertEquals(show, tap(R.id.btnBack));

        // the popup reports it has no ad, and the small-banner screen opens
        ShowSmallActivity popup = (ShowSmallActivity) tap(R.id.btn_popup);
        assertEquals("PopUp", popup.getIntent().getStringExtra("type"));
        // For PopUp the banner area is gone, while the Small run above showed it.
        assertEquals(View.GONE, popup.findViewById(R.id.rlBanner).getVisibility());
    }

    @Test
    public void withoutExternalStorageTheFileIsLookedForInTheAppsOwnFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "starconfig.txt").createNewFile());
        assertEquals(MainActivity.class, startMain().getClass());

        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "starconfig.txt").createNewFile());
        assertEquals(ShowActivity.class, host.launch(SplashActivity.class, null).getClass());
    }
}
