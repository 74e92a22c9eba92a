/*
 * Builds, in code, a white full-screen loading page for a mini program: an icon, a name, a
 * percentage label and a thin progress bar in nested LinearLayouts. Callers pass raw load
 * fractions to setProgress, which hands them to the owned ProgressManager; the manager smooths
 * them and calls back onProgress, which updates the label and the bar. setGameInfo fills in the
 * name and loads the icon from a URL. onOrientationChanged moves the same views between a stacked
 * portrait layout and a side-by-side layout for other orientations. reset readies the page for
 * another load and finish hides it, and both cancel the manager's pending ticks.
 */
package com.uc.miniprogram.game.gameloading;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.Contract;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.ResUtils;

/**
 * Serves both as the system UI callback that receives orientation changes and as a progressor
 * registered with its own ProgressManager, so progress reaches the views only through onProgress.
 */
public class MiniProgramLoadingWidget extends FrameLayout implements Contract.SysUICallback, ProgressManager.IProgressor {

    /**
     * Outer column holding the icon and the text column; it becomes a row outside portrait
     * orientation.
     */
    private LinearLayout mGameMainContainer;
    private RoundImageView mGameIcon;
    /**
     * Inner column holding the name, the percentage label and the bar; its gravity and margins
     * also switch with orientation.
     */
    private LinearLayout mGameSubContainer;
    private TextView mGameName;
    private TextView mGameLoadingPercent;
    private MiniProgramProgressView mProgress;

    /**
     * Created in init and owned by this widget; its auto-advance ticks are posted to the main
     * looper.
     */
    private ProgressManager mProgressManager;

    static {
        ReportUtil.addClassCallTime(1874071776);
        ReportUtil.addClassCallTime(67945331);
        ReportUtil.addClassCallTime(817221977);
    }

    public MiniProgramLoadingWidget(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the whole view tree before applying orientation, because onOrientationChanged reads
     * and casts the layout params attached here.
     */
    private void init() {

        setBackgroundColor(Color.WHITE);

        mGameMainContainer = new LinearLayout(getContext());
        mGameMainContainer.setOrientation(LinearLayout.VERTICAL);
        mGameMainContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // This is only the starting margin: the orientation call at the end of init replaces it
        // with 155dp in portrait or 99dp otherwise, whenever resources are available.
        params.topMargin =  ResUtils.dpToPxI(120f);
        addView(mGameMainContainer, params);

        mGameIcon = new RoundImageView(getContext());
        mGameIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.game_icon_default));
        // The same 10dp radius on both axes gives circular corners on the 96dp square icon.
        int iconRoudRadius = ResUtils.dpToPxI(10f);
        mGameIcon.setRadius(iconRoudRadius, iconRoudRadius);

        int iconWidth = ResUtils.dpToPxI(96f);
        LinearLayout.LayoutParams gaemEnentParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        mGameMainContainer.addView(mGameIcon, gaemEnentParams);

        mGameSubContainer = new LinearLayout(getContext());
        mGameSubContainer.setOrientation(LinearLayout.VERTICAL);
        mGameSubContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        // Gap between the icon and the text column in the stacked layout; applying orientation
        // replaces it with 18dp in portrait or 0 otherwise.
        subParams.topMargin = ResUtils.dpToPxI(20f);
        subParams.gravity = Gravity.CENTER_HORIZONTAL;
        mGameMainContainer.addView(mGameSubContainer, subParams);

