/*
 * Shows the signed-in user's loved recipes in a paged RecyclerView and keeps them in step with the
 * feed and category lists. onCreateView builds the views, the adapter and its click, refresh and
 * load-more handlers, and starts the first load when a Facebook token, a profile and a stored user
 * id all exist. Each load runs through loadContentPost, which posts for page pageNumber and either
 * rebuilds the shared static listdataFeed behind a header row at index 0 or appends to it, mixing
 * in ad rows and a loading placeholder by view type. The list, adapter, key views and the
 * booCheckLoademode guard are static so that addItemLove, removeItemLove, setViewCheckLogin and
 * the static loader can reach them, which makes them work only after onCreateView has set those
 * fields. Unloving a recipe, by a tap or from the detail screen, removes the row here, pushes the
 * change to FeedFragment and CategoryFragment and posts the unlike through addLike.
 */
package com.velbelix.foodrecipe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.velbelix.foodrecipe.DetailFoodActivity;
import com.velbelix.foodrecipe.LoginActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.adapter.FeedAdapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerAdvance;
import com.velbelix.foodrecipe.commonclass.Consts;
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

/**
 * A single instance's views are published through static fields. Creating a second instance's view
 * replaces them, so the static helpers always act on the most recently created view.
 */
public class LovedFragment extends Fragment {
    private static final String TAG = FeedFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Static so that the static loader task and the static helpers can notify it. onCreateView
     * replaces it with a new adapter bound to the new list.
     */
    public static FeedAdapter lovedAdapter;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Row model for the adapter. After a full reload index 0 holds a header row, so a size of 1
     * means no loved recipes are left. The ad rows and the load-more placeholder share the list
     * with the recipe rows.
     */
    public static ArrayList<FeedInfo> listdataFeed;
    private View view = null;
    /**
     * Page sent with the next request. A refresh, a login result and setViewCheckLogin set it back
     * to 1, load-more adds one, and a load-more that gets no response takes that one back.
     */
    static int pageNumber = 1;
    /**
     * True while a refresh, a load-more that added a placeholder, or a setViewCheckLogin reload is
     * in flight. It is cleared in loadContentPost's finally block. The first load in onCreateView
     * and the reload after login start without setting it.
     */
    public static Boolean booCheckLoademode = false;
    public static AppPreference appPreference;
    private LinearLayout liMenuTab;
    /**
     * Request codes that onActivityResult uses to tell a return from the detail screen apart from
     * a return from the login screen.
     */
    private static final int REQUEST_DETAIL_LIKE = 12345;
    private static final int REQUEST_LOGIN = 7485;
    /**
     * Empty-state panel, shown whenever a removal leaves only the header row.
     */
    public static RelativeLayout RLNodatLike;
    private RelativeLayout rlNonet;
    /**
     * Login prompt, shown instead of the list when there is no Facebook access token or no stored
     * user id.
     */
    public static RelativeLayout mRL_Login;
    /**
     * Native-ad helper built from the device id and the ad unit key string resource, and handed to
     * the adapter.
     */
    BannerAdvance bannerShow;
    private ImageView imgLogin;
    private TextView TvTabToLogin;
    /**
     * Stores num in the fragment arguments under "argsInstance". The fragment framework keeps
     * arguments across re-creation, which plain constructor fields would not survive.
     */
    public static LovedFragment newInstance(int num) {
        Bundle args = new Bundle();
        args.putInt("argsInstance", num);
        LovedFragment f = new LovedFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the fragment manager adds the returned view itself.
        // The container only supplies layout parameters.
        view = inflater.inflate(R.layout.loved_fragment, container, false);
        Log.i("Check", "OnCreateView");
        appPreference = new AppPreference(getContext());
        // Each new view starts from an empty list and a cleared guard. Without the reset, a guard
        // left set by a view that was destroyed mid-load would block every refresh and load-more.
        listdataFeed = new ArrayList<>();
        booCheckLoademode = false;
        bannerShow = new BannerAdvance(getActivity(), appPreference.getUDID(), getResources().getString(R.string.KEY_ADMOB_NativeAdvance));

        TvTabToLogin = (TextView) view.findViewById(R.id.TvTabToLogin);
        mRL_Login = (RelativeLayout) view.findViewById(R.id.RL_Login);
        RLNodatLike = (RelativeLayout) view.findViewById(R.id.RLNodatLike);
        rlNonet = (RelativeLayout) view.findViewById(R.id.rlNonet);
        liMenuTab = (LinearLayout) view.findViewById(R.id.liMenuTab);
        imgLogin = (ImageView) view.findViewById(R.id.imgLogin);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // The icon and the text link both open LoginActivity for a result. The outcome arrives in
        // onActivityResult under REQUEST_LOGIN.
        imgLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        });
        TvTabToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        });
        // Lets the refresh spinner scale while it moves from 50 to 200 pixels down from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 50, 200);
        swipeRefreshLayout.setOnRefreshListener
                (
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // The reload starts 500 ms after the pull. The guard is checked
                                // inside run, so a pull made while another load is in flight
                                // starts nothing. The spinner then stops when that other load's
                                // finally block runs.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("Load Refesh", "Load Refesh");
                                        if (booCheckLoademode == false) {
                                            booCheckLoademode = true;
                                            pageNumber = 1;
                                            // "false" marks a full reload: the response is cached,
                                            // and the list is cleared and rebuilt from page 1.
                                            new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
                                        }
                                    }
                                }, 500);
                            }
                        }
                );

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares listdataFeed itself, so every add or remove below must be followed by
        // a notify call on this adapter.
        lovedAdapter = new FeedAdapter(getActivity(), listdataFeed, mRecyclerView, bannerShow, new OnClickLikeListener() {
            @Override
            public void onItemClickLike(View v, int position) {
                // Only rows whose statusLove is 1 react. Here a tap on the heart of such a row
                // unloves it, so header, ad and placeholder rows need no check of their own.
                if (listdataFeed.get(position).statusLove == 1) {

                    // giá trị mặc định 0
                    FeedFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name,
                            listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method, listdataFeed.get(position).calories,
                            listdataFeed.get(position).total_view, listdataFeed.get(position).total_like,
                            listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id,
                            listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, 0, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);



                    // Sends the same row to the category list with the love flag forced to 0. The
                    // index passed is this list's position, not a position in that list.
                    CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name,
                            listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method, listdataFeed.get(position).calories,
                            listdataFeed.get(position).total_view, listdataFeed.get(position).total_like,
                            listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id,
                            listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, 0, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);



                    // The recipe id is read while the row is still at position. The removal on the
                    // next line shifts every later row down by one.
                    new addLike().execute(Consts.url_feed_recipe_data, "unlike", listdataFeed.get(position).recipe_id);
                    listdataFeed.remove(position);
                    lovedAdapter.notifyItemRemoved(position);
                    // Rebinds the rows that moved up, so their click callbacks get their new
                    // positions. For example, after removing index 2 from 6 rows, rows 2 to 4 are
                    // rebound.
                    lovedAdapter.notifyItemRangeChanged(position, listdataFeed.size());
                    Log.e("listdataFeed Love", listdataFeed.size() + "");
                    // A size of 1 means only the header row is left. For example, unloving the
                    // last recipe in [header, A] leaves [header] and switches to the empty panel.
                    if (listdataFeed.size() == 1) {
                        RLNodatLike.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }

            }
        }, new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int layoutPosition, Boolean checkComment) {
                // The view count is raised on the screen at once, before the server call.
                // total_view is held as a String, so it is parsed and written back: "41" becomes
                // "42". Text that is not a decimal integer makes parseInt throw, and nothing after
                // this line runs.
                listdataFeed.get(layoutPosition).setTotal_view(String.valueOf(Integer.parseInt(listdataFeed.get(layoutPosition).total_view) + 1));
                lovedAdapter.notifyDataSetChanged();
                // An empty stored user id means nobody is logged in, and the view is then recorded
                // under user id "0".
                if (appPreference.getID_USER().equals("")) {
                    new AddViewClick().execute(Consts.url_feed_recipe_data,
                            "view",
                            "add_view",
                            listdataFeed.get(layoutPosition).recipe_id,
                            "0");
                } else {
                    new AddViewClick().execute(Consts.url_feed_recipe_data,
                            "view",
                            "add_view",
                            listdataFeed.get(layoutPosition).recipe_id,
                            appPreference.getID_USER());
                }
                Intent i = new Intent(getActivity(), DetailFoodActivity.class);
                i.putExtra("checkComment", checkComment);
                // The position goes out with the detail screen and comes back in its result, so
                // onActivityResult can find the same row. The images array is passed as its JSON
                // string.
                i.putExtra("position", layoutPosition);
                i.putExtra("recipe_id", listdataFeed.get(layoutPosition).recipe_id);
                i.putExtra("recipe_name", listdataFeed.get(layoutPosition).recipe_name);
                i.putExtra("recipe_type_name", listdataFeed.get(layoutPosition).recipe_type_name);
                i.putExtra("calories", listdataFeed.get(layoutPosition).calories);
                i.putExtra("Ingredient", listdataFeed.get(layoutPosition).recipe_ingredient);
                i.putExtra("Gastronomy", listdataFeed.get(layoutPosition).recipe_method);
                i.putExtra("ArrayImages", listdataFeed.get(layoutPosition).images.toString());
                i.putExtra("TotalComment", listdataFeed.get(layoutPosition).total_comment);
                i.putExtra("TotalLike", listdataFeed.get(layoutPosition).total_like);
                i.putExtra("statusLove", listdataFeed.get(layoutPosition).statusLove);
                i.putExtra("TotalShare", listdataFeed.get(layoutPosition).total_share);
                startActivityForResult(i, REQUEST_DETAIL_LIKE);
                // Called right after startActivityForResult, so it replaces the default transition
                // with the slide-in and fade-out animations.
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
            }
        });
        mRecyclerView.setAdapter(lovedAdapter);

        // Without a Facebook access token only the login prompt shows. With one, the list shows,
        // but it loads only when a profile and a stored user id are both present. Otherwise it
        // stays empty until a refresh or setViewCheckLogin.
        if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
            mRL_Login.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mRL_Login.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (Profile.getCurrentProfile() != null && ! appPreference.getID_USER().equals("")) {
                new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
            }
        }

        // Runs when the adapter asks for the next page. The page number rises whenever the guard
        // is clear and the list is not empty. A placeholder and the guard are set only above 5
        // rows: with [header, A, B, C] the request for the next page still fires, but without a
        // placeholder or guard.
        lovedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (booCheckLoademode == false) {
                    if (listdataFeed.size() > 0) {
                        pageNumber += 1;
                        if (listdataFeed.size() > 5) {
                            booCheckLoademode = true;
                            // loading-more placeholder row (view type 3)
                            FeedInfo user = new FeedInfo("",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    0,
                                    3);
                            // The placeholder is appended last. loadContentPost and its failure
                            // paths depend on this, because they remove the last row when the list
                            // holds more than 5.
                            listdataFeed.add(user);
                            lovedAdapter.notifyItemInserted(listdataFeed.size() - 1);
                        }
                        // "true" marks a load-more: its response is not cached, the rows are
                        // appended, and a failed request is not replaced by the cache.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Load", "Load More ");
                                new loadContentPost().execute(Consts.url_feed_recipe_data, "true");
                            }
                        }, 500);
                    }
                }
            }
        });
        // The adapter's scroll hide and show callbacks are routed to hideViews and showViews.
        lovedAdapter.setHidingScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Check", "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", ":" + requestCode);
        // The detail screen returns the row position, the love status and fresh counts. Any
        // exception in reading or applying them, such as a null result intent or a position past
        // the list, is caught and logged. Changes made before the failure stay.
        if (requestCode == REQUEST_DETAIL_LIKE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    int statusLove = bundle.getInt("statusLove");
                    int numLike = bundle.getInt("numLike");
                    int numShare = bundle.getInt("numShare");
                    String numComment = bundle.getString("numComment");
                    listdataFeed.get(position).setTotal_share(String.valueOf(numShare));
                    listdataFeed.get(position).setTotal_like(String.valueOf(numLike));
                    listdataFeed.get(position).setTotal_comment(numComment);
                    // The detail screen leaves the latest Facebook comment in static Consts
                    // fields. A non-empty message is copied into the row, then all three fields
                    // are emptied so a later result does not apply the same comment again.
                    if (!Consts.strData_comment_Facebook_msn.equals("")) {
                        listdataFeed.get(position).setFacebook_image(Consts.strData_comment_Facebook_image);
                        listdataFeed.get(position).setFacebook_name(Consts.strData_comment_Facebook_name);
                        listdataFeed.get(position).setComment_detail(Consts.strData_comment_Facebook_msn);
                        Consts.strData_comment_Facebook_image = "";
                        Consts.strData_comment_Facebook_name = "";
                        Consts.strData_comment_Facebook_msn = "";
                    }
                    lovedAdapter.notifyDataSetChanged();

                    // Sends the refreshed counts and the returned love status to the feed list
                    // under this list's position.
                    FeedFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name,
                            listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method, listdataFeed.get(position).calories,
                            listdataFeed.get(position).total_view, listdataFeed.get(position).total_like,
                            listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id,
                            listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, statusLove, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);



                    CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name,
                            listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method, listdataFeed.get(position).calories,
                            listdataFeed.get(position).total_view, listdataFeed.get(position).total_like,
                            listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment, listdataFeed.get(position).recipe_type_id,
                            listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id,
                            listdataFeed.get(position).region_name, statusLove, listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);




                    // A status of 0 means the recipe was unloved on the detail screen. The row is
                    // then removed and the unlike posted in the same order as a tap on the heart.
                    // The reads happen before remove because the row is gone afterwards.
                    if (statusLove == 0) {

                        new addLike().execute(Consts.url_feed_recipe_data, "unlike", listdataFeed.get(position).recipe_id);
                        listdataFeed.remove(position);
                        lovedAdapter.notifyItemRemoved(position);
                        lovedAdapter.notifyItemRangeChanged(position, listdataFeed.size());
                        if (listdataFeed.size() == 1) {
                            RLNodatLike.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After a successful login the list is shown and reloaded from page 1, and the user
        // picture is refreshed on the feed and more screens. Failures while reading the result
        // extras are caught and do not stop these steps.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    int user_id = bundle.getInt("user_id");
                    int facebook_id = bundle.getInt("fackbook_id");
                    String name_user = bundle.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRL_Login.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                FeedFragment.setImageUser(getActivity());
                MoreFragment.setImageUserMore(getActivity());
                pageNumber = 1;
                new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
            }
        }

    }

    /**
     * Lets another screen add a newly loved recipe without a reload. Into an empty list it puts a
     * header first, and otherwise it inserts right after the header at index 1, so the newest love
     * comes first. For example, [header, A, B] plus C gives [header, C, A, B]. Before onCreateView
     * has run the static fields are null, and the exception is caught.
     */
    public static void addItemLove(int position, String recipe_id,
                                   String recipe_name,
                                   String recipe_ingredient,
                                   String method,
                                   String calories,
                                   String total_view,
                                   String total_like,
                                   String total_share,
                                   String total_comment,
                                   String recipe_type_id,
                                   String recipe_type_name,
                                   String region_id,
                                   String region_name,
                                   JSONArray image,
                                   String lastComment,
                                   String user_id,
                                   String facebook_name,
                                   String facebook_image,
                                   String facebook_link,
                                   String comment_detail) {
        try {


            if (listdataFeed.size() == 0) {
                // header row (view type 1)
                FeedInfo user1 = new FeedInfo("",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        null,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        1);
                listdataFeed.add(user1);
                FeedInfo user = new FeedInfo(recipe_id,
                        recipe_name,
                        recipe_ingredient,
                        method,
                        calories,
                        total_view,
                        total_like,
                        total_share,
                        total_comment,
                        recipe_type_id,
                        recipe_type_name,
                        region_id,
                        region_name,
                        image,
                        lastComment,
                        user_id,
                        facebook_name,
                        facebook_image,
                        facebook_link,
                        comment_detail,
                        1,
                        0);
                listdataFeed.add(user);

                lovedAdapter.notifyDataSetChanged();
            } else {
                FeedInfo user = new FeedInfo(recipe_id,
                        recipe_name,
                        recipe_ingredient,
                        method,
                        calories,
                        total_view,
                        total_like,
                        total_share,
                        total_comment,
                        recipe_type_id,
                        recipe_type_name,
                        region_id,
                        region_name,
                        image,
                        lastComment,
                        user_id,
                        facebook_name,
                        facebook_image,
                        facebook_link,
                        comment_detail,
                        1,
                        0);
                // Index 1 assumes row 0 is the header. That holds after any full reload and after
                // the empty-list branch above.
                listdataFeed.add(1, user);
                lovedAdapter.notifyDataSetChanged();
            }
            // Any added recipe leaves the list non-empty, so the empty panel is hidden and the
            // list shown.
            RLNodatLike.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose recipe id matches, not only the first. An ad row built in
     * loadContentPost carries the id of the recipe row that follows it, so both of those rows go.
     * If the list is empty or null, nothing changes; a null list throws an exception, which is
     * caught.
     */
    public static void removeItemLove(String recipe_id) {
        try {
            if (listdataFeed.size() != 0) {
                for (int i = 0; i < listdataFeed.size(); i++) {
                    if (listdataFeed.get(i).recipe_id.equals(recipe_id)) {
                        listdataFeed.remove(i);
                        lovedAdapter.notifyItemRemoved(i);
                        lovedAdapter.notifyItemRangeChanged(i, listdataFeed.size());
                        // the next row has moved into index i, so it is checked next
                        i--;
                        // As elsewhere, a size of 1 means only the header row is left, so the
                        // empty panel replaces the list.
                        if (listdataFeed.size() == 1) {
                            RLNodatLike.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the adapter's show callback. The body is empty, so scrolling back shows
     * nothing.
     */
    private void showViews() {
    }

    /**
     * Reached from the adapter's hide callback. The body is empty, so scrolling away hides
     * nothing.
     */
    private void hideViews() {
    }

    /**
     * Static so that the static setViewCheckLogin can start it. Its first parameter is the URL,
     * and its second is "true" for a load-more or "false" for a full reload. doInBackground leaves
     * the reply in the response field instead of returning it. onPostExecute, on the main thread,
     * updates the shared list.
     */
    public static class loadContentPost extends AsyncTask<String, Void, String> {
        private String response = null;
        JSONArray jsonArray;
        JSONObject jsonObject;
        String loadmore = "";
        /**
         * Set when the reply came from the cache. This suppresses the ad row at index 3, though
         * not the rows at multiples of 10.
         */
        Boolean checkDataChache = false;

        @Override
        protected String doInBackground(String... params) {
            loadmore = params[1];
            try {
                // Reads the static pageNumber on the worker thread. A change made to it after
                // execute and before this line is what gets sent.
                response = ApiCall.POST(params[0], RequestBuilder.getRecipeLikeByIdUser("like", "getByUserID",
                        appPreference.getID_USER(), pageNumber));
                // Only full reloads are cached, so the cache holds the last full list reply and
                // never a later page.
                if (loadmore.equals("false")) {
                    appPreference.saveDATA_LOVED_CHACE(response);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
                // A failed load-more gets no fallback. Response stays null, and onPostExecute
                // stops the spinner and drops the placeholder.
                if (loadmore.equals("false")) {
                    // A full reload that fails to connect falls back to the last cached reply, so
                    // the screen can still fill with no network.
                    response = appPreference.getDATA_LOVED_CHACE();
                    checkDataChache = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (response != null) {
                    // A reply that is not valid JSON throws here. The catch below logs it, and
                    // finally clears the guard and stops the spinner. The list stays as it was.
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.getString("Status").trim().equals("True")) {

                            // A full reload clears the list and starts it with a header row. A
                            // load-more keeps the current rows and appends to them.
                            if (! loadmore.equals("true")) {
                                listdataFeed.clear();

                                // header row (view type 1)
                                FeedInfo user1 = new FeedInfo("",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        null,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        0,
                                        1);
                                listdataFeed.add(user1);
                            }

                            // On a later page with more than 5 rows, the last row is the
                            // placeholder added by load-more, so it is removed before the new rows
                            // are appended. For example, at size 12 index 11 is removed, the size
                            // becomes 11, and notifyItemRemoved(11) names its old index.
                            if (pageNumber > 1) {
                                if (listdataFeed.size() > 5) {
                                    listdataFeed.remove(listdataFeed.size() - 1);
                                    lovedAdapter.notifyItemRemoved(listdataFeed.size());
                                }
                            }
                            // Each element must have every key read below, including a lastComment
                            // object. A missing key throws partway through, so the rows already
                            // appended stay, but the notify call below is skipped.
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                String strRecipe_id = jsonObject.getString("recipe_id").trim();
                                String strRecipe_name = jsonObject.getString("recipe_name").trim();
                                String strRecipe_ingredient = jsonObject.getString("recipe_ingredient").trim();
                                String strRecipe_method = jsonObject.getString("recipe_method").trim();
                                String strRecipe_calories = jsonObject.getString("calories").trim();
                                String strRecipe_total_view = jsonObject.getString("total_view").trim();
                                String strRecipe_total_like = jsonObject.getString("total_like").trim();
                                String strRecipe_total_share = jsonObject.getString("total_share").trim();
                                String strRecipe_total_comment = jsonObject.getString("total_comment").trim();
                                String strRecipe_type_id = jsonObject.getString("recipe_type_id").trim();
                                String strRecipe_type_name = jsonObject.getString("recipe_type_name").trim();
                                String strRegion_id = jsonObject.getString("region_id").trim();
                                String strRegion_name = jsonObject.getString("region_name").trim();
                                JSONArray strImages = jsonObject.getJSONArray("images");

                                // The comment id of lastComment is stored as the row's lastComment
                                // value, next to the commenter's name, picture, link and text.
                                String lastComment = jsonObject.getJSONObject("lastComment").getString("comment_id");
                                String user_id = jsonObject.getJSONObject("lastComment").getString("user_id");
                                String facebook_name = jsonObject.getJSONObject("lastComment").getString("facebook_name");
                                String facebook_image = jsonObject.getJSONObject("lastComment").getString("facebook_image");
                                String facebook_link = jsonObject.getJSONObject("lastComment").getString("facebook_link");
                                String comment_detail = jsonObject.getJSONObject("lastComment").getString("comment_detail");
                                // The index i counts within this page, so each non-cached page
                                // places one ad row before its fourth recipe. For example, a page
                                // of 12 gives ad rows before items 3 and 10, which is 14 rows
                                // added.
                                if ((i == 3 && ! checkDataChache)) {
                                    // add an extra row to listdata to show native ad
                                    FeedInfo user = new FeedInfo(strRecipe_id,
                                            strRecipe_name,
                                            strRecipe_ingredient,
                                            strRecipe_method,
                                            strRecipe_calories,
                                            strRecipe_total_view,
                                            strRecipe_total_like,
                                            strRecipe_total_share,
                                            strRecipe_total_comment,
                                            strRecipe_type_id,
                                            strRecipe_type_name,
                                            strRegion_id,
                                            strRegion_name,
                                            strImages,
                                            lastComment,
                                            user_id,
                                            facebook_name,
                                            facebook_image,
                                            facebook_link,
                                            comment_detail,
                                            0,
                                            2);
                                    listdataFeed.add(user);
                                } else if ((i > 1) && ((i % 10) == 0)) {
                                    FeedInfo user = new FeedInfo(strRecipe_id,
                                            strRecipe_name,
                                            strRecipe_ingredient,
                                            strRecipe_method,
                                            strRecipe_calories,
                                            strRecipe_total_view,
                                            strRecipe_total_like,
                                            strRecipe_total_share,
                                            strRecipe_total_comment,
                                            strRecipe_type_id,
                                            strRecipe_type_name,
                                            strRegion_id,
                                            strRegion_name,
                                            strImages,
                                            lastComment,
                                            user_id,
                                            facebook_name,
                                            facebook_image,
                                            facebook_link,
                                            comment_detail,
                                            0,
                                            2);
                                    listdataFeed.add(user);
                                }
                                // Every recipe gets its own row after any ad row for it, built
                                // with the flags 1 and 0 that addItemLove also uses for recipe
                                // rows.
                                FeedInfo user = new FeedInfo(strRecipe_id,
                                        strRecipe_name,
                                        strRecipe_ingredient,
                                        strRecipe_method,
                                        strRecipe_calories,
                                        strRecipe_total_view,
                                        strRecipe_total_like,
                                        strRecipe_total_share,
                                        strRecipe_total_comment,
                                        strRecipe_type_id,
                                        strRecipe_type_name,
                                        strRegion_id,
                                        strRegion_name,
                                        strImages,
                                        lastComment,
                                        user_id,
                                        facebook_name,
                                        facebook_image,
                                        facebook_link,
                                        comment_detail,
                                        1,
                                        0);
                                listdataFeed.add(user);
                            }
                            lovedAdapter.notifyDataSetChanged();
                            // The spinner stops here as well as in finally, so it also stops on
                            // the success path.
                            swipeRefreshLayout.setRefreshing(false);
                            // Runs only after a successful parse. An exception above skips this
                            // call, but not the guard reset in finally.
                            lovedAdapter.setLoaded();
                        } else {
                            // A Status other than "True" means no rows for this request. A list
                            // that is empty here shows the empty-loved view. On a load-more run a
                            // list longer than five still has the placeholder at the end, and it
                            // is removed below.
                            Consts.myLog(TAG + " listdataFeed Love size", listdataFeed.size() + "");
                            // The list is not cleared on this path. An empty list shows the empty
                            // panel, and any other size shows the list, even when the only row is
                            // the header.
                            if (listdataFeed.size() == 0) {
                                RLNodatLike.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                RLNodatLike.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            // Also removes the placeholder when the next page came back with no
                            // rows.
                            if (loadmore.equals("true") && listdataFeed.size() > 5) {
                                Consts.myLog("" + TAG, "Data out of limit");
                                listdataFeed.remove(listdataFeed.size() - 1);
                                lovedAdapter.notifyItemRemoved(listdataFeed.size());
                            }
                        }
                    }

                } else {
                    // The reply is null when a load-more failed to connect, because only full
                    // reloads fall back to the cache.
                    Consts.myLog(TAG + "response", "null");
                    swipeRefreshLayout.setRefreshing(false);
                    lovedAdapter.setLoaded();
                    // A failed load-more drops its placeholder, and the next one asks for the
                    // same page again.
                    if (loadmore.equals("true")) {
                        pageNumber--;
                        if (listdataFeed.size() > 5) {
                            listdataFeed.remove(listdataFeed.size() - 1);
                            lovedAdapter.notifyItemRemoved(listdataFeed.size());
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clears the guard set by refresh, load-more or setViewCheckLogin so another load
                // can start, also after a reply that could not be read.
                booCheckLoademode = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            // Runs after finally, so the guard is already cleared whatever path was taken above.
            super.onPostExecute(s);
        }
    }

    /**
     * An inner class, so it needs a fragment instance, and it is started only from this fragment's
     * own handlers. Its parameters are the URL, a type and a recipe id. The type "aadlike" posts
     * add_like, and any other value posts unlike.
     */
    public class addLike extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;
        private String Type = "";
        private String strRecipe_id = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                Type = params[1];
                strRecipe_id = params[2];
                if (Type.equals("aadlike")) {
                    response = ApiCall.POST(params[0], RequestBuilder.aadLikeAndUnLike("like", "add_like", strRecipe_id, appPreference.getID_USER()));
                } else {
                    response = ApiCall.POST(params[0], RequestBuilder.aadLikeAndUnLike("like", "unlike", strRecipe_id, appPreference.getID_USER()));
                }
                // Logs the raw reply. This line is skipped when POST throws, and the IOException
                // branch logs the timeout instead.
                Consts.myLog("response + aadlike", response);

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply is only parsed. Neither a failed request nor a Status other than "True"
            // restores a row that was removed before the call.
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
            super.onPostExecute(s);
        }
    }

    /**
     * Called from outside with an activity to match the screen to the login state. It rebuilds the
     * shared preference from that activity. With no stored user id it shows the login prompt.
     * Otherwise it shows the list and reloads page 1. If this fragment's view was never created,
     * the static views are null, and the exception is caught.
     */
    public static void setViewCheckLogin(Activity activity) {
        Log.e("CheckLogin Love", "CheckLogin Love");
        try {
            appPreference = new AppPreference(activity);
            if (appPreference.getID_USER().equals("")) {
                try {
                    mRL_Login.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    mRL_Login.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // The guard is cleared just before it is checked, so this reload always
                    // starts, even while another load is in flight.
                    booCheckLoademode = false;
                    if (booCheckLoademode == false) {
                        booCheckLoademode = true;
                        pageNumber = 1;
                        ArrayList<FeedInfo> listdata = new ArrayList<>();
                        new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
