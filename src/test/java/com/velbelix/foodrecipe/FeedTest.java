/*
 * Robolectric tests of the main feed: paging on scroll, pull to refresh, the filter dialog and its
 * saved choice, the count format, and the cached first page used when the server fails. Expected
 * rows always come from asking the test server for the same filter and page, so the tests follow
 * whatever data it holds. The names and row helpers bind each recipe position of the FeedAdapter
 * into a fresh holder and read its views, so rows off screen are checked too. Server failures are
 * made by overriding a reply, pointing the static feed URL at another path, or stopping the
 * server.
 */
package com.velbelix.foodrecipe;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Job 2: the feed, its paging, refresh, filter and offline cache. */
public class FeedTest extends AppTestBase {

    /**
     * Header and ad rows have other view types, and the helpers below skip them.
     */
    private static final int ITEM = 1; // FeedAdapter's view type of a recipe row

    @Test
    public void feedPagesOnScrollRefreshesAndReloadsInTheChosenFilterOrder() throws Exception {
        MainActivity main = startMain();
        RecyclerView feed = main.findViewById(R.id.recycleView);
        List<String> first = names(page("main", 1));
        assertEquals(first, names(feed));

        List<String> two = new ArrayList<>(first);
        two.addAll(names(page("main", 2)));
        // Showing the last item makes the feed ask for page 2, which must be appended after page 1
        // in order.
        scrollToEnd(feed);
        assertEquals(two, names(feed));
        // a row shows its counts, hides calories of "0" and shows a sticker comment as a picture
        View khaoSoi = row(feed, "Khao Soi"), basil = row(feed, "Basil Pork Stir-fry");
        assertEquals("150 View", text(khaoSoi, R.id.tvView));
        assertEquals("30 Shared", text(khaoSoi, R.id.tvShare));
        assertEquals(View.VISIBLE, khaoSoi.findViewById(R.id.imgStickerComment).getVisibility());
        assertEquals(View.GONE, khaoSoi.findViewById(R.id.tvLastComment).getVisibility());
        assertEquals("Best with a crispy fried egg.", text(basil, R.id.tvLastComment));
        assertEquals("520 cal", text(basil, R.id.tvCalories));
        // Calories of "0" show as empty text, while 520 shows as "520 cal".
        assertEquals("", text(row(feed, "Morning Glory Stir-fry"), R.id.tvCalories));

        // pull to refresh: the first page again, with the server's new counts
        ask(RequestBuilder.aadLikeAndUnLike("view", "add_view", "5", "0"));
        // The list goes back to its top first, since the refresh layout starts a pull only when
        // its child cannot scroll up.
        feed.scrollToPosition(0);
        host.settle();
        pull((ViewGroup) main.findViewById(R.id.swipeRefreshLayout));
        assertEquals(first, names(feed));
        assertEquals("151 View", text(row(feed, "Khao Soi"), R.id.tvView));

        tap(R.id.imgFilter);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing an entry closes the dialog and reloads with the "view" filter; its first page
        // must differ from the default one for the check to mean anything.
        tap(filter.findViewById(R.id.tvTopViewedMenu));
        assertFalse(filter.isShowing());
        assertNotEquals(first, names(page("view", 1)));
        assertEquals(names(page("view", 1)), names(feed));
    }

