/*
 * Full-screen activity that shows a black page with a remotely loaded image and a close button;
 * finishing is its only outcome. onCreate first checks that the mini program SDK is initialised
 * and mini games are enabled, and closes at once otherwise. Only then does it hide the system bars
 * and build its views in code, since no layout resource is used. Tapping the close button finishes
 * the activity.
 */
package com.uc.miniprogram.ad.freead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.util.ResUtils;

public class FakeRewardVideoActivity extends Activity implements View.OnClickListener {
    private FrameLayout mContainer;
    private ImageView mImageView;
    private TextView mCloseBtn;

    static {
        ReportUtil.addClassCallTime(690580488);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        // Leaving before handleFullScreen and init means no views are built when the SDK is not
        // ready or mini games are turned off.
        if (!MiniProgramSDK.getInstance().isInit() || !MiniProgramSDK.getInstance().getMiniGameService().isEnableMiniGame()) {
            finish();
        } else {
            handleFullScreen();
            init();
        }

    }

    private void handleFullScreen() {
        // Sticky immersive, fullscreen and hide-navigation flags: the status and
        // navigation bars stay hidden until the user swipes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void init() {
        mContainer = new FrameLayout(this);
        mContainer.setBackgroundColor(Color.BLACK);
        // The container becomes the whole content view. The image and the button added later are
        // its only children, layered in the order they are added, so the button sits on top.
        setContentView(mContainer);
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Universal Image Loader fetches the image into the view asynchronously. It caches the
        // image in memory and on disk, honours EXIF orientation and decodes as RGB_565, which uses
        // two bytes per pixel.
        ImageLoader.getInstance().displayImage("http://image.example/s/uae/g/72/img/minigame_no_ad_backup_bg.jpg", new ImageViewAware(mImageView), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build());
        mContainer.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCloseBtn = new TextView(this);
        mCloseBtn.setText("关闭广告");
        // Rounded corners of 16dp with a 1dp stroke, both converted to pixels through ResUtils.
        mCloseBtn.setBackgroundDrawable(ResUtils.getRoundRectShapeDrawableWithStroke(ResUtils.dpToPxI(16), 1090519039, ResUtils.dpToPxI(1)));
        mCloseBtn.setTextColor(Color.WHITE);
        mCloseBtn.setPadding(ResUtils.dpToPxI(12), ResUtils.dpToPxI(5), ResUtils.dpToPxI(12), ResUtils.dpToPxI(5));
        // The unit is pixels, because the size is already converted from 12dp.
        mCloseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxF(12));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This places the button in the top-right corner
        // inside the 24dp margins.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.topMargin = ResUtils.dpToPxI(24);
        layoutParams.rightMargin = ResUtils.dpToPxI(24);
        mContainer.addView(mCloseBtn, layoutParams);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
