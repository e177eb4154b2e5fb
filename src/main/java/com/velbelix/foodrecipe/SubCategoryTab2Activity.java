/*
 * Shows a paged, two-column grid of recipes for one category, whose id, title and sort order
 * arrive as intent extras. onCreate sets up the grid, pull-to-refresh and scroll-to-end callbacks,
 * and each of these starts a loadContentPost task. That task posts to Consts.url_feed_recipe_data
 * with the shared pageNumber, and its onPostExecute parses the JSON rows into listdataFeed and
 * notifies the adapter. booCheckLoademode is raised before a refresh or load-more task and lowered
 * in the task's finally block, so further triggers are skipped meanwhile. Tapping an item opens
 * DetailFoodActivity for a result, and onActivityResult copies the returned counts back and pushes
 * the item to LovedFragment, CategoryFragment and FeedFragment.
 */
package com.velbelix.foodrecipe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelix.foodrecipe.adapter.SubCategoryTab2Adapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerShow;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.fragments.CategoryFragment;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.fragments.LovedFragment;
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

public class SubCategoryTab2Activity extends AppCompatActivity {

    private static final String TAG = SubCategoryTab2Activity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise results coming back from
     * DetailFoodActivity.
     */
    private static final int REQUEST_DETAIL_LIKE = 12345;
    /**
     * 1-based page index read by doInBackground. Refresh resets it to 1, load-more raises it
     * before the task runs, and a load-more with no response lowers it again.
     */
    int pageNumber = 1;
    private RecyclerView mRecyclerView;
    private AppPreference appPreference;
    private ImageView imgBack;
    private ArrayList<FeedInfo> listdataFeed;
    private SubCategoryTab2Adapter subCategoryTab2Adapter;
    private String strTitleName = "";
    private TextView tvTitle;
    private String strId = "";
    private int int_sort;
    /**
     * Guard against overlapping loads. Refresh and load-more set it to true before starting a
     * task, and onPostExecute's finally block sets it back to false; the first load in onCreate
     * does not set it.
     */
    public Boolean booCheckLoademode = false;
    /**
     * Half the screen width in pixels, computed by setColumnGridViewTab2 and handed to the
     * adapter's constructor.
     */
    private int screenWight;
    private LinearLayout liMenuTab;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        booCheckLoademode = false;

        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras, the resulting exception is caught here and the three
        // fields keep their initial values.
        try {
            strTitleName = extras.getString("NameTitle");
            strId = extras.getString("Id");
            int_sort = extras.getInt("Sort");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the adapter is built below, because screenWight is passed to the
        // adapter's constructor.
        setColumnGridViewTab2();

        appPreference = new AppPreference(SubCategoryTab2Activity.this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.title_sub_category) + strTitleName);

        listdataFeed = new ArrayList<FeedInfo>();
        liMenuTab = (LinearLayout) findViewById(R.id.liMenuTab);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        //swipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setProgressViewOffset(true, 50, 200);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload runs one second after the pull. If a load is still flagged as
                        // running at that moment, nothing starts, and that load's finally block
                        // stops the spinner.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Load Refesh", "Load Refesh");

