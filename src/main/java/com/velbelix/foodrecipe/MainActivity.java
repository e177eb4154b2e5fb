/*
 * Runs the app's main screen: onCreate starts the ad, analytics and tracking SDKs, builds four tab
 * fragments and wires a bottom bar that swaps them inside one frame, and may roll for a rating
 * prompt. The order in onCreate matters: setContentView must come before any view lookup, and
 * mAppPreference must exist before the CCU URL, the notice ad load and the rating check read it.
 * The back key is intercepted to ask before finishing. Lifecycle methods pair up: Flurry session
 * in onStart/onStop, CCU service in onResume/onPause, and BannerShow teardown in onDestroy.
 */
package com.velbelix.foodrecipe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerShow;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.fragments.CategoryFragment;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.fragments.LovedFragment;
import com.velbelix.foodrecipe.fragments.MoreFragment;
import com.starvision.bannersdk.NoticeAds;
import com.starvision.ccusdk.StarVisionCcuSDK;
import com.starvision.installsdk.StarVisionInstallSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity{

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Created in onCreate and then shared by the CCU URL, the notice ad load and the rating flags,
     * so it must be set before setStarVisionSDK or showRateAppDialog runs.
     */
    private AppPreference mAppPreference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private NoticeAds noticeAds;
    private StarVisionCcuSDK starVisionCcuSDK = null;
    /**
     * Today's date as year-month-day in US locale, kept so the rating prompt can record the day it
     * was offered.
     */
    private String strDate;
    /**
     * Passed to both FlurryAgent.init and onStartSession, so both calls use the same key.
     */
    private final String KEYFLURRY = "YOUR_FLURRY_API_KEY";
    
    private FrameLayout frame;
    private Bundle bundle;
    /**
     * One instance per tab for the activity's life; the display methods show one and hide the rest
     * instead of replacing them, so each fragment keeps its view and state between tab switches.
     */
    private FeedFragment fragmentA;
    private LovedFragment fragmentB;
    private CategoryFragment fragmentC;
    private MoreFragment fragmentD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init Ad
        MobileAds.initialize(this, getResources().getString(R.string.KEY_APP_ID));
        BannerShow.showPopupBannerPopUp(this, "1");
        // Must come before findViewById for the frame, the bottom bar and noticeAds, which would
        // otherwise return null.
        setContentView(R.layout.activity_main);

        Utils.UiChangeListener(this);
        Utils.checkPermission(this);

        Log.e("permission"," Version < 6.0");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Created before the CCU setup, setStarVisionSDK and the rating check, all of which call
        // into it.
        mAppPreference = new AppPreference(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // config api key flurry onstart
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.init(this, KEYFLURRY);

        // init CCU sdk
        starVisionCcuSDK = new StarVisionCcuSDK(this);
        starVisionCcuSDK.setDebug(false);
        // The URL joins the stored UDID, the package name, the platform and a fixed suffix with
        // slashes, so it can only be built after mAppPreference exists.
        StarVisionCcuSDK.setCcuUrl("http://ccu.example:8888/add_ccu_all_json/"+mAppPreference.getUDID()+"/"+this.getPackageName()+"/Android/aroi");

        FacebookSdk.sdkInitialize(getApplicationContext());

        // starVision sdk
        setBannerInstall();
        setStarVisionSDK();

        //get time for check show dialog rating app or not
        strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A true flag means the user is still eligible; even then the prompt only appears about
        // one time in ten, decided by showRateAppDialog.
        if (mAppPreference.getCheckRateAppIsRated()){
            showRateAppDialog(strDate);
        }

        frame = (FrameLayout) findViewById(R.id.frame);
        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bundle = new Bundle();
        bundle.putString("FEED", "FEED");
        bundle.putString("LOVED", "LOVED");
        bundle.putString("CATEGORY", "CATEGORY");
        bundle.putString("MORE", "MORE");

        // After a rotation or restore the manager brings back, by tag, the fragments that were
        // added. Any fragment it has not, which is all four when there is no saved state, is created.
        fragmentA = (FeedFragment) getSupportFragmentManager().findFragmentByTag("A");
        fragmentB = (LovedFragment) getSupportFragmentManager().findFragmentByTag("B");
        fragmentC = (CategoryFragment) getSupportFragmentManager().findFragmentByTag("C");
        fragmentD = (MoreFragment) getSupportFragmentManager().findFragmentByTag("D");
        // Each null check covers a tab whose fragment was not restored; the new instance is only
        // added to the frame on its first display.
        if (fragmentA == null){
            fragmentA = FeedFragment.newInstance(0);
        }
        if (fragmentB == null){
            fragmentB = LovedFragment.newInstance(0);
        }
        if (fragmentC == null){
            fragmentC = CategoryFragment.newInstance(0);
        }
        if (fragmentD == null){
            fragmentD = MoreFragment.newInstance(0);
        }

        // Maps each tab id to its display method and logs the tab name first; the More tab
        // switches without logging an event.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId){
                    case R.id.tab_feed:
                        onLogOutFirebaseAnalytics(MainActivity.this, "Feed");
                        displayFragmentA();
                        break;
                    case R.id.tab_loved:
                        onLogOutFirebaseAnalytics(MainActivity.this, "Loved");
                        displayFragmentB();
                        break;
                    case R.id.tab_category:
                        onLogOutFirebaseAnalytics(MainActivity.this, "Category");
                        displayFragmentC();
                        break;
                    case R.id.tab_more:
                        displayFragmentD();
                        break;
                    default:
                        break;
                }
            }
        });

        // Reselecting the current tab does nothing.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

            }
        });

    }

    /**
     * Builds one transaction: fragment A is shown if already added, else added under tag "A" so
     * findFragmentByTag can recover it later, and only fragments already added are hidden.
     * Example: first tap on Feed with nothing added adds A and hides nothing, since B, C and D are
     * all skipped.
     */
    protected void displayFragmentA() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentA.isAdded()) {
            fragmentTransaction.show(fragmentA);
        } else {
            fragmentTransaction.add(R.id.frame, fragmentA, "A");
        }
        if (fragmentB.isAdded()) {
            fragmentTransaction.hide(fragmentB);
        }
        if (fragmentC.isAdded()) {
            fragmentTransaction.hide(fragmentC);
        }
        if (fragmentD.isAdded()){
            fragmentTransaction.hide(fragmentD);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same pattern as displayFragmentA with B as the visible fragment, added under tag "B" on
     * first use.
     */
    protected void displayFragmentB() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentB.isAdded()) {
            fragmentTransaction.show(fragmentB);
        } else {
            fragmentTransaction.add(R.id.frame, fragmentB, "B");
        }
        if (fragmentA.isAdded()) {
            fragmentTransaction.hide(fragmentA);
        }
        if (fragmentC.isAdded()) {
            fragmentTransaction.hide(fragmentC);
        }
        if (fragmentD.isAdded()){
            fragmentTransaction.hide(fragmentD);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same pattern with C visible, added under tag "C" on first use.
     */
    protected void displayFragmentC() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentC.isAdded()) {
            fragmentTransaction.show(fragmentC);
        } else {
            fragmentTransaction.add(R.id.frame, fragmentC, "C");
        }
        if (fragmentB.isAdded()) {
            fragmentTransaction.hide(fragmentB);
        }
        if (fragmentA.isAdded()) {
            fragmentTransaction.hide(fragmentA);
        }
        if (fragmentD.isAdded()){
            fragmentTransaction.hide(fragmentD);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same pattern with D visible, added under tag "D" on first use.
     */
    protected void displayFragmentD() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentD.isAdded()) {
            fragmentTransaction.show(fragmentD);
        } else {
            fragmentTransaction.add(R.id.frame, fragmentD, "D");
        }
        if (fragmentB.isAdded()) {
            fragmentTransaction.hide(fragmentB);
        }
        if (fragmentC.isAdded()) {
            fragmentTransaction.hide(fragmentC);
        }
        if (fragmentA.isAdded()){
            fragmentTransaction.hide(fragmentA);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled, and its result is just logged; other codes fall
        // through to default.
        switch (requestCode) {
            case 123:
            {
                // Only the first permission's result is checked; an empty result array, as when
                // the request is interrupted, is logged as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("Permissions", "Permission Granted: ");
                }
                else
                {
                    Log.d("Permissions", "Permission Denied: ");
                }
            }
            break;
            default:
                break;
        }
    }

    /** start sdk notice install banner*/
    private void setBannerInstall(){
        // All setters run before startService so the service starts with the package name, banner
        // id "235" and contact and account reading switched off.
        StarVisionInstallSDK starVisionInstallSDK = new StarVisionInstallSDK(this);
        starVisionInstallSDK.setUrlInstall("http://install.example/appbannersdk/serverweb/sdk_app_install.php");
        starVisionInstallSDK.setPacketNameInstall(this.getPackageName());
        starVisionInstallSDK.setAppBannerID("235");
        starVisionInstallSDK.setSendContact(false);
        starVisionInstallSDK.setGetAccount(false);
        starVisionInstallSDK.startService();
    }

    /**
     * Logs an OpenApp event, records Facebook app events, then sets up three ad surfaces: the top
     * notice bar, a popup banner about two seconds later and a small banner.
     */
    public void setStarVisionSDK(){
        onLogOutFirebaseAnalytics(this, "OpenApp");
        // setting fb sdk
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(getString(R.string.app_name));
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
        // starVision top banner
        noticeAds = (NoticeAds) findViewById(R.id.noticeAds);
        noticeAds.setBackgroundColor(Color.parseColor("#F37022"));
        noticeAds.setTextColor(Color.WHITE);
        // The bar is shown only once an ad loads and removed from layout on failure; clicks and
        // close are left to the SDK.
        noticeAds.setNoticeAdsListener(new NoticeAds.NoticeAdsListener() {
            @Override
            public void onSuccess(String msg) {
                noticeAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String msg) {
                noticeAds.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClick(String url) {

            }

            @Override
            public void onClose() {

            }
        });
        // load notice ads
        noticeAds.loadAds(mAppPreference.getUDID());

        // load popup banner
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                BannerShow.loadPopupBanner(MainActivity.this);
            }
        }.start();
        // load small banner
        BannerShow.getShowBannerSmall(this, "0");
    }
    /** Firebase analytics*/
    public static void onLogOutFirebaseAnalytics(Context context, String selectedMenu) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, selectedMenu);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedMenu);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu_option");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private static final String RANDOM_CODE = "0123456789";
    /**
     * Each of the length characters is picked independently and uniformly from code; with length 2
     * and the ten digits there are 100 equally likely results from "00" to "99". An empty code
     * makes nextInt throw IllegalArgumentException.
     */
    private String getRandomString(int length, String code) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for(int i=0; i < length; i++)
            sb.append(code.charAt(random.nextInt(code.length())));
        return sb.toString();
    }

    /** For show dialog rating app */
    public void showRateAppDialog(String strDate){
        // Ten of the 100 possible strings match, so each call shows the dialog with about 10%
        // chance; for example "40" shows it and "41" does not.
        String result = getRandomString(2, RANDOM_CODE);
        if (result.equals("10") || result.equals("20") || result.equals("30") ||result.equals("40") || result.equals("50")
                || result.equals("60") || result.equals("70") || result.equals("80") || result.equals("90") || result.equals("99")){
            mAppPreference.saveRateAppDayForCheck(strDate);
            customAlertDialogRating(strDate);
        }

    }

    /** for dialog rating */
    public void customAlertDialogRating(String day){
        try {
            mAppPreference.saveRateAppDayForCheck(day);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.DialogRate));
            builder.setTitle(R.string.string_rating_title);
            builder.setMessage(R.string.string_rating_message);
            builder.setPositiveButton(R.string.string_rating_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mAppPreference.saveCheckRateAppIsRated(false);
                    try{
                        // Tries the store link from resources first; if no app can handle it,
                        // falls back to the Play Store web page built from the package name.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getResources().getString(R.string.link_app_url))));
                    }catch (ActivityNotFoundException e){
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
            builder.setNeutralButton(R.string.string_rating_later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mAppPreference.saveCheckRateAppIsRated(true);
                }
            });
            builder.setNegativeButton(R.string.string_rating_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mAppPreference.saveCheckRateAppIsRated(false);
                }
            });
            // Not cancelable, so the user must press a button and one of the flag updates always
            // runs.
            builder.setCancelable(false);
            builder.create();
            AlertDialog alert11 = builder.show();
            // The message view only exists once the dialog is shown, so its text is centered and
            // given a 120-pixel minimum height after show().
            TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            messageText.setMinHeight(120);
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog confirm exit app
     */
    public void alertDialogExit(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this,R.style.AppTheme));
            builder.setMessage(getString(R.string.text_out_app));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Yes is the only path that finishes the activity, since back presses are
                    // consumed.
                    finish();
                }
            });
            builder.setNeutralButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // No shows popup banner "4" and closes the dialog, leaving the user on
                            // the current tab.
                            BannerShow.showPopupBannerPopUp(MainActivity.this, "4");
                            dialog.dismiss();

                        }
                    });

            builder.setCancelable(false);
            builder.create();
            AlertDialog alert11 = builder.show();
            TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            messageText.setMinHeight(120);
            alert11.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // replaces the default 'Back' button action
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertDialogExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** check api key flurry onstart */
    @Override
    protected void onStart() {
        super.onStart();
        // A session started again within 2000 ms of ending continues the previous one.
        FlurryAgent.setContinueSessionMillis(2000);
        FlurryAgent.onStartSession(this, KEYFLURRY);
    }

    /** start Service CCU */
    @Override
    protected void onResume() {
        super.onResume();
        // CCU reporting starts after super.onResume each time the activity comes to the
        // foreground.
        StarVisionCcuSDK.startService();
    }

    /** pause Service CCU */
    @Override
    protected void onPause() {
        Log.e("onPause", "onPause");
        // CCU reporting pauses before super.onPause, mirroring the start in onResume.
        StarVisionCcuSDK.pauseService();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session opened in onStart.
        FlurryAgent.onEndSession(this);
    }

    /** destroy BannerShow */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases BannerShow's static state after the activity is destroyed.
        BannerShow.onDestroy();
    }

}
