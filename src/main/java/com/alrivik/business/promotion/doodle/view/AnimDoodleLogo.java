/*
 * Shows an animated logo from a Lottie data.json and its images, loaded from one of three
 * directories: a normal path, a night path or a wallpaper path. The directory follows the current
 * theme, or the time of day when wallpaper shades are matched. initViews builds the Lottie view,
 * sends its image requests to getBitmapFromMap and loads data through setAnimData. The paths must
 * be set before setAnimData runs for data to load. Decoded bitmaps sit in three synchronized maps
 * that a background preload and the view's fetches share, and they are dropped on detach or theme
 * change. Playback is capped by a per-series play count stored in shared preferences, and
 * visibility changes pause, freeze or resume the animation depending on the trigger type.
 */
package com.alrivik.business.promotion.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.monitor.interact.defense.SmoothDefense;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.doodle.utils.AnimDoodleJsonUtil;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.StableLottieWrapper;
import com.alrivik.ui.widget.prefetch.TDPrefetchFrameLayoutWrapper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@ComposeProxy(type = ComposeProvider.CONSUMER, clickSession = true, bizURI = "getBizURI()", spmName = "anim")
public class AnimDoodleLogo extends TDPrefetchFrameLayoutWrapper implements IDoodleLogo {

    /**
     * When this handler is installed and supports a method's id, that method hands its arguments
     * to it and returns its result instead of running the body below.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "AnimDoodleLogo";
    public static final String DATA_JSON_NAME = "data.json";

    private StableLottieWrapper mLottieWrapper;

    private String mBizURI;
    private String mImagePath;
    private String mImageNightPath;
    private String mImageWallpaperPath;
    /**
     * Source density given to every bitmap decode, and replaced by the argument of setAnimData.
     */
    private int mInDensity = 480;
    private int mLoopTimes = 0; // 动画播放次数，0不限制
    private int mTriggrType = 0; //动画触发时机：0： 初始时，1: 首次可见时，2: 每次可见时
    /**
     * Maximum number of plays allowed for one series across launches; zero or less turns the cap
     * off in hasOverPlayTimes.
     */
    private int mPlayTimes = 0;
    /**
     * Bumped by hasOverPlayTimes at most once per 500 ms window.
     */
    private int mHasPlayTimes = 0;
    /**
     * Lets trigger type 1 tell the first visible pass from later ones; cleared on the first
     * VISIBLE change.
     */
    private boolean mIsFirstVisible = true;
    private String mSeries;
    private boolean mFillWidth = false;

    /**
     * Target size in pixels; when both are non-zero, onMeasure forces them as exact sizes.
     */
    public int mWidth;
    public int mHeight;

    /**
     * Either the sentinel -1 passed through unchanged, or a pixel value converted from dp.
     */
    public int mInsetBottom;

    private IDoodleVisibilityChangedListener mVisibilityChangedListener;

    /**
     * Caches keyed by Lottie asset id, one per theme directory; synchronized because preLoadBitmap
     * fills them from a background thread while the view fetches on the UI thread.
     */
    private final Map<String,Bitmap> mBitmaps = Collections.synchronizedMap(new HashMap<>());
    private final Map<String,Bitmap> mNightBitmaps = Collections.synchronizedMap(new HashMap<>());
    private final Map<String,Bitmap> mWallpaperBitmaps = Collections.synchronizedMap(new HashMap<>());

    private boolean mIsDataOk = true;
    /**
     * Progress saved when the view is hidden mid-play, so trigger type 2 can resume from the same
     * frame.
     */
    private float mLastAnimProgress = 0f;
    /**
     * Time of the last counted play, used to fold calls within 500 ms into one count.
     */
    private long mCheckAnimTime = 0l;
    /**
     * Guards onShow so the listener fires only on a hidden-to-shown change.
     */
    private boolean mIsShowing = false;

    // 动画是否需要和壁纸的色调保持一致
    private boolean mMatchShadesInWallpaperTheme = false;

    /**
     * Static, so once any instance starts a preload, later calls on every instance return early;
     * nothing in this class resets it.
     */
    private static volatile boolean sHadPreLoadBitmap = false;

