/*
 * Shows an animated PAG doodle logo, stacking an ImageView for a preloaded first frame under a
 * PAGView that plays the composition. setAnimData loads the composition either from the result
 * handed over by HomeDataPreloadHelper or from a doodle.pag file picked by theme in getFilePath.
 * startAnim then plays it, limited by a per-series play count stored in shared preferences and
 * checked in hasOverPlayTimes. mLastAnimProgress carries the playback position across visibility
 * changes, theme changes and detach/reattach, where the PAGView is rebuilt around the same PAGFile
 * and listener. makeSnapshot returns a cached bitmap of the current frame, falling back to the
 * preloaded frame.
 */
package com.alrivik.business.promotion.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.promotion.doodle.BitmapAnalyzer;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.doodle.utils.PagFirstFrameUtil;
import com.alrivik.feature.homepage.HomeDataPreloadHelper;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.prefetch.TDPrefetchFrameLayoutWrapper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

import org.libpag.PAGDecoder;
import org.libpag.PAGFile;
import org.libpag.PAGView;

@ComposeProxy(clickSession = true, spmName = "pag", bizURI = "getBizURI()", type = ComposeProvider.CONSUMER)
public class PagAnimDoodleLogo extends TDPrefetchFrameLayoutWrapper implements IDoodleLogo {

    private static final String TAG = "PagAnimDoodleLogo";
    /**
     * Not final because onAttachedToWindow replaces it with a fresh PAGView after the view has
     * been detached.
     */
    private PAGView mPagView;
    private final ImageView mPreloadIv;
    private String mImagePath;
    private String mImageNightPath;
    private String mImageWallpaperPath;
    private String mBizURI;
    public int mWidth;
    public int mHeight;
    private int mInDensity = 480;
    /**
     * Appended to each of the day, night and wallpaper directories to form the animation file
     * path.
     */
    public static final String PAG_FILE_NAME = "doodle.pag";

    /**
     * Passed to setRepeatCount; negative values are clamped to 0.
     */
    private int mLoopTimes = 0;
    /**
     * 1 means that from the second time the view turns visible it jumps to the final frame; 2
     * means each visible change resumes playback; other values do nothing on visibility.
     */
    private int mTriggerType = 0;
    /**
     * Maximum plays allowed for the current series; 0 or less turns the limit off.
     */
    private int mPlayTimes = 0;
    private boolean mIsFirstVisible = true;
    /**
     * Playback position as a fraction from 0 to 1, used as the seek target by startAnimInner.
     */
    private double mLastAnimProgress = 0;
    private long mCheckAnimTime = 0;
    /**
     * Ensures the visibility listener's onVisible fires once per show, until onHide resets it.
     */
    private boolean mIsShowing = false;
    private boolean mMatchShadesInWallpaperTheme = false;
    public int mInsetBottom;
    private boolean mInPersonaliseStyle = false;
    /**
     * 首次播放后置为 true，之后的恢复播放不再计入播放次数
     */
    private boolean mResumeAnimation = false;
    /**
     * Set on detach so the next attach rebuilds the PAGView.
     */
    private boolean mAfterDetach = false;
    /**
     * Cached snapshot bitmap with the progress it was taken at, reused by makeSnapshot to avoid
     * rendering again.
     */
    private Bitmap mLastSnapshot;
    private double mLastSnapshotProgress;
    /**
     * Static, so it is shared by every instance in the process: only the first file load skips
     * decoding a seed snapshot.
     */
    private static boolean mFirstLoadPag = true;

    @Nullable
    private IDoodleVisibilityChangedListener mVisibilityChangedListener;
    @Nullable
    private PAGView.PAGViewListener mPAGViewListener;
    private PAGFile mFile;
    /**
     * First frame from the preload result; shown in mPreloadIv, saved by PagFirstFrameUtil and
     * used as the snapshot fallback.
     */
    private Bitmap mPreLoadBitmap;
    private String mSeries;
    private long mAnimStartTime = 0L;

