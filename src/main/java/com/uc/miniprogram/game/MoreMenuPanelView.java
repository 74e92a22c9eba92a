/*
 * A bottom sheet of actions over a translucent backdrop, with three equal-width items (share,
 * reload game, about), a divider and a cancel row. Every click, including a tap on the backdrop,
 * goes to onClick, which maps it to one method of OnMoreMenuClickListener. The sheet starts laid
 * out below the frame's bottom edge. show makes the frame visible and slides the sheet up by its
 * height. hide slides it down and sets the frame GONE after the same 500 ms.
 * setOnMoreMenuClickListener must be called before any click, because onClick calls the listener
 * without a null check.
 */
package com.uc.miniprogram.game;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IMiniProgramColor;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.util.ResUtils;

public class MoreMenuPanelView extends FrameLayout implements View.OnClickListener {

    private FrameLayout mContentView;

    /**
     * The sheet height in pixels, 180dp. It is used both as the off-screen margin and as the slide
     * distance. Its content is 112 + 1 + 60 = 173dp, leaving a small gap at the bottom.
     */
    private int mContentViewHeight;

    private LinearLayout mPanelLayout;

    private LinearLayout mInfoLayoutView;

    private InfoItemView mShareView;

    private InfoItemView mAboutView;

    private InfoItemView mReloadView;

    private TextView mCancelView;

    private OnMoreMenuClickListener onMoreMenuClickListener;

    /**
     * Posted by hide and removed by show, so a show that follows a hide within 500 ms is not made
     * invisible when the pending hide fires.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    static {
        ReportUtil.addClassCallTime(57930717);
    }

    public MoreMenuPanelView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mContentViewHeight = ResUtils.dpToPxI(180);
        int panelRadius = ResUtils.dpToPxI(14);
        // A translucent black backdrop. Because the frame itself is the click listener, a tap on
        // the backdrop reaches the else branch of onClick.
        setBackgroundColor(Color.parseColor("#4C000000"));
        setOnClickListener(this);

        mContentView = new FrameLayout(getContext());
        LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, mContentViewHeight);
        contentParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // A negative bottom margin equal to the sheet height lays the sheet out just below the
        // visible area. show then translates it by -180dp to bring it into view.
        contentParam.bottomMargin = -mContentViewHeight;
        addView(mContentView, contentParam);

        mPanelLayout = new LinearLayout(getContext());
        mPanelLayout.setOrientation(LinearLayout.VERTICAL);
        int color = MiniProgramInnerAPI.get(IMiniProgramColor.class).getPanelBackground();
        mPanelLayout.setBackgroundDrawable(ResUtils.getRoundCornerRectDrawable(color, color, color, panelRadius));
        LayoutParams panelParam = new LayoutParams(LayoutParams.MATCH_PARENT, mContentViewHeight);
        panelParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mContentView.addView(mPanelLayout, panelParam);

        int infoLayoutHeight = ResUtils.dpToPxI(112);
        mInfoLayoutView = new LinearLayout(getContext());
        LayoutParams infoParam = new LayoutParams(LayoutParams.MATCH_PARENT, infoLayoutHeight);
        mPanelLayout.addView(mInfoLayoutView, infoParam);

        mShareView = createInfoItemView("分享");
        mReloadView = createInfoItemView("刷新游戏");
        mAboutView = createInfoItemView("关于");
        createLineView();
        // The divider and cancel row go straight into the vertical panel, below the 112dp row that
        // holds the three items.
        mCancelView = createMenuItemView("取消");
    }

    private InfoItemView createInfoItemView(final String textString) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 充满容器即可平均分，不需要保证宽度一致
        params.weight = 1f;
        params.gravity = Gravity.CENTER;

        InfoItemView infoItemView = new InfoItemView(getContext(), textString);
        infoItemView.setOnClickListener(this);
        mInfoLayoutView.addView(infoItemView, params);
        return infoItemView;
    }

    private View createLineView() {
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtils.dpToPxI(1));
        lineParams.gravity = Gravity.CENTER_HORIZONTAL;
        lineParams.leftMargin = lineParams.rightMargin = ResUtils.dpToPxI(18);
        View view = new View(getContext());
        view.setBackgroundColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultBackgroundGray());
        mPanelLayout.addView(view, lineParams);
        return view;
    }

    private TextView createMenuItemView(final String textString) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResUtils.dpToPxI(60));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(18));
        textView.setMaxLines(1);
        textView.setSingleLine();
        textView.setText(textString);
        textView.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray());
        textView.setOnClickListener(this);
        mPanelLayout.addView(textView, layoutParams);
        return textView;
    }

    public void hide() {
        ViewPropertyAnimator viewPropertyAnimator = mContentView.animate();
        viewPropertyAnimator.translationY(mContentViewHeight)
                .setInterpolator(new EaseInOutQuintInterpolator())
                .setDuration(500)
                .start();
        // The delay matches the 500 ms animation, so the frame disappears only after the sheet has
        // slid out.
        mContentView.postDelayed(mHideRunnable, 500);
    }

    @Override
    public void onClick(View v) {
        if (v == mShareView) {
            onMoreMenuClickListener.onClickShare();
        } else if (v == mReloadView) {
            onMoreMenuClickListener.onClickReload();
        } else if (v == mCancelView) {
            onMoreMenuClickListener.onClickCancel();
        } else if (v == mAboutView) {
            onMoreMenuClickListener.onClickAbout();
        } else {
            // Any view other than the four items, such as the backdrop, is treated as cancel.
            onMoreMenuClickListener.onClickCancel();
        }
    }

    public void setOnMoreMenuClickListener(OnMoreMenuClickListener onMoreMenuClickListener) {
        this.onMoreMenuClickListener = onMoreMenuClickListener;
    }

    public void show() {
        mContentView.removeCallbacks(mHideRunnable);
        setVisibility(View.VISIBLE);
        ViewPropertyAnimator viewPropertyAnimator = mContentView.animate();
        // The translation is set to an absolute value, not added to the current one, so repeated
        // show calls leave the sheet at the same position.
        viewPropertyAnimator.translationY(-mContentViewHeight)
                .setInterpolator(new EaseInOutQuintInterpolator())
                .setDuration(500)
                .start();
    }

    public interface OnMoreMenuClickListener {
        void onClickAbout();

        void onClickCancel();

        void onClickReload();

        void onClickShare();
    }

    /**
     * The icon is an empty 44dp square view with a single-line label below it.
     */
    private class InfoItemView extends LinearLayout {
        View mIcon;

        TextView mInfoText;

        static {
            ReportUtil.addClassCallTime(1887847821);
        }

        InfoItemView(Context context, String textString) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            int iconSize = ResUtils.dpToPxI(44);
            mIcon = new View(getContext());
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            addView(mIcon, iconParams);

            mInfoText = new TextView(getContext());
            mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(10));
            mInfoText.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray());
            mInfoText.setMaxLines(1);
            mInfoText.setGravity(Gravity.CENTER);
            mInfoText.setSingleLine();
            mInfoText.setText(textString);

            LayoutParams infoTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            infoTextParams.topMargin = ResUtils.dpToPxI(2);
            addView(mInfoText, infoTextParams);
        }
    }
}
