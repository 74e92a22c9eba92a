/*
 * Shows function chips from a list of MellaZoFunListData and tracks one highlighted chip. Binding
 * happens in the payload-aware onBindViewHolder. It copies the adapter's background drawables into
 * each ContentViewHolder, lets the holder draw title, icon, tint and expand arrow, and sets edge
 * margins only on full binds. A click updates selectedPosition, rebinds every row with a selection
 * payload through refreshAllItems, then reports to the listener. setData and
 * setBackgroundDrawables only store values, so the caller must trigger a refresh after them.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.alrivik.feature.aistudio.AIStudioSchemaUtils;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoAiVideoFuncListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed to setData; getItemCount and getItem treat null as an empty
     * list.
     */
    private List<MellaZoFunListData> dataList = new ArrayList<>();
    /**
     * -1 means no chip is highlighted; set by clicks and by clearSelection.
     */
    private int selectedPosition = -1;
    /**
     * Supplied through setBackgroundDrawables; when null, bind builds default rounded stroke
     * drawables instead.
     */
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    /**
     * Clicks within this many milliseconds of the last accepted click are ignored. lastClickTime
     * is shared by all rows, so the window spans the whole list, not one chip.
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    private onItemSelectChangeListener itemSelectListener;

    /**
     * Passed to notifyItemChanged by refreshAllItems so the rebind redraws selection state and
     * leaves layout params alone.
     */
    private final static int PAYLOAD_SELECT_STATE = 1;

    public QkEvoAiVideoFuncListAdapter() {
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    /**
     * Left empty: RecyclerView calls the payload overload below, and that overload does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_func_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        MellaZoFunListData data = null;
        if (dataList.size() > position) {
            data = dataList.get(position);
        }
        // Backgrounds are pushed on every bind because they live on the adapter and
        // setBackgroundDrawables can change them after the holder was created.
        contentViewHolder.setBackgrounds(normalDrawable, selectedDrawable);
        contentViewHolder.bind(selectedPosition, position, data);
        // Full binds (no payload, or a different first payload) set margins: 20dp before the first
        // item, 20dp after the last, and 8dp after every other. With three items that gives (left,
        // right) of (20,8), (0,8), (0,20); a single item gets (20,20).
        if (payloads.isEmpty() || (int) payloads.get(0) != PAYLOAD_SELECT_STATE) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = 0;
            if (position == 0) {
                leftMargin = ResHelper.dpToPx(20);
            }
            int rightMargin = ResHelper.dpToPx(8);
            if (position == dataList.size()-1) {
                rightMargin = ResHelper.dpToPx(20);
            }
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            contentViewHolder.rootView.setLayoutParams(lp);
        }
        // The origin-size item stays visible but is made unclickable, and returning here skips
        // attaching a listener for it.
        if (isOriginSizeItem(data)) {
            contentViewHolder.rootView.setClickable(false);
            return;
        }
        contentViewHolder.rootView.setClickable(true);
        final MellaZoFunListData clickedData = data;
        contentViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                //点击屏蔽
                if ((current - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = current;
                // Clicking the headTailFrame entry clears the highlight instead of selecting it,
                // yet the listener below is still told about the click.
                if (clickedData != null && "headTailFrame".equals(clickedData.getId())) {
                    selectedPosition = -1;
                } else {
                    // Uses the holder's bound position, which bind rewrites on every rebind.
                    selectedPosition = contentViewHolder.position;
                }
                // Rebinds every row with the selection payload so both the old and the new
                // highlight are redrawn.
                refreshAllItems();
                if (itemSelectListener != null) {
                    // The item is looked up by the position captured when this listener was
                    // attached.
                    itemSelectListener.onItemSelectChange(contentViewHolder.rootView, getItem(position), contentViewHolder.position);
                }
            }
        });
    }

    /**
     * Returns null when the list is null or position is not below its size.
     */
    public MellaZoFunListData getItem(int position) {
        if (dataList != null && dataList.size() > position) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Holds one chip's views plus the drawables and pending image request needed to restyle it
     * when it is recycled.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public ImageView expandView;
        public MellaZoFunListData funcData;

        private Drawable normalBackground;
        private Drawable selectedBackground;
        /**
         * Pending Glide request for an http icon, kept so the next bind can cancel it.
         */
        private SimpleTarget<Drawable> iconTarget;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = itemView.findViewById(R.id.icon_imageView);
            expandView = itemView.findViewById(R.id.expand_imageView);
        }

        public void setBackgrounds(Drawable normal, Drawable selected) {
            this.normalBackground = normal;
            this.selectedBackground = selected;
        }

        /**
         * select is the adapter's selectedPosition. The row is highlighted when it equals
         * position, except for four ids that never show the selected background.
         */
        public void bind(int select, int position, MellaZoFunListData data) {
            this.position = position;
            this.funcData = data;
            // Clearing the earlier request first stops an icon still loading for a previous item
            // from landing in this recycled view. Null data returns right after this, leaving the
            // earlier title and background in place.
            if (iconTarget != null) {
                Glide.with(ContextManager.getApplicationContext()).clear(iconTarget);
                iconTarget = null;
            }
            if (funcData == null) {
                return;
            }
            titleView.setText(StringUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
            // Disabled items use Text_Grey3 for title and icon tint, enabled ones Text_Black.
            titleView.setTextColor(ResHelper.getColorWithAlpha(data.isDisable() ? "Text_Grey3" : "Text_Black", 1f));
            if (select == position && !StringUtils.equals(data.getId(), "mellaZoPrompt") && !StringUtils.equals(data.getId(), "mellaZoExpand") && !StringUtils.equals(data.getId(), "mellaZoEnhance") && !StringUtils.equals(data.getId(), "mellaZoHistory")) {
                // Adapter-supplied drawables take precedence; otherwise an 8dp rounded stroke
                // drawable is built with a grey fill when selected and a white fill when not.
                if (selectedBackground != null) {
                    rootView.setBackground(selectedBackground);
                } else {
                    rootView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_Grey", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_Grey", 1f), ResHelper.dpToPx(8)));
                }
            } else {
                if (normalBackground != null) {
                    rootView.setBackground(normalBackground);
                } else {
                    rootView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.dpToPx(8)));
                }
            }
            // Reset the tint so AI studio icons, which get no tint here, don't keep one from an
            // earlier binding.
            iconView.setColorFilter(null);
            if (StringUtils.isEmpty(data.getIcon())) {
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                if (AIStudioSchemaUtils.isAiStudioFunc(data.getId())) {
                    AIStudioSchemaUtils.loadFuncIcon(iconView, data.getIcon(), data.getId(), data.isWebIcon());
                } else {
                    // URLs go through Glide with rounded corners, and the tint is applied once the
                    // image arrives. Any other value is passed to ResHelper.getDrawable.
                    if (URLUtil.isHttpUrl(data.getIcon())) {
                        iconTarget = Glide.with(ContextManager.getApplicationContext())
                                .load(data.getIcon())
                                .transform(new RoundedCorners(ResHelper.dpToPx(3)))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                        iconView.setImageDrawable(drawable);
                                        iconView.setColorFilter(ResHelper.getColorWithAlpha(data.isDisable() ? "Text_Grey3" : "Text_Black", 1f));
                                    }
                                });
                    } else {
                        iconView.setImageDrawable(ResHelper.getDrawable(data.getIcon()));
                        iconView.setColorFilter(ResHelper.getColorWithAlpha(data.isDisable() ? "Text_Grey3" : "Text_Black", 1f));
                    }
                }
            }

            // The history entry uses its own history icon; every other entry that asks for it gets
            // the arrow image.
            if (data.getShowExpandIcon()) {
                expandView.setVisibility(View.VISIBLE);
                expandView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f));
                if (data.getId().equals("mellaZoHistory")) {
                    expandView.setImageDrawable(ResHelper.getDrawable("icon_ai_pic_jump_history.png"));
                } else {
                    expandView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_func_arrow.png"));
                }
            } else {
                expandView.setVisibility(View.GONE);
                expandView.setImageDrawable(null);
            }
            // Checked after the expand branch so the origin-size item hides the arrow even when
            // its data asks for one.
            if (isOriginSizeItem(data)) {
                expandView.setVisibility(View.GONE);
                expandView.setImageDrawable(null);
            }
        }
    }

    /**
     * Returns true only when SearchPageUtil.isOriginScaleDisabled() holds, the id is "size" and the title equals the
     * CMS name for "origin". Returns false for null data.
     */
    public static boolean isOriginSizeItem(MellaZoFunListData data) {
        if (data == null) {
            return false;
        }
        if (SearchPageUtil.isOriginScaleDisabled() && "size".equals(data.getId())) {
            String originSizeItemName = AiVideoCmsModel.getInstance().getScaleTextById("origin");
            return originSizeItemName.equals(data.getTitle());
        }
        return false;
    }

    /**
     * Notifies each row separately with the selection payload instead of notifyDataSetChanged, so
     * margins are not recomputed.
     */
    public void refreshAllItems() {
        if (getItemCount() > 0) {
            for (int i=0; i<getItemCount(); i++) {
                notifyItemChanged(i, PAYLOAD_SELECT_STATE);
            }
        }
    }

    /**
     * Unlike refreshAllItems this sends no payload, so every row gets a full bind, margins
     * included.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Stores the list reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void setData(List<MellaZoFunListData> data) {
        dataList = data;
    }

    public void setBackgroundDrawables(Drawable normalDrawable, Drawable selectedDrawable) {
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
    }

    public void setItemSelectChangeListener(onItemSelectChangeListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * position is the holder's bound position; selectedView is the clicked row's root view.
     */
    public interface onItemSelectChangeListener {
        void onItemSelectChange(View selectedView, MellaZoFunListData funcData, int position);
    }
}
