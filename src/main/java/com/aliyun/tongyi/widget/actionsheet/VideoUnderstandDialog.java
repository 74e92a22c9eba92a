/*
 * Shows a bottom-anchored menu dialog with camera, photo, file and cancel choices, and reports the
 * chosen item to an ItemClickListener as an index. The constructor inflates the layout once and
 * sets up a transparent window pinned to the bottom. showMenu fades the backdrop in and slides the
 * content up. dismissMenu reverses both animations and closes the dialog only when the slide-out
 * ends. The ifDismissed flag is shared by showMenu, dismissMenu and dismiss, so repeated calls do
 * nothing and the menu can still be reopened after a close from outside this path.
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

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil;

public class VideoUnderstandDialog extends Dialog implements View.OnClickListener {
    /**
     * Both animations last the same 300 ms, so the backdrop fade and the panel slide finish
     * together.
     */
    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 300;

    private Context mContext;

    private View mView;

    private LinearLayout mLayoutContent;

    private View mBackground;
    private ItemClickListener mListener;
    private LinearLayout photoBT;
    private LinearLayout cameraBT;
    private LinearLayout cancelBT;
    private LinearLayout fileBT;
    /**
     * Starts true because nothing is on screen after construction, and showMenu proceeds only
     * while it is true.
     */
    private boolean ifDismissed = true;

    public VideoUnderstandDialog(Context context, ItemClickListener listener) {
        super(context, R.style.NoActionBarDialogTheme);
        setCanceledOnTouchOutside(true);
        this.mListener = listener;
        this.mContext = context;
        initViews();
    }

    public void initViews() {
        KeyboardUtil.hideKeyBoard(mContext);
        mView = makingView();
        getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent window background leaves any visible backdrop to the inflated
        // fl_background view, which the alpha animations fade.
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        getWindow().setBackgroundDrawable(d);
    }

    private View makingView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_videounderstand, null, false);

        cameraBT = (LinearLayout) view.findViewById(R.id.btn_camera);
        cameraBT.setOnClickListener(this);
        mBackground = view.findViewById(R.id.fl_background);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.ll_container);
        photoBT = (LinearLayout) view.findViewById(R.id.btn_photo);
        photoBT.setOnClickListener(this);
        cancelBT = (LinearLayout) view.findViewById(R.id.btn_cancel);
        cancelBT.setOnClickListener(this);
        fileBT = (LinearLayout) view.findViewById(R.id.btn_file);
        fileBT.setOnClickListener(this);
        // The background shares this listener, but onClick matches none of the item ids for it, so
        // a tap there only closes the menu.
        mBackground.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Index mapping: camera 0, photo 1, file 2. Cancel and background report nothing.
        if (id == R.id.btn_photo) {
            if (mListener != null) {
                mListener.onClick(1);
            }
        } else if (id == R.id.btn_camera) {
            if (mListener != null) {
                mListener.onClick(0);
            }
        } else if (id == R.id.btn_file) {
            if (mListener != null) {
                mListener.onClick(2);
            }
        }
        // Reached on every click, so picking an item also closes the menu after the listener has
        // returned.
        dismissMenu();
    }

    private void onShow() {
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ALPHA_DURATION);

        // Y runs from 1.0 of the content's own height, fully below its resting place, to 0, so the
        // panel slides up into position.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(TRANSLATE_DURATION);

        mBackground.startAnimation(alphaAnimation);
        mLayoutContent.startAnimation(translateAnimation);
        show();
    }

    public void showMenu() {
        if (ifDismissed) {
            onShow();
            // The content view is attached here, after show() has already been called inside
            // onShow.
            getWindow().setContentView(mView);
            ifDismissed = false;
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            // The flag flips at once even though the window stays up until the slide-out ends, so
            // a second call during the animation is ignored.
            onDismiss();
            ifDismissed = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Keeps the flag in sync when the dialog closes by an outside touch, by the back key or at
        // the end of onDismiss, so showMenu works again.
        ifDismissed = true;
    }

    private void onDismiss() {
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ALPHA_DURATION);
        // fillAfter holds the faded, off-screen end state until the window closes, instead of
        // snapping back between the animation's end and dismiss.
        alphaAnimation.setFillAfter(true);

        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //nothing to do
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real window close happens only here, after the content has slid fully out.
                VideoUnderstandDialog.this.dismiss();
            }
        });

        mLayoutContent.startAnimation(translateAnimation);
        mBackground.startAnimation(alphaAnimation);
    }

    public interface ItemClickListener {
        void onClick(int index);
    }
}
