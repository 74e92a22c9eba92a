/*
 * Lets the user pick a start and end time in a video and returns that range, with the caller's
 * output uri, as the activity result; no video file is written here. The caller supplies an input
 * uri and an output uri as intent extras. onCreate reads them and measures the video's duration,
 * then sets up the VideoView and the cutter panel. Panel callbacks turn handle fractions into a
 * millisecond range kept in mLeftProgress and mRightProgress. While the video plays, a handler
 * loop polls its position to move the panel's progress and to loop playback inside that range.
 * Confirming releases the player and panel, then sets RESULT_OK with the uri and range.
 */
package com.alrovo.example.videoedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.luck.lib.camerax.R;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.kit.MediaClipItem;
import com.luck.picture.lib.kit.VideoCutterPanelV2;
import com.luck.picture.lib.util.StringUtil;
import com.luck.picture.lib.util.ThreadUtil;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import java.io.File;
import java.util.List;

public class VideoEditCutActivity extends Activity {
    private static final String TAG = VideoEditCutActivity.class.getSimpleName();

    /**
     * px/ms
     */
    private float averagePxMs;
    private float averageMsPx;
    private long mStartTimeMs = -1;
    private long mEndTimeMs = -1;
    /**
     * Longest selectable range in ms, passed to the panel; it is also the initial playback range
     * end, 0..40000.
     */
    private long mMaxDur = 40 * 1000L;
    private long duration;
    /**
     * Shortest selectable range in ms, passed to the panel together with mMaxDur.
     */
    private long mMinDur = 1100L;
    private long scrollPos = 0;
    private static final long MAX_CUT_DURATION = 60 * 1000L;// 视频最多剪切多长时间
    private static final long MIN_CUT_DURATION = 3000L;// 最小剪切时间,3s
    private static final int MAX_COUNT_RANGE = 10;
    private int mMaxWidth;
    /**
     * Current selected range in ms; used for seeking, for looping playback and as the start/end
     * returned by doClip.
     */
    private long mLeftProgress;
    private long mRightProgress;
    private Uri srcUri;

    private ImageView backIv;
    private VideoView mVideoView;
    private boolean mIsTransCodeStart = false;
    private boolean mIsCutTimeChanged = false;
    /**
     * True while a cutter handle is held; progress polling then skips its updates so it does not
     * fight the drag.
     */
    private boolean mIsTouchSeekIng;
    /**
     * Polled positions at or below this value are ignored; it is reset to 0 after the first
     * position that passes.
     */
    private int mCurPositionAfterTouchUp;
    private VideoInfoExtractor mExtractVideoInfoUtil;
    private VideoCutterPanelV2 mVideoCutterPanel;

