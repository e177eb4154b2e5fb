/*
 * Adapter for a sticker grid. It keeps the list it is given, inflates each cell as a square of the
 * given pixel size, loads each sticker's PNG with Glide and reports taps through
 * OnItemClickListener. The list is stored by reference and read on every bind and count. Changes
 * made to it elsewhere show once the adapter is notified.
 */
package com.velbelix.foodrecipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.model.StickerContentInfo;

import java.util.ArrayList;

/**
 * Binds each StickerContentInfo to a square item_sticker cell, screenWight pixels on a side, and
 * forwards taps to the listener given at construction, by adapter position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private ArrayList<StickerContentInfo> listdata;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Side length in pixels for every cell, used for both width and height.
     */
    int screenWight;
    private Context context;

    public StickerAdapter(Context context, ArrayList<StickerContentInfo> listdata, int screenWight, OnItemClickListener mOnItemClickListener) {
        this.listdata = listdata;
        this.context = context;
        this.screenWight = screenWight;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        // Set on the inflated layout params before the holder is made, so every cell is the same
        // square whatever size item_sticker declares.
        view.getLayoutParams().width = screenWight;
        view.getLayoutParams().height = screenWight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same address as the preview in StickerFragment: urlSticker/typeId/name.png
        Glide.with(context).load(Consts.urlSticker + "/" + listdata.get(position).sticker_type_id + "/"
                + listdata.get(position).sticker_name + ".png").fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imgSticker);

        // A new listener is set on each bind. It captures the position of this bind and passes it,
        // with the tapped view, to the callback given at construction.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per list entry; an empty list shows no cells.
        return listdata.size();
    }

    /**
     * Holds the cell's root view, which receives taps, and the image view inside it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgSticker;
        public View container;

        public ViewHolder(View container) {
            super(container);
            this.container = container;
            imgSticker = (ImageView) container.findViewById(R.id.imgSticker);
        }
    }

    /**
     * Implemented by the screen that owns the grid; postion is the adapter index into the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
