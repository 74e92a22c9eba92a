/*
 * Binds banner cards, each with up to two clickable lines and a background image read from a local
 * image pack. Each card's line titles, icons and click handlers are set from its item or cleared.
 * The background file is chosen by day or night mode and loaded with Glide. RecyclerView calls the
 * payload overload of onBindViewHolder, which binds the content and, unless the payload asks
 * otherwise, sets fixed card sizes and edge margins. A theme change rebinds every card, so colours
 * and the day or night background follow the theme.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bririlin.browser.R;
import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerCmsModel;
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ai写文章 banner 操作位
 */
public class QkEvoAiWriteBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IThemeChanged {

    // payload：只刷新内容，不重设边距
    private final static int PAYLOAD_MARGIN_CHANGE = 1;

    private OnItemClickListener mItemClickListener;
    /**
     * Replaced wholesale by setData, and getData returns this same list object, not a copy.
     */
    private List<AiWriteOperationBannerData.BannerItem> mData = new ArrayList<>();

    /**
     * Every card is given a fixed 323dp by 108dp size when its layout parameters are set during
     * binding.
     */
    private int mItemHeight;
    private int mItemWidth;

    public QkEvoAiWriteBannerAdapter() {
        // getItemId returns the position, so an id belongs to a slot, not to a banner's content.
        setHasStableIds(true);
        mItemHeight = ResHelper.convertDipToPixels(108f);

        mItemWidth = ResHelper.convertDipToPixels(323f);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public List<AiWriteOperationBannerData.BannerItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * RecyclerView calls the three-argument overload below, which is overridden and does the
     * binding without calling this one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_write_banner_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onThemeChanged() {
        // A full rebind re-reads the Text_Black colour and picks the day or night background file
        // again.
        notifyDataSetChanged();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        public View contentView;
        public ImageView lineOneIcon;
        public ImageView lineTwoIcon;
        public RelativeLayout lineOneLayout;
        public RelativeLayout lineTwoLayout;
        public TextView titleOneText;
        public TextView titleTwoText;
        /**
         * Path of the most recent bind; Glide callbacks compare against it so a load started for
         * an earlier item of a recycled holder is not shown.
         */
        private String mBgPath;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            titleOneText = itemView.findViewById(R.id.title_one_tv);
            titleTwoText = itemView.findViewById(R.id.title_two_tv);
            lineOneIcon = itemView.findViewById(R.id.line_one_icon);
            lineTwoIcon = itemView.findViewById(R.id.line_tow_icon);
            lineOneLayout = itemView.findViewById(R.id.line1_layout);
            lineTwoLayout = itemView.findViewById(R.id.line2_layout);
        }

        /**
         * A null item leaves the holder as it was, including any earlier text, listeners and
         * background.
         */
        public void bind(AiWriteOperationBannerData.BannerItem data, int position, OnItemClickListener itemClickListener) {
            if (null == data) return;
            mPosition = position;

            // Each line is filled or fully cleared, because a recycled holder may still show the
            // previous item's line.
            if (null != data.lineOneConfig){
                titleOneText.setText(data.lineOneConfig.title);
                titleOneText.setTextColor(ResHelper.getColor("Text_Black", 1f));
                lineOneIcon.setImageDrawable(ResHelper.getDrawable("search_page_ai_write_banner.png"));

                // The click lambda captures the item and position from this bind, so it reports
                // them until the holder is bound again.
                lineOneLayout.setOnClickListener(v -> {
                    if (null != itemClickListener)
                        itemClickListener.onItemClick(data.lineOneConfig, position, data.cardId);
                });
            } else {
                titleOneText.setText(null);
                lineOneIcon.setImageDrawable(null);
                lineOneLayout.setOnClickListener(null);
            }

            if (null != data.lineSecondConfig){
                titleTwoText.setText(data.lineSecondConfig.title);
                titleTwoText.setTextColor(ResHelper.getColor("Text_Black", 1f));
                lineTwoIcon.setImageDrawable(ResHelper.getDrawable("search_page_ai_write_banner.png"));

                lineTwoLayout.setOnClickListener(v -> {
                    if (null != itemClickListener)
                        itemClickListener.onItemClick(data.lineSecondConfig, position, data.cardId);
                });
            } else {
                titleTwoText.setText(null);
                lineTwoIcon.setImageDrawable(null);
                lineTwoLayout.setOnClickListener(null);
            }
            // Joins the image pack save directory and the night or day file name; for example, in
            // night mode it uses nightBgIcon.
            String filePath = AiWriteOperationBannerCmsModel.getInstance().getImagePackSavePath() + File.separator + ( ResHelper.isNightMode() ? data.nightBgIcon : data.dayBgIcon);
            mBgPath = filePath;
            // Uses the application context so the load is not tied to an activity. preload() has
            // no view target, so the image reaches the card only through this listener.
            Glide.with(ContextManager.getApplicationContext()).load(filePath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (filePath.equals(mBgPath))
                        contentView.setBackground(null);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The background is applied only if this holder is still bound to the same
                    // file; a failed load clears it. Returning false lets Glide continue its normal
                    // handling.
                    if (filePath.equals(mBgPath))
                        contentView.setBackground(resource);
                    return false;
                }
            }).preload();
        }

    }

    /**
     * Keeps the caller's list reference and redraws all cards; later changes to that list show
     * only after another notify.
     */
    public void setData(List<AiWriteOperationBannerData.BannerItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        ContentViewHolder contentViewHolder = ((ContentViewHolder) holder);
        // A position past the end of the list skips the content bind but still sets the layout
        // parameters.
        AiWriteOperationBannerData.BannerItem bannerItem = mData.size() > position ? mData.get(position) : null;
        if (null != bannerItem) {
            contentViewHolder.bind(bannerItem, position, mItemClickListener);
        }
        // Empty payloads or a first payload other than the marker apply size and margins; the cast
        // assumes that first payload is an Integer.
        if (payloads.isEmpty() || ((int) payloads.get(0)) != PAYLOAD_MARGIN_CHANGE) {
            RecyclerView.LayoutParams nestedRecyclerLp = new RecyclerView.LayoutParams(mItemWidth, mItemHeight);
            // Example with 3 items: position 0 gets 16dp left and 8dp right, position 1 gets 0 and
            // 8dp, position 2 gets 0 and 16dp. A single item gets 16dp on both sides.
            nestedRecyclerLp.leftMargin = position == 0 ? ResHelper.dpToPxI(16f) : 0;
            if (position == getItemCount() - 1)
                nestedRecyclerLp.rightMargin = ResHelper.dpToPxI(16f);
            else
                nestedRecyclerLp.rightMargin = ResHelper.convertDipToPixels(8f);
            contentViewHolder.contentView.setLayoutParams(nestedRecyclerLp);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {

        /**
         * Receives the clicked line's config, the card position and the card's id.
         */
        void onItemClick(AiWriteOperationBannerData.OperationData bannerItem, int position, String cardId);
    }

}
