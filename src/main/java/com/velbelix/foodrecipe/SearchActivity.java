/*
 * Runs a recipe search screen. The typed term is posted to the recipe endpoint on a background
 * task, and the JSON records that come back are rebuilt into FeedInfo items in a list that the
 * adapter draws, with extra ad-slot items placed at fixed indexes. Tapping an item counts a view
 * and opens the detail screen. Tapping the love button either opens login when there is no access
 * token, or flips the item's love state locally and posts a like or unlike. Results from the
 * detail screen are written back into the item and pushed into static update methods of the loved,
 * category and feed fragments, and a successful login reruns the search.
 */
package com.velbelix.foodrecipe;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.velbelix.foodrecipe.adapter.FeedAdapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerAdvance;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.fragments.CategoryFragment;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.fragments.LovedFragment;
import com.velbelix.foodrecipe.fragments.MoreFragment;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnClickLikeListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners and the two inner tasks read and write this activity's fields directly, so all list
 * changes happen on this one instance's list.
 */
public class SearchActivity extends AppCompatActivity {

    private static final String TAG = "SearchActivity";

    private EditText mEtSearch;
    private RecyclerView mRecyclerView;
    private FeedAdapter feedAdapter;
    /**
     * Passed by reference to FeedAdapter, so each change here must be followed by
     * notifyDataSetChanged for the rows to redraw. It holds content items (type 0) and ad-slot
     * items (type 2) side by side, so a position can point at either kind.
     */
    private ArrayList<FeedInfo> listdataFeed;
    private ImageView imgBack;
    private RelativeLayout rlNoData;
    private LinearLayout liMenuTab;
    private AppPreference appPreference;
    private TextView tvNodata;

