/*
 * Builds a full-screen dimmed overlay that holds a rounded card, built in code at construction,
 * showing a mini game's name, version, icon, category and CP name above a divider and a confirm
 * button. Callers fill the header with setGameInfo and then call show. show sizes the card for the
 * current orientation, loads the category and CP name (fetched once, then reused) and scales the
 * card in. hide scales the card out and sets the overlay GONE after the same 500 ms. Taps on the
 * backdrop or the confirm button go to the listener from setOnConfirmLickListener, while taps
 * inside the card stop there; setGameInfo must run before show, because show's data load needs its
 * clientId.
 */
package com.uc.miniprogram.game;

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
import com.uc.miniprogram.account.bean.MiniProgramInfoResponse;
import com.uc.miniprogram.base.net.ICallback;
import com.uc.miniprogram.base.service.IMiniProgramColor;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.gameloading.RoundImageView;
import com.uc.miniprogram.game.info.MiniProgramInfoManager;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

public class AboutPanelView extends FrameLayout implements View.OnClickListener {
    private LinearLayout mContentView;
    //标题
    private TextView mTitleView;
    //版本号
    private TextView mVersionView;
    private RoundImageView mGameIcon;
    //标签
    private TextView mTagView;
    private TextView mCPName;
    private TextView mConfirmButton;
    /**
     * Set by setGameInfo; its clientId keys the category and CP lookup in initData.
     */
    private MiniProgramInfo mMiniProgramInfo;
    /**
     * Category and CP details; once non-null, later show calls reuse it without fetching again.
     */
    private MiniProgramInfoResponse mGameInfo;
    /**
     * Pending hide step, kept so show can cancel it when called within 500 ms of hide.
     */
    private Runnable mHideRunnable;

    static {
        ReportUtil.addClassCallTime(532599379);
    }

    public AboutPanelView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Outside portrait the card's width is pinned to HardwareUtil.getDeviceWidth() instead of
     * filling the overlay; in portrait it goes back to MATCH_PARENT, still inset by the 22 dp side
     * margins. A layout pass is requested only when the width actually changes.
     */
    private void adjustContentWidth() {
        int currentWidth;
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            currentWidth = HardwareUtil.getDeviceWidth();
        } else {
            currentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (mContentView.getLayoutParams().width != currentWidth) {
            mContentView.getLayoutParams().width = currentWidth;
            mContentView.requestLayout();
        }
    }

    /**
     * Copies the category into the tag line and the CP name into its line; a missing base or CP
     * section leaves that line's earlier text as it was.
     */
    private void configGameInfo() {
        if (mGameInfo == null) {
            return;
        }

        if (mGameInfo.getBaseInfo() != null) {
            //类型
            mTagView.setText(mGameInfo.getBaseInfo().getCategory());
        }

        if (mGameInfo.getCpBaseInfo() != null) {
            //cp名字
            mCPName.setText(mGameInfo.getCpBaseInfo().getName());
        }
    }

