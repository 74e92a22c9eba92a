/*
 * Shows the pictures of a multi-picture edit as a strip of thumbnails and tracks one selected
 * entry. Each row's height is fixed when its holder is created, and convert then sizes the cover
 * for each row: the selected row is taller and the others are square. Callers change the selection
 * through setSelectedPosition or selectByFileId, which refresh only the rows whose look changes.
 * Entry 0 is drawn straight from its file URI with no mask, while every other entry is loaded
 * through Glide with rounded corners and a visible mask.
 */
package com.veltatix.editor.view.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.veltatix.base.third.adpater.BaseQuickAdapter;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.editor.bean.ImageInfo;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MultiPictureEditAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    /**
     * Static hook read at the top of each method; when InstrumentAPI.support accepts it for that
     * method's key, the arguments go to its dispatch call and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Adapter position of the selected entry; -1 means nothing is selected, which is the state on
     * creation.
     */
    private int selectedPosition = -1;

    /**
     * These sizes are in pixels, converted once per adapter from 54dp and 44dp.
     */
    private final int itemHeight = SizeUtils.dp2px(54f);

    private final int itemWidth = SizeUtils.dp2px(44f);

    private final ImageLoader.RoundedCornersSmall roundedCorners =
            new ImageLoader.RoundedCornersSmall(SizeUtils.dp2px(4.0f), true);

    static {
        ReportUtil.addClassCallTime(1737887984);
    }

    public MultiPictureEditAdapter() {
        super(R.layout.item_multi_picture_edit);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Every row gets the 54dp height, so rows stay the same height whether or not their cover
        // is the taller selected one.
        holder.itemView.getLayoutParams().height = itemHeight;
        return holder;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ImageInfo imageInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, baseViewHolder, imageInfo});
            return;
        }
        ImageView coverIv = baseViewHolder.getView(R.id.iv_cover);
        View maskView = baseViewHolder.getView(R.id.iv_mask);
        ViewGroup.LayoutParams layoutParams = coverIv.getLayoutParams();
        int position = baseViewHolder.getAdapterPosition();
        // The selected cover becomes 44dp wide by 54dp high; any other cover is 44dp square.
        if (selectedPosition == position) {
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
        } else {
            layoutParams.height = layoutParams.width = itemWidth;
        }
        coverIv.setLayoutParams(layoutParams);
        if (position == 0) {
            // Clearing first cancels any Glide request still bound to this recycled ImageView,
            // which could otherwise finish later and replace the image set from the URI.
            Glide.with(baseViewHolder.itemView.getContext()).clear(coverIv);
            coverIv.setImageURI(Uri.parse(imageInfo.getFilePath()));
            maskView.setVisibility(View.GONE);
        } else {
            // The override matches the size just set on the cover, so the bitmap is decoded at
            // thumbnail size, for example 44 by 44dp for an unselected row.
            Glide.with(baseViewHolder.itemView.getContext()).asBitmap().load(imageInfo.getFilePath())
                    .override(layoutParams.width, layoutParams.height)
                    .transform(roundedCorners).into(coverIv);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, selectedPosition});
            return;
        }
        // The old row is refreshed first so it redraws as unselected; the new index is refreshed
        // only when it lies inside the data, so passing -1 simply clears the selection.
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition >= 0 && this.selectedPosition < getData().size()) {
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void selectByFileId(String fileId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fileId});
            return;
        }
        List<ImageInfo> datas = getData();
        for (int i = 0; i < datas.size(); ++i) {
            // The first entry whose id matches is selected and the loop stops; TextUtils.equals
            // treats two nulls as equal, and with no match the current selection stays.
            if (TextUtils.equals(fileId, datas.get(i).getFileId())) {
                setSelectedPosition(i);
                break;
            }
        }
    }
}