    // 是否在个性化相关样式
    private boolean mInPersonaliseStyle = false;

    // 动画是否需要恢复播放
    private boolean mResumeAnimation = false;

    static {
        ReportUtil.addClassCallTime(1671693514);
        ReportUtil.addClassCallTime(502906775);
    }

    /**
     * The Lottie view is built here, before any path is set, so data loads only when setAnimData
     * runs again after the paths are set.
     */
    public AnimDoodleLogo(Context context) {
        super(context);
        initViews();
    }

    /**
     * Resolves an asset's bitmap by picking a directory and its cache, then decoding from disk on
     * a cache miss; returns null if decoding throws.
     */
    private Bitmap getBitmapFromMap(LottieImageAsset asset) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, asset});
        }
        boolean isNightMode = ResHelper.isNightTheme();
        boolean isWallpaper = ResHelper.isWallpaperTheme();
        Bitmap bitmap;
        String imgPath;
        // In match-shades mode the choice follows the time of day rather than the theme, and a
        // missing night path falls back to the normal images.
        if (isMatchShadesInWallpaperTheme()) {
            // 白天使用普通图片
            if (PersonaliseDoodleHelper.isDaytime()) {
                bitmap = mBitmaps.get(asset.getId());
                imgPath = mImagePath;
            } else {
                // 夜晚使用夜间图片，没有夜间图的话还是用普通图片
                if (!TextUtils.isEmpty(mImageNightPath)) {
                    bitmap = mNightBitmaps.get(asset.getId());
                    imgPath = mImageNightPath;
                } else {
                    bitmap = mBitmaps.get(asset.getId());
                    imgPath = mImagePath;
                }
            }
        } else {
            // Theme mode: wallpaper beats night, and night applies only when a night path was
            // given.
            if (isWallpaper) {
                bitmap = mWallpaperBitmaps.get(asset.getId());
                imgPath = mImageWallpaperPath;
            } else if (isNightMode && !TextUtils.isEmpty(mImageNightPath)) {
                bitmap = mNightBitmaps.get(asset.getId());
                imgPath = mImageNightPath;
            } else {
                bitmap = mBitmaps.get(asset.getId());
                imgPath = mImagePath;
            }
        }
        // A cache miss happens when preload was skipped or has not reached this asset yet.
        if (bitmap == null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = mInDensity;
                // Images live in an images folder beside data.json, under the asset's file name.
                bitmap = BitmapFactory.decodeFile(imgPath + "/images/" + asset.getFileName(), options);

                // The store is chosen by theme flags alone, even in match-shades mode, so in that
                // mode the map written can differ from the map just read.
                if (isWallpaper) {
                    mWallpaperBitmaps.put(asset.getId(), bitmap);
                } else {
                    if (isNightMode && !TextUtils.isEmpty(mImageNightPath)) {
                        mNightBitmaps.put(asset.getId(), bitmap);
                    } else {
                        mBitmaps.put(asset.getId(), bitmap);
                    }
                }
            } catch (Throwable e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Counts one play and reports whether the persisted count for the current series exceeds
     * mPlayTimes; plusOne decides whether this call adds a play to the stored count.
     */
    private boolean hasOverPlayTimes(boolean plusOne) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(plusOne)});
        }
        long now = System.currentTimeMillis();
        // Calls less than 500 ms apart count once; for example, calls at 1000 ms and 1300 ms bump
        // the counter once, and a third call at 1600 ms bumps it again.
        if (mCheckAnimTime == 0l || now - mCheckAnimTime > 500) {
            mHasPlayTimes++;
            mCheckAnimTime = now;
        }

        // A cap of zero or less means unlimited, and storage is then neither read nor written.
        if (mPlayTimes > 0) {
            int times = 0;
            // The stored value has the form series_count; a missing value gives an empty string
            // and a count of 0.
            String result = SharedPreferencesUtil.readString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "552C5455B01FAF5333", "");
            if (!TextUtils.isEmpty(result) && result.contains("_")) {
                // Splitting at the last underscore lets the series itself contain underscores; for
                // example, "a_b_3" gives series "a_b" and count 3.
                int index = result.lastIndexOf("_");
                String ser = result.substring(0, index);
                String cnt = result.substring(index + 1);
                // A different series, or a count that is not a number, restarts counting at 0.
                if (TextUtils.equals(ser, mSeries) && !TextUtils.isEmpty(cnt)) {
                    try {
                        times = Integer.parseInt(cnt);
                    } catch (Exception e) {
                        DoodleULog.logInfo("hasOverPlayTimes times is not number" + e);
                        times = 0;
                    }
                }
            }

            // Example: stored "s_2", series "s", mPlayTimes 2 and plusOne true give times 3, write
            // "s_3" and return true.
            if (plusOne) {
                times++;
            }
            DoodleULog.logInfo("hasOverPlayTimes times:" + times + "series:" + (mSeries == null ? "" : mSeries));
            // The count is written back even when plusOne is false, and a null series is stored as
            // an empty prefix.
            SharedPreferencesUtil.writeString(ContextManager.getApplicationContext(), "CCB980D06D447B10", "552C5455B01FAF5333", (mSeries == null ? "" : mSeries) +"_" + times);
            return times > mPlayTimes;
        } else {
            return false;
        }
    }

    /**
     * Replaces the Lottie wrapper and view; onThemeChanged calls it again after removing the old
     * views.
     */
    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mLottieWrapper = new StableLottieWrapper(getContext());
        // Every image the composition asks for is routed through the theme-aware cache.
        mLottieWrapper.getLottieView().setImageAssetDelegate(new ImageAssetDelegate() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (Bitmap) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, asset});
                }
                return getBitmapFromMap(asset);
            }
        });
        addView(mLottieWrapper.getLottieView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Reloads data.json for the current paths and theme, keeping the current density.
        setAnimData(mInDensity);
    }

    /**
     * Starts playback from the current progress unless the series cap is exceeded, in which case
     * it freezes on the final frame.
     */
    private void playAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        SmoothDefense.getInstance().attachView(mLottieWrapper.getLottieView());
        // Counts a play only if resumeAnimation has not already counted one for this view.
        if (!hasOverPlayTimes(!mResumeAnimation)) {
            if (mLoopTimes <= 0) {
                mLottieWrapper.getLottieView().loop(true);
            } else {
                // The repeat count is the number of extra plays; for example, mLoopTimes 3 sets 2
                // repeats, giving three plays in total.
                mLottieWrapper.getLottieView().setRepeatCount(mLoopTimes - 1);
            }
            mLottieWrapper.getLottieView().playAnimation();
        } else {
            // Over the cap, the logo stays on its last frame instead of animating.
            mLottieWrapper.getLottieView().pauseAnimation();
            mLottieWrapper.getLottieView().setProgress(1f);
        }
    }

    /**
     * Used by trigger type 2 each time the view becomes visible again; every call counts a play
     * before resuming.
     */
    private void resumeAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (!hasOverPlayTimes(true)) {
            mResumeAnimation = true;
            if (mLoopTimes <= 0) {
                mLottieWrapper.getLottieView().loop(true);
            } else {
                mLottieWrapper.getLottieView().setRepeatCount(mLoopTimes - 1);
            }
            mLottieWrapper.getLottieView().resumeAnimation();
        } else {
            mLottieWrapper.getLottieView().pauseAnimation();
            mLottieWrapper.getLottieView().setProgress(1f);
        }

    }

    /**
     * Null listeners are ignored rather than passed to the Lottie view.
     */
    public void addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, listener});
            return;
        }
        if (listener == null) {
            return;
        }
        mLottieWrapper.getLottieView().addLottieOnCompositionLoadedListener(listener);
    }

    @Override
    public String getBizURI() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return mBizURI;
    }

    @Override
    public int getInsetBottom() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("19", new Object[]{this})).intValue();
        }
        return mInsetBottom;
    }

    public String getSeries() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (String) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        return mSeries;
    }

    public boolean isInPersonaliseStyle() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        return mInPersonaliseStyle;
    }

    /**
     * Recomputes mIsDataOk on each call from the files on disk: the normal directory and its
     * data.json must exist.
     */
    @Override
    public boolean isLogoOk() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        if (!TextUtils.isEmpty(mImagePath)) {
            mIsDataOk = FileUtils.isFileExists(mImagePath) && FileUtils.isFileExists(mImagePath + "/" + DATA_JSON_NAME);
        } else {
            mIsDataOk = false;
        }

        // In wallpaper theme, and only when shades are not matched, the wallpaper directory, its
        // data.json and the setting_wallpaper_doodle_enable setting (default true) are also
        // required.
        if (!isMatchShadesInWallpaperTheme()) {
            if (ResHelper.isWallpaperTheme()) {
                mIsDataOk = mIsDataOk && !TextUtils.isEmpty(mImageWallpaperPath)
                        && FileUtils.isFileExists(mImageWallpaperPath)
                        && FileUtils.isFileExists(mImageWallpaperPath + "/" + DATA_JSON_NAME)
                        && SettingModel.getInstance().getBoolean("setting_wallpaper_doodle_enable", true);
            }
        }
        return mIsDataOk;
    }

    // 动画是否需要和壁纸的色调保持一致
    public boolean isMatchShadesInWallpaperTheme() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("28", new Object[]{this})).booleanValue();
        }
        return mMatchShadesInWallpaperTheme;
    }

    /**
     * Drops every cached bitmap so a detached view holds no images; they are decoded again on the
     * next fetch.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBitmaps.clear();
        mNightBitmaps.clear();
        mWallpaperBitmaps.clear();
    }

    @Override
    public void onHide() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        mIsShowing = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions must be set, otherwise the parent's specs are used unchanged.
        if (mWidth != 0 && mHeight != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onShow() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Repeated onShow calls without an onHide between them notify the listener only once.
        if (!mIsShowing) {
            if (mVisibilityChangedListener != null) {
                mVisibilityChangedListener.onVisible();
            }
            mIsShowing = true;
        }
    }

    @Override
    public void onThemeChanged() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Progress is read before the views are rebuilt, because initViews creates a new Lottie
        // view that starts at zero.
        float progress = mLottieWrapper.getLottieView().getProgress();
        this.removeAllViews();
        initViews();
        // Caches are emptied after the rebuild so the next fetches decode from the directory for
        // the new theme.
        mBitmaps.clear();
        mNightBitmaps.clear();
        mWallpaperBitmaps.clear();
        // Playback restarts from the saved progress after a 1000 ms delay.
        startAnim(progress, 1000L);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean isShow = visibility == VISIBLE;
        if (isShow) {
            // Trigger type 1 plays only on the first visible pass; later passes show the final
            // frame.
            if (mTriggrType == 1) {
                if (!mIsFirstVisible) {
                    mLottieWrapper.getLottieView().pauseAnimation();
                    mLottieWrapper.getLottieView().setProgress(1f);
                }
            } else if (mTriggrType == 2) {
                // Trigger type 2 resumes from the progress saved when the view was last hidden;
                // each resume counts against the play cap.
                if (!mLottieWrapper.getLottieView().isAnimating()) {
                    mLottieWrapper.getLottieView().setProgress(mLastAnimProgress);
                    resumeAnimation();
                }
            }
            mIsFirstVisible = false;
        } else {
            // On hide, progress is saved only if the animation was running, so a frozen view keeps
            // its earlier saved progress.
            if (mLottieWrapper.getLottieView().isAnimating()) {
                mLastAnimProgress = mLottieWrapper.getLottieView().getProgress();
                mLottieWrapper.getLottieView().pauseAnimation();
            }
        }
    }

    // 提前加载bitmap
    public void preLoadBitmap() {
        // Decodes every image listed in the chosen data.json on a background thread, so that
        // getBitmapFromMap finds cache hits. It does nothing when the remote switch is off, after
        // the first run in the process, or in match-shades mode.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        ThreadManager.executeInBackground(() -> {
            try {
                boolean haveCloudSwitch = CMSServiceUtil.getBooleanConfig("cms_create_anim_doodle_pre_icon_enable", true);
                if (!haveCloudSwitch) {
                    return;
                }
                // The flag is set before decoding starts, so a run that fails part-way is not
                // repeated.
                if (sHadPreLoadBitmap) {
                    return;
                }
                sHadPreLoadBitmap = true;
                if (!isMatchShadesInWallpaperTheme()) {
                    boolean isNightMode = ResHelper.isNightTheme();
                    boolean isWallpaper = ResHelper.isWallpaperTheme();
                    String imgPath;
                    // Uses the same theme priority as getBitmapFromMap so the preloaded keys land
                    // in the map that fetches read.
                    if (isWallpaper) {
                        imgPath = mImageWallpaperPath;
                    } else if (isNightMode && !TextUtils.isEmpty(mImageNightPath)) {
                        imgPath = mImageNightPath;
                    } else {
                        imgPath = mImagePath;
                    }
                    if (!TextUtils.isEmpty(imgPath)) {
                        JSONObject json = AnimDoodleJsonUtil.INSTANCE.parseJsonFile(imgPath + "/" + DATA_JSON_NAME);
                        if (json != null && json.containsKey("assets")) {
                            JSONArray array = json.getJSONArray("assets");
                            if (array != null && !array.isEmpty()) {
                                Bitmap bitmap;
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Each asset entry gives its id, which becomes the cache key,
                                    // and p, its file name under images; entries missing either
                                    // are skipped.
                                    String id = object.getString("id");
                                    String p = object.getString("p");
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(p)) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inScaled = true;
                                        options.inDensity = mInDensity;
                                        bitmap = BitmapFactory.decodeFile(imgPath + "/images/" + p, options);
                                        // A failed decode stores null, which getBitmapFromMap
                                        // treats as a miss and decodes again.
                                        if (isWallpaper) {
                                            mWallpaperBitmaps.put(id, bitmap);
                                        } else {
                                            if (isNightMode && !TextUtils.isEmpty(mImageNightPath)) {
                                                mNightBitmaps.put(id, bitmap);
                                            } else {
                                                mBitmaps.put(id, bitmap);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
            }
        });
    }

    /**
     * Picks data.json with the same directory priority as getBitmapFromMap and hands it to the
     * Lottie wrapper; a missing file or any error leaves the current animation as it is.
     */
    public void setAnimData(int density) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(density)});
            return;
        }
        mInDensity = density;

        try {
            String file;
            boolean isNightMode = ResHelper.isNightTheme();
            boolean isWallpaper = ResHelper.isWallpaperTheme();
            // In match-shades mode the night data is used only at night and only when a night path
            // exists.
            if (isMatchShadesInWallpaperTheme()) {
                if (PersonaliseDoodleHelper.isDaytime() || TextUtils.isEmpty(mImageNightPath)) {
                    file = mImagePath + "/" + DATA_JSON_NAME;
                } else {
                    file = mImageNightPath + "/" + DATA_JSON_NAME;
                }
            } else {
                if (isWallpaper) {
                    file = mImageWallpaperPath + "/" + DATA_JSON_NAME;
                } else if (isNightMode && !TextUtils.isEmpty(mImageNightPath)) {
                    file = mImageNightPath + "/" + DATA_JSON_NAME;
                } else {
                    file = mImagePath + "/" + DATA_JSON_NAME;
                }
            }

            File jsonFile = new File(file);
            // Load start times are recorded only when the file exists, just before the reader is
            // handed over.
            if (jsonFile.exists()) {
                DoodleStatHelper.sAnimDoodleLoadStart = System.currentTimeMillis();
                JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFile)));
                PersonaliseDoodleHelper.markLottieLoadStart();
                mLottieWrapper.setAnimation(reader, file);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void setBizURI(String bizURI) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, bizURI});
            return;
        }
        mBizURI = bizURI;
    }

    @Override
    public void setDoodleVisibilityChangedListener(IDoodleVisibilityChangedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, listener});
            return;
        }
        mVisibilityChangedListener = listener;
    }

    /**
     * When filling width, scales the height by the same ratio as the width, so setImageSize must
     * run first.
     */
    @Override
    public void setFillWidth(boolean fillWidth) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(fillWidth)});
            return;
        }
        mFillWidth = fillWidth;
        if (mFillWidth) {
            int screenWidth = SystemInfo.INSTANCE.getScreenWidth();
            int screenHeight = SystemInfo.INSTANCE.getScreenHeight();
            // The shorter screen side is used, so the result does not depend on orientation.
            screenWidth = Math.min(screenWidth, screenHeight);
            float ratio = (float) screenWidth / mWidth;
            mWidth = screenWidth;
            // Example: 300x150 px on a 1080x2340 screen gives a ratio of 3.6, a width of 1080 and
            // a height of 540; the float product is truncated back to int.
            mHeight *= ratio;
        }
    }

    @Override
    public void setImageNightPath(String imagePathNight) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, imagePathNight});
            return;
        }
        mImageNightPath = imagePathNight;
    }

    @Override
    public void setImagePath(String imagePath) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, imagePath});
            return;
        }
        mImagePath = imagePath;
    }

    /**
     * The width and height arrive in dp and are stored in pixels for onMeasure and setFillWidth.
     */
    @Override
    public void setImageSize(int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        mWidth = ResHelper.dpToPx(width);
        mHeight = ResHelper.dpToPx(height);
    }

    @Override
    public void setImageWallpaperPath(String imageWallpaperPath) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, imageWallpaperPath});
            return;
        }
        mImageWallpaperPath = imageWallpaperPath;
    }

    public void setInPersonaliseStyle(boolean inStyle) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(inStyle)});
            return;
        }
        mInPersonaliseStyle = inStyle;
    }

    @Override
    public void setInsetBottom(int insetBottom) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(insetBottom)});
            return;
        }
        mInsetBottom = insetBottom == -1 ? insetBottom : ResHelper.dpToPx(insetBottom);
    }

    /**
     * Total plays per start; zero or less loops forever.
     */
    public void setLoopTimes(int loopTimes) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(loopTimes)});
            return;
        }
        mLoopTimes = loopTimes;
    }

    // 动画是否需要和壁纸的色调保持一致
    public void setMatchShadesInWallpaperTheme(boolean matchShades) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, Boolean.valueOf(matchShades)});
            return;
        }
        mMatchShadesInWallpaperTheme = matchShades;
    }

    /**
     * Cap checked by hasOverPlayTimes; it counts plays per series, not per view.
     */
    public void setPlayTimes(int times) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Integer.valueOf(times)});
            return;
        }
        mPlayTimes = times;
    }

    public void setSeries(String series) {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this, series});
            return;
        }
        mSeries = series;
    }

    public void setTriggrType(int typeValue) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, Integer.valueOf(typeValue)});
            return;
        }
        mTriggrType = typeValue;
    }

    /**
     * Sets the starting progress and plays either at once or after the delay in milliseconds.
     */
    public void startAnim(float progress, long delay) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, Float.valueOf(progress), Long.valueOf(delay)});
            return;
        }
        // Looping is set first, then playAnimation may replace it with a finite repeat count taken
        // from mLoopTimes.
        mLottieWrapper.getLottieView().loop(true);
        mLottieWrapper.getLottieView().setProgress(progress);
        // A delay of zero or less plays on the calling thread; otherwise playback is posted
        // through ThreadManager.
        if (delay <= 0) {
            playAnimation();
        } else {
            ThreadManager.postDelayed(2, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    playAnimation();
                }
            }, delay);
        }
    }

    /**
     * Switches the Lottie view to hardware rendering; useSofewareAcceleration switches it back.
     */
    public void useHardwareAcceleration() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        mLottieWrapper.getLottieView().useHardwareAcceleration(true);
    }

    public void useSofewareAcceleration() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        mLottieWrapper.getLottieView().useHardwareAcceleration(false);
    }
}
