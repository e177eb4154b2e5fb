package com.velbelix.foodrecipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the Loved tab. */
public class LovedTest extends AppTestBase {

    private View lovedTab(MainActivity main) {
        tap(R.id.tab_loved);
        return (View) main.findViewById(R.id.RL_Login).getParent();
    }

    @Test
    public void signedOutItAsksToLogInAndSignedInItListsTheLikesFromTheServer() throws Exception {
        // the local account liked two recipes on an earlier visit
        String user = ask(RequestBuilder.setRegister("user", "register", "Android", "", "1000000000000001")).getString("user_id");
        ask(RequestBuilder.aadLikeAndUnLike("like", "add_like", "13", user));
        ask(RequestBuilder.aadLikeAndUnLike("like", "add_like", "25", user));

        MainActivity main = startMain();
        View tab = lovedTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.RL_Login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());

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
        assertEquals(View.VISIBLE, tab.findViewById(R.id.RLNodatLike).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.RL_Login).getVisibility());
    }
}
