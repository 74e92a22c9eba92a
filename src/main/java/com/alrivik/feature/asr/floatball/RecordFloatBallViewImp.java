/*
 * Concrete floating ball for audio recording, with a ball area, a looping Lottie animation and a
 * play-state button. While it is shown, it registers as a status callback on ASRRecordClient. Each
 * start, stop, pause or resume callback reruns onThemeChanged, which syncs the animation and icon
 * with the client's current state. A background chosen for left, right or moving, with day and
 * night variants, tracks the base class's drag hooks. A click on the ball sends a message to open
 * the record page. A click on the play-state button pauses or resumes recording, and each action
 * reports a stat event.
 */
package com.alrivik.feature.asr.floatball;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririlin.browser.R;
import com.alrivik.feature.asr.ASRRecordClient;
import com.alrivik.feature.asr.ASRStatHelper;
import com.alrivik.feature.asr.RecorderContract;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.common.util.ui.ViewUtil;

import java.io.File;

public class RecordFloatBallViewImp extends RecordFloatBallView implements RecorderContract.RecorderStatusCallback {
    public static final String TAG = "ARS.float";
    private FrameLayout mBallContainer;
    private LottieAnimationViewEx mAnimView;
    private ImageView mPlayStateView;
    /**
     * These select a background in setContainerBg and are stored in mCurContainerBg so the choice
     * can be reapplied later.
     */
    private static final int CONTAINER_BG_LEFT = 0;
    private static final int CONTAINER_BG_RIGHT = 1;
    private static final int CONTAINER_BG_MOVE = 2;

    /**
     * This field has no initializer, so the value set through onStickToRight during the super
     * constructor survives. An initializer would run afterwards and overwrite it.
     */
    private int mCurContainerBg;

    public RecordFloatBallViewImp(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // The base class uses these sizes for hit-testing, clamping and snapping, so they must be
        // set before the container is added.
        containerWidth = ResHelper.dpToPxI(104);
        containerHeight = ResHelper.dpToPxI(52);
        container = LayoutInflater.from(context).inflate(R.layout.asr_record_float_ball, null);
        container.setBackgroundResource(R.drawable.clouddrive_audio_floatball_left_day_bg);
        // This replaces the day-left background just set with the right-side variant for the
        // current theme, which matches the base class placing the ball at the right edge.
        onStickToRight();

        mBallContainer = container.findViewById(R.id.ball_container);
        mBallContainer.setBackground(ResHelper.getDrawable("asr_record_floatball_bg.png"));
        FrameLayout animContainer = container.findViewById(R.id.animation_container);
        FrameLayout.LayoutParams animParam = new FrameLayout.LayoutParams(ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
        animParam.gravity = Gravity.CENTER;
        mAnimView = new LottieAnimationViewEx(context);
        mAnimView.loop(true);
        animContainer.addView(mAnimView, animParam);
        mPlayStateView = container.findViewById(R.id.play_state);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        // The container is added at exactly containerWidth by containerHeight, so its real bounds
        // match the base class's hit-test rectangle.
        addView(container, layoutParams);
    }

    @Override
    public void onClickEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // The ball area is checked first. A tap on the container outside both the ball and the
        // button does nothing.
        if (ViewUtil.isPointInView(mBallContainer, eventX, eventY)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_SHOW_RECORD_PAGE);
            ASRStatHelper.reportPageEvent("floatball", "ball_click", "floatball_ball_click");
        } else if (ViewUtil.isPointInView(mPlayStateView, eventX, eventY)) {
            // Any state other than recording counts as paused here, so the tap resumes.
            if (ASRRecordClient.getInstance().getRecordState() == ASRRecordClient.RecordState.recording) {
                ASRRecordClient.getInstance().pauseRecordTask("floatball");
                ASRStatHelper.reportPageEvent("floatball", "pause_click", "floatball_pause_click");
            } else {
                ASRRecordClient.getInstance().resumeRecordTask("floatball");
                ASRStatHelper.reportPageEvent("floatball", "resume_click", "floatball_resume_click");
            }
        }
    }

    @Override
    public void onMove() {
        setContainerBg(CONTAINER_BG_MOVE);
    }

    @Override
    public void onStickToLeft() {
        setContainerBg(CONTAINER_BG_LEFT);
    }

    @Override
    public void onStickToRight() {
        setContainerBg(CONTAINER_BG_RIGHT);
    }

    public void setContainerBg(int type) {
        // The type is remembered so onThemeChanged can reapply the same side with the current day
        // or night drawable.
        mCurContainerBg = type;
        if (type == CONTAINER_BG_LEFT) {
            container.setBackgroundResource(ResHelper.isNightMode() ?
                    R.drawable.clouddrive_audio_floatball_left_night_bg :
                    R.drawable.clouddrive_audio_floatball_left_day_bg);
        } else if (type == CONTAINER_BG_RIGHT) {
            container.setBackgroundResource(ResHelper.isNightMode() ?
                    R.drawable.clouddrive_audio_floatball_right_night_bg :
                    R.drawable.clouddrive_audio_floatball_right_day_bg);
        } else if (type == CONTAINER_BG_MOVE) {
            container.setBackgroundResource(ResHelper.isNightMode() ?
                    R.drawable.clouddrive_audio_floatball_move_night_bg :
                    R.drawable.clouddrive_audio_floatball_move_day_bg);
        }
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        // The animation source is reloaded on every call. Recording plays it and shows the pause
        // icon; any other state cancels it and shows the record icon.
        ASRRecordClient.RecordState recordState = ASRRecordClient.getInstance().getRecordState();
        mAnimView.setAnimation("lottie/audio/asr_recording/data.json");
        mAnimView.setImageAssetsFolder("lottie/audio/asr_recording/images");
        if (recordState == ASRRecordClient.RecordState.recording) {
            mAnimView.playAnimation();
            mPlayStateView.setImageDrawable(ResHelper.getImageDrawable("asr_record_pause.png"));
        } else {
            mAnimView.cancelAnimation();
            mPlayStateView.setImageDrawable(ResHelper.getImageDrawable("asr_record_recording.png"));
        }
        // This reapplies the stored background type so a theme switch changes the drawable without
        // changing the side.
        setContainerBg(mCurContainerBg);
        invalidate();
    }

    @Override
    public void show() {
        super.show();
        // The ball only receives status callbacks while shown; hide unregisters it.
        ASRRecordClient.getInstance().addCallback(this);
        ASRStatHelper.reportFloatBallShow("floatball_ball_show");
    }

    @Override
    public void hide() {
        super.hide();
        ASRRecordClient.getInstance().removeCallback(this);
    }

    private void updateUI() {
        // All four status callbacks route through here, running onThemeChanged as a posted task
        // rather than directly inside the callback.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                RecordFloatBallViewImp.this.onThemeChanged();
            }
        });
    }

    @Override
    public void onRecordProgress(long time, int dbValue) {
    }

    @Override
    public void onError(int errorCode, String message) {
    }

    @Override
    public void onStartRecord(File recordTempFile) {
        updateUI();
    }

    @Override
    public void onStopRecord(File recordTempFile) {
        updateUI();
    }

    @Override
    public void onPauseRecord() {
        updateUI();
    }

    @Override
    public void onResumeRecord() {
        updateUI();
    }
}
