/*
 * Overlays a Lottie animation on an AI tool navigation widget and swaps out the widget's icon
 * while the animation plays. playAiLottie caches the paths and settings and creates the Lottie
 * view on first use. setLottieViewAnimation then picks day or night assets, reads the JSON on a
 * worker via ThreadManager.execute and plays it inside a ThreadManager.post(2, ...) callback.
 * mIsLottiePlaying blocks overlapping play requests, and mLoadGeneration lets resetLottie or a
 * newer load discard a stale result. The animator listener and resetLottie hide or show the host's
 * icon, and onThemeChange replays the cached animation with the assets that match the new theme.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AiToolOperationItem extends FrameLayout {

    private static final int sIconViewSize;

    static {
        // The size, in pixels from a dimension resource, is used both to measure and to lay out
        // the Lottie child.
        sIconViewSize = ResHelper.getDimenInt(R.dimen.launcher_ai_tool_large_lottie_size);
    }

    private final String TAG = "AiToolOperationItem";

    private final String mBizId;

    private LottieAnimationViewEx mLottieView;
    private LottieAnimatorListener mAnimatorListener;
    private WeakReference<NavigationWidget> mAiToolWidgetWeakReference;
    private String mOriginLottieJsonPath;
    private String mOriginLottieImagePath;
    private int mRepeatTime;
    private boolean mStopWithEndState;
    private boolean mIsLottiePlaying = false;
    /**
     * Incremented by each load and each reset, and a load whose captured number no longer matches
     * is dropped. For example, a load sets it to 1, resetLottie makes it 2, and the load's
     * callback sees 1 != 2 and returns.
     */
    private int mLoadGeneration = 0;

    public AiToolOperationItem(@NonNull Context context, String bizId) {
        super(context);
        mBizId = bizId;
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
    }

    private void layoutAiLottieView() {
        if (mLottieView != null){
            // The child is placed at the top-left at the fixed size, whatever this frame's own
            // bounds are.
            mLottieView.layout(0, 0, sIconViewSize, sIconViewSize);
        }
    }

    private void measureAiLottieView(){
        if (mLottieView != null){
            // This runs after super.onMeasure, so the exact fixed size replaces the MATCH_PARENT
            // measurement the frame gave the child.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(sIconViewSize, View.MeasureSpec.EXACTLY);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(sIconViewSize, View.MeasureSpec.EXACTLY);
            mLottieView.measure(childWidthSpec, childHeightSpec);
        }
    }

    private void setLottieViewAnimation(){
        // Without both cached paths nothing is loaded and the playing flag is left as it was.
        if (mOriginLottieImagePath == null || mOriginLottieJsonPath == null){
            return;
        }
        // Set before the asynchronous load, so play calls made meanwhile are ignored. Only
        // resetLottie, a cancel or a failed load clears it.
        mIsLottiePlaying = true;
        final int generation = ++mLoadGeneration;
        // 根据当前主题决定使用night还是day目录下的lottie文件
        final String jsonPath;
        final String imgPath;
        // Night assets are used in night mode, or with a custom skin on a dark background. For
        // example, base path P gives P/data/night/data.json and P/data/night/images.
        if (ResHelper.isNightMode() || (ResHelper.isCustomSkin() && !ResHelper.isLightBackground())) {
            jsonPath = mOriginLottieJsonPath + "/data/night/data.json";
            imgPath = mOriginLottieImagePath + "/data/night/images";
        } else {
            jsonPath = mOriginLottieJsonPath + "/data/day/data.json";
            imgPath = mOriginLottieImagePath + "/data/day/images";
        }
        // 读取json内容
        ThreadManager.execute(() -> {
            JSONObject json = null;
            try {
                String jsonStr = FileUtils.readFileAsString(new File(jsonPath));
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                ULog.i(TAG, "playCMSLottie, exception: " + e);
            }
            // 播放lottie
            if (json != null) {
                JSONObject finalJson = json;
                ThreadManager.post(2, () -> {
                    // A reset or a newer load happened in the meantime, so this result is stale
                    // and is not applied.
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    // repeatTime counts total plays, while Lottie's repeat count counts extra
                    // plays. So 3 becomes 2, and 0 or less becomes -1, which Lottie treats as
                    // infinite.
                    int repeatCount = mRepeatTime <= 0 ? -1 : mRepeatTime - 1;
                    mLottieView.setRepeatCount(repeatCount);
                    mLottieView.configImageAssetDelegate(imgPath);
                    mLottieView.setAnimationFromJson(finalJson.toString(), jsonPath);
                    mLottieView.playAnimation();
                });
            } else {
                ThreadManager.post(2, () -> {
                    // The flag is cleared only if no newer load or reset has taken over, so a
                    // later play request can go ahead.
                    if (generation == mLoadGeneration) {
                        mIsLottiePlaying = false;
                    }
                });
            }
        });
    }

    public NavigationWidget getSpeaker() {
        if (mAiToolWidgetWeakReference != null) {
            return mAiToolWidgetWeakReference.get();
        }
        return null;
    }

    public boolean isLottiePlaying() {
        return mIsLottiePlaying;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutAiLottieView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureAiLottieView();
    }

    public void onThemeChange() {
        // 换皮时如果lottie正在播放或可见, 先停止播放lottie
        if (mIsLottiePlaying || (mLottieView != null && mLottieView.getVisibility() == VISIBLE)) {
            resetLottie();
            // 没有可用的lottie文件路径时不再重新播放
            if (TextUtils.isEmpty(mOriginLottieJsonPath) || TextUtils.isEmpty(mOriginLottieImagePath)) {
                return;
            }
            NavigationWidget navigationWidget = mAiToolWidgetWeakReference.get();
            // 关联的widget仍是本bizId时，用原来的lottie文件重新播放
            if (navigationWidget != null &&
                    TextUtils.equals(navigationWidget.getWidgetInfo().getBizId(), mBizId)) {
                playAiLottie(mOriginLottieJsonPath, mOriginLottieImagePath,
                        mRepeatTime, mStopWithEndState);
            }
        }
    }

    public void playAiLottie(final String jsonPath, final String imgPath, final int repeatTime, boolean stopWithEndState) {
        ULog.i(TAG, "playCMSLottie, mIsLottiePlaying:" + mIsLottiePlaying + ",jsonPath:" + jsonPath + ",imgPath:" + imgPath + ",repeatTime:" + repeatTime);
        // 缓存属性值
        mOriginLottieJsonPath = jsonPath;
        mOriginLottieImagePath = imgPath;
        mRepeatTime = repeatTime;
        mStopWithEndState = stopWithEndState;

        // 如果正在播放 lottie, 就不再响应新的播放命令
        if (mIsLottiePlaying) {
            return;
        }
        // The view and listener are created once and reused by every later play.
        if (mLottieView == null) {
            // 创建并初始化 LottieAnimationViewEx
            mLottieView = new LottieAnimationViewEx(getContext());
            mAnimatorListener = new LottieAnimatorListener();
            addView(mLottieView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mLottieView.addAnimatorListener(mAnimatorListener);
        }
        // 配置动画参数并播放
        if (mLottieView != null) {
            // The end-state setting is applied to the shared listener for each accepted request,
            // before the load starts.
            mAnimatorListener.setStopWithEndState(stopWithEndState);
            setLottieViewAnimation();
        }
    }

    public void resetLottie(){
        ULog.i(TAG, "playCMSLottie, resetAfterLottieFinish bizId = " + mBizId);
        // 先重置参数
        mIsLottiePlaying = false;
        mLoadGeneration++;

        // 显示icon
        if (mAiToolWidgetWeakReference != null && mAiToolWidgetWeakReference.get() != null) {
            mAiToolWidgetWeakReference.get().showIconView();
            WidgetInfo widgetInfo = mAiToolWidgetWeakReference.get().getWidgetInfo();
            if (widgetInfo != null) {
                ULog.i(TAG, "playCMSLottie, resetAfterLottieFinish WeakReference widget bizId = " + widgetInfo.getBizId());
                NavigationTraceManager.traceIconViewState(widgetInfo, true, mBizId);
            }
        }

        // 隐藏LottieAnimationViewEx
        if (mLottieView != null) {
            // The view is hidden, not removed, so the next play reuses it; onAnimationStart makes
            // it visible again.
            mLottieView.setVisibility(GONE);
        }
    }


    public void setSpeaker(NavigationWidget widgetHost) {
        mAiToolWidgetWeakReference = new WeakReference<>(widgetHost);
    }

    public class LottieAnimatorListener implements Animator.AnimatorListener {
        private boolean stopWithEndState;

        private LottieAnimatorListener() {
        }

        public void setStopWithEndState(boolean stopWithEndState) {
            this.stopWithEndState = stopWithEndState;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mIsLottiePlaying = true;
            // lottie出现换出icon
            mLottieView.setVisibility(VISIBLE);

            if (mAiToolWidgetWeakReference != null && mAiToolWidgetWeakReference.get() != null){
                NavigationWidget navigationWidget = mAiToolWidgetWeakReference.get();
                WidgetInfo widgetInfo = navigationWidget.getWidgetInfo();
                // The icon is hidden only when the host still has this bizId, so a host now
                // showing another tool keeps its icon.
                if (widgetInfo != null && StringUtils.equals(widgetInfo.getBizId(), mBizId)) {
                    navigationWidget.hideIconView();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // With stopWithEndState set, the last frame stays visible and mIsLottiePlaying stays
            // true. Play requests are then ignored until resetLottie runs, for example through
            // onThemeChange.
            if (!stopWithEndState){
                resetLottie();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Cancel restores the icon and hides the view but leaves mLoadGeneration unchanged,
            // unlike resetLottie.
            mIsLottiePlaying = false;
            if (mAiToolWidgetWeakReference != null && mAiToolWidgetWeakReference.get() != null) {
                mAiToolWidgetWeakReference.get().showIconView();
            }
            if (mLottieView != null && mLottieView.getVisibility() == VISIBLE){
                mLottieView.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
