/*
 * Draws the bottom strip of the splash screen: a rounded game icon, the game name, a logo image
 * and a two-line notice. Each view is centered horizontally and pinned to the bottom at its own
 * margin. setGameInfo fills in the name and loads the icon from a URL; without info, the default
 * icon stays and the name is empty. On a configuration change, the whole strip is rotated a
 * quarter turn and shifted by amounts computed from the device size.
 */
package com.uc.minigame.ad.splash;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.gameloading.RoundImageView;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.ResUtils;
import com.uc.util.base.device.HardwareUtil;

class GameInfoContainer extends FrameLayout {
    private TextView mGameName;
    private RoundImageView mGameIcon;
    private TextView mAlert;
    private ImageView mGameUcLogo;

    static {
        ReportUtil.addClassCallTime(1650998772);
    }

    public GameInfoContainer(Context context) {
        super(context);
        mGameIcon = new RoundImageView(getContext());
        mGameIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_icon_default));
        // The 10dp corner radius applies to both axes, and the icon box is 64dp square.
        int radius = ResUtils.dpToPxI(10);
        mGameIcon.setRadius(radius,radius);
        int iconSize = ResUtils.dpToPxI(64);
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        // Bottom margins stack the views upward from the bottom edge: notice at 16dp, logo at
        // 70dp, name at 118dp and icon at 154dp. Resizing one view may mean moving the others.
        layoutParams.bottomMargin = ResUtils.dpToPxI(154);
        addView(mGameIcon, layoutParams);

        mGameName = new TextView(getContext());
        mGameName.setTextColor(Color.parseColor("#FF333333"));
        mGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.dpToPxF(20));
        mGameName.setSingleLine();
        // A long game name stays on one line and ends in an ellipsis.
        mGameName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams moneyParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        moneyParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        moneyParams.bottomMargin = ResUtils.dpToPxI(118);
        addView(mGameName, moneyParams);

        mGameUcLogo = new ImageView(getContext());
        mGameUcLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_logo));
        LayoutParams logoParams = new LayoutParams(ResUtils.dpToPxI(94),ResUtils.dpToPxI(27));
        logoParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        logoParams.bottomMargin = ResUtils.dpToPxI(70);
        addView(mGameUcLogo, logoParams);

        mAlert = new TextView(getContext());
        // The notice is held to a 308dp width below, and text that wraps past two lines is cut
        // off.
        mAlert.setMaxLines(2);
        mAlert.setTextColor(Color.parseColor("#cccccc"));
        mAlert.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResUtils.dpToPxF(11));
        mAlert.setText("抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        LayoutParams alertParams = new LayoutParams(ResUtils.dpToPxI(308),
                LayoutParams.WRAP_CONTENT);
        alertParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        alertParams.bottomMargin = ResUtils.dpToPxI(16);
        addView(mAlert, alertParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs on every configuration change, whatever the new orientation. ty becomes the X
        // shift and -tx the Y shift. Example: a 1080x2000 px device at density 3 gives 218dp = 654
        // px and 308dp = 924 px, so ty = 1000 - 327 = 673 and tx = 540 - 308 = 232, moving the
        // view by (673, -232).
        setRotation(-90);
        int ty = HardwareUtil.getDeviceHeight()/2 - ResUtils.dpToPxI(218)/2;
        int tx = HardwareUtil.getDeviceWidth()/2 - ResUtils.dpToPxI(308)/3;
        setTranslationX(ty);
        setTranslationY(-tx);
    }

    public void setGameInfo(MiniGameInfo gameInfo) {
        if(gameInfo == null){
            return;
        }
        IMiniGameInfoService infoService = MiniGameInnerAPI.get(IMiniGameInfoService.class);
        // The service supplies the fallback name, used when the game's own appName is empty.
        String appName = infoService.getDefaultName();
        if (!TextUtils.isEmpty(gameInfo.appName)) {
            appName = gameInfo.appName;
        }

        String appIcon = gameInfo.appIcon;
        mGameName.setText(appName);

        if (!TextUtils.isEmpty(appIcon)) {
            // The stored icon URL is percent-decoded first, and the image loader is initialized
            // before displayImage uses it.
            String realUrl = Uri.decode(appIcon);
            MiniGameSDK.getInstance().getMiniGameService().initImageLoader();
            // Caches in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 and drops
            // alpha.
            ImageLoader.getInstance().displayImage(realUrl, new ImageViewAware(mGameIcon),
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build());
        }

    }
}
