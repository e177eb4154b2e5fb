/*
 * Checks in the background whether the installed app version is still allowed and reports the
 * answer to a StatusListener. doInBackground posts the status request and keeps the raw reply in
 * the response field, leaving its return value unused. onPostExecute, on the UI thread, parses
 * that reply and compares versions. It calls onSuccess(true) to let the app continue, or
 * onSuccess(false) when a forced update is required, in which case alertDialogActive shows a
 * blocking update dialog. A missing reply or any exception while parsing is reported as success,
 * and the listener lives in a static field, so each new task replaces it.
 */
package com.velbelix.foodrecipe.commonclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallDataCheckServer extends AsyncTask<String, Void, String> {
    Activity activity;
    public static StatusListener mStatusListener;
    JSONObject jsonObject;
    private String response = null;
    String message = "";
    String link = "";
    /**
     * Stays 0 when the reply's Status is not True, so the version comparison then passes for any
     * non-negative app version.
     */
    double current_version = 0;
    boolean active = false;
    boolean priority = false;
    boolean booData = false;
    boolean booActive = false;

    public CallDataCheckServer(Activity activity, StatusListener mStatusListener) {
        this.activity = activity;
        CallDataCheckServer.mStatusListener = mStatusListener;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Network errors are only logged; response stays null and onPostExecute reports
            // success.
            response = ApiCall.POST_SERVER_STATUS(Consts.url_feed_recipe_data, RequestBuilder.getStatus_Version("status_and_version", "Android"));
            Log.e("response", response);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        //this method will be running on UI thread
        try {

            if (response != null) {
                jsonObject = new JSONObject(response);

                if (jsonObject != null) {

                    // Only a Status of exactly "True" after trimming leads to reading version
                    // data.
                    if (jsonObject.getString("Status").trim().equals("True")) {
                        JSONArray jsonArrayVersion = jsonObject.getJSONArray("Version");
                        // Each entry overwrites the same fields, so the last entry in the Version
                        // array decides the result.
                        for (int j = 0; j < jsonArrayVersion.length(); j++) {

                            JSONObject subObjVersion = jsonArrayVersion.getJSONObject(j);

                            message = subObjVersion.getString("message_alert_update_version").trim();
                            current_version = subObjVersion.getDouble("current_version");
                            priority = subObjVersion.getBoolean("priority");
                            link = subObjVersion.getString("link").trim();
                            // The value is discarded, but a missing key throws JSONException,
                            // which ends parsing and reports success.
                            subObjVersion.getString("platform").trim();

                            // time update all sticker
                            Consts.check_update_sticker_time = subObjVersion.getString("last_update_sticker").trim();

                            Log.e("check_update_sticker_time", Consts.check_update_sticker_time);

                        }
                    }

                    // The app version string must parse as a double; a value such as "1.2.3"
                    // throws NumberFormatException, which is caught and reported as success.
                    // Example: app 1.4 against server 1.5 with priority true gives
                    // onSuccess(false) and the dialog; with priority false it gives
                    // onSuccess(true).
                    if (Double.parseDouble(Utils.getAppVersion(activity)) >= current_version) {

                        if (mStatusListener != null) {
                            mStatusListener.onSuccess(true);
                        }

                    } else {
                        if (priority) {

                            if (mStatusListener != null) {
                                mStatusListener.onSuccess(false);
                            }
                            // The listener is told before the dialog is built.
                            alertDialogActive(message, link);
                        } else {
                            if (mStatusListener != null) {
                                mStatusListener.onSuccess(true);
                            }
                        }

                    }


                } else {
                    if (mStatusListener != null) {
                        mStatusListener.onSuccess(true);
                    }
                }


            } else {
                if (mStatusListener != null) {
                    mStatusListener.onSuccess(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mStatusListener != null) {
                mStatusListener.onSuccess(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mStatusListener != null) {
                mStatusListener.onSuccess(true);
            }
        }

        super.onPostExecute(result);

    }

    public interface StatusListener {
        void onSuccess(Boolean status);
    }

    /**
     * Shows a non-cancelable dialog with a single button, so the user can only leave through it;
     * after the button the activity finishes whether or not a store page opened.
     */
    public void alertDialogActive(String strMessage, final String strLink) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, R.style.AppTheme));
            alertDialog
                    .setMessage(strMessage)
                    .setPositiveButton(activity.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        // Prefers the Play Store app when its package is
                                        // installed, otherwise the web store page; if the explicit
                                        // store activity can't be found, the web page is opened
                                        // instead.
                                        if (Consts.appInstalledOrNot(activity, "com.android.vending")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                                            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                                            activity.startActivity(intent);

                                        } else {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                        }
                                    } catch (ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                        anfe.printStackTrace();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    activity.finish();
                                }
                            });
            alertDialog.setCancelable(false);
            alertDialog.create();
            AlertDialog alert = alertDialog.show();

            // The message view is looked up after show, because the dialog's views exist only once
            // it is built; it is centred and given a minimum height of 120 pixels.
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            messageText.setMinHeight(120);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
