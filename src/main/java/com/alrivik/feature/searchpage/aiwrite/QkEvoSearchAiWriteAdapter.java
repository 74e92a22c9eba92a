/*
 * Renders a list of AI-write entries as rounded chips and tracks one selected index. The caller
 * fills the list with setItems and may preset the selection with setSelectedIndex. Binding reads
 * both, plus the first item's showThirdCategoryArrow flag, to style each chip. A click stores the
 * clicked row as selected and re-binds every row with the selection payload, so only colors and
 * the arrow are redone. It then reports the item, its shown title and its index to the registered
 * listener.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoSearchAiWriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by setItems, not copied, and getItems hands back this same list;
     * getItemCount treats null as empty.
     */
    private List<SearchAiWriteCmsData.AiWriteData> items = new ArrayList<>();
    /**
     * Index of the highlighted row; it may lie outside the list, in which case no row matches and
     * binding passes a null selected item.
     */
    private int selectedIndex = 0;
    /**
     * Payload value sent by refreshSelectionState; when it is the first payload, onBindViewHolder
     * keeps the row's existing layout params.
     */
    private static final int SELECTED_PAYLOAD = 1;

    private OnItemSelectChangeListener itemSelectListener;

    public QkEvoSearchAiWriteAdapter() {
        // Item ids are the positions themselves (see getItemId), so a row's id follows its place
        // in the list, not its data.
        setHasStableIds(true);
    }

    public List<SearchAiWriteCmsData.AiWriteData> getItems() {
        return items;
    }

    /**
     * Returns the index of the first entry whose id or title equals the given string, skipping
     * null entries, or -1 when the list is empty or nothing matches.
     */
    public int findItemIndex(String id) {
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                SearchAiWriteCmsData.AiWriteData data = items.get(i);
                if (data != null && (TextUtils.equals(data.id, id) || TextUtils.equals(data.title, id))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public SearchAiWriteCmsData.AiWriteData getItem(int position) {
        // Returns null for a null list or a position at or past the end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 刷新选中状态
     */
    public void refreshSelectionState() {
        // Marks every row changed with SELECTED_PAYLOAD, so each is re-bound for colors and arrow
        // while its margins stay as first set.
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                notifyItemChanged(i, SELECTED_PAYLOAD);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<SearchAiWriteCmsData.AiWriteData> items) {
        this.items = items;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Left empty: all binding happens in the payload overload below, which RecyclerView calls for
     * both full and partial binds.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_write_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        int selectedIndex = this.selectedIndex;
        String title = items.size() > position && items.get(position) != null ? items.get(position).title : "";
        // The arrow setting comes from the first item only and applies to every row; when it is
        // on, no row gets the selected highlight.
        boolean showArrow = items.size() > 0 && items.get(0) != null && items.get(0).showThirdCategoryArrow;
        // Null when selectedIndex is negative or past the end, e.g. selectedIndex 5 with 3 items.
        SearchAiWriteCmsData.AiWriteData selectedItem = items.size() > selectedIndex && selectedIndex >= 0 ? items.get(selectedIndex) : null;
        viewHolder.bind(selectedIndex, position, title, showArrow, selectedItem, items.get(position) != null ? items.get(position).useThirdCategoryIndex : -1);
        viewHolder.bindLeftIcon(items.size() > position ? items.get(position) : null);
        // Full binds with no payload set margins: 14dp left on row 0 only and 8dp right on all
        // rows; the selection payload skips this.
        if (payloads.isEmpty() || ((Integer) payloads.get(0)).intValue() != SELECTED_PAYLOAD) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = position == 0 ? ResHelper.dpToPxI(14f) : 0;
            layoutParams.rightMargin = ResHelper.dpToPxI(8f);
            viewHolder.container.setLayoutParams(layoutParams);
        }
        // The listener keeps the position from this bind.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(viewHolder, position, v);
            }
        });
    }

    /**
     * Uses the holder's stored position, set by its last bind, as the new selection, re-binds all
     * rows to move the highlight, then reports the item, the displayed title (empty if none) and
     * that index.
     */
    private void onItemClick(ContentViewHolder viewHolder, int position, View v) {
        selectedIndex = viewHolder.selectedPosition;
        refreshSelectionState();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelectChange(getItem(position), viewHolder.titleView.getText() != null ? viewHolder.titleView.getText().toString() : "", viewHolder.selectedPosition);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemSelectChangeListener {
        void onItemSelectChange(SearchAiWriteCmsData.AiWriteData aiWriteData, String title, int position);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Position written by bind and read on click as the new selected index.
         */
        public int selectedPosition;
        public View container;
        public TextView titleView;
        public ImageView leftIconView;
        public ImageView arrowView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            titleView = itemView.findViewById(R.id.search_page_ai_write_tv);
            // Title is capped at 80% of LayoutHelper.getScreenWidth() and cut with an ending ellipsis on one
            // line.
            titleView.setMaxWidth((int) (LayoutHelper.getScreenWidth() * 0.8));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimensionPixelSize(R.dimen.search_input_ai_search_keyword_textsize_evo));
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            leftIconView = itemView.findViewById(R.id.left_icon);
            arrowView = itemView.findViewById(R.id.search_page_ai_write_arrow);
        }

        /**
         * Example: with selectedIndex 2, curIndex 2 and showArrow false, the chip gets blue text
         * on a light blue round background (alpha 0.22 at night, 0.1 by day); any other row gets
         * black text inside a 1dp grey outline.
         */
        public void bind(int selectedIndex, int curIndex, String title, boolean showArrow, SearchAiWriteCmsData.AiWriteData selectedItem, int useThirdCategoryIndex) {
            selectedPosition = curIndex;
            titleView.setText(title);
            if (curIndex == selectedIndex && !showArrow) {
                titleView.setTextColor(ResHelper.getColorWithAlpha("Button_Blue", 1f));
                container.setBackground(ResHelper.createRoundDrawable(ResHelper.dpToPxI(8f), ResHelper.getColorWithAlpha("Button_Blue", ResHelper.isNightMode() ? 0.22f : 0.1f)));
            } else {
                titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
                container.setBackground(ResHelper.createStrokeRoundRectDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1f), ResHelper.dpToPxI(1), ResHelper.getColorWithAlpha("onpage_bg_white", 1f), ResHelper.getColorWithAlpha("onpage_bg_white", 1f), ResHelper.dpToPxI(8f)));
            }
            // A non-negative third-category index turns the text blue even on unselected rows.
            if (useThirdCategoryIndex >= 0) {
                titleView.setTextColor(ResHelper.getColorWithAlpha("Button_Blue", 1f));
            }

            // Reset to the enter arrow on each bind because holders are reused; it switches to the
            // close arrow only for the selected row whose item has openThirdCategory set.
            arrowView.setImageDrawable(ResHelper.getDrawable("search_page_enter_arrow.png"));
            arrowView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f));
            if (!showArrow) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                if (curIndex == selectedIndex && selectedItem != null && selectedItem.openThirdCategory) {
                    arrowView.setImageDrawable(ResHelper.getDrawable("search_page_close_arrow.png"));
                }
            }
        }

        public void bindLeftIcon(SearchAiWriteCmsData.AiWriteData item) {
            // The icon shows only when the item's otherCategoryConfig.showTip is the string "1"; a
            // null item or config hides it.
            if (item != null && item.otherCategoryConfig != null && StringUtils.equals("1", item.otherCategoryConfig.showTip)) {
                leftIconView.setVisibility(View.VISIBLE);
                leftIconView.setImageDrawable(ResHelper.getDrawable("searchpage_ai_write_ppt_icon.png"));
            } else {
                leftIconView.setVisibility(View.GONE);
            }
        }
    }
}
