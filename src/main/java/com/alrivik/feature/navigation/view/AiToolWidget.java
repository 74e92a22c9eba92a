/*
 * Navigation widget that can temporarily replace its static icon with a Lottie animation loaded
 * from folders on disk. playAiLottie records the source paths and options and creates the
 * animation view and its listener on first use. setLottieViewAnimation then picks the day or night
 * variant under those paths, reads and parses the JSON on a worker thread, and hands playback to
 * ThreadManager.post. The inner listener swaps icon and animation visibility on start and cancel,
 * and on end returns to icon mode unless the end frame should stay. mIsLottiePlaying blocks
 * overlapping loads, and onThemeChange replays a visible animation from the stored paths. Most
 * methods first offer the call to the static surgeon hook.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.HomeAiStyleSwitcher;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AiToolWidget extends NavigationWidget {
    private static transient ISurgeon $surgeonFlag;

    private LottieAnimationViewEx mLottieView;
    /**
     * Base folders of the last requested animation. setLottieViewAnimation appends the day or
     * night suffixes to them, and onThemeChange replays from them.
     */
    private String mOriginLottieJsonPath;
    private String mOriginLottieImagePath;
    private boolean mStopWithEndState;
    /**
     * Requested number of plays. Zero or less is turned into an endless repeat just before
     * playback.
     */
    private int mRepeatTime;
    /**
     * Set as soon as setLottieViewAnimation accepts the paths, before the file is loaded. It is
     * cleared by resetLottie and on cancel. While it is true, playAiLottie only records its new
     * arguments.
     */
    private boolean mIsLottiePlaying = false;
    private LottieAnimatorListener mAnimatorListener;

    static {
        ReportUtil.addClassCallTime(2069615689);
    }

    /**
     * Non-static inner class, so it reads and writes the widget's view fields directly.
     * stopWithEndState holds the option passed to the most recent playAiLottie that reached setup.
     */
    public class LottieAnimatorListener implements Animator.AnimatorListener {
        private static transient ISurgeon $surgeonFlag;

        private boolean stopWithEndState;

        static {
            ReportUtil.addClassCallTime(2107386877);
        }

        private LottieAnimatorListener() {}

        public void setStopWithEndState(boolean stopWithEndState){
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, stopWithEndState});
                return;
            }
            this.stopWithEndState = stopWithEndState;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                return;
            }
            // When the end frame should stay, nothing is reset on end. The animation view stays
            // visible, the icon stays hidden and mIsLottiePlaying stays true until resetLottie or
            // a cancel.
            if (stopWithEndState) {
                return;
            }
            resetAfterLottieFinish();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, animator});
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                return;
            }
            // INVISIBLE keeps the icon's place in layout, and layoutAiLottieView positions the
            // animation view from the icon's measured bounds.
            mLottieView.setVisibility(VISIBLE);
            mIconView.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                return;
            }
            // A cancel restores icon mode right away, without the posted reset used on a normal
            // end.
            mIsLottiePlaying = false;
            mIconView.setVisibility(VISIBLE);
            if (mLottieView != null && mLottieView.getVisibility() == VISIBLE){
                mLottieView.setVisibility(GONE);
            }
        }
    }

    public AiToolWidget(Context context) {
        super(context);
    }

    public AiToolWidget(Context context, AbstractWidgetCallbacks callbacks, WidgetInfo widgetInfo) {
        super(context, callbacks, widgetInfo);
        sTitleMarginTopPortrait = ResHelper.dpToPx(4);
    }

    private void layoutAiLottieView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mLottieView == null) {
            return;
        }
        // Centers the animation view horizontally on the icon's measured width and aligns its top
        // with the icon margin. For example, widget width 200 and icon width 80 give left 60 and
        // right 140.
        int left = (getWidth() - mIconView.getMeasuredWidth()) / 2;
        int top = sIconMarginTopPortrait;
        int right = left + mIconView.getMeasuredWidth();
        int bottom = top + mIconView.getMeasuredHeight();
        mLottieView.layout(left, top, right, bottom);
    }

    private void measureAiLottieView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mLottieView == null) {
            return;
        }
        // Both measure specs use the width value, so the animation view is always measured as an
        // exact square.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        mLottieView.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void configTitleIconStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        int textColor;
        // Color priority: the festival red in light mode, then an 8-digit hex operator color in
        // light mode, then gray for a widget with a parent, then the dark title color in dark mode
        // when the selected background shows or dark text is used, else the default title color.
        if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled() && !ResHelper.isDarkMode()){
            textColor = ResHelper.getColor("Warning_Red", 1.0f);
        } else if (getWidgetInfo() != null && !TextUtils.isEmpty(getWidgetInfo().getOperateFilterColor()) && getWidgetInfo().getOperateFilterColor().length() == 8 && !ResHelper.isDarkMode()){
            // Parsed as a long and narrowed to int because 8 hex digits can exceed
            // Integer.MAX_VALUE. For example, FF336699 becomes an ARGB int with FF as alpha. A
            // string that is not hex throws NumberFormatException here.
            textColor = (int)Long.parseLong(getWidgetInfo().getOperateFilterColor(), 16);
        } else if (mWidgetInfo.getParentWidgetId() != 0) {
            textColor = ResHelper.getColor("default_maintext_gray", 1.0f);
        } else if (ResHelper.isDarkMode() && mIsShowingSelectedBg) {
            textColor= ResHelper.getColor("navigation_widget_title_color_dark", 1.0f);
        } else if (ResHelper.isDarkMode() && ResHelper.isUseTextDarkColor()){
            textColor= ResHelper.getColor("navigation_widget_title_color_dark", 1.0f);
        } else {
            textColor = ResHelper.getColor("navigation_widget_title_color", 1.0f);
        }
        setTitleColor(textColor);
        if (mIconView != null) {
            // Tints the icon with the title color only when the widget info asks for a color
            // filter, and passes 0 otherwise.
            mIconView.setColorFilter(mWidgetInfo.isUseColorFilter() ? textColor : 0);
        }
    }

    @Override
    public boolean isLottiePlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mIsLottiePlaying;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the base layout so the icon's measured size is final before the animation
        // view is placed over it.
        layoutAiLottieView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureAiLottieView();
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onThemeChange();
        // Replays only when an animation is running or still showing, for example held on its end
        // frame. The reset runs first because it clears mIsLottiePlaying, which playAiLottie would
        // otherwise treat as busy.
        if (mIsLottiePlaying || (mLottieView != null && mLottieView.getVisibility() == VISIBLE)) {
            resetLottie();
            // 切换夜间模式时重新播放图标动画
            if (!TextUtils.isEmpty(mOriginLottieJsonPath)
                    && !TextUtils.isEmpty(mOriginLottieImagePath)) {
                playAiLottie(mOriginLottieJsonPath, mOriginLottieImagePath, mRepeatTime, mStopWithEndState);
            }
        }
    }

    @Override
    public boolean isPrefetchForce(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return false;
    }

    @Override
    public void playAiLottie(String jsonDataPath, String imageDataPath, int repeatTime, boolean stopWithEndState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",
                    new Object[]{this, jsonDataPath, imageDataPath, repeatTime, stopWithEndState});
            return;
        }
        ULog.i("AbstractWidget", "playCMSLottie, mIsLottiePlaying:" + mIsLottiePlaying + ",jsonPath:"
                + jsonDataPath + ",imgPath:" + imageDataPath + ",repeatTime:" + repeatTime);
        HomePagePerf.recordStepTime("1");
        // Arguments are stored before the busy check, so a call made during playback still changes
        // what onThemeChange will replay.
        mOriginLottieJsonPath = jsonDataPath;
        mOriginLottieImagePath = imageDataPath;
        mRepeatTime = repeatTime;
        mStopWithEndState = stopWithEndState;

        if (mIsLottiePlaying) {
            return;
        }
        // Created on first use. The same listener stays attached and is reused for every later
        // play.
        if (mLottieView == null) {
            mLottieView = new LottieAnimationViewEx(getContext());
            mAnimatorListener = new LottieAnimatorListener();
            addView(mLottieView);
            mLottieView.addAnimatorListener(mAnimatorListener);
        }
        if (mLottieView != null) {
            // The listener's end-state flag is updated before each load so that onAnimationEnd
            // uses this call's option.
            mAnimatorListener.setStopWithEndState(stopWithEndState);
            setLottieViewAnimation();
        }
    }

    public void resetAfterLottieFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Posts the reset to this view's queue instead of running it inline.
        // setLottieViewAnimation calls this from a worker thread, and View.post runs the reset on
        // the UI thread.
        post(this::resetLottie);
    }

    /**
     * turn to normal icon mode
     */
    @Override
    public void resetLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        ULog.i("AbstractWidget", "playCMSLottie, resetAfterLottieFinish");
        // Restores icon mode: the icon becomes VISIBLE and the animation view GONE, the reverse of
        // onAnimationStart.
        mIsLottiePlaying = false;
        mIconView.setVisibility(VISIBLE);
        if (mLottieView != null) {
            mLottieView.setVisibility(GONE);
        }
    }

    private void setLottieViewAnimation(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Nothing loads until both base paths are set, and mIsLottiePlaying is left unchanged in
        // that case.
        if (mOriginLottieImagePath == null || mOriginLottieJsonPath == null) {
            return;
        }
        mIsLottiePlaying = true;
        String jsonPath;
        String imagePath;
        // The night variant is chosen in night mode, or in dark mode when text is not dark and the
        // widget has an AI tool parent key. For example, base path /x yields
        // /x/data/night/data.json.
        if (ResHelper.isNightMode() || (ResHelper.isDarkMode() && !ResHelper.isUseTextDarkColor() && mWidgetInfo != null && StringUtils.isNotEmpty(mWidgetInfo.getAiToolParentKey()))){
            // 深色模式下加载深色的lottie图、文件夹同理
            jsonPath = mOriginLottieJsonPath + "/data/night/data.json";
            imagePath = mOriginLottieImagePath + "/data/night/images";
        } else {
            jsonPath = mOriginLottieJsonPath + "/data/day/data.json";
            imagePath = mOriginLottieImagePath + "/data/day/images";
        }
        // The file read and JSON parse run off the main thread. A read or parse failure is logged
        // and the icon mode is restored, and no animation starts.
        ThreadManager.execute(() -> {
            JSONObject resultJson = null;
            try {
                String jsonContent = FileUtils.readFileToString(new File(jsonPath));
                resultJson = new JSONObject(jsonContent);
            } catch (Exception e) {
                ULog.i("AbstractWidget", "playCMSLottie, exception: " + e);
            }
            if (resultJson == null) {
                resetAfterLottieFinish();
            }
            if (resultJson != null) {
                JSONObject finalResultJson = resultJson;
                ThreadManager.post(2, () -> {
                    // Lottie counts repeats after the first play, so repeatTime 3 becomes 2, and
                    // zero or less becomes -1, which the animator treats as infinite.
                    final int repeatCount = mRepeatTime <= 0 ? -1 : mRepeatTime - 1;
                    mLottieView.setRepeatCount(repeatCount);
                    mLottieView.configImageAssetDelegate(imagePath);
                    mLottieView.setAnimationFromJson(finalResultJson.toString(), jsonPath);
                    mLottieView.playAnimation();
                });
            }
        });
    }

    @Override
    public ImageView getAnimView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ImageView) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Returns the static icon view, not the Lottie view.
        return mIconView;
    }
}
