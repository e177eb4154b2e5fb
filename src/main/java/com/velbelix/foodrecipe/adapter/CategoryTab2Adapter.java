/*
 * Shows a sectioned recipe list in which each Item is either a section header or a recipe tile,
 * chosen by its header flag. getItemViewType maps the flag to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. A header gets a menu label plus the
 * category name and an "all" link. A tile gets the recipe name and the first image. Taps on tiles
 * go to OnItemClickListener and taps on a header's all link go to OnHeaderItemClickListener, each
 * with the bound position. Tiles are made squares of screenWight pixels when their holder is
 * created.
 */
package com.velbelix.foodrecipe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.Item;

import java.util.ArrayList;

import org.json.JSONException;

public class CategoryTab2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes; getItemViewType returns only header or item, and onCreateViewHolder
     * inflates a layout for exactly those two.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private final int VIEW_TYPE_BANNER=3;
    private int visibleThreshold =2;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private static final String TAG = "CategoryTab2Adapter";
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private HidingScrollListener mHidingScrollListener;
    Activity context;
    ArrayList<Item> listData;
    private AppPreference appPreference;
    /**
     * Side length in pixels for each tile's container, so a value of 300 gives 300 by 300 tiles.
     */
    public int screenWight;
    public OnItemClickListener mOnItemClickListener;
    public OnHeaderItemClickListener mOnHeaderItemClickListener;




    public CategoryTab2Adapter(Activity context, ArrayList<Item> listData,RecyclerView recyclerView,int screenWight,final OnItemClickListener mOnItemClickListener,OnHeaderItemClickListener mOnHeaderItemClickListener) {

        this.context = context;
        this.listData = listData;
        this.screenWight=screenWight;
        this.mOnItemClickListener = mOnItemClickListener;
        this.mOnHeaderItemClickListener=mOnHeaderItemClickListener;
        appPreference= new AppPreference(context);
    }
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
    public void setHidingScrollListener(HidingScrollListener mHidingScrollListener){
        this.mHidingScrollListener=mHidingScrollListener;
    }

    /**
     * Decided only by Item.header, so a list shaped [header, item, item, header, item] yields view
     * types 0, 1, 1, 0, 1.
     */
    @Override
    public int getItemViewType(int position) {

        if(listData.get(position).header){
            return VIEW_TYPE_HEADER;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false);
            return new UserViewHolder(view);
        }else if(viewType==VIEW_TYPE_HEADER){
            view = LayoutInflater.from(context).inflate(R.layout.layout_section, parent, false);
            return new ViewHeaderHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tiles from this adapter always pass false as the third argument; the
                    // position is the tile's index in listData, headers included.
                    mOnItemClickListener.onItemClick(view, position,false);
                }
            });

            userViewHolder.itemTextView.setText(listData.get(position).getRecipe_name());
            try {
                // Uses the first entry of the images JSON array. On JSONException, such as an
                // empty array, the placeholder is shown instead.
                Glide.with(context).load(listData.get(position).images.getString(0)).placeholder(R.drawable.img_aroi_loading_square).error(R.drawable.img_aroi_loading_square).centerCrop().crossFade().into(userViewHolder.imageView);

            } catch (JSONException e) {
                e.printStackTrace();
                Glide.clear(userViewHolder.imageView);
                userViewHolder.imageView.setImageResource(R.drawable.img_aroi_loading_square);
            }
        }  else if(holder instanceof ViewHeaderHolder){

            ViewHeaderHolder viewHeaderHolder=(ViewHeaderHolder)holder;
            // The label is the R.string.text_menu text joined directly to recipe_type_name with no
            // separator. It is underlined by OR-ing the underline flag into the existing paint
            // flags, so the other flags stay set.
            viewHeaderHolder.sectionTextView.setText(context.getResources().getString(R.string.text_menu)+listData.get(position).recipe_type_name);
            viewHeaderHolder.sectionTextView.setPaintFlags(viewHeaderHolder.sectionTextView.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

            viewHeaderHolder.sectionTextAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position sent is the header's own index in listData, not the index of
                    // any tile below it.
                    mOnHeaderItemClickListener.onAllClick(view,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return listData == null ? 0 : listData.size();
    }

    public void setLoaded() {
        isLoading = false;
    }

    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView sectionTextView;
        TextView sectionTextAll;

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            sectionTextAll=(TextView)itemView.findViewById(R.id.tvAll);
            sectionTextView=(TextView)itemView.findViewById(R.id.text_section);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTextView;
        public ImageView imageView;
        public View container;
        public LinearLayout Li;
        /**
         * Square layout params go on the LiItem container rather than the image, and CENTER_CROP
         * makes the image fill that square by trimming its longer side. screenWight is read from
         * the outer adapter here, so the size is set once per holder, not on each bind.
         */
        public UserViewHolder(View container) {
            super(container);
            this.container = container;
            Li=(LinearLayout)container.findViewById(R.id.LiItem);
            LinearLayout.LayoutParams LiImage = new LinearLayout.LayoutParams(screenWight, screenWight);
             imageView = (ImageView) container.findViewById(R.id.imageView);
             itemTextView = (TextView) container.findViewById(R.id.text_item);
            Li.setLayoutParams(LiImage);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Callback for the "all" link on a section header; position is the header row's index in
     * listData.
     */
    public interface OnHeaderItemClickListener{
        void onAllClick(View view,int position);
    }
    public interface OnItemClickListener {
        /**
         * isCommentLastest is passed through to the receiver unchanged; this adapter always sends
         * false.
         */
        void onItemClick(View view, int postion,Boolean isCommentLastest);
    }
}
