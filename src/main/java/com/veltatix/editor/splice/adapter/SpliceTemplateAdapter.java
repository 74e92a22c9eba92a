/*
 * Binds SpliceImageInfo templates to item_splice_template rows, loading each item's default cover
 * and dimming every row but the selected one. The shared state is selectedPosition: convert reads
 * it for alpha, and setSelectedPosition and selectById update it and call notifyItemChanged on the
 * old and new rows. selectById clears the selection both when the id is empty and when no template
 * carries it. Each method first offers the call to the static $surgeonFlag handler and returns
 * early when InstrumentAPI reports support for its key.
 */
package com.veltatix.editor.splice.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.third.adpater.BaseQuickAdapter;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.editor.bean.SpliceImageInfo;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpliceTemplateAdapter extends BaseQuickAdapter<SpliceImageInfo, BaseViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A value of -1 means no template is selected.
     */
    private int selectedPosition = -1;
    private ImageLoader.Options imageOptions = new ImageLoader.Options().setEnabled(false);

    static {
        ReportUtil.addClassCallTime(1384310732);
    }

    public SpliceTemplateAdapter() {
        super(R.layout.item_splice_template);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        // Without a handler, row creation is left entirely to BaseQuickAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpliceImageInfo item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, helper, item});
            return;
        }
        ImageView coverView = helper.getView(R.id.iv_cover);
        // Full alpha only for the row whose adapter position equals selectedPosition. For example,
        // selecting position 0 leaves rows 1 and up at 0.5.
        helper.itemView.setAlpha(selectedPosition == helper.getAdapterPosition() ? 1.0f : 0.5f);
        // 加载封面图
        ImageLoader.loadImage(helper.itemView.getContext(), item.getDefaultCover(), coverView, imageOptions);
    }

    public int getSelectedPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, position});
            return;
        }
        // The old row is notified before the field changes, so when it rebinds it no longer
        // matches and drops to half alpha.
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        // Assigned before the new row is notified, so the rebind already sees the new value. A
        // value of -1 or one outside mData is still stored as the selection.
        this.selectedPosition = position;
        // The range check limits notifyItemChanged to rows that exist in mData.
        if (position >= 0 && position < mData.size()) {
            notifyItemChanged(position);
        }
    }

    public void selectById(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id});
            return;
        }
        // For a non-empty id, the list is scanned in order for the first SpliceImageInfo whose
        // getId equals it.
        if (!TextUtils.isEmpty(id)) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                SpliceImageInfo spliceImageInfo = mData.get(i);
                if (TextUtils.equals(id, spliceImageInfo.getId())) {
                    // Skips the call when the match is already selected, so no needless rebind
                    // happens.
                    if (selectedPosition != i) {
                        setSelectedPosition(i);
                    }
                    // Returns on the first match, so duplicate ids select the earliest one and the
                    // clearing call after the loop never runs.
                    return;
                }
            }
            // 未找到对应模板时取消选中
            setSelectedPosition(-1);
        } else {
            // A null or empty id clears the selection as well.
            setSelectedPosition(-1);
        }
    }
}
