/*
 * Tests the search screen opened from the main screen's search icon. The search helper types into
 * its field and fires the keyboard's search action. Expected results come from asking the server
 * directly with the same request builder. The no-data panel and its message are checked for a
 * keyword with results, an empty keyword, a keyword with no results, and a missing network.
 */
package com.velbelix.foodrecipe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: search. */
public class SearchTest extends AppTestBase {

    @Test
    public void aKeywordListsItsRecipesAnEmptyOneSendsNothingAndAnUnknownOneFindsNone() throws Exception {
        startMain();
        SearchActivity search = (SearchActivity) tap(R.id.imgSearch);
        RecyclerView list = search.findViewById(R.id.recycleView);
        View panel = search.findViewById(R.id.rlNoData);

        search("coconut milk");
        // the app sends the keyword encoded once more than the builder does
        List<String> found = FeedTest.names(ask(RequestBuilder.getDataSearchFood("recipe", "search", "0",
                URLEncoder.encode("coconut milk", "UTF-8"))));
        // Requires several results so the list comparison covers more than a single row.
        assertTrue(found.size() > 3);
        assertEquals(found, FeedTest.names(list));
        assertEquals(View.GONE, panel.getVisibility());

        // An empty keyword shows the panel with the empty-field message instead of the no-results
        // one.
        search("");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(search.getString(R.string.string_edittext_null_search), FeedTest.text(search.getWindow().getDecorView(), R.id.tvNodata));

        search("marzipan");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(search.getString(R.string.text_no_data_search), FeedTest.text(search.getWindow().getDecorView(), R.id.tvNodata));
        assertEquals(found, FeedTest.names(list)); // the earlier results stay under the panel
    }

    @Test
    public void withoutANetworkTheSearchSaysSoAndSendsNothing() {
        startMain();
        SearchActivity search = (SearchActivity) tap(R.id.imgSearch);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app treats the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        search("curry");
        assertEquals(search.getString(R.string.text_no_net), ShadowToast.getTextOfLatestToast());
        // Nothing was searched, so the adapter stays empty and the panel keeps the empty-field
        // message rather than the no-results one.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals(search.getString(R.string.string_edittext_null_search), FeedTest.text(search.getWindow().getDecorView(), R.id.tvNodata));
    }

    /** The user types the keyword and taps the keyboard's search key. */
    private void search(String keyword) {
        EditText field = host.top().findViewById(R.id.mEtSearch);
        // setText alone starts no search. onEditorAction with IME_ACTION_SEARCH runs the field's
        // action listener, and settle lets the reply arrive.
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }
}
