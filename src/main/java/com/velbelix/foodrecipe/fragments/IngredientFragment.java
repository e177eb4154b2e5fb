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

    /**
     * Used when the system recreates the fragment, for example after a rotation. The text then
     * comes back from the arguments and the header is looked up on the new screen.
     */
    public IngredientFragment() {
    }

    @SuppressLint("ValidFragment")
    public IngredientFragment(String strHtml,  View viewImageFoodHeader, RelativeLayout mRlBanner) {
        this.strHtml = strHtml;
        this.viewImageFoodHeader = viewImageFoodHeader;
        this.mRlBanner = mRlBanner;
        Bundle args = new Bundle();
        args.putString("strHtml", strHtml);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ingradient_fragment, container, false);
        webview = view.findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);

        webview.setScrollViewCallbacks(this);
        if (viewImageFoodHeader == null) {
            strHtml = getArguments().getString("strHtml");
            viewImageFoodHeader = getActivity().findViewById(R.id.mFrameImgFoodHeader);
        }
        try {
            // A trailing "<br>" ends the content with a line break. The HTML is passed as it is,
            // in UTF-8, so "#" and "%" are shown and not read as URL escapes.
            webview.loadDataWithBaseURL(null, strHtml + "<br>", "text/html", "UTF-8", null);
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