    /**
     * Adds a 1 dp high, full-width divider with 18 dp side insets and 22 dp above it as the card's
     * next child, so the point where it is called decides its vertical position.
     */
    private View createLineView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResUtils.dpToPxI(1));
        params.gravity = Gravity.CENTER_HORIZONTAL;//给重心居中
        params.rightMargin = params.leftMargin = ResUtils.dpToPxI(18);
        params.topMargin = ResUtils.dpToPxI(22);
        View view = new View(getContext());
        view.setBackgroundColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultBackgroundGray());
        mContentView.addView(view, params);
        return view;
    }

    /**
     * Does nothing unless setGameInfo stored info with a non-empty clientId. The first successful
     * fetch stores the response's getData() payload and fills the lines, a failure is ignored and
     * leaves them unchanged, and later calls reuse the stored result.
     */
    private void initData() {
        if (mMiniProgramInfo == null || TextUtils.isEmpty(mMiniProgramInfo.clientId)) {
            return;
        }

        if (mGameInfo == null) {
            //缓存游戏数据
            MiniProgramInfoManager.getInstance().getGameInfo(mMiniProgramInfo.clientId, new ICallback<MiniProgramInfoResponse>() {
                @Override
                public void onSuccess(MiniProgramInfoResponse data) {
                    if (data != null) {
                        mGameInfo = data.getData();
                        configGameInfo();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorInfo) {

                }
            });
        } else {
            configGameInfo();
        }
    }

    /**
     * Builds the view tree once: the overlay itself catches backdrop taps, and the card, a
     * vertical LinearLayout 349 dp tall, centred, with 22 dp side margins and 14 dp corners,
     * stacks its children in the order they are added below.
     */
    private void initView() {
        int panelHeight = ResUtils.dpToPxI(349);
        int panelRadius = ResUtils.dpToPxI(14);
        int panelMargin = ResUtils.dpToPxI(22);
        //设置整体背景
        setBackgroundColor(Color.parseColor("#4C000000"));
        //点击弹窗空白处
        setOnClickListener(this);

        mContentView = new LinearLayout(getContext());
        // The card gets this listener too, so a tap inside it is consumed by onClick instead of
        // falling through to the overlay's click, which is forwarded.
        mContentView.setOnClickListener(this);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams dialogParams = new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
        dialogParams.rightMargin = panelMargin;
        dialogParams.leftMargin = panelMargin;
        dialogParams.gravity = Gravity.CENTER;
        int bgColor = MiniProgramInnerAPI.get(IMiniProgramColor.class).getPanelBackground();
        mContentView.setBackgroundDrawable(ResUtils.getRoundCornerRectDrawable(bgColor, bgColor, bgColor, panelRadius));
        addView(mContentView, dialogParams);

        mTitleView = new TextView(getContext());
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(24));
        mTitleView.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray());
        //设置字体加粗
        mTitleView.getPaint().setFakeBoldText(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResUtils.dpToPxI(36);
        mContentView.addView(mTitleView, titleParams);

        mVersionView = new TextView(getContext());
        mVersionView.setGravity(Gravity.CENTER);
        mVersionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(14));
        mVersionView.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray80());
        mVersionView.getPaint().setFakeBoldText(true);
        LayoutParams versionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionParams.topMargin = ResUtils.dpToPxI(6);
        mContentView.addView(mVersionView, versionParams);

        mGameIcon = new RoundImageView(getContext());
        // The default icon is set as the background, so it stays visible until setGameInfo's image
        // load puts a bitmap on top of it.
        mGameIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_icon_default));
        int iconRadius = ResUtils.dpToPxI(10);
        mGameIcon.setRadius(iconRadius, iconRadius);
        int iconSize = ResUtils.dpToPxI(68);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.topMargin = ResUtils.dpToPxI(11);
        mContentView.addView(mGameIcon, iconParams);
        mTagView = new TextView(getContext());
        mTagView.setGravity(Gravity.CENTER);
        mTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(15));
        mTagView.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray80());
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.topMargin = ResUtils.dpToPxI(21);
        mContentView.addView(mTagView, tagParams);

        mCPName = new TextView(getContext());
        mCPName.setGravity(Gravity.CENTER);
        mCPName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(15));
        mCPName.setTextColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray50());
        LayoutParams cpNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cpNameParams.topMargin = ResUtils.dpToPxI(11);
        mContentView.addView(mCPName, cpNameParams);

        createLineView();

        mConfirmButton = new TextView(getContext());
        mConfirmButton.setGravity(Gravity.CENTER);
        mConfirmButton.setTextColor(Color.parseColor("#FF2696FF"));
        mConfirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(21));
        mConfirmButton.setText("我知道了");
        // The 24 dp gap below the divider is top padding, so it counts as part of the button's tap
        // area.
        mConfirmButton.setPadding(0, ResUtils.dpToPxI(24), 0, 0);
        mConfirmButton.getPaint().setFakeBoldText(true);
        mContentView.addView(mConfirmButton);

        mConfirmButton.setOnClickListener(this);

    }

    /**
     * Shrinks the card to zero scale over 500 ms, then sets the whole overlay GONE through a
     * runnable posted on the card with the same delay; the runnable is stored so that show can
     * cancel it.
     */
    public void hide() {
        mContentView.animate().scaleY(0f).scaleX(0f).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(500).start();
        mContentView.postDelayed(mHideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 500);
    }

    /**
     * Forwards backdrop and confirm-button taps to the registered listener and passes the tapped
     * view, so the listener can tell them apart; card taps are dropped, and nothing happens if no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onClickListener != null && v != mContentView) {
            onClickListener.onClick(v);
        }
    }

    private View.OnClickListener onClickListener;

    /**
     * Ignores null. The title falls back to IMiniProgramInfoService's default name when appName is
     * empty, and the version line reads "V 1.2.0" for version 1.2.0.
     */
    public void setGameInfo(MiniProgramInfo miniProgramInfo) {
        if (miniProgramInfo == null) {
            return;
        }

        mMiniProgramInfo = miniProgramInfo;
        if (!TextUtils.isEmpty(miniProgramInfo.appName)) {
            mTitleView.setText(miniProgramInfo.appName);
        } else {
            String defaultName = MiniProgramInnerAPI.get(IMiniProgramInfoService.class).getDefaultName();
            mTitleView.setText(defaultName);
        }
        final String prefix = "V ";
        mVersionView.setText(prefix + miniProgramInfo.version);

        if (!TextUtils.isEmpty(miniProgramInfo.appIcon)) {
            String url = Uri.decode(miniProgramInfo.appIcon);
            // The image loader is initialised through the SDK's game service first, because
            // ImageLoader.displayImage needs a configured instance.
            MiniProgramSDK.getInstance().getMiniGameService().initImageLoader();
            // Icons are cached in memory and on disk, rotated by their EXIF data and decoded as
            // RGB_565, which keeps no alpha and uses 2 bytes per pixel.
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(mGameIcon),
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build());
        }
    }

    /**
     * This listener receives taps on both the backdrop and the confirm button.
     */
    public void setOnConfirmLickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Order matters here: the width is set before the card appears, and removing the pending hide
     * runnable stops an earlier hide from setting the overlay GONE after this call has made it
     * visible.
     */
    public void show() {
        adjustContentWidth();
        initData();
        mContentView.removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        mContentView.animate().scaleY(1f).scaleX(1f).setInterpolator(new EaseInOutQuintInterpolator()).setDuration(500).start();

    }
}
