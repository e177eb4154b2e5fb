/*
 * Robolectric tests that liking and unliking a recipe from a feed row, the detail screen, search
 * results or the category list updates the shown count and heart, the server's record and the
 * Loved tab. Logged-out taps lead to LoginActivity, where the Facebook button signs in. The first
 * like shows a notice dialog and an unlike opens none, checked by comparing the latest dialog with
 * the first. Helpers read the Loved tab's rows, the server's liked ids for the stored user, and
 * the resource id each heart image was made from.
 */
package com.velbelix.foodrecipe;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: like and unlike. */
public class LikeTest extends AppTestBase {

    private static final List<String> NONE = Collections.emptyList();

    @Test
    public void aFeedRowLikeIsHeldAndTheLovedTabGainsAndLosesIt() throws Exception {
        startMain();
        // A logged-out like opens the login screen; the Facebook button there signs in and returns
        // to the main screen.
        assertTrue(tap(row(1).findViewById(R.id.tvCountLoved)) instanceof LoginActivity);
        assertTrue(tap(R.id.btnFacebook) instanceof MainActivity);
        assertEquals(NONE, lovedTab());
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        int likes = Integer.parseInt(info.total_like);

        tap(row(1).findViewById(R.id.tvCountLoved));
        // The like shows at once: the count rises by one and the heart turns filled.
        assertRow(likes + 1, R.drawable.img_love);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        tap(notice.findViewById(R.id.btnOk));
        // The server lists exactly this recipe for the stored user, so the like was sent with that
        // user's id.
        assertEquals(Collections.singletonList(info.recipe_id), likedOnServer());
        assertEquals(Collections.singletonList(info.recipe_name), lovedTab());

        // unlike: no notice this time
        tap(row(1).findViewById(R.id.tvCountLoved));
        assertRow(likes, R.drawable.img_love_gray);
        // The latest dialog is still the first notice, so unliking opened no new one.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals(NONE, likedOnServer());
        assertEquals(NONE, lovedTab());
    }

    @Test
    public void theDetailHeartLikesAndUnlikesAndClosingTellsTheListAndTheLovedTab() throws Exception {
        startMain();
        signIn();
        assertEquals(NONE, lovedTab());
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        int likes = Integer.parseInt(info.total_like);

        DetailFoodActivity detail = (DetailFoodActivity) tap(row(1));
        tap(R.id.imgLoved);
        // The detail shows the new count and filled heart before closing; closing then passes them
        // back to the feed row.
        assertEquals(String.valueOf(likes + 1), text(detail.getWindow().getDecorView(), R.id.tvLoved));
        assertEquals(R.drawable.img_love, drawable(detail.findViewById(R.id.imgLoved)));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(Collections.singletonList(info.recipe_id), likedOnServer());
        notice.dismiss();
        tap(R.id.imgClose);
        assertRow(likes + 1, R.drawable.img_love);
        assertEquals(Collections.singletonList(info.recipe_name), lovedTab());

        detail = (DetailFoodActivity) tap(row(1));
        tap(R.id.imgLoved);
        assertEquals(String.valueOf(likes), text(detail.getWindow().getDecorView(), R.id.tvLoved));
        assertEquals(R.drawable.img_love_gray, drawable(detail.findViewById(R.id.imgLoved)));
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals(NONE, likedOnServer());
        tap(R.id.imgClose);
        assertRow(likes, R.drawable.img_love_gray);
        assertEquals(NONE, lovedTab());
    }

    @Test
    public void likesFromSearchAndFromTheCategoryListAreHeld() throws Exception {
        startMain();
        signIn();
        assertEquals(NONE, lovedTab());
        SearchActivity search = (SearchActivity) tap(R.id.imgSearch);
        search(search, "Pad Thai");
        tap(row(0).findViewById(R.id.tvCountLoved));
        // Pad Thai shows 2 likes while logged out and 3 after this like; the server then holds
        // recipe "13".
        assertEquals("3", text(row(0), R.id.tvCountLoved));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Collections.singletonList("13"), likedOnServer());
        assertTrue(tap(R.id.imgBack) instanceof MainActivity);