    /**
     * The preload ImageView is added first and the PAGView second, so the animation draws on top
     * of the still frame; both fill this layout.
     */
    public PagAnimDoodleLogo(@NonNull Context context) {
        super(context);
        mPreloadIv = new ImageView(getContext());
        mPreloadIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mPreloadIv.setBackgroundColor(Color.TRANSPARENT);
        addView(mPreloadIv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPagView = new PAGView(getContext());
        addView(mPagView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PAGView getPagView() {
        return mPagView;
    }

    public String getSeries() {
        return mSeries;
    }

    public void setSeries(String series){
        this.mSeries = series;
    }

    /**
     * Checks run in order: matching wallpaper shades picks day or night by wallpaper brightness,
     * then wallpaper mode picks the wallpaper file, then dark mode picks night only when a night
     * path is set, and everything else falls back to day. For example, wallpaper mode while dark
     * mode is on still yields the wallpaper file.
     */
    private String getFilePath() {
        String filePath;
        boolean isDarkMode = ResHelper.isDarkMode();
        boolean isWallpaperMode = ResHelper.isWallpaperMode();
        if (isMatchShadesInWallpaperTheme()) {
            if (ResHelper.isLightWallpaper()) {
                filePath = mImagePath + "/" + PAG_FILE_NAME;
            } else {
                filePath = mImageNightPath + "/" + PAG_FILE_NAME;
            }
        } else if (isWallpaperMode) {
            filePath = mImageWallpaperPath + "/" + PAG_FILE_NAME;
        } else if (isDarkMode && !TextUtils.isEmpty(mImageNightPath)) {
            filePath = mImageNightPath + "/" + PAG_FILE_NAME;
        } else {
            filePath = mImagePath + "/" + PAG_FILE_NAME;
        }
        return filePath;
    }

    @Override
    public boolean isLogoOk() {
        // The day file is always required. The wallpaper file and the wallpaper doodle setting
        // (default true) are also required only in wallpaper mode when shades are not matched; the
        // night file is not checked here.
        boolean ok = !TextUtils.isEmpty(mImagePath) && FileUtils.exists(mImagePath) && FileUtils.exists(mImagePath + "/" + PAG_FILE_NAME);
        if (!isMatchShadesInWallpaperTheme() && ResHelper.isWallpaperMode()) {
            ok = ok && !TextUtils.isEmpty(mImageWallpaperPath) && FileUtils.exists(mImageWallpaperPath) && FileUtils.exists(mImageWallpaperPath + "/" + PAG_FILE_NAME) && SettingModel.getInstance().getBoolean("setting_wallpaper_doodle_enable", true);
        }
        return ok;
    }

    @Override
    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    @Override
    public void setImageNightPath(String imagePath) {
        mImageNightPath = imagePath;
    }

    @Override
    public void setImageWallpaperPath(String imagePath) {
        mImageWallpaperPath = imagePath;
    }

    /**
     * Prefers the composition already loaded by HomeDataPreloadHelper; otherwise loads the themed
     * file from disk. If neither is available, mFile and the PAGView keep whatever they held
     * before.
     */
    public void setAnimData(int inDensity) {
        mInDensity = inDensity;
        try {
            HomeDataPreloadHelper.PagPreLoadResult pagResult = HomeDataPreloadHelper.Companion.getInstance().getPrePagFileAndClear();
            if (pagResult != null && pagResult.getPagFile() != null) {
                PersonaliseDoodleHelper.markLottieLoadStart();
                mFile = pagResult.getPagFile();
                mPagView.setComposition(mFile);

                if (pagResult.getFirstFrame() != null) {
                    mPreLoadBitmap = pagResult.getFirstFrame();
                    mPreloadIv.setImageBitmap(mPreLoadBitmap);
                    mPreloadIv.setVisibility(VISIBLE);

                    if (pagResult.getNumFrames() != null && pagResult.getNumFrames() > 0) {
                        // Starts playback from the frame the preload already displayed, e.g. frame
                        // 12 of 48 gives 0.25.
                        mLastAnimProgress = (double) pagResult.getFrameIndex() / pagResult.getNumFrames();
                    }
                }
                mFirstLoadPag = false;
            } else {
                final String filePath = getFilePath();
                if (new File(filePath).exists()) {
                    DoodleStatHelper.sAnimDoodleLoadStart = System.currentTimeMillis();
                    PersonaliseDoodleHelper.markLottieLoadStart();
                    mFile = PAGFile.Load(filePath);
                    // On every load after the first in the process, frame 1 is decoded to seed
                    // mLastSnapshot so makeSnapshot has a bitmap before anything renders.
                    if (!mFirstLoadPag) {
                        PAGDecoder decoder = PAGDecoder.Make(mFile);
                        Bitmap bitmap;
                        try {
                            bitmap = decoder.frameAtIndex(1);
                            // Hardware bitmaps do not allow direct pixel access, so they are
                            // copied into ARGB_8888 memory.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap != null && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        } finally {
                            if (decoder != null) {
                                decoder.release();
                            }
                        }
                        if (null != bitmap && !bitmap.isRecycled()) {
                            mLastSnapshot = bitmap;
                        }
                    }
                    mFirstLoadPag = false;
                    mPagView.setComposition(mFile);
                }
            }
        } catch (Throwable throwable) {
            // Every failure, including errors, is only logged, so a bad file leaves the view
            // without a new composition.
            DoodleULog.logInfoWithTag("AnimDoodle", "setAnimData error" + throwable);
        }
    }

    public void setLoopTimes(int loopTimes) {
        mLoopTimes = loopTimes;
    }

    public void setTriggerType(int triggerType) {
        mTriggerType = triggerType;
    }

    public void setPlayTimes(int playTimes) {
        mPlayTimes = playTimes;
    }

    public void startAnim() {
        startAnim(mLastAnimProgress, 0);
    }

    /**
     * The progress is stored at once, but startAnimInner reads the field when it runs, so changes
     * made during the delay are what it seeks to.
     */
    public void startAnim(final double progress, long delayMillis) {
        mLastAnimProgress = progress;
        if (delayMillis <= 0) {
            startAnimInner();
        } else {
            ThreadManager.postDelayed(2, this::startAnimInner, delayMillis);
        }
    }

    private void startAnimInner() {
        // Only the first start adds to the stored play count; later resumes just check it. Within
        // the limit it plays from the saved progress, skipping the seek at 0; over the limit it
        // freezes on the final frame.
        if (!hasOverPlayTimes(!mResumeAnimation)) {
            mResumeAnimation = true;
            if (!mPagView.isPlaying()) {
                // Repeat count is set only when not already playing, so a running animation is
                // left untouched.
                mPagView.setRepeatCount(Math.max(mLoopTimes, 0));
                if (mLastAnimProgress > 0) {
                    mPagView.setProgressNew(mLastAnimProgress);
                    mPagView.flush();
                }
                mPagView.play();
            }
        } else {
            mPagView.pause();
            mPagView.setProgressNew(1);
            mPagView.flush();
        }
    }

    /**
     * @return 是否超过播放次数
     */
    private boolean hasOverPlayTimes(boolean needAddOneTime) {
        long nowTime = System.currentTimeMillis();
        if (mCheckAnimTime == 0 || nowTime - mCheckAnimTime > 500) {
            mCheckAnimTime = nowTime;
        }
        // With no limit it returns before reading or writing preferences.
        if (mPlayTimes <= 0) {
            return false;
        }
        int times = 0;
        String playTimesStr = SharedPreferencesUtil.getString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "552C5455B01FAF5333", "");
        if (!TextUtils.isEmpty(playTimesStr) && playTimesStr.contains("_")) {
            int index = playTimesStr.lastIndexOf("_");
            String series = playTimesStr.substring(0, index);
            String timesStr = playTimesStr.substring(index + 1);
            if (TextUtils.equals(series, mSeries) && !TextUtils.isEmpty(timesStr)) {
                try {
                    times = Integer.parseInt(timesStr);
                } catch (Exception e) {
                    DoodleULog.logInfo("hasOverPlayTimes times is not number" + e);
                }
            }
        }
        if (needAddOneTime) {
            times += 1;
        }
        DoodleULog.logInfo("hasOverPlayTimes times:" + times + "series:" + (mSeries == null ? "" : mSeries));
        SharedPreferencesUtil.putString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "552C5455B01FAF5333", (mSeries == null ? "" : mSeries) + "_" + times);
        return times > mPlayTimes;
    }

    @Override
    public void onThemeChanged() {
        // Saves the position so the next startAnim after a theme change resumes from the same
        // frame.
        mLastAnimProgress = mPagView.getProgress();
    }

    @Override
    public void onShow() {
        if (!mIsShowing) {
            if (mVisibilityChangedListener != null) {
                mVisibilityChangedListener.onVisible();
            }
            mIsShowing = true;
        }
    }

    @Override
    public void onHide() {
        mIsShowing = false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The first visible change only clears mIsFirstVisible for trigger type 1, so the
        // animation started elsewhere can play once; type 2 goes through startAnim and is still
        // subject to the play limit.
        if (visibility == View.VISIBLE) {
            if (mTriggerType == 1) {
                if (!mIsFirstVisible) {
                    mPagView.pause();
                    mPagView.setProgressNew(1);
                    mPagView.flush();
                }
            } else if (mTriggerType == 2) {
                if (!mPagView.isPlaying()) {
                    startAnim(mLastAnimProgress, 0);
                }
            }
            mIsFirstVisible = false;
        } else {
            // When hidden, the position is saved before pausing so a later start can resume there.
            if (mPagView.isPlaying()) {
                mLastAnimProgress = mPagView.getProgress();
                mPagView.pause();
            }
        }
    }

    @Override
    public void setDoodleVisibilityChangedListener(IDoodleVisibilityChangedListener listener) {
        mVisibilityChangedListener = listener;
    }

    @Override
    public void setImageSize(int width, int height) {
        // Sizes arrive in dp and are stored in pixels for onMeasure and setFillWidth.
        mWidth = ResHelper.dpToPx(width);
        mHeight = ResHelper.dpToPx(height);
    }

    @Override
    public void setInsetBottom(int insetBottom) {
        // -1 is kept unconverted as a marker value.
        if (insetBottom != -1) {
            insetBottom = ResHelper.dpToPx(insetBottom);
        }
        mInsetBottom = insetBottom;
    }

    @Override
    public int getInsetBottom() {
        return mInsetBottom;
    }

    public void setMatchShadesInWallpaperTheme(boolean matchShadesInWallpaperTheme) {
        mMatchShadesInWallpaperTheme = matchShadesInWallpaperTheme;
    }

    public boolean isMatchShadesInWallpaperTheme() {
        return mMatchShadesInWallpaperTheme;
    }

    @Override
    public void setFillWidth(boolean fillWidth) {
        if (fillWidth) {
            // Uses the shorter screen side so orientation does not change the result, and scales
            // height to keep the aspect ratio: a 200x100 px logo on a 1080 px side gives scale 5.4
            // and 1080x540. Relies on setImageSize having set mWidth first.
            int screenWidth = Math.min(SystemInfo.INSTANCE.getScreenWidth(), SystemInfo.INSTANCE.getScreenHeight());
            float scale = (float) screenWidth / mWidth;
            mWidth = screenWidth;
            mHeight = (int) (scale * mHeight);
        }
    }

    @Override
    public void setBizURI(String bizURI) {
        mBizURI = bizURI;
    }

    @Override
    public String getBizURI() {
        return mBizURI;
    }

    public void setInPersonaliseStyle(boolean inPersonaliseStyle) {
        mInPersonaliseStyle = inPersonaliseStyle;
    }

    public boolean isInPersonaliseStyle() {
        return mInPersonaliseStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the configured pixel size only when both dimensions are set; otherwise the
        // parent's specs are used.
        if (mWidth == 0 || mHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }
    }

    public void useHardwareAcceleration() {
        mPagView.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void useSoftwareAcceleration() {
        mPagView.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Keeps the listener so a rebuilt PAGView can be wired again, then adds a wrapper that
     * forwards every callback and handles the preload image on start.
     */
    public void setOnCompositionLoadedListener(PAGView.PAGViewListener listener) {
        mPAGViewListener = listener;
        mPagView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                // While the still frame is showing, it is hidden 150 ms after playback starts and
                // saved for the series 1.5 s later, in the background.
                if (mPreloadIv != null && mPreloadIv.getVisibility() == VISIBLE) {
                    ThreadManager.postOnUiDelayed(() -> {
                        mPreloadIv.setVisibility(GONE);
                    }, 150);

                    ThreadManager.postOnBackgroundDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PagFirstFrameUtil.INSTANCE.saveBitmap(mSeries, mPreLoadBitmap);
                        }

                    }, 1500);
                }
                mAnimStartTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAnimationStart(pagView);
                }
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                if (listener != null) {
                    listener.onAnimationEnd(pagView);
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
                if (listener != null) {
                    listener.onAnimationCancel(pagView);
                }
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
                if (listener != null) {
                    listener.onAnimationRepeat(pagView);
                }
            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {
                if (listener != null) {
                    listener.onAnimationUpdate(pagView);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the PAGView with the same composition and listener after a detach.
        // removeAllViews also removes the preload image view, which is not added back, and
        // playback is not restarted here.
        if (mAfterDetach && mFile != null) {
            removeAllViews();
            mAnimStartTime = 0;
            mPagView = new PAGView(getContext());
            addView(mPagView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPagView.setComposition(mFile);
            setOnCompositionLoadedListener();
            mAfterDetach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only flags the detach; the rebuild waits until the next attach.
        mAfterDetach = true;
    }

    private void setOnCompositionLoadedListener() {
        setOnCompositionLoadedListener(mPAGViewListener);
    }

    /**
     * Reuses the cached bitmap while progress is within 0.1 of the last snapshot, e.g. 0.42
     * against 0.35. Since mLastSnapshotProgress starts at 0, early frames reuse the frame-1 seed
     * from setAnimData. A new render replaces the cache only if it is not fully transparent;
     * otherwise the preloaded frame is used, and null is returned when neither exists.
     */
    public Bitmap makeSnapshot() {
        if (mPagView == null) {
            return null;
        }
        final double progress = mPagView.getProgress();
        if (Math.abs(progress - mLastSnapshotProgress) < 0.1) {
            if (mLastSnapshot != null && !mLastSnapshot.isRecycled()) {
                return mLastSnapshot;
            }
        }
        mLastSnapshotProgress = mPagView.getProgress();
        Bitmap bitmap = mPagView.makeSnapshot();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap != null && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        BitmapAnalyzer.TransparencyResult transparencyResult = BitmapAnalyzer.INSTANCE.measureTransparency(bitmap, 20);
        if (null != bitmap && !bitmap.isRecycled() && !transparencyResult.isFullyTransparent()) {
            mLastSnapshot = bitmap;
        }
        if (mLastSnapshot == null) {
            if (mPreLoadBitmap != null && !mPreLoadBitmap.isRecycled()) {
                mLastSnapshot = mPreLoadBitmap;
            }
        }
        return mLastSnapshot;
    }


    /**
     * True while the preloaded first frame is held and not recycled.
     */
    public boolean hasPreBitmap() {
        return mPreLoadBitmap != null && !mPreLoadBitmap.isRecycled();
    }

}
