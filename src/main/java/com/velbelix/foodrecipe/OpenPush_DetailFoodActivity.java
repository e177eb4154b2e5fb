/*
 * Shows one recipe's detail screen for the "food_id" intent extra: it records a view, fetches the
 * recipe in a background task, then fills the header, an image carousel and a three-tab pager for
 * ingredients, method and comments. onCreate reads the id and calls setObject, which binds views,
 * attaches click handlers and starts loadContentPost. That task's onPostExecute parses the reply
 * and links the pager and the segmented buttons through the shared listener fields
 * onCheckedChangeListener and simpleOnPageChangeListener. Like, share, comment, refresh and the
 * open/leave buttons act on strRecipe_id and the counters that the last successful load left in
 * the activity's fields.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.velbelix.foodrecipe.adapter.DetailPagerAdapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerShow;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.LoopViewPager;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.fragments.CommentFragment;
import com.velbelix.foodrecipe.fragments.GastronomyFragment;
import com.velbelix.foodrecipe.fragments.IngredientFragment;
import com.velbelix.foodrecipe.fragments.LovedFragment;
import com.velbelix.foodrecipe.fragments.MoreFragment;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenPush_DetailFoodActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the LoginActivity started by the like button; onActivityResult acts only on
     * results that carry this code.
     */
    private static final int REQUEST_LOGIN = 1185;
    private static final String TAG = OpenPush_DetailFoodActivity.class.getSimpleName();
    /**
     * Both start empty and are set only when a load succeeds, so likes and shares sent before that
     * carry the empty recipe id.
     */
    private String strRecipe_id = "", strRecipeName = "";
    /**
     * Seeded from "total_like" on each load, then moved by one per like tap without waiting for
     * the server, e.g. 12 becomes 13 on a like and 12 again on the unlike.
     */
    private int numLike = 0;
    private int numShare = 0;
    private SegmentedGroup radioGroup;
    /**
     * Static, so every instance shares it; each onCreate replaces it, and both AsyncTasks read the
     * user id from it on their background threads.
     */
    static AppPreference appPreference;
    private RadioButton button31, button32, button33;
    private TextView tvRecipeName;
    private ArrayList<String> images;
    private CircleIndicator indicator;
    public ImageView imgComment;
    public ImageView imgShare;
    private FrameLayout mFrameImgFoodHeader;
    private RelativeLayout mRlBanner;
    private ImageView imgRefesh;
    private LoopViewPager viewpager;
    /**
     * Set by a refresh tap and cleared when the load ends, so taps made while a refresh is running
     * start no second load.
     */
    private Boolean check_refesh = false;
    private ImageView imgLoved;
    private TextView tvOpenApp, tvOutApp;
    private TextView tvLoved;
    private TextView tvCalories, tvComment;
    /**
     * 1 means liked; it comes from "is_like" on each load and is flipped by the like handler, and
     * any value other than 1 shows the gray icon.
     */
    private int statusLove;
    /**
     * Looked up in setObject and again after each load; both lookups return the same view.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_push_detail_food);
        appPreference = new AppPreference(OpenPush_DetailFoodActivity.this);
        // Runs before any view is bound; the like handler calls
        // AccessToken.getCurrentAccessToken() on each tap.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Utils.UiChangeListener(this);
        Utils.hideKeyboard(this);
        Bundle argument = getIntent().getExtras();
        // With no extras, argument is null and the exception is caught, so food_id keeps its
        // initial "" for both the view record and the load.
        try {
            food_id= argument.getString("food_id");
            Log.e("food_id",food_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty stored user id is sent as "0"; otherwise the stored id goes with the view
        // record.
        if (appPreference.getID_USER().equals("")) {
            new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", food_id, "0");
        } else {
            new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", food_id, appPreference.getID_USER());
        }
        // setObject starts the content load, so it has to run after food_id has been read above.
        setObject();
        BannerShow.getShowBannerSmall(OpenPush_DetailFoodActivity.this, "0");
    }

    /**
     * Binds every view the screen uses and starts the first load; the pager adapter and the
     * radio-group listener are only set once that load succeeds.
     */
    private void setObject() {
        mFrameImgFoodHeader = (FrameLayout) findViewById(R.id.mFrameImgFoodHeader);
        tvRecipeName = (TextView) findViewById(R.id.tvRecipeName);
        // Selection is what lets a marquee-ellipsized TextView scroll long recipe names.
        tvRecipeName.setSelected(true);
        tvCalories = (TextView) findViewById(R.id.tvCalories);
        tvLoved = (TextView) findViewById(R.id.tvLoved);
        tvComment = (TextView) findViewById(R.id.tvComment);
        imgComment = (ImageView) findViewById(R.id.imgComment);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgShare.setOnClickListener(OpenPush_DetailFoodActivity.this);
        imgComment.setOnClickListener(OpenPush_DetailFoodActivity.this);
        mRlBanner = (RelativeLayout) findViewById(R.id.mRlBanner);
        radioGroup = (SegmentedGroup) findViewById(R.id.segmented3);
        button31 = (RadioButton) findViewById(R.id.button31);
        button32 = (RadioButton) findViewById(R.id.button32);
        button33 = (RadioButton) findViewById(R.id.button33);
        imgRefesh = (ImageView) findViewById(R.id.imgRefesh);
        imgRefesh.setOnClickListener(OpenPush_DetailFoodActivity.this);
        imgLoved = (ImageView) findViewById(R.id.imgLoved);
        // Found here, so the comment icon can be tapped before the recipe has loaded; the pager
        // gets its adapter when it has.
        pager = (ViewPager) findViewById(R.id.pager);
        viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        tvOpenApp = (TextView) findViewById(R.id.tvOpenApp);
        tvOutApp = (TextView) findViewById(R.id.tvOutApp);
        tvOpenApp.setOnClickListener(OpenPush_DetailFoodActivity.this);
        tvOutApp.setOnClickListener(OpenPush_DetailFoodActivity.this);

        // First load; it fills the screen from onPostExecute on the main thread, and check_refesh
        // is not set for it.
        new loadContentPost().execute(Consts.url_feed_recipe_data);
        imgLoved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a Facebook access token the tap opens the login screen with
                // REQUEST_LOGIN and changes nothing here.
                if (AccessToken.getCurrentAccessToken() == null) {
                    Intent intentLogin = new Intent(OpenPush_DetailFoodActivity.this, LoginActivity.class);
                    startActivityForResult(intentLogin, REQUEST_LOGIN);
                } else {
                    // Icon, count and statusLove change at once and the request follows; addLike
                    // does not alter them from the reply, so they stay as set here.
                    if (statusLove == 1) {
                        imgLoved.setImageResource(R.drawable.img_love_gray);
                        numLike--;
                        tvLoved.setText(String.valueOf(numLike));
                        statusLove = 0;
                        new addLike().execute(Consts.url_feed_recipe_data, "unlike", strRecipe_id);
                    } else {
                        imgLoved.setImageResource(R.drawable.img_love);
                        new DialogLovedFragment().showDialog(OpenPush_DetailFoodActivity.this);
                        statusLove = 1;
                        numLike++;
                        tvLoved.setText(String.valueOf(numLike));
                        // The string "aadlike" is what addLike compares against to send add_like;
                        // the other branch sends "unlike", which falls into its else case.
                        new addLike().execute(Consts.url_feed_recipe_data, "aadlike", strRecipe_id);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch for refresh, comment, share, open-app and leave; the like icon has its own
        // listener in setObject.
        if (v.getId() == R.id.imgRefesh) {
            Log.e("Refesh", "Refesh");
            // While a refresh is running further taps are ignored; loadContentPost clears the flag
            // when it ends.
            if (!check_refesh) {
                check_refesh = true;
                new loadContentPost().execute(Consts.url_feed_recipe_data);
            }
        } else if (v.getId() == R.id.imgComment) {
            // Checking the third button fires the radio listener once a load has installed it,
            // which also moves the pager to page 2.
            button33.setChecked(true);
            pager.setCurrentItem(2);
        } else if (v.getId() == R.id.imgShare) {
            // Counts the share locally and records it with the same "0" rule for a missing user id
            // that onCreate uses for views.
            numShare++;
            if (appPreference.getID_USER().equals("")) {
                new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", strRecipe_id, "0");
            } else {
                new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", strRecipe_id, appPreference.getID_USER());
            }
            new DialogShareFragment().showDialog(OpenPush_DetailFoodActivity.this, strRecipe_id, strRecipeName);
        } else if (v.getId() == R.id.tvOpenApp) {
            // With CLEAR_TOP and SINGLE_TOP, an existing SplashActivity in the task gets this
            // intent and the activities above it are closed; this screen then finishes itself.
            Intent it = new Intent(this,SplashActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
            finish();
        } else if (v.getId() == R.id.tvOutApp) {
            finish();
        }
    }

    /**
     * Three fixed tabs whose text and recipe id are captured at construction, so each load builds
     * a new adapter rather than changing this one.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are resolved when the adapter is built, using the enclosing activity's resources.
         */
        private final String[] TITLES = {getString(R.string.menu_ingredient), getString(R.string.menu_method), getString(R.string.menu_comment)};
        private String strHtml_Ingredient;
        private String strGastronomy;
        private String strRecipe_id;
        private String total_comment;

        public MyPagerAdapter(FragmentManager fm, String strHtml_Ingredient, String strGastronomy, String strRecipe_id, String total_comment) {
            super(fm);
            this.strHtml_Ingredient = strHtml_Ingredient;
            this.strGastronomy = strGastronomy;
            this.strRecipe_id = strRecipe_id;
            this.total_comment = total_comment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * FragmentPagerAdapter calls this only for positions whose fragment is not already held by
         * the manager; each fragment is given the activity's header and banner views.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new IngredientFragment(strHtml_Ingredient, mFrameImgFoodHeader, mRlBanner);
                case 1:
                    return new GastronomyFragment(strGastronomy, mFrameImgFoodHeader, mRlBanner);
                case 2:
                    // total_comment has to be integer text such as "7"; anything else makes
                    // parseInt throw a NumberFormatException here.
                    return new CommentFragment(strRecipe_id, mFrameImgFoodHeader, tvComment, Integer.parseInt(total_comment), mRlBanner);
                // Unreached while getCount returns the three titles.
                default:
                    return null;
            }
        }
    }

    /**
     * Moves the pager to the checked tab; removing and then adding simpleOnPageChangeListener
     * keeps it registered once however often the buttons change.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            pager.removeOnPageChangeListener(simpleOnPageChangeListener);
            pager.addOnPageChangeListener(simpleOnPageChangeListener);
            if (checkedId == R.id.button31) {
                pager.setCurrentItem(0);
                // On the first two tabs the banner shows only while the header frame is not
                // VISIBLE; the comments tab always hides it.
                if (mFrameImgFoodHeader.getVisibility() == View.VISIBLE) {
                    mRlBanner.setVisibility(View.GONE);
                } else {
                    mRlBanner.setVisibility(View.VISIBLE);
                }
            } else if (checkedId == R.id.button32) {
                pager.setCurrentItem(1);
                if (mFrameImgFoodHeader.getVisibility() == View.VISIBLE) {
                    mRlBanner.setVisibility(View.GONE);
                } else {
                    mRlBanner.setVisibility(View.VISIBLE);
                }
            } else {
                pager.setCurrentItem(2);
                mRlBanner.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Makes the buttons follow the current page; checking a button here fires
     * onCheckedChangeListener, which sets the pager to the page it already shows.
     */
    private final ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Replaces any radio listener, including the forwarding one set after a load, with the
            // shared field; both run the same code.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
            if (position == 0) {
                button31.setChecked(true);
                if (mFrameImgFoodHeader.getVisibility() == View.VISIBLE) {
                    mRlBanner.setVisibility(View.GONE);
                } else {
                    mRlBanner.setVisibility(View.VISIBLE);
                }
            } else if (position == 1) {
                button32.setChecked(true);
                if (mFrameImgFoodHeader.getVisibility() == View.VISIBLE) {
                    mRlBanner.setVisibility(View.GONE);
                } else {
                    mRlBanner.setVisibility(View.VISIBLE);
                }
            } else {
                button33.setChecked(true);
                mRlBanner.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("open push detail", "onActivityResult called requestCode " + requestCode + " resultCode " + resultCode);
        // Only a successful login for the like button is handled; the like tap that led to it is
        // not repeated.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    extras.getInt("user_id");
                    extras.getInt("fackbook_id");
                    extras.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both static calls receive this activity after a successful login, even when
                // reading the extras above threw.
                MoreFragment.setImageUserMore(OpenPush_DetailFoodActivity.this);
                LovedFragment.setViewCheckLogin(OpenPush_DetailFoodActivity.this);
            }
        }
    }

    /**
     * Arguments are url[0] endpoint, url[1] action and url[2] recipe id; the user id comes from
     * appPreference on the background thread.
     */
    public class addLike extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;
        private String Type = "", strRecipe_id = "";

        @Override
        protected String doInBackground(String... url) {
            try {
                Type = url[1];
                strRecipe_id = url[2];
                // Only an exact "aadlike" sends add_like; every other action string sends unlike.
                if (Type.equals("aadlike")) {
                    response = ApiCall.POST(url[0], RequestBuilder.aadLikeAndUnLike("like", "add_like", strRecipe_id, appPreference.getID_USER()));
                } else {
                    response = ApiCall.POST(url[0], RequestBuilder.aadLikeAndUnLike("like", "unlike", strRecipe_id, appPreference.getID_USER()));
                }
                Consts.myLog("response + aadlike", response);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (response != null) {
                    // A reply that is not JSON or lacks "Status" throws and is caught; the screen
                    // is not changed in either case.
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        jsonObject.getString("Status").trim().equals("True");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the recipe for food_id, sending the stored user id or "0" when it is empty, and
     * applies the result to the screen in onPostExecute.
     */
    public class loadContentPost extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;
        private String total_share = "", total_like = "", recipe_ingredient = "",
                recipe_method = "", calories = "", total_view = "", total_comment = "",
                recipe_type_id = "", recipe_type_name = "",
                region_id = "", region_name = "";

        private int is_like;
        private JSONArray ArrayImages = null;

        private String lastComment = "", user_id = "", facebook_name = "",
                facebook_image = "", facebook_link = "", comment_detail = "";


        @Override
        protected String doInBackground(String... url) {
            try {
                if (appPreference.getID_USER().equals("")) {
                    response = ApiCall.POST(url[0], RequestBuilder.getDataFoodFromPushNotic("recipe", "getByRecipeID", "0", food_id));
                } else {
                    response = ApiCall.POST(url[0], RequestBuilder.getDataFoodFromPushNotic("recipe", "getByRecipeID", appPreference.getID_USER(), food_id));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
                // Cleared here on a network failure and again in onPostExecute's finally block, so
                // refresh works afterwards.
                check_refesh = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // The trimmed "Status" must equal "True" exactly; any other value only
                        // logs.
                        if (jsonObject.getString("Status").trim().equals("True")) {
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            // Every row writes the same fields, so with several rows the last one
                            // wins; with none, total_like stays "" and parseInt below throws,
                            // which the outer catch absorbs.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataRow = jsonArray.getJSONObject(i);
                                strRecipe_id = dataRow.getString("recipe_id").trim();
                                strRecipeName = dataRow.getString("recipe_name").trim();
                                recipe_ingredient = dataRow.getString("recipe_ingredient").trim();
                                recipe_method = dataRow.getString("recipe_method").trim();
                                calories = dataRow.getString("calories").trim();
                                total_view = dataRow.getString("total_view").trim();
                                total_like = dataRow.getString("total_like").trim();
                                total_share = dataRow.getString("total_share").trim();
                                total_comment = dataRow.getString("total_comment").trim();
                                recipe_type_id = dataRow.getString("recipe_type_id").trim();
                                recipe_type_name = dataRow.getString("recipe_type_name").trim();
                                region_id = dataRow.getString("region_id").trim();
                                region_name = dataRow.getString("region_name").trim();
                                // Chained assignment, so the activity's statusLove and this task's
                                // is_like both take the row's value.
                                statusLove = is_like = dataRow.getInt("is_like");
                                ArrayImages = dataRow.getJSONArray("images");
                                // Each field here is required; any missing key throws
                                // JSONException and abandons the rest of the update.
                                JSONObject lastCommentObject = dataRow.getJSONObject("lastComment");
                                lastComment = lastCommentObject.getString("comment_id");
                                user_id = lastCommentObject.getString("user_id");
                                facebook_name = lastCommentObject.getString("facebook_name");
                                facebook_image = lastCommentObject.getString("facebook_image");
                                facebook_link = lastCommentObject.getString("facebook_link");
                                comment_detail = lastCommentObject.getString("comment_detail");
                            }
                            // Both counts must be integer text; a non-numeric value throws and
                            // stops the update before any view below is changed.
                            numLike = Integer.parseInt(total_like);
                            numShare = Integer.parseInt(total_share);
                            tvComment.setText(total_comment);
                            tvLoved.setText(total_like);
                            tvRecipeName.setText(getString(R.string.str_menu) + " " + strRecipeName);
                            // Only an exact "0" leaves out the calories, e.g. type "Soup" with
                            // "250" shows "Soup 250" followed by the calories string.
                            if (calories.equals("0")) {
                                tvCalories.setText(recipe_type_name);
                            } else {
                                tvCalories.setText(recipe_type_name + " " + calories + " " + getString(R.string.str_calories));
                            }
                            images = new ArrayList<>();
                            // Each image is read on its own, so an entry that fails is logged and
                            // skipped while the others are kept.
                            for (int i = 0; i < ArrayImages.length(); i++) {
                                try {
                                    String url = ArrayImages.getString(i);
                                    Log.e("url image", url);
                                    images.add(url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A new carousel adapter is set on every load, replacing the previous
                            // images.
                            viewpager.setAdapter(new DetailPagerAdapter(OpenPush_DetailFoodActivity.this, images));
                            // Looping and the dot indicator are used only with two or more images;
                            // with one or none the indicator is not attached.
                            if (images.size() > 1) {
                                viewpager.setLoop(true);
                                indicator.setViewPager(viewpager);
                            } else {
                                viewpager.setLoop(false);
                            }

                            MyPagerAdapter foodDetailPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), recipe_ingredient, recipe_method, strRecipe_id, total_comment);
                            pager = (ViewPager) findViewById(R.id.pager);
                            pager.setAdapter(foodDetailPagerAdapter);
                            // On the first load no radio listener exists yet, so this check moves
                            // nothing; on a refresh the previous load's forwarding listener is
                            // still attached and also sets page 0.
                            button31.setChecked(true);
                            pager.setCurrentItem(0);
                            // Page changes from swiping are passed to the shared listener so the
                            // segmented buttons follow the pager. A refresh first drops the
                            // listeners of the previous load.
                            pager.clearOnPageChangeListeners();
                            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    simpleOnPageChangeListener.onPageSelected(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // Replaces whatever radio listener was set before; it forwards to the
                            // shared field that simpleOnPageChangeListener also installs.
                            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    onCheckedChangeListener.onCheckedChanged(group, checkedId);
                                }
                            });

                            // The icon follows the loaded "is_like" value, overriding any local
                            // toggle made before the refresh.
                            if (statusLove == 1) {
                                imgLoved.setImageResource(R.drawable.img_love);
                            } else {
                                imgLoved.setImageResource(R.drawable.img_love_gray);
                            }
                        } else {
                            Consts.myLog("" + TAG, "Data out of limit");
                        }
                    }
                } else {
                    Consts.myLog(TAG + "response", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so the refresh button always works again
                // after a load ends.
                check_refesh = false;
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Assigned by its initializer when the activity is constructed, before onCreate reads the
     * extra; onCreate and every loadContentPost use it.
     */
    private String food_id = "";
}
