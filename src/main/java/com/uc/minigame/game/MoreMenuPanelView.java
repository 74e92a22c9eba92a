/*
 * Slide-up bottom sheet over a translucent dim backdrop, with share, reload and about buttons in a
 * row and a cancel row below. The sheet starts one panel height below the bottom edge through a
 * negative margin. show makes the view visible and animates the sheet up by that height; hide
 * animates it away and sets GONE after the 500 ms animation. Every click, the backdrop's included,
 * goes to onClick, which maps the tapped view to one listener callback, so a listener must be set
 * before the first click.
 */
package com.uc.minigame.game;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameColor;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.util.ResUtils;

/**
 * 游戏界面点击更多弹窗
 */
public class MoreMenuPanelView extends FrameLayout implements View.OnClickListener {

    /**
     * onClick matches these views by identity.
     */
    private InfoItemView mReloadView, mShareView, mAboutView;
    /**
     * Panel height in pixels (180 dp), used both for the off-screen margin and for both animation
     * distances.
     */
    private int mContentViewHeight;
    private LinearLayout mPanelLayout, mInfoLayoutView;
    private OnMoreMenuClickListener onMoreMenuClickListener;
    private FrameLayout mContentView;
    private TextView mCancelView;
    /**
     * Holds the last hide callback so show can cancel it before the delayed GONE lands on a
     * reopened panel.
     */
    private Runnable mHideRunnable;

    static {
        ReportUtil.addClassCallTime(866932119);
    }

    public MoreMenuPanelView(Context context) {
        super(context);
        initView();
    }

    /**
     * Each item gets weight 1 in the horizontal row, so the three buttons share its width equally,
     * left to right in call order.
     */
    private InfoItemView createInfoItemView(String totalText, int resId) {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.weight = 1;
        btnParams.gravity = Gravity.CENTER;
        InfoItemView infoItemView = new InfoItemView(getContext(), totalText, resId);
        infoItemView.setOnClickListener(this);
        mInfoLayoutView.addView(infoItemView, btnParams);
        return infoItemView;
    }

    /**
     * A 1 dp divider, inset 18 dp on each side and appended to the panel column.
     */
    private View createLineView() {
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResUtils.dpToPxI(1));
        paramsLine.gravity = Gravity.CENTER_HORIZONTAL;
        paramsLine.leftMargin = paramsLine.rightMargin = ResUtils.dpToPxI(18);
        View lineView = new View(getContext());
        lineView.setBackgroundColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultBackgroundGray());
        mPanelLayout.addView(lineView, paramsLine);
        return lineView;
    }

    /**
     * A full-width 60 dp row with 18 dp single-line text; the 112 dp info row, the 1 dp line and
     * this row add up to about 173 dp inside the 180 dp panel.
     */
    private TextView createMenuItemView(String itemFullName) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dpToPxI(60));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(18));
        textView.setMaxLines(1);
        textView.setSingleLine();
        textView.setText(itemFullName);
        textView.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray());
        textView.setOnClickListener(this);
        mPanelLayout.addView(textView, params);
        return textView;
    }

    private void initView() {
        int mPanelHeight = ResUtils.dpToPxI(180);
        int cornerRadius = ResUtils.dpToPxI(14);
        mContentViewHeight = mPanelHeight;
        // The translucent black backdrop fills the window and is itself clickable, so a tap
        // outside the sheet reaches onClick and cancels.
        setBackgroundColor(Color.parseColor("#4C000000"));
        setOnClickListener(this);
        mContentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContentViewHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // A negative bottom margin equal to the height parks the sheet just below the bottom edge;
        // the translationY of minus that height in show brings it fully into view.
        params.bottomMargin = -mContentViewHeight;
        addView(mContentView, params);

        mPanelLayout = new LinearLayout(getContext());
        mPanelLayout.setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = MiniGameInnerAPI.get(IMiniGameColor.class).getPanelBackground();
        mPanelLayout.setBackgroundDrawable(ResUtils.getRoundCornerRectDrawable(backgroundColor,
                backgroundColor, backgroundColor, cornerRadius));
        FrameLayout.LayoutParams viewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mPanelHeight);
        viewParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mContentView.addView(mPanelLayout, viewParam);

        int infoLayoutHeight = ResUtils.dpToPxI(112);
        mInfoLayoutView = new LinearLayout(getContext());
        FrameLayout.LayoutParams infoViewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, infoLayoutHeight);
        mPanelLayout.addView(mInfoLayoutView, infoViewParam);

        // Creation order fixes the row order: share, reload, about.
        mShareView = createInfoItemView("分享", R.drawable.icon_game_share);
        mReloadView = createInfoItemView("刷新游戏", R.drawable.icon_game_refresh);
        mAboutView = createInfoItemView("关于", R.drawable.icon_game_about);

        //分隔线
        createLineView();
        //取消
        mCancelView = createMenuItemView("取消");
    }

    public void hide() {
        // Animates translationY to plus the height, a further height below the resting off-screen
        // spot, so a later show slides up two heights; GONE is set after 500 ms to match the
        // animation.
        mContentView.animate().translationY(mContentViewHeight).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(500).start();
        mContentView.postDelayed(mHideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; the only other view with this listener is the panel
        // itself, so a backdrop tap counts as cancel.
        if (view == mShareView) {
            onMoreMenuClickListener.onClickShare();
        } else if (view == mReloadView) {
            onMoreMenuClickListener.onClickReload();
        } else if (view == mCancelView) {
            onMoreMenuClickListener.onClickCancel();
        } else if (view == mAboutView) {
            onMoreMenuClickListener.onClickAbout();
        } else {
            // 默认 点击 空白 取消
            onMoreMenuClickListener.onClickCancel();
        }
    }

    public void setOnMoreMenuClickListener(OnMoreMenuClickListener onMoreMenuClickListener) {
        this.onMoreMenuClickListener = onMoreMenuClickListener;
    }

    public void show() {
        // Removing the pending hide first keeps an earlier hide from setting GONE in the middle of
        // the show.
        mContentView.removeCallbacks(mHideRunnable);
        setVisibility(View.VISIBLE);
        mContentView.animate().translationY(-mContentViewHeight).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(500).start();
    }

    /**
     * onClick fires one of these per click; cancel covers both the cancel row and backdrop taps.
     */
    public interface OnMoreMenuClickListener {

        void onClickAbout();

        void onClickCancel();

        void onClickReload();

        void onClickShare();

    }

    /**
     * A vertical icon-over-label button: a 44 dp square icon from a drawable resource, with a 10
     * dp single-line label 2 dp below it.
     */
    private class InfoItemView extends LinearLayout {

        TextView mInfoText;
        View mIcon;

        InfoItemView(Context context, String text, int resId) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            int iconSize = ResUtils.dpToPxI(44);
            mIcon = new View(getContext());
            mIcon.setBackgroundDrawable(getResources().getDrawable(resId));
            LinearLayout.LayoutParams params = new LayoutParams(iconSize, iconSize);
            addView(mIcon, params);

            // TextView
            mInfoText = new TextView(getContext());
            mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(10));
            mInfoText.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray());
            mInfoText.setMaxLines(1);
            mInfoText.setGravity(Gravity.CENTER);
            mInfoText.setSingleLine();
            mInfoText.setText(text);
            LinearLayout.LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParams.topMargin = ResUtils.dpToPxI(2);
            addView(mInfoText, rightParams);
        }

    }


}
