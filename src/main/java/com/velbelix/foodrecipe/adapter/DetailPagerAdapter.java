/*
 * Pages through food images in a ViewPager, inflating one image view per page and loading its URL
 * with Glide. The page count is kept in mSize, apart from the list. It starts at the list size and
 * changes only through addItem and removeItem. The caller therefore changes the list and then
 * calls the matching method to keep the two in step.
 */
package com.velbelix.foodrecipe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.R;

import java.util.ArrayList;

public class DetailPagerAdapter extends PagerAdapter {
    private ArrayList<String> images;
    private Context context;
    private int mSize;

    public DetailPagerAdapter(Context context, ArrayList<String> localImages) {
        this.context = context;
        this.images = localImages;
        // The count is taken once here, so later changes to the list are not seen until addItem or
        // removeItem adjusts it.
        mSize=images.size();
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image_food, container, false);
        ImageView imgFood = (ImageView) view.findViewById(R.id.imgFood);
        imgFood.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position)).error(R.drawable.img_aroi_loading).centerCrop().crossFade().into(imgFood);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, so a removed page does not stay shown.
        return POSITION_NONE;
    }

    public void addItem() {
        // The new URL must already be in the list, since instantiateItem reads images at the new
        // last position.
        mSize++;
        notifyDataSetChanged();
    }

    public void removeItem() {
        // The count is clamped at zero, so removing from an empty pager leaves 0 rather than -1.
        mSize--;
        mSize=mSize<0?0:mSize;
        notifyDataSetChanged();
    }
}
