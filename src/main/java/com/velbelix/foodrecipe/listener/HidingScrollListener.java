/*
 * Callback with two argument-less methods, onHide and onShow, for implementers.
 */
package com.velbelix.foodrecipe.listener;

public interface HidingScrollListener {
    public void onHide();
    public void onShow();
}
