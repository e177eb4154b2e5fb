package com.velbelix.foodrecipe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velbelix.foodrecipe.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Shows the gastronomy HTML in a web view. Scrolling direction hides or shows the header view
 * passed in by the host.
 */
@SuppressLint("ValidFragment")
public class GastronomyFragment extends Fragment implements ObservableScrollViewCallbacks {

    private String strGastronomy = "";
    private View viewImageFoodHeader;
    private RelativeLayout mRlBanner;
    private ObservableWebView webview;

    /**
     * Used when the system recreates the fragment, for example after a rotation. The text then
     * comes back from the arguments and the header is looked up on the new screen.
     */
    public GastronomyFragment() {
    }

    @SuppressLint("ValidFragment")
    public GastronomyFragment(String strGastronomy,  View viewImageFoodHeader, RelativeLayout mRlBanner) {
        this.strGastronomy = strGastronomy;
        this.viewImageFoodHeader = viewImageFoodHeader;
        this.mRlBanner = mRlBanner;
        Bundle args = new Bundle();
        args.putString("strGastronomy", strGastronomy);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gastronomy_fragment, container, false);
        webview = view.findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);

        webview.setScrollViewCallbacks(this);
        if (viewImageFoodHeader == null) {
            strGastronomy = getArguments().getString("strGastronomy");
            viewImageFoodHeader = getActivity().findViewById(R.id.mFrameImgFoodHeader);
        }
        try {
            // A trailing "<br>" ends the content with a line break. The HTML is passed as it is,
            // in UTF-8, so "#" and "%" are shown and not read as URL escapes.
            webview.loadDataWithBaseURL(null, strGastronomy + "<br>", "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        Log.e("scrollState", scrollState + "");
        // UP hides the shared header to give the text more room, and DOWN shows it again. Any
        // other state leaves it as it is.
        if (scrollState == ScrollState.UP) {
            Log.e("scrollState Up", ScrollState.UP + "");
            viewImageFoodHeader.setVisibility(View.GONE);
        } else if (scrollState == ScrollState.DOWN) {
            Log.e("scrollState DOWN", ScrollState.DOWN + "");
            viewImageFoodHeader.setVisibility(View.VISIBLE);
        }
    }

}
