/*
 * initView must run first: it builds the vertical content view with the play button, a 48dp
 * CutterBar and a cancel and done row, and until it runs getContentView returns null and
 * updatePlayIcon does nothing. setVideo reads the duration through MediaMetadataRetriever, giving
 * 0 when it cannot be read, which makes every fraction 1. It then turns the given times into
 * fractions of that duration; with no end given, the range ends at the longest cut, so 15000 ms of
 * a 60000 ms video gives 0.25. The bar ignores touches until setIVideoCutter is called. A press
 * within 16dp of a handle drags it, and a press between the handles seeks. moveHandle clamps the
 * range's length between the shortest and the longest cut. destroy drops the callback and detaches
 * the content view.
 */
package com.luck.picture.lib.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;

import java.util.List;

/**
 * Stand-in for the picture selector fork's video cutter panel (no registry serves the fork): a play
 * button, a bar whose two handles select the cut range as fractions of the video (kept between the
 * shortest and the longest cut), the playing position within the range, and cancel and confirm
 * buttons; each change goes to the IVideoCutter. No strip of frames is drawn.
 */
public class VideoCutterPanelV2 {

    /** What the panel tells its owner. */
    public interface IVideoCutter {
        Bitmap loadFrameByIndex(int index, ImageView imageView);

        long getTotalDurationMs();

        void onCancelBtnClick(boolean isDataChange);

        void onConfirmBtnClick();

        void onMediaClipItemDataChange(List<MediaClipItem> mediaClipItems);

        void onMediaClipItemsRemove(List<MediaClipItem> newMediaClipItems, MediaClipItem removeMediaClipItem);

        boolean isDataModify();

        void onCutterFrameInit(int type, long cutterDurationMs);

        void onMultiCutterTimeChange(MediaClipItem mediaClipItem);

        /** The range's bounds, as fractions of the whole video. */
        void onCutterTimeChange(float left, float right);

        void onCutterBarTouchDown();

        void onCutterBarTouchUp();

        /** The position picked inside the range, as a fraction of the range. */
        void onCutterBarSeekChange(float centerXProgress);

        void onCutterReachMin(long currentCutTime);

        void onCutterReachMax(long currentCutTime);

        void onPlayIconClicked();
    }

    private final Context mContext;
    private LinearLayout mContentView;
    private TextView mPlayButton;
    private CutterBar mBar;
    private IVideoCutter mCutter;
    private long mTotalMs;
    private long mMinMs;
    private long mMaxMs;
    private float mRangeStart;
    private float mRangeEnd = 1f;
    private float mRangeProgress;

    public VideoCutterPanelV2(Context context) {
        mContext = context;
    }

    public void initView(Context context) {
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(12);
        mContentView.setPadding(pad, pad, pad, pad);
        mPlayButton = button(context, R.string.ps_play_audio, v -> {
            if (mCutter != null) {
                mCutter.onPlayIconClicked();
            }
        });
        mContentView.addView(mPlayButton);
        mBar = new CutterBar(context);
        mContentView.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        LinearLayout actions = new LinearLayout(context);
        actions.setGravity(Gravity.CENTER_HORIZONTAL);
        actions.addView(button(context, R.string.ps_cancel, v -> {
            if (mCutter != null) {
                mCutter.onCancelBtnClick(mCutter.isDataModify());
            }
        }));
        actions.addView(button(context, R.string.ps_done, v -> {
            if (mCutter != null) {
                mCutter.onConfirmBtnClick();
            }
        }));
        mContentView.addView(actions);
    }

    /** A video with no range chosen yet: from its start, as long as the longest cut allows. */
    public void setVideo(Uri uri, long minDurationMs, long maxDurationMs) {
        setVideo(uri.toString(), minDurationMs, maxDurationMs, 0, -1);
    }

    public void setVideo(String uri, long minDurationMs, long maxDurationMs, long startTimeMs, long endTimeMs) {
        mMinMs = minDurationMs;
        mMaxMs = maxDurationMs;
        mTotalMs = readDuration(uri);
        mRangeStart = fraction(startTimeMs);
        mRangeEnd = endTimeMs < 0 ? Math.min(1f, fraction(maxDurationMs)) : fraction(endTimeMs);
        mRangeProgress = 0;
        if (mBar != null) {
            mBar.invalidate();
        }
    }

