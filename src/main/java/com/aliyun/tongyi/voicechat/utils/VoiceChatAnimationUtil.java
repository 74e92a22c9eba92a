/*
 * Runs the view transitions of the voice chat screen: white or image cover fades, a sizing helper
 * for an oversized centered video, and slide or fade moves of single views or panels. newAnimation
 * fades a white cover in over the GL surface, swaps that surface for the bottom image, then hands
 * off to newAnimationFadeIn, which fades a second cover out to reveal the SurfaceView. The slide
 * helpers pair a translationY move with an alpha change, run them together with a linear
 * interpolator and keep no state between calls.
 */
package com.aliyun.tongyi.voicechat.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.render.CustomGLSurfaceView;
import com.aliyun.tongyi.voicechat.R;
import com.bumptech.glide.Glide;

public class VoiceChatAnimationUtil {
    public static void newAnimation(CustomGLSurfaceView glSurfaceView, SurfaceView surfaceView, ImageView ivBottomView, Activity context) {
        View overlay = new View(context);
        // Each cover is added last to the surface's parent, so it draws above the siblings added
        // before it; the parent must be a ViewGroup or the cast fails.
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlay.setBackgroundColor(Color.WHITE);
        ViewGroup contentView = (ViewGroup) glSurfaceView.getParent();
        contentView.addView(overlay);

        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha", 0, 1);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the GL surface's top-of-window ordering before hiding it, and only once the
                // cover is fully opaque, so the swap is not seen.
                glSurfaceView.setZOrderOnTop(false);
                glSurfaceView.setVisibility(View.GONE);
                ivBottomView.setVisibility(View.VISIBLE);
                // The cover is removed through its own current parent, which is the same
                // contentView it was added to.
                ViewGroup contentViewInner = (ViewGroup) overlay.getParent();
                contentViewInner.removeView(overlay);

                // Chains the reveal, so the screen goes white over 500 ms, then clears over 1000
                // ms.
                newAnimationFadeIn(surfaceView, context);
            }
        });
        animator.start();
    }

    public static void newAnimationFadeIn(SurfaceView surfaceView, Activity context) {
        View overlay = new View(context);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlay.setBackgroundColor(Color.WHITE);
        ViewGroup contentView = (ViewGroup) surfaceView.getParent();
        contentView.addView(overlay);

        // Starts fully opaque, so the SurfaceView shown underneath appears only as the cover
        // fades.
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha",  1, 0);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at start while the cover is still opaque, so its first frames stay
                // hidden.
                surfaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup contentViewInner = (ViewGroup) overlay.getParent();
                contentViewInner.removeView(overlay);
            }
        });
        animator.start();
    }


    public static void newAnimationFadeInForMain(SurfaceView surfaceView, Activity context, String videoBg) {
        ImageView overlay = new ImageView(context);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Glide loads the image asynchronously into the cover; if the load fails, the bundled
        // drawable is shown instead.
        Glide.with(context).load(videoBg).centerCrop().error(R.drawable.bg_voice_chat_gl).into(overlay);
        ViewGroup contentView = (ViewGroup) surfaceView.getParent();
        contentView.addView(overlay);

        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay, "alpha",  1, 0);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                surfaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup contentViewInner = (ViewGroup) overlay.getParent();
                contentViewInner.removeView(overlay);
            }
        });
        animator.start();
    }


    // Scales the screen size by factorVideo and centers the result, shifted by the given dp offsets.
    public static RelativeLayout.LayoutParams calculatePrettyParamsForVideo(Context activity, float factorVideo, float offsetX, float offsetY) {
        // The MATCH_PARENT sizes are placeholders, replaced by the computed width and height
        // below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metricsScreen = new DisplayMetrics();
        // Real metrics give the full physical display, including system bars, so the video is
        // sized against the whole screen.
        display.getRealMetrics(metricsScreen);

        int offsetXPx = UiKitUtils.dp2px(activity, offsetX);
        int offsetYPx = UiKitUtils.dp2px(activity, offsetY);

        int displayWidth = metricsScreen.widthPixels;
        int displayHeight = metricsScreen.heightPixels;

        // Example: 1080x2400 with factor 1.2 gives 1296x2880, an overflow of 216 by 480.
        float factorWidth = displayWidth * factorVideo;
        params.height = (int) (displayHeight * factorVideo);
        params.width = (int) factorWidth;

        int overflowWidth = params.width - displayWidth;
        int overflowHeight = params.height - displayHeight;

        // Each side gets half the overflow as a negative margin, pulling the view evenly past both
        // edges; with zero offsets, 1296x2880 gives -108 start and end and -240 top and bottom. A
        // dp offset moves one side and the opposite side by the same amount in opposite
        // directions, so the size is kept. Integer division drops the odd pixel, so 217 gives
        // -108. With a factor below 1 the margins turn positive and the video is smaller and
        // centered.
        int padTop = -overflowHeight / 2 + offsetYPx;
        int padStart = -overflowWidth / 2 + offsetXPx;
        int padEnd = -overflowWidth / 2 - offsetXPx;
        int padBottom = -overflowHeight / 2 - offsetYPx;

        params.setMargins(padStart, padTop, padEnd, padBottom);

        return params;
    }


    public static void slideBottomOut(View view) {
        // Moves down by twice the view's current height; a view not yet laid out has height 0 and
        // only fades.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight() * 2);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // play().with() starts both animators at once, so the 500 ms duration and interpolator
        // apply to each.
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public static void slideBottomIn(View view) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() * 2, 0f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }


    public static void hide(View rlKeyboard, View surfaceView, View constraintLayout) {

        // The SurfaceView moves up by its own height while the keyboard panel fades out over 300
        // ms.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(surfaceView, "translationY", 0f, -surfaceView.getHeight());
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(rlKeyboard, "alpha", 1.0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // The listener, attached right after start, is still called at the end, because the set
        // finishes on a later frame.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Once the motion ends, the other layout is shown and the keyboard panel is
                // removed from layout.
                constraintLayout.setVisibility(View.VISIBLE);
                rlKeyboard.setVisibility(View.GONE);
            }
        });
    }

    public static void show(View rlKeyboard, View surfaceView, View constraintLayout) {
        // Reverses hide: the keyboard panel is made visible before its alpha runs from 0.
        // INVISIBLE keeps the other layout's space, unlike GONE.
        rlKeyboard.setVisibility(View.VISIBLE);
        constraintLayout.setVisibility(View.INVISIBLE);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(surfaceView, "translationY", -surfaceView.getHeight(), 0f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(rlKeyboard, "alpha", 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public static void slideUpOut(View view) {
        // Mirrors slideBottomOut upward, ending twice the view's height above its resting place.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, -view.getHeight() * 2);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public static void slideUpIn(View view) {
        // Starts twice the height above and settles at 0 while fading in, undoing slideUpOut.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() * -2, 0f);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }
}
