/*
 * Drives the Loved tab from the main screen and checks it against likes stored on the server with
 * the same request builders the app uses. Each test signs in through the login screen's Facebook
 * button, then reads the tab's RecyclerView row by row. Row 0 is a header, so recipe names start
 * at row 1. The liked helper stores likes and builds the expected newest-first order, which the
 * assertions compare with the list. The last test overrides the like endpoint's reply to force a
 * failed page and an unreadable reply, then checks that paging and pull-to-refresh recover.
 */
package com.velbelix.foodrecipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.velbelix.foodrecipe.FeedTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the Loved tab. */
public class LovedTest extends AppTestBase {

    /**
     * Returns the parent of the login panel so later lookups stay inside the Loved tab's layout.
     * The feed also uses the id recycleView, so a lookup on the whole activity could find the
     * wrong list.
     */
    private View lovedTab(MainActivity main) {
        tap(R.id.tab_loved);
        return (View) main.findViewById(R.id.RL_Login).getParent();
    }

    @Test
    public void signedOutItAsksToLogInAndSignedInItListsTheLikesFromTheServer() throws Exception {
        // the local account liked two recipes on an earlier visit
        String user = ask(RequestBuilder.setRegister("user", "register", "Android", "", "1000000000000001")).getString("user_id");
        // Registering with the app's local device id gives the user id the likes are stored under.
        // Recipe 13 is liked before 25, so 25 is expected at the top of the list.
        ask(RequestBuilder.aadLikeAndUnLike("like", "add_like", "13", user));
        ask(RequestBuilder.aadLikeAndUnLike("like", "add_like", "25", user));

        MainActivity main = startMain();
        View tab = lovedTab(main);
        // While signed out, the tab shows only the login prompt and hides the list.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.RL_Login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());

        // The prompt's link opens the login screen. Its Facebook button signs in and returns to
        // this same main screen, after which the login panel must be gone.
        assertTrue(tap(R.id.TvTabToLogin) instanceof LoginActivity);
        assertEquals(main, tap(R.id.btnFacebook));
        assertEquals(View.GONE, tab.findViewById(R.id.RL_Login).getVisibility());
        RecyclerView list = tab.findViewById(R.id.recycleView);
        assertEquals(3, list.getAdapter().getItemCount()); // header row + two likes, newest first
        assertEquals("Mango Sticky Rice", text(row(list, 1), R.id.tvNamefood));
        assertEquals("Pad Thai", text(row(list, 2), R.id.tvNamefood));
    }

    @Test
    public void aUserWithoutLikesSeesTheEmptyPanel() {
        MainActivity main = startMain();
        View tab = lovedTab(main);
        tap(R.id.TvTabToLogin);
        tap(R.id.btnFacebook);
        // No likes are stored for this account, so after sign-in the empty panel replaces both the
        // list and the login prompt.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.RLNodatLike).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.RL_Login).getVisibility());
    }

    /** The local account, liking these recipes in this order; returns the names, newest like first. */
    private List<String> liked(String... ids) throws Exception {
        String user = ask(RequestBuilder.setRegister("user", "register", "Android", "", "1000000000000001")).getString("user_id");
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            ask(RequestBuilder.aadLikeAndUnLike("like", "add_like", id, user));
            // Inserting at index 0 reverses the like order: liking a, b, c gives c, b, a, which
            // matches the tab's newest-first order. Each name is fetched as the anonymous user
            // "0".
            names.add(0, recipe(id, "0").getString("recipe_name"));
        }
        return names;
    }

    @Test
    public void anUnlikeInTheFeedRemovesTheRecipeAlsoWhenItsAdCopyIsJustBeforeIt() throws Exception {
        // Uses the first four recipes of the feed's first page, so the likes match feed rows,
        // including the one with an ad copy just before it.
        JSONArray top = ask(RequestBuilder.getCotentFeed("recipe", "getByFilter", "main", 1, "0")).getJSONArray("Datarow");
        List<String> names = liked(top.getJSONObject(0).getString("recipe_id"), top.getJSONObject(1).getString("recipe_id"),
                top.getJSONObject(2).getString("recipe_id"), top.getJSONObject(3).getString("recipe_id"));
        MainActivity main = startMain();
        tap(R.id.imgProfile); // signed in from the feed, which then shows the likes
        tap(R.id.btnFacebook);
        RecyclerView list = lovedTab(main).findViewById(R.id.recycleView);
        assertEquals(6, list.getAdapter().getItemCount()); // the fourth like has an ad copy before it
        // The adapter holds six items, but names must equal the four liked names, so the header
        // and the ad copy are expected to be left out.
        assertEquals(names, names(list));

        tap(R.id.tab_feed);
        tap(row(1).findViewById(R.id.tvCountLoved)); // the oldest like, the top of the feed
        // Unliking the oldest like drops the last entry of names, leaving the first three. The
        // Loved list must update without being reopened.
        assertEquals(names.subList(0, 3), names(list));
    }

    @Test
    public void aFailedNextPageIsAskedAgainAndAnUnreadableReplyStillLetsARefreshStart() throws Exception {
        // Twelve likes are more than the ten the first page shows, so a second page has to be
        // fetched.
        List<String> names = liked("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        MainActivity main = startMain();
        View tab = lovedTab(main);
        tap(R.id.TvTabToLogin);
        tap(R.id.btnFacebook);
        RecyclerView list = tab.findViewById(R.id.recycleView);
        assertEquals(names.subList(0, 10), names(list));

        // Makes the next-page request fail while the last row is brought into view. Once the
        // override is cleared, going to the top and back to the end must request that page again
        // and list all twelve.
        server.answer("like/getByUserID", "HTTP 500");
        row(list, list.getAdapter().getItemCount() - 1);
        server.answer("like/getByUserID", null);
        row(list, 0);
        row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(names, names(list));

        // An unreadable reply to the refresh started at the top must not block later refreshes.
        // After the server answers normally and a thirteenth like is added, a second pull reloads
        // page one.
        server.answer("like/getByUserID", "not json");
        row(list, 0);
        pull((ViewGroup) tab.findViewById(R.id.swipeRefreshLayout));
        server.answer("like/getByUserID", null);
        names.add(0, liked("13").get(0));
        pull((ViewGroup) tab.findViewById(R.id.swipeRefreshLayout));
        // After the refresh only the first page of ten is listed again, now headed by the newest
        // like.
        assertEquals(names.subList(0, 10), names(list));
    }
}
