/*
 * A RecyclerView adapter that lists scholarship options as rows with a title, a subtitle and an
 * optional checkbox icon, in either multi-select or single-select mode. A click changes the
 * `selected` and `disable` flags on the shared ListData objects in place. In toggle mode the
 * adapter then redraws every row with a check-changed payload, so rows repaint without resetting
 * their layout. An item whose id is "all" drives the toggle rules: selecting it disables and
 * clears the other items, and selecting every other item switches selection over to "all". In
 * single-select mode the adapter clears all flags, marks the clicked item and hands it to the
 * listener.
 */
package com.alrivik.feature.searchpage.aischolarship;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.mellazo.OnScholarShipSingleSelectChangeListener;
import com.alrivik.feature.searchpage.cms.AiScholarshipData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScholarshipFuncSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AiScholarshipData.ListData> items = new ArrayList<>();

    private static final int PAYLOAD_CHECK_CHANGED = 1;
    private static final int ITEM_HEIGHT;

    static {
        // Row height is converted from 40dp to pixels once, when the class loads.
        ITEM_HEIGHT = ResHelper.dpToPxI(40);
    }

    private boolean multiSelect;

    private OnScholarShipSingleSelectChangeListener selectChangeListener;

    {
        // IDs are plain positions (see getItemId), so a "stable" ID follows the slot rather than
        // the item in it.
        setHasStableIds(true);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public int position;
        /**
         * The click handler reads and flips this cached reference, so it must be set by bind
         * before any click.
         */
        public AiScholarshipData.ListData data;
        /**
         * This is fixed when the holder is created from the adapter's multiSelect flag, so
         * setMultiSelect only affects holders created afterwards.
         */
        private final boolean showCheckbox;

        public ContentViewHolder(@NonNull View view, boolean showCheckbox) {
            super(view);
            rootView = view;
            this.showCheckbox = showCheckbox;
            titleView = view.findViewById(R.id.title_textView);
            subtitleView = view.findViewById(R.id.subtitle_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = view.findViewById(R.id.icon_imageView);
            iconView.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        }

        /**
         * A null item returns early, which leaves the holder's previous text, position and data in
         * place.
         */
        public void bind(int position, AiScholarshipData.ListData data) {
            if (data == null) {
                return;
            }
            this.position = position;
            this.data = data;
            titleView.setText(StringUtils.isEmpty(data.title) ? "" : data.title);
            subtitleView.setText(StringUtils.isEmpty(data.subtitle) ? "" : data.subtitle);
            // In checkbox mode the off icon is tinted with the "Line" colour, and a disabled item
            // is drawn at 30% alpha and disabled so it ignores taps.
            if (showCheckbox) {
                if (data.selected) {
                    iconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_tool_checkbox_on.png"));
                    iconView.setColorFilter(null);
                } else {
                    iconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_tool_checkbox_off.png"));
                    iconView.setColorFilter(ResHelper.getColorWithAlpha("Line", 1));
                }
                titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1));
                if (data.disable) {
                    rootView.setAlpha(0.3f);
                    rootView.setEnabled(false);
                } else {
                    rootView.setAlpha(1.0f);
                    rootView.setEnabled(true);
                }
            } else {
                // Without a checkbox, selection shows only as a blue title.
                if (data.selected) {
                    titleView.setTextColor(ResHelper.getColorWithAlpha("Icon_Blue", 1));
                } else {
                    titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1));
                }
            }
            subtitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1));
        }
    }

    /**
     * The list is kept by reference with no change notification, so the caller must notify the
     * adapter. Clicks mutate the caller's item objects.
     */
    public void setData(List<AiScholarshipData.ListData> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Call this before any holder is created, because each holder reads the flag once in
     * onCreateViewHolder.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_scholarship_select_item, parent, false);
        return new ContentViewHolder(view, multiSelect);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A position past the end binds null, which bind ignores.
        contentViewHolder.bind(position, items.size() > position ? items.get(position) : null);
        // A check-state refresh keeps the current layout params
        if (payloads.isEmpty() || (int) (payloads.get(0)) != PAYLOAD_CHECK_CHANGED) {
            // A full bind (no payload, or a payload other than check-changed) resets each row to
            // full width and the fixed 40dp height.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
            contentViewHolder.rootView.setLayoutParams(layoutParams);
        }
        contentViewHolder.rootView.setOnClickListener(view -> onItemClick(contentViewHolder, view));
    }

    /**
     * RecyclerView calls the payload overload, which does all the binding, so this one stays
     * empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    private void onItemClick(ContentViewHolder holder, View view) {
        // Toggle mode applies when multiSelect is set or no single-select listener exists. For
        // example, with "all", A and B where A is selected, clicking B makes every other item
        // selected, so "all" is selected and A and B are cleared and disabled.
        if (multiSelect || selectChangeListener == null) {
            holder.data.selected = !holder.data.selected;
            if (isAllOthersSelected()) {
                selectAllOption();
                refreshItems();
            } else {
                // This only has an effect when the clicked item is "all": selecting it disables
                // the others, and clearing it re-enables them.
                updateAllOption(holder.data);
                refreshItems();
            }
        } else {
            // Single-select clears every flag, marks the clicked item and leaves redrawing to the
            // listener.
            for (AiScholarshipData.ListData temp : items) {
                temp.selected = false;
            }
            holder.data.selected = true;
            selectChangeListener.onChange(holder.data);
        }
    }

    // When the "all" option is selected, every other option is disabled and unselected
    private void updateAllOption(AiScholarshipData.ListData item) {
        if (item == null || !"all".equals(item.id)) {
            return;
        }
        for (AiScholarshipData.ListData temp : items) {
            if (temp == null) {
                continue;
            }
            // Every item, including "all" itself, takes the "all" item's selected state as its
            // disable flag. The "all" item is re-enabled after the loop.
            temp.disable = item.selected;
            if (!temp.disable || "all".equals(temp.id)) {
                continue;
            }
            temp.selected = false;
        }
        item.disable = false;
    }

    /**
     * Null items and "all" are skipped. With no other items the result is true, so clearing a lone
     * "all" option selects it again straight away.
     */
    public boolean isAllOthersSelected() {
        boolean selectAll = true;
        for (AiScholarshipData.ListData item : items) {
            if (item == null) {
                continue;
            }
            if ("all".equals(item.id)) {
                continue;
            }
            selectAll = selectAll && item.selected;
        }
        return selectAll;
    }

    public void selectAllOption() {
        AiScholarshipData.ListData all = null;
        for (AiScholarshipData.ListData item : items) {
            if (item == null) {
                continue;
            }
            // If several items have the id "all", the last one wins. If none has it, nothing
            // changes.
            if ("all".equals(item.id)) {
                all = item;
            }
        }
        if (all == null) {
            return;
        }
        all.selected = true;
        updateAllOption(all);
        refreshItems();
    }

    public AiScholarshipData.ListData getItem(int index) {
        // Returns null past the end or when no list is set.
        return items != null && (items.size() > index) ? items.get(index) : null;
    }

    public List<AiScholarshipData.ListData> getSelectedItems() {
        // A new list is built on each call, holding the selected items in list order.
        List<AiScholarshipData.ListData> selectedItems = new ArrayList<>();
        if (items != null) {
            for (AiScholarshipData.ListData item : items) {
                if (item != null && item.selected) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    public void refreshItems() {
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                // Each row is redrawn with the check-changed payload, which keeps its layout
                // params.
                notifyItemChanged(i, PAYLOAD_CHECK_CHANGED);
            }
        }
    }

    public void setOnSingleSelectChangeListener(OnScholarShipSingleSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }
}
