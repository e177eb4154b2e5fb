/*
 * Drives the Category tab against the recipe server. The first tab's grid of five categories opens
 * SubCategoryTab2Activity. The second tab lists recipes under section headers, whose All link
 * opens the same screen. Several tests replace the server's reply to one request with
 * server.answer, to check unreadable replies, failed paging, a missing field and a lost network.
 * Counts of recipe lists include one header row, so seven rows mean six recipes.
 */
package com.velbelix.foodrecipe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velbelix.foodrecipe.adapter.SubCategoryTab2Adapter;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the Category tab's grid and its second tab. */
public class CategoryTest extends AppTestBase {

    /**
     * Reads a recipe's view count as a user who is not signed in ("0") would get it, to check that
     * opening a recipe adds one view.
     */
    private int views(String recipeId) throws Exception {
        return ask(RequestBuilder.getDataFoodFromPushNotic("recipe", "getByRecipeID", "0", recipeId))
                .getJSONArray("Datarow").getJSONObject(0).getInt("total_view");
    }

    @Test
    public void theGridOpensACategorysRecipesNewestFirst() {
        MainActivity main = startMain();
        tap(R.id.tab_category);
        RecyclerView grid = main.findViewById(R.id.card_recycler_view);
        // Five categories in the server's data; the one at position 1 is Soups.
        assertEquals(5, grid.getAdapter().getItemCount());
        View soups = row(grid, 1);
        assertEquals("Soups", text(soups, R.id.TvName));

        SubCategoryTab2Activity sub = (SubCategoryTab2Activity) tap(soups);
        assertEquals("Category: Soups", text(sub.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView list = sub.findViewById(R.id.recycleView);
        assertEquals(7, list.getAdapter().getItemCount()); // header row + the six soups
        // Row 0 is the header, so row 1 holds the newest soup.
        assertEquals("Rice Porridge with Pork", text(row(list, 1), R.id.text_item));
    }

    @Test
    public void aBannerEntryInACategorysListGetsARow() {
        SubCategoryTab2Activity sub = openSoups();
        RecyclerView list = sub.findViewById(R.id.recycleView);
        ArrayList<FeedInfo> entries = new ArrayList<>();
        // Every text field is empty and the last argument is 2, the entry kind this test treats as
        // a banner; such a row must still be created.
        entries.add(new FeedInfo("", "", "", "", "", "", "", "", "", "", "", "", "", null, "", "", "", "", "", "", 0, 2));
        // The adapter is set directly with 100 and two nulls as its remaining arguments, to check
        // that a single entry binds without them.
        list.setAdapter(new SubCategoryTab2Adapter(sub, entries, list, 100, null, null));
        assertNotNull(row(list, 0));
    }

    @Test
    public void theSecondTabOpensARecipeAndItsAllOpensTheCategoryMostViewedFirst() throws Exception {
        MainActivity main = startMain();
        tap(R.id.tab_category);
        tap(R.id.button32);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mRLTab2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mRLTab1).getVisibility());
        RecyclerView tab2 = main.findViewById(R.id.card_recycler_view2);
        assertEquals(35, tab2.getAdapter().getItemCount()); // five headers, six recipes under each
        // Section titles show the category name with "Menu" in front.
        assertEquals("MenuCurries", text(row(tab2, 0), R.id.text_section));
        View khaoSoi = row(tab2, 1);
        assertEquals("Khao Soi", text(khaoSoi, R.id.text_item));

        // Read before the tap so the count can be compared afterwards; recipe "5" is the Khao Soi
        // row.
        int before = views("5");
        DetailFoodActivity detail = (DetailFoodActivity) tap(khaoSoi);
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvRecipeName).endsWith("Khao Soi"));
        // Opening the detail records exactly one view on the server.
        assertEquals(before + 1, views("5"));
        // imgClose leaves the detail and returns to the same MainActivity instance.
        assertSame(main, tap(R.id.imgClose));

        // Position 7 is the second header: the Curries header at 0 and its six recipes at 1 to 6
        // come before it.
        View soupsHeader = row(tab2, 7);
        assertEquals("MenuSoups", text(soupsHeader, R.id.text_section));
        SubCategoryTab2Activity sub = (SubCategoryTab2Activity) tap(soupsHeader.findViewById(R.id.tvAll));
        assertEquals("Category: Soups", text(sub.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView list = sub.findViewById(R.id.recycleView);
        assertEquals(7, list.getAdapter().getItemCount());
        // Opened from All, the list is ordered by views, so its first recipe differs from the
        // newest-first list that the grid opens.
        assertEquals("Tom Yum Goong", text(row(list, 1), R.id.text_item));
    }

    private SubCategoryTab2Activity openSoups() {
        MainActivity main = startMain();
        tap(R.id.tab_category);
        return (SubCategoryTab2Activity) tap(row((RecyclerView) main.findViewById(R.id.card_recycler_view), 1));
    }

    @Test
    public void aRefreshAfterAnUnreadableReplyLoadsTheCategory() throws Exception {
        // The first load of the category receives text that is not JSON.
        server.answer("recipe/getByType", "not json");
        SubCategoryTab2Activity sub = openSoups();
        pull((ViewGroup) sub.findViewById(R.id.swipeRefreshLayout));
        // null restores the server's normal reply, so only the second pull can load the list. The
        // first failure must not leave the screen unable to refresh.
        server.answer("recipe/getByType", null);
        pull((ViewGroup) sub.findViewById(R.id.swipeRefreshLayout));
        assertEquals(7, ((RecyclerView) sub.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        // ten recipes, more than the screen shows, so the next page waits for a scroll
        server.answer("recipe/getByType", ask(RequestBuilder.getCotentFeed("recipe", "getByFilter", "main", 1, "0")).toString());
        SubCategoryTab2Activity sub = openSoups();
        RecyclerView list = sub.findViewById(R.id.recycleView);
        // Ten recipes plus the header row.
        assertEquals(11, list.getAdapter().getItemCount());
        // Requests for the next page now fail with HTTP 500.
        server.answer("recipe/getByType", "HTTP 500");
        // Scrolling to the last row asks for page 2, which fails and adds no rows.
        row(list, 10);
        assertEquals(11, list.getAdapter().getItemCount());
        server.answer("recipe/getByType", ask(RequestBuilder.getCotentFeed("recipe", "getByFilter", "main", 2, "0")).toString());
        // Scrolling away and back to the end asks for the next page again, and this time ten more
        // rows arrive: 11 + 10 = 21.
        row(list, 0);
        row(list, 10);
        assertEquals(21, list.getAdapter().getItemCount());
        // pageNumber moves on only for a page that arrived, so after one failure and one success
        // it is 2.
        assertEquals(2, sub.pageNumber);
    }

    @Test
    public void offlineTheGridAndAllOnlyTellThereIsNoNetwork() {
        MainActivity main = startMain();
        tap(R.id.tab_category);
        tap(R.id.button32);
        View soups = row((RecyclerView) main.findViewById(R.id.card_recycler_view), 1);
        View all = row((RecyclerView) main.findViewById(R.id.card_recycler_view2), 0).findViewById(R.id.tvAll);
        // The rows were fetched while still online, because row() scrolls and settles. With no
        // active network, the taps below must stay on MainActivity and only show the no-network
        // toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertSame(main, tap(soups));
        assertEquals(main.getString(R.string.text_no_net), ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        assertSame(main, tap(all));
        assertEquals(main.getString(R.string.text_no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecipeLackingAFieldInTheSecondTabStillEndsTheSpinnerAndShowsTheRowsBeforeIt() throws Exception {
        JSONObject reply = ask(RequestBuilder.getCategoryTab2("recipe_type", "getAllWithRecipe", "0"));
        // Drops calories from the first recipe of the second section, so reading the reply fails
        // partway through.
        reply.getJSONArray("Datarow").getJSONObject(1).getJSONArray("DatarowRecipe").getJSONObject(0).remove("calories");
        server.answer("recipe_type/getAllWithRecipe", reply.toString());
        MainActivity main = startMain();
        tap(R.id.tab_category);
        tap(R.id.button32);
        // The progress view is hidden even though reading the reply failed.
        assertEquals(View.GONE, main.findViewById(R.id.mRLProgress).getVisibility());
        RecyclerView tab2 = main.findViewById(R.id.card_recycler_view2);
        // The Soups header at row 7 was added before its bad first recipe, so the rows built
        // before the failure stay.
        assertEquals("MenuSoups", text(row(tab2, 7), R.id.text_section));
    }
}
