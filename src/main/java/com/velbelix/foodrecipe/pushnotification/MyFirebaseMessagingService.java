/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * msg, type and fid entries of the data payload and, if the stored preference allows pushes,
 * passes them to sendNotification. That method creates the channel on Android O and later and
 * picks the activity to open from type. It then posts a notification whose id and PendingIntent
 * request code both come from the current time. getBitmapFromURL separately downloads and decodes
 * an image from a URL.
 */
package com.velbelix.foodrecipe.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velbelix.foodrecipe.OpenPush_DetailFoodActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.SplashActivity;
import com.velbelix.foodrecipe.commonclass.AppPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private AppPreference mAppPreferences;



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The preference is read on every message, so switching pushes off takes effect from the
        // next message.
        mAppPreferences = new AppPreference(MyFirebaseMessagingService.this);

        remoteMessage.getNotification();

        // Map.get returns null for a missing key, so an absent msg, type or fid reaches
        // sendNotification as null.
        Map<String, String> data = remoteMessage.getData();

        Log.e("MSG :", "" + remoteMessage.getData().get("msg"));


        String linl = data.get("link");
        String type = data.get("type");
        String fid = data.get("fid");

        //check status push noticfication on preference
        if (mAppPreferences.getStatusPushNoticfication()) {
            sendNotification(remoteMessage.getData().get("msg"), linl, type, fid);
        }

    }

    private void sendNotification(String messageBody, String link, String type, String fid) {

        Bitmap largeIcon;
        Intent intent;


        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // The channel id is "channel-" plus the app name, the same for every message, so all these
        // notifications share one channel.
        String nam = "channel-" + getResources().getString(R.string.app_name);
        String ContentTitle = getResources().getString(R.string.app_name);
        long time = System.currentTimeMillis();
        String packageName = getPackageName();


        largeIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(nam, ContentTitle, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }


        // Calling equals on the constant keeps a null type safe and sends it to the splash screen.
        if ("message_id".equals(type)) {
            intent = new Intent(getApplicationContext(), OpenPush_DetailFoodActivity.class);
            intent.putExtra("food_id", fid);
        } else {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }

        String AlertDetails = getResources().getString(R.string.app_name);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance of the target
        // activity instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Casting the millisecond time to int keeps its low 32 bits; for example 4294967297
        // becomes 1. A distinct request code per message keeps Android from returning an earlier
        // PendingIntent that still holds the previous food_id extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) time /* Request code */, intent,
                0);


        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this, nam)
                .setContentTitle(AlertDetails)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon)
                .setGroup(packageName)
                .setColor(0x0F2FC605);

        Notification notification = notificationBuilder.build();

        // dismiss the notification when it is tapped
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // play the default sound
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Reusing the time-based number as the notification id makes each message a separate
        // notification instead of replacing the last one.
        mNotificationManager.notify((int) time /* Request Code */, notification);

    }

    /**
     * Opens a connection to strURL, decodes the response stream into a Bitmap and returns it. Any
     * IOException, including a malformed URL, yields null, and the connection is disconnected in
     * every case.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