    /**
     * Marks the login result so that onActivityResult can tell it apart from the detail result
     * below.
     */
    private final static int REQUEST_LOGIN = 1185;
    private BannerAdvance bannerShow;
    /**
     * The detail screen's result comes back under this code, carrying the position it was opened
     * with.
     */
    private static final int REQUEST_DETAIL_LIKE = 12345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Utils.hideKeyboard(SearchActivity.this);
        appPreference = new AppPreference(SearchActivity.this);
        // The ad helper is built from the stored device id and the native-ad key string, then
        // handed to the adapter, which uses it to fill the ad-slot items.
        bannerShow = new BannerAdvance(SearchActivity.this,appPreference.getUDID(),getResources().getString(R.string.KEY_ADMOB_NativeAdvance));
        imgBack = (ImageView) findViewById(R.id.imgBack);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
        tvNodata = (TextView) findViewById(R.id.tvNodata);
        // Before any search, the empty-state panel shows the prompt for an empty search box, not
        // the no-results text.
        tvNodata.setText(getString(R.string.string_edittext_null_search));
        listdataFeed = new ArrayList<>();
        liMenuTab = (LinearLayout) findViewById(R.id.liMenuTab);
        //listview and Adapter
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The like and item listeners index listdataFeed with the adapter position, so they rely
        // on the adapter drawing exactly this list.
        feedAdapter = new FeedAdapter(this, listdataFeed, mRecyclerView,bannerShow,new OnClickLikeListener() {
            @Override
            public void onItemClickLike(View v, int position) {
                // Without a signed-in access token nothing is changed; login opens for a result,
                // and a successful result reruns the search in onActivityResult.
                if (AccessToken.getCurrentAccessToken() == null) {
                    Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    // Unloving updates the count and the state before the request is sent, so the
                    // row changes at once, e.g. total_like "7" becomes "6". total_like must hold
                    // an integer string, since it is parsed here.
                    if (listdataFeed.get(position).statusLove == 1) {
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_like) - 1));
                        listdataFeed.get(position).setStatusLove(0);
                        feedAdapter.notifyDataSetChanged();
                        new addLike().execute(Consts.url_feed_recipe_data, "unlike", listdataFeed.get(position).recipe_id);

                    } else {
                        // Loving shows the loved dialog first, then raises the count by one and
                        // posts the "aadlike" token, which is the exact string addLike checks for.
                        DialogLovedFragment dialogLoved = new DialogLovedFragment();
                        dialogLoved.showDialog(SearchActivity.this);

                        listdataFeed.get(position).setStatusLove(1);
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_like) + 1));
                        feedAdapter.notifyDataSetChanged();
                        new addLike().execute(Consts.url_feed_recipe_data, "aadlike", listdataFeed.get(position).recipe_id);
                    }
                }
            }
        }, new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Boolean checkComment) {
                // The view count is raised locally before the request, by the same integer-string
                // parse as the like count, e.g. "41" becomes "42".
                listdataFeed.get(position).setTotal_view(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_view) + 1));
                feedAdapter.notifyDataSetChanged();
                // No saved user id means an anonymous view, sent with the user id "0".
                if (appPreference.getID_USER().equals("")) {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, "0");
                } else {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, appPreference.getID_USER());
                }
                // The detail screen gets the item's fields, with images passed as the JSON text of
                // the array. It also gets the position, which it returns so onActivityResult can
                // find the same item.
                Intent intent = new Intent(SearchActivity.this, DetailFoodActivity.class);
                intent.putExtra("checkComment", checkComment);
                intent.putExtra("position", position);
                intent.putExtra("recipe_id", listdataFeed.get(position).recipe_id);
                intent.putExtra("recipe_name", listdataFeed.get(position).recipe_name);
                intent.putExtra("recipe_type_name", listdataFeed.get(position).recipe_type_name);
                intent.putExtra("calories", listdataFeed.get(position).calories);
                intent.putExtra("Ingredient", listdataFeed.get(position).recipe_ingredient);
                intent.putExtra("Gastronomy", listdataFeed.get(position).recipe_method);
                intent.putExtra("ArrayImages", listdataFeed.get(position).images.toString());
                intent.putExtra("TotalComment", listdataFeed.get(position).total_comment);
                intent.putExtra("TotalLike", listdataFeed.get(position).total_like);
                intent.putExtra("statusLove", listdataFeed.get(position).statusLove);
                intent.putExtra("TotalShare", listdataFeed.get(position).total_share);

                // The result code lets onActivityResult write the detail screen's like, share and
                // comment changes back into this item.
                startActivityForResult(intent, REQUEST_DETAIL_LIKE);

                overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        feedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });

        feedAdapter.setHidingScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtSearch = (EditText) findViewById(R.id.mEtSearch);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; other actions return false so
                // the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Utils.isConnected(SearchActivity.this)) {
                        Utils.hideKeyboard(SearchActivity.this);
                        // The text is not trimmed, so a box holding only spaces is still sent as a
                        // search term.
                        if (!mEtSearch.getText().toString().equals("")) {
                            new loadContentPost().execute(Consts.url_feed_recipe_data, mEtSearch.getText().toString());
                        } else {
                            // An empty box does not clear earlier results; it only shows the
                            // empty-state panel over them.
                            rlNoData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(SearchActivity.this, getString(R.string.text_no_net), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });

        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on focus in touch mode before requesting focus lets a tap put the cursor
                // in the field.
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
            }
        });
        // The hint is drawn in this asset font while the box is empty; afterTextChanged swaps the
        // typeface as the text empties and fills.
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/fontawesome-webfont.ttf");
        mEtSearch.setHint(getString(R.string.hint_search));
        mEtSearch.setTypeface(myTypeface);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box restores the prompt text, the hint and the asset font, the same
                // state onCreate sets up.
                if (mEtSearch.getText().toString().equals("")) {
                    tvNodata.setText(getString(R.string.string_edittext_null_search));
                    Typeface myTypeface = Typeface.createFromAsset(SearchActivity.this.getAssets(), "fonts/fontawesome-webfont.ttf");
                    mEtSearch.setHint(getString(R.string.hint_search));
                    mEtSearch.setTypeface(myTypeface);
                } else {

                    // Any typed text switches to the default typeface, so the entered term is
                    // drawn in normal glyphs.
                    mEtSearch.setTypeface(Typeface.DEFAULT);


                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", ":" + requestCode);
        if (requestCode == REQUEST_DETAIL_LIKE) {
            if (resultCode == RESULT_OK) {
                try {
                    // A missing intent or bundle throws here and is caught below, so such a result
                    // changes nothing.
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    int statusLove = bundle.getInt("statusLove");
                    int numLike = bundle.getInt("numLike");
                    int numShare = bundle.getInt("numShare");
                    String numComment = bundle.getString("numComment");
                    // The old love state is kept before it is overwritten, so the change can be
                    // detected below, e.g. 0 before and 1 after means the item was just loved.
                    int myStatusLove = listdataFeed.get(position).statusLove;
                    // The detail screen leaves a new comment in static fields of Consts. When the
                    // message field is non-empty it becomes this item's last comment, and all
                    // three fields are reset to "" so the same comment is not applied again.
                    if (!Consts.strData_comment_Facebook_msn.equals("")) {
                        listdataFeed.get(position).setFacebook_image(Consts.strData_comment_Facebook_image);
                        listdataFeed.get(position).setFacebook_name(Consts.strData_comment_Facebook_name);
                        listdataFeed.get(position).setComment_detail(Consts.strData_comment_Facebook_msn);
                        Consts.strData_comment_Facebook_image = "";
                        Consts.strData_comment_Facebook_name = "";
                        Consts.strData_comment_Facebook_msn = "";
                    }
                    // Counts come back as ints and are stored as strings, matching how the list
                    // keeps them.
                    listdataFeed.get(position).setTotal_share(String.valueOf(numShare));
                    listdataFeed.get(position).setTotal_like(String.valueOf(numLike));
                    listdataFeed.get(position).setStatusLove(statusLove);
                    listdataFeed.get(position).setTotal_comment(numComment);
                    feedAdapter.notifyDataSetChanged();
                    // Love tap
                    if (listdataFeed.get(position).statusLove == 1 && myStatusLove == 0) {
                        // Only a real change reaches the loved list: 0→1 adds the item there, 1→0
                        // removes it by recipe id, and an unchanged state leaves it alone.
                        LovedFragment.addItemLove(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                                listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share,
                                listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                                listdataFeed.get(position).region_name, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                                listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);
                    } else if (listdataFeed.get(position).statusLove == 0 && myStatusLove == 1) {
                        LovedFragment.removeItemLove(listdataFeed.get(position).recipe_id);
                    }
                    //CategoryTap update
                    CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                            listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share,
                            listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, statusLove, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);

                    // The category and feed lists each get the same position and fields, with
                    // statusLove taken from the result, so all three lists show the same counts.
                    // Any exception in this block is only printed, and the updates made before it
                    // stay in place.
                    FeedFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                            listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share,
                            listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, statusLove, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {

                try {
                    Bundle bundle = data.getExtras();
                    bundle.getInt("user_id");
                    bundle.getInt("fackbook_id");
                    bundle.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After login, the more and loved fragments refresh their signed-in views. The
                // search is then rerun with the box's current text, because the request now
                // carries the user id and each returned record's is_like reflects that user.
                MoreFragment.setImageUserMore(SearchActivity.this);
                LovedFragment.setViewCheckLogin(SearchActivity.this);
                new loadContentPost().execute(Consts.url_feed_recipe_data, mEtSearch.getText().toString());
            }
        }
    }

    // Load dữ liệu từ server về JSON
    public class loadContentPost extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute; doInBackground returns null, so this
         * field is the only route the reply takes to the UI thread.
         */
        private String response = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        String strNameFood = "";

        @Override
        protected String doInBackground(String... url) {
            {
                try {
                    // The term is URL-encoded as UTF-8 before it goes into the request, e.g. "pho
                    // bo" becomes "pho+bo".
                    strNameFood = URLEncoder.encode(url[1], "UTF-8").toString();
                    // With no saved user id the search is sent with user id "0"; otherwise the
                    // stored id is sent.
                    if (appPreference.getID_USER().equals("")) {
                        response = ApiCall.POST(url[0], RequestBuilder.getDataSearchFood("recipe", "search", "0", strNameFood));
                    } else {
                        response = ApiCall.POST(url[0], RequestBuilder.getDataSearchFood("recipe", "search", appPreference.getID_USER(), strNameFood));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException, response stays null, so onPostExecute only logs and the
                    // list keeps its previous contents.
                    Log.e(TAG + "time out ", "time out 5 SECONDS");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String ok) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);

                    if (jsonObject != null) {
                        // Only a Status of exactly "True", after trimming, counts as success. Any
                        // other value shows the no-results text and leaves the current list in
                        // place.
                        if (jsonObject.getString("Status").trim().equals("True")) {
                            // The list is cleared only on success, so each search replaces the
                            // earlier results instead of adding to them.
                            listdataFeed.clear();
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonRealObject = jsonArray.getJSONObject(index);
                                String strRecipe_id = jsonRealObject.getString("recipe_id").trim();
                                String strRecipe_name = jsonRealObject.getString("recipe_name").trim();
                                String strRecipe_ingredient = jsonRealObject.getString("recipe_ingredient").trim();
                                String strRecipe_method = jsonRealObject.getString("recipe_method").trim();
                                String strCalories = jsonRealObject.getString("calories").trim();
                                String strTotal_view = jsonRealObject.getString("total_view").trim();
                                String strTotal_like = jsonRealObject.getString("total_like").trim();
                                String strTotal_share = jsonRealObject.getString("total_share").trim();
                                String strTotal_comment = jsonRealObject.getString("total_comment").trim();
                                String strRecipe_type_id = jsonRealObject.getString("recipe_type_id").trim();
                                String strRecipe_type_name = jsonRealObject.getString("recipe_type_name").trim();
                                String strRegion_id = jsonRealObject.getString("region_id").trim();
                                String strRegion_name = jsonRealObject.getString("region_name").trim();
                                // Each record must carry these keys, an integer is_like and a
                                // lastComment object, or the get calls throw JSONException, which
                                // ends parsing for the whole reply.
                                int status_love = jsonRealObject.getInt("is_like");
                                // This is the images array of the current record, and it hides the
                                // task's jsonArray field inside the loop.
                                JSONArray jsonArray = jsonRealObject.getJSONArray("images");
                                // get Last Comment data
                                String comment_id = jsonRealObject.getJSONObject("lastComment").getString("comment_id");
                                String use_id = jsonRealObject.getJSONObject("lastComment").getString("user_id");
                                String facebook_name = jsonRealObject.getJSONObject("lastComment").getString("facebook_name");
                                String facebook_image = jsonRealObject.getJSONObject("lastComment").getString("facebook_image");
                                String facebook_link = jsonRealObject.getJSONObject("lastComment").getString("facebook_link");
                                String comment_detail = jsonRealObject.getJSONObject("lastComment").getString("comment_detail");
                                // Thêm Object (item type 2 is an ad slot, 0 is content)
                                if (index == 3) {
                                    // Index 3 gets an ad-slot item built from the same record,
                                    // placed just before that record's content item.
                                    FeedInfo iFeedInfo = new FeedInfo(strRecipe_id, strRecipe_name, strRecipe_ingredient, strRecipe_method, strCalories, strTotal_view,
                                            strTotal_like, strTotal_share, strTotal_comment, strRecipe_type_id, strRecipe_type_name, strRegion_id, strRegion_name,
                                            jsonArray, comment_id, use_id, facebook_name, facebook_image, facebook_link, comment_detail, status_love, 2);
                                    listdataFeed.add(iFeedInfo);
                                } else if (index > 1) {
                                    // Past index 1, every index that is a multiple of 10 also gets
                                    // an ad-slot item first. For 12 records, slots go before
                                    // records 3 and 10, giving 14 list items; indexes 0, 1 and 2
                                    // never get one.
                                    if (index % 10 == 0) {
                                        FeedInfo iFeedInfo = new FeedInfo(strRecipe_id, strRecipe_name, strRecipe_ingredient, strRecipe_method, strCalories, strTotal_view,
                                                strTotal_like, strTotal_share, strTotal_comment, strRecipe_type_id, strRecipe_type_name, strRegion_id, strRegion_name,
                                                jsonArray, comment_id, use_id, facebook_name, facebook_image, facebook_link, comment_detail, status_love, 2);
                                        listdataFeed.add(iFeedInfo);
                                    }
                                }

                                // Every record adds a content item, whether or not an ad slot was
                                // placed before it.
                                FeedInfo iFeedInfo1 = new FeedInfo(strRecipe_id, strRecipe_name, strRecipe_ingredient, strRecipe_method, strCalories, strTotal_view,
                                        strTotal_like, strTotal_share, strTotal_comment, strRecipe_type_id, strRecipe_type_name, strRegion_id, strRegion_name,
                                        jsonArray, comment_id, use_id, facebook_name, facebook_image, facebook_link, comment_detail, status_love, 0);

                                listdataFeed.add(iFeedInfo1);
                            }

                            // One redraw runs after the whole list is rebuilt, not one per item.
                            feedAdapter.notifyDataSetChanged();
                            // A successful reply with an empty Datarow still hides the empty-state
                            // panel, and the list stays empty.
                            rlNoData.setVisibility(View.GONE);

                        } else {
                            // The panel text changes from the empty-box prompt to the no-results
                            // message.
                            rlNoData.setVisibility(View.VISIBLE);
                            tvNodata.setText(getString(R.string.text_no_data_search));
                            Consts.myLog(TAG + "", "Data out of limit");
                        }
                    }
                } else {
                    Consts.myLog(TAG + "response", "null");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(ok);
        }
    }

    /**
     * Posts a like or an unlike for one recipe with the stored user id. The row was already
     * updated before this task runs, so the reply does not change the list.
     */
    public class addLike extends AsyncTask<String, Void, String> {
        private String response = null;
        private String Type = "";
        private String strRecipe_id = "";
        JSONObject jsonObject;

        @Override
        protected String doInBackground(String... url) {

            try {
                // Parameters in order are the endpoint, the action token and the recipe id.
                Type = url[1];
                strRecipe_id = url[2];

                // Only the exact token "aadlike" posts add_like; every other value posts unlike.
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
        protected void onPostExecute(String ok) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // Status is parsed but nothing is done with it; the local like state set
                        // before the request is what stays on screen.
                        jsonObject.getString("Status").trim().equals("True");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(ok);
        }
    }
}
