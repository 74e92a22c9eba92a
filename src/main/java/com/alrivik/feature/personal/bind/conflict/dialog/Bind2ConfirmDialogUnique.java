/*
 * Shows a second, bottom-anchored confirmation for a bind conflict, with a warning that names the
 * account already bound. The static show logs the account type and phone. It then hands off to
 * createAndShow, which builds the dialog over the current activity, attaches the listener and
 * shows it, returning null if anything throws. The constructor inflates the layout, registers for
 * theme changes, fills the warning and wires the buttons, and onThemeChange later repaints
 * backgrounds and colours. Cancelling by button, back key or outside touch calls the listener's
 * onCancel, while the confirm button only logs and calls onConfirm.
 */
package com.alrivik.feature.personal.bind.conflict.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.personal.bind.conflict.BindConflictAccount;
import com.alrivik.feature.personal.bind.conflict.BindConflictUlog;
import com.alrivik.feature.personal.dispatch.OnThemeChangeDispatch;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

/**
 * 绑定冲突的二次确认对话框
 */
public class Bind2ConfirmDialogUnique extends BaseProDialog implements OnThemeChangeDispatch.OnThemeChangeListener {
    /**
     * Checked at the top of most methods here: when InstrumentAPI supports that method's key, the
     * call goes to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "Bind2ConfirmDialog";
    /**
     * Prefix for the show, cancel, cancel_by_user and confirm event names, e.g.
     * confirm_double_show.
     */
    private static final String eventPrefix = "confirm_double_";

    static {
        ReportUtil.addClassCallTime(1963207535);
        ReportUtil.addClassCallTime(1686381291);
    }

    /**
     * onCancel fires both from the cancel button and from a back-key or outside-touch cancel;
     * onConfirm fires only from the confirm button.
     */
    public interface OnConfirmListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Source of the display name shown in the warning; it may be null, in which case no warning
     * text is written.
     */
    private BindConflictAccount account;
    private TextView warningView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private LinearLayout rootLayout;
    private OnConfirmListener listener;

    /**
     * The order matters: initView must run first, because updateWarningText and setupButtons only
     * touch the views it looked up, and they skip any view still null.
     */
    public Bind2ConfirmDialogUnique(Context context, BindConflictAccount account) {
        super(context);
        this.account = account;
        initView();
        updateWarningText();
        setupButtons();

        // Window size and gravity are applied in the show listener, so they are set each time the
        // dialog appears.
        setOnShowListener(this::applyWindowLayout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this::onCancelByUser);
    }

    private void updateWarningText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // With no account, nothing is written into the warning view, so the layout's own text
        // stays and the user sees a toast instead.
        if (account != null) {
            if (warningView != null) {
                try {
                    // The display name is passed as a format argument. If the format throws, the
                    // catch logs the error and sets the raw resource text with its placeholders
                    // unfilled.
                    warningView.setText(getContext().getString(R.string.personal_bind_conflict_switch_bind_double_warning, account.getDisplayName()));
                } catch (Exception e) {
                    BindConflictUlog.logError("bind_data_failed", "Failed to format text: " + e.getMessage());
                    // 格式化失败时使用默认文本
                    warningView.setText(R.string.personal_bind_conflict_switch_bind_double_warning);
                }
            }
        } else {
            ToastManager.getInstance().showToast("绑定信息有误", (byte) 0);
        }
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size comes from applyWindowLayout.
        View root = getLayoutInflater().inflate(R.layout.personal_bind_conflict_switch_bind_double_confirm, null);
        setContentView(root);

        rootLayout = root.findViewById(R.id.root);
        titleView = root.findViewById(R.id.tv_bind_conflict_double_confirm_title);
        warningView = root.findViewById(R.id.bind_conflict_double_confirm_warning);
        cancelButton = root.findViewById(R.id.btn_cancel);
        confirmButton = root.findViewById(R.id.btn_confirm);

