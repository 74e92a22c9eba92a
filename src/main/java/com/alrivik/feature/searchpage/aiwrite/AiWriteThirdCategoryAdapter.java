/*
 * Shows a single-select list of ThirdCategoryData titles in a RecyclerView and highlights the
 * chosen row with blue text and a select icon. The caller supplies the list with setCategories and
 * may preselect a row with setSelectedPosition. Neither call notifies the RecyclerView, so the
 * caller must trigger a refresh afterwards. A tap stores the row's position in selectedPosition,
 * calls refreshSelectionState so every row rebinds against the new value, and then reports the
 * category, its shown title and the position to the registered listener. Every public method first
 * defers to the Surgeon hook when it supports that method's key.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AiWriteThirdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Set by the Surgeon hotfix framework to redirect method calls.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Payload attached to each row's change notice in refreshSelectionState; the three-argument
     * onBindViewHolder ignores payloads and rebinds the row in full either way.
     */
    private static final int SELECT_PAYLOAD = 1;
    private OnItemSelectChangeListener listener;
    private List<SearchAiWriteCmsData.ThirdCategoryData> categories = new ArrayList<>();
    /**
     * Index of the chosen row, or -1 for none; bind compares it with each row's position, so -1
     * highlights no row.
     */
    private int selectedPosition = -1;

    static {
        ReportUtil.addClassCallTime(54170119);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public View contentView;
        public TextView titleView;
        public ImageView selectIconView;

        /**
         * Position this holder was last bound to; onItemClick reads it to set selectedPosition.
         */
        public int position;

        static {
            ReportUtil.addClassCallTime(990348281);
        }

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView;
            titleView = itemView.findViewById(R.id.ai_write_third_tv);
            // Caps the title at 60% of LayoutHelper.getScreenWidth(), e.g. 1080 gives 648 px.
            titleView.setMaxWidth((int)(0.6 * LayoutHelper.getScreenWidth()));
            // The dimension is read in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResHelper.getDimensionPixelSize(R.dimen.search_input_ai_search_keyword_textsize_evo));
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            selectIconView = itemView.findViewById(R.id.ai_write_select_iv);
        }

        public void bind(int active, final int position, String title) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, active, position, title});
                return;
            }
            this.position = position;
            titleView.setText(title);

            // A row shows as selected only when its own position equals the active index. The else
            // branch resets the icon and colour, which matters because holders are reused across
            // rows.
            if (active == position) {
                selectIconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_write_select.png"));
                titleView.setTextColor(ResHelper.getColorWithAlpha("Button_Blue", 1f));
            } else {
                titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
                selectIconView.setImageDrawable(null);
            }
        }
    }

    /**
     * Receives the tapped category (null when the position is past the end of the list), the text
     * shown in the row, and its position.
     */
    public interface OnItemSelectChangeListener {
        void onItemSelectChange(SearchAiWriteCmsData.ThirdCategoryData categoryData, String title, int position);
    }

    public AiWriteThirdCategoryAdapter() {
        // Item ids are the positions themselves (see getItemId), so they stay stable only while
        // the list keeps its order.
        setHasStableIds(true);
    }

    public void setCategories(List<SearchAiWriteCmsData.ThirdCategoryData> categories) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, categories});
            return;
        }
        // Keeps the caller's list and neither notifies the RecyclerView nor resets
        // selectedPosition, so an old index may point at a different category in the new list.
        this.categories = categories;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this, position});
        }
        return position;
    }

    private void onItemClick(ContentViewHolder holder, int position, View view) {
        // Selection uses the holder's recorded position, while the category is looked up with the
        // position captured when the click listener was set; both come from the same bind.
        selectedPosition = holder.position;
        refreshSelectionState();
        if (listener != null) {
            // The reported title is the TextView's current text, or an empty string when it has
            // none.
            listener.onItemSelectChange(getCategoryAt(position), holder.titleView.getText() != null ? holder.titleView.getText().toString() : "", holder.position);
        }
    }

    public int indexOfCategory(String searchValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, searchValue});
        }
        // Returns the index of the first row whose id or title equals searchValue, or -1.
        // TextUtils.equals treats two nulls as equal, so a null searchValue matches a category
        // whose id or title is null.
        if (!categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                SearchAiWriteCmsData.ThirdCategoryData category = categories.get(i);
                if (category != null && (TextUtils.equals(category.id, searchValue) || TextUtils.equals(category.title, searchValue))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public SearchAiWriteCmsData.ThirdCategoryData getCategoryAt(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SearchAiWriteCmsData.ThirdCategoryData) surgeon.surgeon$dispatch("3", new Object[]{this, position});
        }
        // Returns null instead of throwing for a position at or past the end, for example position
        // 4 in a 4-item list.
        return categories != null && categories.size() > position ? categories.get(position) : null;
    }

    public int getSelectedPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return selectedPosition;
    }

    public void refreshSelectionState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Sends a payload change for every row, for example 5 notices for 5 items, so both the old
        // and the new selected row rebind against selectedPosition.
        int itemCount = getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemChanged(i, SELECT_PAYLOAD);
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, selectedPosition});
            return;
        }
        // Out-of-range values such as -1 or the list size are ignored, and the previous selection
        // is kept. The setter does not refresh, so call refreshSelectionState to show the change.
        if (categories != null && selectedPosition < categories.size() && selectedPosition >= 0) {
            this.selectedPosition = selectedPosition;
        }
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // Outside the hook this override does nothing; RecyclerView binds through the
        // three-argument overload below, which does the real work.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, holder, position});
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position,
                                 @NotNull List payloads) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, holder, position, payloads});
            return;
        }
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Fresh layout params on every bind make the row fill the parent's width and wrap its
        // height, whatever the inflated layout declared.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewHolder.contentView.setLayoutParams(layoutParams);

        String title = "";
        // The size check and null guard give an empty title instead of an exception when there is
        // no entry, or a null entry, at this position.
        if (categories.size() > position) {
            title = categories.get(position) != null ? categories.get(position).title : "";
        }
        contentViewHolder.bind(selectedPosition, position, title);
        // Titles longer than 5 characters get a minimum width of ResHelper.dpToPxI(150); shorter ones
        // get ResHelper.dpToPxI(125).
        contentViewHolder.contentView.setMinimumWidth(ResHelper.dpToPxI(categories.get(position).title != null && categories.get(position).title.length() > 5 ? 150.0F : 125.0F));
        // The click listener is replaced on each bind so that it captures this bind's position.
        contentViewHolder.contentView.setOnClickListener(v -> onItemClick(contentViewHolder, position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("4", new Object[]{this, parent, viewType});
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself; all rows share this
        // one layout and view type.
        View contentView = layoutInflater.inflate(R.layout.search_page_ai_write_third_item, parent, false);
        return new ContentViewHolder(contentView);
    }
}
