/*
 * Shows a horizontal strip of pictures for batch editing, with a fixed add-picture entry at
 * adapter position 0 and an apply-to-all button, and passes user actions to one OnEventListener.
 * setPictureList inserts that placeholder, so adapter positions run one ahead of picture indexes,
 * and getImageInfo and getPictureList undo the offset. Tapping a different picture selects it and
 * reports it. Tapping the already selected picture opens a popup, built on first use, whose delete
 * and replace actions act on the current selection. Add, delete and replace taps are also sent as
 * click statistics through reportActionClick.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.third.adpater.BaseQuickAdapter;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.PaddingItemDecoration;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.pop.EditPicturePop;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.adapter.MultiPictureEditAdapter;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPictureEditLayout extends FrameLayout {
    private OnEventListener mOnEventListener;
    private MultiPictureEditAdapter mAdapter;
    /**
     * Created on the first showEditPop call and reused afterwards, so its event listener is
     * registered only once.
     */
    private EditPicturePop mEditPop;
    /**
     * Defaults to false; it only dims the apply button and is passed to onApplyAll, and it does
     * not block the click.
     */
    private boolean mEnableApply;
    private TextView mTvApplyAll;

    public MultiPictureEditLayout(@NonNull Context context) {
        this(context, null);
    }

    public MultiPictureEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPictureEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initListener dereferences mAdapter and mTvApplyAll,
        // which initView assigns.
        initView(context, attrs);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A second tap on the selected picture opens the edit popup; position 0 is the add
                // placeholder and never opens it.
                if (position == mAdapter.getSelectedPosition()) {
                    if (position > 0) {
                        showEditPop(view);
                    }
                } else {
                    // Tapping the placeholder leaves the selection unchanged but still calls
                    // onPictureSelected, with the placeholder item itself at index 0.
                    if (position > 0) {
                        mAdapter.setSelectedPosition(position);
                    }
                    if (mOnEventListener != null) {
                        mOnEventListener.onPictureSelected(mAdapter.getItem(position), position);
                    }
                    if (position == 0) {
                        reportActionClick("add");
                    }
                }
            }
        });

        mTvApplyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    // Sends the current selection and the mEnableApply flag, so the listener
                    // decides what a tap in the disabled state means.
                    int position = mAdapter.getSelectedPosition();
                    mOnEventListener.onApplyAll(mAdapter.getItem(position), position, mEnableApply);
                }
            }
        });
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = View.inflate(context, R.layout.layout_multi_picture_edit, this);
        RecyclerView recyclerView = root.findViewById(R.id.rv_picture_list);
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        mTvApplyAll = root.findViewById(R.id.tv_apply_all);
        ((FrameLayout.LayoutParams) mTvApplyAll.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mAdapter = new MultiPictureEditAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int space = SizeUtils.dp2px(6);
        recyclerView.addItemDecoration(new PaddingItemDecoration(space, space, SizeUtils.dp2px(15), 12));
        recyclerView.setAdapter(mAdapter);
    }

    private void showEditPop(View view) {
        if (mEditPop == null) {
            mEditPop = EditPicturePop.create(getContext());
            mEditPop.setEventListener(new EditPicturePop.OnEditEventListener() {
                @Override
                public void onDelete() {
                    reportActionClick("delete");
                    // Deletion needs more than two adapter items, meaning the placeholder plus at
                    // least two pictures, so the last picture cannot be removed; otherwise the
                    // popup stays open and only the statistic is sent.
                    if (pictureSize() > 2 && mOnEventListener != null) {
                        int position = mAdapter.getSelectedPosition();
                        ImageInfo imageInfo = mAdapter.getItem(position);
                        mAdapter.remove(position);
                        // The reported index steps back by one except at position 1: deleting
                        // position 3 reports 2, and deleting position 1 reports 1.
                        int p = position;
                        if (position > 1) {
                            p = position - 1;
                        }
                        mOnEventListener.onDelete(imageInfo, p);
                        mEditPop.dismiss();
                    }

                }

                @Override
                public void onReplace() {
                    if (mOnEventListener != null) {
                        // The popup is dismissed before the listener is called; the replace
                        // statistic is sent even when no listener is set.
                        mEditPop.dismiss();
                        int selectedPosition = mAdapter.getSelectedPosition();
                        mOnEventListener.onReplace(mAdapter.getItem(selectedPosition), selectedPosition);
                    }
                    reportActionClick("replace");
                }
            });
        }
        // Show the pop centered horizontally above the clicked item
        mEditPop.showAsDropDown(view, -(mEditPop.getWidth() - view.getWidth()) / 2,
                -(view.getHeight() + mEditPop.getHeight()) - 10, Gravity.CENTER_HORIZONTAL);
    }

    public void enableApply(boolean enable) {
        mEnableApply = enable;
        // An alpha of 0.6 marks the disabled state visually while the button stays clickable.
        mTvApplyAll.setAlpha(enable ? 1F : 0.6F);
    }

    /**
     * Takes a picture index, so index 0 maps to adapter position 1, the first real picture.
     */
    public ImageInfo getImageInfo(int position) {
        // Position 0 holds the "add picture" placeholder
        return mAdapter.getItem(position + 1);
    }

    public List<ImageInfo> getPictureList() {
        // Copies the adapter data so that removing the placeholder at index 0 leaves the adapter
        // untouched; an empty adapter yields an empty list.
        List<ImageInfo> data = new ArrayList<>(mAdapter.getData());
        if (!data.isEmpty()) {
            data.remove(0);
        }
        return data;
    }

    public ImageInfo getSelectedPicture() {
        return mAdapter.getItem(mAdapter.getSelectedPosition());
    }

    /**
     * Counts the add placeholder too, so after setPictureList this is one more than the number of
     * pictures.
     */
    public int pictureSize() {
        return mAdapter.getData().size();
    }

    /**
     * Sends a click event named batch_operate for the current page, with btnType (add, delete or
     * replace here) as the button_type parameter.
     */
    public void reportActionClick(String btnType) {
        Map<String, String> params = new HashMap<>();
        params.put("button_type", btnType);
        PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".batch.operate"), "batch_operate", params);

    }

    public void selectedPicture(int index) {
        // Takes an adapter position, so 0 is the placeholder and the first picture is 1.
        mAdapter.setSelectedPosition(index);
    }

    public void setEventListener(OnEventListener eventListener) {
        mOnEventListener = eventListener;
    }

    public interface OnEventListener {
        void onPictureSelected(ImageInfo info, int index);

        void onApplyAll(ImageInfo info, int index, boolean enable);

        void onDelete(ImageInfo info, int index);

        void onReplace(ImageInfo info, int index);
    }

    /**
     * Builds the placeholder item shown at position 0, with a fixed fileId and a path pointing at
     * the add-picture icon resource.
     */
    private ImageInfo getFirstImageIno() {
        ImageInfo info = new ImageInfo();
        info.setFileId("addTga");
        info.setFilePath(ResourceUtils.getResourceUri(R.mipmap.icon_editor_add_picture));
        return info;
    }

    public void setPictureList(List<ImageInfo> list) {
        // Inserts the placeholder into the caller's own list, so the list must be mutable and the
        // caller sees the extra first element.
        list.add(0, getFirstImageIno());
        mAdapter.setNewData(list);
    }

    public void selectedPicture(String fileId) {
        mAdapter.selectByFileId(fileId);
    }

    /**
     * Replaces the first item whose fileId equals oldInfo's in place in the adapter data and
     * refreshes only that row. A null info does nothing, no match changes nothing, and oldInfo
     * must be non-null when info is.
     */
    public void updatePicture(ImageInfo info, ImageInfo oldInfo) {
        if (info != null) {
            List<ImageInfo> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getFileId(), oldInfo.getFileId())) {
                    data.set(i, info);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