        // Registered on every construction, and removed in dismissIfShowing, on user cancel, or
        // when showing fails.
        OnThemeChangeDispatch.getInstance().register(this);
    }

    private void dismissIfShowing() {
        // Only a showing dialog is unregistered and dismissed, so a repeated call, or one made
        // after a user cancel has already closed the dialog, does nothing.
        if (Bind2ConfirmDialogUnique.this.isShowing()) {
            OnThemeChangeDispatch.getInstance().unregister(this);
            Bind2ConfirmDialogUnique.this.dismiss();
        }
    }

    private void applyWindowLayout(DialogInterface dialog) {
        Window w = getWindow();
        if (w == null) return;
        // Full width and 250 dp tall, anchored to the bottom. The transparent window background
        // leaves only the root layout's drawable visible.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(250f));
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Runs after Android's own cancel handling has already closed the dialog, so it only removes
     * the theme listener, logs the event and calls onCancel.
     */
    private void onCancelByUser(DialogInterface d) {
        OnThemeChangeDispatch.getInstance().unregister(this);
        // new HashMap<>().toString() is always "{}", so this event carries no fields.
        BindConflictUlog.logInfo(eventPrefix + "cancel_by_user", new HashMap<>().toString());
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * onCancel is called before dismissLater is even requested, so it runs while the dialog is
     * still open.
     */
    private void onCancelClicked(View v) {
        HashMap<String, String> data = new HashMap<>();
        BindConflictUlog.logInfo(eventPrefix + "cancel", data.toString());
        if (listener != null) {
            listener.onCancel();
        }
        dismissLater();
    }

    /**
     * Unlike cancel, this never calls dismissLater, so the dialog stays up until the listener or
     * another caller closes it.
     */
    private void onConfirmClicked(View v) {
        BindConflictUlog.logInfo(eventPrefix + "confirm", new HashMap<>().toString());
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private static String nullToEmpty(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{s});
        }
        return (s == null) ? "" : s;
    }

    private void setupButtons() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // A missing button id leaves that button without a click handler; the only effect is a
        // logged error.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this::onCancelClicked);
        } else {
            BindConflictUlog.logError("setup_buttons_failed", "btn_cancel not found in layout!");
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onConfirmClicked);
        } else {
            BindConflictUlog.logError("setup_buttons_failed", "btn_confirm not found in layout!");
        }
    }

    /**
     * Logs a show event first, then builds and shows the dialog. Returns null if building or
     * showing threw.
     */
    public static Bind2ConfirmDialogUnique show(BindConflictAccount boundAccount, final OnConfirmListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Bind2ConfirmDialogUnique) surgeon.surgeon$dispatch("8", new Object[]{boundAccount, listener});
        }
        // The dialog attaches to whichever activity is current at the time of the call.
        Activity activity = ContextManager.getCurrentActivity();
        HashMap<String, String> data = new HashMap<>();
        // The ternary covers a null account and nullToEmpty covers a getter that returns null, so
        // both keys are always present. For example, a null account logs both keys with empty
        // strings.
        data.put("bound_account_type", nullToEmpty(boundAccount != null ? boundAccount.getAccountType() : ""));
        data.put("bound_phone", nullToEmpty(boundAccount != null ? boundAccount.getPhone() : ""));
        BindConflictUlog.logInfo(eventPrefix + "show", data.toString());

        return createAndShow(activity, boundAccount, listener);
    }

    private static Bind2ConfirmDialogUnique createAndShow(Context context,
                                                          BindConflictAccount account,
                                                          OnConfirmListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Bind2ConfirmDialogUnique) surgeon.surgeon$dispatch("9", new Object[]{context, account, listener});
        }
        // Declared outside the try so the catch can reach a dialog that was constructed but then
        // failed in setListener or show.
        Bind2ConfirmDialogUnique dialog = null;
        try {
            dialog = new Bind2ConfirmDialogUnique(context, account);
            dialog.setListener(listener);
            dialog.show();
            BindConflictUlog.logInfo(TAG, "Bind2ConfirmDialogUnique shown");
            return dialog;
        } catch (Exception e) {
            if (dialog != null) {
                // Undoes the register call made in initView for a dialog that never came up.
                OnThemeChangeDispatch.getInstance().unregister(dialog);
            }
            BindConflictUlog.logError("show_dialog_failed", "Failed to show Bind2ConfirmDialogUnique: " + e.getMessage());
            return null;
        }
    }

    public void dismissLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Posting to the main thread lets callers on any thread ask for dismissal.
        // dismissIfShowing then checks the state at the moment it actually runs.
        ThreadManager.runOnMainThread(() -> {
            dismissIfShowing();
        });
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The base class's theme handling runs first; then drawables and text colours are rebuilt
        // from the current theme's named colours.
        super.onThemeChange();

        // The dd24 radius goes to the root drawable's first two corner arguments, with 0 for the
        // last two; both buttons use the dd12 radius.
        int bigRadiusPx = ResHelper.getDimenInt(R.dimen.dd24);
        int smallRadiusPx = ResHelper.getDimenInt(R.dimen.dd12);

        rootLayout.setBackground(
                ResHelper.createCornerDrawable(bigRadiusPx, bigRadiusPx, 0, 0, ResHelper.getColor("OnPage_Bg_White"))
        );

        titleView.setTextColor(ResHelper.getColor("Text_Black"));
        warningView.setTextColor(ResHelper.getColor("Warning_Red"));

        // Cancel gets a grey fill with black text, and confirm a light red fill with red text
        // matching the warning.
        cancelButton.setBackground(ResHelper.createRoundDrawable(smallRadiusPx, ResHelper.getColor("Button_Grey")));
        cancelButton.setTextColor(ResHelper.getColor("Text_Black"));
        confirmButton.setBackground(ResHelper.createRoundDrawable(smallRadiusPx, ResHelper.getColor("Button_LightRed")));
        confirmButton.setTextColor(ResHelper.getColor("Warning_Red"));
    }

    public void setListener(OnConfirmListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
