/*
 * Splash screen that decides where the app goes next. onCreate relaxes the thread policy, stores
 * the id from Utils.getUUID in AppPreference and calls BannerShow.loadPopupBanner. Each onResume
 * runs checkFile once Utils.checkPermission passes or a permission result has arrived. If
 * starconfig.txt exists, the user goes straight to ShowActivity; otherwise CallDataCheckServer
 * runs in the background, and a true status schedules goHomePage after 2000 ms. goHomePage picks
 * MainActivity or PovicyActivity from the stored accept flag.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerShow;
import com.velbelix.foodrecipe.commonclass.CallDataCheckServer;
import com.velbelix.foodrecipe.commonclass.Utils;

import java.io.File;

public class SplashActivity extends Activity {

    private String TAG = "SplashActivity";
    private Context mContext;
    private AppPreference mAppPreference;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            goHomePage();
        }
    };

    private CallDataCheckServer callDataCheckServer;
    /**
     * Set once any result for request 123 arrives, granted or denied, so later resumes call
     * checkFile without asking Utils.checkPermission again.
     */
    public Boolean check = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // permitAll lifts every StrictMode thread restriction, including those on disk and network
        // access, for the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mContext = this;
        mAppPreference = new AppPreference(this);
        mAppPreference.saveUDID(Utils.getUUID(mContext));
        BannerShow.loadPopupBanner(this);
    }


    private void goHomePage() {
        // getAccept chooses between MainActivity and PovicyActivity; both branches call finish, so
        // going back from the next screen does not return to the splash.
        if (mAppPreference.getAccept()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, PovicyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void checkFile() {
        File fExternalStorage;
        // The external storage root is used when it is mounted; otherwise the app's private files
        // directory is checked for the same file name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fExternalStorage = new File(Environment.getExternalStorageDirectory(), "/starconfig.txt");
        } else {
            fExternalStorage = new File(getFilesDir(), "/starconfig.txt");
        }

// CHECK FILE EXIST
        if (fExternalStorage.isFile()) {
            Intent intent = new Intent(SplashActivity.this, ShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            // CHECK DATA
            callDataCheckServer = new CallDataCheckServer(SplashActivity.this, new CallDataCheckServer.StatusListener() {
                @Override
                public void onSuccess(Boolean booStatus) {
                    Log.e("booStatus", "" + booStatus);
                    // Only a true status posts the delayed goHomePage; with false, this call
                    // schedules nothing.
                    if (booStatus) {
                        handler.postDelayed(runnable, 2000);
                    }
                }
            });

            // From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is
            // named explicitly; older versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                callDataCheckServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                callDataCheckServer.execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The denied branch only logs; check is still set, so the file and server check goes ahead
        // on the next resume anyway.
        if (requestCode == 123) {
            check = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permissions", "Permission Granted: ");
            } else {
                Log.d("Permissions", "Permission Denied: ");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // Without permission and before any result has arrived, nothing further happens on this
        // resume.
        if (check == false) {
            // CHECK FOR PERMISSION
            if (Utils.checkPermission(this)) {
                // HAD PERMISSION
                Log.e("permission", " You have permission.");
                checkFile();
            } else {
                // NOT PERMISSION
                Log.e("permission", " You not get permission.");
            }

        } else {
            checkFile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because checkFile runs again on each resume, the file and server check and its delayed
        // navigation are restarted after a pause. A check still running is cancelled, so it posts
        // no navigation.
        handler.removeCallbacks(runnable);
        if (callDataCheckServer != null) {
            callDataCheckServer.cancel(true);
        }
    }
}
