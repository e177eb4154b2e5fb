/*
 * Shows the comments of one recipe in a paged, pull-to-refresh list and lets a signed-in user post
 * a typed comment or a sticker. Each fetch runs loadContentPost in the background with the recipe
 * id and the current pageNumber. Its result either replaces or extends the shared listdata that
 * CommemtAdapter renders. Posting goes through sendComment, which on success raises the count
 * shown in the host's tvComment, clears the input and reloads page one. The header, count label
 * and banner views belong to the host activity and are hidden or shown as the user scrolls or
 * types.
 */
package com.velbelix.foodrecipe.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.velbelix.foodrecipe.LoginActivity;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.adapter.CommemtAdapter;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.listener.ListenerEditText;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.CommentInfo;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class has a constructor that takes arguments besides
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class CommentFragment extends Fragment implements ObservableScrollViewCallbacks {
    /**
     * Recipe whose comments are fetched and posted to. It is restored from the arguments when the
     * system recreates the fragment.
     */
    private String strRecipe_id = "";
    private static final String TAG = "CommentFragment";
    private ObservableRecyclerView mRecyclerView;
    private CommemtAdapter commemtAdapter;
    private ArrayList<CommentInfo> listdata;
    /**
     * One-based page sent by loadContentPost. Initial load, refresh and a successful post set it
     * to 1, load-more raises it, and a load-more that gets no response lowers it again.
     */
    int pageNumber = 1;
    View view = null;
    private AppPreference appPreference;
    /**
     * Parses the server's creationdate in the default locale. The two formats below render the
     * parsed value with English month names as a date part and a time part.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DateFormat new_format = new SimpleDateFormat("dd MMM yyyy",
            Locale.ENGLISH);
    DateFormat new_format_time = new SimpleDateFormat("HH:mm",
            Locale.ENGLISH);

    /**
     * True while a refresh or load-more fetch is pending, so a second one is not started. It is
     * cleared in the finally block of loadContentPost.onPostExecute.
     */
    public Boolean booCheckLoademode = false;
    /**
     * Request code for LoginActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1185;
    /**
     * The header, banner and count label live in the host activity, not in this fragment's layout.
     */
    View viewImageFoodHeader;
    private RelativeLayout mRlBanner;
    TextView tvComment;
    /**
     * Comment count shown in tvComment; each successful post increments it in place.
     */
    int intTotalComment;

    /**
     * Used when the system recreates the fragment, for example after a rotation. The recipe and
     * count then come back from the arguments and the views are looked up on the new screen.
     */
    public CommentFragment() {
    }

    /**
     * Keeps the host views for immediate use but copies only the recipe id and count into the
     * arguments, since views cannot go in a Bundle. The empty constructor path depends on those
     * two arguments.
     */
    public CommentFragment(String strRecipe_id, View viewImageFoodHeader, TextView tvComment, int intTotalComment, RelativeLayout mRlBanner) {
        this.strRecipe_id = strRecipe_id;
        this.viewImageFoodHeader = viewImageFoodHeader;
        this.tvComment = tvComment;
        this.intTotalComment = intTotalComment;
        this.mRlBanner = mRlBanner;
        Bundle args = new Bundle();
        args.putString("strRecipe_id", strRecipe_id);
        args.putInt("intTotalComment", intTotalComment);
        setArguments(args);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNocomment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the list, wires the refresh, load-more, input, sticker and send handlers, and
     * starts the first page load before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Utils.hideKeyboard(getActivity());
        view = inflater.inflate(R.layout.comment_fragment, container, false);
        appPreference = new AppPreference(getActivity());
        pageNumber = 1;
        // A null banner means the fragment was built through the empty constructor. The arguments
        // and the activity's views with these ids must then exist, or later calls on them fail.
        if (mRlBanner == null) {
            strRecipe_id = getArguments().getString("strRecipe_id");
            intTotalComment = getArguments().getInt("intTotalComment");
            viewImageFoodHeader = getActivity().findViewById(R.id.mFrameImgFoodHeader);
            tvComment = getActivity().findViewById(R.id.tvComment);
            mRlBanner = getActivity().findViewById(R.id.mRlBanner);
        }

        listdata = new ArrayList<>();
        tvNocomment = (TextView) view.findViewById(R.id.tvNocomment);
        // The banner stays hidden while the comment list is shown.
        mRlBanner.setVisibility(View.GONE);
        mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setScrollViewCallbacks(this);

        //Loader
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // The refresh waits one second before fetching. If a fetch is already pending the gesture
        // does nothing, and the spinner is stopped only when that pending task's onPostExecute
        // runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                }, 1000);
            }
        });

        // Connectivity only decides which view and text are shown. The first load below runs
        // either way, and its null-response branch replaces this text when the list is empty.
        if (Utils.isConnected(getActivity())) {
            tvNocomment.setVisibility(View.GONE);
            tvNocomment.setText(getActivity().getString(R.string.no_comment));
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvNocomment.setVisibility(View.VISIBLE);
            tvNocomment.setText(getActivity().getString(R.string.text_no_net));
            mRecyclerView.setVisibility(View.GONE);
        }
        // The adapter is given the same listdata instance, so every add or remove on listdata must
        // be followed by a matching notify call.
        commemtAdapter = new CommemtAdapter(getActivity(), listdata, mRecyclerView);
        mRecyclerView.setAdapter(commemtAdapter);
        // The first fetch passes "false" so onPostExecute clears the list before adding page one.
        new loadContentPost().execute(Consts.url_feed_recipe_data, "false");
        // The flag stays false during the first load. Only the refresh and load-more handlers set
        // it.
        booCheckLoademode = false;
        // load more  on adapter
        commemtAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more starts only when no fetch is pending and more than 20 rows are shown.
                // Example: with 21 rows, pageNumber goes from 1 to 2, a progress row makes 22, and
                // the "true" fetch starts 500 ms later.
                if (!booCheckLoademode && listdata.size() > 0) {
                    if (listdata.size() > 20) {
                        pageNumber = pageNumber + 1;
                        // The trailing true flag marks the progress row. onPostExecute later
                        // removes the last row to take it away.
                        listdata.add(new CommentInfo("", "", "", "", "", true)); //add progress placeholder item
                        booCheckLoademode = true;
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

        // The input starts unfocusable so a tap cannot open the keyboard before login is checked.
        // A tap either launches LoginActivity or makes the field focusable.
        myEditText = (ListenerEditText) view.findViewById(R.id.editText);
        myEditText.setFocusable(false);
        myEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // if not logged in, request login
                if (AccessToken.getCurrentAccessToken() == null) {
                    Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                    // Starting from the fragment routes the result back to this fragment's
                    // onActivityResult.
                    startActivityForResult(myIntent, REQUEST_LOGIN);
                } else {
                    setEditTextFocus(true);
                    viewImageFoodHeader.setVisibility(View.GONE);
                }
            }
        });
        myEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The send icon switches between two drawables depending on whether the field is
            // exactly empty.
            @Override
            public void afterTextChanged(Editable s) {

                if (myEditText.getText().toString().equals("")) {
                    imgSendMsn.setImageResource(R.drawable.img_send_active);
                } else {
                    imgSendMsn.setImageResource(R.drawable.btn_send);
                }

            }
        });

        // Gaining focus hides the header and forces the keyboard open, and losing focus reverses
        // both. getContext is used, so this only works while the fragment is attached.
        myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewImageFoodHeader.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(myEditText, InputMethodManager.SHOW_FORCED);
                } else {
                    viewImageFoodHeader.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
                }
            }
        });
        // Back closes the keyboard without a focus change, so the header is restored here instead.
        myEditText.setKeyImeChangeListener(new ListenerEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    viewImageFoodHeader.setVisibility(View.VISIBLE);
                }

            }
        });

        //imgSticker
        imgSticker = (ImageView) view.findViewById(R.id.imgSticker);
        // Checks connectivity, then login, then opens the sticker dialog. A non-empty result
        // string is posted through sendComment, the same path as typed text, and an empty result
        // sends nothing.
        imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(getActivity());
                if (!Utils.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.text_no_net), Toast.LENGTH_SHORT).show();
                } else {
                    // if not logged in, request login
                    if (AccessToken.getCurrentAccessToken() == null) {
                        Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(myIntent, REQUEST_LOGIN);
                    } else {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        DialogStickerFragment imageDialog = new DialogStickerFragment();
                        imageDialog.show(fm, "Select Sticker");
                        imageDialog.setDialogResult(new DialogStickerFragment.OnMyDialogResult() {
                            public void finish(String result) {
                                // Scrolls back to the first row before the post and the reload
                                // that follows it.
                                mRecyclerView.smoothScrollToPosition(0);
                                if (!result.equals("")) {
                                    new sendComment().execute(Consts.url_feed_recipe_data, result);
                                }
                            }
                        });
                    }
                }
            }
        });

        //imgSendMsn
        imgSendMsn = (ImageView) view.findViewById(R.id.imgSendMsn);
        // Same connectivity and login checks as the sticker button. Only text that is not exactly
        // empty is sent; otherwise a toast is shown.
        imgSendMsn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.hideKeyboard(getActivity());
                if (!Utils.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.text_no_net), Toast.LENGTH_SHORT).show();
                } else {
                    // if not logged in, request login
                    if (AccessToken.getCurrentAccessToken() == null) {
                        Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(myIntent, REQUEST_LOGIN);
                    } else {
                        if (!myEditText.getText().toString().equals("")) {
                            mRecyclerView.smoothScrollToPosition(0);
                            new sendComment().execute(Consts.url_feed_recipe_data, myEditText.getText().toString());
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.null_string_editext), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        return view;
    }

    private ImageView imgSticker;

    private ListenerEditText myEditText;

    private ImageView imgSendMsn;

    /**
     * Cursor visibility and both focusable flags change together. Passing false does not clear
     * focus the field already has.
     */
    public void setEditTextFocus(boolean isFocused) {
        myEditText.setCursorVisible(isFocused);
        myEditText.setFocusable(isFocused);
        myEditText.setFocusableInTouchMode(isFocused);
        if (isFocused) {
            myEditText.requestFocus();
        }
    }

    /**
     * UP hides the header and DOWN shows it. Any other state leaves it as it is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            viewImageFoodHeader.setVisibility(View.GONE);
        }

        if (scrollState == ScrollState.DOWN) {
            viewImageFoodHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Fetches one page of comments. The first parameter is the URL and the second is "true" for
     * load-more (append) or "false" (replace). The background step stores the reply in a field
     * that onPostExecute reads on the UI thread; the returned value is always null.
     */
    public class loadContentPost extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;
        String loadmore = "";

        @Override
        protected String doInBackground(String... strings) {
            loadmore = strings[1];
            try {
                // pageNumber and strRecipe_id are read when the background step runs, not when
                // execute was called.
                response = ApiCall.POST(strings[0], RequestBuilder.getCommentByID("comment", "getByRecipeID", strRecipe_id, pageNumber));
                Log.e(TAG + "response", response);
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
                    jsonObject = new JSONObject(response);
                    if (!(jsonObject == null)) {
                        // Only a Status of exactly "True" after trimming counts as success. Any
                        // other value takes the else branch.
                        if (jsonObject.getString("Status").trim().equals("True")) {

                            // A non-load-more fetch replaces the list; load-more appends to it.
                            if (!loadmore.equals("true")) {
                                listdata.clear();
                            }
                            // Drops the progress row before appending. Example: 21 comments plus
                            // the progress row make 22, index 21 is removed, and removal at
                            // position 21 is notified.
                            if (pageNumber > 1) {
                                if (listdata.size() > 20) {
                                    listdata.remove(listdata.size() - 1);
                                    commemtAdapter.notifyItemRemoved(listdata.size());
                                }
                            }
                            // A missing Datarow array or a missing field in a row throws
                            // JSONException. That skips the remaining rows and lands in the catch,
                            // while the finally still clears the flag.
                            jsonArray = jsonObject.getJSONArray("Datarow");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // required fields; a missing one aborts parsing
                                jsonObject.getString("comment_id").trim();
                                jsonObject.getString("recipe_id").trim();
                                jsonObject.getString("recipe_name").trim();
                                jsonObject.getString("user_id").trim();

                                String str_facebook_name = jsonObject.getString("facebook_name").trim();
                                String str_facebook_image = jsonObject.getString("facebook_image").trim();
                                jsonObject.getString("facebook_link").trim();

                                String str_comment_detail = jsonObject.getString("comment_detail").trim();
                                String str_creationdate = jsonObject.getString("creationdate").trim();


                                // If the timestamp cannot be parsed, the raw string is shown as
                                // the date and the time part stays empty.
                                String final_dateCreate = str_creationdate;
                                String final_dateTime = "";
                                try {
                                    Date oneway = format.parse(str_creationdate);
                                    final_dateCreate = new_format.format(oneway);
                                    final_dateTime = new_format_time.format(oneway);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Today's date is formatted with the same pattern, so any comment
                                // from the current calendar day shows "Today" in place of its
                                // date. Its time part is kept.
                                String currentDateandTime = new_format
                                        .format(new Date());
                                Log.e("creationdate", final_dateCreate);
                                Log.e("currentDateandTime", currentDateandTime);
                                if (final_dateCreate.equals(currentDateandTime)) {
                                    final_dateCreate = "Today";
                                }


                                // The first row of each successful page, later pages included, is
                                // copied into static Consts fields that other code can read.
                                if (i == 0) {
                                    Consts.strData_comment_Facebook_image = str_facebook_image;
                                    Consts.strData_comment_Facebook_name = str_facebook_name;
                                    Consts.strData_comment_Facebook_msn = str_comment_detail;
                                }

                                CommentInfo getDataAdapter = new CommentInfo(str_facebook_name, str_facebook_image, final_dateCreate, final_dateTime, str_comment_detail, false);

                                listdata.add(getDataAdapter);
                            }
                            tvNocomment.setVisibility(View.GONE);
                            commemtAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            commemtAdapter.setLoaded();

                        } else {
                            // A non-True status shows the empty text only when nothing is listed.
                            if (listdata.size() == 0) {
                                tvNocomment.setVisibility(View.VISIBLE);
                            } else {
                                tvNocomment.setVisibility(View.GONE);
                            }

                            // On a load-more with a non-True status, the last row is removed when
                            // more than 20 rows exist. pageNumber keeps its raised value.
                            if (loadmore.equals("true") && listdata.size() > 20) {
                                listdata.remove(listdata.size() - 1);
                                commemtAdapter.notifyItemRemoved(listdata.size());
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            commemtAdapter.setLoaded();
                        }
                    }
                } else {
                    // The server-error text replaces the current message only when the list is
                    // empty.
                    if (listdata.size() == 0) {
                        tvNocomment.setVisibility(View.VISIBLE);
                        tvNocomment.setText(getString(R.string.nodata_cennect_to_sever));
                    }
                    Consts.myLog(TAG + "response", "null");
                    swipeRefreshLayout.setRefreshing(false);
                    commemtAdapter.setLoaded();
                    // A failed load-more drops its progress row and asks for the same page next
                    // time.
                    if (loadmore.equals("true")) {
                        // Example: a failed page-2 load sets pageNumber back to 1 and removes the
                        // progress row, so the next scroll asks for page 2 again.
                        pageNumber--;
                        listdata.remove(listdata.size() - 1);
                        commemtAdapter.notifyItemRemoved(listdata.size());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clears the in-flight flag so refresh and load-more can start again. It is
                // reached after any response, also one that could not be read.
                booCheckLoademode = false;
            }
            super.onPostExecute(s);
        }
    }

    /**
     * After a successful login, MoreFragment and LovedFragment update their login-dependent views
     * through static calls. Errors while reading the extras are caught so those updates still run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Comment", "onActivityResult called requestCode " + requestCode + " resultCode " + resultCode);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle mBundle = data.getExtras();
                    mBundle.getInt("user_id");
                    mBundle.getInt("fackbook_id");
                    mBundle.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MoreFragment.setImageUserMore(getActivity());
                LovedFragment.setViewCheckLogin(getActivity());
            }
        }
    }

    /**
     * Posts one comment. The first parameter is the URL and the second is the typed text or the
     * sticker result. The send button is disabled from onPreExecute until the finally in
     * onPostExecute.
     */
    public class sendComment extends AsyncTask<String, Void, String> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        private String response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imgSendMsn.setClickable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The text is URL-encoded as UTF-8 before it goes into the request; for example, a
                // space becomes "+".
                String urlEncode = URLEncoder
                        .encode(strings[1], "UTF-8").toString();
                // The poster is the user id stored in AppPreference, not the Facebook token.
                response = ApiCall.POST(strings[0], RequestBuilder.sendComment("comment", "add_comment", strRecipe_id, appPreference.getID_USER(), urlEncode));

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
                    jsonObject = new JSONObject(response);
                    if (!(jsonObject == null)) {
                        if (jsonObject.getString("Status").trim().equals("True")) {
                            // cập nhật tổng số lượng comment trên recipe , load bình luận mới
                            try {
                                // The pre-increment updates the field itself, so counts add up
                                // across posts. Example: 4 becomes 5 in both the text and the
                                // string tag. The catch keeps the reset and reload running if the
                                // label fails.
                                int intTotalCommentUpdate = ++intTotalComment;
                                tvComment.setText(String.valueOf(intTotalCommentUpdate));
                                tvComment.setTag(String.valueOf(intTotalCommentUpdate));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // reset edittext
                            myEditText.setText("");
                            //load
                            pageNumber = 1;
                            // Reloads page one with "false" so the list is replaced and shows the
                            // new comment.
                            new loadContentPost().execute(Consts.url_feed_recipe_data, "false");


                        }
                    }
                } else {
                    // With no response or a non-True status, the text stays in the field and the
                    // list is not reloaded.
                    Consts.myLog(TAG + "response", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every outcome, so the send button is always clickable again.
                imgSendMsn.setClickable(true);
            }
            super.onPostExecute(s);
        }
    }
}
