/*
 * Holds the app's server URLs and static fields shared across screens, such as the sticker update
 * time written by the version checks. It also has two small helpers, one for reading assets and
 * one for testing whether a package is installed.
 */
package com.velbelix.foodrecipe.commonclass;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velbelix.foodrecipe.model.StickerContentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Consts {

    public static String domain = "https://www.recipe-server.example";

    public static String url_feed_recipe_data = domain + "/mobileweb/appsmartdirect/foodrecipe/serverweb/service.php";

    public static String urlShare = domain + "/mobileweb/webview_foodrecipe/?id=";

    public static String urlSticker = domain + "/mobileweb/appsmartdirect/foodrecipe/serverweb/uploads/sticker";

    public static String urlPovicy = "http://www.app-terms.example/term.html";

    public static int page_current_sticker = 0;
    public static String strStickerName_comment = "";
    public static int count_banner_click = 0;

    public static ArrayList<StickerContentInfo> listdataRecentSticker = new ArrayList<>();


    /**
     * Set from the server's last_update_sticker value by CallDataCheckServer and ChkSever; it
     * stays empty until one of them has parsed a reply.
     */
    public static String check_update_sticker_time = "";

    public static String strData_comment_Facebook_name = "";
    public static String strData_comment_Facebook_image = "";
    public static String strData_comment_Facebook_msn = "";

    public static void myLog(String tag, String msg) {
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; returns
     * null if opening or reading throws IOException.
     */
    public static String loadJSONFromAsset(Context ctx, String fileName) {
        String json = null;
        try {
            InputStream is = ctx.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * The second argument is a package name; getPackageInfo throws NameNotFoundException when that
     * package isn't installed, which maps to false.
     */
    public static boolean appInstalledOrNot(Context act, String url) {
        PackageManager pm = act.getPackageManager();
        try {
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
