/*
 * Tests sticker comments sent from the detail screen's comment tab. openSignedIn reaches that tab
 * from the top feed row and signs in. picker opens the sticker dialog on a page chosen through the
 * static Consts.page_current_sticker, and grid reads the sticker RecyclerView of one pager page.
 * Expected stickers come from the server's getAll reply, sent comments are read back with
 * newestComment, and the recent list is read through SharedPreference.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.SharedPreference;
import com.velbelix.foodrecipe.model.StickerContentInfo;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.velbelix.foodrecipe.CommentTest.newestComment;
import static com.velbelix.foodrecipe.CommentTest.topRecipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 7: a sticker comment from the detail comment tab. */
public class StickerTest extends AppTestBase {

    /**
     * The detail screen opened by openSignedIn; the tests read its comment count and comment list
     * from it.
     */
    private Activity detail;

    @Before
    public void noStickerPicked() {
        // static: a pick or page of another test would carry over
        Consts.strStickerName_comment = "";
    }

    /** Signs in from the comment tab of the top feed row (a sticker tap opens the login screen first). */
    private void openSignedIn() {
        RecyclerView feed = startMain().findViewById(R.id.recycleView);
        // Position 1 is the top recipe row of the feed. Tapping its comment count opens the detail
        // screen on the comment tab.
        detail = tap(feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCountComment));
        assertTrue(tap(R.id.imgSticker) instanceof LoginActivity);
        assertSame(detail, tap(R.id.btnFacebook));
    }

    /** Taps the sticker icon on the given page of the picker; returns the picker. */
    private Dialog picker(int page) {
        // The page is set in the static field before the tap, so the picker opens on that page.
        Consts.page_current_sticker = page;
        tap(R.id.imgSticker);
        return ShadowDialog.getLatestDialog();
    }

    private RecyclerView grid(Dialog picker, int page) {
        ViewPager pager = picker.findViewById(R.id.viewpager);
        // Gets the page's fragment from the pager's FragmentPagerAdapter and looks up its sticker
        // grid.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.card_recycler_view);
    }

    private static ArrayList<StickerContentInfo> recent() {
        // Returns null while nothing has been saved, as the first test expects before any pick.
        return new SharedPreference().loadFavorites(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedStickerIsSentShownAsAStickerAndKeptAsRecent() throws Exception {
        JSONArray types = ask(RequestBuilder.getStickerAll("sticker", "getAll")).getJSONArray("StickerType");
        String id = topRecipe();
        int before = recipe(id, "0").getInt("total_comment");
        openSignedIn();
        assertNull(recent());
        Dialog picker = picker(0);
        // With no recent stickers yet, the picker has exactly one tab per server sticker type.
        assertEquals(types.length(), ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView grid = grid(picker, 0);
        assertEquals(types.getJSONObject(0).getJSONArray("Sticker").length(), grid.getAdapter().getItemCount());

        // Tapping a sticker shows the preview area; nothing is sent until the send button is
        // tapped.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.mRLSticker).getVisibility());
        tap(picker.findViewById(R.id.imgSendSticker));
        assertFalse(picker.isShowing());
        // The comment text is STICKER, the type id and the sticker name, joined by bars.
        String sticker = "STICKER|" + types.getJSONObject(0).getString("sticker_type_id") + "|"
                + types.getJSONObject(0).getJSONArray("Sticker").getJSONObject(1).getString("sticker_name");
        assertEquals(sticker, newestComment(id).getString("comment_detail"));
        assertEquals(before + 1, recipe(id, "0").getInt("total_comment"));
        assertEquals(String.valueOf(before + 1), CommentTest.text(detail.findViewById(R.id.tvComment)));

        RecyclerView list = detail.findViewById(R.id.recycleView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgStickerComment).getVisibility());
        // The newest comment row shows the sticker image and hides the text view.
        assertEquals(View.GONE, row.findViewById(R.id.tvComment).getVisibility());

        List<StickerContentInfo> kept = recent();
        assertEquals(1, kept.size());
        assertEquals(sticker, "STICKER|" + kept.get(0).sticker_type_id + "|" + kept.get(0).sticker_name);
        // the next opening starts on a recent tab before the server's types, listing it
        picker = picker(0);
        assertEquals(types.length() + 1, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        // The recent tab lists only the sticker just sent.
        assertEquals(1, grid(picker, 0).getAdapter().getItemCount());
    }

    @Test
    public void theRecentListKeepsTwentyDroppingTheOldestAndNothingIsSentUnpicked() throws Exception {
        String id = topRecipe();
        String newest = newestComment(id).getString("comment_detail");
        openSignedIn();
        SharedPreference prefs = new SharedPreference();
        for (int i = 1; i <= 20; i++) {
            // Fills the recent list to twenty entries under type 9, named old1 to old20.
            prefs.addFavorite(detail, new StickerContentInfo("9", "Old", "icon", "old" + i));
        }
        Dialog picker = picker(1); // page 0 is the recent tab
        // Sending with nothing picked keeps the picker open and adds no comment.
        tap(picker.findViewById(R.id.imgSendSticker));
        assertTrue(picker.isShowing());
        assertEquals(newest, newestComment(id).getString("comment_detail"));

        RecyclerView grid = grid(picker, 1);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        tap(grid.findViewHolderForAdapterPosition(0).itemView); // a name is kept once
        tap(picker.findViewById(R.id.imgSendSticker));
        // The new sticker pushes old1 out from the front: old2 is now first, old20 sits at index
        // 18 and the sent sticker is last at index 19.
        List<StickerContentInfo> kept = recent();
        assertEquals(20, kept.size());
        assertEquals("old2", kept.get(0).sticker_name);
        assertEquals("old20", kept.get(18).sticker_name);
        assertEquals("STICKER|" + kept.get(19).sticker_type_id + "|" + kept.get(19).sticker_name,
                newestComment(id).getString("comment_detail"));
    }

    @Test
    public void anErrorReplyIsNotKeptSoTheNextOpeningAsksAgain() throws Exception {
        int types = ask(RequestBuilder.getStickerAll("sticker", "getAll")).getJSONArray("StickerType").length();
        openSignedIn();
        // A Status False reply leaves the picker with no tabs. After closing it and restoring the
        // normal reply, reopening must fetch again, so the error reply was not cached.
        server.answer("sticker/getAll", "{\"Status\":\"False\"}");
        Dialog picker = picker(0);
        assertEquals(0, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        tap(picker.findViewById(R.id.imgClose));
        server.answer("sticker/getAll", null);
        picker = picker(0);
        assertEquals(types, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
    }
}
