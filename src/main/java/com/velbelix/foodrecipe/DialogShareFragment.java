/*
 * Shows a share dialog for one recipe and sends the recipe link, built as Consts.urlShare followed
 * by the recipe id, whichever way the tapped icon selects. showDialog must run first, because it
 * stores the activity, id and title in the public fields that shareApp and shareOthers read later.
 * The Facebook icon opens the Facebook SDK's link share dialog. Three icons each send a plain-text
 * intent aimed at one app package. The last icon offers a chooser of the other plain-text share
 * targets, and the close icon only dismisses the dialog.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers use showDialog, which builds and shows its own plain Dialog directly instead of going
 * through the DialogFragment show methods.
 */
public class DialogShareFragment extends DialogFragment {

    public String nameFood;
    public String idRecipe;
    public Activity activity;

    /**
     * id and strTitle are captured by the click listeners below and also stored in fields.
     * shareOthers and shareApp read the fields, while the Facebook handler and the shareApp
     * arguments use the captured values.
     */
    public void showDialog(final Activity activity, final String id, final String strTitle) {
        this.activity = activity;
        this.idRecipe=id;
        this.nameFood=strTitle;
        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgFacebook = (ImageView) dialog.findViewById(R.id.imgFackbook);
        ImageView imgLine = (ImageView) dialog.findViewById(R.id.imgLine);
        ImageView imgInstagram = (ImageView) dialog.findViewById(R.id.imgInstagram);
        ImageView imgTwitter = (ImageView) dialog.findViewById(R.id.imgTwitter);
        ImageView imgMore = (ImageView) dialog.findViewById(R.id.imgeMore);
        View imgClose = dialog.findViewById(R.id.imgClose);
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Initializing the SDK on every tap, before the ShareDialog is created, lets the
                // Facebook share work even when no other screen has initialized it.
                FacebookSdk.sdkInitialize(activity);
                ShareDialog shareDialog = new ShareDialog(activity);
                // Example: with id 42 the shared URL is Consts.urlShare followed by "42", and the
                // hashtag string resource is attached as the post's hashtag.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(strTitle)

                        .setContentUrl(Uri.parse(Consts.urlShare + id))

                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag(activity.getString(R.string.hashtag_food_share))
                                .build())

                        .build();

                shareDialog.show(linkContent);
            }
        });


        imgLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(Consts.urlShare + id, "Line", "jp.naver.line.android");
            }
        });
        imgInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApp(Consts.urlShare + id, "Instagram", "com.instagram.android");
            }
        });
        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApp(Consts.urlShare + id, "Twitter", "com.twitter.android");
            }
        });
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOthers();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the title, URL and hashtag as one plain-text message. If Utils reports the package as
     * missing, only a short toast naming the app is shown. Otherwise the intent is aimed at the
     * first resolved activity whose package starts with packageName. If none matches, the intent
     * keeps no component and the system resolves it like any other send.
     */
    private void shareApp(String url, String name, String packageName) {
        if (Utils.isPackageInstalled(activity, packageName)) {
            Boolean installed = false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, nameFood + " " + url + " " + activity.getString(R.string.hashtag_food_share));
            intent.setType("text/plain");
            final PackageManager packManager = activity.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the list to activities that accept implicit intents, which
            // are the ones startActivity could pick.
            List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                // startsWith is used rather than equals, so a package whose name extends
                // packageName also matches.
                if (resolveInfo.activityInfo.packageName.startsWith(packageName)) {
                    intent.setClassName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name
                    );
                    installed = true;
                    break;
                }
            }
            activity.startActivity(intent);

        } else {
            Toast.makeText(FacebookSdk.getApplicationContext(), "You need install +" + name + " App for sharing link.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds one targeted send intent for each activity that handles text/plain, skipping the four
     * packages that have their own icon in this dialog. A package with several such activities
     * adds one intent per activity. The first intent becomes the chooser's main target and the
     * rest go in EXTRA_INITIAL_INTENTS, so every remaining app appears as an entry.
     */
    private void shareOthers() {
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);

        // When no activity handles text/plain, nothing is started.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                String packagename = info.activityInfo.packageName;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.putExtra(Intent.EXTRA_TEXT, nameFood + " " + Consts.urlShare + idRecipe + " " + activity.getString(R.string.hashtag_food_share));
                targetedShare.setType("text/plain");
                // Apps with their own share button are left out of the chooser
                if (packagename.equals("com.facebook.katana") || packagename.equals("com.twitter.android") || packagename.equals("jp.naver.line.android")||packagename.equals("com.instagram.android")) {

                } else {
                    targetedShare.setPackage(packagename);
                    targetedShareIntents.add(targetedShare);
                }
            }
            // remove(0) both picks the chooser's base intent and takes it out of the list, so it
            // is not offered a second time among the initial intents.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "via Applications");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            activity.startActivity(chooserIntent);

        }
    }
}
