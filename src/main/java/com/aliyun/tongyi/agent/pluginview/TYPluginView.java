/*
 * A status row that inflates a label, four state icons and an arrow, then shows which state a task
 * is in from an integer code. All three constructors go through initView, which sets up the
 * endless spin, finds the child views and reads an optional starting label from XML attributes.
 * setSessionStatusAndContent is the main entry point. It skips repeated statuses unless forced,
 * then recolours the label, shows the icon for the status, spins the loading icon only while
 * loading, sets the text and shows the arrow only once finished. setArrowVisible can override the
 * arrow until the next status change.
 */
package com.aliyun.tongyi.agent.pluginview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.TLogger;

public class TYPluginView extends ConstraintLayout {
    /**
     * Each method reads this static flag first; when InstrumentAPI.support accepts it for the
     * method's id, the arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each non-idle code picks one icon; idle (0) and any unknown value show none of the four.
     */
    public static final int SESSION_STATUS_VIEW_IDLE_STATUS = 0;
    public static final int SESSION_STATUS_VIEW_LOADING_STATUS = 1;
    public static final int SESSION_STATUS_VIEW_FINISHED_STATUS = 2;
    public static final int SESSION_STATUS_VIEW_FAILED_STATUS = 3;
    public static final int SESSION_STATUS_VIEW_STOPPED_STATUS = 4;
    /**
     * Activated status, refer to the above state-static variables.
     */
    private int mSessionStatus = SESSION_STATUS_VIEW_IDLE_STATUS;
    /**
     * Pivoting RELATIVE_TO_SELF at 0.5f on both axes spins the icon about its
     * own centre.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * View we added.
     */
    private ImageView ivLoading;
    private ImageView ivFinished;
    private TextView tvContent;
    private ImageView ivStopped;
    private ImageView ivFailed;
    /**
     * Status updates hide the arrow with INVISIBLE, so it keeps its space, while
     * setArrowVisible(false) uses GONE.
     */
    private ImageView ivArrow;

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

    /**
     * The layout is inflated with attachToRoot true, so its children become direct children of
     * this view; findViewById works only after that.
     */
    private void initView(Context context, AttributeSet attrs) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "339926120")) {
            $surgeon.surgeon$dispatch("339926120", new Object[]{this, context, attrs});
            return;
        }
        // One full turn per second, repeated until clearAnimation is called.
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LayoutInflater.from(context).inflate(R.layout.view_session_status, this, true);
        tvContent = findViewById(R.id.tv_content);
        ivLoading = findViewById(R.id.loading_iv);
        ivFinished = findViewById(R.id.complete_iv);
        ivStopped = findViewById(R.id.stopped_iv);
        ivFailed = findViewById(R.id.error_iv);
        ivArrow = findViewById(R.id.iv_arrow);
        // Index 0 of the SessionStatusView styleable is used as the initial label; with null attrs
        // it is skipped. The TypedArray is recycled either way.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SessionStatusView);
        if (attrs != null) {
            String content = typedArray.getString(0);
            if (content != null) {
                tvContent.setText(content);
            }
        }
        typedArray.recycle();
    }

    /**
     * 设置插件状态。每个不同的插件状态都绑定一个文案
     *
     * @param status  插件状态
     * @param content 状态文案
     * @param clicked 为 true 时即使状态未变也刷新
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setSessionStatusAndContent(int status, String content, Boolean clicked) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1142785713")) {
            $surgeon.surgeon$dispatch("-1142785713", new Object[]{this, status, content, clicked});
            return;
        }
        // Since status starts at idle, a first call with idle and clicked false changes nothing,
        // not even the text. clicked is a Boolean, so a null value throws on unboxing, but only
        // when the status is unchanged.
        if (status == mSessionStatus && !clicked) {
            return;
        }
        this.mSessionStatus = status;

        // Only the finished state uses the accent colour; every other status uses the muted one.
        tvContent.setTextColor(getResources().getColor(SESSION_STATUS_VIEW_FINISHED_STATUS == mSessionStatus ? R.color.color_615ced : R.color.color_878aab));

        // Each icon compares against its own constant, so at most one is visible at a time.
        ivLoading.setVisibility(SESSION_STATUS_VIEW_LOADING_STATUS == mSessionStatus ? VISIBLE : GONE);
        ivFinished.setVisibility(SESSION_STATUS_VIEW_FINISHED_STATUS == mSessionStatus ? VISIBLE : GONE);
        ivStopped.setVisibility(SESSION_STATUS_VIEW_STOPPED_STATUS == mSessionStatus ? VISIBLE : GONE);
        ivFailed.setVisibility(SESSION_STATUS_VIEW_FAILED_STATUS == mSessionStatus ? VISIBLE : GONE);

        TLogger.debug("TYPluginView", "status:" + mSessionStatus);
        // Calling again while loading restarts the spin; any other status stops it.
        if (mSessionStatus == SESSION_STATUS_VIEW_LOADING_STATUS) {
            ivLoading.startAnimation(rotateAnimation);
        } else {
            ivLoading.clearAnimation();
        }

        // Replaces any label that came from XML attributes.
        tvContent.setText(content);
        ivArrow.setVisibility(SESSION_STATUS_VIEW_FINISHED_STATUS == mSessionStatus ? VISIBLE : INVISIBLE);
    }

    public void setArrowVisible(boolean visible) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1701492020")) {
            $surgeon.surgeon$dispatch("-1701492020", new Object[]{this, visible});
            return;
        }
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the live label view, so callers can restyle it directly.
     */
    public TextView getTvContent() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1290530570")) {
            return (TextView) $surgeon.surgeon$dispatch("1290530570", new Object[]{this});
        }
        return tvContent;
    }

}
