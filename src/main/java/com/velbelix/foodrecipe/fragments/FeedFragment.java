/*
 * Shows a paged feed of recipes in a RecyclerView, fetched from a server by the loadContentPost
 * task, with pull-to-refresh, a filter dialog, search, login and a load-more placeholder added at
 * the end of the list. The list, the adapter and the profile image are static fields, so static
 * methods such as updateItemList and setImageUser let other screens push changes into the rows the
 * adapter shows. The pageNumber field and the booCheckLoademode guard are shared by refresh,
 * filter, login reload and load-more: a reload sets the page to 1 and clears the list, while a
 * load-more raises the page and appends rows. Like taps change a row's count and flag locally
 * before the addLike request is sent. Both like taps and returns from the detail screen copy the
 * row into the LovedFragment and CategoryFragment lists.
 */
package com.velbelix.foodrecipe.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.velbelix.foodrecipe.DetailFoodActivity;
import com.velbelix.foodrecipe.DialogFilterFragment;
import com.velbelix.foodrecipe.DialogLovedFragment;
import com.velbelix.foodrecipe.LoginActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.SearchActivity;
import com.velbelix.foodrecipe.adapter.FeedAdapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerAdvance;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.listener.FilterDialogInterface;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnClickLikeListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedFragment extends Fragment {

    private static final String TAG = "FeedFragment";
    private String titleText = "";
    AppPreference appPreference;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout liMenuTab;
    private RecyclerView mRecyclerView;
    /**
     * Static so the static updateItemList can notify it; each onCreateView replaces it with a new
     * adapter bound to the new list.
     */
    public static FeedAdapter feedAdapter;
    Dialog dialog;
    /**
     * Rows the adapter shows. Besides recipe rows (last constructor argument 0), it can hold a
     * blank first entry (1), ad copies of a recipe (2) and a load-more placeholder at the end (3).
     * It is recreated empty in every onCreateView.
     */
    public static ArrayList<FeedInfo> listdataFeed;
    private ImageView imgFilter, imgSearch, imgToTopScroll;
    /**
     * Static so setImageUser can load a profile picture into it without an instance.
     */
    public static ImageView imgProfile;
    FilterDialogInterface customDialogInterface;
    BannerAdvance bannerShow;
    /**
     * One-based page sent with each feed request. Refresh, filter and login reloads set it to 1,
     * load-more raises it, and it is lowered again when a load-more gets no response.
     */
    int pageNumber = 1;
    View view = null;
    /**
     * Busy guard. Swipe refresh and load-more set it before they start a load, and loadContentPost
     * clears it in its finally block, so a second refresh or load-more is skipped while one is
     * running.
     */
    public Boolean booCheckLoademode = false;
    /**
     * Request codes that onActivityResult uses to tell a return from the detail screen apart from
     * a return from login.
     */
    private static final int REQUEST_DETAIL_LIKE = 12345;
    private static final int REQUEST_LOGIN = 1185;

    public FeedFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the value in the arguments bundle, which the framework keeps when it re-creates the
     * fragment, unlike a constructor argument.
     */
    public static FeedFragment newInstance(int instance) {
        final Bundle args = new Bundle();
        args.putInt("argsInstance", instance);
        final FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.feed_fragment, container, false);
        Log.i("Check", "OnCreateView");
        appPreference = new AppPreference(getContext());
        bannerShow = new BannerAdvance(getActivity(), appPreference.getUDID(), getResources().getString(R.string.KEY_ADMOB_NativeAdvance));
        listdataFeed = new ArrayList<>();
        booCheckLoademode = false;
        liMenuTab = (LinearLayout) view.findViewById(R.id.liMenuTab);
        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        imgFilter = (ImageView) view.findViewById(R.id.imgFilter);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        imgToTopScroll = (ImageView) view.findViewById(R.id.imgToTopScroll);
        // The scroll-to-top button stays hidden until the hiding scroll listener reports that the
        // menu bar was hidden.
        imgToTopScroll.setVisibility(View.GONE);
        //------------------GOTO Login Activity -----------------///
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Returns through onActivityResult with REQUEST_LOGIN, which refreshes the profile
                // picture and reloads page 1.
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        });
        //------------------show Dialog fitter-----------------///
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // customDialogInterface is assigned further down in this method. It is read here
                // only when the button is clicked, so by then it holds the listener.
                new DialogFilterFragment().showDialog(getActivity(), customDialogInterface);
            }
        });
        //----------------------go to SearchActivity -----------------------///
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
            }
        });
        imgToTopScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        //----------------Dialog filter Listener ----------------//
        customDialogInterface = new FilterDialogInterface() {
            @Override
            public void okButtonClicked(String strFitter) {
                Log.e("fitter", strFitter);
                // The filter is saved before the load because loadContentPost reads it from
                // AppPreference, not from this argument.
                appPreference.saveKEY_FILTER(strFitter);
                pageNumber = 1;
                new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
            }
        };
        //-----------------Swipe Refesh ----------------------//
        swipeRefreshLayout.setProgressViewOffset(true, 50, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull. If a load is already running the
                // guard skips it, and the spinner keeps showing until that load's onPostExecute
                // turns it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Load Refesh", "Load Refesh");
                        if (!booCheckLoademode) {
                            booCheckLoademode = true;
                            pageNumber = 1;
                            new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
                        }
                    }
                }, 1000L); // Delay in millis
            }
        });
        //-------------------getData recycle view -------------------//
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()); // set Vertical be default.
        mRecyclerView.setLayoutManager(mLayoutManager);
        //----------------- call Adapter of recycleview ---------------//
        feedAdapter = new FeedAdapter(getActivity(), listdataFeed, mRecyclerView, bannerShow, new OnClickLikeListener() {
            @Override
            public void onItemClickLike(View view, final int position) {
                // Liking needs a Facebook access token; without one the tap only opens login.
                if (AccessToken.getCurrentAccessToken() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    // A row already liked (statusLove 1) is unliked, and any other value is liked.
                    // total_like is a string, so it is parsed, moved by one and written back: "7"
                    // becomes "6" here, or "8" in the like branch.
                    if (listdataFeed.get(position).statusLove == 1) {
                        //set iclike
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_like) - 1));
                        listdataFeed.get(position).setStatusLove(0);
                        feedAdapter.notifyDataSetChanged();
                        // The row is changed before the request is sent, so the new count shows
                        // before the server answers. The second argument makes addLike send
                        // unlike.
                        new addLike().execute(Consts.url_feed_recipe_data, "unlike", listdataFeed.get(position).recipe_id);
                        // LovedFragment drops the recipe, and CategoryFragment gets the row's
                        // values with statusLove 0, so both screens match the feed.
                        LovedFragment.removeItemLove(listdataFeed.get(position).recipe_id);
                        CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                                listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment,
                                listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id, listdataFeed.get(position).region_name, 0, listdataFeed.get(position).images,
                                listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                                listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);


                    } else {
                        new DialogLovedFragment().showDialog(getActivity());
                        //set likeuser
                        listdataFeed.get(position).setStatusLove(1);
                        listdataFeed.get(position).setTotal_like(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_like) + 1));
                        feedAdapter.notifyDataSetChanged();
                        // "aadlike" is the only string that addLike maps to the add_like action;
                        // any other value sends unlike.
                        new addLike().execute(Consts.url_feed_recipe_data, "aadlike", listdataFeed.get(position).recipe_id);
                        //Add Item Love // if user_like
                        LovedFragment.addItemLove(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                                listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment,
                                listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id, listdataFeed.get(position).region_name, listdataFeed.get(position).images,
                                listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                                listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);
                        // CategoryFragment receives the same values with statusLove 1, so both
                        // screens agree on the like state and count.
                        CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                                listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment,
                                listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id, listdataFeed.get(position).region_name, 1, listdataFeed.get(position).images,
                                listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                                listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);

                    }
                }
            }
        }, new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, final Boolean checkComment) {
                //--------------call Searchview detail and set total view ----------------//
                listdataFeed.get(position).setTotal_view(String.valueOf(Integer.parseInt(listdataFeed.get(position).total_view) + 1));
                feedAdapter.notifyDataSetChanged();
                // With no stored user id, the view is recorded for user "0".
                if (appPreference.getID_USER().equals("")) {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, "0");
                } else {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", listdataFeed.get(position).recipe_id, appPreference.getID_USER());
                }
                //--------------------call Detail Food ----------------//
                Intent intent = new Intent(getActivity(), DetailFoodActivity.class);
                // The position is sent along and comes back in the result, so onActivityResult can
                // update the same row; this holds only while the list order stays unchanged.
                intent.putExtra("checkComment", checkComment);
                intent.putExtra("position", position);
                intent.putExtra("recipe_id", listdataFeed.get(position).recipe_id);
                intent.putExtra("recipe_name", listdataFeed.get(position).recipe_name);
                intent.putExtra("recipe_type_name", listdataFeed.get(position).recipe_type_name);
                intent.putExtra("calories", listdataFeed.get(position).calories);
                intent.putExtra("Ingredient", listdataFeed.get(position).recipe_ingredient);
                intent.putExtra("Gastronomy", listdataFeed.get(position).recipe_method);
                // The images JSONArray is sent as its JSON text, because an intent extra cannot
                // carry a JSONArray object.
                intent.putExtra("ArrayImages", listdataFeed.get(position).images.toString());
                intent.putExtra("TotalComment", listdataFeed.get(position).total_comment);
                intent.putExtra("TotalLike", listdataFeed.get(position).total_like);
                intent.putExtra("statusLove", listdataFeed.get(position).statusLove);
                intent.putExtra("TotalShare", listdataFeed.get(position).total_share);
                // Returns through onActivityResult with REQUEST_DETAIL_LIKE, carrying the like,
                // share and comment values changed on that screen.
                startActivityForResult(intent, REQUEST_DETAIL_LIKE);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        // First load of the feed. "false" marks it as a reload, so it clears the list and caches
        // the response.
        new loadContentPost().execute(Consts.url_feed_recipe_data, "false");

        //------------ setloadmore------------///
        feedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only when no load is in progress and the list holds more than
                // five entries, so a short or empty feed does not ask for the next page.
                if (!booCheckLoademode && listdataFeed.size() > 0 && listdataFeed.size() > 5) {
                    booCheckLoademode = true;
                    pageNumber++;
                    // Placeholder entry of type 3 at the end of the list; loadContentPost removes
                    // it when the page arrives or fails.
                    FeedInfo info = new FeedInfo("", "", "", "", "", "", "", "", "", "", "", "", "", null, "", "", "", "", "", "", 0, 3);
                    listdataFeed.add(info);
                    feedAdapter.notifyItemInserted(listdataFeed.size() - 1);
                    // The fetch starts half a second later, after the placeholder has been
                    // inserted.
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
        //----------------hidden tab-------------------//
        feedAdapter.setHidingScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // The top button is shown while the menu bar is hidden and hidden again when the
                // bar returns.
                hideViews();
                imgToTopScroll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
                showViews();
                imgToTopScroll.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Finds each row with the given recipe_id and overwrites all its fields with the values passed
     * in, so the feed matches a change made on another screen. Rows are matched by recipe_id, not
     * by position, and no match leaves the list untouched. Any exception, for example from a list
     * not yet created, is printed and ignored.
     */
    public static void updateItemList(int position, String recipe_id, String recipe_name, String recipe_ingredient, String recipe_method,
                                      String calories, String total_view, String total_like, String total_share, String total_comment,
                                      String recipe_type_id, String recipe_type_name, String region_id, String region_name,
                                      int statusLove, JSONArray Images, String lastComment, String user_id,
                                      String facebook_name, String facebook_image, String facebook_link, String comment_detail) {

        try {
            for (int i = 0; i < listdataFeed.size(); i++) {
                if (listdataFeed.get(i).recipe_id.equals(recipe_id)) {
                    listdataFeed.get(i).setRecipe_name(recipe_name);
                    listdataFeed.get(i).setRecipe_ingredient(recipe_ingredient);
                    listdataFeed.get(i).setRecipe_method(recipe_method);
                    listdataFeed.get(i).setCalories(calories);
                    listdataFeed.get(i).setTotal_view(total_view);
                    listdataFeed.get(i).setTotal_like(total_like);
                    listdataFeed.get(i).setTotal_share(total_share);
                    listdataFeed.get(i).setTotal_comment(total_comment);
                    listdataFeed.get(i).setRecipe_type_id(recipe_type_id);
                    listdataFeed.get(i).setRecipe_type_name(recipe_type_name);
                    listdataFeed.get(i).setRegion_id(region_id);
                    listdataFeed.get(i).setRegion_name(region_name);
                    listdataFeed.get(i).setStatusLove(statusLove);
                    listdataFeed.get(i).setImages(Images);
                    listdataFeed.get(i).setLastComment(lastComment);
                    listdataFeed.get(i).setUser_id(user_id);
                    listdataFeed.get(i).setFacebook_name(facebook_name);
                    listdataFeed.get(i).setFacebook_image(facebook_image);
                    listdataFeed.get(i).setFacebook_link(facebook_link);
                    listdataFeed.get(i).setComment_detail(comment_detail);

                    // Notifies once for each matching row.
                    feedAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideViews() {
        // Slides the bar up by its own height with an accelerating curve, while its visibility is
        // switched to GONE at once.
        liMenuTab.animate().translationY(-liMenuTab.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        liMenuTab.setVisibility(View.GONE);
    }

    private void showViews() {
        // Slides the bar back to its resting place with a decelerating curve and makes it visible.
        liMenuTab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        liMenuTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a Facebook token the default picture is shown. With one, the picture is loaded
        // only if a profile is available and a user id is stored; otherwise the current image
        // stays.
        if (AccessToken.getCurrentAccessToken() == null) {
            imgProfile.setImageResource(R.drawable.img_user);
        } else {
            Profile profile = Profile.getCurrentProfile();
            if (profile != null && !appPreference.getID_USER().equals("")) {
                // Picasso shows the default image while loading and if the download fails.
                Picasso.with(getContext()).load("https://graph.facebook.com/" + profile.getId() + "/picture?type=normal").placeholder(R.drawable.img_user).error(R.drawable.img_user).into(imgProfile);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("rht Feed", "onActivityResult called requestCode " + requestCode + " resultCode " + resultCode);
        Log.e("requestCode", ":" + requestCode);
        // Both branches act only on RESULT_OK, so a cancelled screen leaves the feed as it is.
        if (requestCode == REQUEST_DETAIL_LIKE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    int position = extras.getInt("position");
                    int statusLove = extras.getInt("statusLove");
                    // Missing int extras read as 0 and a missing numComment reads as null, and
                    // these values are written into the row as they are.
                    int TotalLike = extras.getInt("numLike");
                    int numShare = extras.getInt("numShare");
                    String numComment = extras.getString("numComment");
                    // Saved before the row is overwritten so the old and new like state can be
                    // compared below.
                    int oldStatusLove = listdataFeed.get(position).statusLove;

                    // Consts carries the last comment written on the detail screen. It is copied
                    // into the row and then cleared, so the same comment is not applied again on a
                    // later return.
                    if (!Consts.strData_comment_Facebook_msn.equals("")) {
                        listdataFeed.get(position).setFacebook_image(Consts.strData_comment_Facebook_image);
                        listdataFeed.get(position).setFacebook_name(Consts.strData_comment_Facebook_name);
                        listdataFeed.get(position).setComment_detail(Consts.strData_comment_Facebook_msn);
                        Consts.strData_comment_Facebook_image = "";
                        Consts.strData_comment_Facebook_name = "";
                        Consts.strData_comment_Facebook_msn = "";
                    }
                    listdataFeed.get(position).setTotal_comment(numComment);
                    listdataFeed.get(position).setTotal_share(String.valueOf(numShare));
                    listdataFeed.get(position).setTotal_like(String.valueOf(TotalLike));
                    listdataFeed.get(position).setStatusLove(statusLove);
                    feedAdapter.notifyDataSetChanged();
                    // Only a change of state touches LovedFragment: 0 to 1 adds the recipe, 1 to 0
                    // removes it, and an unchanged state does neither.
                    if (listdataFeed.get(position).statusLove == 1 && oldStatusLove == 0) {
                        LovedFragment.addItemLove(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                                listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment,
                                listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id, listdataFeed.get(position).region_name,
                                listdataFeed.get(position).images, listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                                listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);
                    } else if (listdataFeed.get(position).statusLove == 0 && oldStatusLove == 1) {
                        LovedFragment.removeItemLove(listdataFeed.get(position).recipe_id);
                    }
                    // CategoryFragment is updated in every case, with the statusLove read from the
                    // result.
                    CategoryFragment.updateItemList(position, listdataFeed.get(position).recipe_id, listdataFeed.get(position).recipe_name, listdataFeed.get(position).recipe_ingredient, listdataFeed.get(position).recipe_method,
                            listdataFeed.get(position).calories, listdataFeed.get(position).total_view, listdataFeed.get(position).total_like, listdataFeed.get(position).total_share, listdataFeed.get(position).total_comment,
                            listdataFeed.get(position).recipe_type_id, listdataFeed.get(position).recipe_type_name, listdataFeed.get(position).region_id, listdataFeed.get(position).region_name, statusLove, listdataFeed.get(position).images,
                            listdataFeed.get(position).lastComment, listdataFeed.get(position).user_id,
                            listdataFeed.get(position).facebook_name, listdataFeed.get(position).facebook_image, listdataFeed.get(position).facebook_link, listdataFeed.get(position).comment_detail);


                } catch (Exception e) {
                    // An error such as null data or a position outside the list is printed, and
                    // the updates after it are skipped.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras leave both ids null, the Bundle default.
                String user_id = null;
                String fackbook_id = null;
                try {
                    Bundle extras = data.getExtras();
                    user_id = extras.getString("user_id");
                    fackbook_id = extras.getString("fackbook_id");
                    extras.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The picture uses the Facebook id from the result extras rather than the current
                // Profile.
                if (AccessToken.getCurrentAccessToken() != null) {
                    Log.e("user_id", user_id + "");
                    Picasso.with(getContext()).load("https://graph.facebook.com/" + fackbook_id + "/picture?type=normal").placeholder(R.drawable.img_user).error(R.drawable.img_user).into(imgProfile);
                } else {
                    imgProfile.setImageResource(R.drawable.img_user);
                }
                // Tells the other screens that the login state changed, then reloads page 1 so the
                // feed's like flags match the logged-in user.
                MoreFragment.setImageUserMore(getActivity());
                LovedFragment.setViewCheckLogin(getActivity());
                pageNumber = 1;
                new loadContentPost().execute(Consts.url_feed_recipe_data, "false");

            }
        }
    }

    /**
     * Static entry point for other screens to refresh the feed's profile picture. It acts only
     * with a Facebook token. A missing profile makes getId throw, and the inner catch prints the
     * exception. It writes into the static imgProfile, which belongs to the most recently created
     * view.
     */
    public static void setImageUser(Activity activity) {
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                try {
                    Profile profile = Profile.getCurrentProfile();
                    Picasso.with(activity).load("https://graph.facebook.com/" + profile.getId() + "/picture?type=normal").placeholder(R.drawable.img_user).error(R.drawable.img_user).into(imgProfile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //----------------- AddlikeAndunlike Data Server-------------//
    public class addLike extends AsyncTask<String, Void, String> {
        private String response = null;
        JSONArray jsonArray;
        JSONObject jsonObject;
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
                Consts.myLog("response + aadlike", response);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String feed) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        jsonObject.getString("Status").trim().equals("True");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(feed);
        }
    }

    /*
    * Load Content Post data Server ----------------------------//
    **/
    public class loadContentPost extends AsyncTask<String, Void, String> {
        private String response = null;
        JSONArray jsonArray;
        JSONObject jsonObject;
        String loadmore = "";
        /**
         * Set when the response came from the cache instead of the network; it stops the ad entry
         * before index 3 from being added.
         */
        Boolean checkDataChache = false;

        @Override
        protected String doInBackground(String... params) {
            loadmore = params[1];
            try {
                // Requests without a stored user id send "0" as the user.
                if (appPreference.getID_USER().equals("")) {
                    response = ApiCall.POST(params[0], RequestBuilder.getCotentFeed("recipe", "getByFilter", appPreference.getKEY_FILTER(), pageNumber, "0"));
                } else {
                    response = ApiCall.POST(params[0], RequestBuilder.getCotentFeed("recipe", "getByFilter", appPreference.getKEY_FILTER(), pageNumber, appPreference.getID_USER()));
                }
                // Only reload responses are cached, so the cache holds a reloaded page and never a
                // load-more page.
                if (loadmore.equals("false")) {
                    appPreference.saveDATA_FEED_CHACE(response);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
                // A failed reload falls back to the cached response and shows it; a failed
                // load-more keeps response null.
                if (loadmore.equals("false")) {
                    response = appPreference.getDATA_FEED_CHACH();
                    checkDataChache = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String feed) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.getString("Status").trim().equals("True")) {
                            // A reload empties the list and starts it with the blank type-1 entry
                            // before the new rows are added.
                            if (!loadmore.equals("true")) {
                                listdataFeed.clear();
                                FeedInfo info = new FeedInfo("", "", "", "", "", "", "", "", "", "", "", "", "", null, "", "", "", "", "", "", 0, 1);
                                listdataFeed.add(info);
                            }
                            // Refresh, filter and login reloads set pageNumber to 1, so they skip
                            // this step. After a load-more it removes the placeholder at the end,
                            // under the same size rule that allowed the load-more.
                            if (pageNumber > 1 && listdataFeed.size() > 5) {
                                listdataFeed.remove(listdataFeed.size() - 1);
                                feedAdapter.notifyItemRemoved(listdataFeed.size());
                            }
                            //------------get Array Data ---------//
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //----------------get object form jsonArray ------------//
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //-------------get data from jsonObject -------------//
                                String recipe_id = jsonObject.getString("recipe_id").trim();
                                String recipe_name = jsonObject.getString("recipe_name").trim();
                                String recipe_ingredient = jsonObject.getString("recipe_ingredient").trim();
                                String recipe_method = jsonObject.getString("recipe_method").trim();
                                String calories = jsonObject.getString("calories").trim();
                                String total_view = jsonObject.getString("total_view").trim();
                                String total_like = jsonObject.getString("total_like").trim();
                                String total_share = jsonObject.getString("total_share").trim();
                                String total_comment = jsonObject.getString("total_comment").trim();
                                String recipe_type_id = jsonObject.getString("recipe_type_id").trim();
                                String recipe_type_name = jsonObject.getString("recipe_type_name").trim();
                                String region_id = jsonObject.getString("region_id").trim();
                                String region_name = jsonObject.getString("region_name").trim();
                                // is_like becomes the row's statusLove, which the like handlers
                                // above treat as liked when it is 1.
                                int statusLove = jsonObject.getInt("is_like");
                                JSONArray Images = jsonObject.getJSONArray("images");
                                String comment_id = jsonObject.getJSONObject("lastComment").getString("comment_id");
                                String user_id = jsonObject.getJSONObject("lastComment").getString("user_id");
                                String facebook_name = jsonObject.getJSONObject("lastComment").getString("facebook_name");
                                String facebook_image = jsonObject.getJSONObject("lastComment").getString("facebook_image");
                                String facebook_link = jsonObject.getJSONObject("lastComment").getString("facebook_link");
                                String comment_detail = jsonObject.getJSONObject("lastComment").getString("comment_detail");
                                // Extra type-2 entries that copy a recipe's data are inserted
                                // before some recipes: before index 3 unless the data came from
                                // the cache, and before index 10, 20 and so on. A page of 12
                                // network rows adds 14 entries, with extras before rows 3 and 10.
                                if (i == 3 && !checkDataChache) {
                                    FeedInfo data_Ads = new FeedInfo(recipe_id, recipe_name, recipe_ingredient, recipe_method, calories, total_view, total_like, total_share, total_comment, recipe_type_id, recipe_type_name, region_id, region_name, Images, comment_id, user_id,
                                            facebook_name, facebook_image, facebook_link, comment_detail, statusLove, 2);
                                    listdataFeed.add(data_Ads);

                                } else if (i > 1 && i % 10 == 0) {
                                    FeedInfo data_Ads = new FeedInfo(recipe_id, recipe_name, recipe_ingredient, recipe_method, calories, total_view, total_like, total_share, total_comment, recipe_type_id, recipe_type_name, region_id, region_name, Images, comment_id, user_id,
                                            facebook_name, facebook_image, facebook_link, comment_detail, statusLove, 2);
                                    listdataFeed.add(data_Ads);
                                }
                                // Each recipe also gets its own type-0 entry, placed after any
                                // extra inserted for it.
                                FeedInfo data = new FeedInfo(recipe_id, recipe_name, recipe_ingredient, recipe_method, calories, total_view, total_like, total_share, total_comment, recipe_type_id, recipe_type_name, region_id, region_name, Images, comment_id, user_id,
                                        facebook_name, facebook_image, facebook_link, comment_detail, statusLove, 0);
                                listdataFeed.add(data);
                            }
                            feedAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            feedAdapter.setLoaded();
                        } else {
                            Consts.myLog("" + TAG, "Data out of limit");
                            // When Status is not "True" on a load-more run, the last entry is its
                            // placeholder and is removed.
                            if (loadmore.equals("true") && listdataFeed.size() > 5) {
                                listdataFeed.remove(listdataFeed.size() - 1);
                                feedAdapter.notifyItemRemoved(listdataFeed.size());
                            }
                        }
                    }
                } else {
                    // A failed load-more keeps response null. Its placeholder is removed here
                    // under the same rule as a successful load-more, and its page is asked again
                    // by the next load-more.
                    Consts.myLog(TAG + "response", "null");
                    swipeRefreshLayout.setRefreshing(false);
                    feedAdapter.setLoaded();
                    if (pageNumber > 1 && listdataFeed.size() > 5) {
                        listdataFeed.remove(listdataFeed.size() - 1);
                        feedAdapter.notifyItemRemoved(listdataFeed.size());
                        pageNumber--;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Releasing the guard here, after the list is settled, keeps a refresh or
                // load-more from starting while this one is still applying results. An unreadable
                // reply releases it too, so a refresh can still start.
                swipeRefreshLayout.setRefreshing(false);
                booCheckLoademode = false;
            }
            super.onPostExecute(feed);
        }
    }
}
