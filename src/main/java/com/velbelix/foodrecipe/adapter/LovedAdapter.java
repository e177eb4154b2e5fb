/*
 * Binds a list of LovedInfo entries to a RecyclerView: a header row at position 0, feed rows, and
 * loading rows for null entries. The constructor attaches a scroll listener to the view's
 * LinearLayoutManager. Near the end of the list it asks OnLoadMoreListener for more data, and it
 * tells HidingScrollListener when to hide or show controls. isLoading is shared between that
 * listener and setLoaded: once a load is requested, no further request fires until the owner calls
 * setLoaded. Tapping a row opens DetailFoodActivity with the row's data, and tapping the like
 * count toggles the row's love state in place.
 */
package com.velbelix.foodrecipe.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.DetailFoodActivity;
import com.velbelix.foodrecipe.DialogLovedFragment;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.LovedInfo;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;

public class LovedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the header
     * code belongs to position 0 alone.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    Activity context;
    /**
     * Holds the caller's list reference, so changes the caller makes show up on the next notify. A
     * null element marks a loading row, and the element at position 0 is counted but shown as the
     * header.
     */
    ArrayList<LovedInfo> listData;
    private HidingScrollListener mHidingScrollListener;

    /**
     * Load more fires once the last visible position is within this many rows of the end of the
     * list.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called, which blocks repeat
     * requests while a page is on its way.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * controlsVisible records what HidingScrollListener was last told, so onShow and onHide each
     * fire only on a change. scrolledDistance adds up dy in the current direction of travel and is
     * reset to 0 when controls hide.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public LovedAdapter(Activity context, ArrayList<LovedInfo> listData, RecyclerView view) {
        this.context = context;
        this.listData = listData;

        // Scroll tracking is wired only for a LinearLayoutManager, because it relies on its first
        // and last visible position queries. With any other layout manager, neither listener is
        // ever called.
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and last visible position 18, 20 <= 18 + 2, so a load
                    // is requested. isLoading is set even when no listener is registered, so a
                    // listener added later gets no call until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }


                    if (mHidingScrollListener != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // Controls show only when position 0, the header, is in view. At position
                        // 1 the state is left as it is, so small scrolls near the top do not
                        // toggle it back and forth.
                        if (firstVisibleItemPosition == 0) {
                            if (!controlsVisible) {
                                mHidingScrollListener.onShow();
                                controlsVisible = true;
                            }
                        } else {
                            if (firstVisibleItemPosition > 1 && controlsVisible) {
                                // Like onShow, this runs once per change of state.
                                mHidingScrollListener.onHide();
                                controlsVisible = false;
                                scrolledDistance = 0;
                            }
                        }
                        // Adds dy only while moving in the direction that leads to the next
                        // change: downward while shown, upward while hidden.
                        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                            scrolledDistance += dy;
                        }
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setHidingScrollListener(HidingScrollListener mHidingScrollListener) {
        this.mHidingScrollListener = mHidingScrollListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever its list element holds; any later null element yields
        // a loading row.
        return position == 0 ? VIEW_TYPE_HEADER : listData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed, viewGroup, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_header_list, viewGroup, false);
            return new ViewHeaderHolder(view);
        }

        // Reached only for a view type that getItemViewType does not produce.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and loading rows need no data bound; only feed rows are filled in.
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tvName.setText(listData.get(position).facebook_name + " : " + listData.get(position).comment_detail);
            userViewHolder.tvNamefood.setText(listData.get(position).recipe_name);
            userViewHolder.tvRecipeTypeName.setText(listData.get(position).recipe_type_name);
            userViewHolder.tvCalories.setText(listData.get(position).calories + " Cal");
            userViewHolder.tvView.setText(listData.get(position).total_view + " View");
            userViewHolder.tvShare.setText(listData.get(position).total_share + " Shared");

            // total_like holds the count as text, which the love toggle below parses and rewrites.
            userViewHolder.tvCountLoved.setText(listData.get(position).total_like);
            userViewHolder.tvCountComment.setText(listData.get(position).total_comment);

            // The listener captures the position passed to this bind. The extras copy the row's
            // fields, with the images array sent as its toString JSON text.
            userViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(context, DetailFoodActivity.class);
                    myIntent.putExtra("recipe_id", listData.get(position).recipe_id);
                    myIntent.putExtra("recipe_name", listData.get(position).recipe_name);
                    myIntent.putExtra("recipe_type_name", listData.get(position).recipe_type_name);
                    myIntent.putExtra("calories", listData.get(position).calories);
                    myIntent.putExtra("Ingredient", listData.get(position).recipe_ingredient);
                    myIntent.putExtra("Gastronomy", listData.get(position).recipe_method);
                    myIntent.putExtra("ArrayImages", listData.get(position).images.toString());
                    myIntent.putExtra("TotalComment", listData.get(position).total_comment);
                    myIntent.putExtra("TotalLike", listData.get(position).total_like);
                    myIntent.putExtra("statusLove", listData.get(position).statusLove);
                    context.startActivity(myIntent);
                    // Replaces the default activity transition with slide-up and fade-out
                    // animations; it must come right after startActivity to apply to that launch.
                    context.overridePendingTransition(R.anim.slide_in_up, R.anim.fadeout);
                }
            });

            userViewHolder.tvCountLoved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unloving sets the gray icon and lowers total_like by one; loving shows
                    // DialogLovedFragment and raises it by one. Example: "12" becomes "13" on
                    // love. total_like must hold integer text, or parseInt throws
                    // NumberFormatException. notifyDataSetChanged rebinds every row, so the icon
                    // is then set again from statusLove below.
                    if (listData.get(position).statusLove) {
                        userViewHolder.imgLove.setImageResource(R.drawable.img_love_gray);
                        listData.get(position).setTotal_like(String.valueOf(Integer.parseInt(listData.get(position).total_like) - 1));
                        listData.get(position).setStatusLove(false);
                        LovedAdapter.this.notifyDataSetChanged();
                    } else {
                        userViewHolder.imgLove.setImageResource(R.drawable.img_love);
                        DialogLovedFragment d = new DialogLovedFragment();
                        d.showDialog(context);
                        listData.get(position).setStatusLove(true);
                        listData.get(position).setTotal_like(String.valueOf(Integer.parseInt(listData.get(position).total_like) + 1));
                        LovedAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            // The avatar load catches every Exception, so a failed request only logs the stack
            // trace and the rest of the row still binds.
            try {
                Glide.with(context)
                        .load(listData.get(position).facebook_image)
                        .centerCrop()
                        .placeholder(R.drawable.img_aroi_loading)
                        .crossFade()
                        .into(userViewHolder.imgUserLast);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // images.getString(0) throws JSONException when the array has no first element. The
            // catch then clears any Glide request still pending on the recycled view, so an older
            // image cannot land here, and shows the placeholder.
            try {
                Glide.with(context)
                        .load(listData.get(position).images.getString(0))
                        .placeholder(R.drawable.img_aroi_loading)
                        .centerCrop()
                        .crossFade()
                        .into(userViewHolder.imgFood);
            } catch (JSONException e) {
                e.printStackTrace();
                Glide.clear(userViewHolder.imgFood);
                userViewHolder.imgFood.setImageResource(R.drawable.img_aroi_loading);
            }

            // Sets the heart from statusLove on every bind, since a recycled holder may still show
            // another row's icon.
            if (listData.get(position).statusLove == true) {
                userViewHolder.imgLove.setImageResource(R.drawable.img_love);
            } else {
                userViewHolder.imgLove.setImageResource(R.drawable.img_love_gray);
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, not even the header.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Called by the owner once a requested page has been added, re-arming the load-more check in
     * the scroll listener.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the views of one feed row, looked up once when the row is inflated from item_feed.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView tvName;
        public TextView tvNamefood;
        public TextView tvRecipeTypeName;
        public TextView tvCalories;
        public TextView tvView;
        public TextView tvCountLoved;
        public TextView tvCountComment;
        public TextView tvShare;
        public ImageView imgFood;
        public CircleImageView imgUserLast;
        public ImageView imgLove;

        public UserViewHolder(View container) {
            super(container);
            this.container = container;
            tvName = (TextView) container.findViewById(R.id.tvName);
            tvNamefood = (TextView) container.findViewById(R.id.tvNamefood);
            tvRecipeTypeName = (TextView) container.findViewById(R.id.tvRecipeTypeName);
            tvCalories = (TextView) container.findViewById(R.id.tvCalories);
            tvView = (TextView) container.findViewById(R.id.tvView);
            tvCountLoved = (TextView) container.findViewById(R.id.tvCountLoved);
            tvCountComment = (TextView) container.findViewById(R.id.tvCountComment);
            tvShare = (TextView) container.findViewById(R.id.tvShare);
            imgFood = (ImageView) container.findViewById(R.id.imgFood);
            imgUserLast = (CircleImageView) container.findViewById(R.id.imgUserLast);
            imgLove = (ImageView) container.findViewById(R.id.imgLove);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for the header row; it binds nothing, and its progressBar field is not assigned here.
     */
    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ViewHeaderHolder(View view) {
            super(view);
        }
    }
}
