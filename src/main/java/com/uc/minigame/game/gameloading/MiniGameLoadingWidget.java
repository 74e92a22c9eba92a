/*
 * Builds the white full-screen loading screen shown while a mini game loads. A rounded game icon,
 * the game name, a bold percentage and a thin progress bar sit in a centred container, and a logo
 * and a two-line notice are pinned to the bottom. The view owns a ProgressManager and registers
 * itself as a progressor, so real progress pushed through setProgress comes back through
 * onProgress, along with the manager's own timed fake increments, to update both the text and the
 * bar. setGameInfo fills in the name and icon, reset prepares the screen for another load, and
 * finish hides it; reset and finish both stop the manager's timer. Orientation changes rearrange
 * the same views rather than rebuilding them.
 */
package com.uc.minigame.game.gameloading;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.Contract;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.ResUtils;

public class MiniGameLoadingWidget extends FrameLayout implements Contract.SysUICallback,ProgressManager.IProgressor {

    private RoundImageView mGameIcon;//游戏icon
    private TextView mGameName;//游戏名称
    /**
     * Text starts at "0%" and is rewritten on every onProgress call and on reset.
     */
    private TextView mGameLoadingPercent;
    private MiniGameProgressView mProgress;//游戏进度条
    /**
     * Created in init with this widget already registered, and exposed through getProgressManager
     * so other code can add progressors.
     */
    private ProgressManager mProgressManager;//进度控制器

    /**
     * Holds the icon and the sub container, stacked vertically in portrait and side by side
     * otherwise (see onOrientationChanged).
     */
    private LinearLayout mGameMainContainer;
    /**
     * Holds the name, the percent text and the progress bar, below the icon in portrait and to its
     * right otherwise.
     */
    private LinearLayout mGameSubContainer;

    private ImageView mGameUcLogo;
    private TextView mAlert;

    static {
        ReportUtil.addClassCallTime(467059909);
        ReportUtil.addClassCallTime(1048593014);
        ReportUtil.addClassCallTime(1756364305);
    }

    public MiniGameLoadingWidget(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the whole view tree once. The portrait margins set here are the same values
     * onOrientationChanged restores, so both places must be kept in step when either changes.
     */
    private void init(){
        setBackgroundColor(Color.WHITE);

        mGameMainContainer = new LinearLayout(getContext());
        mGameMainContainer.setOrientation(LinearLayout.VERTICAL);
        mGameMainContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams mgcParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mgcParams.topMargin = ResUtils.dpToPxI(155);
        addView(mGameMainContainer, mgcParams);

        mGameIcon = new RoundImageView(getContext());
        // The default icon is set as the background, so an image loaded later in setGameInfo
        // becomes the view's drawable and is drawn over it with rounded corners.
        mGameIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.game_icon_default));
        int bigRadius = ResUtils.dpToPxI(10);
        // A 10dp radius on both axes replaces the RoundImageView default of 6 pixels.
        mGameIcon.setRadius(bigRadius,bigRadius);
        int gsise= ResUtils.dpToPxI(100);
        LinearLayout.LayoutParams gameIconParams = new LinearLayout.LayoutParams(gsise,gsise);
        mGameMainContainer.addView(mGameIcon,gameIconParams);

        mGameSubContainer = new LinearLayout(getContext());
        mGameSubContainer.setOrientation(LinearLayout.VERTICAL);
        mGameSubContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LinearLayout.LayoutParams gscParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        gscParams.topMargin = ResUtils.dpToPxI(18);
        gscParams.gravity = Gravity.CENTER_HORIZONTAL;
        mGameMainContainer.addView(mGameSubContainer,gscParams);

