package com.velbelix.foodrecipe;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import apphost.Host;
import okhttp3.RequestBody;
import recipeserver.RecipeServer;

/** Each test runs the app under the Host stand-in against a fresh stub recipe server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected RecipeServer server;
    protected Host host;

    @Before
    public void startServer() {
        server = RecipeServer.startForApp();
        host = new Host();
        // the sign-in stand-in keeps its account in memory for the whole run
        LoginManager.getInstance().logOut();
    }

    @After
    public void stopServer() {
        // what the test started finishes against this test's server
        host.settle();
        server.stop();
    }

    /** Starts the app from its launcher icon after the terms were accepted on an earlier start. */
    protected MainActivity startMain() {
        new AppPreference(RuntimeEnvironment.getApplication()).saveAccept(true);
        return (MainActivity) host.launch(SplashActivity.class, null);
    }

    /** Taps a view of the top screen and lets the app settle. */
    protected Activity tap(int id) {
        return tap(host.top().findViewById(id));
    }

    protected Activity tap(View view) {
        view.performClick();
        return host.settle();
    }

    /** The row a list shows at an adapter position, scrolled into sight. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the top screen's recipe list at an adapter position. */
    protected View row(int position) {
        return row((RecyclerView) host.top().findViewById(R.id.recycleView), position);
    }

    /**
     * The user drags the list down from its top and lets go. Robolectric draws no frames, so the
     * end of the spinner's animation, which starts the refresh, is called as drawing would call it.
     */
    protected void pull(ViewGroup layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1200; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, 1200, 0));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                end.invoke(layout.getChildAt(i)); // the spinner
            }
        }
        host.settle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A recipe as the server now answers it to that user ("0": nobody signed in). */
    protected static JSONObject recipe(String id, String user) throws Exception {
        return ask(RequestBuilder.getDataFoodFromPushNotic("recipe", "getByRecipeID", user, id))
                .getJSONArray("Datarow").getJSONObject(0);
    }

    /** What the server answers to a request, asked the way the app asks it. */
    protected static JSONObject ask(RequestBody request) throws Exception {
        return new JSONObject(ApiCall.POST(Consts.url_feed_recipe_data, request));
    }
}
