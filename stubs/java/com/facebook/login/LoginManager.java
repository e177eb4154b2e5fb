// Stand-in for the Facebook SDK's LoginManager: signs in one local account at once, with no network.
// Its id and name come from the system properties facebook.user.id / facebook.user.name
// (defaults "1000000000000001" / "Local Tester"); the result is posted to the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String id = System.getProperty("facebook.user.id", "1000000000000001");
        String name = System.getProperty("facebook.user.name", "Local Tester");
        final AccessToken token = new AccessToken();
        AccessToken.setCurrentAccessToken(token);
        if (Profile.getCurrentProfile() == null) Profile.setCurrentProfile(new Profile(id, name));
        final FacebookCallback<LoginResult> cb = callback;
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
