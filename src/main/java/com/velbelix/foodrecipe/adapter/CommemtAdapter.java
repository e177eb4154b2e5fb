/*
 * Shows a comment thread in a RecyclerView and asks for more comments as the user nears the end.
 * Each CommentInfo is either a loading row, chosen by its isLoading flag, or a comment row with
 * the author name, date and time, an avatar, and either text or a sticker image. The constructor
 * adds a scroll listener that calls OnLoadMoreListener once and then blocks further calls until
 * setLoaded clears isLoading. The caller must therefore call setLoaded after handling each batch.
 * A long press on comment text copies it to the clipboard.
 */
package com.velbelix.foodrecipe.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbelix.foodrecipe.R;
import com.velbelix.foodrecipe.commonclass.ChkSever;
import com.velbelix.foodrecipe.commonclass.Consts;
import com.velbelix.foodrecipe.listener.HidingScrollListener;
import com.velbelix.foodrecipe.listener.OnLoadMoreListener;
import com.velbelix.foodrecipe.model.CommentInfo;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CommemtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    ArrayList<CommentInfo> listData;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Rows from the end at which loading starts: with 20 items, a load fires once the last visible
     * position reaches 18, since 20 <= 18 + 2.
     */
    private int visibleThreshold =2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Stops repeated onLoadMore calls while a batch is pending; it is set when a load fires and
     * cleared only by setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private HidingScrollListener mHidingScrollListener;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public CommemtAdapter(Activity context, ArrayList<CommentInfo> listData, RecyclerView recyclerView) {
        this.context = context;
        this.listData = listData;
        // Paging needs a LinearLayoutManager or a subclass of it; with any other layout manager no
        // scroll listener is added and loading never fires.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // later is not called until setLoaded runs.
                        isLoading = true;
                    }
                }
            });
        }


    }
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setHidingScrollListener(HidingScrollListener mHidingScrollListener){
        this.mHidingScrollListener=mHidingScrollListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A CommentInfo with isLoading set shows as a progress row instead of a comment.
        return listData.get(position).isLoading?VIEW_TYPE_LOADING:VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tvName.setText(listData.get(position).name);
            // A date of exactly "Today" shows on one line with the time, as in "Today 10:30". Any
            // other date puts the time on a second line.
            if(listData.get(position).date.equals("Today")){
                userViewHolder.tvDate.setText(listData.get(position).date+" "+listData.get(position).time);
            }else{
                userViewHolder.tvDate.setText(listData.get(position).date+"\n"+listData.get(position).time);
            }

            userViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The text is selectable for partial copying, while the long-press handler below
            // returns true, marking the long press as handled by the copy.
            userViewHolder.tvComment.setTextIsSelectable(true);
            userViewHolder.tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the whole displayed text as plain text with the label "text", then
                    // confirms with a short toast.
                    ClipData clip = ClipData.newPlainText("text",userViewHolder.tvComment.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context,"Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });


            // Sticker comments have the form "STICKER|folder|name". For example, "STICKER|food|12"
            // loads urlSticker + "/food/12.png". Only a comment that starts with the marker is a
            // sticker.
            if(listData.get(position).commment.startsWith("STICKER|")){
                userViewHolder.tvComment.setVisibility(View.GONE);
                userViewHolder.imgStickerComment.setVisibility(View.VISIBLE);
                // folder and ImageSticker start empty. If the comment has too few parts, the
                // tokenizer throws, the error is printed, and the load still runs with the parts
                // already read. For example, "STICKER|food" gives urlSticker + "/food/.png".
                String folder="";
                try {
                    String ImageSticker="";

                    try {

                        StringTokenizer parts = new StringTokenizer(listData.get(position).commment, "|");
                        // skip the "STICKER" prefix
                        parts.nextToken();
                        folder =  parts.nextToken();
                        ImageSticker = parts.nextToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The outer try catches anything thrown while starting the Glide load, so a
                    // bad sticker leaves the row bound without stopping the list.
                    Glide.with(context).load(Consts.urlSticker+"/"+folder+"/"+ImageSticker+".png").centerCrop().crossFade().into(userViewHolder.imgStickerComment);
                }catch (Exception r){
                    r.printStackTrace();
                }

            }else{
                // Restores the text and hides the sticker, because a recycled holder may still be
                // in sticker state from an earlier bind.
                userViewHolder.tvComment.setVisibility(View.VISIBLE);
                userViewHolder.imgStickerComment.setVisibility(View.GONE);
                userViewHolder.tvComment.setText(listData.get(position).commment);
            }

            try {
                // The avatar loads through Picasso, with the user placeholder shown while loading
                // and on failure. An exception thrown while starting the load is printed, and the
                // rest of the row stays bound.
                Picasso.with(context).load(listData.get(position).image).placeholder(R.drawable.img_user_loading).error(R.drawable.img_user_loading).into(userViewHolder.imgUser);

            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }

    /**
     * The owner calls this after a batch of comments has been handled, so the next approach to the
     * end can fire onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public LoadingViewHolder(View container) {
            super(container);

            // Looks up the progress indicator by id; binding a loading row sets nothing on it, so
            // it shows as inflated.
            progressBar=(AVLoadingIndicatorView)container.findViewById(R.id.progressBar1);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CircleImageView imgUser;
        public TextView tvComment;
        public TextView tvDate;
        public View container;
        public ImageView imgStickerComment;

        public UserViewHolder(View container) {
            super(container);
            this.container = container;
            tvName=(TextView)container.findViewById(R.id.tvName);
            imgUser=(CircleImageView)container.findViewById(R.id.imgUser);
            tvComment=(TextView)container.findViewById(R.id.tvComment);
            tvDate=(TextView)container.findViewById(R.id.tvDate);
            imgStickerComment=(ImageView)container.findViewById(R.id.imgStickerComment);
        }
    }

}
