/*
 * A centred loading indicator: a looping Lottie animation above a bold "loading" label on a
 * transparent background. The constructor builds the views and calls startLoading(), which starts
 * one asynchronous load of the animation asset. When the load succeeds, loadedListener sets the
 * composition, marks the view ready and plays it. Later startLoading() calls reuse the same task
 * and only replay the animation once it is ready. A failed load is logged and leaves the label
 * showing without animation.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public class M3U8LoadingView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private final LottieAnimationViewEx mLoadingView;
    private final TextView mLoadingText;
    /**
     * Created on the first startLoading() call and kept, so the asset load and listener
     * registration happen only once.
     */
    private LottieTask<LottieComposition> mCompositionTask;
    /**
     * Becomes true only after a composition is set, so playback is never started on an empty
     * animation view.
     */
    private boolean mIsReady = false;
    private final LottieListener<LottieComposition> loadedListener = new LottieListener<LottieComposition>() {
        // The anonymous listener has its own static hook field, so its key "1" is separate from
        // the outer class's "1" on startLoading().
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onResult(LottieComposition composition) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, composition});
                return;
            }
            mLoadingView.setComposition(composition);
            // The composition is set before the ready flag, so a startLoading() call that sees the
            // flag can play straight away.
            mIsReady = true;
            mLoadingView.playAnimation();
        }
    };

    /**
     * Logging is the only failure handling: mIsReady stays false, so the animation never starts
     * and only the text remains.
     */
    private final LottieListener<Throwable> failureListener = e -> Log.e("lottie", " exception ~~~~~~ ", e);

    static {
        ReportUtil.addClassCallTime(1323248486);
    }

    public M3U8LoadingView(@NonNull Context context) {
        super(context);

        mLoadingView = new LottieAnimationViewEx(context);
        // RESTART with INFINITE repeats makes the animation loop from its start until it is
        // stopped.
        mLoadingView.setRepeatMode(ValueAnimator.RESTART);
        mLoadingView.setRepeatCount(ValueAnimator.INFINITE);

        mLoadingText = new TextView(context);
        mLoadingText.setText(R.string.m3u8_video_loading);
        mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLoadingText.setTypeface(Typeface.DEFAULT_BOLD);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        // The animation gets a fixed 34x24dp box; the label, 26dp below it, wraps its text. Both
        // are centred in the column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResHelper.dpToPx(34), ResHelper.dpToPx(24));
        params.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        params1.topMargin = ResHelper.dpToPx(26);
        center.addView(mLoadingView, params);
        center.addView(mLoadingText, params1);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(center, layoutParams);

        mLoadingText.setTextColor(ResHelper.getColor("default_maintext_gray"));
        // An ARGB value with zero alpha, so whatever is behind the view shows through.
        setBackgroundColor(0x00000000);
        startLoading();
    }

    public void startLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A second call skips this block, so listeners are not registered twice and the asset is
        // not reloaded.
        if (mCompositionTask == null) {
            mCompositionTask = LottieCompositionFactory.fromAsset(getContext(), "lottie/loading/data.json");
            mCompositionTask.addListener(loadedListener);
            mCompositionTask.addFailureListener(failureListener);
        }
        // Before the load finishes this does nothing; playback then starts from the loaded
        // listener instead.
        if (mIsReady) {
            mLoadingView.playAnimation();
        }
    }
}