        mGameName = new TextView(getContext());
        mGameName.setTextColor(Color.parseColor("#FF222222"));
        mGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxF(18f));

        LinearLayout.LayoutParams gameNameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        mGameSubContainer.addView(mGameName, gameNameParams);

        mGameLoadingPercent = new TextView(getContext());
        mGameLoadingPercent.setTextColor(Color.parseColor("#FF222222"));
        mGameLoadingPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxF(16f));
        mGameLoadingPercent.getPaint().setFakeBoldText(true);
        // Shows 0% until the first onProgress call.
        mGameLoadingPercent.setText("0%");
        LinearLayout.LayoutParams gameLoadingParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Replaced by 18dp in portrait or 6dp otherwise once orientation is applied.
        gameLoadingParams.topMargin = ResUtils.dpToPxI(24f);
        mGameSubContainer.addView(mGameLoadingPercent, gameLoadingParams);

        mProgress = new MiniProgramProgressView(getContext());
        // A fixed 62dp by 4dp track, which MiniProgramProgressView fills in proportion to the
        // percent.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ResUtils.dpToPxI(62f), ResUtils.dpToPxI(4f)
        );
        progressParams.topMargin = ResUtils.dpToPxI(12f);
        mGameSubContainer.addView(mProgress, progressParams);

        mProgressManager = new ProgressManager();
        // Because the widget registers itself, every value the manager publishes, real or
        // auto-advanced, comes back through onProgress.
        mProgressManager.addProgressor(this);

        // Lays out for the current orientation right away, so the first frame matches the device.
        if (getContext().getResources() != null) {
            onOrientationChanged(getContext().getResources().getConfiguration().orientation);
        }
    }

    /**
     * Hides the page and clears the bar and the manager, cancelling queued ticks; the label text
     * and the icon stay as they were until reset.
     */
    public void finish() {
        setVisibility(GONE);
        mProgress.resetPercent();
        mProgressManager.reset();
    }

    public ProgressManager getProgressManager() {
        return mProgressManager;
    }

    /**
     * Edits the existing layout params in place. Portrait stacks the icon above the centred text
     * column. Every other value, landscape or undefined, puts the text column to the icon's right,
     * left-aligned and vertically centred, with an 18dp left margin and a smaller top gap.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGameMainContainer.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mGameMainContainer.getLayoutParams();
            params.topMargin = ResUtils.dpToPxI(155f);

            mGameSubContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams)mGameSubContainer.getLayoutParams();
            subParams.topMargin = ResUtils.dpToPxI(18f);
            subParams.leftMargin = 0;

            LinearLayout.LayoutParams percentParams = (LinearLayout.LayoutParams)mGameLoadingPercent.getLayoutParams();
            percentParams.topMargin = ResUtils.dpToPxI(18f);
        } else {
            mGameMainContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mGameMainContainer.getLayoutParams();
            params.topMargin = ResUtils.dpToPxI(99f);

            mGameSubContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams)mGameSubContainer.getLayoutParams();
            subParams.topMargin = 0;
            subParams.leftMargin = ResUtils.dpToPxI(18f);

            LinearLayout.LayoutParams percentParams = (LinearLayout.LayoutParams)mGameLoadingPercent.getLayoutParams();
            percentParams.topMargin = ResUtils.dpToPxI(6f);
        }
    }

    /**
     * Truncates to a whole percent for the label, e.g. 0.719 shows 71%. The bar gets the raw
     * fraction and ignores values outside 0 to 1 or below what it already shows.
     */
    @Override
    public void onProgress(float percent) {
        mGameLoadingPercent.setText(((int)(percent * 100) + "%"));
        mProgress.setPercent(percent);
    }

    /**
     * Shows the page again and zeroes the bar, the label and the manager; the bar must be reset
     * explicitly because it never moves backwards. The icon returns to the bundled default so a
     * previous game's icon does not linger.
     */
    public void reset() {
        setVisibility(VISIBLE);
        mProgress.resetPercent();
        mGameLoadingPercent.setText("0%");
        mProgressManager.reset();
        mGameIcon.setImageDrawable(getResources().getDrawable(R.drawable.game_icon_default));
    }
    
    public void setGameInfo(MiniProgramInfo miniProgramInfo) {
        if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
        // Visibility is restored before this check, so a null info still shows the page with its
        // previous name and icon.
        if (miniProgramInfo == null) return;
        if (!TextUtils.isEmpty(miniProgramInfo.appName)) {
            mGameName.setText(miniProgramInfo.appName);
        } else {
            // An empty or null appName falls back to the name supplied by the info service.
            String gameName = MiniProgramInnerAPI.get(IMiniProgramInfoService.class).getDefaultName();
            mGameName.setText(gameName);
        }
        if (!TextUtils.isEmpty(miniProgramInfo.appIcon)) {
            // The stored icon address is percent-decoded before loading.
            String iconUrl = Uri.decode(miniProgramInfo.appIcon);
            // Configures the shared loader before displayImage uses it, since
            // ImageLoader.getInstance() must be initialised with a configuration first.
            MiniProgramSDK.getInstance().getMiniGameService().initImageLoader();
            // Loads asynchronously into the icon and caches in memory and on disk. RGB_565 uses 2
            // bytes per pixel instead of 4 and has no alpha channel.
            ImageLoader.getInstance().displayImage(
                    iconUrl,
                    new ImageViewAware(mGameIcon),
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build()
            );
        }
    }

    /**
     * Records a real load fraction; the manager publishes it at once and then keeps creeping
     * forward on its own.
     */
    public void setProgress(float progress) {
        mProgressManager.setPercent(progress);
    }
}
