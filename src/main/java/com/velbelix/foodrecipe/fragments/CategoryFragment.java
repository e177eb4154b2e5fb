/*
 * Shows recipe categories in two tabs switched by a segmented control. Tab one is a two-column
 * grid of categories, and tab two is a three-column grid where each category header is followed by
 * its recipes. When the view is built, two AsyncTasks post to the same feed URL. Each one caches a
 * non-null reply in AppPreference, falls back to the cached copy when the call throws, and then
 * parses the JSON on the UI thread into the list behind its adapter. Recipe taps open
 * DetailFoodActivity for a result, and onActivityResult writes the returned counts back and passes
 * love changes on to LovedFragment and FeedFragment. The tab-two list and adapter are static, so
 * other screens can push edits through updateItemList.
 */
package com.velbelix.foodrecipe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelix.foodrecipe.DetailFoodActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.SubCategoryTab2Activity;
import com.velbelix.foodrecipe.adapter.CategoryAdapter;
import com.velbelix.foodrecipe.adapter.CategoryTab2Adapter;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.model.CategoryInfo;
import com.velbelix.foodrecipe.model.Item;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
    private final static String TAG = CategoryFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise results from DetailFoodActivity;
     * results with any other code are ignored there.
     */
    private static final int REQUEST_DETAIL_LIKE = 12748;
    View view;
    private String titleText = "";
    /**
     * Pixel width of one grid cell: screen width divided by the column count. For a 1080 px screen
     * that is 540 for tab one (2 columns) and 360 for tab two (3 columns). Both are passed into
     * the adapters' constructors.
     */
    private int screenWight, screenWight2;
    private CategoryAdapter adapter;
    private ArrayList<CategoryInfo> listdata;
    /**
     * Static so updateItemList can reach the adapter without an instance; it is reassigned each
     * time onCreateView runs.
     */
    public static CategoryTab2Adapter categoryTab2Adapter;
    /**
     * Flat list behind tab two, holding header Items each followed by that category's recipe
     * Items. Click handlers, onActivityResult and updateItemList all index or scan this one list.
     */
    public static ArrayList<Item> arrayList = new ArrayList<>();
    RelativeLayout rlTab1, rlTab2;
    private RadioButton button31, button32;
    private SegmentedGroup radioGroup;
    RelativeLayout mRLProgress;

    private AppPreference appPreference;

    public CategoryFragment() {
    }

    /**
     * Puts the int into the argument bundle under "argsInstance" before handing back the new
     * fragment.
     */
    public static CategoryFragment newInstance(int text) {
        Bundle args = new Bundle();
        args.putInt("argsInstance", text);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds both tabs, wires their adapters and starts both loads, so every list field below
        // is set up here before the tasks finish.
        view = inflater.inflate(R.layout.category_main_fragment, container, false);
        appPreference = new AppPreference(getActivity());
        radioGroup = (SegmentedGroup) view.findViewById(R.id.segmented3);

        button31 = (RadioButton) view.findViewById(R.id.button31);
        button32 = (RadioButton) view.findViewById(R.id.button32);
        // Checked before the listener is attached, so this call does not run
        // onCheckedChangeListener; the starting visibility of the two tab layouts comes from the
        // layout file.
        button31.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Forwards to the field listener, which already exists because field initializers
                // run when the fragment is constructed.
                onCheckedChangeListener.onCheckedChanged(group, checkedId);
            }
        });

        rlTab1 = (RelativeLayout) view.findViewById(R.id.mRLTab1);
        // Cell widths must be computed before the adapters below are created, because the adapters
        // receive them as int arguments.
        setColumnGridView();
        setColumnGridViewTab2();
        // TAB 1
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listdata = new ArrayList<CategoryInfo>();
        adapter = new CategoryAdapter(getActivity(), listdata, screenWight, new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the subcategory screen only when connected; otherwise a toast is shown.
                // Sort 0 is sent from tab one, while the tab-two header path sends 1.
                if (Utils.isConnected(getActivity())) {
                    Intent i = new Intent(getContext(), SubCategoryTab2Activity.class);
                    i.putExtra("NameTitle", listdata.get(position).recipe_type_name);
                    i.putExtra("Id", listdata.get(position).recipe_type_id);
                    i.putExtra("Sort", 0);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.text_no_net), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Results are appended to listdata in onPostExecute after the adapter is attached, so
        // notifyDataSetChanged there makes them appear.
        new CallCategory().execute(Consts.url_feed_recipe_data);

        // TAB 2
        rlTab2 = (RelativeLayout) view.findViewById(R.id.mRLTab2);
        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.card_recycler_view2);
        mRLProgress = (RelativeLayout) view.findViewById(R.id.mRLProgress);
        // A fresh list is made each time the view is built; because the field is static, this also
        // replaces whatever an earlier view had loaded.
        arrayList = new ArrayList<>();


        recyclerView2.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The lookup reads the static categoryTab2Adapter, which is assigned below before
        // setAdapter, so it is set by the time layout asks for span sizes.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers span the whole row, recipes take one column
                switch (categoryTab2Adapter.getItemViewType(position)) {
                    // Example with 3 spans: a header at position 0 fills row one, and the next
                    // three recipes share row two.
                    case 0:
                        return 3;
                    case 1:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        recyclerView2.setLayoutManager(manager);
        categoryTab2Adapter = new CategoryTab2Adapter(getActivity(), arrayList, recyclerView2, screenWight2, new CategoryTab2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Boolean isCommentLastest) {
                // Records a view before opening the detail screen. The user id "0" is sent when no
                // user id is stored (empty string); otherwise the stored id is sent.
                if (appPreference.getID_USER().equals("")) {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", arrayList.get(position).recipe_id, "0");

                } else {
                    new AddViewClick().execute(Consts.url_feed_recipe_data, "view", "add_view", arrayList.get(position).recipe_id, appPreference.getID_USER());
                }
                // The position is passed along so the result intent can point back at the same
                // entry in arrayList.
                Intent i = new Intent(getActivity(), DetailFoodActivity.class);
                i.putExtra("checkComment", isCommentLastest);
                i.putExtra("position", position);
                i.putExtra("recipe_id", arrayList.get(position).recipe_id);
                i.putExtra("recipe_name", arrayList.get(position).recipe_name);
                i.putExtra("recipe_type_name", arrayList.get(position).getRecipe_type_name());
                i.putExtra("calories", arrayList.get(position).getCalories());
                i.putExtra("Ingredient", arrayList.get(position).getRecipe_ingredient());
                i.putExtra("Gastronomy", arrayList.get(position).getRecipe_method());
                // The images JSONArray travels as its JSON text.
                i.putExtra("ArrayImages", arrayList.get(position).getImages().toString());
                i.putExtra("TotalComment", arrayList.get(position).getTotal_comment());
                i.putExtra("TotalLike", arrayList.get(position).getTotal_like());
                i.putExtra("statusLove", arrayList.get(position).statusLove);
                i.putExtra("TotalShare", arrayList.get(position).getTotal_share());
                // Started for a result so onActivityResult can apply like, share and comment
                // changes made on the detail screen.
                startActivityForResult(i, REQUEST_DETAIL_LIKE);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
            }
        }, new CategoryTab2Adapter.OnHeaderItemClickListener() {
            @Override
            public void onAllClick(View itemView, int position) {
                if (Utils.isConnected(getActivity())) {
                    Intent i = new Intent(getContext(), SubCategoryTab2Activity.class);
                    i.putExtra("NameTitle", arrayList.get(position).recipe_type_name);
                    i.putExtra("Id", arrayList.get(position).recipe_type_id);
                    i.putExtra("Sort", 1);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.text_no_net), Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView2.setAdapter(categoryTab2Adapter);
        // Loads tab two; CallData appends headers and recipes into arrayList and then hides
        // mRLProgress.
        new CallData().execute(Consts.url_feed_recipe_data);
        return view;
    }

    /**
     * Sets screenWight to half the display width for the two-column grid.
     */
    public void setColumnGridView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWight = dm.widthPixels / 2;

    }

    /**
     * Sets screenWight2 to a third of the display width for the three-column grid.
     */
    public void setColumnGridViewTab2() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWight2 = dm.widthPixels / 3;

    }

    /**
     * Makes exactly one of the two tab layouts visible; any other checkedId changes nothing.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.button31) {
                rlTab2.setVisibility(View.GONE);
                rlTab1.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.button32) {
                rlTab1.setVisibility(View.GONE);
                rlTab2.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Does the network call in doInBackground and parses on the UI thread in onPostExecute. The
     * reply is passed through the response field, not through the task's result.
     */
    public class CallData extends AsyncTask<String, Void, String> {
        private String response = null;
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONArray jsonArray2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // The user id "0" is sent when no user id is stored; otherwise the stored id is
                // sent.
                if (appPreference.getID_USER().equals("")) {
                    response = ApiCall.POST(param[0], RequestBuilder.getCategoryTab2("recipe_type", "getAllWithRecipe", "0"));

                } else {
                    response = ApiCall.POST(param[0], RequestBuilder.getCategoryTab2("recipe_type", "getAllWithRecipe", appPreference.getID_USER()));
                }

                // Only a non-null reply overwrites the cache. On any exception the catch below
                // loads the cached copy instead, so the tab can show data from an earlier
                // successful load.
                if (response != null) {
                    appPreference.saveDATA_CATEGORY_TAB2_CHACE(response);
                }
            } catch (Exception ex) {
                Log.e(TAG + "time out ", "time out 5 SECONDS");
                ex.printStackTrace();
                response = appPreference.getDATA_CATEGORY_TAB2_CHACE();
            }
            // Always returns null; onPostExecute reads the response field rather than its
            // argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A missing key or wrong type in any entry throws and skips everything after it.
                // Entries appended before the failure stay in arrayList and are shown.
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    // Status must equal "True" after trimming. Otherwise nothing is added, the
                    // adapter is not notified and mRLProgress stays visible.
                    if (jsonObject != null && jsonObject.getString("Status").trim().equals("True")) {
                        jsonArray = jsonObject.getJSONArray("Datarow");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_i = jsonArray.getJSONObject(i);
                            String recipe_type_id = jsonObject_i.getString("recipe_type_id").trim();
                            String recipe_type_name = jsonObject_i.getString("recipe_type_name").trim();
                            String recipe_type_image = jsonObject_i.getString("recipe_type_image").trim();
                            String countRecipe = jsonObject_i.getString("count_recipe").trim();
                            jsonArray2 = jsonObject_i.getJSONArray("DatarowRecipe");
                            // Each category adds one header and then one Item per recipe. For
                            // example, categories with 2 and 3 recipes give 7 entries: H, R, R, H,
                            // R, R, R.
                            Item item = new Item(true, recipe_type_id, recipe_type_name);
                            arrayList.add(item);
                            for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                JSONObject jsonObject_i2 = jsonArray2.getJSONObject(i2);
                                String recipe_id = jsonObject_i2.getString("recipe_id").trim();
                                String recipe_name = jsonObject_i2.getString("recipe_name").trim();
                                String recipe_ingredient = jsonObject_i2.getString("recipe_ingredient").trim();
                                String recipe_method = jsonObject_i2.getString("recipe_method").trim();
                                String calories = jsonObject_i2.getString("calories").trim();
                                String total_view = jsonObject_i2.getString("total_view").trim();
                                String total_like = jsonObject_i2.getString("total_like").trim();
                                String total_share = jsonObject_i2.getString("total_share").trim();
                                String total_comment = jsonObject_i2.getString("total_comment").trim();
                                String region_id = jsonObject_i2.getString("region_id").trim();
                                String region_name = jsonObject_i2.getString("region_name").trim();
                                // is_like is read as an int; onActivityResult treats 1 as loved
                                // and 0 as not loved.
                                int statusLove = jsonObject_i2.getInt("is_like");
                                JSONArray jsonArrayImg = jsonObject_i2.getJSONArray("images");
                                // Every recipe must have a lastComment object with all six keys
                                // read here, or a JSONException stops the parse.
                                String comment_id = jsonObject_i2.getJSONObject("lastComment").getString("comment_id");
                                String user_id = jsonObject_i2.getJSONObject("lastComment").getString("user_id");
                                String facebook_name = jsonObject_i2.getJSONObject("lastComment").getString("facebook_name");
                                String facebook_image = jsonObject_i2.getJSONObject("lastComment").getString("facebook_image");
                                String facebook_link = jsonObject_i2.getJSONObject("lastComment").getString("facebook_link");
                                String comment_detail = jsonObject_i2.getJSONObject("lastComment").getString("comment_detail");
                                Item item1 = new Item(recipe_id, recipe_name, recipe_ingredient, recipe_method, calories, total_view, total_like,
                                        total_share, total_comment, recipe_type_id, recipe_type_name, region_id, region_name,
                                        jsonArrayImg, comment_id, user_id, facebook_name, facebook_image, facebook_link, comment_detail, statusLove, false);
                                arrayList.add(item1);
                            }
                        }
                        // The adapter is notified once, after the whole loop, rather than once per
                        // entry.
                        categoryTab2Adapter.notifyDataSetChanged();
                        // The progress view is hidden once parsing ends, also on a bad entry.
                        mRLProgress.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException the entries added so far are still shown and the progress
                // view is hidden.
                categoryTab2Adapter.notifyDataSetChanged();
                mRLProgress.setVisibility(View.GONE);
            } catch (Exception ex) {
                // Other exceptions are only logged, so neither the adapter refresh nor the
                // progress hiding runs on this path.
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same load-cache-parse flow as CallData, but for the flat category list of tab one. Only an
     * IOException switches to the cached reply here.
     */
    public class CallCategory extends AsyncTask<String, Void, String> {
        private String response = null;
        JSONObject jsonObject;
        JSONArray jsonArray;

        @Override
        protected String doInBackground(String... param) {
            try {
                // No user id is sent for this request, unlike the tab-two request.
                response = ApiCall.POST(param[0], RequestBuilder.getCategory("recipe_type", "getAll"));
                if (response != null) {
                    appPreference.saveDATA_CATEGORY_CHACE(response);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.e(TAG + "time out ", "time out 10 SECONDS");
                response = appPreference.getDATA_CATEGORY_CHACE();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null response is only logged, and the tab stays empty.
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null && jsonObject.getString("Status").trim().equals("True")) {
                        jsonArray = jsonObject.getJSONArray("Datarow");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_i = jsonArray.getJSONObject(i);
                            String recipe_type_id = jsonObject_i.getString("recipe_type_id").trim();
                            String recipe_type_name = jsonObject_i.getString("recipe_type_name").trim();
                            String recipe_type_image = jsonObject_i.getString("recipe_type_image").trim();
                            // Only the id, name and image are kept for each category; no recipes
                            // are read for tab one.
                            CategoryInfo dm = new CategoryInfo(recipe_type_id, recipe_type_name, recipe_type_image);
                            listdata.add(dm);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Consts.myLog(TAG + "response", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Log.e("requestCode", ":" + requestCode);
        // Only REQUEST_DETAIL_LIKE is handled, and only when the result is RESULT_OK.
        switch (requestCode) {
            case REQUEST_DETAIL_LIKE:

                if (resultCode == Activity.RESULT_OK) {
                    // Defaults used if an extra is missing: getInt gives 0 for a missing key,
                    // while getString gives null.
                    int position = 0, statusLove = 0, statusLoveOld = 0, numLike = 0, numShare = 0;
                    String numComment = "";
                    try {
                        Bundle bundle = imageReturnedIntent.getExtras();
                        position = bundle.getInt("position");
                        statusLove = bundle.getInt("statusLove");
                        numLike = bundle.getInt("numLike");
                        numShare = bundle.getInt("numShare");
                        numComment = bundle.getString("numComment");
                        // The previous love state is read before it is overwritten, so the change
                        // can be detected below.
                        statusLoveOld = arrayList.get(position).statusLove;
                        arrayList.get(position).setTotal_share(String.valueOf(numShare));
                        arrayList.get(position).setTotal_like(String.valueOf(numLike));
                        arrayList.get(position).setStatusLove(statusLove);
                        arrayList.get(position).setTotal_comment(numComment);
                        // The static Consts strings hold the last comment posted from the detail
                        // screen. A non-empty message is copied onto the item and then cleared, so
                        // it is applied only once.
                        if (!Consts.strData_comment_Facebook_msn.equals("")) {
                            arrayList.get(position).setFacebook_image(Consts.strData_comment_Facebook_image);
                            arrayList.get(position).setFacebook_name(Consts.strData_comment_Facebook_name);
                            arrayList.get(position).setComment_detail(Consts.strData_comment_Facebook_msn);
                            Consts.strData_comment_Facebook_image = "";
                            Consts.strData_comment_Facebook_name = "";
                            Consts.strData_comment_Facebook_msn = "";
                        }

                        categoryTab2Adapter.notifyDataSetChanged();
                        // A change from 0 to 1 adds the recipe to LovedFragment, a change from 1
                        // to 0 removes it by recipe id, and no change calls neither.
                        if (arrayList.get(position).statusLove == 1 && statusLoveOld == 0) {
                            LovedFragment.addItemLove(position, arrayList.get(position).recipe_id, arrayList.get(position).recipe_name, arrayList.get(position).recipe_ingredient, arrayList.get(position).recipe_method,
                                    arrayList.get(position).calories, arrayList.get(position).total_view, arrayList.get(position).total_like, arrayList.get(position).total_share, arrayList.get(position).total_comment,
                                    arrayList.get(position).recipe_type_id, arrayList.get(position).recipe_type_name, arrayList.get(position).region_id, arrayList.get(position).region_name,
                                    arrayList.get(position).images, arrayList.get(position).lastComment, arrayList.get(position).user_id, arrayList.get(position).facebook_name, arrayList.get(position).facebook_image,
                                    arrayList.get(position).facebook_link, arrayList.get(position).comment_detail);
                        } else if (arrayList.get(position).statusLove == 0 && statusLoveOld == 1) {
                            LovedFragment.removeItemLove(arrayList.get(position).recipe_id);
                        }
                        // FeedFragment gets the updated fields on every OK result, whether or not
                        // the love state changed.
                        FeedFragment.updateItemList(position, arrayList.get(position).recipe_id, arrayList.get(position).recipe_name, arrayList.get(position).recipe_ingredient, arrayList.get(position).recipe_method,
                                arrayList.get(position).calories, arrayList.get(position).total_view, arrayList.get(position).total_like, arrayList.get(position).total_share, arrayList.get(position).total_comment,
                                arrayList.get(position).recipe_type_id, arrayList.get(position).recipe_type_name, arrayList.get(position).region_id, arrayList.get(position).region_name,
                                statusLove, arrayList.get(position).images, arrayList.get(position).lastComment, arrayList.get(position).user_id, arrayList.get(position).facebook_name, arrayList.get(position).facebook_image,
                                arrayList.get(position).facebook_link, arrayList.get(position).comment_detail);
                    } catch (Exception e) {
                        // A null intent or an out-of-range position ends up here, and the later
                        // updates in the block are skipped.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Lets other screens push edited recipe fields into tab two. It matches entries by recipe_id,
     * so every recipe entry with that id is updated, for example a recipe listed under two
     * categories.
     */
    public static void updateItemList(int position, String recipe_id, String recipe_name, String recipe_ingredient, String recipe_method, String calories, String total_view, String total_like, String total_share,
                                      String total_comment, String recipe_type_id, String recipe_type_name, String region_id, String region_name, int statusLove, JSONArray images, String comment_id,
                                      String user_id, String facebook_name, String facebook_image, String facebook_link, String comment_detail) {
        Log.e("updateItemList", "updateItemList Cate");
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                // Headers are skipped so that only recipe entries are compared by id.
                if (!arrayList.get(i).header) {
                    if (arrayList.get(i).recipe_id.equals(recipe_id)) {
                        arrayList.get(i).setRecipe_name(recipe_name);
                        arrayList.get(i).setRecipe_ingredient(recipe_ingredient);
                        arrayList.get(i).setRecipe_method(recipe_method);
                        arrayList.get(i).setCalories(calories);
                        arrayList.get(i).setTotal_view(total_view);
                        arrayList.get(i).setTotal_like(total_like);
                        arrayList.get(i).setTotal_share(total_share);
                        arrayList.get(i).setTotal_comment(total_comment);
                        arrayList.get(i).setRecipe_type_id(recipe_type_id);
                        arrayList.get(i).setRecipe_type_name(recipe_type_name);
                        arrayList.get(i).setRegion_id(region_id);
                        arrayList.get(i).setRegion_name(region_name);
                        arrayList.get(i).setStatusLove(statusLove);
                        arrayList.get(i).setImages(images);
                        arrayList.get(i).setLastComment(comment_id);
                        arrayList.get(i).setUser_id(user_id);
                        arrayList.get(i).setFacebook_name(facebook_name);
                        arrayList.get(i).setFacebook_image(facebook_image);
                        arrayList.get(i).setFacebook_link(facebook_link);
                        arrayList.get(i).setComment_detail(comment_detail);
                        // The adapter is notified once for each matching entry, inside the loop.
                        categoryTab2Adapter.notifyDataSetChanged();
                    }

                }
            }

        } catch (Exception e) {
            // Any exception, for example when no adapter has been built yet, is logged, and the
            // entries after it are left unchanged.
            e.printStackTrace();
        }
    }
}
