/*
 * Feeds a RecyclerView with FeedInfo rows and picks one of four layouts per row from its isBanner
 * code: a recipe card, a header, a native ad, or a loading row. The constructor attaches a scroll
 * listener that asks the load-more listener for more data near the end of the list and fires hide
 * or show events for outside controls. After each load finishes, the caller must call setLoaded to
 * re-arm loading. Recipe cards show formatted counts, the last comment or a sticker image, and two
 * images. Taps go to the item, like and share handlers, and a share also raises the local count
 * and reports the share to the server.
 */
package com.velbelix.foodrecipe.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.velbelix.foodrecipe.DialogShareFragment;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.commonclass.AddViewClick;
import com.velbelix.foodrecipe.commonclass.AppPreference;
import com.velbelix.foodrecipe.commonclass.BannerAdvance;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.commonclass.Utils;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnClickLikeListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.FeedInfo;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONException;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FeedAdapter";
    Activity context;
    ArrayList<FeedInfo> listData;
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    private final int VIEW_TYPE_BANNER = 3;
    /**
     * Read on every scroll event rather than captured once, so it can be set or replaced after
     * construction.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    public OnClickLikeListener mOnClickLikeListener;
    public OnItemClickListener mOnItemClickListener;
    private HidingScrollListener mHidingScrollListener;
    /**
     * Set when a load is requested and cleared only by setLoaded. While it is true, no further
     * onLoadMore calls are made.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which loading starts. With 20 rows, loading fires once the
     * last visible position reaches 18, since 20 <= 18 + 2.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private AppPreference appPreference;
    /**
     * Pixels scrolled since the last hide or show. It counts only motion in the direction that
     * would flip the controls and is reset to 0 at each flip.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    /**
     * Used only when an ad holder is created, to fill its native ad view.
     */
    private BannerAdvance bannerShow;

    /**
     * Any scroll listener is attached only when the layout manager is a LinearLayoutManager, so
     * load-more and hide/show events are delivered only under that manager. The click handlers
     * call both listeners without a null check, so they need non-null listeners.
     */
    public FeedAdapter(final Activity context, ArrayList<FeedInfo> feedInfos, RecyclerView recyclerView, BannerAdvance banner, OnClickLikeListener mOnClickLikeListener, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.listData = feedInfos;
        this.mOnClickLikeListener = mOnClickLikeListener;
        this.mOnItemClickListener = mOnItemClickListener;
        this.bannerShow = banner;
        appPreference = new AppPreference(context);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are taken fresh on every scroll event in either direction, so
                    // the threshold test below also runs while scrolling up.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so setLoaded is
                        // still needed before loading can fire again.
                        isLoading = true;
                    }

                    if (mHidingScrollListener != null) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Hide or show the controls once the accumulated scroll passes the item count
                        if (scrolledDistance > totalItemCount && controlsVisible) {
                            // The check runs before the current dy is added, so a flip happens on
                            // the event after the limit was crossed. With 10 rows, distance 8 plus
                            // dy 5 gives 13, and the next event hides.
                            mHidingScrollListener.onHide();
                            controlsVisible = false;
                            scrolledDistance = 0;
                        } else if (scrolledDistance < -totalItemCount && !controlsVisible) {
                            mHidingScrollListener.onShow();
                            controlsVisible = true;
                            scrolledDistance = 0;
                        }

                        // Scrolling down while visible or up while hidden adds to the distance.
                        // Motion the other way is ignored rather than subtracted.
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

    /**
     * isBanner 1 maps to header, 2 to ad, 3 to loading, and any other value to a recipe card. The
     * type constants are not in isBanner order.
     */
    @Override
    public int getItemViewType(int position) {
        return listData.get(position).isBanner == 1 ? VIEW_TYPE_HEADER : listData.get(position).isBanner == 2 ? VIEW_TYPE_BANNER : listData.get(position).isBanner == 3 ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code builds its own holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_header_list, parent, false);
            return new ViewHeaderHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {

            // The root of the ad layout must be a NativeContentAdView, because it is cast to that
            // type here.
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.ad_content, parent, false);
            return new AdsViewHolder(adView);

        }
        // Reached only for a type code that getItemViewType never returns.
        return null;
    }

    AdRequest request;

    /**
     * These are fields shared by every bind, not locals. If a count fails to parse, the row shows
     * its own counts as they came, unshortened.
     */
    String totalView = "";
    String totalLike = "";
    String totalShare = "";
    String totalComment = "";
    /**
     * Only recipe cards are filled here. Header, ad and loading rows keep whatever their holder
     * constructors set up.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tvName.setText(listData.get(position).facebook_name);
            userViewHolder.tvNamefood.setText(listData.get(position).recipe_name);
            userViewHolder.tvRecipeTypeName.setText(context.getString(R.string.text_menu) + " " + listData.get(position).recipe_type_name);
            // A calorie value of exactly "0" shows an empty label rather than "0" followed by the
            // unit.
            if (listData.get(position).calories.equals("0")) {
                userViewHolder.tvCalories.setText("");
            }else {
                userViewHolder.tvCalories.setText(listData.get(position).calories + " " + context.getString(R.string.text_cal));
            }
            // All four counts parse in one block, so if any one of them fails, all four fall back
            // to their raw strings.
            try {
                int view = Integer.parseInt(listData.get(position).total_view);
                int love = Integer.parseInt(listData.get(position).total_like);
                int share = Integer.parseInt(listData.get(position).total_share);
                int comment = Integer.parseInt(listData.get(position).total_comment);
                totalView = Utils.Format(view);
                totalLike = Utils.Format(love);
                totalShare = Utils.Format(share);
                totalComment = Utils.Format(comment);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                totalView = listData.get(position).total_view;
                totalLike = listData.get(position).total_like;
                totalShare = listData.get(position).total_share;
                totalComment = listData.get(position).total_comment;
            }
            userViewHolder.tvView.setText(totalView + " View");
            userViewHolder.tvShare.setText(totalShare + " Shared");
            userViewHolder.tvCountLoved.setText(totalLike);
            userViewHolder.tvCountComment.setText(totalComment);
            //Check text is sticker ?
            if (listData.get(position).comment_detail.startsWith("STICKER|")) {
                userViewHolder.tvLastComment.setVisibility(View.GONE);
                userViewHolder.imgStickerComment.setVisibility(View.VISIBLE);
                String id_title = "";
                String id_sticker = "";
                try {
                    // If tokens are missing, the ids keep whatever was read so far, and the URL is
                    // still built and loaded.
                    try {
                        StringTokenizer st = new StringTokenizer(listData.get(position).comment_detail, "|");
                        st.nextToken();
                        id_title = st.nextToken();
                        id_sticker = st.nextToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("url stiker", Consts.urlSticker + "/" + id_title + "/" + id_sticker + ".png");
                    Glide.with(context).load(Consts.urlSticker + "/" + id_title + "/" + id_sticker + ".png").centerCrop().crossFade().into(userViewHolder.imgStickerComment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                userViewHolder.tvLastComment.setVisibility(View.VISIBLE);
                userViewHolder.imgStickerComment.setVisibility(View.GONE);
                userViewHolder.tvLastComment.setText(listData.get(position).comment_detail);
            }
            // Each listener captures the position at bind time. A rebind replaces it, so a click
            // reports the row's position as of its last bind. Tapping the card sends isComment
            // false, and tapping the comment count sends true.
            userViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position,false);

                }
            });

            // INVISIBLE keeps the avatar's space in the layout, so the row keeps the same shape
            // when the name is empty.
            if (listData.get(position).facebook_name.equals("")) {
                userViewHolder.imgUserLast.setVisibility(View.INVISIBLE);
            } else {
                userViewHolder.imgUserLast.setVisibility(View.VISIBLE);
            }
            userViewHolder.tvCountLoved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickLikeListener.onItemClickLike(v, position);
                }
            });
            userViewHolder.tvCountComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position,true);

                }
            });
            try {

                Picasso.with(context).load(listData.get(position).facebook_image).placeholder(R.drawable.img_user_loading).error(R.drawable.img_user_loading).into(userViewHolder.imgUserLast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Loads only the first entry of the images JSON array. If that entry cannot be
                // read, a JSONException is thrown and no load is started for this row.
                Glide.with(context)
                        .load(listData.get(position).images.getString(0))
                        .placeholder(R.drawable.img_aroi_loading)
                        .error(R.drawable.img_aroi_loading)
                        .centerCrop()
                        .crossFade()
                        .into(userViewHolder.imgFood);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the value 1 shows the filled heart. Every other value shows the gray one.
            if (listData.get(position).statusLove == 1) {
                userViewHolder.imgLove.setImageResource(R.drawable.img_love);
            } else {
                userViewHolder.imgLove.setImageResource(R.drawable.img_love_gray);
            }
            // The share count is raised in the model first, and notifyDataSetChanged then rebinds
            // every row so the new count appears. If the stored count is not numeric, it stays
            // unchanged, but the refresh, the server call and the dialog still run.
            userViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Share
                    try {
                        listData.get(position).setTotal_share(String.valueOf(Integer.parseInt(listData.get(position).total_share) + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                    // When no user id is stored, "0" is sent as the user id.
                    if(appPreference.getID_USER().equals("")){
                        new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", listData.get(position).recipe_id, "0");
                    }else {
                        new AddViewClick().execute(Consts.url_feed_recipe_data, "share", "add_share", listData.get(position).recipe_id, appPreference.getID_USER());
                    }
                    //Click Dialog
                    new DialogShareFragment().showDialog(context, listData.get(position).recipe_id, listData.get(position).recipe_name);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            // Nothing is bound. The indicator shows as inflated.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Call once a requested page has been added, so the next scroll near the end can request
     * another.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Finds every view of a recipe card once, at creation. container is the whole row and acts as
     * the card's click target.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public View container;

        public TextView tvName;
        public TextView tvLastComment;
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
        public ImageView imgShare;
        public ImageView imgStickerComment;


        public UserViewHolder(View v) {
            super(v);
            container = v;

            tvName = (TextView) container.findViewById(R.id.tvName);
            tvLastComment = (TextView) container.findViewById(R.id.tvLastComment);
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
            imgShare = (ImageView) container.findViewById(R.id.imgShare);
            // Set in code, so centre crop applies no matter what the layout declares.
            imgFood.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgStickerComment = (ImageView) container.findViewById(R.id.imgStickerComment);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Binds no views. The header shows its layout as inflated.
     */
    public class ViewHeaderHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ViewHeaderHolder(View v) {
            super(v);
        }
    }

    /**
     * The ad is filled once, when the holder is created. onBindViewHolder does not touch it, so a
     * recycled ad row keeps the content set here.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        View v;

        private AdsViewHolder(NativeContentAdView itemView) {
            super(itemView);
            v = itemView;
            bannerShow.showNativeList(itemView);
        }
    }

    /**
     * isComment is true when the comment count was tapped and false when the whole card was
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Boolean isComment);
    }
}
