/*
 * Shows a header bar at the top of the screen as a Dialog that does not take focus. It slides down
 * from above and slides back up before it closes. The constructor makes the window wrap its
 * content and moves it down by the status bar height. initViews then inflates the layout and gives
 * the window top gravity and a transparent background. showMenu and dismissMenu are the entry
 * points, and the ifDismissed flag stops either from acting twice in a row. Tapping the close area
 * notifies the CancelClickListener and starts the slide-out, and the real dismiss happens only
 * when that animation ends.
 */
package com.aliyun.tongyi.widget.poplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.taobao.windvane.util.DPUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;

public class ShareHeaderLayer extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareHeaderLayer";
    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 300;

    private LinearLayout mLayoutContent;


    private View mView;
    private View decorView;
    private CancelClickListener mListener;
    private Context mContext;
    /**
     * True while the header is hidden or once dismissMenu has started the slide-out; showMenu acts
     * only when it is true and dismissMenu only when it is false.
     */
    private boolean ifDismissed = true;
    private TextView headTitleTV;
    private ImageView closeIV;
    private LinearLayout closeLL;

    public ShareHeaderLayer(Context context, CancelClickListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the fields set below change.
        params.copyFrom(this.getWindow().getAttributes());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = getStatusBarHeight();
        // With the top gravity set in initViews, y is the distance from the top edge, so the bar
        // sits just below the status bar (for example 63 px down when the status bar is 63 px
        // tall).
        params.y = height;
        // Assignment replaces every copied flag with FLAG_NOT_FOCUSABLE, so this window takes no
        // key focus; the flag that initViews adds later is kept because it is added after this.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        this.getWindow().setAttributes(params);
        mListener = listener;
        // Needs mContext, so it runs only after mContext is assigned above.
        initViews();
    }

    public void initViews() {
        mView = makingView();
        this.getWindow().setGravity(Gravity.TOP);
        //去掉Dialog的白色背景
        ColorDrawable d = new ColorDrawable();
        d.setAlpha(0);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView = getWindow().getDecorView();
    }

    private View makingView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layer_share_header, null, false);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.ll_container);
        headTitleTV = (TextView) view.findViewById(R.id.tv_head_title);
        closeIV = (ImageView) view.findViewById(R.id.iv_close);

        closeLL = view.findViewById(R.id.ll_close);

        mLayoutContent.setOnClickListener(this);
        closeLL.setOnClickListener(this);

        // Inside ConversationActivity the title turns white and the close icon becomes a white
        // back arrow, resized to an 18 dp square through DPUtil.
        if (mContext instanceof ConversationActivity) {
            headTitleTV.setTextColor(mContext.getColor(R.color.white));
            closeIV.setImageResource(R.drawable.ic_back_white);

            ViewGroup.LayoutParams lp = closeIV.getLayoutParams();
            lp.width = DPUtil.dip2px(18);
            lp.height = DPUtil.dip2px(18);
            closeIV.setLayoutParams(lp);
        }
        return view;
    }

    public void showMenu() {
        if (ifDismissed) {
            this.onShow();
            // The content view is set after show(), each time the header opens.
            getWindow().setContentView(mView);
            ifDismissed = false;
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            // The flag below flips to true at once, but the window itself is dismissed only when
            // the slide-out animation ends.
            this.onDismiss();
            ifDismissed = true;
        }

    }

    @Override
    public void dismiss() {
        // Also resets the flag, so a direct dismiss() from outside still lets the next showMenu
        // run.
        super.dismiss();
        this.ifDismissed = true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ll_container) {
            // clicks on the content area are swallowed
        } else if (id == R.id.ll_close) {
            // The listener is told before the slide-out starts.
            mListener.onCloseClick();
            dismissMenu();
        }
    }

    private void onShow() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1f);
        alphaAnim.setDuration(ALPHA_DURATION);
        // Y goes from -1, one full own height above the resting place, to 0, so the content slides
        // down into view over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        mLayoutContent.startAnimation(translateAnimation);
        this.show();
    }

    private void onDismiss() {
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0);
        alphaAnim.setDuration(ALPHA_DURATION);
        alphaAnim.setFillAfter(true);
        // Reverses the show slide, from 0 to -1 own height; fillAfter keeps the content off-screen
        // until onAnimationEnd calls dismiss().
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutContent.startAnimation(translateAnimation);

    }

    /**
     *点击回调
     */
    public interface CancelClickListener {

        /**
         * Called when the close area is tapped, just before the header starts to hide.
         */
        public void onCloseClick();
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = mContext.getResources();
        // Looks up the platform's own status bar dimension by name; getIdentifier returns 0 when
        // it is absent, and the height then stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
