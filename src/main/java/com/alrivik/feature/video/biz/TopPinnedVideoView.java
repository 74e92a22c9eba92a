/*
 * Builds, in code, a vertical layout for a video pinned at the top of the screen: a container the
 * player is placed into, an info bar with a bold title and an expand button, and a fading shadow
 * strip below. Clicks on the expand button and every touch-down go to the presenter, which must be
 * set before any input arrives. onThemeChanged applies colors and the expand icon; it runs once on
 * construction and can run again to re-apply them. Showing or hiding the info bar toggles the
 * shadow with it.
 */
package com.alrivik.feature.video.biz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.bririlin.qieditorui.docfilter.MarqueeTextView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.os.SystemUIUtil;

public class TopPinnedVideoView extends LinearLayout implements TopPinnedVideoViewContract.View {

    static {
        ReportUtil.addClassCallTime(2082872168);
        ReportUtil.addClassCallTime(1718774634);
    }

    private FrameLayout mViewContainer;

    private TopPinnedVideoViewContract.Presenter mPresenter;

    private RelativeLayout mBottomInfoBar;
    private TextView mExpandText;
    private ImageView mImageView;
    private View mShadowView;
    private TextView mTitleView;

    public TopPinnedVideoView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        // Top padding equals the status bar height only when the status bar is transparent, so
        // content starts below it; otherwise it is 0.
        int systemTop = StatusBarParam.isTransparentStatusBar() ? SystemUIUtil.getStatusBarHeight() : 0;
        setPadding(0, systemTop, 0, 0);
        mViewContainer = new FrameLayout(getContext());
        // Height is 0.56 of the screen width, close to a 16:9 frame; e.g. a 1080 px wide screen
        // gives (int) 604.8 = 604 px.
        float ratio = 0.56f;
        int videoViewHeight = (int) (LayoutHelper.getScreenWidth() * ratio);
        addView(mViewContainer, LayoutParams.MATCH_PARENT, videoViewHeight);

        mBottomInfoBar = new RelativeLayout(getContext());
        int infoBarMargin = ResHelper.dpToPx(getContext(), 18);
        mBottomInfoBar.setPadding(infoBarMargin, 0, infoBarMargin, 0);
        int infoBarHeight = ResHelper.dpToPx(getContext(), 50);
        addView(mBottomInfoBar, LayoutParams.MATCH_PARENT, infoBarHeight);

        LinearLayout expandButton = new LinearLayout(getContext());
        // The id lets the title be placed LEFT_OF this button in the same RelativeLayout.
        expandButton.setId(R.id.biz_video_bottom_info_bar_expand_button);
        expandButton.setOnClickListener(v -> {
            mPresenter.onClickExpandButton();
        });
        expandButton.setGravity(Gravity.CENTER_VERTICAL);
        // The button sits at the right edge at full bar height, and its children are centered
        // vertically by the gravity set above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mBottomInfoBar.addView(expandButton, params);

        // The size is converted from dp to px and applied with COMPLEX_UNIT_PX, so both texts stay
        // 13 dp whatever the user's font scale.
        int textSize = ResHelper.dpToPx(getContext(), 13);
        mExpandText = new TextView(getContext());
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mExpandText.setText(ResHelper.getString(R.string.expand_detail));
        expandButton.addView(mExpandText);

        mImageView = new ImageView(getContext());
        expandButton.addView(mImageView);

        mTitleView = new MarqueeTextView(getContext());
        TextPaint paint = mTitleView.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        // The title fills the space left of the button, with infoBarMargin kept between them.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.biz_video_bottom_info_bar_expand_button);
        params.rightMargin = infoBarMargin;
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mBottomInfoBar.addView(mTitleView, params);

        mShadowView = new View(getContext());
        int shadowHeight = ResHelper.dpToPx(getContext(), 5);
        addView(mShadowView, LayoutParams.MATCH_PARENT, shadowHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN notifies the presenter; every event is still dispatched normally, so
        // children such as the expand button keep receiving it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPresenter.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getVideoContainer() {
        return mViewContainer;
    }

    @Override
    public void hideBottomInfoBar() {
        // Visibility is checked first so repeated calls change nothing, and the shadow always
        // follows the bar's visibility.
        if (mBottomInfoBar.getVisibility() != GONE) {
            mBottomInfoBar.setVisibility(GONE);
            mShadowView.setVisibility(GONE);
        }
    }

    @Override
    public void onThemeChanged() {
        mImageView.setImageDrawable(ResHelper.getDrawable("expand_icon.png"));

        // A vertical gradient from the themed start color to 0, which is fully transparent, so the
        // shadow fades out downward.
        int[] barColors = new int[]{ResHelper.getColor("biz_video_bottom_shadow_startcolor"), 0};
        GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, barColors);
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mShadowView.setBackgroundDrawable(shadowDrawable);

        mBottomInfoBar.setBackgroundColor(ResHelper.getColor("default_white"));
        mTitleView.setTextColor(ResHelper.getColor("biz_video_title_color"));
        mExpandText.setTextColor(ResHelper.getColor("biz_video_expand_text_color"));
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast throws ClassCastException if the presenter is not a
        // TopPinnedVideoViewContract.Presenter.
        mPresenter = (TopPinnedVideoViewContract.Presenter) presenter;
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void showBottomInfoBar() {
        if (mBottomInfoBar.getVisibility() != VISIBLE) {
            mBottomInfoBar.setVisibility(VISIBLE);
            mShadowView.setVisibility(VISIBLE);
        }
    }
}
