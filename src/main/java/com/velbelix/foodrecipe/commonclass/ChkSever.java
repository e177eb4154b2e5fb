/*
 * Does the same version check as CallDataCheckServer, but synchronously. ChkSeverData posts the
 * status request on the calling thread, parses the reply and returns false only when the server
 * lists a newer version marked as priority; otherwise it returns true. In that forced-update case
 * it also posts alertDialogActive to the UI thread, which shows a blocking dialog that sends the
 * user to the store and then finishes the activity. The activity is kept in the static mContext,
 * so the dialog and its button handler can still reach it after ChkSeverData returns.
 */
package com.velbelix.foodrecipe.commonclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChkSever {
    static boolean booData;
    static boolean booActive;
    /**
     * Overwritten by each ChkSeverData call; the dialog and its button use whichever activity was
     * passed last.
     */
    public static Activity mContext;
    private static AppPreference appPreferents;

    /**
     * Blocks the calling thread for the request, since the reply comes back directly as a string;
     * booData starts true, so any exception below yields true.
     */
    public static boolean ChkSeverData(Activity mContext1) {
        mContext = mContext1;
        booActive = false;
        booData = true;
        appPreferents = new AppPreference(mContext);
        JSONObject serverObj = null;
        String message = "";
        String link = "";
        String jsonStrVerSion = "";
        double current_version = 0;
        boolean priority = false;
        try {
            jsonStrVerSion = ApiCall.POST_SERVER_STATUS(Consts.url_feed_recipe_data, RequestBuilder.getStatus_Version("status_and_version", "Android"));

            Log.e("jsonStrVerSion ", jsonStrVerSion + "xxx");

            serverObj = new JSONObject(jsonStrVerSion);
            double app_version = 0.0;
            // The app version is read before the reply is inspected; a version string that isn't a
            // plain number throws and yields true.
            app_version = Double.parseDouble(Utils.getAppVersion(mContext));
            if (serverObj != null) {

                if (serverObj.getString("Status").trim().equals("True")) {
                    JSONArray jsonArrayVersion = serverObj.getJSONArray("Version");
                    // The last entry wins, since each one overwrites the same locals; when Status
                    // isn't "True", current_version stays 0 and the check below passes.
                    for (int j = 0; j < jsonArrayVersion.length(); j++) {

                        JSONObject subObjVersion = jsonArrayVersion.getJSONObject(j);

                        message = subObjVersion.getString("message_alert_update_version").trim();
                        current_version = subObjVersion.getDouble("current_version");
                        priority = subObjVersion.getBoolean("priority");
                        link = subObjVersion.getString("link").trim();
                        subObjVersion.getString("platform").trim();

                        // time update all sticker
                        Consts.check_update_sticker_time = subObjVersion.getString("last_update_sticker").trim();

                        Log.e("check_update_sticker_time", Consts.check_update_sticker_time);

                    }
                }

                // Example: app 2.0 against server 2.1 with priority true returns false and queues
                // the dialog; at 2.1 or higher, or with priority false, it returns true.
                if (app_version >= current_version) {

                    booData = true;

                } else {
                    if (priority) {

                        booData = false;
                        // The dialog is made on the UI thread, as this check may run on a worker
                        // thread. alertDialogActive swallows its own exceptions, so false is still
                        // returned if the dialog cannot be shown.
                        final String strMessage = message, strLink = link;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialogActive(strMessage, strLink);
                            }
                        });
                    } else {
                        booData = true;
                    }

                }
            }


        } catch (JSONException e) {
            booData = true;

            e.printStackTrace();
        } catch (Exception e) {
            booData = true;

            e.printStackTrace();
        }
        return booData;
    }

    /**
     * Same dialog as in the asynchronous check, but it reads the static mContext; any failure
     * while building or showing it is silently ignored.
     */
    public static void alertDialogActive(String strMessage, final String strLink) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(mContext, R.style.AppTheme));
            alertDialog
                    .setMessage(strMessage)
                    .setPositiveButton(mContext.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Installation is checked with the banner SDK's own helper
                                        // rather than this package's Consts.
                                        if (com.starvision.bannersdk.Consts.appInstalledOrNot(mContext, "com.android.vending")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                                            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                                            mContext.startActivity(intent);

                                        } else {
                                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                                        }
                                    } catch (ActivityNotFoundException anfe) {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                                        anfe.printStackTrace();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    // The activity is finished after the button, whatever the
                                    // store launch did.
                                    mContext.finish();
                                }
                            });
            alertDialog.setCancelable(false);
            alertDialog.create();
            AlertDialog alert = alertDialog.show();

            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            messageText.setMinHeight(120);
            alert.show();
        } catch (Exception e) {}
    }
}
