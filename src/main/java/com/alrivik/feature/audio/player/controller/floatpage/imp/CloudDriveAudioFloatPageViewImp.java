/*
 * A floating mini-player view that builds a circular progress ring, a looping Lottie animation, a
 * play/pause icon and a close icon inside an inflated container, and routes taps by screen
 * coordinates to the inherited presenter. Playback callbacks (onLoading, onPlay, onPause) change
 * audioState only on a real transition, then call onThemeChanged to swap the animation and icon.
 * Side and drag callbacks pick one of three container backgrounds through setContainerBg, which
 * remembers the choice so onThemeChanged can reapply it in the day or night variant. The progress
 * ring takes its maximum from setDuration and its position from setCurPos.
 */
package com.alrivik.feature.audio.player.controller.floatpage.imp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.alrivik.feature.audio.player.controller.floatpage.AudioFloatPageView;
import com.alrivik.feature.audio.stat.AudioStatHelper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.ui.ViewUtil;

public class CloudDriveAudioFloatPageViewImp extends AudioFloatPageView {
    public static final String TAG = "float";
    private static int CONTAINER_BG_LEFT = 0;
    private static int CONTAINER_BG_RIGHT = 1;
    private static int CONTAINER_BG_MOVE = 2;

    private CircleProgressView mProgressView;
    private FrameLayout mBallContainer;
    private ImageView mCloseView;
    private ImageView mPlayStateView;
    private LottieAnimationViewEx mAnimView;

    private int mCurContainerBg;

    public CloudDriveAudioFloatPageViewImp(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        containerHeight = ResHelper.dpToPxI(52.0F);
        containerWidth = ResHelper.dpToPxI(118.0F);

        container = LayoutInflater.from(context).inflate(R.layout.clouddrive_float_page, null);
        container.setBackgroundResource(R.drawable.clouddrive_audio_floatball_left_day_bg);

        // Runs only after container is inflated, because setContainerBg dereferences container;
        // the view starts in the right-side background and records that side in mCurContainerBg.
        onStickToRight();

        mBallContainer = container.findViewById(R.id.ball_container);
        mBallContainer.setBackground(ResHelper.getDrawable("clouddrive_audio_floatball_bg.png"));

        mProgressView = container.findViewById(R.id.progress_view);
        mProgressView.setWidth(ResHelper.dpToPxI(38.0F));
        mProgressView.setArcWidth(ResHelper.dpToPxI(1.5F));
        mProgressView.setColor(0xFFFFFFFF);
        mProgressView.setPaintAlpha(153);
        mProgressView.setStartAngle(-90);
        // With this maximum and a position of 0, the ring holds no real duration until setDuration
        // replaces the maximum.
        mProgressView.setMax(Integer.MAX_VALUE);
        mProgressView.setCurPos(0);

        FrameLayout animContainer = container.findViewById(R.id.animation_container);
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(24.0F), ResHelper.dpToPxI(24.0F));
        animParams.gravity = Gravity.CENTER;

        mAnimView = new LottieAnimationViewEx(context);
        // Looping keeps the loading and playing animations running; the paused state loads an
        // animation but never calls playAnimation.
        mAnimView.loop(true);

        animContainer.addView(mAnimView, animParams);

        mPlayStateView = container.findViewById(R.id.play_state);

        mCloseView = container.findViewById(R.id.close);
        mCloseView.setImageDrawable(ResHelper.getDrawable("clouddrive_audio_floatball_close.png"));

