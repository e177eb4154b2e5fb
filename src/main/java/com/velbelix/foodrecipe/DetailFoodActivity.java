/*
 * Shows one recipe's details, built from the values the launching intent passes in: an image
 * carousel, the name, a calories line, the like and comment counts, and three tabs (ingredients,
 * method, comments) in a ViewPager that mirrors a segmented radio group. A page listener and a
 * radio listener keep the selected page and the checked button in step. Tapping the heart needs a
 * Facebook access token; without one, login is started for a result. With a token, the like is
 * toggled locally and sent to the api through the addLike background task. Share records a share
 * call and opens a share dialog. Close and back both return the position, love status and like,
 * share and comment counts to the caller.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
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

public class DetailFoodActivity extends AppCompatActivity  implements View.OnClickListener{

    private static final String TAG = "DetailFoodActivity";
    private ViewPager pager;
    private RadioButton button31;
    private RadioButton button32;
    private RadioButton button33;
    private ImageView imgClose;
    private SegmentedGroup radioGroup;
    public ImageView imgComment,imgShare;
    private TextView tvRecipeName,tvCalories,tvLoved,tvComment;
    /**
     * These fields are filled from the intent extras in onCreate. Each one keeps its empty default
     * only if the extras block throws before reaching it.
     */
    private String strHtml_Ingredient = "";
    private String strRecipe_id = "";
    private String strGastronomy = "";
    private String strRecipeName = "";
    private String strCalories = "";
    private String strRecipeTypeName = "";
    private String ArrayImages = "";
    private ArrayList<String> images;
    private String strTotalComment = "";
    private String strTotalLike = "";
    private String strTotalShare = "";
    /**
     * Local counts, parsed once from the extras. The heart and share taps change them, and they
     * are returned to the caller on close or back.
     */
    private int numLike = 0;
    private int numShare = 0;
    /**
     * Request code for LoginActivity. onActivityResult acts only on a result that carries this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 1185;
    /**
     * Row position from the caller's list. It is not used here and is only echoed back in the
     * result intent.
     */
    int mPosition;
    /**
     * A value of 1 means the recipe is loved and any other value means it is not. The heart tap
     * toggles it between 1 and 0.
     */
    private int statusLove;
    private FrameLayout mFrameImgFoodHeader;
    private RelativeLayout mRlBanner;
    private ImageView imgLoved;
    /**
     * When true, the activity opens on the comments tab (page 2) instead of ingredients.
     */
    Boolean checkBtnComment;
    /**
     * Static, so the addLike task can read the user id from it while running in the background.
     */
    static AppPreference appPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter lives in Consts, so it persists across activity instances. On the fifth
        // opening the popup banner is shown and the counter returns to 0, so the banner appears on
        // every fifth opening.
        Consts.count_banner_click ++;
        if (Consts.count_banner_click == 5){
            BannerShow.showPopupBannerPopUp(DetailFoodActivity.this, "5"); // Moi 5 lan click vao menu se hien quang cao Html5
            Consts.count_banner_click = 0;
        }
        setContentView(R.layout.activity_detail_food);
        appPreference = new AppPreference(DetailFoodActivity.this);
        Utils.UiChangeListener(this);

        // Clears the Facebook comment fields shared through Consts before this recipe's views are
        // built.
        Consts.strData_comment_Facebook_image ="";
        Consts.strData_comment_Facebook_name ="";
        Consts.strData_comment_Facebook_msn ="";

        Utils.hideKeyboard(DetailFoodActivity.this);
        Bundle extras = getIntent().getExtras();
        // All extras are read in one try block. An exception on any line skips the lines after it,
        // and those fields keep their defaults.
        try {
            checkBtnComment = extras.getBoolean("checkComment"); // click vao nut comment, set position: 2
            mPosition = extras.getInt("position"); // position của list
            strRecipe_id = extras.getString("recipe_id");
            strRecipeName = extras.getString("recipe_name");
            strRecipeTypeName = extras.getString("recipe_type_name");
            strCalories = extras.getString("calories");
            strHtml_Ingredient = extras.getString("Ingredient");
            strGastronomy = extras.getString("Gastronomy");
            ArrayImages = extras.getString("ArrayImages");
            strTotalComment = extras.getString("TotalComment");
            strTotalLike = extras.getString("TotalLike");
            statusLove = extras.getInt("statusLove");
            strTotalShare = extras.getString("TotalShare");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TotalLike and TotalShare must hold decimal integers, because Integer.parseInt throws on
        // anything else, including null.
        numLike = Integer.parseInt(strTotalLike);
        numShare = Integer.parseInt(strTotalShare);

        // This must run after the extras are read, because setObject uses every one of those
        // fields.
        setObject();

        // Small banner on menu detail
        BannerShow.getShowBannerSmall(this, "0");
    }

    /**
     * Binds the header, count and tab views, fills in the texts, builds the image carousel and the
     * tab pager, and wires the tab, page and heart listeners.
     */
    private void setObject() {
        mFrameImgFoodHeader = (FrameLayout) findViewById(R.id.mFrameImgFoodHeader);
        tvRecipeName = (TextView)findViewById(R.id.tvRecipeName);
        tvRecipeName.setSelected(true);
        tvCalories = (TextView)findViewById(R.id.tvCalories);
        tvLoved = (TextView)findViewById(R.id.tvLoved);
        tvComment = (TextView)findViewById(R.id.tvComment);
        imgComment = (ImageView) findViewById(R.id.imgComment);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        mRlBanner = (RelativeLayout)findViewById(R.id.mRlBanner);
        imgShare.setOnClickListener(this);
        imgComment.setOnClickListener(this);

        try {
            tvComment.setText(strTotalComment);
            // Close and back read the comment count from this tag, not from the text.
            // CommentFragment receives tvComment as well.
            tvComment.setTag(strTotalComment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLoved.setText(strTotalLike);
        tvRecipeName.setText(getString(R.string.str_menu)+" "+strRecipeName);
        // With calories "0" only the type name is shown. Otherwise, for example, type "Soup" and
        // calories "250" show "Soup 250" followed by the str_calories string.
        if (strCalories.equals("0")){
            tvCalories.setText(strRecipeTypeName);
        }else {
            tvCalories.setText(strRecipeTypeName+" "+strCalories+" "+getString(R.string.str_calories));
        }

        radioGroup = (SegmentedGroup) findViewById(R.id.segmented3);
        button31 = (RadioButton)findViewById(R.id.button31);
        button32 = (RadioButton)findViewById(R.id.button32);
        button33 = (RadioButton)findViewById(R.id.button33);

        imgClose = (ImageView)findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        // Starts as an empty array, so if ArrayImages cannot be parsed the loop below runs zero
        // times.
        JSONArray mJson = new JSONArray();
        try {
            mJson = new JSONArray(ArrayImages);
        } catch (Exception e) {
            e.printStackTrace();
        }

        images = new ArrayList<>();
        // Each array entry is one image URL. An entry that fails to read is skipped and the rest
        // are still added. A missing or unreadable list leaves mJson empty, so no image is shown.
        for(int i= 0; i < mJson.length(); i ++){
            try {
                String url_image = mJson.getString(i);
                Log.e("url image",url_image);
                images.add(url_image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LoopViewPager viewpager = (LoopViewPager)findViewById(R.id.viewpager);
        CircleIndicator indicator_food = (CircleIndicator) findViewById(R.id.indicator);
        DetailPagerAdapter adapter = new DetailPagerAdapter(this,images);
        viewpager.setAdapter(adapter);
            // Looping and the dot indicator are enabled only for two or more images. One image, or
            // none, stays fixed with no dots.
            if (images.size() >1) {
                viewpager.setLoop(true);
                indicator_food.setViewPager(viewpager);
            }else {
                viewpager.setLoop(false);
            }


        // Passes the ingredient HTML, the method text and the recipe id to the three tab
        // fragments.
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(), strHtml_Ingredient, strGastronomy, strRecipe_id);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapterViewPager);
        // click vao nut comment, set position: 2
        if (checkBtnComment){
            button33.setChecked(true);
            pager.setCurrentItem(2);
        }else {
            button31.setChecked(true);
            pager.setCurrentItem(0);
        }

        // A swipe forwards the new page index to simpleOnPageChangeListener, which checks the
        // matching button.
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

        // A tap on a segment is forwarded to onCheckedChangeListener, which moves the pager.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onCheckedChangeListener.onCheckedChanged(group, checkedId);
            }
        });

        imgLoved = (ImageView)findViewById(R.id.imgLoved);
        if (statusLove == 1) {
            imgLoved.setImageResource(R.drawable.img_love);
        } else {
            imgLoved.setImageResource(R.drawable.img_love_gray);
        }
        imgLoved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // not logged in: open login, otherwise toggle the like through the api
                if (AccessToken.getCurrentAccessToken() == null){
                    Intent intent_login = new Intent(DetailFoodActivity.this, LoginActivity.class);
                    startActivityForResult(intent_login,REQUEST_LOGIN);
                }else if (statusLove == 1){
                    imgLoved.setImageResource(R.drawable.img_love_gray);
                    numLike -- ;
                    tvLoved.setText(String.valueOf(numLike));
                    statusLove = 0;
                    new addLike().execute(Consts.url_feed_recipe_data, "unlike", strRecipe_id);
                }else {
                    imgLoved.setImageResource(R.drawable.img_love);
                    new DialogLovedFragment().showDialog(DetailFoodActivity.this);
                    statusLove = 1;
                    numLike ++;
                    tvLoved.setText(String.valueOf(numLike));
                    // The task sends add_like only for the exact type string "aadlike". Any other
                    // type string sends unlike.
                    new addLike().execute(Consts.url_feed_recipe_data, "aadlike", strRecipe_id);
                }
            }
        });

    }

    /**
     * Maps the checked button to pages 0, 1 and 2. The banner is visible on the first two pages
     * and hidden on the comments page. Any id other than button31 or button32 is treated as the
     * comments tab.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // This is needed to prevend ViewPager to call onPageSelected and loop between onCheckedChanged and onPageSelected
            pager.removeOnPageChangeListener(simpleOnPageChangeListener);
            pager.addOnPageChangeListener(simpleOnPageChangeListener);

            if (checkedId == R.id.button31){
                pager.setCurrentItem(0);
                mFrameImgFoodHeader.getVisibility();
                mRlBanner.setVisibility(View.VISIBLE);

            }else if (checkedId == R.id.button32){
                pager.setCurrentItem(1);
                mFrameImgFoodHeader.getVisibility();
                mRlBanner.setVisibility(View.VISIBLE);

            }else {
                pager.setCurrentItem(2);
                mRlBanner.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Maps the selected page back to its button. Pages 0 and 1 show the banner, and any other
     * position checks button33 and hides it.
     */
    private final ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // This is needed to prevent TabHost to call onCheckedChanged and loop between onCheckedChanged and onPageSelected
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

            if (position == 0){
                button31.setChecked(true);
                mRlBanner.setVisibility(View.VISIBLE);
            }else if (position == 1){
                button32.setChecked(true);
                mRlBanner.setVisibility(View.VISIBLE);
            }else {
                button33.setChecked(true);
                mRlBanner.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles the close, comment and share icons. Close builds the same result intent as
     * onKeyDown, so the two must be kept in step.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgClose){
            Log.e("close","close");
            // String.valueOf turns a null tag into the text "null".
            String numberComment = String.valueOf(tvComment.getTag());
            Intent intent = new Intent();
            intent.putExtra("position",mPosition);
            intent.putExtra("statusLove",statusLove);
            intent.putExtra("numLike",numLike);
            intent.putExtra("numShare",numShare);
            intent.putExtra("numComment",numberComment);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else if (v.getId() == R.id.imgComment){
            // Checking button33 also fires onCheckedChangeListener, which moves the pager to page
            // 2 as well.
            button33.setChecked(true);
            pager.setCurrentItem(2);
        }else if (v.getId() == R.id.imgShare){
            // The count goes up locally on each tap, whatever the server reply.
            numShare ++;

            // A device with no stored user id sends "0" in place of the id. Otherwise the
            // account's user id is sent.
            if (appPreference.getID_USER().equals("")) {
                new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", strRecipe_id,"0"); // push Device
            }else {
                new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", strRecipe_id,appPreference.getID_USER()); // push account user id
            }
            new DialogShareFragment().showDialog(DetailFoodActivity.this,strRecipe_id,strRecipeName);
        }
    }

    /**
     * A fixed pager with three pages. Its three string fields shadow the activity's fields of the
     * same names, while mFrameImgFoodHeader, mRlBanner, tvComment and strTotalComment come from
     * the activity.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private String strHtml_Ingredient = "";
        private String strGastronomy = "";
        private String strRecipe_id = "";

        public MyPagerAdapter(FragmentManager fragmentManager, String strHtml_Ingredient, String strGastronomy, String strRecipe_id) {
            super(fragmentManager);
            this.strHtml_Ingredient = strHtml_Ingredient;
            this.strGastronomy = strGastronomy;
            this.strRecipe_id = strRecipe_id;
        }

        /**
         * Built from the activity's string resources when the adapter is created. Its length, 3,
         * is the page count.
         */
        private final String[] TITLES = { getString(R.string.menu_ingredient),
                getString(R.string.menu_method) , getString(R.string.menu_comment)};

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * Creates a new fragment for each page, passing the header frame and the banner so the
         * fragment can use them. Any position outside 0 to 2 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return new IngredientFragment(strHtml_Ingredient,mFrameImgFoodHeader,mRlBanner);
                }
                case 1: {
                    return new GastronomyFragment(strGastronomy,mFrameImgFoodHeader,mRlBanner);
                }
                case 2: {
                    // Integer.parseInt on strTotalComment throws unless it holds a decimal
                    // integer.
                    return new CommentFragment(strRecipe_id,mFrameImgFoodHeader,tvComment,Integer.parseInt(strTotalComment),mRlBanner);
                }
            }
            return null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("rht Detail", "onActivityResult called requestCode " + requestCode  + " resultCode " + resultCode );

        // After a successful login, MoreFragment and LovedFragment refresh their user views
        // through static calls. The heart is not toggled here, so the user must tap it again.
        if (requestCode == REQUEST_LOGIN  && resultCode == Activity.RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                int i_user_id = extras.getInt("user_id");
                int  fackbook_id = extras.getInt("fackbook_id");
                String name_user = extras.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //-----------load data detail user on Button menu more---------------------
            MoreFragment.setImageUserMore(DetailFoodActivity.this);
            //-----------load data detail user on Button menu Loved---------------------
            LovedFragment.setViewCheckLogin(DetailFoodActivity.this);
        }
    }

    /**
     * Expects params in the order url, type, recipe id. It posts like or unlike with the user id
     * stored in appPreference.
     */
    public class addLike extends AsyncTask<String, Void, String> {

        private String response = null;
        private String Type = "";
        private String strRecipe_id = "";
        JSONObject jsonObject;
        JSONArray jsonArray;

        @Override
        protected String doInBackground(String... params) {

            try {

                Type = params[1];
                strRecipe_id = params[2];
                String url = params[0];

                if (Type.equals("aadlike")){
                    response = ApiCall.POST(url,RequestBuilder.aadLikeAndUnLike("like", "add_like", strRecipe_id, appPreference.getID_USER()));
                }else {
                    response = ApiCall.POST(url,RequestBuilder.aadLikeAndUnLike("like", "unlike", strRecipe_id, appPreference.getID_USER()));
                }

                Consts.myLog("response + aadlike", response);

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }

            // The task's result is always null. onPostExecute reads the response field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Only a non-null response is parsed. A JSON error or any other exception is
                // printed and otherwise ignored.
                if (response != null) {
                    jsonObject = new JSONObject(response);

                    if (jsonObject != null) {
                        if (jsonObject.getString("Status").trim().equals("True")) {

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Back finishes with the same result as the close button and is consumed. Every other key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String numberComment = String.valueOf(tvComment.getTag());
            Intent intent = new Intent();
            intent.putExtra("position",mPosition);
            intent.putExtra("statusLove",statusLove);
            intent.putExtra("numLike",numLike);
            intent.putExtra("numShare",numShare);
            intent.putExtra("numComment",numberComment);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
