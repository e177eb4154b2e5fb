// Stand-in for the BottomBar library's BottomBar: one tappable tab (icon + title) per <tab id icon title/> of the XML
// resource named by the layout attribute bb_tabXmlResource; the first tab starts selected. Each tab view has the tab's id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class BottomBar extends LinearLayout {
    private int selectedTabId;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    /**
     * Only bb_tabXmlResource is read; the real BottomBar also applies attributes such as
     * bb_activeTabColor and bb_inActiveTabAlpha, which are ignored here.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int attr = getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        if (attr == 0) return;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int xmlRes = a.getResourceId(0, 0);
        a.recycle();
        if (xmlRes != 0) addTabs(xmlRes);
    }

    private void addTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    // Only id, icon and title are read; per-tab attributes the real library
                    // supports, such as activeColor and inActiveColor, are ignored here.
                    int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                    addTab(parser.getAttributeResourceValue(null, "id", 0),
                            parser.getAttributeResourceValue(null, "icon", 0),
                            titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(final int tabId, int iconRes, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setId(tabId);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        tab.setText(title);
        // Text colour is fixed black here, whereas the real bar colours tabs from its attributes.
        tab.setTextColor(Color.BLACK);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabId == selectedTabId) {
                    if (onTabReselectListener != null) onTabReselectListener.onTabReSelected(tabId);
                } else {
                    select(tabId);
                    if (onTabSelectListener != null) onTabSelectListener.onTabSelected(tabId);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (getChildCount() == 1) select(tabId);
        else tab.setAlpha(0.6f);
    }

    private void select(int tabId) {
        selectedTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setAlpha(tab.getId() == tabId ? 1f : 0.6f);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getChildCount() > 0) listener.onTabSelected(selectedTabId);
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
