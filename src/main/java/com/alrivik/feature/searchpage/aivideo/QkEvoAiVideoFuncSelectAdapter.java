/*
 * Lists AiVideoFeatureData entries as fixed-height 34dp rows and keeps one selected index,
 * starting at 0. The payload-aware onBindViewHolder has ContentViewHolder draw the title, the
 * tinted icon and a grey rounded background on the selected row. It resets layout params only on
 * full binds. A click sets selectedPosition, rebinds every row with the selection payload and
 * reports to the listener. setData, setSelectedPosition and selectById change state without
 * notifying, so the caller refreshes afterwards.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoFeatureData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoAiVideoFuncSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AiVideoFeatureData> dataList = new ArrayList<>();
    /**
     * Defaults to the first row; setSelectedPosition and selectById fall back to 0 as well.
     */
    private int selectedPosition = 0;
    private OnFuncItemSelectChangeListener itemSelectListener;
    private final static int PAYLOAD_SELECTION = 1;
    /**
     * Computed once, when the class is loaded.
     */
    private static final int ITEM_HEIGHT = ResHelper.dpToPxI(34);

    public QkEvoAiVideoFuncSelectAdapter() {
        setHasStableIds(true);
    }

    /**
     * Left empty: RecyclerView calls the payload overload below, and that overload does the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_select_item, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        AiVideoFeatureData data = null;
        if (dataList.size() > position) {
            data = dataList.get(position);
        }
        contentViewHolder.bind(selectedPosition, position, data);
        // Only full binds reset layout params; selection refreshes carry PAYLOAD_SELECTION and
        // skip this step.
        if (payloads.isEmpty() || (int) payloads.get(0) != PAYLOAD_SELECTION) {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = ITEM_HEIGHT;
            contentViewHolder.rootView.setLayoutParams(lp);
        }
        contentViewHolder.rootView.setOnClickListener(view -> {
            handleItemClick(contentViewHolder, position, view);
        });
    }

    /**
     * There is no debounce and no toggling: clicking the selected row selects it again and still
     * notifies the listener.
     */
    private void handleItemClick(ContentViewHolder contentViewHolder, int position, View view) {
        selectedPosition = contentViewHolder.position;
        refreshAllItems();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelectChange(getItem(position), contentViewHolder.position);
        }
    }

    public AiVideoFeatureData getItem(int position) {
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

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public AiVideoFeatureData funcData;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = itemView.findViewById(R.id.icon_imageView);
        }

        /**
         * Null data returns before anything is written, so the holder keeps its previous position,
         * data and views.
         */
        public void bind(int select, int position, AiVideoFeatureData data) {
            if (data == null) {
                return;
            }
            this.position = position;
            this.funcData = data;
            titleView.setText(StringUtils.isEmpty(data.title) ? "" : data.title);
            if (select == position) {
                rootView.setBackground(ResHelper.createRoundDrawable(ResHelper.dpToPxI(5), ResHelper.getColor("OnPage_Bg_Grey")));
            } else {
                rootView.setBackground(null);
            }
            iconView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1f));
            titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
            // A non-empty iconUrl is loaded as is. Otherwise the icon name is joined to the CMS
            // image directory: directory /d and icon a.png give /d/a.png.
            String url = StringUtils.isNotEmpty(data.iconUrl) ? data.iconUrl :AiVideoCmsModel.getInstance().getImageDir() + File.separator + data.icon;
            // Loading straight into iconView lets Glide replace any earlier request on the same
            // view when the holder is recycled.
            Glide.with(ContextManager.getApplicationContext())
                            .load(url)
                            .into(iconView);
        }
    }


    public void refreshAllItems() {
        if (getItemCount() > 0) {
            for (int i=0; i<getItemCount(); i++) {
                notifyItemChanged(i, PAYLOAD_SELECTION);
            }
        }
    }

    public void setData(List<AiVideoFeatureData> data) {
        dataList = data;
    }

    public void setItemSelectChangeListener(OnFuncItemSelectChangeListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Out-of-range values fall back to 0. With three items, 2 is kept, while 3 or -1 become 0.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
            this.selectedPosition = selectedPosition;
        } else {
            this.selectedPosition = 0;
        }
    }

    /**
     * The loop doesn't stop at a match, so the last entry with that id wins. An id with no match
     * leaves the selection unchanged, and an empty id resets it to 0.
     */
    public void selectById(String id) {
        if (StringUtils.isNotEmpty(id)) {
            for (int i = 0; i < dataList.size(); i++) {
                AiVideoFeatureData featureData = dataList.get(i);
                if (featureData != null && id.equals(featureData.id)) {
                    selectedPosition = i;
                }
            }
        } else {
            selectedPosition = 0;
        }
    }
}