                                if (!booCheckLoademode) {

                                    booCheckLoademode = true;
                                    // A refresh starts again from page 1, and "false" makes
                                    // onPostExecute clear the list and re-add the banner row
                                    // instead of appending.
                                    pageNumber = 1;
                                    loadContentPost loadContentPost = new loadContentPost();
                                    loadContentPost.execute(Consts.url_feed_recipe_data, "false");

                                }
                            }
                        }, 1000);
                    }
                }
        );


        //setup recyclerView
        mRecyclerView.setHasFixedSize(true);

        // Two spans per row. Items whose adapter view type is 0 fill both columns, and every other
        // type takes one column.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads subCategoryTab2Adapter, which is only assigned further down; the lookup is
                // first called during layout, after the adapter has been attached.
                switch (subCategoryTab2Adapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(manager);

        subCategoryTab2Adapter = new SubCategoryTab2Adapter(SubCategoryTab2Activity.this, listdataFeed
                , mRecyclerView, screenWight, new OnClickLikeListener() {
            @Override
            public void onItemClickLike(View view, int status) {

            }
        }, new SubCategoryTab2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position
                    , Boolean checkComment
            ) {
                // total_view is kept as text, so it is parsed, incremented and stored back; for
                // example "41" becomes "42". A non-numeric value throws here, before the view is
                // reported or the detail screen opens.
                listdataFeed.get(position).setTotal_view(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_view) + 1));
                subCategoryTab2Adapter.notifyDataSetChanged();
                //add view server
                if (appPreference.getID_USER().equals("")) {
                    AddViewClick addViewClick = new AddViewClick();
                    addViewClick.execute(
                            Consts.url_feed_recipe_data, "view", "add_view"
                            , listdataFeed.get(position).recipe_id, "0");
                } else {
                    AddViewClick addViewClick = new AddViewClick();
                    addViewClick.execute(
                            Consts.url_feed_recipe_data, "view", "add_view"
                            , listdataFeed.get(position).recipe_id
                            , appPreference.getID_USER());
                }

                Intent intent = new Intent(SubCategoryTab2Activity.this, DetailFoodActivity.class);
                intent.putExtra("checkComment", checkComment);
                // The position travels to the detail screen and comes back in its result, so
                // onActivityResult can find the same list entry.
                intent.putExtra("position", position);
                intent.putExtra("recipe_id", listdataFeed.get(position).recipe_id);
                intent.putExtra("recipe_name", listdataFeed.get(position).recipe_name);
                intent.putExtra("recipe_type_name", listdataFeed.get(position).recipe_type_name);
                intent.putExtra("calories", listdataFeed.get(position).calories);
                intent.putExtra("Ingredient", listdataFeed.get(position).recipe_ingredient);
                intent.putExtra("Gastronomy", listdataFeed.get(position).recipe_method);
                // The images JSONArray is passed as its JSON text, because it cannot go into an
                // extra directly.
                intent.putExtra("ArrayImages", listdataFeed.get(position).images.toString());
                intent.putExtra("TotalComment", listdataFeed.get(position).total_comment);
                intent.putExtra("TotalLike", listdataFeed.get(position).total_like);
                intent.putExtra("statusLove", listdataFeed.get(position).statusLove);
                intent.putExtra("TotalShare", listdataFeed.get(position).total_share);
                // The result for REQUEST_DETAIL_LIKE comes back through onActivityResult below.
                startActivityForResult(intent, REQUEST_DETAIL_LIKE);
                overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);

            }
        }
        );

        mRecyclerView.setAdapter(subCategoryTab2Adapter);
        // Initial load of page 1. "false" means the list is replaced and the banner row is put
        // first.
        loadContentPost loadContentPost = new loadContentPost();
        loadContentPost.execute(Consts.url_feed_recipe_data, "false");

        subCategoryTab2Adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more does nothing while a load is flagged, or while the list is still empty
                // because the first page has not arrived.
                if (!booCheckLoademode) {
                    if (listdataFeed.size() > 0) {
                        // The page is advanced before the delayed task reads it. For example,
                        // after pages 1 and 2 have loaded, the next scroll asks for page 3.
                        pageNumber++;

                        booCheckLoademode = true;
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        Log.e("Load", "Load More ");

                                        loadContentPost loadContentPost = new loadContentPost();
                                        loadContentPost.execute(Consts.url_feed_recipe_data, "true");
                                    }
                                }, 500);
                    }
                }
            }
        });

        BannerShow.getShowBannerSmall(SubCategoryTab2Activity.this, "0");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    public void setColumnGridViewTab2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division; a 1080-pixel-wide display gives 540.
        screenWight = dm.widthPixels / 2;


    }


    /**
     * Applies the counts and love state returned by DetailFoodActivity to the tapped item, then
     * mirrors that item into the three fragments.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", ":" + requestCode);

        if (requestCode == REQUEST_DETAIL_LIKE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    int statusLove = bundle.getInt("statusLove");
                    int numLike = bundle.getInt("numLike");
                    int numShare = bundle.getInt("numShare");
                    String numComment = bundle.getString("numComment");
                    // The old love state is read before it is overwritten, so the change from 0 to
                    // 1 or from 1 to 0 decides whether LovedFragment gains or loses the item.
                    int statusLovePrevious = listdataFeed.get(position).statusLove;

                    listdataFeed.get(position).setTotal_share(String.valueOf(numShare));
                    listdataFeed.get(position).setTotal_like(String.valueOf(numLike));
                    listdataFeed.get(position).setStatusLove(statusLove);
                    listdataFeed.get(position).setTotal_comment(numComment);

                    // The newest comment comes back through static Consts fields. When a message
                    // is present it becomes the item's shown comment, and the fields are emptied
                    // so it is applied only once.
                    if (!Consts.strData_comment_Facebook_msn.equals("")) {
                        listdataFeed.get(position).setFacebook_image(Consts.strData_comment_Facebook_image);
                        listdataFeed.get(position).setFacebook_name(Consts.strData_comment_Facebook_name);
                        listdataFeed.get(position).setComment_detail(Consts.strData_comment_Facebook_msn);
                        Consts.strData_comment_Facebook_image = "";
                        Consts.strData_comment_Facebook_name = "";
                        Consts.strData_comment_Facebook_msn = "";
                    }
                    subCategoryTab2Adapter.notifyDataSetChanged();

                    //check lovedFragemnt
                    if (listdataFeed.get(position).statusLove == 1 && statusLovePrevious == 0) {
                        LovedFragment.addItemLove(
                                position
                                , listdataFeed.get(position).recipe_id
                                , listdataFeed.get(position).recipe_name
                                , listdataFeed.get(position).recipe_ingredient
                                , listdataFeed.get(position).recipe_method
                                , listdataFeed.get(position).calories
                                , listdataFeed.get(position).total_view
                                , listdataFeed.get(position).total_like
                                , listdataFeed.get(position).total_share
                                , listdataFeed.get(position).total_comment
                                , listdataFeed.get(position).recipe_type_id
                                , listdataFeed.get(position).recipe_type_name
                                , listdataFeed.get(position).region_id
                                , listdataFeed.get(position).region_name
                                , listdataFeed.get(position).images
                                , listdataFeed.get(position).lastComment
                                , listdataFeed.get(position).user_id
                                , listdataFeed.get(position).facebook_name
                                , listdataFeed.get(position).facebook_image
                                , listdataFeed.get(position).facebook_link
                                , listdataFeed.get(position).comment_detail);
                    } else if (listdataFeed.get(position).statusLove == 0 && statusLovePrevious == 1) {
                        LovedFragment.removeItemLove(
                                listdataFeed.get(position).recipe_id);
                    }

                    // CategoryFragment and FeedFragment receive the item at the same position on
                    // every OK result, whether or not anything changed, using the new statusLove.
                    CategoryFragment.updateItemList(position
                            , listdataFeed.get(position).recipe_id
                            , listdataFeed.get(position).recipe_name
                            , listdataFeed.get(position).recipe_ingredient
                            , listdataFeed.get(position).recipe_method
                            , listdataFeed.get(position).calories
                            , listdataFeed.get(position).total_view
                            , listdataFeed.get(position).total_like
                            , listdataFeed.get(position).total_share
                            , listdataFeed.get(position).total_comment
                            , listdataFeed.get(position).recipe_type_id
                            , listdataFeed.get(position).recipe_type_name
                            , listdataFeed.get(position).region_id
                            , listdataFeed.get(position).region_name
                            , statusLove
                            , listdataFeed.get(position).images
                            , listdataFeed.get(position).lastComment
                            , listdataFeed.get(position).user_id
                            , listdataFeed.get(position).facebook_name
                            , listdataFeed.get(position).facebook_image
                            , listdataFeed.get(position).facebook_link
                            , listdataFeed.get(position).comment_detail);

                    //check feedFragemnt
                    FeedFragment.updateItemList(position
                            , listdataFeed.get(position).recipe_id
                            , listdataFeed.get(position).recipe_name
                            , listdataFeed.get(position).recipe_ingredient
                            , listdataFeed.get(position).recipe_method
                            , listdataFeed.get(position).calories
                            , listdataFeed.get(position).total_view
                            , listdataFeed.get(position).total_like
                            , listdataFeed.get(position).total_share
                            , listdataFeed.get(position).total_comment
                            , listdataFeed.get(position).recipe_type_id
                            , listdataFeed.get(position).recipe_type_name
                            , listdataFeed.get(position).region_id
                            , listdataFeed.get(position).region_name
                            , statusLove
                            , listdataFeed.get(position).images
                            , listdataFeed.get(position).lastComment
                            , listdataFeed.get(position).user_id
                            , listdataFeed.get(position).facebook_name
                            , listdataFeed.get(position).facebook_image
                            , listdataFeed.get(position).facebook_link
                            , listdataFeed.get(position).comment_detail);

                } catch (Exception e) {
                    // A missing result Intent or a position outside the list ends up here, and the
                    // remaining updates are skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes two parameters: the URL, and "true" for load-more or "false" for a fresh first page.
     * It fetches the page for pageNumber and merges the result into listdataFeed on the UI thread.
     */
    public class loadContentPost extends AsyncTask<String, Void, String> {
        /**
         * The reply is kept in this field rather than returned; doInBackground returns null, and
         * onPostExecute reads the field.
         */
        private String response = null;
        JSONObject jsonObject;
        JSONArray jsonArray;
        String loadmore = "";

        @Override
        protected String doInBackground(String... f_url) {
            // Stored so onPostExecute knows whether to append the rows or replace the list.
            loadmore = f_url[1];
            try {
                // Logged-out users are sent as user "0", matching the view reporting above.
                if (appPreference.getID_USER().equals("")) {

                    response = ApiCall.POST(f_url[0],
                            RequestBuilder.getRecipeTypeById("recipe"
                                    , "getByType", strId, pageNumber, "0", int_sort
                            ));
                } else {

                    response = ApiCall.POST(f_url[0],
                            RequestBuilder.getRecipeTypeById("recipe"
                                    , "getByType", strId, pageNumber, appPreference.getID_USER(), int_sort
                            ));
                }

            } catch (IOException e) {
                // A network failure leaves response null, which onPostExecute handles by undoing a
                // load-more page step.
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        String status = jsonObject.getString("Status").trim();
                        // Only the exact text "True" counts as success.
                        if (status.trim().equals("True")) {

                            if (!loadmore.equals("true")) {
                                // A first load or refresh replaces the whole list; load-more keeps
                                // what is already there.
                                listdataFeed.clear();
                                //set item Banner
                                FeedInfo feedInfo_BANNER = new FeedInfo(
                                        "", "", "", "", "", "", "", "", "", "", "", "", "",
                                        null, "", "", "", "", "", "", 0, 1);
                                // A placeholder entry with empty fields, null images and a final
                                // argument of 1 is always first in a fresh list, ahead of the
                                // recipe rows.
                                listdataFeed.add(feedInfo_BANNER);
                            }
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            // Each row needs every key read below, including a lastComment object.
                            // A missing key throws JSONException, which stops the loop before
                            // notify, so rows added before it stay in the list without being
                            // shown.
                            for (int inti = 0; inti < jsonArray.length(); inti++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(inti);
                                final String recipe_id = jsonobject.getString("recipe_id").trim();
                                final String recipe_name = jsonobject.getString("recipe_name").trim();
                                final String recipe_ingredient = jsonobject.getString("recipe_ingredient").trim();
                                final String recipe_method = jsonobject.getString("recipe_method").trim();
                                final String calories = jsonobject.getString("calories").trim();
                                final String total_view = jsonobject.getString("total_view").trim();
                                final String total_like = jsonobject.getString("total_like").trim();
                                final String total_share = jsonobject.getString("total_share").trim();
                                final String total_comment = jsonobject.getString("total_comment").trim();
                                final String recipe_type_id = jsonobject.getString("recipe_type_id").trim();
                                final String recipe_type_name = jsonobject.getString("recipe_type_name").trim();
                                final String region_id = jsonobject.getString("region_id").trim();
                                final String region_name = jsonobject.getString("region_name").trim();
                                // is_like becomes the item's statusLove, which onActivityResult
                                // later compares.
                                final int is_like = jsonobject.getInt("is_like");
                                final JSONArray images = jsonobject.getJSONArray("images");
                                final String comment_id = jsonobject.getJSONObject("lastComment").getString("comment_id");
                                final String user_id = jsonobject.getJSONObject("lastComment").getString("user_id");
                                final String facebook_name = jsonobject.getJSONObject("lastComment").getString("facebook_name");
                                final String facebook_image = jsonobject.getJSONObject("lastComment").getString("facebook_image");
                                final String facebook_link = jsonobject.getJSONObject("lastComment").getString("facebook_link");
                                final String comment_detail = jsonobject.getJSONObject("lastComment").getString("comment_detail");

                                FeedInfo feedInfo = new FeedInfo(
                                        recipe_id, recipe_name, recipe_ingredient, recipe_method, calories, total_view, total_like, total_share, total_comment,
                                        recipe_type_id, recipe_type_name, region_id, region_name, images, comment_id, user_id, facebook_name, facebook_image, facebook_link, comment_detail,
                                        is_like, 0);
                                listdataFeed.add(feedInfo);
                            }
                            subCategoryTab2Adapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            // Lets the adapter call onLoadMore again when the end of the list is
                            // reached.
                            subCategoryTab2Adapter.setLoaded();

                        } else {
                            // On any other status the list is left as it is.
                            Consts.myLog("" + TAG, "Data out of limit");
                        }

                    }

                } else {
                    Consts.myLog(TAG + "response", "null");
                    swipeRefreshLayout.setRefreshing(false);
                    // The failed page is asked for again on the next scroll.
                    subCategoryTab2Adapter.setLoaded();
                    if (loadmore.equals("true")) {
                        // For example, a load-more for page 3 that gets no response sets
                        // pageNumber back to 2, so the next scroll requests 3 again.
                        pageNumber--;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including parse errors, so the load guard is always released
                // and the spinner stopped.
                booCheckLoademode = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onPostExecute(file_url);
        }
    }


}
