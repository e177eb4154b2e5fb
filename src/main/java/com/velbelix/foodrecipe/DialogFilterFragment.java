/*
 * Shows a small untitled dialog in the top-right corner listing six sort filters and highlights
 * the filter key stored in AppPreference. Tapping a filter stores its key in strFitter, dismisses
 * the dialog, then passes the key to the FilterDialogInterface callback. The close icon only
 * dismisses, with no callback. The dialog is a plain Dialog built inside showDialog, so the caller
 * needs to pass a live Activity and a non-null callback.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.listener.FilterDialogInterface;

public class DialogFilterFragment extends DialogFragment  {


    /**
     * These are set on every showDialog call. strFitter holds the last key chosen and starts
     * empty.
     */
    Activity activity;
    FilterDialogInterface customDI;
    String strFitter = "";


    public void showDialog(Activity activity, FilterDialogInterface customDI) {
        this.activity = activity;
        this.customDI = customDI;
        final Dialog dialog = new Dialog(activity,R.style.MyCustomDialogRight);
        // The Android window requires requestFeature to come before setContentView, so this call
        // must stay above it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Anchors the dialog to the top-right corner, with x and y acting as 20 pixel offsets from
        // those two edges.
        wmlp.gravity = Gravity.TOP| Gravity.RIGHT;
        wmlp.x = 20;
        wmlp.y = 20;
        dialog.getWindow().setAttributes(wmlp);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvLastComment = (TextView)dialog.findViewById(R.id.tvLastComment);
        TextView tvNewest = (TextView)dialog.findViewById(R.id.tvNewest);
        TextView tvTopViewedMenu = (TextView)dialog.findViewById(R.id.tvTopViewedMenu);
        TextView tvTheMostLoved = (TextView)dialog.findViewById(R.id.tvTheMostLoved);
        TextView tvTheMostGossiped = (TextView)dialog.findViewById(R.id.tvTheMostGossiped);
        TextView tvTopShare = (TextView)dialog.findViewById(R.id.tvTopShare);
        AppPreference appPreference =  new AppPreference(activity);
        // The stored key decides which label turns blue. For example, "main" highlights Last
        // comment. An unknown or empty key highlights nothing.
        if (appPreference.getKEY_FILTER().equals("new")){
            tvNewest.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }else if (appPreference.getKEY_FILTER().equals("comment")){
            tvTheMostGossiped.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }else if (appPreference.getKEY_FILTER().equals("like")){
            tvTheMostLoved.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }else if (appPreference.getKEY_FILTER().equals("view")){
            tvTopViewedMenu.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }else if (appPreference.getKEY_FILTER().equals("share")){
            tvTopShare.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }else if (appPreference.getKEY_FILTER().equals("main")){
            tvLastComment.setTextColor(activity.getResources().getColor(R.color.blue_text));
        }


        // Each label follows the same order: set the key, dismiss, then call okButtonClicked with
        // one of new, comment, like, view, share or main.
        tvTheMostLoved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFitter = "like";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        tvTheMostGossiped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFitter = "comment";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        tvTopViewedMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFitter = "view";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        tvTopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFitter = "share";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        tvNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFitter = "new";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        tvLastComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strFitter = "main";
                dialog.dismiss();
                customDI.okButtonClicked(strFitter);
            }
        });

        // Dismisses without calling the callback, so the caller gets no filter key.
        dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
