/*
 * Shows a modal "about" card for a mini game, built entirely in code: a dimmed full-screen layer
 * holding a rounded panel with title, version, icon, category, publisher name, a divider and a
 * confirm button. setGameInfo fills the title, version and icon and stores the game so that a
 * later show() can fetch category and publisher through GameInfoManager. show() and hide() both
 * scale the panel over 500 ms with EaseInOutQuintInterpolator and share mHideRunnable, which sets
 * the whole view GONE once the hide animation ends. Taps on the dim layer and on the button reach
 * the listener set by setOnConfirmLickListener; taps on the panel itself are absorbed.
 */
package com.uc.minigame.game;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.account.bean.GameInfoResponse;
import com.uc.minigame.base.net.ICallback;
import com.uc.minigame.base.service.IMiniGameColor;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.gameloading.RoundImageView;
import com.uc.minigame.game.info.GameInfoManager;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

public class AboutPanelView extends FrameLayout implements View.OnClickListener {
    private TextView mTitleView;
    private TextView mVersionView;
    private LinearLayout mContentView;
    private TextView mTagView;
    private RoundImageView mGameIcon;
    private TextView mCPName;
    private TextView mConfirmButton;
    /**
     * Single external listener; it receives both background taps and confirm-button taps, so the
     * caller tells them apart by the view argument.
     */
    private OnClickListener onClickListener;
    private MiniGameInfo mMiniGameInfo;
    /**
     * Once non-null this is reused by initData, so category and publisher are requested at most
     * once per successful fetch.
     */
    private GameInfoResponse mGameInfo;
    /**
     * The pending task that sets the view GONE after a hide animation; kept so show() and a
     * repeated hide() can cancel it.
     */
    private Runnable mHideRunnable;

    static {
        ReportUtil.addClassCallTime(389825167);
    }

    public AboutPanelView(@NonNull Context context) {
        super(context);
        initView();
    }

