/*
 * A full-screen sticker picker dialog. On creation it reads the saved recent stickers; if any list
 * comes back, a "recent" tab is put first. The view then starts loadContentPost, which reads the
 * sticker type list from a preference cache or by a POST. onPostExecute turns that list into
 * StickerTypeInfo entries and calls setupViewPager, which builds one StickerFragment per tab.
 * Tapping preview or send runs OKListener. It hands Consts.strStickerName_comment to the
 * OnMyDialogResult callback, clears that field and dismisses.
 */
package com.velbelix.foodrecipe.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.SharedPreference;
import com.velbelix.foodrecipe.model.StickerContentInfo;
import com.velbelix.foodrecipe.model.StickerTypeInfo;
import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogStickerFragment extends DialogFragment {
    private static final String TAG = "DialogStickerFragment";
    private AppPreference appPreference;
    SharedPreference sharedPreference;
    /**
     * Set through setDialogResult. While it is null, OKListener only dismisses and leaves the
     * selected sticker name in place.
     */
    private OnMyDialogResult mDialogResult;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    ArrayList<StickerContentInfo> listRecent;
    private ArrayList<StickerTypeInfo> listdataTypeSticker;
    /**
     * True when loadFavorites returned a list, even an empty one. It decides both whether
     * onPostExecute adds the "recent" entry and how setupViewPager numbers the tabs.
     */
    private Boolean booRecent = false;
    private RelativeLayout mRLSticker;
    private ImageView imgPreviewSticker, imgSendSticker;
    private ImageView imgClose;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set, so it is done
        // here on the new dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window is stretched in onStart because it exists by then. The transparent
            // background lets the layout's own background and margins show instead of the default
            // dialog frame.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = new AppPreference(getActivity());
        sharedPreference = new SharedPreference();
        listRecent = new ArrayList<>();

        booRecent = false;
        try {
            // Only a null result turns the recent tab off. An exception thrown here leaves
            // booRecent false and listRecent as the empty list made above.
            listRecent = sharedPreference.loadFavorites(getActivity());
            if (listRecent != null) {
                booRecent = true;
            } else {
                booRecent = false;
            }
            Log.e("booRecent", "" + sharedPreference.loadFavorites(getActivity()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sticker_fragment, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        mRLSticker = view.findViewById(R.id.mRLSticker);
        imgPreviewSticker = view.findViewById(R.id.imgPreviewSticker);
        imgSendSticker = view.findViewById(R.id.imgSendSticker);
        imgClose = view.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgPreviewSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only after a sticker has put its name in the shared Consts
                // field. With the empty string, a tap does nothing and the dialog stays open.
                if (!Consts.strStickerName_comment.equals("")) {
                    new DialogStickerFragment.OKListener().onClick(imgPreviewSticker);
                }

            }
        });
        imgSendSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Consts.strStickerName_comment.equals("")) {
                    new DialogStickerFragment.OKListener().onClick(imgPreviewSticker);
                }
            }
        });
        listdataTypeSticker = new ArrayList<>();
        // The fetch, and so the whole tab setup, starts only when the layout has a pager. Its
        // results land in listdataTypeSticker, which is emptied just above.
        if (viewPager != null) {
            new loadContentPost().execute(Consts.url_feed_recipe_data);
        }

        return view;
    }

    /**
     * The parameter holds the sticker types and shadows the listRecent field. Example with recent
     * on and types A, B: the list is [recent, A, B] and the fragments get (0, true), (0, false),
     * (1, false). With recent off they get (0, false), (1, false), so the number always matches
     * the position in the fetched array.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList<StickerTypeInfo> listRecent) {
        adapter = new PagerAdapter(getChildFragmentManager(), getContext(), listRecent);

        int tabPosition = 0;
        for (int i = 0; i < listRecent.size(); i++) {

            if (booRecent) {

                // the "recent" tab is first, so the other tabs are shifted by one
                if (listRecent.get(i).icon.equals("recent")) {
                    adapter.addFragment(new StickerFragment(imgPreviewSticker, mRLSticker).newInstance(tabPosition, true));
                } else {
                    adapter.addFragment(new StickerFragment(imgPreviewSticker, mRLSticker).newInstance(i - 1, false));
                }
            } else {
                adapter.addFragment(new StickerFragment(imgPreviewSticker, mRLSticker).newInstance(i, false));
            }
        }

        viewPager.setAdapter(adapter);
        // setupWithViewPager makes one tab per adapter page, so the custom icon views can only be
        // attached after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int page_current_sticker) {
                // The static field outlives the dialog, so the next opening starts on the tab that
                // was last selected.
                Consts.page_current_sticker = page_current_sticker;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });

        if (viewPager != null) {
            viewPager.setCurrentItem(Consts.page_current_sticker);
        }
    }

    public interface OnMyDialogResult {
        void finish(String result);
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    private class OKListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (mDialogResult != null) {
                // The list is reloaded because the chosen fragment may have added the sticker.
                // With 20 or more entries, the one at index 0 is removed before the result is
                // passed on.
                listRecent = new ArrayList<>();
                listRecent = sharedPreference.loadFavorites(getActivity());
                if (listRecent != null && listRecent.size() > 19) {
                    sharedPreference.removeFavorite(getContext(), 0);
                }
                mDialogResult.finish(Consts.strStickerName_comment);
                // Cleared after delivery, so the buttons do nothing again until a new sticker is
                // chosen.
                Consts.strStickerName_comment = "";
            }
            dismiss();
        }
    }

    /**
     * Holds fragments made ahead of time, so getItem returns the same instance for a position and
     * never builds one. Tab icons are looked up in the type list by the same position, so both
     * lists must stay in step.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> myFragments = new ArrayList<>();
        private Context context;
        ArrayList<StickerTypeInfo> listdataTypeSticker;

        public PagerAdapter(FragmentManager fm, Context context, ArrayList<StickerTypeInfo> listdataTypeSticker) {
            super(fm);
            this.context = context;
            this.listdataTypeSticker = listdataTypeSticker;
        }

        public void addFragment(Fragment fragment) {
            myFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return myFragments.get(position);
        }

        @Override
        public int getCount() {
            return myFragments.size();
        }

        public View getTabView(int position) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_tab_sticker, null);

            ImageView tab_item_view = (ImageView) view.findViewById(R.id.tab_item_view);

            if (listdataTypeSticker.get(position).icon.equals("recent")) {
                tab_item_view.setImageResource(R.drawable.img_recent_select);
            } else {
                // Builds the icon path from the base URL, the type id and the icon name. For id
                // "3" and icon "smile" it loads urlSticker + "/3/smile.png".
                Glide.with(context)
                        .load(Consts.urlSticker + "/" + listdataTypeSticker.get(position).sticker_type_id + "/" + listdataTypeSticker.get(position).icon + ".png")
                        .centerCrop()
                        .into(tab_item_view);
            }
            return view;
        }
    }

    public class loadContentPost extends AsyncTask<String, Void, String> {
        /**
         * Carries the body from the background thread to onPostExecute. doInBackground's return
         * value is null and is never read.
         */
        private String response = null;
        JSONObject jsonObject;
        JSONArray jsonArray;

        @Override
        protected String doInBackground(String... params) {
            // The cache is used while the stored update tag equals
            // Consts.check_update_sticker_time. A fetch whose Status is "True" saves both the body
            // and the tag, so later openings read the cache. On IOException the cached body is
            // used, which may be null.
            if (Consts.check_update_sticker_time.equals(appPreference.getDATA_STICKER_TIME_UPDATE())) {
                this.response = appPreference.getDATA_STICKER_CHACE();
                Log.e("sticker_check", "sticker cache");
            } else {
                Log.e("sticker_check", "sticker not cache");
                try {
                    this.response = ApiCall.POST(params[0], RequestBuilder.getStickerAll("sticker", "getAll"));
                    // A body that is not JSON or has no "Status" throws JSONException here.
                    // Nothing is cached then, but response keeps the fetched body for
                    // onPostExecute.
                    if (this.response != null && new JSONObject(this.response).getString("Status").trim().equals("True")) {
                        appPreference.saveDATA_STICKER_CHACE(this.response);
                        appPreference.saveDATA_STICKER_TIME_UPDATE(Consts.check_update_sticker_time);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG + "time out ", "time out 10 SECONDS");
                    this.response = appPreference.getDATA_STICKER_CHACE();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                try {
                    if (this.response != null) {
                        // Runs on the main thread and can touch the views directly.
                        jsonObject = new JSONObject(this.response);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Status").trim().equals("True")) {
                                jsonArray = jsonObject.getJSONArray("StickerType");
                                StickerTypeInfo info;

                                // Added before the fetched types, so "recent" is at index 0, as
                                // setupViewPager and getTabView expect.
                                if (booRecent) {
                                    info = new StickerTypeInfo("", "", "recent");
                                    listdataTypeSticker.add(info);
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cc = jsonArray.getJSONObject(i);

                                    String sticker_type_id = cc.getString("sticker_type_id").trim();
                                    String sticker_type_name = cc.getString("sticker_type_name").trim();
                                    String icon = cc.getString("icon").trim();
                                    info = new StickerTypeInfo(sticker_type_id, sticker_type_name, icon);
                                    listdataTypeSticker.add(info);
                                }
                                // With recent on, the list always has at least the recent entry,
                                // so the pager is built even when the array is empty.
                                if (listdataTypeSticker.size() != 0) {
                                    setupViewPager(viewPager, listdataTypeSticker);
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

}
