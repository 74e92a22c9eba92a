/*
 * Shows a list of MellaZoFunListData entries, each with a bold title, an optional icon and an
 * optional trailing expand icon, and tracks one selected position. All binding happens in the
 * payload overload of onBindViewHolder, and the plain overload is left empty. A tap stores the
 * holder's position as selectedPosition, rebinds every item with SELECTION_PAYLOAD so that only
 * the selected look changes and the margins are kept, and then calls the listener. setItems,
 * setBackgrounds and setOnItemSelectChangeListener only store state, so the caller must trigger a
 * refresh. clearSelection resets the selection to -1 and forces a full rebind.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bririlin.browser.R;
import com.alrivik.feature.aistudio.AIStudioSchemaUtils;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoMellaZoFuncListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MellaZoFunListData> items = new ArrayList<>();
    /**
     * The value -1 means nothing is selected, because it matches no bound position and so every
     * item gets the unselected background.
     */
    private int selectedPosition = -1;
    private Drawable unselectedBackground;
    private Drawable selectedBackground;
    private onItemSelectChangeListener listener;
    /**
     * Passed to notifyItemChanged so that onBindViewHolder can tell a selection refresh from a
     * full bind and skip rebuilding the layout params.
     */
    private static final int SELECTION_PAYLOAD = 1;

    public QkEvoMellaZoFuncListAdapter() {
        // Ids come from getItemId, which returns the position, so an id follows a slot in the list
        // and not the item in it.
        setHasStableIds(true);
    }

    public void setItems(List<MellaZoFunListData> list) {
        // Keeps the caller's list reference and does not notify. A null list is allowed here
        // because getItemCount and getItem both check for it.
        items = list;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    public void setBackgrounds(Drawable unSelectedBg, Drawable selectedBg) {
        unselectedBackground = unSelectedBg;
        selectedBackground = selectedBg;
    }

    public void setOnItemSelectChangeListener(onItemSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True only when SearchPageUtil disables origin scale, the id is "mellaZoScale" and the title
     * equals the CMS "origin" text. A null item is never treated as this item.
     */
    public static boolean isOriginScaleItem(MellaZoFunListData item) {
        // The CMS "origin" text is fetched only when origin scale is disabled and the id is
        // "mellaZoScale", because the && checks run in order.
        if (null == item) return false;
        return SearchPageUtil.isOriginScaleDisabled() && "mellaZoScale".equals(item.getId()) && MellaZoCmsModel.getInstance().getScaleTextById("origin").equals(item.getTitle());
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_func_list_item, parent, false);
        return new ContentViewHolder(rootView);

    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // A position past the end gives a null item, and bindData then records the position but
        // leaves the views as they were.
        MellaZoFunListData item = items.size() > position ? items.get(position) : null;
        // The backgrounds are passed to the holder on every bind, so a later setBackgrounds call
        // shows up on the next rebind, including a selection refresh.
        viewHolder.setBackgrounds(unselectedBackground, selectedBackground);
        viewHolder.bindData(selectedPosition, position, item);

        // 非选中态刷新时设置外边距
        if (payloads.isEmpty() || ((Integer) payloads.get(0)).intValue() != SELECTION_PAYLOAD) {
            // A fresh params object replaces any earlier margins. For three items, position 0 gets
            // left 20dp and right 8dp, position 1 gets 0 and 8dp, and position 2 gets 0 and 20dp.
            // A single item gets 20dp on both sides.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = position == 0 ? ResHelper.dpToPx(20) : 0;
            layoutParams.rightMargin = ResHelper.dpToPx(position == (items.size() - 1) ? 20 : 8);
            viewHolder.rootView.setLayoutParams(layoutParams);
        }

        // Made not clickable, so a tap on the origin scale item does not change the selection or
        // reach the listener.
        if (isOriginScaleItem(item)) {
            viewHolder.rootView.setClickable(false);
        } else {
            viewHolder.rootView.setClickable(true);
            // Every bind, including a selection refresh, installs a new listener, so the captured
            // position matches the latest bind.
            viewHolder.rootView.setOnClickListener(v -> {
                onItemClick(viewHolder, position, v);
            });
        }
    }


    /**
     * Left empty because the payload overload is overridden above, and RecyclerView routes each
     * bind through it.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item that moves to another position gets a different
        // id.
        return position;
    }

    private void onItemClick(ContentViewHolder holder, int position, View v) {
        // Every item is rebound with SELECTION_PAYLOAD before the listener runs. The listener gets
        // getItem(position), which is null when the position is out of range.
        selectedPosition = holder.position;
        notifyAllItemsChanged();
        if (null != listener) {
            listener.onItemSelectChange(holder.rootView, getItem(position), holder.position);
        }
    }

    public MellaZoFunListData getItem(int position) {
        // Returns null for a null list or for a position at or past the end. Callers pass a
        // position of zero or more.
        if (null == items || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Holds one row's views, the two backgrounds passed on each bind, and the last bound position
     * and item. onItemClick reads that stored position.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView expandIconView;
        public TextView titleView;
        public View rootView;
        public MellaZoFunListData item;
        public int position;
        private Drawable normalBackground;
        private Drawable selectedBackground;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title_textView);
            // The title styling is set once per holder, not on every bind.
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = itemView.findViewById(R.id.icon_imageView);
            expandIconView = itemView.findViewById(R.id.expand_imageView);
        }

        public void setBackgrounds(Drawable normalDrawable, Drawable selectedDrawable) {
            normalBackground = normalDrawable;
            selectedBackground = selectedDrawable;
        }

        public void bindData(int selectedPosition, int position, MellaZoFunListData item) {
            // The position and item are stored before the null check, so the holder records the
            // latest bound position even when there is no item to show.
            this.position = position;
            this.item = item;
            if (null == item) return;

            titleView.setText(StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1));

            // 背景
            if (selectedPosition == position && !StringUtils.equals(item.getId(), "mellaZoPrompt") && !StringUtils.equals(item.getId(), "mellaZoExpand")
                    && !StringUtils.equals(item.getId(), "mellaZoEnhance") && !StringUtils.equals(item.getId(), "mellaZoHistory")) {
                // Reached when this position is selected and the id is not mellaZoPrompt,
                // mellaZoExpand, mellaZoEnhance or mellaZoHistory. Those four ids keep the normal
                // background even while selected, although a tap on them still updates
                // selectedPosition and calls the listener. With no supplied drawable, the code
                // builds an 8dp rounded drawable with a "Text_Grey3" stroke and an
                // "OnPage_Bg_Grey" fill.
                if (null != selectedBackground) {
                    rootView.setBackground(selectedBackground);
                } else {
                    rootView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1), ResHelper.getColorWithAlpha("OnPage_Bg_Grey", 1), ResHelper.getColorWithAlpha("OnPage_Bg_Grey", 1), ResHelper.dpToPx(8)));
                }
            } else {
                if (null != normalBackground) {
                    rootView.setBackground(normalBackground);
                } else {
                    // The unselected fallback is the same as the selected one except that its fill
                    // is "OnPage_Bg_White".
                    rootView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1), ResHelper.dpToPx(8)));
                }
            }
            // 图标
            iconView.setColorFilter(null);
            // Cancels any Glide request left on this recycled view, so an earlier item's image
            // cannot land on it after the new icon is set.
            Glide.with(ContextManager.getApplicationContext()).clear(iconView);
            if (StringUtils.isEmpty(item.getIcon())) {
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                // Icons come from three sources. AI studio function ids go to AIStudioSchemaUtils,
                // other web icons load through Glide with 3dp rounded corners, and the rest are
                // local drawables found by name and tinted "Text_Black".
                if (AIStudioSchemaUtils.isAiStudioFunc(item.getId())) {
                    AIStudioSchemaUtils.loadFuncIcon(iconView, item.getIcon(), item.getId(), item.isWebIcon());
                } else if (item.isWebIcon()) {
                    Glide.with(ContextManager.getApplicationContext())
                            .load(item.getIcon())
                            .transform(new RoundedCorners(ResHelper.dpToPx(3))).into(iconView);
                } else {
                    iconView.setImageDrawable(ResHelper.getDrawable(item.getIcon()));
                    iconView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1));
                }
            }

            if (item.getShowExpandIcon()) {
                expandIconView.setVisibility(View.VISIBLE);
                expandIconView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1));
                // Items with the id "mellaZoHistory" get the history jump icon, and every other
                // item with an expand icon gets the arrow.
                if (item.getId().equals("mellaZoHistory")) {
                    expandIconView.setImageDrawable(ResHelper.getDrawable("icon_ai_pic_jump_history.png"));
                } else {
                    expandIconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_pic_func_arrow.png"));
                }
            } else {
                expandIconView.setVisibility(View.GONE);
                expandIconView.setImageDrawable(null);
            }

            // Runs after the expand icon block, so the origin scale item never shows an expand
            // icon, whatever getShowExpandIcon returns.
            if (isOriginScaleItem(item)) {
                expandIconView.setVisibility(View.GONE);
                expandIconView.setImageDrawable(null);
            }
        }
    }

    /**
     * Called after a tap with the row's root view, the item at the tapped position (null if out of
     * range) and that position.
     */
    public interface onItemSelectChangeListener {
        void onItemSelectChange(View rootView, MellaZoFunListData item, int position);
    }

    public void notifyAllItemsChanged() {
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                // Sends one partial change per item instead of a full refresh, so each bind sees
                // SELECTION_PAYLOAD and keeps its margins. An empty list sends nothing.
                notifyItemChanged(i, SELECTION_PAYLOAD);
            }
        }
    }

    public void clearSelection() {
        selectedPosition = -1;
        // A full refresh rebinds with empty payloads, so the margins are rebuilt along with the
        // backgrounds.
        notifyDataSetChanged();
    }
}
