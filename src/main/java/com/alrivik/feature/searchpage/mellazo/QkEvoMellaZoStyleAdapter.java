/*
 * A RecyclerView adapter that shows style tiles, each with a bold single-line title, a rounded
 * icon and a mask overlay, and keeps one selected index. A tap stores the tapped holder's position
 * as the selection. It then rebinds every item with a selection-only payload. Only after that does
 * it pass the tapped item to the registered listener. The lightweight rebind redraws each tile's
 * highlight, title and icon but keeps the tile's layout params. setData, setSelectedIndex and
 * selectById only change fields and send no change notification of their own.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoMellaZoStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Computed once when the class loads, and shared by the icon and mask views of every holder.
     */
    private static final int ICON_SIZE = ResHelper.dpToPx(64.75f);
    /**
     * Sent as a payload by refreshItems. The three-argument onBindViewHolder checks for it to skip
     * rebuilding layout params.
     */
    private static final int SELECT_CHANGED_PAYLOAD = 1;
    private List<MellaZoFeatureData> featureDataList = new ArrayList<>();
    private int selectedIndex = 0;
    private onItemSelectChangeListener selectChangeListener;
    public QkEvoMellaZoStyleAdapter() {
        // Item ids are simply positions, as getItemId returns them.
        this.setHasStableIds(true);
    }

    /**
     * The selection is set and all items are rebound before the listener is called, so the
     * listener already sees the new highlight state.
     */
    private void onItemClick(ContentViewHolder contentViewHolder, int position, View view) {
        selectedIndex = contentViewHolder.boundPosition;
        refreshItems();
        if (selectChangeListener != null) {
            selectChangeListener.onItemSelectChange(getItem(position), contentViewHolder.boundPosition);
        }
    }

    /**
     * Returns null when no list is set or the position is at or past its end.
     */
    public MellaZoFeatureData getItem(int position) {
        if (featureDataList != null && featureDataList.size() > position) {
            return featureDataList.get(position);
        }
        return null;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Every position is notified with the payload, so the previously highlighted tile also rebinds
     * and clears its background.
     */
    public void refreshItems() {
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                notifyItemChanged(i, SELECT_CHANGED_PAYLOAD);
            }
        }
    }

    /**
     * The list reference is kept as given, and the selected index is not adjusted to the new size.
     */
    public void setData(List<MellaZoFeatureData> dataList) {
        this.featureDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return featureDataList != null ? featureDataList.size() : 0;
    }

    public void setOnItemSelectChangeListener(onItemSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public interface onItemSelectChangeListener {
        void onItemSelectChange(MellaZoFeatureData item, int position);
    }

    /**
     * Out-of-range values fall back to 0; for a five-item list, 5 and -1 both give 0, while 3
     * stays 3.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex < 0 || selectedIndex >= featureDataList.size()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * The scan does not stop at a match, so with duplicate ids the last one wins. If no id
     * matches, the previous selection is kept, and a null or empty id resets it to 0.
     */
    public void selectById(String id) {
        if(StringUtils.isNotEmpty(id)) {
            for (int i = 0; i < featureDataList.size(); i++) {
                MellaZoFeatureData data = featureDataList.get(i);
                if(data != null && id.equals(data.id)) {
                    selectedIndex = i;
                }
            }
        }else {
            selectedIndex = 0;
        }
    }

    /**
     * Left empty because binding is handled by the payload overload.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // binding is done in the payload overload
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_style_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A position past the list yields null, and bind then returns without touching the views.
        MellaZoFeatureData data = featureDataList.size() > position ? featureDataList.get(position) : null;
        contentViewHolder.bind(selectedIndex, position, data);
        // Full layout applies when there is no payload or the first payload is not the selection
        // marker.
        if (payloads.isEmpty() || ((int) payloads.get(0)) != SELECT_CHANGED_PAYLOAD) {
            RecyclerView.LayoutParams l = new RecyclerView.LayoutParams(ResHelper.dpToPx(74.75f), ResHelper.dpToPx(74.75f));
            // Tiles from the last full multiple of four onward get the larger margin. With 10
            // items the threshold is (10/4)*4 = 8, so positions 8 and 9 get 16dp. With 8 items the
            // threshold is 8, so no tile does.
            if (position >= ((featureDataList.size() / 4) * 4)) {
                l.bottomMargin = ResHelper.dpToPx(16);
            } else {
                l.bottomMargin = ResHelper.dpToPx(4);
            }
            l.rightMargin = ResHelper.dpToPx(2);
            contentViewHolder.rootView.setLayoutParams(l);
        }
        // The click listener is set on every bind, so it holds the position from the latest
        // binding.
        contentViewHolder.rootView.setOnClickListener(v -> QkEvoMellaZoStyleAdapter.this.onItemClick(contentViewHolder, position, v));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static int getIconSize() {
        return ICON_SIZE;
    }

    /**
     * Title styling and icon and mask sizing are done once per holder. The icon and mask views
     * must carry RelativeLayout params for the casts to succeed.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconImageView;
        public ImageView maskImageView;
        public TextView titleTextView;
        public int boundPosition;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleTextView = itemView.findViewById(R.id.title_textView);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10));
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setSingleLine();
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleTextView.setTextColor(ResHelper.getColor("White_Constant", 1f));
             iconImageView = itemView.findViewById(R.id.icon_imageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconImageView.getLayoutParams();
            layoutParams.width = getIconSize();
            layoutParams.height = getIconSize();
            iconImageView.setLayoutParams(layoutParams);
            maskImageView = itemView.findViewById(R.id.mask_imageView);
            layoutParams = (RelativeLayout.LayoutParams) maskImageView.getLayoutParams();
            layoutParams.width = getIconSize();
            layoutParams.height = getIconSize();
            maskImageView.setLayoutParams(layoutParams);
            maskImageView.setImageDrawable(MellaZoHelper.createMaskDrawable(ResHelper.dpToPx(9f)));
        }

        /**
         * With null data, boundPosition keeps its earlier value.
         */
        public void bind(int selectedIndex, int position, MellaZoFeatureData data) {
            if(data == null) {
                return;
            }
            boundPosition = position;
            titleTextView.setText(data.title);
            // Unselected tiles get an explicit null background because recycled holders may still
            // carry the highlight.
            if (selectedIndex == position) {
                rootView.setBackground(ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Quark_Blue", 1f), ResHelper.dpToPx(2),
                        ResHelper.getColor("OnPage_Bg_White", 1F), ResHelper.getColor("OnPage_Bg_White", 1F), ResHelper.dpToPx(12)));
            } else {
                rootView.setBackground(null);
            }
            String iconResource;
            if(StringUtils.isEmpty(data.iconUrl)) {
                // no icon URL configured: use the icon file from the CMS resource directory
                iconResource = MellaZoCmsModel.getInstance().getResourceDir() + File.separator + data.icon;
            } else {
                iconResource = data.iconUrl;
            }
            // Glide loads either a local file path or a URL through the application context,
            // rounding its corners by 10dp.
            Glide.with(ContextManager.getApplicationContext())
                    .load(iconResource)
                    .transform(new RoundedCorners(ResHelper.dpToPx(10)))
                    .into(iconImageView);
        }
    }
}
