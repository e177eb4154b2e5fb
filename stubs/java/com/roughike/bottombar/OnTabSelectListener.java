// Stand-in for BottomBar's OnTabSelectListener: hears the id of a newly selected tab.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
