/*
 * Shows recipe categories in a RecyclerView, one row per CategoryInfo with its name and an image
 * loaded by Glide. onCreateViewHolder inflates a row, and the ViewHolder looks up its views once.
 * onBindViewHolder fills those views from listdata at the given position and routes a tap on the
 * whole row to the OnItemClickListener given to the constructor. The list is kept by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.velbelix.foodrecipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>  {
    /**
     * Backing list shared with the caller; getItemCount and every bind read it directly.
     */
    private ArrayList<CategoryInfo> listdata;
    public OnItemClickListener mOnItemClickListener;
    int screenWight;
    private Context context;

    public CategoryAdapter(Context context,ArrayList<CategoryInfo> listdata,int screenWight,OnItemClickListener mOnItemClickListener) {
        this.listdata = listdata;
        this.context=context;
        this.screenWight=screenWight;
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        holder.TvName.setText(listdata.get(position).recipe_type_name);
        // The loading drawable shows while the image is fetched and again if the load fails, so a
        // row with a bad URL still shows a picture.
        Glide.with(context).load(listdata.get(position).recipe_type_image).centerCrop().placeholder(R.drawable.img_aroi_loading).error(R.drawable.img_aroi_loading).crossFade().into(holder.mImage);

        // The listener is set on every bind, replacing the one left on a recycled row, so the
        // callback gets this row's current index into listdata.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder   {
        public ImageView mImage;
        public LinearLayout Li;
        public View container;
        public TextView TvName;
        /**
         * Receives the inflated root view and keeps it as container, whose taps onBindViewHolder
         * reports.
         */
        public ViewHolder(View container) {
            super(container);
            this.container = container;
            mImage = (ImageView)container.findViewById(R.id.mImage);
            TvName=(TextView)container.findViewById(R.id.TvName);
        }

    }
    /**
     * Callback for a tap on a category row; postion is the adapter position captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

}
