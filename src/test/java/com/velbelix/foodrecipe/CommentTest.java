/*
 * Tests the comment tab opened by a tap on a feed row's comment count. It covers listing, paging,
 * sending, copying, how dates are shown and refreshing, all against the recipe server. The helpers
 * query the server directly as a user who is not signed in, so expected values come from the same
 * data the app shows. Sending while logged out passes through LoginActivity, whose Facebook button
 * signs in and returns to the detail.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: the comment tab of the recipe detail. */
public class CommentTest extends AppTestBase {

    /** The recipe on top of the feed, as the server orders it. */
    protected static String topRecipe() throws Exception {
        // Page 1 of the main feed for a user who is not signed in. openComments taps adapter
        // position 1 of the feed, which these tests treat as this recipe.
        return ask(RequestBuilder.getCotentFeed("recipe", "getByFilter", "main", 1, "0"))
                .getJSONArray("Datarow").getJSONObject(0).getString("recipe_id");
    }

    protected static JSONObject newestComment(String id) throws Exception {
        // Page 1 of the recipe's comments; entry 0 is the newest.
        return ask(RequestBuilder.getCommentByID("comment", "getByRecipeID", id, 1)).getJSONArray("Datarow").getJSONObject(0);
    }

    /** Opens the top feed row on its comment tab, as a tap on the row's comment count does. */
    protected Activity openComments() {
        RecyclerView feed = startMain().findViewById(R.id.recycleView);
        // No scrolling happens first, so feed row 1 must already be laid out when MainActivity
        // starts.
        return tap(feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCountComment));
    }

    protected View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void commentTabListsNewestFirstAndSendingAddsOne() throws Exception {
        String id = topRecipe();
        int before = recipe(id, "0").getInt("total_comment");
        Activity detail = openComments();
        RecyclerView list = detail.findViewById(R.id.recycleView);
        // One row per comment, which assumes the total fits in the first page.
        assertEquals(before, list.getAdapter().getItemCount());
        assertEquals(newestComment(id).getString("comment_detail"), text(row(list, 0, R.id.tvComment)));

        // logged out, sending opens the login screen; signing in comes back to the comment tab
        ((EditText) detail.findViewById(R.id.editText)).setText("Lovely with lime");
        assertEquals(LoginActivity.class, tap(R.id.imgSendMsn).getClass());
        // Signing in returns to the same detail instance, not a new one.
        assertEquals(detail, tap(R.id.btnFacebook));

        // Second send, now signed in; the text typed earlier is still in the box.
        tap(R.id.imgSendMsn);
        // Looked up on the detail screen, tvComment is the comment count label, which rises by
        // one.
        assertEquals(String.valueOf(before + 1), text(detail.findViewById(R.id.tvComment)));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("Lovely with lime", text(row(list, 0, R.id.tvComment)));
        // The input box is cleared after a successful send.
        assertEquals("", text(detail.findViewById(R.id.editText)));
        assertEquals(before + 1, recipe(id, "0").getInt("total_comment"));
        assertEquals("Lovely with lime", newestComment(id).getString("comment_detail"));

        // a long press copies the comment
        row(list, 0, R.id.tvComment).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long-pressed comment's text is now the clipboard's first item.
        assertEquals("Lovely with lime", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theListPagesPastTwentyAndAnEmptyCommentIsRefused() throws Exception {
        String id = topRecipe();
        int before = recipe(id, "0").getInt("total_comment");
        // Thirty comments from user "1", so c30 is the newest.
        for (int i = 1; i <= 30; i++) {
            ask(RequestBuilder.sendComment("comment", "add_comment", id, "1", "c" + i));
        }
        Activity detail = openComments();
        RecyclerView list = detail.findViewById(R.id.recycleView);
        // The first page holds 25 comments whatever the total, so the older comments are not
        // loaded yet.
        assertEquals(25, list.getAdapter().getItemCount()); // the server's first page
        assertEquals("c30", text(row(list, 0, R.id.tvComment)));
        row(list, 24, R.id.tvComment); // scrolling to the end loads page 2
        assertEquals(30 + before, list.getAdapter().getItemCount());
        // c30 down to c6 fill positions 0 to 24, so c5 is the first row of page 2, at position 25.
        assertEquals("c5", text(row(list, 25, R.id.tvComment)));

        // Tapping the box while logged out opens the login screen.
        tap(R.id.editText); // logged out: the login screen
        tap(R.id.btnFacebook);
        // The box is empty, so the send is refused with a toast.
        tap(R.id.imgSendMsn);
        assertEquals(detail.getString(R.string.null_string_editext), ShadowToast.getTextOfLatestToast());
        // Neither the server's count nor the label changed after the refused send.
        assertEquals(30 + before, recipe(id, "0").getInt("total_comment"));
        assertEquals(String.valueOf(30 + before), text(detail.findViewById(R.id.tvComment)));
    }

    @Test
    public void aCommentOfTodayShowsTodayAndAnOlderOneItsDateOnTwoLines() throws Exception {
        String id = topRecipe();
        JSONObject old = newestComment(id);
        ask(RequestBuilder.sendComment("comment", "add_comment", id, "1", "fresh"));
        RecyclerView list = openComments().findViewById(R.id.recycleView);
        // The comment just added is from today, so it shows "Today" and the HH:mm time.
        String today = text(row(list, 0, R.id.tvDate));
        assertTrue(today, today.matches("Today \\d\\d:\\d\\d"));
        // the seed's comment: "yyyy-MM-dd HH:mm" becomes "dd MMM yyyy" and the time below it
        String[] when = old.getString("creationdate").split(" ");
        String shown = text(row(list, 1, R.id.tvDate));
        // creationdate is split at the space into date and time. The shown text must end with the
        // four-digit year, a line break and the time, and begin with the two-digit day taken from
        // characters 8 and 9 of the date.
        assertTrue(shown, shown.endsWith(" " + when[0].substring(0, 4) + "\n" + when[1]));
        assertEquals(when[0].substring(8), shown.substring(0, 2));
    }

    @Test
    public void aRefreshTheServerAnswersWithoutCommentsStopsItsSpinner() throws Exception {
        Activity detail = openComments();
        // A reply with Status False and no Datarow.
        server.answer("comment/getByRecipeID", "{\"Status\":\"False\"}");
        SwipeRefreshLayout layout = detail.findViewById(R.id.swipeRefreshLayout);
        pull(layout);
        // The spinner must stop even though nothing was loaded.
        assertFalse(layout.isRefreshing());
    }
}
