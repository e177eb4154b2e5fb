/*
 * Shows a paged, pull-to-refresh feed of recipes for one recipe type, whose id, title and sort
 * order arrive as intent extras. onCreate wires a RecyclerView to FeedAdapter and starts
 * loadContentPost. That task POSTs the type id, page number, user id and sort to the recipe
 * endpoint, then rebuilds or extends listdataFeed from the JSON reply. Refresh, load-more and a
 * return from login all reuse loadContentPost and share pageNumber and booCheckLoademode, so the
 * page sent is whatever pageNumber holds when the task runs. Likes and views change the list at
 * once and are then reported with addLike and AddViewClick; results from DetailFoodActivity are
 * written back to the row by its position.
 */
package com.velbelix.foodrecipe;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.velbelix.foodrecipe.adapter.FeedAdapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerAdvance;
import com.velbelix.foodrecipe.commonclass.BannerShow;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.fragments.LovedFragment;
import com.velbelix.foodrecipe.fragments.MoreFragment;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnClickLikeListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity {
    private static final String TAG = "SubCategoryActivity";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, to tell a
     * return from login apart from a return from the detail screen.
     */
    private static final int REQUEST_LOGIN = 1185;
    private static final int REQUEST_DETAIL_LIKE = 12345;
    private SwipeRefreshLayout swipeRefreshLayout;
    BannerAdvance bannerShow;
    /**
     * The 1-based page sent with each load. Refresh and login reset it to 1, load-more raises it,
     * and a load-more that gets no reply lowers it again.
     */
    int pageNumber = 1;
    private FeedAdapter feedAdapter;
    /**
     * Backs the adapter. The last FeedInfo constructor argument is the row's view type: 1 for the
     * top row added on a fresh load, 0 for each recipe, 2 for the extra copy placed before some
     * recipes, and 3 for the load-more row.
     */
    private ArrayList<FeedInfo> listdataFeed;
    private LinearLayout liMenuTab;
    private RecyclerView mRecyclerView;
    private AppPreference appPreference;
    private ImageView imgBack;
    private TextView tvTitle;


    /**
     * NameTitle fills this; only the screen title uses it.
     */
    private String strTitleName="";
    private String strFitter="";
    /**
     * The Id and Sort extras fill these two, and both go into every page request.
     */
    private String strId ="";
    private int int_sort =0;

    /**
     * True while a refresh or load-more load is in flight. It blocks further refresh requests
     * until onPostExecute clears it.
     */
    public Boolean booCheckLoademode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        Bundle extras = getIntent().getExtras();
        // If the activity starts without extras, getExtras gives null and the NullPointerException
        // is caught here, so the title and id stay empty and the sort stays 0.
        try {
            strTitleName = extras.getString("NameTitle");
            strId = extras.getString("Id");
            int_sort = extras.getInt("Sort");

        } catch (Exception e) {
            e.printStackTrace();
        }

        BannerShow.getShowBannerSmall(SubCategoryActivity.this,"0");
        appPreference = new AppPreference(this);
        appPreference = new AppPreference(this);
        bannerShow = new BannerAdvance(this, appPreference.getUDID(), getResources().getString(R.string.KEY_ADMOB_NativeAdvance));

        booCheckLoademode = false;
        imgBack = (ImageView)findViewById(R.id.imgBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        // The title is a string resource prefix followed by the category name from the extras.
        tvTitle.setText(getString(R.string.title_sub_category)+ strTitleName);
        listdataFeed = new ArrayList<FeedInfo>();
        liMenuTab = (LinearLayout) findViewById(R.id.liMenuTab);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        strFitter = "main";

        // The second argument "false" makes onPostExecute clear listdataFeed and add the top row
        // before the recipes, rather than appending.
        new loadContentPost().execute(Consts.url_feed_recipe_data, "false");

        // The spinner scales in and travels from 50 to 200 pixels below the top edge.
        swipeRefreshLayout.setProgressViewOffset(true,50, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, posted on a Handler of the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Load Refesh", "Load Refesh");
                        // Stops a refresh load from starting while a refresh or load-more is
                        // running. The flag is cleared in loadContentPost.onPostExecute. The first
                        // load in onCreate does not set it.
                        if (booCheckLoademode == false) {
                            booCheckLoademode = true;
                            pageNumber = 1;
                            strFitter = "main";
                            new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
                        }
                    }
                }, 1000);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SubCategoryActivity.this));

        // The adapter gets the list itself, the RecyclerView, the banner object and two listeners:
        // one for the like button and one for opening a recipe.
        feedAdapter = new FeedAdapter(SubCategoryActivity.this, listdataFeed, mRecyclerView,bannerShow, new OnClickLikeListener() {
            @Override
            public void onItemClickLike(View view, int position) {
                // Without a Facebook access token no like is applied. The login screen opens
                // instead, and its result reloads page 1 in onActivityResult.
                if (AccessToken.getCurrentAccessToken() == null) {
                    Intent intent = new Intent(SubCategoryActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);

                } else {
                    // Unlike path. The count and status change first and the list redraws, then
                    // addLike tells the server. For example, total_like "7" with statusLove 1
                    // becomes "6" with 0. addLike never touches the row afterwards.
                    if (listdataFeed.get(position).statusLove == 1) {
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt((listdataFeed.get(position).total_like)) - 1));
                        listdataFeed.get(position).setStatusLove(0);
                        feedAdapter.notifyDataSetChanged();
                        new addLike().execute(Consts.url_feed_recipe_data, "unlike", listdataFeed.get(position).recipe_id);

                    } else {
                        // Like path. The dialog is shown, the status is set to 1 and the count
                        // rises, so "7" becomes "8", before addLike sends "aadlike".
                        DialogLovedFragment dialogFragment = new DialogLovedFragment();
                        dialogFragment.showDialog(SubCategoryActivity.this);

                        listdataFeed.get(position).setStatusLove(1);
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt((listdataFeed.get(position).total_like)) + 1));
                        feedAdapter.notifyDataSetChanged();
                        new addLike().execute(Consts.url_feed_recipe_data, "aadlike", listdataFeed.get(position).recipe_id);
                    }
                }

            }
        }, new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Boolean checkComment) {
                // The view count rises locally before the request is sent. An empty stored user id
                // is sent as "0".
                listdataFeed.get(position).setTotal_view(String.valueOf(Integer.parseInt((listdataFeed.get(position).total_view)) + 1));
                feedAdapter.notifyDataSetChanged();
                if (appPreference.getID_USER().equals("")) {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, "0");
                } else {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, appPreference.getID_USER());
                }

                // position is the list index, counting the top row. It comes back in the result so
                // onActivityResult updates the same row. The images JSONArray is passed as its
                // JSON text.
                Intent intent = new Intent(SubCategoryActivity.this, DetailFoodActivity.class);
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
                startActivityForResult(intent, REQUEST_DETAIL_LIKE);
                overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        feedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only when something is already listed. It raises pageNumber
                // before the delayed task reads it, so with page 1 shown, page 2 is requested.
                if (listdataFeed.size() > 0) {
                    pageNumber++;
                    booCheckLoademode = true;
                    // The loading row is added only when the list has more than 5 rows.
                    // onPostExecute removes the last row under the same size test, so an added row
                    // and its removal stay paired.
                    if (listdataFeed.size() > 5) {
                        // placeholder row shown while the next page loads
                        FeedInfo feedInfo = new FeedInfo("", "", "", "", "", "", "", "", "", "", "",
                                "", "", null, "", "", "", "", "", "", 0, 3);

                        listdataFeed.add(feedInfo);
                        feedAdapter.notifyItemInserted(listdataFeed.size() - 1);
                    }

                    // After 500 ms the next page loads; "true" makes onPostExecute append instead
                    // of clearing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Load", "Load More ");
                            new loadContentPost().execute(Consts.url_feed_recipe_data, "true");
                        }
                    }, 500);
                }
            }
        });

        // The adapter calls these as the list scrolls, to hide or bring back the tab bar.
        feedAdapter.setHidingScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Slides the tab bar up by its own height on an accelerating curve and sets it GONE; showViews
     * slides it back to 0 and makes it visible.
     */
    private void hideViews() {
        liMenuTab.animate().translationY(-liMenuTab.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        liMenuTab.setVisibility(View.GONE);
    }

    private void showViews() {
        liMenuTab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        liMenuTab.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches one page in doInBackground and applies it on the main thread. params[0] is the URL,
     * and params[1] is "true" for load-more or "false" for a fresh load. The reply is stored in
     * the response field rather than returned, so onPostExecute reads that field.
     */
    public class loadContentPost extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;

        String loadmore = "";

        @Override
        protected String doInBackground(String... params) {
            loadmore = params[1];
            try {
                // When no user id is stored, "0" is sent in its place.
                if (appPreference.getID_USER().equals("")) {
                    response = ApiCall.POST(params[0], RequestBuilder.getRecipeTypeById("recipe","getByType",strId,pageNumber, "0", int_sort));
                } else {
                    response = ApiCall.POST(params[0], RequestBuilder.getRecipeTypeById("recipe","getByType",strId,pageNumber, appPreference.getID_USER(), int_sort));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.getString("Status").trim().equals("True")) {


                            // A fresh load replaces the whole list and starts it with the type-1
                            // top row.
                            if (!loadmore.equals("true")) {
                                listdataFeed.clear();
                                FeedInfo feedInfo = new FeedInfo("", "", "", "", "", "", "", "", "", "", "",
                                        "", "", null, "", "", "", "", "", "", 0, 1);
                                listdataFeed.add(feedInfo);
                            }
                            // After a load-more on a list of more than 5 rows, the last row is the
                            // loading row from onLoadMore, and it is dropped before the new page
                            // is appended.
                            if (pageNumber > 1) {
                                if (listdataFeed.size() > 5) {
                                    listdataFeed.remove(listdataFeed.size() - 1);
                                    feedAdapter.notifyItemRemoved(listdataFeed.size());
                                }
                            }

                            // Every key read below is required. A missing key throws
                            // JSONException; rows already added stay in the list, the redraw and
                            // setLoaded below are skipped, and the finally block still clears the
                            // flag and the spinner.
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                String recipe_id = json_data.getString("recipe_id").trim();
                                String recipe_name = json_data.getString("recipe_name").trim();
                                String recipe_ingredient = json_data.getString("recipe_ingredient").trim();
                                String recipe_method = json_data.getString("recipe_method").trim();
                                String calories = json_data.getString("calories").trim();
                                String total_view = json_data.getString("total_view").trim();
                                String total_like = json_data.getString("total_like").trim();
                                String total_share = json_data.getString("total_share").trim();
                                String total_comment = json_data.getString("total_comment").trim();
                                String recipe_type_id = json_data.getString("recipe_type_id").trim();
                                String recipe_type_name = json_data.getString("recipe_type_name").trim();
                                String region_id = json_data.getString("region_id").trim();
                                String region_name = json_data.getString("region_name").trim();
                                int is_like = json_data.getInt("is_like");
                                JSONArray images = json_data.getJSONArray("images");
                                String comment_id = json_data.getJSONObject("lastComment").getString("comment_id");
                                String user_id = json_data.getJSONObject("lastComment").getString("user_id");
                                String facebook_name = json_data.getJSONObject("lastComment").getString("facebook_name");
                                String facebook_image = json_data.getJSONObject("lastComment").getString("facebook_image");
                                String facebook_link = json_data.getJSONObject("lastComment").getString("facebook_link");
                                String comment_detail = json_data.getJSONObject("lastComment").getString("comment_detail");

                                // Index 3 and each of 10, 20, 30 and so on get an extra type-2 row
                                // with the same recipe, placed before its type-0 row; i>1 keeps
                                // index 0 out. With 11 recipes on a fresh load the list becomes:
                                // top row, recipes 0 to 2, type-2 copy of 3, recipe 3, recipes 4
                                // to 9, type-2 copy of 10, recipe 10, which is 14 rows.
                                if (i == 3) {
                                    FeedInfo itemsData = new FeedInfo(recipe_id, recipe_name, recipe_ingredient,
                                            recipe_method, calories, total_view, total_like, total_share, total_comment,
                                            recipe_type_id, recipe_type_name, region_id, region_name, images, comment_id,
                                            user_id, facebook_name, facebook_image, facebook_link, comment_detail, is_like,
                                            2);
                                    listdataFeed.add(itemsData);
                                }
                                else if (i>1&&i % 10 == 0) {

                                    FeedInfo itemsData = new FeedInfo(recipe_id, recipe_name, recipe_ingredient,
                                            recipe_method, calories, total_view, total_like, total_share, total_comment,
                                            recipe_type_id, recipe_type_name, region_id, region_name, images, comment_id,
                                            user_id, facebook_name, facebook_image, facebook_link, comment_detail, is_like,
                                            2);
                                    listdataFeed.add(itemsData);
                                }
                                FeedInfo itemsData = new FeedInfo(recipe_id, recipe_name, recipe_ingredient,
                                        recipe_method, calories, total_view, total_like, total_share, total_comment,
                                        recipe_type_id, recipe_type_name, region_id, region_name, images, comment_id,
                                        user_id, facebook_name, facebook_image, facebook_link, comment_detail, is_like,
                                        0);
                                listdataFeed.add(itemsData);
                            }
                            // Redraws the whole list and stops the spinner, then tells the adapter
                            // through setLoaded that this load is done.
                            feedAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            feedAdapter.setLoaded();
                        } else {
                            // Any Status other than "True" is treated as no more data. After a
                            // load-more, the loading row added by onLoadMore is removed under the
                            // same more-than-5 test.
                            Consts.myLog(TAG + "", "Data out of limit");

                            if (loadmore.equals("true") && listdataFeed.size() > 5) {
                                listdataFeed.remove(listdataFeed.size() - 1);
                                feedAdapter.notifyItemRemoved(listdataFeed.size());
                            }

                        }
                    }
                } else {
                    // No reply: the spinner stops and the adapter is released the same way as on
                    // success. A load-more also loses its loading row under the same size test as
                    // above.
                    Consts.myLog(TAG + "response", "null");
                    swipeRefreshLayout.setRefreshing(false);
                    feedAdapter.setLoaded();
                    if (pageNumber > 1) {
                        if (listdataFeed.size() > 5) {
                            listdataFeed.remove(listdataFeed.size() - 1);
                            feedAdapter.notifyItemRemoved(listdataFeed.size());
                        }
                    }
                    // The failed page is asked for again on the next scroll.
                    if (loadmore.equals("true")) {
                        pageNumber--;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the flag here lets the next pull-to-refresh start a load, also after a
                // reply that could not be read.
                booCheckLoademode = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", ":" + requestCode);
        // Copies the like status and the like and share counts left by the detail screen onto the
        // row at the returned position. A missing extra reads as 0.
        if (requestCode == REQUEST_DETAIL_LIKE) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    int positon = bundle.getInt("position");
                    int statusLove = bundle.getInt("statusLove");
                    int numLike = bundle.getInt("numLike");
                    int numShare = bundle.getInt("numShare");
                    listdataFeed.get(positon).setTotal_share(String.valueOf(numShare));
                    listdataFeed.get(positon).setTotal_like(String.valueOf(numLike));
                    listdataFeed.get(positon).setStatusLove(statusLove);
                    // A new comment arrives through static fields in Consts, not the intent. After
                    // they are copied into the row they are reset to empty, so a later return does
                    // not apply the same comment again.
                    if (!Consts.strData_comment_Facebook_msn.equals("")) {
                        listdataFeed.get(positon).setFacebook_image(Consts.strData_comment_Facebook_image);
                        listdataFeed.get(positon).setFacebook_name(Consts.strData_comment_Facebook_name);
                        listdataFeed.get(positon).setComment_detail(Consts.strData_comment_Facebook_msn);
                        Consts.strData_comment_Facebook_image = "";
                        Consts.strData_comment_Facebook_name = "";
                        Consts.strData_comment_Facebook_msn = "";
                    }
                    feedAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle b = data.getExtras();
                    int user_id = b.getInt("user_id");
                    int fID = b.getInt("fackbook_id");
                    String name = b.getString("name");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Updates the login-dependent views of MoreFragment and LovedFragment, then
                // reloads page 1 so the request carries the stored user id. This reload does not
                // set booCheckLoademode.
                MoreFragment.setImageUserMore(this);
                LovedFragment.setViewCheckLogin(this);
                pageNumber = 1;
                new loadContentPost().execute(Consts.url_feed_recipe_data, "false");

            }
        }


    }

    /**
     * Sends a like or unlike for one recipe. The params are the URL, the type ("aadlike" gives
     * add_like, anything else gives unlike) and the recipe id. The stored user id is sent as it
     * is, with no "0" substitute.
     */
    public class addLike extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;
        private String Type = "";
        private String strRecipe_id ="";

        @Override
        protected String doInBackground(String... params) {
            try {
                Type = params[1];
                strRecipe_id =params[2];
                if (Type.equals("aadlike")) {
                    response = ApiCall.POST(params[0], RequestBuilder.aadLikeAndUnLike("like","add_like",strRecipe_id, appPreference.getID_USER()));
                } else {
                    response = ApiCall.POST(params[0], RequestBuilder.aadLikeAndUnLike("like","unlike",strRecipe_id, appPreference.getID_USER()));
                }
                Consts.myLog("response + aadlike", response);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is parsed and its Status checked, but nothing follows either way, so the
            // list keeps the change made before the request.
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.getString("Status").trim().equals("True")) {
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
