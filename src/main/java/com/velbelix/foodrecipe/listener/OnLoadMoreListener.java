/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.velbelix.foodrecipe.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
