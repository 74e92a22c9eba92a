/*
 * Shows a dialog header that sits at the top of the screen just below the status bar. Its window
 * is transparent and does not take focus. The constructor configures the window, and initViews
 * inflates the layout through makingView and caches the child views. showMenu and dismissMenu are
 * gated by the shared ifDismissed flag, so repeated calls do nothing. showMenu slides the content
 * in, calls show() and installs mView. dismissMenu slides the content up, and the animation's end
 * listener calls dismiss(), which resets the flag. Tapping the close area first notifies
 * CancelClickListener and then runs dismissMenu.
 */
package com.aliyun.tongyi.share.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.sharepopup.R;

public class ShareHeaderLayer extends Dialog implements View.OnClickListener {
    /**
     * Hook consulted at the top of the methods below. When InstrumentAPI.support reports that it
     * handles a method's key, the call goes to surgeon$dispatch with the receiver and arguments,
     * and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ShareHeaderLayer";
    /**
     * Both durations are in milliseconds, as Animation.setDuration expects, so the slide-in and
     * the slide-out each last 300 ms.
     */
    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 300;

    /**
     * Content view inflated by initViews and installed as the window content by each showMenu that
     * runs while the layer is hidden.
     */
    private View mView;
    private Context mContext;
    private CancelClickListener mListener;//关闭按钮的监听器
    private LinearLayout mLayoutContent;
    private TextView headTitleTV;
    private ImageView closeIV;
    private LinearLayout closeLL;
    /**
     * True while the layer counts as hidden. It starts true so the first showMenu goes through,
     * and it stops showMenu or dismissMenu from running twice in a row.
     */
    private boolean ifDismissed = true;
    private View decorView;

    public ShareHeaderLayer(Context context, CancelClickListener clickListener) {
        super(context, android.R.style.Theme_NoTitleBar);
        //点外围和返回键不取消
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // 初始化
        this.mContext = context;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only height, y offset, flags and format
        // are overridden below.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the window down by the status bar height. Together with Gravity.TOP from
        // initViews, this puts the header just below the status bar, or at the very top when the
        // height resolves to 0.
        layoutParams.y = getStatusBarHeight();
        // Plain assignment replaces all copied flags with FLAG_NOT_FOCUSABLE alone, so the window
        // does not take input focus. initViews later adds FLAG_TRANSLUCENT_STATUS on top of it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.getWindow().setAttributes(layoutParams);

        mListener = clickListener;
        initViews();
    }

    /**
     * Public, so calling it again inflates a fresh view into mView and rebinds the cached child
     * views and click listeners.
     */
    public void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "161218075")) {
            surgeon.surgeon$dispatch("161218075", new Object[]{this});
            return;
        }
        mView = makingView();
        this.getWindow().setGravity(Gravity.TOP);
        //设置窗口背景色透明
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(0);
        // A fully transparent window background leaves only the inflated layout visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView = this.getWindow().getDecorView();
    }

    private View makingView(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1392092957")) {
            return (View) surgeon.surgeon$dispatch("-1392092957", new Object[]{this});
        }
        // Inflated without a parent and left unattached. It becomes the window content only when
        // showMenu runs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layer_share_header, null, false);
        mLayoutContent = view.findViewById(R.id.ll_container);
        headTitleTV = view.findViewById(R.id.tv_head_title);
        closeIV = view.findViewById(R.id.iv_close);
        closeLL = view.findViewById(R.id.ll_close);
        // Registering a listener makes the content area consume its own taps, and onClick does
        // nothing for that id.
        mLayoutContent.setOnClickListener(this);
        closeLL.setOnClickListener(this);
        return view;
    }

    //显示弹出框
    public void showMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1816099627")) {
            surgeon.surgeon$dispatch("-1816099627", new Object[]{this});
            return;
        }

        if (ifDismissed) {
            // onShow starts the slide-in on mLayoutContent and calls show() before the next line
            // installs the content view.
            onShow();
            getWindow().setContentView(mView);
            ifDismissed = false;
        }
    }

    //关闭弹出框
    public void dismissMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "337859952")) {
            surgeon.surgeon$dispatch("337859952", new Object[]{this});
            return;
        }

        if (!ifDismissed) {
            // ifDismissed turns true as soon as the slide-out starts. The window itself stays up
            // for about 300 ms, until the animation's end calls dismiss().
            onDismiss();
            ifDismissed = true;
        }
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1392983985")) {
            surgeon.surgeon$dispatch("-1392983985", new Object[]{this});
            return;
        }

        // Resetting the flag here as well means a dismiss that bypasses dismissMenu still lets the
        // next showMenu run.
        super.dismiss();
        this.ifDismissed = true;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-313465022")) {
            surgeon.surgeon$dispatch("-313465022", new Object[]{this, view});
            return;
        }
        final int id = view.getId();
        if (id == R.id.ll_container) {
            //内容区域点击不做处理
        }else if(id == R.id.ll_close){
            // The listener is called without a null check, so mListener must be non-null for a
            // close tap. It runs before the slide-out begins.
            mListener.onCloseClick();
            dismissMenu();
        }
    }

    public interface CancelClickListener {
        void onCloseClick();
    }

    //显示动画
    private void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12526677")) {
            surgeon.surgeon$dispatch("12526677", new Object[]{this});
            return;
        }

        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
        alphaAnimationIn.setDuration(ALPHA_DURATION);

        // Moves the content from one of its own heights above (y = -1 relative to itself) down to
        // its resting place (y = 0), so the header drops in from the top.
        TranslateAnimation translateAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimationIn.setDuration(TRANSLATE_DURATION);
        mLayoutContent.startAnimation(translateAnimationIn);

        show();
    }

    //播放隐藏动画
    private void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "686671502")) {
            surgeon.surgeon$dispatch("686671502", new Object[]{this});
            return;
        }

        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ALPHA_DURATION);
        animation.setFillAfter(true);

        Animation animationTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animationTrans.setDuration(TRANSLATE_DURATION);
        // fillAfter holds the content at its end position, one height up, so it does not jump back
        // into view between the animation's end and dismiss().
        animationTrans.setFillAfter(true);
        animationTrans.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "928631687")) {
                    surgeon.surgeon$dispatch("928631687", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "20409262")) {
                    surgeon.surgeon$dispatch("20409262", new Object[]{this, animation});
                    return;
                }

                // The dialog closes only once the slide-out completes, and dismiss() sets
                // ifDismissed again here.
                ShareHeaderLayer.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1909329158")) {
                    surgeon.surgeon$dispatch("1909329158", new Object[]{this, animation});
                }
            }
        });
        mLayoutContent.startAnimation(animationTrans);
    }

    public int getStatusBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1993634062")) {
            return (Integer) surgeon.surgeon$dispatch("-1993634062", new Object[]{this});
        }

        int result = 0;
        Resources resources = mContext.getResources();
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and then the result stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Converts the dimension to whole pixels. For example, a 24dp bar at a density of 3
            // gives 72.
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
