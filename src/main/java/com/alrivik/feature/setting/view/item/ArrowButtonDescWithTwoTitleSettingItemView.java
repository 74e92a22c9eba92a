/*
 * Builds a settings row that opens something: a left column with a single-line title and an
 * optional smaller second line, the value as grey text on the right, then an arrow glyph. The base
 * constructor runs init() to build the views and fill them through onThemeChanged(), and this
 * constructor then sets the subtitle. Later value changes reach the right text through setValue,
 * and theme changes recolour every text.
 */
package com.alrivik.feature.setting.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * A row that opens something: its title with a second line under it (hidden while empty), the
 * value as a description on the right, and an arrow.
 */
public class ArrowButtonDescWithTwoTitleSettingItemView extends SettingItemView {
    private static final byte SETTING_ITEM_TYPE = 11;
    /**
     * These fields are assigned in init(), which the base constructor calls before this class's
     * field initializers would run, so they must stay without initializers or they would be reset
     * to null afterwards.
     */
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mDescView;
    private TextView mArrowView;

    public ArrowButtonDescWithTwoTitleSettingItemView(Context context, int key, String title, String subTitle, String value, boolean initEnable) {
        super(context, key, title, value, initEnable);
        // mSubTitleView already exists here because super() ran init(); the base constructor never
        // receives the subtitle, so it is stored only by this call.
        setSubTitle(subTitle);
    }

    @Override
    public void init() {
        super.init();
        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(getContext());
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(getItemLeftPadding(), 0, 0, 0);
        titles.addView(mTitleView);
        mSubTitleView = new TextView(getContext());
        mSubTitleView.setSingleLine();
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(11));
        mSubTitleView.setPadding(getItemLeftPadding(), 0, 0, 0);
        mSubTitleView.setVisibility(GONE);
        titles.addView(mSubTitleView);
        // Zero width with weight 1 gives the title column whatever width the right text and arrow
        // leave, so a long title is cut with an ellipsis instead of pushing them off the row.
        LinearLayout.LayoutParams titlesParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titlesParams.gravity = Gravity.CENTER_VERTICAL;
        addView(titles, titlesParams);
        mDescView = new TextView(getContext());
        mDescView.setSingleLine();
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(13));
        addView(mDescView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mArrowView = new TextView(getContext());
        mArrowView.setText("›");
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(18));
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = ResHelper.dpToPxI(8);
        arrowParams.rightMargin = ResHelper.dpToPxI(24);
        addView(mArrowView, arrowParams);
        // init() sets no title or right text itself; this call fills them from the title and value
        // the base constructor stored.
        onThemeChanged();
    }

    @Override
    public byte getSettingItemViewType() {
        return SETTING_ITEM_TYPE;
    }

    public TextView getSubTitleView() {
        return mSubTitleView;
    }

    @Override
    public void setSubTitle(String subTitle) {
        super.setSubTitle(subTitle);
        mSubTitleView.setText(subTitle);
        // An empty or null subtitle hides the second line, leaving the title alone and vertically
        // centred in the row.
        mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Skipped while the views are not built yet; the stored value still appears once
        // onThemeChanged runs.
        if (mDescView != null) {
            mDescView.setText(value);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Before init() has built the views only the base background is refreshed.
        if (mTitleView == null) {
            return;
        }
        // The title view is filled here rather than in setTitle, so a new title shows only after
        // the next onThemeChanged call.
        mTitleView.setText(getTitle());
        mTitleView.setTextColor(getTitleTextColor());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
        mSubTitleView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        mDescView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        mDescView.setText(getValue());
        mArrowView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
    }
}
