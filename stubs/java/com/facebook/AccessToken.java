// Stand-in for the Facebook SDK's AccessToken: the token of the local sign-in (see login.LoginManager), kept in memory; null until a login.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
