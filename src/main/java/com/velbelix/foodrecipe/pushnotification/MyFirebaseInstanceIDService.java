/*
 * Sends the device's Firebase push token to the app server whenever the token changes.
 * onTokenRefresh reads the new token and, only if a network is connected or connecting, starts a
 * CallSendingToken task. That task posts the device id from Utils.getUUID together with the token
 * as a "push"/"register" request through genRegisUrl. It then parses the reply as JSON and reads
 * its Status field, logging and swallowing any error along the way.
 */
package com.velbelix.foodrecipe.pushnotification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // send token and device id to the server to keep the latest token
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {

        // When offline, nothing is sent or queued; this code does not retry.
        if (isOnline()) {
            // register push server
            CallSendingToken androidJsonEx = new CallSendingToken(Utils.getUUID(MyFirebaseInstanceIDService.this), refreshedToken);
            // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread-pool
            // executor keeps this network call from waiting behind other tasks.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                androidJsonEx.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                androidJsonEx.execute();
        }
    }


    /**
     * A null active network counts as offline; a connection that is still connecting counts as
     * online, so the request can still fail and is then only logged.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    protected class CallSendingToken extends AsyncTask<String, Void, String> {
        private final String TAG = getClass().getSimpleName();

        boolean bRunning = true;
        StringBuilder strBuilder = null;
        InputStream inputStream = null;
        String strResult = null;

        String strIMEI = "";
        String strToken = "";

        public CallSendingToken(String strIMEI, String strToken) {
            this.strIMEI = strIMEI;
            this.strToken = strToken;
            strBuilder = new StringBuilder();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            bRunning = false;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Runs the request on the background thread. If genRegisUrl returned null, append
                // adds the text "null", which onPostExecute fails to parse as JSON and logs as
                // ERROR 4.
                strBuilder.append(strResult = genRegisUrl(strIMEI, strToken));

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "ERROR 3");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "RESULT_PUSH: " + strBuilder.toString());

                if (strBuilder != null) {
                    // Expects a JSON object with a string "Status"; a reply that is not an object,
                    // or lacks the key, throws JSONException into the catch below.
                    JSONObject jsRoot = new JSONObject(strBuilder.toString());
                    String strStatus = jsRoot.getString("Status");
                    strStatus.equals("True");
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "ERROR 4");
            }
        }
    }

    /**
     * Posts the regisPush body to the feed URL and returns the raw reply, or null when
     * ApiCall.POST throws IOException.
     */
    String genRegisUrl(String imei, String token) {
        String result = null;
        try {
            result = ApiCall.POST(Consts.url_feed_recipe_data, RequestBuilder.regisPush("push", "register", imei, token));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