    private Dialog loadingDialog;
    private String OutPutFileDirPath;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 33 ms, about 30 polls a second, while playing; videoPause removes it
     * and onRelease clears all callbacks.
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            handler.postDelayed(this, 33);
        }
    };
    private Uri destinationUri;
    private boolean isSeeking;
    private int lastScrollX;
    private int mScaledTouchSlop;
    /**
     * Guards onRelease so it runs once, since both doClip and onDestroy call it.
     */
    private volatile boolean isReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_cut);
        // initView must run before initPlay and initPanel, because both use mVideoView; initPanel
        // reads its current position through updateVideoPlayRange.
        initData();
        initView();
        initPlay();
        initPanel(true);
    }

    private void initData() {
        srcUri = (Uri) getIntent().getExtras().get("com.luck.lib.camerax.InputUri");
        // The output uri is only handed back in the result; nothing here writes to it.
        destinationUri = (Uri) getIntent().getExtras().get("com.luck.lib.camerax.OutputUri");
        mExtractVideoInfoUtil = new VideoInfoExtractor(this, srcUri);
        // Duration is treated as ms, so panel fractions can be scaled into seek times; the
        // extractor is released at once because only the duration is needed.
        duration = Long.valueOf(mExtractVideoInfoUtil.getDuration());
        mExtractVideoInfoUtil.release();
        mMaxWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 70);
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * With isDataChange true, the old panel is destroyed and the saved start and end are cleared
     * to -1, so the new panel gets the default selection; otherwise the saved range is passed back
     * to it.
     */
    private void initPanel(boolean isDataChange) {
        FrameLayout panelLayout = findViewById(R.id.panel_video_cut);
        if (isDataChange) {
            if (mVideoCutterPanel != null) {
                mVideoCutterPanel.destroy(false);
            }
            mStartTimeMs = -1;
            mEndTimeMs = -1;
        }
        mVideoCutterPanel = new VideoCutterPanelV2(this);
        mVideoCutterPanel.initView(this);
        if (mStartTimeMs == -1 && mEndTimeMs == -1) {
            mVideoCutterPanel.setVideo(srcUri, mMinDur, mMaxDur);
        } else {
            mVideoCutterPanel.setVideo(srcUri.toString(), mMinDur, mMaxDur, mStartTimeMs, mEndTimeMs);
        }
        // Sets the initial range 0..mMaxDur before any handle moves; this needs mVideoView to
        // exist already.
        updateVideoPlayRange(0, mMaxDur);
        mVideoCutterPanel.setIVideoCutter(new VideoCutterPanelV2.IVideoCutter() {

            @Override
            public Bitmap loadFrameByIndex(int index, ImageView mImageView) {
                return null;
            }
            @Override
            public long getTotalDurationMs() {

                return 0;
            }

            @Override
            public void onCancelBtnClick(boolean isDataChange) {
                // Cancel returns RESULT_CANCELED with no data intent.
                setResult(RESULT_CANCELED, null);
                finish();
            }

            @Override
            public void onConfirmBtnClick() {
                // Ignored while mIsTransCodeStart is set; the same guard sits at the top of the
                // other cutter callbacks.
                if (mIsTransCodeStart) {
                    return;
                }
                doClip();
            }

            @Override
            public void onMediaClipItemDataChange(List<MediaClipItem> mediaClipItems) {

            }

            @Override
            public void onMediaClipItemsRemove(List<MediaClipItem> newMediaClipItems, MediaClipItem removeMediaClipItem) {

            }

            @Override
            public boolean isDataModify() {

                return false;
            }

            @Override
            public void onCutterFrameInit(int type, long cutterDurationMs) {

            }

            @Override
            public void onMultiCutterTimeChange(MediaClipItem mediaClipItem) {

            }

            @Override
            public void onCutterTimeChange(float left, float right) {
                if (mIsTransCodeStart) {
                    return;
                }
                mIsCutTimeChanged = true;
                float previewLeft = left;
                float previewEnd = right;

                // left and right are fractions of the whole video. For example, duration 30000
                // with left 0.1 and right 0.5 gives the range 3000..15000 ms.
                long leftCutTime = (long) (duration * previewLeft);        //left time
                long rightCutTime = (long) (duration * previewEnd);        //right time
                updateVideoPlayRange(leftCutTime, rightCutTime);
            }

            @Override
            public void onCutterBarTouchDown() {
                if (mIsTransCodeStart) {
                    return;
                }
                mIsCutTimeChanged = false;
                // Pausing on touch down, and flagging the touch, stop the polling loop from moving
                // the panel while the user drags.
                mIsTouchSeekIng = true;
                if (mVideoView != null) {
                    videoPause();
                }
            }

            @Override
            public void onCutterBarTouchUp() {
                if (mIsTransCodeStart) {
                    return;
                }
                mIsTouchSeekIng = false;
            }

            @Override
            public void onCutterBarSeekChange(float centerXProgress) {

                if (mIsTransCodeStart) {
                    return;
                }
                if (mVideoView == null) {
                    return;
                }
                long duration = mRightProgress - mLeftProgress;
                // centerXProgress is a fraction of the selected range, not of the whole video. For
                // range 3000..15000 and 0.25: 3000 + 12000 * 0.25 = 6000 ms.
                int curPosition = (int) (mLeftProgress + duration * centerXProgress);
                mVideoView.seekTo(curPosition);
            }

            @Override
            public void onCutterReachMin(long currentCutTime) {
                if (mIsTransCodeStart) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
            }

            @Override
            public void onCutterReachMax(long currentCutTime) {
                if (mIsTransCodeStart) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
            }

            @Override
            public void onPlayIconClicked() {
                // Toggles playback and keeps the panel's play icon in step through videoPause and
                // videoStart.
                if (mVideoView.isPlaying()) {
                    videoPause();
                } else {
                    videoStart();
                }
            }
        });

        if (isDataChange) {
            // The old panel view is removed before the new one is added, so only one panel is
            // shown.
            panelLayout.removeAllViews();
        }
        panelLayout.addView(mVideoCutterPanel.getContentView());
    }

    private void doClip() {
        // Releasing first stops playback, polling and the panel before the result is set; finish
        // is then posted to the main thread.
        onRelease();
        setResultUri(destinationUri, mLeftProgress, mRightProgress);
        overridePendingTransition(R.anim.ps_anim_fade_in, R.anim.ps_anim_fade_out);
        ThreadUtil.runInMainThread(this::finish);
    }

    private void initPlay() {
        mVideoView.setVideoURI(srcUri);
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.uVideoView);
        mVideoView.setOnPreparedListener(mp -> {
            String msg = "onPrepared# currentPos:" + mp.getCurrentPosition() + ",duration:" + mp.getDuration() + ",vw:" + mp.getVideoWidth() + ",vh:" + mp.getVideoHeight();
        });
        mVideoView.setOnCompletionListener(mp -> {
        });

        mVideoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            String msg = "onError# currentPos:" + mp.getCurrentPosition() + ",duration:" + mp.getDuration() + ",vw:" + mp.getVideoWidth() + ",vh:" + mp.getVideoHeight() + ",what:" + what + ",extra:" + extra;
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The player is reset and the error is returned to the caller.
            mp.reset();
            setResultError(new IllegalStateException(msg));
            finish();
            return true;
        });
        backIv = (ImageView) findViewById(R.id.back_iv);
        // Back finishes without calling setResult, so the caller gets the Activity default result.
        backIv.setOnClickListener((v) -> finish());

        loadingDialog = new PictureLoadingDialog(this);
        getWindow().setBackgroundDrawableResource(R.color.picture_color_black);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Stops playback and nulls mVideoView, which is why other methods check it for null. It also
     * deletes OutPutFileDirPath when that is set, and drops every pending handler callback.
     */
    private void onRelease() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }

        if (!TextUtils.isEmpty(OutPutFileDirPath)) {
            FileUtils.deleteFile(new File(OutPutFileDirPath));
        }
        handler.removeCallbacksAndMessages(null);
        if (mVideoCutterPanel != null) {
            mVideoCutterPanel.destroy(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    private void onVideoPlayProgressChanged(int curPosition) {
        if (mIsTouchSeekIng) {
            return;
        }
        // Positions at or below mCurPositionAfterTouchUp are skipped; see that field.
        if (curPosition <= mCurPositionAfterTouchUp) {
            return;
        }
        mCurPositionAfterTouchUp = 0;
        // For range 3000..15000, position 9000 gives (9000 - 3000) / 12000 = 0.5 on the panel. Any
        // position of 15000 or more pauses and rewinds to 3000.
        if (mVideoView != null && curPosition >= mRightProgress) {
            // reached the end of the range: pause and go back to the start
            videoPause();
            mVideoView.seekTo((int) mLeftProgress);
        } else {
            long duration = curPosition;
            String curTime = StringUtil.getHMSTimeFromMills(duration);
            float distance = (float) (duration - mLeftProgress) / (mRightProgress - mLeftProgress);
            mVideoCutterPanel.setProgress(distance);
        }
    }

    /**
     * Stores the new range. If playback is already past the new end, it seeks to that end, so play
     * stays inside the range; for example, position 20000 with range 0..15000 seeks to 15000.
     */
    private void updateVideoPlayRange(long left, long right) {
        mLeftProgress = left;
        mRightProgress = right;
        long currentPosition = mVideoView.getCurrentPosition();
        String msg = "----onProgressUpdate-cp---->>>>>>>" + currentPosition + ",start:" + left + ",end:" + right;
        if (currentPosition >= mRightProgress) {
            mVideoView.seekTo((int) mRightProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is reported as unhandled and skips the superclass handling;
        // repeated presses fall through to it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the activity leaves the foreground; onResume seeks back to the range
        // start.
        if (mVideoView != null && mVideoView.isPlaying()) {
            videoPause();
        }
    }

    private void videoPause() {
        // Only acts while playing: it resets the play icon, pauses, and stops the polling loop.
        isSeeking = false;
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoCutterPanel.updatePlayIcon(false);
            mVideoView.pause();
            handler.removeCallbacks(updateProgressRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // A start of 0 is raised to 1 ms before seeking. This changes the stored range start
            // itself, which doClip returns later.
            if (mLeftProgress == 0) {
                mLeftProgress += 1;
            }
            mVideoView.seekTo((int) mLeftProgress);
            mVideoView.resume();
        }
    }

    protected void setResultError(Throwable throwable) {
        // Result code 96 with the Throwable as a serializable extra; the player error listener
        // uses it.
        setResult(96, new Intent().putExtra("com.luck.lib.camerax.Error", throwable));
    }

    /**
     * Sets the result returned to the calling Activity with the output uri
     * and the selected cut range.
     *
     * @param resultUri Uri pointing to the output file
     */
    protected void setResultUri(Uri resultUri, long start, long end) {
        // Start and end are the selected range in ms, taken from mLeftProgress and mRightProgress.
        Intent intent = new Intent();
        intent.putExtra("com.yalantis.ucrop.OutputUri", resultUri);
        intent.putExtra("cropVideoStart", start);
        intent.putExtra("cropVideoEnd", end);
        setResult(RESULT_OK, intent);
    }

    public void showLoading() {
        // Skipped once the activity is destroyed, so the dialog is never shown on a dead window.
        if (ActivityCompatHelper.isDestroy(this)) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (ActivityCompatHelper.isDestroy(this)) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void videoStart() {
        // With less than 500 ms left before the range end, playback restarts from the range start.
        // For a range ending at 15000, position 14700 leaves 300 ms, so it seeks to mLeftProgress.
        if (mRightProgress - mVideoView.getCurrentPosition() < 500) {
            mVideoView.seekTo((int) mLeftProgress);
        }
        mVideoView.start();
        // Removing before posting keeps a single polling loop even if start is called twice.
        handler.removeCallbacks(updateProgressRunnable);
        handler.post(updateProgressRunnable);
        mVideoCutterPanel.updatePlayIcon(true);
    }

    private void videoProgressUpdate() {
        // Each poll reads the player position; onRelease clears the handler before mVideoView is
        // nulled.
        onVideoPlayProgressChanged(mVideoView.getCurrentPosition());
    }
}