		/*游戏名称*/
        mGameName = new TextView(getContext());
        mGameName.setTextColor(Color.parseColor("#FF333333"));
        mGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.dpToPxF(18));
        LinearLayout.LayoutParams gameNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mGameSubContainer.addView(mGameName,gameNameParams);

        mGameLoadingPercent = new TextView(getContext());
        mGameLoadingPercent.setTextColor(Color.parseColor("#FF333333"));
        mGameLoadingPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.dpToPxF(30));
        mGameLoadingPercent.getPaint().setFakeBoldText(true);
        mGameLoadingPercent.setText("0%");
        LinearLayout.LayoutParams gameLoadingPercentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        gameLoadingPercentParams.topMargin = ResUtils.dpToPxI(16+2);
        mGameSubContainer.addView(mGameLoadingPercent,gameLoadingPercentParams);

        mProgress = new MiniGameProgressView(getContext());
        // The bar is 62dp wide and 4dp tall, and MiniGameProgressView fills its full bounds, so
        // these sizes are the bar's drawn size.
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(ResUtils.dpToPxI(64-2),
                ResUtils.dpToPxI(4));
        pbParams.topMargin = ResUtils.dpToPxI(4);
        mGameSubContainer.addView(mProgress,pbParams);

        mGameUcLogo = new ImageView(getContext());
        // The logo resource id comes from the info service rather than from this view's own
        // resources.
        int mGameUcLogoResId = MiniGameInnerAPI.get(IMiniGameInfoService.class).getLogoId();
        mGameUcLogo.setBackgroundDrawable(getResources().getDrawable(mGameUcLogoResId));
        LayoutParams mlParams = new LayoutParams(ResUtils.dpToPxI(93+1),ResUtils.dpToPxI(27));
        // The logo and the notice both sit bottom-centre in the frame; the 70dp margin keeps the
        // logo above the notice, which sits 16dp from the bottom.
        mlParams.gravity = Gravity.CENTER| Gravity.BOTTOM;
        mlParams.bottomMargin = ResUtils.dpToPxI(70);
        addView(mGameUcLogo,mlParams);

        mAlert = new TextView(getContext());
        // Two lines fit the notice's two sentences, which are split by the newline.
        mAlert.setMaxLines(2);
        mAlert.setTextColor(Color.parseColor("#666666"));
        mAlert.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.dpToPxF(11));
        mAlert.setText("抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        LayoutParams malertPranam = new LayoutParams(ResUtils.dpToPxI(301+7),LayoutParams.WRAP_CONTENT);
        malertPranam.gravity = Gravity.CENTER| Gravity.BOTTOM;
        malertPranam.bottomMargin = ResUtils.dpToPxI(14+2);
        addView(mAlert,malertPranam);

        mProgressManager = new ProgressManager();
        // Registering this view makes every manager update, real or timed, reach onProgress.
        mProgressManager.addProgressor(this);
        // Applies the current orientation once at construction; later changes arrive through the
        // SysUICallback method.
        if (null != getContext().getResources()) {
            onOrientationChanged(getContext().getResources().getConfiguration().orientation);
        }
    }

    /**
     * Hides the screen and clears the bar and the manager, which also cancels any pending fake
     * tick so no further callback reaches the hidden view. The percent text keeps its last value
     * until reset.
     */
    public void finish() {
        setVisibility(GONE);
        // Needed because the bar ignores values lower than its current one; without it the next
        // load could not start from zero.
        mProgress.resetPercent();
        mProgressManager.reset();
    }

    public ProgressManager getProgressManager() {
        return mProgressManager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Any non-portrait value, including undefined, gets the side-by-side layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGameMainContainer.setOrientation(LinearLayout.VERTICAL);
            // The existing params are edited in place, and these portrait values mirror those set
            // in init.
            LayoutParams mgcParams = (LayoutParams) mGameMainContainer.getLayoutParams();
            mgcParams.topMargin = ResUtils.dpToPxI(155);
            mGameSubContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            LinearLayout.LayoutParams gscParams = (LinearLayout.LayoutParams) mGameSubContainer.getLayoutParams();
            gscParams.topMargin = ResUtils.dpToPxI(18);
            gscParams.leftMargin = 0;
            LinearLayout.LayoutParams glparams = (LinearLayout.LayoutParams) mGameLoadingPercent.getLayoutParams();
            glparams.topMargin = ResUtils.dpToPxI(16+2);
        } else {
            // Landscape puts the sub container to the right of the icon, moves the block up to
            // 99dp from the top and trims the gap above the percent to 6dp.
            mGameMainContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams mgcParams = (LayoutParams) mGameMainContainer.getLayoutParams();
            mgcParams.topMargin = ResUtils.dpToPxI(99);
            mGameSubContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams gscParams = (LinearLayout.LayoutParams) mGameSubContainer.getLayoutParams();
            gscParams.topMargin = 0;
            gscParams.leftMargin = ResUtils.dpToPxI(18);
            LinearLayout.LayoutParams glparams = (LinearLayout.LayoutParams) mGameLoadingPercent.getLayoutParams();
            glparams.topMargin = ResUtils.dpToPxI(6);
        }
    }

    @Override
    public void onProgress(float percent) {
        // The cast truncates, so 0.456 shows as 45%, and any value below 1 shows at most 99%. The
        // text follows every value, while the bar ignores any value lower than its current one.
        mGameLoadingPercent.setText((int)(100*percent)+"%");
        mProgress.setPercent(percent);
    }

    /**
     * Prepares the screen for a new load: shows it, zeroes the bar, the text and the manager, and
     * puts the default icon back as the background.
     */
    public void reset() {
        setVisibility(VISIBLE);
        mProgress.resetPercent();
        mGameLoadingPercent.setText("0%");
        mProgressManager.reset();
        mGameIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_icon_default));
    }


    /**
     * 设置加载界面的游戏Icon、添加游戏名
     */
    public void setGameInfo(MiniGameInfo miniGameInfo) {
        // The screen becomes visible even when the info is null, and in that case the previous
        // name and icon are left as they were.
        setVisibility(VISIBLE);
        if(null == miniGameInfo ) {
            return;
        }
        if(!TextUtils.isEmpty(miniGameInfo.appName)){
            mGameName.setText(miniGameInfo.appName);
        } else {
            // A null or empty appName falls back to the service's default name.
            String defaultName = MiniGameInnerAPI.get(IMiniGameInfoService.class).getDefaultName();
            mGameName.setText(defaultName);
        }
        String iconUrl = miniGameInfo.appIcon;
        if (!TextUtils.isEmpty(iconUrl)) {
            // The stored icon URL is percent-decoded before loading.
            iconUrl = Uri.decode(iconUrl);
            // Called before displayImage, which needs the shared ImageLoader to be configured.
            MiniGameSDK.getInstance().getMiniGameService().initImageLoader();
            // The image is set on mGameIcon through ImageViewAware. RGB_565 uses two bytes per
            // pixel and has no alpha, and the image is cached in memory and on disk, so the same
            // icon can be served again from cache.
            ImageLoader.getInstance().displayImage(iconUrl, new ImageViewAware(mGameIcon),
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                            .build());
        }
    }

    /**
     * Forwards real progress to the manager, which reports it and restarts its fake timer; the
     * view itself updates only through onProgress.
     */
    public void setProgress(float percent) {
        this.mProgressManager.setPercent(percent);
    }
}
