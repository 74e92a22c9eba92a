/*
 * A ConstraintLayout that shows a status label with one of four state icons and a trailing arrow.
 * Each constructor inflates the layout into this view and takes an optional starting label from
 * styled attributes. An instance initializer builds an endless one-second spin for the loading
 * icon. setSessionStatusAndContent is the one place that switches state: it updates the text
 * colour, icon visibility, spin and arrow together from mSessionStatus.
 */
package com.aliyun.tongyi.widget.pluginview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.TLogger;

public class TYPluginView extends ConstraintLayout {

    /**
     * Idle matches none of the icon checks below, so in this state all four state icons are
     * hidden.
     */
    public static final int SESSION_STATUS_VIEW_IDLE_STATUS = 0;

    public static final int SESSION_STATUS_VIEW_LOADING_STATUS = 1;//加载中
    public static final int SESSION_STATUS_VIEW_FINISHED_STATUS = 2;//加载结束
    public static final int SESSION_STATUS_VIEW_FAILED_STATUS = 3;//加载失败
    public static final int SESSION_STATUS_VIEW_STOPPED_STATUS = 4;//停止加载

    /**
     * Starts idle, so a first call with status 0 and reset false returns early and leaves the
     * label from the attributes unchanged.
     */
    private int mSessionStatus = SESSION_STATUS_VIEW_IDLE_STATUS;
    private TextView tvContent;
    private ImageView ivLoading;
    private ImageView ivFinished;
    private ImageView ivStopped;
    private ImageView ivFailed;
    private ImageView ivArrow;

    private RotateAnimation rotateAnimation;

    public TYPluginView(Context context) {
        super(context);
        initView(context, null);
    }

    public TYPluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TYPluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    {
        // Pivots at the centre of the icon itself, spinning 0 to 360 degrees once per second with
        // no end.
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
                , RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_session_status, this, true);
        tvContent = findViewById(R.id.tv_content);
        ivLoading = findViewById(R.id.loading_iv);
        ivFinished = findViewById(R.id.complete_iv);
        ivStopped = findViewById(R.id.stopped_iv);
        ivFailed = findViewById(R.id.error_iv);
        ivArrow = findViewById(R.id.iv_arrow);
        // With null attrs there is nothing to read, and the label is only set when attrs exist.
        // The array is recycled in both cases.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SessionStatusView);
        String content = "";
        if (attrs != null) {
            // Index 0 of SessionStatusView is read as the starting text. A missing value returns
            // null and leaves the inflated text unchanged.
            content = a.getString(0);
            if (content != null) {
                tvContent.setText(content);
            }
        }
        a.recycle();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setSessionStatusAndContent(int sessionStatus, String Content, Boolean reset) {
        // A repeat of the current status is ignored, new text included, unless reset is true.
        if (sessionStatus == mSessionStatus && !reset) {
            return;
        }
        mSessionStatus = sessionStatus;
        // Only the finished state uses the accent colour; every other state uses the grey one.
        tvContent.setTextColor(getResources().getColor(SESSION_STATUS_VIEW_FINISHED_STATUS == mSessionStatus ? R.color.color_615ced : R.color.color_878aab));
        ivLoading.setVisibility(SESSION_STATUS_VIEW_LOADING_STATUS == mSessionStatus ? View.VISIBLE : View.GONE);
        ivFinished.setVisibility(SESSION_STATUS_VIEW_FINISHED_STATUS == mSessionStatus ? View.VISIBLE : View.GONE);
        ivStopped.setVisibility(SESSION_STATUS_VIEW_STOPPED_STATUS == mSessionStatus ? View.VISIBLE : View.GONE);
        ivFailed.setVisibility(SESSION_STATUS_VIEW_FAILED_STATUS == mSessionStatus ? View.VISIBLE : View.GONE);
        TLogger.debug("TYPluginView", "status:" + mSessionStatus);
        // The spin runs only while loading. Any other state stops it, so the icon does not keep
        // rotating after it becomes hidden.
        if (mSessionStatus == SESSION_STATUS_VIEW_LOADING_STATUS) {
            ivLoading.startAnimation(rotateAnimation);
        } else {
            ivLoading.clearAnimation();
        }
        tvContent.setText(Content);
        // Uses INVISIBLE rather than GONE so the arrow keeps its space in the layout. For example,
        // status 3 shows the error icon, grey text and a hidden arrow, while status 2 shows the
        // arrow.
        ivArrow.setVisibility(SESSION_STATUS_VIEW_FINISHED_STATUS != mSessionStatus ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Uses GONE for hiding, unlike the status update. The next status change resets the arrow's
     * visibility.
     */
    public void setArrowVisible(boolean visible) {
        ivArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getTvContent() {
        return tvContent;
    }
}
