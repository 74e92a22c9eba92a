/*
 * Shows a dialog for choosing how long a cloud-drive share link stays valid: a title, one row per
 * expiry option (1, 7 and 30 days, then never) and a NO button. The constructor builds the rows
 * into itemViews and then marks the passed type as selected. Tapping a row moves the check icon to
 * it, reports the new type to the optional listener and closes the dialog. The NO button reaches
 * onDialogClick and only dismisses.
 */
package com.alrivik.feature.clouddrive.share;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.prodialog.AbsProDialog;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;

/**
 * 云盘分享链接设置弹窗
 */
public class CloudDriveShareExpireSettingDialog extends BaseProDialog implements IDialogOnClickListener {

    /**
     * Optional; while null, a selection only closes the dialog.
     */
    private OnSelectedExpireTypeChangedListener expireTypeListener;

    /**
     * mType is the numeric code updateSelection compares. Declaration order puts NEVER first, but
     * initView shows it last.
     */
    public enum ExpireType {
        NEVER(1, "永久有效", "在手动取消前，分享持续有效"),
        DAY_1(2, "1天有效", "分享将在1天后失效，无法继续访问"),
        DAY_7(3, "7天有效", "分享将在7天后失效，无法继续访问"),
        DAY_30(4, "30天有效", "分享将在30天后失效，无法继续访问");

        private final int mType;
        private final String mTitle;
        private final String mTips;

        ExpireType(int type, String title, String tips) {
            mType = type;
            mTitle = title;
            mTips = tips;
        }

        public String getTips() {
            return mTips;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Only a placeholder: the constructor overwrites it with the passed type.
     */
    private ExpireType selectedExpireType = ExpireType.DAY_30;

    /**
     * initView must run before updateSelection, because updateSelection only marks views already
     * in itemViews. expireType must be non-null, since updateSelection calls getType on it.
     */
    public CloudDriveShareExpireSettingDialog(Context context, ExpireType expireType) {
        super(context);
        initView();
        setOnClickListener(this);
        updateSelection(expireType);
    }

    private void addExpireItem(ExpireType expireType, View.OnClickListener clickListener) {
        // title(粗体) + tips(细灰) + 选中icon
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins come from dialog dimens, with 20dp above each row and none below.
        actionLp.setMargins(ResHelper.getDimenInt(R.dimen.common_dialog_margin_left), ResHelper.dpToPx(20),
                ResHelper.getDimenInt(R.dimen.common_dialog_margin_right), 0);
        // Every row starts unselected; the constructor's updateSelection sets the initial check.
        ShareExpireSettingItemView item = new ShareExpireSettingItemView(getContext(), expireType, false);
        item.setOnClickListener(clickListener);
        addNewRow(Gravity.CENTER_VERTICAL, actionLp);
        LinearLayout row = getCurrentRow();
        row.addView(item, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Registers the row so updateSelection can toggle its icon.
        itemViews.add(item);
    }

    public ArrayList<ShareExpireSettingItemView> itemViews = new ArrayList<>();

    private void updateSelection(ExpireType expireType) {
        selectedExpireType = expireType;
        for (ShareExpireSettingItemView view : itemViews) {
            // Type codes are unique, so exactly one row shows the icon; for example, DAY_7 (code
            // 3) checks only the second row.
            view.setSelected(selectedExpireType.getType() == view.getExpireType().getType());
        }
    }

    private void initView() {
        // title
        addNewRow().addTitle("设置分享有效期");
        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only option rows carry this listener, so the check just guards the cast.
                if (v instanceof ShareExpireSettingItemView) {
                    // 清空原有选中选项的标识,设置新的选中项
                    updateSelection(((ShareExpireSettingItemView) v).getExpireType());
                    if (expireTypeListener != null) {
                        expireTypeListener.onSelectedExpireTypeChanged(selectedExpireType);
                    }
                    // Every row tap closes the dialog, so there is no separate confirm step.
                    CloudDriveShareExpireSettingDialog.this.dismiss();
                }
            }
        };
        addExpireItem(ExpireType.DAY_1, onItemClick);
        addExpireItem(ExpireType.DAY_7, onItemClick);
        addExpireItem(ExpireType.DAY_30, onItemClick);
        addExpireItem(ExpireType.NEVER, onItemClick);
        // This button's click reaches onDialogClick through the setOnClickListener(this) call in
        // the constructor.
        addNewRow().addButton(
                AbsProDialog.NO_TEXT,
                IProDialog.ID_BUTTON_NO,
                getButtonLayoutParams(getButtonMarginWithDialog(), getButtonMarginWithDialog()));
    }

    public void setOnSelectedExpireTypeChangedListener(
            OnSelectedExpireTypeChangedListener l) {
        expireTypeListener = l;
    }

    /**
     * One option row: a bold title over grey tips, filling the width, with a 24dp check icon on
     * the right.
     */
    public static class ShareExpireSettingItemView extends LinearLayout {
        private ExpireType mExpireType;
        private boolean mIsSelected;
        private TextView mTitleView;
        private TextView mTipsView;
        private ImageView mRightArrow;

        public ShareExpireSettingItemView(@NonNull Context context, @NonNull ExpireType expireType, boolean isSelected) {
            super(context);
            mExpireType = expireType;
            mIsSelected = isSelected;
            init();
        }

        private void init() {
            // 当前视图为横向布局：整个布局为Item
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            // 子视图：title和tips纵向排列，title粗体，tips细灰
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(VERTICAL);
            layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView = new TextView(getContext());
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14));
            mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            mTitleView.setTextColor(ResHelper.getColor("Text_Black"));
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setText(mExpireType.getTitle());
            layout.addView(mTitleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mTipsView = new TextView(getContext());
            mTipsView.setTextColor(ResHelper.getColor("text_grey1"));
            mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(11));
            mTipsView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTipsView.setText(mExpireType.getTips());
            layout.addView(mTipsView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 gives the text column all the width the icon leaves.
            titleLP.weight = 1f;
            addView(layout, titleLP);

            // 选中ICON
            mRightArrow = new ImageView(getContext());
            int iconSize = ResHelper.dpToPx(24);
            mRightArrow.setImageDrawable(ResHelper.getDrawable("cloud_drive_share_selected.png"));
            // INVISIBLE rather than GONE keeps the icon's 24dp space, so the text column does not
            // shift when the selection changes.
            mRightArrow.setVisibility(mIsSelected ? VISIBLE : INVISIBLE);
            addView(mRightArrow, new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize));
        }

        public ExpireType getExpireType() {
            return mExpireType;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        /**
         * Overrides View.setSelected without calling super, so only the icon visibility and
         * mIsSelected reflect the selection.
         */
        public void setSelected(boolean isSelected) {
            // Repeated calls with an unchanged value do nothing.
            if (isSelected != mIsSelected) {
                mIsSelected = isSelected;
                mRightArrow.setVisibility(mIsSelected ? VISIBLE : INVISIBLE);
            }
        }
    }

    public interface OnSelectedExpireTypeChangedListener {
        void onSelectedExpireTypeChanged(ExpireType type);
    }

    @Override
    public boolean onDialogClick(IProDialog dialog, int buttonId, Object value) {
        // Only the NO button is handled: it closes the dialog and returns true; other ids return
        // false.
        if (buttonId == IProDialog.ID_BUTTON_NO) {
            dismiss();
            return true;
        }
        return false;
    }

}
