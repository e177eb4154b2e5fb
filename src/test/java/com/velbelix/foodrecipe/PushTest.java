/*
 * Tests push handling under Robolectric. deliver builds a Firebase data message, passes it to
 * MyFirebaseMessagingService and returns all notifications posted so far, and opens reads the
 * intent behind a notification's tap. The tests launch the push recipe screen with that intent,
 * compare its views with the server's recipe record, and like and unlike through the heart. They
 * also check that Open App leads to the splash and that the push switch suppresses notifications.
 * A separate test refreshes the token, then re-registers to ask the server which token it held.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;
import com.velbelix.foodrecipe.pushnotification.MyFirebaseInstanceIDService;
import com.velbelix.foodrecipe.pushnotification.MyFirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velbelix.foodrecipe.CommentTest.topRecipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: push messages, the push recipe screen and the push token. */
public class PushTest extends AppTestBase {

    /** Delivers a data message as Firebase would; returns the notifications shown so far. */
    private static List<Notification> deliver(String type, String fid) {
        Map<String, String> data = new HashMap<>();
        data.put("msg", "Try this tonight");
        data.put("type", type);
        // The tests below show that type picks the screen the notification opens and fid carries
        // the recipe id.
        data.put("fid", fid);
        // Each call builds and creates a new service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Context app = RuntimeEnvironment.getApplication();
        // The returned list grows across calls within a test, which is why the switch-off test
        // still expects exactly one notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // Reads the intent saved inside the notification's PendingIntent without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aRecipeMessageOpensThePushScreenWhoseLikeIsHeldAndOpenAppStartsTheSplash() throws Exception {
        String id = topRecipe();
        // The record is fetched before the screen opens because opening it raises total_view by
        // one, as checked below.
        JSONObject before = recipe(id, "0");
        List<Notification> shown = deliver("message_id", id);
        assertEquals(1, shown.size());
        assertEquals("Try this tonight", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = opens(shown.get(0));
        assertEquals(OpenPush_DetailFoodActivity.class.getName(), intent.getComponent().getClassName());

        Activity push = host.launch(OpenPush_DetailFoodActivity.class, intent);
        // The title is the str_menu string, a space, then the recipe name.
        assertEquals(push.getString(R.string.str_menu) + " " + before.getString("recipe_name"), CommentTest.text(push.findViewById(R.id.tvRecipeName)));
        assertEquals(before.getString("total_like"), CommentTest.text(push.findViewById(R.id.tvLoved)));
        assertEquals(before.getInt("total_view") + 1, recipe(id, "0").getInt("total_view"));

        // logged out, the heart opens the login screen; signed in, it likes
        assertTrue(tap(R.id.imgLoved) instanceof LoginActivity);
        assertEquals(push, tap(R.id.btnFacebook));
        tap(R.id.imgLoved);
        // After sign-in, the user id comes from AppPreference. It is used to check the like on the
        // server and that this recipe heads the user's like list.
        String user = new AppPreference(push).getID_USER();
        assertEquals(String.valueOf(before.getInt("total_like") + 1), CommentTest.text(push.findViewById(R.id.tvLoved)));
        assertEquals(1, recipe(id, user).getInt("is_like"));
        JSONArray liked = ask(RequestBuilder.getRecipeLikeByIdUser("like", "getByUserID", user, 1)).getJSONArray("Datarow");
        assertEquals(id, liked.getJSONObject(0).getString("recipe_id"));

        // Counts the screens shown so far, so that only screens started by the Open App tap are
        // examined.
        int screens = host.shown.size();
        tap(R.id.tvOpenApp);
        assertTrue(push.isFinishing());
        List<Activity> after = host.shown.subList(screens, host.shown.size());
        // The assertion message lists those screens so a failure shows where Open App led.
        assertTrue(String.valueOf(after), !after.isEmpty() && after.get(0) instanceof SplashActivity);

        // opened again from the push, the recipe shows as liked, and the heart unlikes it
        Activity again = host.launch(OpenPush_DetailFoodActivity.class, intent);
        // img_love on reopening shows the screen took the like state for the signed-in user from
        // the server.
        assertEquals(R.drawable.img_love, shadowOf(((ImageView) again.findViewById(R.id.imgLoved)).getDrawable()).getCreatedFromResId());
        tap(again.findViewById(R.id.imgLoved));
        assertEquals(0, recipe(id, user).getInt("is_like"));
    }

    @Test
    public void theCommentIconOfARecipeThatDidNotLoadDoesNothing() {
        // With the recipe fetch failing, tapping the comment icon must leave the push screen on
        // top.
        server.answer("recipe/getByRecipeID", "HTTP 500");
        Activity push = host.launch(OpenPush_DetailFoodActivity.class, opens(deliver("message_id", "1").get(0)));
        assertSame(push, tap(R.id.imgComment));
    }

    @Test
    public void anotherMessageOpensTheSplashAndNoneShowsWithTheSwitchOff() {
        // A type other than message_id opens the splash screen. fid is empty here.
        List<Notification> shown = deliver("news", "");
        assertEquals(1, shown.size());
        assertEquals(SplashActivity.class.getName(), opens(shown.get(0)).getComponent().getClassName());

        startMain();
        tap(R.id.tab_more);
        // This tap turns push off, so the next delivery posts nothing and the total stays at the
        // earlier one.
        tap(R.id.IvSwitchPus);
        assertEquals(1, deliver("message_id", "1").size());
    }

    @Test
    public void aTokenRefreshRegistersTheDevicesTokenWithTheServer() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // settle lets the registration started by the refresh reach the server before it is
        // queried.
        host.settle();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Re-registering the same device under another token returns the previous token, which
        // must be the one the service sent.
        JSONObject reply = ask(RequestBuilder.regisPush("push", "register", Utils.getUUID(service), "next-token"));
        assertEquals(token, reply.getString("previous_gcmregid"));
    }
}
