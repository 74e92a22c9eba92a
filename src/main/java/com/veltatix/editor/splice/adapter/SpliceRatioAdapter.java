/*
 * Binds a list of SpliceRatioInfo items to item_splice_ratio rows, loading a cover image into each
 * row and dimming every row except the selected one. The selection lives in selectedPosition:
 * convert reads it to pick each row's alpha, and setSelectedPosition and selectById change it and
 * ask the base adapter to rebind the old and new rows through notifyItemChanged. Each public
 * method first checks the static $surgeonFlag handler; when InstrumentAPI reports support for that
 * method's key, the call is handed over and the body is skipped.
 */
package com.veltatix.editor.splice.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.third.adpater.BaseQuickAdapter;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.editor.bean.SpliceRatioInfo;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpliceRatioAdapter extends BaseQuickAdapter<SpliceRatioInfo, BaseViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A value of -1 means no row is selected, so at first every row is drawn at half alpha.
     */
    private int selectedPosition = -1;
    /**
     * Built once with setEnabled(false) and reused for every row's image load.
     */
    private ImageLoader.Options imageOptions = new ImageLoader.Options().setEnabled(false);

    static {
        ReportUtil.addClassCallTime(1818177275);
    }

    public SpliceRatioAdapter() {
        super(R.layout.item_splice_ratio);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpliceRatioInfo item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, helper, item});
            return;
        }
        int position = helper.getAdapterPosition();
        // 加载封面图
        ImageView coverView = helper.getView(R.id.iv_cover);
        ImageLoader.loadImage(helper.itemView.getContext(), item.getCount(), coverView, imageOptions);
        // Only the selected row is fully opaque. For example, with selectedPosition 2, row 2 gets
        // 1.0 and rows 0, 1 and 3 get 0.5.
        helper.itemView.setAlpha(selectedPosition == position ? 1.0f : 0.5f);
    }

    public int getSelectedPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, position});
            return;
        }
        // Rebinds the previously selected row first so that it returns to half alpha. This is
        // skipped when nothing was selected.
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        // Only an in-range position triggers a rebind; -1 or an index past the end of mData skips
        // the refresh.
        if (position >= 0 && position < mData.size()) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
        // Stores the argument whatever its range, so passing -1 clears the selection and no row
        // matches it in convert.
        this.selectedPosition = position;
    }

    public void selectById(String ratio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, ratio});
            return;
        }
        // A null or empty ratio clears the selection. Otherwise the first item whose getRatio
        // equals the argument becomes selected.
        if (!TextUtils.isEmpty(ratio)) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                SpliceRatioInfo ratioInfo = mData.get(i);
                if (TextUtils.equals(ratio, ratioInfo.getRatio())) {
                    // Skips the call when the match is already selected, so the row is not rebound
                    // for nothing.
                    if (selectedPosition != i) {
                        setSelectedPosition(i);
                    }
                    // Stops at the first match. When no item matches, the loop ends without any
                    // change and the old selection stays.
                    break;
                }
            }
        } else {
            setSelectedPosition(-1);
        }
    }
}
