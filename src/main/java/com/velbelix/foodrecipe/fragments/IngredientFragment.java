package com.velbelix.foodrecipe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velbelix.foodrecipe.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Same behaviour as GastronomyFragment, but for the ingredient HTML. Header visibility follows the
 * scroll direction.
 */
@SuppressLint("ValidFragment")
public class IngredientFragment extends Fragment implements ObservableScrollViewCallbacks {

    private String strHtml = "";
    private View viewImageFoodHeader;
    private RelativeLayout mRlBanner;
    private ObservableWebView webview;

    @SuppressLint("ValidFragment")
    public IngredientFragment(String strHtml,  View viewImageFoodHeader, RelativeLayout mRlBanner) {
        this.strHtml = strHtml;
        this.viewImageFoodHeader = viewImageFoodHeader;
        this.mRlBanner = mRlBanner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ingradient_fragment, container, false);
        webview = view.findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);

        webview.setScrollViewCallbacks(this);
        try {
            // A trailing "<br>" ends the content with a line break. The MIME type declares UTF-8
            // HTML.
            webview.loadData(strHtml + "<br>", "text/html; charset=UTF-8", null);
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
        // UP hides the shared header and DOWN shows it. Any other state leaves its visibility
        // unchanged.
        if (scrollState == ScrollState.UP) {
            viewImageFoodHeader.setVisibility(View.GONE);
        } else if (scrollState == ScrollState.DOWN) {
            viewImageFoodHeader.setVisibility(View.VISIBLE);
        }
    }

}
