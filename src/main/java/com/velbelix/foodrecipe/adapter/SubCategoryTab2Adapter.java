/*
 * Binds FeedInfo entries to a RecyclerView, choosing each row's layout from the entry's isBanner
 * code: header, ad banner, loading indicator or square recipe tile. The constructor attaches a
 * scroll listener to a LinearLayoutManager. It requests more data near the end of the list and
 * tells HidingScrollListener to hide or show controls once enough scrolling has built up in one
 * direction. isLoading is shared between that listener and setLoaded, so each load request waits
 * for the owner to call setLoaded before the next can fire. Taps on tiles go to the
 * OnItemClickListener passed in, along with the row's position.
 */
package com.velbelix.foodrecipe.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.velbelix.foodrecipe.listener.OnClickLikeListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;

public class SubCategoryTab2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SubCategoryTab2Adapter";
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private final int VIEW_TYPE_BANNER = 3;
    Activity context;
    ArrayList<FeedInfo> listData;
    /**
     * Side length in pixels of each square tile. It is read when a UserViewHolder is built, so
     * changing it later only affects holders created afterwards.
     */
    public int screenWight = 0;
    public OnItemClickListener mOnItemClickListener;
    public OnClickLikeListener mOnClickLikeListener;
    private HidingScrollListener mHidingScrollListener;
    /**
     * Load more fires once the last visible position is within this many rows of the end.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load is requested and cleared only by setLoaded, so at most one request is open
     * at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int scrolledDistance = 0;
    /**
     * controlsVisible is the state last reported to HidingScrollListener. scrolledDistance sums dy
     * since the last change, counting only the direction that would trigger the next one.
     */
    private boolean controlsVisible = true;
    private AppPreference appPreference;

    public SubCategoryTab2Adapter(Activity context, ArrayList<FeedInfo> listData, RecyclerView view, int screenWight,
                                  OnClickLikeListener mOnClickLikeListener, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.listData = listData;
        this.screenWight = screenWight;
        this.mOnClickLikeListener = mOnClickLikeListener;
        this.mOnItemClickListener = mOnItemClickListener;
        appPreference = new AppPreference(context);


        // Both scroll behaviours need LinearLayoutManager positions, so with any other layout
        // manager the listener is never added.
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 30 items with last visible position 28 gives 30 <= 30, so a load is
                    // requested and further requests wait for setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }


                    if (mHidingScrollListener != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // The hide and show threshold is the item count, compared against
                        // accumulated pixels of scroll. Example: with 30 items, controls hide
                        // after more than 30 pixels of downward scroll while shown, and show again
                        // after more than 30 pixels upward while hidden. The sum restarts at 0
                        // after each change.
                        if (scrolledDistance > totalItemCount && controlsVisible) {
                            mHidingScrollListener.onHide();
                            controlsVisible = false;
                            scrolledDistance = 0;
                        } else if (scrolledDistance < -totalItemCount && !controlsVisible) {
                            mHidingScrollListener.onShow();
                            controlsVisible = true;
                            scrolledDistance = 0;
                        }

                        // Scrolling against the pending direction leaves the sum as it is rather
                        // than lowering it.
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
        // isBanner codes: 1 is the header, 2 an ad banner, 3 a loading row, and any other value a
        // recipe tile.
        if (listData.get(position).isBanner == 1) {
            return VIEW_TYPE_HEADER;
        } else if (listData.get(position).isBanner == 2) {
            return VIEW_TYPE_BANNER;
        } else if (listData.get(position).isBanner == 3) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item, viewGroup, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_header_list, viewGroup, false);
            return new ViewHeaderHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            // The banner row inflates ad_content but reuses ViewHeaderHolder, which binds nothing,
            // so onBindViewHolder leaves it as inflated.
            View view = LayoutInflater.from(context).inflate(R.layout.ad_content, viewGroup, false);
            return new ViewHeaderHolder(view);
        }

        // Not reached for codes from getItemViewType, which maps every isBanner value to one of
        // the four types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userHolder = (UserViewHolder) holder;

            // Clicks go to the owner with longClick false and the position captured at bind time.
            userHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position, false);
                }
            });

            userHolder.itemTextView.setText(listData.get(position).getRecipe_name());


            // getString(0) throws JSONException when images has no first element. The catch then
            // clears any pending Glide request on the recycled view and shows the square
            // placeholder, which is also the error image for a failed load.
            try {
                Glide.with(context)
                        .load(listData.get(position).images.getString(0))
                        .placeholder(R.drawable.img_aroi_loading_square)
                        .error(R.drawable.img_aroi_loading_square)
                        .centerCrop()
                        .crossFade()
                        .into(userHolder.imageView);
            } catch (JSONException e) {
                e.printStackTrace();
                Glide.clear(userHolder.imageView);
                userHolder.imageView.setImageResource(R.drawable.img_aroi_loading_square);
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Called by the owner after new rows are added, re-enabling the load-more check.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Receives tile taps; longClick is false on every call this adapter makes.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, Boolean longClick);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imageView;
        public TextView itemTextView;
        public LinearLayout Li;

        public UserViewHolder(View view) {
            super(view);

            container = view;
            Li = (LinearLayout) view.findViewById(R.id.LiItem);
            // Forces the tile's LiItem layout into a square of screenWight by screenWight before
            // the row is used.
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(screenWight, screenWight);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            itemTextView = (TextView) view.findViewById(R.id.text_item);

            Li.setLayoutParams(lP);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (AVLoadingIndicatorView) view.findViewById(R.id.progressBar1);
        }
    }

    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ViewHeaderHolder(View view) {
            super(view);
        }
    }
}
