/*
 * Shows a share panel at the bottom of the screen as a Dialog, paired with a ShareHeaderLayer at
 * the top. It keeps its title and confirm button in step with the selection count held by
 * ShareManager.INSTANCE. The panel registers as an Observer in the constructor and again in
 * showMenu, and removes itself in dismiss, so count updates reach it only while it is open.
 * showMenu opens the header first and then the panel, and dismissMenu slides both out; each layer
 * is dismissed when its own animation ends. A close tap on the header is routed through the
 * panel's close icon, so both close paths share one handler.
 */
package com.aliyun.tongyi.widget.poplayer;

import android.app.Dialog;
import android.content.Context;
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

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ShareLayer extends Dialog implements View.OnClickListener, Observer {
    private static final String TAG = "ShareLayer";
    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 300;

    private LinearLayout mLayoutContent;


    private View mView;
    private View decorView;
    private SureClickListener mListener;
    private Context mContext;
    /**
     * True while the panel is hidden or once the slide-out has started; it gates showMenu and
     * dismissMenu.
     */
    private boolean ifDismissed = true;
    private TextView shareTitleTV;
    private ImageView closeIV;
    private TextView sureBT;
    private String agentId;
    /**
     * Created once in initViews, then opened and closed together with this panel.
     */
    private ShareHeaderLayer headerLayer;


    public ShareLayer(Context context, String agentId, SureClickListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.agentId = agentId;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Replaces all existing flags with FLAG_NOT_FOCUSABLE; the translucent-status flag added
        // later in initViews is kept because it is added afterwards.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        this.getWindow().setAttributes(lp);
        mListener = listener;
        mContext = context;
        initViews();
        // java.util.Observable ignores a second add of the same observer, so this add and the one
        // in showMenu leave at most one registration.
        ShareManager.INSTANCE.addObserver(this);
    }

    public void initViews() {
        // Hides any open keyboard before the panel at the bottom is built.
        KeyboardUtil.hideKeyBoard(mContext);
        mView = makingView();
        this.getWindow().setGravity(Gravity.BOTTOM);
        //去掉Dialog的白色背景
        ColorDrawable d = new ColorDrawable();
        d.setAlpha(0);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView = getWindow().getDecorView();

        // The null check keeps a single header even if initViews is called again.
        if (headerLayer == null) {
            headerLayer = new ShareHeaderLayer(mContext, new ShareHeaderLayer.CancelClickListener() {
                @Override
                public void onCloseClick() {
                    // Routes the header's close through this panel's iv_close branch: the panel
                    // listener's onCloseClick runs and dismissMenu closes both layers, after which
                    // the header's own dismissMenu does nothing because its flag is already true.
                    closeIV.performClick();
                }
            });
        }
    }

    private View makingView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layer_share_panel, null, false);
        sureBT = (TextView) view.findViewById(R.id.btn_left);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.ll_container);
        shareTitleTV = (TextView) view.findViewById(R.id.tv_share_title);
        closeIV = view.findViewById(R.id.iv_close);


        mLayoutContent.setOnClickListener(this);
        sureBT.setOnClickListener(this);
        closeIV.setOnClickListener(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }

    public void showMenu() {
        if (ifDismissed) {
            if (headerLayer != null) {
                headerLayer.showMenu();
            }
            // Registers again because dismiss removed this observer the last time the panel
            // closed.
            ShareManager.INSTANCE.addObserver(this);
            this.onShow();
            String temp = mContext.getString(R.string.has_select_some_pair_chat);
            // The title and the button show the count at the moment the panel opens; for example a
            // count of 0 leaves the confirm button disabled and a count of 3 enables it; later
            // changes arrive through update.
            String shareTitle = String.format(temp, ShareManager.INSTANCE.getPairCount());
            shareTitleTV.setText(shareTitle);
            sureBT.setEnabled(ShareManager.INSTANCE.getPairCount() > 0);
            getWindow().setContentView(mView);
            ifDismissed = false;
        }
    }

    public void dismissMenu() {
        if (!ifDismissed) {
            this.onDismiss();
            if (headerLayer != null) {
                headerLayer.dismissMenu();
            }
            ifDismissed = true;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Deregisters so that ShareManager stops updating the views of a closed panel.
        ShareManager.INSTANCE.deleteObserver(this);
        this.ifDismissed = true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_left) {
            if (mListener != null) {
                // ut
                String pageName = (agentId != null && agentId.length() != 0) ? "agent_chat" : "main_chat";
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("c2", "image");
                utParams.put("c3", pageName);
                utParams.put("c4", agentId == null ? "" : agentId);

                UTTrackerHelper.viewClickReporter(mContext, "shareWayClk", utParams);

                mListener.onSureClick();
            }

            // Runs whether or not a listener is set, so the confirm button always closes both
            // layers.
            this.dismissMenu();
        } else if (id == R.id.ll_container) {
            // clicks on the content area are swallowed
        } else if (id == R.id.iv_close) {
            // Also reached from the header's close, through performClick.
            mListener.onCloseClick();
            dismissMenu();
        }
    }

    private void onShow() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1f);
        alphaAnim.setDuration(ALPHA_DURATION);
        // Y goes from +1, one own height below, to 0, so the content slides up into view.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        mLayoutContent.startAnimation(translateAnimation);
        this.show();
    }

    private void onDismiss() {
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0);
        alphaAnim.setDuration(ALPHA_DURATION);
        alphaAnim.setFillAfter(true);
        // Slides down by one own height; fillAfter keeps it hidden until onAnimationEnd calls
        // dismiss(), which also removes the observer.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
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
     * 点击回调
     */
    public interface SureClickListener {

        /**
         * Called on a confirm tap, after the tracking event and before the panel closes.
         */
        public void onSureClick();
        public void onCloseClick();
    }

    @Override
    public void update(Observable observable, Object arg) {
        TLogger.debug(TAG, "observable update: " + arg);
        // Only ShareManager notifications with an Integer argument change the views; any other
        // argument is only logged.
        if (observable instanceof ShareManager) {
            if (arg != null && arg instanceof Integer) {
                int count = (int) arg;
                // Follows the same rule as showMenu: the count fills the title, and the button is
                // enabled only when the count is above 0.
                String temp = String.format(mContext.getString(R.string.has_select_some_pair_chat), count);
                shareTitleTV.setText(temp);
                sureBT.setEnabled(count > 0);
            }
        }
    }
}