        // the category list likes through the detail it opens
        tap(R.id.tab_category);
        RecyclerView grid = host.top().findViewById(R.id.card_recycler_view);
        // The first category cell opens SubCategoryTab2Activity, whose adapter position 1 is taken
        // as its first recipe row.
        assertTrue(tap(grid.findViewHolderForAdapterPosition(0).itemView) instanceof SubCategoryTab2Activity);
        RecyclerView list = host.top().findViewById(R.id.recycleView);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        String name = text(first, R.id.text_item);
        tap(first);
        tap(R.id.imgLoved);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(tap(R.id.imgClose) instanceof SubCategoryTab2Activity);
        tap(R.id.imgBack);
        // Two likes in all: one from search and one from the detail opened by the category list.
        assertEquals(2, likedOnServer().size());
        assertTrue(lovedTab().contains(name));
    }

    @Test
    public void loggedOutTheHeartsOnlyAskForTheLogin() throws Exception {
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        DetailFoodActivity detail = (DetailFoodActivity) tap(row(1));
        assertTrue(tap(R.id.imgLoved) instanceof LoginActivity);
        // Closing the login screen returns to the same detail, whose count and gray heart are
        // unchanged.
        assertSame(detail, tap(R.id.imgCloseF));
        assertEquals(info.total_like, text(detail.getWindow().getDecorView(), R.id.tvLoved));
        assertEquals(R.drawable.img_love_gray, drawable(detail.findViewById(R.id.imgLoved)));
        tap(R.id.imgClose);

        search((SearchActivity) tap(R.id.imgSearch), "Pad Thai");
        assertTrue(tap(row(0).findViewById(R.id.tvCountLoved)) instanceof LoginActivity);
        tap(R.id.imgCloseF);
        assertEquals("2", text(row(0), R.id.tvCountLoved));
        // The server's count for recipe "13" also stays at 2.
        assertEquals("2", recipe("13", "0").getString("total_like"));
    }

    private void signIn() {
        tap(R.id.imgProfile);
        tap(R.id.btnFacebook);
    }

    private void search(SearchActivity search, String word) {
        EditText field = search.findViewById(R.id.mEtSearch);
        field.setText(word);
        // Sending the search action runs the query as the keyboard's search key would, and settle
        // waits for the results.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    private void assertRow(int likes, int heart) {
        View row = row(1);
        assertEquals(String.valueOf(likes), text(row, R.id.tvCountLoved));
        assertEquals(heart, drawable(row.findViewById(R.id.imgLove)));
    }

    private static int drawable(View image) {
        // The Robolectric shadow gives the resource id the drawable was made from, so hearts are
        // compared by id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Names of the recipes the Loved tab lists; returns to the feed tab. */
    private List<String> lovedTab() {
        MainActivity main = (MainActivity) tap(R.id.tab_loved);
        // The Loved tab's list is in the fragment tagged "B".
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("B").getView().findViewById(R.id.recycleView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Positions not laid out give a null holder and rows without a name view are skipped,
            // so only shown recipe rows are counted.
            if (h != null && h.itemView.findViewById(R.id.tvNamefood) != null) names.add(text(h.itemView, R.id.tvNamefood));
        }
        // Going back to the feed tab lets callers keep using row on the feed after this call.
        tap(R.id.tab_feed);
        return names;
    }

    /** Recipe ids the server holds as liked by the signed-in user, newest first. */
    private static List<String> likedOnServer() throws Exception {
        String user = new AppPreference(RuntimeEnvironment.getApplication()).getID_USER();
        // Only page 1 of the user's likes is read.
        JSONObject reply = ask(RequestBuilder.getRecipeLikeByIdUser("like", "getByUserID", user, 1));
        List<String> ids = new ArrayList<>();
        JSONArray rows = reply.optJSONArray("Datarow");
        for (int i = 0; rows != null && i < rows.length(); i++) ids.add(rows.getJSONObject(i).getString("recipe_id"));
        return ids;
    }
}
