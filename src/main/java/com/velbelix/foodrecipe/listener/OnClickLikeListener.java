/*
 * Callback receiving the clicked View and its position.
 */
package com.velbelix.foodrecipe.listener;

import android.view.View;

public interface OnClickLikeListener {
    public void onItemClickLike(View view, int position);
}