    public void setIVideoCutter(IVideoCutter cutter) {
        mCutter = cutter;
    }

    public View getContentView() {
        return mContentView;
    }

    /** The playing position, as a fraction of the range. */
    public void setProgress(float progress) {
        mRangeProgress = Math.max(0f, Math.min(1f, progress));
        if (mBar != null) {
            mBar.invalidate();
        }
    }

    public void updatePlayIcon(boolean playing) {
        if (mPlayButton != null) {
            mPlayButton.setText(playing ? R.string.ps_pause_audio : R.string.ps_play_audio);
        }
    }

    public void destroy(boolean release) {
        mCutter = null;
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    private long readDuration(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, Uri.parse(uri));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private float fraction(long timeMs) {
        return mTotalMs <= 0 ? 1f : Math.max(0f, Math.min(1f, (float) timeMs / mTotalMs));
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    private TextView button(Context context, int text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setPadding(dp(16), dp(8), dp(16), dp(8));
        button.setOnClickListener(listener);
        return button;
    }

    /** The range bar: the whole video as a track, the range between two handles, the position as a line. */
    private class CutterBar extends View {
        private static final int NONE = 0;
        private static final int LEFT = 1;
        private static final int RIGHT = 2;
        private static final int SEEK = 3;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mDragging = NONE;

        CutterBar(Context context) {
            super(context);
        }

        private float width() {
            return Math.max(1, getWidth() - 2 * dp(8));
        }

        private float x(float fraction) {
            return dp(8) + fraction * width();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float top = dp(8);
            float bottom = getHeight() - dp(8);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(x(0), top, x(1), bottom, mPaint);
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(x(mRangeStart), top, x(mRangeEnd), bottom, mPaint);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(x(mRangeStart) - dp(4), top, x(mRangeStart), bottom, mPaint);
            canvas.drawRect(x(mRangeEnd), top, x(mRangeEnd) + dp(4), bottom, mPaint);
            mPaint.setColor(Color.WHITE);
            float position = x(mRangeStart + (mRangeEnd - mRangeStart) * mRangeProgress);
            canvas.drawRect(position - 1, 0, position + 1, getHeight(), mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mCutter == null) {
                return false;
            }
            float at = Math.max(0f, Math.min(1f, (event.getX() - dp(8)) / width()));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float slop = dp(16) / width();
                    mDragging = Math.abs(at - mRangeStart) <= slop ? LEFT : Math.abs(at - mRangeEnd) <= slop ? RIGHT
                            : at > mRangeStart && at < mRangeEnd ? SEEK : NONE;
                    mCutter.onCutterBarTouchDown();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging == SEEK) {
                        mRangeProgress = mRangeEnd > mRangeStart ? (Math.max(mRangeStart, Math.min(mRangeEnd, at)) - mRangeStart) / (mRangeEnd - mRangeStart) : 0;
                        mCutter.onCutterBarSeekChange(mRangeProgress);
                    } else if (mDragging != NONE) {
                        moveHandle(at);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = NONE;
                    mCutter.onCutterBarTouchUp();
                    return true;
                default:
                    return true;
            }
        }

        /** Moves the dragged handle, keeping the range between the shortest and the longest cut. */
        private void moveHandle(float at) {
            float min = fraction(mMinMs);
            float max = mMaxMs <= 0 ? 1f : fraction(mMaxMs);
            float left = mDragging == LEFT ? at : mRangeStart;
            float right = mDragging == RIGHT ? at : mRangeEnd;
            float length = right - left;
            if (length <= min) {
                length = min;
                mCutter.onCutterReachMin((long) (min * mTotalMs));
            } else if (length >= max) {
                length = max;
                mCutter.onCutterReachMax((long) (max * mTotalMs));
            }
            if (mDragging == LEFT) {
                mRangeStart = Math.max(0f, right - length);
            } else {
                mRangeEnd = Math.min(1f, left + length);
            }
            mCutter.onCutterTimeChange(mRangeStart, mRangeEnd);
        }
    }
}
