/*
 * The "more" screen: it shows the Facebook user's name and picture and a push notification switch,
 * and links to the about, notice, agreement, rating, all-apps and share actions. onCreateView
 * inflates the layout, sets appPreference, then calls setObject, which finds the views and routes
 * all taps to onClick. The name view, the picture view and the preference object are static, so
 * setImageUserMore can refresh the profile from another activity. That works only after
 * onCreateView has filled those fields; before then the resulting exception is caught and nothing
 * changes.
 */
package com.velbelix.foodrecipe.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.velbelix.foodrecipe.AboutActivity;
import com.velbelix.foodrecipe.NoticSDKActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.WebActivity;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.squareup.picasso.Picasso;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Static so setImageUserMore can reach it. It points at the views of the most recently created
     * MoreFragment.
     */
    public static TextView tvNameUser;
    public static ImageView imgProfile;
    private Button btnAbout;
    private Button btnNotic;
    private Button btnAppRate;
    private Button btnAllApp;
    private Button btnShareApp;
    private Button btnAgreement;
    private TextView tvVersion;
    private ImageView IvSwitchPus;

    public static AppPreference appPreference;
    private String titleText = "";

    public static MoreFragment newInstance(int instance) {
        Bundle args = new Bundle();
        // The number is saved under "argsInstance" in the arguments, so it survives the fragment
        // being recreated.
        args.putInt("argsInstance", instance);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.more_fragment, container, false);
        // Must be set before setObject, which reads the push status from it to pick the switch
        // image.
        appPreference = new AppPreference(getActivity());
        setObject();

        if (AccessToken.getCurrentAccessToken() != null) {

            // The profile is filled only when an access token exists, a user ID is stored and the
            // profile has loaded. With a token but no ID or profile yet, the placeholder is shown.
            // Without a token, neither branch runs and the layout defaults stay.
            if (!appPreference.getID_USER().equals("") && Profile.getCurrentProfile() != null) {
                Profile profile = Profile.getCurrentProfile();
                tvNameUser.setText(profile.getName());
                Picasso.with(getContext()).load("https://graph.facebook.com/" + profile.getId() + "/picture?type=normal")
                        .placeholder(R.drawable.img_user).error(R.drawable.img_user).into(imgProfile);
            } else {
                imgProfile.setImageResource(R.drawable.img_user);
                tvNameUser.setText("Username");
            }
        }

        return view;
    }

    private void setObject() {
        btnAbout = view.findViewById(R.id.btnAbout);
        btnNotic = view.findViewById(R.id.btnNotic);
        btnAppRate = view.findViewById(R.id.btnAppRate);
        btnAllApp = view.findViewById(R.id.btnAllApp);
        btnShareApp = view.findViewById(R.id.btnShareApp);
        btnAgreement = view.findViewById(R.id.btnAgreement);
        tvVersion = view.findViewById(R.id.tvVersion);
        tvNameUser = view.findViewById(R.id.tvNameUser);
        imgProfile = view.findViewById(R.id.imgProfile);
        // The version text is set once, when the view is built.
        tvVersion.setText("Version " + Utils.getAppVersion(getActivity()));
        IvSwitchPus = view.findViewById(R.id.IvSwitchPus);

        btnAbout.setOnClickListener(this);
        btnNotic.setOnClickListener(this);
        btnAppRate.setOnClickListener(this);
        btnAllApp.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        IvSwitchPus.setOnClickListener(this);

        // The image mirrors the stored flag, so the switch shows the saved state each time the
        // view is created.
        if (appPreference.getStatusPushNoticfication()) {
            IvSwitchPus.setImageResource(R.drawable.switch_on);
        } else {
            IvSwitchPus.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button. The view id picks the action, and unknown ids do
        // nothing.
        if (v.getId() == R.id.btnAbout) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

        } else if (v.getId() == R.id.btnNotic) {
            Intent intent = new Intent(getActivity(), NoticSDKActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

        } else if (v.getId() == R.id.btnAppRate) {
            // Opens this app's own store page, found by the package name of the host activity.
            openPlayStore(getActivity(), getActivity().getPackageName());
        } else if (v.getId() == R.id.btnAllApp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.link_app_starvision_url))));
            } catch (Exception e) {
                // no store app: the same search on the store's web site
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.link_app_starvision_url).replace("market://", "https://play.google.com/store/"))));
            }

        } else if (v.getId() == R.id.btnShareApp) {

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The hashtag and the link are joined with no separator, so any spacing must come from
            // the string resources.
            String shareBody = getResources().getString(R.string.hashtag_food_share) + getResources().getString(R.string.link_app_url);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share App"));

        } else if (v.getId() == R.id.btnAgreement) {

            Intent intent = new Intent(getActivity(), WebActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

        } else if (v.getId() == R.id.IvSwitchPus) {
            // Flips the stored flag and the image together, so the switch and the preference stay
            // in step.
            if (appPreference.getStatusPushNoticfication()) {
                appPreference.saveCheckStatusPushNoticfication(false);
                IvSwitchPus.setImageResource(R.drawable.switch_off);
            } else {
                appPreference.saveCheckStatusPushNoticfication(true);
                IvSwitchPus.setImageResource(R.drawable.switch_on);
            }
        }
    }

    public static void openPlayStore(Context mContext, String appPackageName) {
        try {
            // The store app is aimed at directly only when it is installed. Otherwise the web
            // details page opens in whatever handles http links.
            if (appInstalledOrNot(mContext, "com.android.vending")) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                // Naming the class sends the intent to that one store activity. If it is absent,
                // the ActivityNotFoundException below opens the web page instead.
                intent.setClassName("com.android.vending",
                        "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            anfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean appInstalledOrNot(Context mContext, String appPackageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is present.
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlike onCreateView, this does not check for a token or a loaded profile. A null profile, or
     * views not yet created, throws inside the try, and the views keep their old content.
     */
    public static void setImageUserMore(Activity activity) {
        Log.e("setImageUserMore", "setImageUserMore");
        try {
            // Replaces the shared preference object with one built on the given activity.
            appPreference = new AppPreference(activity);
            if (!appPreference.getID_USER().equals("")) {
                Profile profile = Profile.getCurrentProfile();
                tvNameUser.setText(profile.getName());
                Picasso.with(activity).load("https://graph.facebook.com/" + profile.getId() + "/picture?type=normal")
                        .placeholder(R.drawable.img_user).error(R.drawable.img_user).into(imgProfile);

            } else {
                imgProfile.setImageResource(R.drawable.img_user);
                tvNameUser.setText("Username");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
