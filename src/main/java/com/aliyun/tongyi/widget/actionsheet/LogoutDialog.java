/*
 * Shows a bottom-anchored, full-screen logout confirmation dialog. The constructor inflates the
 * layout and makes the window background transparent. showMenu fades in the background, slides the
 * container up from below and shows the dialog. dismissMenu plays the reverse animations and
 * closes the window only when the slide-out ends. The ifDismissed flag is shared by these methods
 * and the dismiss override, so repeated show or dismiss calls are ignored until the state flips.
 */
package com.aliyun.tongyi.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 300;
    private SureClickListener mListener;
    private Context mContext;
    private View mView;
    private LinearLayout mLayoutContent;
    private View mBackground;
    private TextView sureBT;
    private TextView cancelBT;
    /**
     * Starts true so the first showMenu call goes through; it is true whenever the window is
     * closed or closing.
     */
    private boolean ifDismissed = true;

    public LogoutDialog(Context context, SureClickListener listener) {
        // A full-screen, title-less theme lets the inflated background view cover the whole screen
        // rather than a small dialog frame.
        super(context, android.R.style.Theme_NoTitleBar);
        setCanceledOnTouchOutside(true);
        mListener = listener;
        mContext = context;
        initViews();
    }

    public void initViews() {
        KeyboardUtil.hideKeyBoard(mContext);
        mView = makingView();
        getWindow().setGravity(Gravity.BOTTOM);
        // An alpha-0 ColorDrawable makes the window itself invisible, so only the inflated views
        // draw anything.
        Drawable colorDrawable = new ColorDrawable();
        colorDrawable.setAlpha(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private View makingView() {
        View content = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_logout, null, false);
        sureBT = (TextView) content.findViewById(R.id.btn_logout);
        sureBT.setOnClickListener(this);
        mBackground = content.findViewById(R.id.fl_background);
        mLayoutContent = (LinearLayout) content.findViewById(R.id.ll_container);

        cancelBT = content.findViewById(R.id.btn_cancel);
        cancelBT.setOnClickListener(this);
        // Only the logout button, the cancel button and the background get this listener, so in
        // onClick every id other than logout closes the dialog.
        mBackground.setOnClickListener(this);
        return content;
    }

    public void setOnSureClickListener(SureClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_logout) {
            // With no listener set, tapping logout neither reports nor closes the dialog.
            if (mListener != null) {
                mListener.onSureClick();
                dismissMenu();
            }
        } else if (id != R.id.ll_container) {
            dismissMenu();
        }
    }

    private void onShow() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ALPHA_DURATION);

        // Y runs from 1 to 0 of the container's own height, so it starts fully below its resting
        // place and slides up into view.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, // fromYType,
                Animation.RELATIVE_TO_SELF, 0); // toYType

        translateAnimation.setDuration(TRANSLATE_DURATION);

        mBackground.startAnimation(alphaAnimation);
        mLayoutContent.startAnimation(translateAnimation);
        // The animations are started before show(), and showMenu sets the content view right
        // after, so both play as the window first appears.
        show();
    }

    public void showMenu() {
        if (ifDismissed) {
            onShow();
            // The same inflated view is reused on every show, so its listeners and state persist
            // between openings.
            getWindow().setContentView(mView);
            ifDismissed = false;
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            onDismiss();
            ifDismissed = true;
        }
    }

    @Override
    public void dismiss() {
        // Resets the flag on any close, including cancel and touch-outside (both end in dismiss),
        // so a later showMenu still works.
        super.dismiss();
        ifDismissed = true;
    }

    private void onDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(ALPHA_DURATION);
        // Fill-after holds the faded, slid-out end state until the window closes, so the views do
        // not snap back for a frame.
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, // fromYType,
                Animation.RELATIVE_TO_SELF, 1); // toYType
        translateAnimation.setDuration(TRANSLATE_DURATION);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing only here keeps the window alive for the full 300 ms slide-out;
                // ifDismissed is already true by then, so dismissMenu cannot restart it.
                dismiss();
            }
        });
        mLayoutContent.startAnimation(translateAnimation);
        mBackground.startAnimation(alphaAnimation);
    }

    public interface SureClickListener {
        void onSureClick();

    }


}