        // The initial state is 2, so the first onPause is ignored and sends no stat, while the
        // first onPlay or onLoading does switch state. initViews never calls onThemeChanged, so no
        // animation or icon is set until a state or theme change.
        audioState = 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        addView(container, lp);
    }

    @Override
    public void onClickEvent(MotionEvent event) {
        // Raw coordinates are screen-absolute, not relative to this view. The checks run in order
        // and only the first hit acts, so a tap counted inside the ball container never reaches
        // the other two branches.
        float x = event.getRawX();
        float y = event.getRawY();

        if (ViewUtil.isPointInView(mBallContainer, x, y)) {
            AudioStatHelper.statFloatPageCtrlEvent("change", "music_miniplayer_change");
            presenter.showMediaPlayer();
        } else if (ViewUtil.isPointInView(mPlayStateView, x, y)) {
            presenter.onClickPlayStateView();
        } else if (ViewUtil.isPointInView(mCloseView, x, y)) {
            AudioStatHelper.statFloatPageCtrlEvent("close", "music_miniplayer_close");
            // The view is hidden before the presenter is told to close the float page.
            hide();
            presenter.closeFloatPage();
        }
    }

    @Override
    public void onLoading() {
        // The guard keeps repeated loading callbacks from restarting the animation.
        if (audioState != 0) {
            audioState = 0;
            onThemeChanged();
        }
    }

    @Override
    public void onMove() {
        setContainerBg(CONTAINER_BG_MOVE);
    }

    @Override
    public void onPause() {
        // Only a real transition to state 2 sends the pause stat and redraws; a repeated pause
        // does nothing.
        if (2 != audioState) {
            AudioStatHelper.statFloatPageCtrlEvent("pause", "music_miniplayer_pause");
            audioState = 2;
            onThemeChanged();
        }
    }

    @Override
    public void onPlay() {
        // Only a real transition to state 1 sends the play stat and restarts the playing
        // animation.
        if (1 != audioState) {
            AudioStatHelper.statFloatPageCtrlEvent("play", "music_miniplayer_play");
            audioState = 1;
            onThemeChanged();
        }
    }

    @Override
    public void onStickToLeft() {
        setContainerBg(CONTAINER_BG_LEFT);
    }

    @Override
    public void onStickToRight() {
        setContainerBg(CONTAINER_BG_RIGHT);
    }

    @Override
    public void onThemeChanged() {
        // State 0 runs the loading animation with the play icon, and state 1 runs the playing
        // animation with the pause icon. State 2 loads the playing animation without starting it.
        // Any other value changes neither the animation nor the icon.
        if (audioState == 0) {
            mAnimView.setAnimation("lottie/audio/clouddrive/loading/loading.json");
            mAnimView.setImageAssetsFolder("lottie/audio/clouddrive/loading/images");
            mAnimView.playAnimation();

            mPlayStateView.setImageDrawable(ResHelper.getDrawable("clouddrive_audio_floatball_play.png"));
        } else if (1 == audioState) {
            mAnimView.setAnimation("lottie/audio/clouddrive/playing/playing.json");
            mAnimView.setImageAssetsFolder("lottie/audio/clouddrive/playing/images");
            mAnimView.playAnimation();

            mPlayStateView.setImageDrawable(ResHelper.getDrawable("clouddrive_audio_floatball_pause.png"));
        } else if (2 == audioState) {
            // 静帧
            mAnimView.setAnimation("lottie/audio/clouddrive/playing/playing.json");
            mAnimView.setImageAssetsFolder("lottie/audio/clouddrive/playing/images");

            mPlayStateView.setImageDrawable(ResHelper.getDrawable("clouddrive_audio_floatball_play.png"));
        }
        // Reapplies the remembered side, so a theme change picks the drawable variant that
        // ResHelper.isNightMode() selects.
        setContainerBg(mCurContainerBg);
        invalidate();
    }

    /**
     * The status is stored before matching, so a value other than 0, 1 or 2 is remembered but
     * leaves the background as it was. For example, status 2 in night mode selects the move_night
     * background.
     */
    public void setContainerBg(int status) {
        mCurContainerBg = status;

        if (status == CONTAINER_BG_LEFT) {
            container.setBackgroundResource(ResHelper.isNightMode() ? R.drawable.clouddrive_audio_floatball_left_night_bg : R.drawable.clouddrive_audio_floatball_left_day_bg);
        } else if (status == CONTAINER_BG_RIGHT) {
            container.setBackgroundResource(ResHelper.isNightMode() ? R.drawable.clouddrive_audio_floatball_right_night_bg : R.drawable.clouddrive_audio_floatball_right_day_bg);
        } else if (status == CONTAINER_BG_MOVE) {
            container.setBackgroundResource(ResHelper.isNightMode() ? R.drawable.clouddrive_audio_floatball_move_night_bg : R.drawable.clouddrive_audio_floatball_move_day_bg);
        }

        invalidate();
    }

    @Override
    public void setCurPos(int pos) {
        mProgressView.setCurPos(pos);
    }

    @Override
    public void setDuration(int duration) {
        // The maximum must use the same unit as the positions later passed to setCurPos.
        mProgressView.setMax(duration);
    }

    @Override
    public void show() {
        // The show stat is recorded before the base class displays the view.
        AudioStatHelper.statMediaPlayerShow("show", "music_miniplayer_show");
        super.show();
    }
}
