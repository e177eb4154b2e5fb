/*
 * Checks the main screen's Back dialog and that its tabs keep working after the activity is
 * recreated. Back is sent as a raw key event, and every step is followed by host.settle() before
 * the dialog, the top screen or the activity stack is read.
 */
package com.velbelix.foodrecipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 14: Back on the main screen asks before leaving. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void backAsksBeforeLeavingNoKeepsTheScreenYesClosesIt() {
        MainActivity main = startMain();

        AlertDialog ask = back(main);
        assertEquals(main.getString(R.string.text_out_app), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // No
        host.settle();
        // Answering No closes the dialog and leaves the same main screen on top.
        assertFalse(ask.isShowing());
        assertSame(main, host.top());

        back(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Yes
        host.settle();
        // Answering Yes finishes the activity and leaves the host's activity stack empty.
        assertTrue(main.isFinishing());
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void aRecreatedScreenKeepsItsTabsWorking() {
        startMain();
        tap(R.id.tab_more);
        host.stack.get(host.stack.size() - 1).recreate(); // a rotation
        host.settle();
        // Recreation produces a new activity instance, so it is read from the host again instead
        // of reusing the one startMain returned.
        MainActivity main = (MainActivity) host.top();
        tap(R.id.tab_loved);
        // After recreation, tapping the Loved tab must show the fragment tagged B and hide the one
        // tagged D.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("B").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("D").isVisible());
    }

    private AlertDialog back(MainActivity main) {
        // Sends only ACTION_DOWN. The helper returns the newest AlertDialog and fails unless that
        // dialog is showing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
