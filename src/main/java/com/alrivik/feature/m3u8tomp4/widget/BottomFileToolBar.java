/*
 * Builds a 60 dp bar pinned to the bottom of its frame with four equal-width bold labels for send,
 * rename, delete and more, and forwards each tap to a BottomFileToolbarClickListener. onClick
 * tells the labels apart by the view ids set in init. Each update method sets a label's enabled
 * state and its text colour together, so disabled labels draw in a lighter gray, and the delete
 * label can also show a file count. disableAllOptions and enableAllOptions switch all four at once
 * and reset that count.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

/**
 * 底部文件操作工具栏
 */
public class BottomFileToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * View ids of the four labels; onClick dispatches on these, so each must be unique among the
     * bar's children.
     */
    private static final int ID_SEND_FILES = 101;
    private static final int ID_RENAME_FILE = 102;
    private static final int ID_DELETE_FILES = 103;
    private static final int ID_MORE = 104;

    private LinearLayout mContentLayout;
    private TextView mSendFilesTextView;
    private TextView mRenameFileTextView;
    private TextView mDeleteFilesTextView;
    private TextView mMoreTextView;

    /**
     * May stay null, in which case onClick ignores taps.
     */
    private BottomFileToolbarClickListener mBottomFileToolbarClickListener;
    private final Context mContext;

    public BottomFileToolBar(@NonNull Context context) {
        super(context);
        mContext = context;
        // init must run first because onThemeChanged reads the labels it creates; at this point
        // every label is still enabled, so all get the main text colour.
        init();
        onThemeChanged();
    }

    /**
     * Used by every update method, so a label's colour follows the enabled flag passed along with
     * it.
     */
    private int getOptionsTextColor(boolean enable) {
        return ResHelper.getColor(
                enable ? "default_maintext_gray" : "default_commentstext_gray");
    }

    private void init() {
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Full width with a fixed height of 60 dp converted to pixels; the gravity keeps the row
        // at the bottom centre if the frame is taller.
        LayoutParams contentLayoutLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(60));
        contentLayoutLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mContentLayout, contentLayoutLayoutParams);

        // One params object is shared by all four labels; width 0 with weight 1 splits the row
        // into four equal parts, so a 1080 px row gives each label 270 px.
        LinearLayout.LayoutParams textViewLayoutParams =
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        textViewLayoutParams.weight = 1;

        //发送
        mSendFilesTextView = new TextView(mContext);
        mSendFilesTextView.setId(ID_SEND_FILES);
        // The size is converted to pixels first and set with COMPLEX_UNIT_PX so it is taken as
        // pixels rather than as sp.
        mSendFilesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mSendFilesTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mSendFilesTextView.setText(ResHelper.getString(R.string.file_tool_bar_send));
        mSendFilesTextView.setGravity(Gravity.CENTER);
        mSendFilesTextView.setOnClickListener(this);
        mContentLayout.addView(mSendFilesTextView, textViewLayoutParams);

        //重命名
        mRenameFileTextView = new TextView(mContext);
        mRenameFileTextView.setId(ID_RENAME_FILE);
        mRenameFileTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mRenameFileTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mRenameFileTextView.setText(ResHelper.getString(R.string.file_tool_bar_rename));
        mRenameFileTextView.setGravity(Gravity.CENTER);
        mRenameFileTextView.setOnClickListener(this);
        mContentLayout.addView(mRenameFileTextView, textViewLayoutParams);

        //删除
        mDeleteFilesTextView = new TextView(mContext);
        mDeleteFilesTextView.setId(ID_DELETE_FILES);
        mDeleteFilesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mDeleteFilesTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mDeleteFilesTextView.setText(ResHelper.getString(R.string.file_tool_bar_delete));
        mDeleteFilesTextView.setGravity(Gravity.CENTER);
        mDeleteFilesTextView.setOnClickListener(this);
        mContentLayout.addView(mDeleteFilesTextView, textViewLayoutParams);

        //更多
        mMoreTextView = new TextView(mContext);
        mMoreTextView.setId(ID_MORE);
        mMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mMoreTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mMoreTextView.setText(ResHelper.getString(R.string.file_tool_bar_more));
        mMoreTextView.setGravity(Gravity.CENTER);
        mMoreTextView.setOnClickListener(this);
        mContentLayout.addView(mMoreTextView, textViewLayoutParams);
    }

    /**
     * Applies the frame background and recolours each label from its current enabled state, so it
     * can run at any time without changing which labels are enabled.
     */
    private void onThemeChanged() {
        mContentLayout.setBackgroundColor(ResHelper.getColor("default_frame_gray"));

        mSendFilesTextView.setTextColor(getOptionsTextColor(mSendFilesTextView.isEnabled()));
        mRenameFileTextView.setTextColor(getOptionsTextColor(mRenameFileTextView.isEnabled()));
        mDeleteFilesTextView.setTextColor(getOptionsTextColor(mDeleteFilesTextView.isEnabled()));
        mMoreTextView.setTextColor(getOptionsTextColor(mMoreTextView.isEnabled()));
    }

    /**
     * 禁用发送、删除、重命名和更多按钮
     */
    public void disableAllOptions() {
        updateSendFilesTextView(false);
        updateRenameFileTextView(false);
        // A count of 0 restores the plain delete label and clears any count shown before; the same
        // holds in enableAllOptions.
        updateDeleteFilesTextView(0, false);
        updateMoreTextView(false);
    }

    /**
     * 启用发送、删除、重命名和更多按钮
     */
    public void enableAllOptions() {
        updateSendFilesTextView(true);
        updateRenameFileTextView(true);
        updateDeleteFilesTextView(0, true);
        updateMoreTextView(true);
    }

    @Override
    public void onClick(View v) {
        // A disabled label does not deliver taps, so only enabled options reach these cases; any
        // other id does nothing.
        switch (v.getId()) {
            case ID_SEND_FILES:
                if (mBottomFileToolbarClickListener != null) {
                    mBottomFileToolbarClickListener.onClickSendFiles();
                }
                break;
            case ID_RENAME_FILE:
                if (mBottomFileToolbarClickListener != null) {
                    mBottomFileToolbarClickListener.onClickRenameFile();
                }
                break;
            case ID_DELETE_FILES:
                if (mBottomFileToolbarClickListener != null) {
                    mBottomFileToolbarClickListener.onClickDeleteFiles();
                }
                break;
            case ID_MORE:
                if (mBottomFileToolbarClickListener != null) {
                    mBottomFileToolbarClickListener.onClickMore();
                }
                break;
        }
    }

    public void setBottomFileToolbarClickListener(
            BottomFileToolbarClickListener bottomFileToolbarClickListener) {
        this.mBottomFileToolbarClickListener = bottomFileToolbarClickListener;
    }

    /**
     * 更新删除按钮上显示的文件个数及可用状态
     */
    public void updateDeleteFilesTextView(int count, boolean enable) {
        // A count of 0 shows only the label, and any other count is appended in brackets, so 3
        // gives the delete text followed by (3); the enabled flag is applied independently of the
        // count.
        if (count == 0) {
            mDeleteFilesTextView.setText(ResHelper.getString(R.string.file_tool_bar_delete));
        } else {
            mDeleteFilesTextView.setText(String.format("%s(%d)",
                    ResHelper.getString(R.string.file_tool_bar_delete), count));
        }
        // Enabled state and colour are set together here and in the three methods below, so the
        // two never drift apart through these methods.
        mDeleteFilesTextView.setEnabled(enable);
        mDeleteFilesTextView.setTextColor(getOptionsTextColor(enable));
    }

    public void updateMoreTextView(boolean enable) {
        mMoreTextView.setEnabled(enable);
        mMoreTextView.setTextColor(getOptionsTextColor(enable));
    }

    public void updateRenameFileTextView(boolean enable) {
        mRenameFileTextView.setEnabled(enable);
        mRenameFileTextView.setTextColor(getOptionsTextColor(enable));
    }

    public void updateSendFilesTextView(boolean enable) {
        mSendFilesTextView.setEnabled(enable);
        mSendFilesTextView.setTextColor(getOptionsTextColor(enable));
    }

    /**
     * Each method matches one label; the bar only forwards taps and does no file work itself.
     */
    public interface BottomFileToolbarClickListener {
        void onClickSendFiles();

        void onClickRenameFile();

        void onClickDeleteFiles();

        void onClickMore();
    }

}
