/*
 * Builds the cooling period dialog that offers to cancel a pending logout and log in, or to back
 * out. The constructor inflates the layout, finds its views, registers for theme changes and sets
 * the button texts, and onThemeChange paints the backgrounds and colors. A button click reports a
 * stat, forwards to the OnLogoutCoolingActionListener, unregisters from theme dispatch and
 * dismisses. cancel() treats a back press or an outside tap as a cancel only when no button was
 * pressed, and the actionTaken flag lets it tell the two cases apart.
 */
package com.alrivik.feature.personal.cooling.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.personal.dispatch.OnThemeChangeDispatch;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.ContextManager;

import java.util.HashMap;

/**
 * 手机号注销冷静期弹窗
 */
public class MobileLogoutCoolingDialog extends BaseProDialog implements View.OnClickListener, OnThemeChangeDispatch.OnThemeChangeListener {


    /**
     * Besides the cancel button, onCancel is also called from cancel() when the dialog is closed
     * by back press or outside tap before any button click.
     */
    public interface OnLogoutCoolingActionListener {
        /**
         * 用户点击登录按钮（确认取消注销并登录）
         */
        void onLogin();

        /**
         * 用户点击取消按钮（取消登录）
         */
        void onCancel();
    }

    private LinearLayout container;
    private TextView messageText;
    private TextView cancelButton;
    private TextView loginButton;

    private OnLogoutCoolingActionListener actionListener;

    /**
     * Set to true on any click, after which cancel() skips its own stat and its onCancel call.
     */
    private boolean actionTaken = false;

    public MobileLogoutCoolingDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * The cancel button and the back or outside dismissal share one stat key and are told apart by
     * the button param, "1" here and "0" in reportDismissCancelClick.
     */
    private void reportCancelClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("button", "1");
        StatAgent.statClickWithParams(LoginStatDef.QUARK_LOGIN_COOLING_CLICK_CANCEL, map);
    }

    private void reportLoginClick() {
        StatAgent.statClick(LoginStatDef.QUARK_LOGIN_COOLING_CLICK_LOGIN);
    }

    private void reportDismissCancelClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("button", "0");
        StatAgent.statClickWithParams(LoginStatDef.QUARK_LOGIN_COOLING_CLICK_CANCEL, map);
    }

    private void initView() {
        // The view is inflated against getCurrentRow() without being attached, and setContentView
        // then installs it.
        View view = getLayoutInflater().inflate(R.layout.personal_logout_cooling_confirm, getCurrentRow(), false);
        setContentView(view);

        container = view.findViewById(R.id.personal_logout_cooling_confirm_container);
        messageText = view.findViewById(R.id.personal_logout_cooling_text);
        cancelButton = view.findViewById(R.id.btn_cancel);
        loginButton = view.findViewById(R.id.btn_login);
        // Registration comes after the views are assigned, because onThemeChange dereferences all
        // four of them. It is paired with the unregister calls in onClick and cancel().
        OnThemeChangeDispatch.getInstance().register(this);
        // 设置按钮文案
        cancelButton.setText(ResHelper.getString(R.string.mobile_login_cancel));
        loginButton.setText(ResHelper.getString(R.string.mobile_login_confirm));
        // 设置点击监听
        cancelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // An outside tap goes through cancel(), which handles it as a cancel.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置注销冷静期操作监听器
     */
    public void setActionListener(OnLogoutCoolingActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected int getDialogWidth() {
        // The check reads ContextManager's context, not the dialog's own. Only a landscape
        // Activity gets the fixed landscape width, and a non-Activity context or a portrait screen
        // fills the parent width.
        if (ContextManager.getContext() instanceof Activity && ((Activity) ContextManager.getContext()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ResHelper.getDimen(R.dimen.landscape_screen_dialog_width);
        }
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        // Marked before branching, so any later cancel() on this dialog does not report a second
        // cancel.
        actionTaken = true;
        if (v.getId() == R.id.btn_cancel) {
            // 用户点击取消按钮（取消登录）
            reportCancelClick();
            if (actionListener != null) {
                actionListener.onCancel();
            }
            OnThemeChangeDispatch.getInstance().unregister(this);
            dismiss();
        } else if (v.getId() == R.id.btn_login) {
            // 用户点击登录按钮（确认取消注销并登录）
            reportLoginClick();
            if (actionListener != null) {
                actionListener.onLogin();
            }
            OnThemeChangeDispatch.getInstance().unregister(this);
            dismiss();
        }
    }

    @Override
    public void cancel() {
        // 用户通过点击外部区域或返回键关闭对话框
        if (!actionTaken) {
            reportDismissCancelClick();
            if (actionListener != null) {
                actionListener.onCancel();
            }
        }
        OnThemeChangeDispatch.getInstance().unregister(this);
        super.cancel();
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Drawables are rebuilt on each theme change. The container gets the dd24 radius on the
        // first two of its four entries and zero on the rest, and both buttons use one dd12
        // radius.
        int radius = ResHelper.getDimen(R.dimen.dd24);
        int buttonRadius = ResHelper.getDimen(R.dimen.dd12);
        container.setBackground(new RoundRectDrawable(new float[]{radius, radius, 0, 0}, ResHelper.getColor("OnPage_Bg_White")));
        messageText.setTextColor(ResHelper.getColor("Text_Black"));
        cancelButton.setBackground(new RoundRectDrawable(buttonRadius, ResHelper.getColor("Button_Grey")));
        cancelButton.setTextColor(ResHelper.getColor("Text_Black"));
        loginButton.setBackground(new RoundRectDrawable(buttonRadius, ResHelper.getColor("Button_Blue")));
        loginButton.setTextColor(ResHelper.getColor("White_Constant100"));
    }
}