    @Test
    public void theChosenFilterStaysAndClosingTheDialogKeepsIt() throws Exception {
        startMain();
        tap(R.id.imgFilter);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvTheMostLoved));
        tap(R.id.imgFilter);
        Dialog filter = ShadowDialog.getLatestDialog();
        // The chosen entry is drawn in blue when the dialog opens again, so the choice is
        // remembered.
        assertEquals(host.top().getResources().getColor(R.color.blue_text),
                ((TextView) filter.findViewById(R.id.tvTheMostLoved)).getCurrentTextColor());
        tap(filter.findViewById(R.id.imgClose));
        assertFalse(filter.isShowing());

        // a later start loads in the saved order
        MainActivity main = startMain();
        assertEquals(names(page("like", 1)), names((RecyclerView) main.findViewById(R.id.recycleView)));
    }

    @Test
    public void withTheServerDownTheLastFirstPageComesFromTheCache() throws Exception {
        RecyclerView feed = startMain().findViewById(R.id.recycleView);
        List<String> first = names(page("main", 1));
        scrollToEnd(feed); // a next page is not cached

        // a server that answers with an error status
        String url = Consts.url_feed_recipe_data;
        // The static feed URL now points at a path that returns an error status; the original is
        // kept in url and put back before the server is stopped.
        Consts.url_feed_recipe_data = server.baseUrl() + "/gone.php";
        feed = startMain().findViewById(R.id.recycleView);
        assertEquals(first, names(feed));
        // One header plus the cached rows, with no extra ad row.
        assertEquals(1 + first.size(), feed.getAdapter().getItemCount()); // header and rows, no ad copy
        scrollToEnd(feed); // the failed next page leaves the list as it was
        assertEquals(1 + first.size(), feed.getAdapter().getItemCount());

        // a server that does not answer at all
        Consts.url_feed_recipe_data = url;
        server.stop();
        feed = startMain().findViewById(R.id.recycleView);
        assertEquals(first, names(feed));
    }

    @Test
    public void aFailedNextPageIsAskedAgainAndAnUnreadableOneStillLetsARefreshStart() throws Exception {
        MainActivity main = startMain();
        RecyclerView feed = main.findViewById(R.id.recycleView);
        List<String> first = names(page("main", 1));
        List<String> two = new ArrayList<>(first);
        two.addAll(names(page("main", 2)));

        // server.answer overrides that endpoint's reply and null restores it; the failed page adds
        // nothing, and scrolling away and back must ask for page 2 again.
        server.answer("recipe/getByFilter", "HTTP 500");
        scrollToEnd(feed);
        server.answer("recipe/getByFilter", null);
        feed.scrollToPosition(0);
        host.settle();
        scrollToEnd(feed);
        assertEquals(two, names(feed));

        // An unreadable body must not block the list: a pull to refresh afterwards still reloads
        // page 1.
        server.answer("recipe/getByFilter", "not json");
        scrollToEnd(feed);
        server.answer("recipe/getByFilter", null);
        feed.scrollToPosition(0);
        host.settle();
        pull((ViewGroup) main.findViewById(R.id.swipeRefreshLayout));
        assertEquals(first, names(feed));
    }

    @Test
    public void countsAreShortenedAsTheRowsShowThem() {
        assertEquals("999", Utils.Format(999));
        assertEquals("1K", Utils.Format(1000));
        // 1299 gives "1.2K" and 999999 gives "999.9K", so the value is cut to one decimal, not
        // rounded.
        assertEquals("1.2K", Utils.Format(1299));
        assertEquals("999.9K", Utils.Format(999999));
        assertEquals("3.4M", Utils.Format(3400000));
        // Integer.MAX_VALUE, 2147483647, becomes "2.1B".
        assertEquals("2.1B", Utils.Format(Integer.MAX_VALUE));
    }

    private static JSONObject page(String filter, int page) throws Exception {
        return ask(RequestBuilder.getCotentFeed("recipe", "getByFilter", filter, page, "0"));
    }

    private void scrollToEnd(RecyclerView list) {
        // Showing the last adapter position is what makes the feed ask for its next page; settle
        // waits for that load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
    }

    /** The recipe names of a server reply's rows. */
    protected static List<String> names(JSONObject reply) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray rows = reply.optJSONArray("Datarow");
        // A reply without "Datarow" gives an empty list instead of failing.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).getString("recipe_name"));
        }
        return out;
    }

    /** The recipe names a FeedAdapter list shows, bound as the list binds them (header, ads left out). */
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == ITEM) {
                out.add(text(bind(list, i), R.id.tvNamefood));
            }
        }
        return out;
    }

    /** The first recipe row of a FeedAdapter list showing that name. */
    protected static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getAdapter().getItemViewType(i) == ITEM ? bind(list, i) : null;
            if (row != null && name.equals(text(row, R.id.tvNamefood))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is always made as an ITEM, so callers pass only recipe positions.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, ITEM);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

}
