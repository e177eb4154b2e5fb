/*
 * Shows one page of stickers in a four-column grid. The stickers come either from one sticker type
 * in a cached JSON string, or from the list kept by SharedPreference, which taps in this fragment
 * add to. The factory stores a position index and a recent flag in the arguments. onCreate reads
 * them and computes the cell width, and onCreateView builds the adapter over
 * listdataContentSticker and fills it from one of the two sources. Tapping a cell loads that
 * sticker into a preview image held in a static field shared by every instance, writes a tag
 * string to Consts, and saves the sticker unless its name is already saved.
 */
package com.velbelix.foodrecipe.fragments;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.adapter.StickerAdapter;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.SharedPreference;
import com.velbelix.foodrecipe.model.StickerContentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StickerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StickerFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 carries the index into the StickerType array, and this key carries the flag that
     * picks saved stickers over the cached list.
     */
    private static final String ARG_PARAM2 = "param2";

    //Declare variable
    private int mPosition;
    /**
     * Null until onCreate copies it from the arguments; true makes onCreateView show saved
     * stickers instead of starting loadContentPost.
     */
    private Boolean booRecent;

    /**
     * Backing list handed to the adapter: both loaders append to it and then call
     * notifyDataSetChanged, and clicks index into it by adapter position.
     */
    private ArrayList<StickerContentInfo> listdataContentSticker;
    /**
     * Static, so every StickerFragment shares one preview image and one preview layout; they are
     * assigned only in the two-argument constructor.
     */
    private static ImageView imgPreviewSticker;
    private static RelativeLayout mRLSticker;
    private static final String TAG = "StickerFragment";
    /**
     * Cell width in pixels, a quarter of the screen width to match the four grid columns; computed
     * in onCreate before onCreateView passes it to the adapter.
     */
    private int screenWight;
    private AppPreference appPreference;
    private StickerAdapter stickerAdapter;

    private SharedPreference sharedPreference;
    private ArrayList<StickerContentInfo> listRecent;

    public StickerFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StickerFragment.
     */
    public static StickerFragment newInstance(int param1, Boolean param2) {
        // This call can only pass on what the static views already hold, so the two-argument
        // constructor must already have run with real views.
        StickerFragment fragment = new StickerFragment(imgPreviewSticker, mRLSticker);
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ValidFragment")
    public StickerFragment(ImageView imgPreviewSticker, RelativeLayout mRLSticker) {
        // Overwrites the shared views for every instance, including fragments already on screen.
        StickerFragment.imgPreviewSticker = imgPreviewSticker;
        StickerFragment.mRLSticker = mRLSticker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPosition stays 0 and booRecent stays null.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            booRecent = getArguments().getBoolean(ARG_PARAM2);
        }
        Log.e("booRecent", booRecent + "");
        appPreference = new AppPreference(getActivity());
        sharedPreference = new SharedPreference();

        // Uses getActivity, which is available by onCreate; the width must be set before
        // onCreateView creates the adapter.
        setColumnGridView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment, container, false);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The four columns here and the divisor 4 in setColumnGridView must change together; a
        // 1080-pixel-wide screen gives 270-pixel cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(FacebookSdk.getApplicationContext(),4));

        // A new list each time the view is created, so a recreated view starts empty and is
        // refilled by the branch below.
        listdataContentSticker = new ArrayList<StickerContentInfo>();
        stickerAdapter = new StickerAdapter(getActivity(), listdataContentSticker, screenWight, new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {

                // The preview layout is only revealed here, never hidden.
                if (StickerFragment.mRLSticker.getVisibility() == View.GONE) {
                    StickerFragment.mRLSticker.setVisibility(View.VISIBLE);
                }

                // The URL is urlSticker/typeId/name.png; type "3" with name "smile" loads
                // urlSticker/3/smile.png, and Glide caches the source image on disk.
                Glide.with(getActivity()).load(Consts.urlSticker + "/" +
                        listdataContentSticker.get(position).sticker_type_id + "/" +
                        listdataContentSticker.get(position).sticker_name + ".png").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(StickerFragment.imgPreviewSticker);

                //สำหรับผูกข้อมูลกับ comment
                Consts.strStickerName_comment = "STICKER|" + listdataContentSticker.get(position).sticker_type_id + "|"
                           + listdataContentSticker.get(position).sticker_name;

                // Matches by sticker_name only, so the same name under another type counts as
                // already saved and is not added again.
                boolean isFavorite = checkFavoriteItem(listdataContentSticker.get(position).sticker_name);

                if (!isFavorite){
                    sharedPreference.addFavorite(getContext(), listdataContentSticker.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(stickerAdapter);

        // setDataStickerRecent fills the list synchronously. loadContentPost runs on the shared
        // thread pool, so several pages can load in parallel rather than queue on the serial
        // default executor.
        if (booRecent){
            setDataStickerRecent();
        } else {
            new loadContentPost().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return view;
    }

    public void setColumnGridView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division drops the remainder, so 1081 / 4 = 270.
        screenWight = metrics.widthPixels / 4;
    }

    public void setDataStickerRecent(){
        try {
            listRecent = new ArrayList<StickerContentInfo>();
            // Replaces the empty list made just above; if loadFavorites returns null, size()
            // throws and the catch below leaves the grid empty.
            listRecent = sharedPreference.loadFavorites(getActivity());

            for (int i = 0; i < listRecent.size(); i++) {
                // Each saved entry is rebuilt from its four fields before being appended.
                StickerContentInfo info = new StickerContentInfo(listRecent.get(i).sticker_type_id,
                        listRecent.get(i).sticker_type_name,
                        listRecent.get(i).icon,
                        listRecent.get(i).sticker_name);
                listdataContentSticker.add(info);
            }
            // most recently used first
            Collections.reverse(listdataContentSticker);

            stickerAdapter.notifyDataSetChanged();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the saved list on every call and scans it in order; returns false when that list is
     * null or holds no matching name.
     */
    public boolean checkFavoriteItem(String stickerName) {
        boolean found = false;
        List<StickerContentInfo> favorites = sharedPreference.loadFavorites(this.getContext());
        if (favorites != null) {
            for (StickerContentInfo sticker : favorites) {
                if (sticker.getSticker_name().equals(stickerName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    /**
     * doInBackground reads the cached sticker JSON off the UI thread, and onPostExecute parses it
     * on the UI thread, where changing the adapter's list is allowed.
     */
    public class loadContentPost extends AsyncTask<String, Void, String> {
        /**
         * Written by doInBackground and read by onPostExecute; doInBackground returns null, so the
         * data travels through this field.
         */
        private String response = null;
        JSONArray jsonArray;
        JSONObject jsonObject;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception here leaves response null, and onPostExecute then only logs.
                response = appPreference.getDATA_STICKER_CHACE();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // Expects {"Status":"True","StickerType":[{sticker_type_id,
                        // sticker_type_name, icon, Sticker:[{sticker_name}, ...]}, ...]}; the
                        // status match is case-sensitive after trimming.
                        if (jsonObject.getString("Status").trim().equals("True")) {
                            jsonArray = jsonObject.getJSONArray("StickerType");
                            // mPosition picks one sticker type; an index past the array's end
                            // throws JSONException, which is caught below, and nothing is added.
                            jsonObject = jsonArray.getJSONObject(mPosition);

                            String sticker_type_id = jsonObject.getString("sticker_type_id").trim();
                            String sticker_type_name = jsonObject.getString("sticker_type_name").trim();
                            String icon = jsonObject.getString("icon").trim();

                            JSONArray stickerArray = jsonObject.getJSONArray("Sticker");
                            for (int i = 0; i < stickerArray.length(); i++) {
                                JSONObject json = stickerArray.getJSONObject(i);

                                String sticker_name = json.getString("sticker_name").trim();

                                // Every sticker on the page shares the type's id, name and icon;
                                // only sticker_name differs.
                                StickerContentInfo info = new StickerContentInfo(sticker_type_id, sticker_type_name, icon, sticker_name);
                                listdataContentSticker.add(info);
                            }

                            stickerAdapter.notifyDataSetChanged();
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
            }
            super.onPostExecute(s);
        }
    }
}