    // Full width in portrait, device width otherwise.
    private void adjustContentWidth() {
        int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Configuration.ORIENTATION_PORTRAIT != getContext().getResources().getConfiguration().orientation) {
            mWidth = HardwareUtil.getDeviceWidth();
        }
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        // Only requests a layout when the width actually changes, so repeated show() calls in the
        // same orientation cost no layout pass; the 22dp side margins still apply on top of this
        // width.
        if (layoutParams.width != mWidth) {
            layoutParams.width = mWidth;
            mContentView.requestLayout();
        }
    }

    /**
     * Base info and publisher info are checked separately, so a response carrying only one of them
     * still fills that part and leaves the other text unchanged.
     */
    private void configGameInfo() {
        if (mGameInfo == null) {
            return;
        }
        if (mGameInfo.getGameBaseInfo() != null) {
            mTagView.setText(mGameInfo.getGameBaseInfo().getCategory());
        }
        if (mGameInfo.getCpBaseInfo() != null) {
            mCPName.setText(mGameInfo.getCpBaseInfo().getName());
        }
    }

    /**
     * Adds itself to mContentView immediately, so its position is fixed by when it is called: in
     * initView it lands between the publisher name and the button. It is 1dp tall, inset 18dp on
     * each side and 22dp below the previous child.
     */
    private View createLineView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dpToPxI(1));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = ResUtils.dpToPxI(18);
        layoutParams.topMargin = ResUtils.dpToPxI(22);
        View viewLine = new View(getContext());
        viewLine.setBackgroundColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultBackgroundGray());
        mContentView.addView(viewLine, layoutParams);

        return viewLine;
    }

    /**
     * Needs setGameInfo to have supplied a non-empty clientId first, otherwise nothing is fetched.
     */
    private void initData() {
        if (mMiniGameInfo == null || TextUtils.isEmpty(mMiniGameInfo.clientId)) {
            return;
        }
        if (mGameInfo == null) {
            GameInfoManager.getInstance().getGameInfo(mMiniGameInfo.clientId, new ICallback<GameInfoResponse>() {
                @Override
                public void onSuccess(GameInfoResponse response) {
                    // A null response leaves mGameInfo null, and onFail does nothing, so the text
                    // stays empty and the next show() tries again.
                    if (response != null) {
                        mGameInfo = response.getData();
                        configGameInfo();
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        } else {
            configGameInfo();
        }
    }

    private void initView() {
        // The panel height is fixed at 349dp; mContentWidth is used as the left and right margin,
        // not as a width.
        int mContentHeight = ResUtils.dpToPxI(349);
        int mCornerRadius = ResUtils.dpToPxI(14);
        int mContentWidth = ResUtils.dpToPxI(22);

        final int defaultPanelBgColor = MiniGameInnerAPI.get(IMiniGameColor.class).getPanelBackground();
        // ARGB colour with alpha 0x4C (76 of 255), so roughly 30% black over whatever lies
        // beneath.
        setBackgroundColor(Color.parseColor("#4C000000"));
        // Makes the dim layer clickable, which forwards taps outside the panel to onClick.
        setOnClickListener(this);
        mContentView = new LinearLayout(getContext());
        // Giving the panel its own listener lets it consume taps inside it, so they never reach
        // the background's click handling; onClick then drops them.
        mContentView.setOnClickListener(this);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams aboutContentViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight);
        aboutContentViewParams.rightMargin = mContentWidth;
        aboutContentViewParams.leftMargin = mContentWidth;
        aboutContentViewParams.gravity = Gravity.CENTER;

        mContentView.setBackgroundDrawable(ResUtils.getRoundCornerRectDrawable(defaultPanelBgColor, defaultPanelBgColor, defaultPanelBgColor, mCornerRadius));
        addView(mContentView, aboutContentViewParams);

        LayoutParams layoutParams;

        mTitleView = new TextView(getContext());
        mTitleView.setGravity(Gravity.CENTER);
        // Sizes are passed in pixels computed from dp, so these texts do not follow the user's
        // font-scale setting.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(24));
        mTitleView.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray());
        mTitleView.getPaint().setFakeBoldText(true);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResUtils.dpToPxI(36);
        mContentView.addView(mTitleView, layoutParams);

        mVersionView = new TextView(getContext());
        mVersionView.setGravity(Gravity.CENTER);
        mVersionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(14));
        mVersionView.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray80());
        mVersionView.getPaint().setFakeBoldText(true);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResUtils.dpToPxI(6);
        mContentView.addView(mVersionView, layoutParams);

        mGameIcon = new RoundImageView(getContext());
        // The default icon is set as a background; a loaded bitmap is drawn over it as the image
        // content.
        mGameIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_icon_default));
        int rounded = ResUtils.dpToPxI(10);
        mGameIcon.setRadius(rounded, rounded);
        int imgSize = ResUtils.dpToPxI(68);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        imageLayoutParams.topMargin = ResUtils.dpToPxI(11);
        mContentView.addView(mGameIcon, imageLayoutParams);

        mTagView = new TextView(getContext());
        mTagView.setGravity(Gravity.CENTER);
        mTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(15));
        mTagView.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray80());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResUtils.dpToPxI(21);
        mContentView.addView(mTagView, layoutParams);

        mCPName = new TextView(getContext());
        mCPName.setGravity(Gravity.CENTER);
        mCPName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(15));
        mCPName.setTextColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray50());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResUtils.dpToPxI(11);
        mContentView.addView(mCPName, layoutParams);

        createLineView();
        mConfirmButton = new TextView(getContext());
        mConfirmButton.setGravity(Gravity.CENTER);
        mConfirmButton.setTextColor(Color.parseColor("#FF2696FF"));
        mConfirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(21));
        mConfirmButton.setText("我知道了");
        // Only top padding is set, which gives the 24dp gap between the divider and the label.
        mConfirmButton.setPadding(0, ResUtils.dpToPxI(24), 0, 0);
        mConfirmButton.getPaint().setFakeBoldText(true);
        mContentView.addView(mConfirmButton);
        // This click reaches onClick and is forwarded because the button is not mContentView.
        mConfirmButton.setOnClickListener(this);

    }

    public void hide() {
        // The panel shrinks to zero in both directions while the dim layer stays visible until the
        // posted runnable runs.
        mContentView.animate().scaleY(0f).scaleX(0f)
                .setInterpolator(new EaseInOutQuintInterpolator())
                .setDuration(500).start();
        // Cancelling the earlier task first means that repeated hide() calls leave only one
        // pending GONE.
        mContentView.removeCallbacks(mHideRunnable);
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        };
        // The delay matches the 500 ms animation, so the view disappears just as the panel reaches
        // scale zero.
        mContentView.postDelayed(mHideRunnable, 500);
    }

    // Clicks on the content panel itself are swallowed; the dimmed background and the button are forwarded.
    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored.
        if (onClickListener != null) {
            if (v != mContentView) {
                onClickListener.onClick(v);
            }
        }
    }


    /**
     * A null argument returns early and keeps whatever was shown before; otherwise the game is
     * kept in mMiniGameInfo for initData at the next show().
     */
    public void setGameInfo(MiniGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        mMiniGameInfo = gameInfo;
        if (!TextUtils.isEmpty(gameInfo.appName)) {
            mTitleView.setText(gameInfo.appName);
        } else {
            String defaultName = MiniGameInnerAPI.get(IMiniGameInfoService.class).getDefaultName();
            mTitleView.setText(defaultName);
        }
        mVersionView.setText("V " + gameInfo.version);
        // With an empty icon URL nothing is loaded and the default background stays visible.
        if (!TextUtils.isEmpty(gameInfo.appIcon)) {
            // Uri.decode turns percent-escapes back into plain characters before the URL is given
            // to the loader.
            String url = Uri.decode(gameInfo.appIcon);
            // The image loader is initialised before ImageLoader.getInstance() is used.
            MiniGameSDK.getInstance().getMiniGameService().initImageLoader();
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(mGameIcon),
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build());
        }
    }

    /**
     * Each call replaces the previous listener.
     */
    public void setOnConfirmLickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show() {
        // The width is fixed before the view becomes visible, so the panel appears at the size for
        // the current orientation.
        adjustContentWidth();
        // The fetch may finish after the animation starts; the texts fill in whenever the callback
        // arrives.
        initData();
        // Removes a GONE task left by a recent hide(), which would otherwise hide the panel right
        // after it reappears.
        mContentView.removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        mContentView.animate().scaleY(1f).scaleX(1f).setInterpolator(new EaseInOutQuintInterpolator())
                .setDuration(500).start();
    }


}
