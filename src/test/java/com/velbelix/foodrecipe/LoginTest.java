/*
 * Robolectric tests of signing in and out with the Facebook button of LoginActivity, reached from
 * the Feed's profile picture. A login stores the user id in AppPreference, the server accepts that
 * id, and the More tab shows the account name. Logging out empties the stored id, clears the
 * Facebook access token and brings back the "Username" placeholder. With the server stopped, a
 * login must show a toast and leave the user signed out.
 */
package com.velbelix.foodrecipe;

import android.view.View;

import com.facebook.AccessToken;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Job 11: login and logout. */
public class LoginTest extends AppTestBase {

    /**
     * Reads the stored user id, which the tests expect to be empty when signed out.
     */
    private static String storedUser() {
        return new AppPreference(RuntimeEnvironment.getApplication()).getID_USER();
    }

    /** Taps the Feed's profile picture, which opens the login screen. */
    private LoginActivity openLoginFromFeed() {
        // The Feed tab is selected first, as the profile picture is on it.
        tap(R.id.tab_feed);
        return (LoginActivity) tap(R.id.imgProfile);
    }

    @Test
    public void loginRegistersTheAccountTheTabsShowItAndLogoutClearsIt() throws Exception {
        MainActivity main = startMain();
        // The Loved and More tabs are opened first, so the More tab's name view is in the window
        // when the name is read.
        tap(R.id.tab_loved);
        tap(R.id.tab_more);
        View root = main.getWindow().getDecorView();
        assertEquals("Username", text(root, R.id.tvNameUser));

        LoginActivity login = openLoginFromFeed();
        assertEquals("Log in with Facebook", text(login.getWindow().getDecorView(), R.id.TvFacebook));
        assertSame(main, tap(R.id.btnFacebook));
        String user = storedUser();
        assertFalse(user.isEmpty());
        // the server knows the account under that id: a like request with it is accepted
        assertEquals("True", ask(RequestBuilder.aadLikeAndUnLike("like", "unlike", "1", user)).getString("Status"));
        assertEquals("Local Tester", text(root, R.id.tvNameUser));
        assertEquals(View.GONE, main.findViewById(R.id.RL_Login).getVisibility());

        // the Feed's profile picture now opens the account, whose button logs out
        View screen = openLoginFromFeed().getWindow().getDecorView();
        assertEquals("Local Tester", text(screen, R.id.tvNameUser));
        assertEquals("You are logged in", text(screen, R.id.tvTiTleLoginF));
        assertEquals("Log out of Facebook", text(screen, R.id.TvFacebook));
        assertSame(main, tap(R.id.btnFacebook));
        assertEquals("", storedUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("Username", text(root, R.id.tvNameUser));
        assertEquals(View.VISIBLE, main.findViewById(R.id.RL_Login).getVisibility());
    }

    @Test
    public void theSameAccountGetsTheSameUserIdOnTheNextLogin() {
        startMain();
        openLoginFromFeed();
        tap(R.id.btnFacebook);
        String first = storedUser();
        assertFalse(first.isEmpty());
        openLoginFromFeed();
        tap(R.id.btnFacebook); // log out
        openLoginFromFeed();
        tap(R.id.btnFacebook);
        // Logging the same account in again must give back the first id.
        assertEquals(first, storedUser());
    }

    @Test
    public void withTheServerDownLoginSaysSoAndStaysSignedOut() {
        startMain();
        LoginActivity login = openLoginFromFeed();
        server.stop();
        // The tap leaves the login screen on top, the button stays visible and no id is stored.
        assertSame(login, tap(R.id.btnFacebook));
        assertEquals(login.getString(R.string.no_cennect_to_sever), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnFacebook).getVisibility());
        assertEquals("", storedUser());
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
