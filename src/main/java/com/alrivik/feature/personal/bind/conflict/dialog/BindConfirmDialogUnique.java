/*
 * Shows the first confirmation for switching a bind conflict: a bottom sheet whose description and
 * warning name the account already bound, with cancel and confirm buttons. show logs the account
 * type and phone. createAndShow then builds the dialog over the current activity, sets the
 * listener and shows it, returning null on any exception. The constructor inflates the layout,
 * registers for theme changes, fills both texts and wires the buttons, and onThemeChange repaints
 * backgrounds and colours. Both buttons notify the listener and then post a dismissal, and a
 * back-key or outside-touch cancel calls onCancel.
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
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

/**
 * BindConfirmDialog
 * 切换绑定确认对话框
 */
public class BindConfirmDialogUnique extends BaseProDialog implements OnThemeChangeDispatch.OnThemeChangeListener {
    /**
     * Checked at the top of most methods: when InstrumentAPI supports that method's key,
     * surgeon$dispatch gets the call and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BindConfirmDialogUnique";
    /**
     * Prefix for the show, cancel, cancel_by_user and confirm event names, e.g.
     * confirm_unique_confirm.
     */
    private static final String eventPrefix = "confirm_unique_";

    static {
        ReportUtil.addClassCallTime(1260430137);
        ReportUtil.addClassCallTime(1686381291);
    }

    /**
     * onCancel fires for the cancel button and for a back-key or outside-touch cancel; onConfirm
     * fires only for the confirm button.
     */
    public interface OnConfirmListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * These view fields stay null if the layout lacks the matching id. bindTexts and setupButtons
     * check for that, but onThemeChange does not.
     */
    private TextView warningView;
    private TextView descriptionView;
    private TextView cancelButton;
    private TextView confirmButton;

    private TextView titleView;
    private LinearLayout rootLayout;
    private OnConfirmListener listener;

    /**
     * The account is read only by bindTexts and is never kept in a field. initView has to run
     * before bindTexts and setupButtons, since both use the views it finds.
     */
    public BindConfirmDialogUnique(Context context, BindConflictAccount boundAccount) {
        super(context);
        // 初始化界面
        initView();

        // 设置对话框内容
        bindTexts(boundAccount);

        // 设置按钮点击事件
        setupButtons();

        setOnShowListener(this::applyWindowLayout);
        // 点击外部/返回也视为“取消”
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Dialog dismisses itself on cancel, so this handler only unregisters, logs and notifies.
        setOnCancelListener(this::onCancelByUser);
    }

    private void bindTexts(BindConflictAccount boundAccount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, boundAccount});
            return;
        }
        // With no account, both views get their raw resource text with the placeholders unfilled,
        // and the method returns without reaching the formatting below.
        if (boundAccount == null) {
            BindConflictUlog.logInfo(TAG, "Bound account is null, using default display name");
            if (descriptionView != null) {
                descriptionView.setText(R.string.personal_bind_conflict_switch_bind_confirm_desc);
            }
            if (warningView != null) {
                warningView.setText(R.string.personal_bind_conflict_switch_bind_warning);
            }
            return;
        }

        String boundDisplayName = boundAccount.getDisplayName();
        // A null name becomes "", so the formatted text shows nothing where the name goes instead
        // of the word null.
        if (boundDisplayName == null) {
            boundDisplayName = "";
        }

        if (descriptionView != null) {
            try {
                // The description resource receives the same name twice, as two format arguments.
                // If formatting throws, the error is logged before the fallback below.
                descriptionView.setText(getContext().getString(R.string.personal_bind_conflict_switch_bind_confirm_desc,
                        boundDisplayName, boundDisplayName));
            } catch (Exception e) {
                BindConflictUlog.logError("bind_data_failed", "Failed to format description text: " + e.getMessage());
                // 格式化失败时使用默认文本
                descriptionView.setText(R.string.personal_bind_conflict_switch_bind_confirm_desc);
            }
        }
        if (warningView != null) {
            try {
                // Same pattern with a single argument. Each view falls back on its own, so a
                // failure in one leaves the other's formatted text intact.
                warningView.setText(getContext().getString(R.string.personal_bind_conflict_switch_bind_warning, boundDisplayName));
            } catch (Exception e) {
                BindConflictUlog.logError("bind_data_failed", "Failed to format warning text: " + e.getMessage());
                // 格式化失败时使用默认文本
                warningView.setText(R.string.personal_bind_conflict_switch_bind_warning);
            }
        }
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Inflated without a parent, so the root's own layout params are ignored; the window size
        // comes from applyWindowLayout instead.
        View root = getLayoutInflater().inflate(R.layout.personal_bind_conflict_switch_confirm_dialog, null);
        setContentView(root);

        rootLayout = root.findViewById(R.id.root);
        titleView = root.findViewById(R.id.tv_bind_conflict_title_unique);
        descriptionView = root.findViewById(R.id.tv_bind_conflict_description_unique);
        warningView = root.findViewById(R.id.tv_bind_conflict_warning_unique);
        cancelButton = root.findViewById(R.id.btn_cancel);
        confirmButton = root.findViewById(R.id.btn_confirm);

        // Registered on every construction, and removed when the dialog is closed, cancelled or fails to show.
        OnThemeChangeDispatch.getInstance().register(this);
    }

    private void dismissIfShowing() {
        // Only a showing dialog is unregistered and dismissed, so a second posted dismissal, or
        // one after a user cancel, does nothing.
        if (BindConfirmDialogUnique.this.isShowing()) {
            OnThemeChangeDispatch.getInstance().unregister(this);
            BindConfirmDialogUnique.this.dismiss();
        }
    }

    private void applyWindowLayout(DialogInterface dialog) {
        Window w = getWindow();
        if (w == null) return;
        // Full width and 310 dp tall, anchored to the bottom. The transparent window background
        // leaves only the root layout's rounded drawable visible.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(310f));
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Runs after Android's own cancel handling, so only cleanup, logging and the onCancel callback
     * happen here.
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
     * onCancel runs before dismissLater is requested, so the listener sees the dialog still open.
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
     * Unlike the second confirmation dialog, confirm here also posts a dismissal once onConfirm
     * returns.
     */
    private void onConfirmClicked(View v) {
        BindConflictUlog.logInfo(eventPrefix + "confirm", new HashMap<>().toString());
        if (listener != null) {
            listener.onConfirm();
        }
        dismissLater();
    }

    private static String nullToEmpty(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{s});
        }
        // Example: null comes back as "", and any other string comes back unchanged.
        return (s == null) ? "" : s;
    }

    private void setupButtons() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // A missing button id leaves that button inert; the only effect is a logged error.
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
     * 显示确认对话框
     * @param listener 确认回调监听
     * @param boundAccount 已绑定的冲突账号信息
     * @return 对话框实例，显示失败时为 null
     */
    public static BindConfirmDialogUnique show(OnConfirmListener listener,
                                               BindConflictAccount boundAccount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (BindConfirmDialogUnique) surgeon.surgeon$dispatch("8",
              new Object[]{listener, boundAccount});
        }
        // The dialog attaches to whichever activity is current when show is called.
        Activity activity = ContextManager.getCurrentActivity();
        HashMap<String, String> data = new HashMap<>();
        // The ternary covers a null account and nullToEmpty covers a getter returning null, so a
        // null account logs both keys as empty strings.
        data.put("bound_account_type", nullToEmpty(boundAccount != null ? boundAccount.getAccountType() : ""));
        data.put("bound_phone", nullToEmpty(boundAccount != null ? boundAccount.getPhone() : ""));
        BindConflictUlog.logInfo(eventPrefix + "show", data.toString());

        // The argument order differs from show: this call passes the account first and the
        // listener last.
        return createAndShow(activity, boundAccount, listener);
    }

    private static BindConfirmDialogUnique createAndShow(Context context,
                                                         BindConflictAccount boundAccount,
                                                         OnConfirmListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (BindConfirmDialogUnique) surgeon.surgeon$dispatch("9",
              new Object[]{context, boundAccount, listener});
        }
        // Declared outside the try so the catch can reach a dialog that was built but then failed
        // in setListener or show.
        BindConfirmDialogUnique dialog = null;
        try {
            dialog = new BindConfirmDialogUnique(context, boundAccount);
            dialog.setListener(listener);
            dialog.show();
            BindConflictUlog.logInfo(TAG, "BindConfirmDialogUnique shown");
            return dialog;
        } catch (Exception e) {
            BindConflictUlog.logError("show_dialog_failed", "Failed to show BindConfirmDialogUnique: " + e.getMessage());
            if (dialog != null) {
                // Undoes the register call made in initView for a dialog that never came up.
                OnThemeChangeDispatch.getInstance().unregister(dialog);
            }
            return null;
        }
    }

    /**
     * Package-private, so only code in this package can call it. Posting to the main thread lets
     * any thread request dismissal, and dismissIfShowing re-checks the state when it runs.
     */
    void dismissLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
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
        // The base class's theme handling runs first; then every drawable and text colour is
        // rebuilt from the current theme's named colours.
        super.onThemeChange();

        // The dd24 radius goes to the root drawable's first two corner arguments, with 0 for the
        // last two; both buttons use the dd12 radius.
        int bigRadiusPx = ResHelper.getDimenInt(R.dimen.dd24);
        int smallRadiusPx = ResHelper.getDimenInt(R.dimen.dd12);

        rootLayout.setBackground(
                ResHelper.createCornerDrawable(bigRadiusPx, bigRadiusPx, 0, 0, ResHelper.getColor("OnPage_Bg_White"))
        );

        titleView.setTextColor(ResHelper.getColor("Text_Black"));
        // The description shares the title's black, and only the warning and confirm text use the
        // red.
        descriptionView.setTextColor(ResHelper.getColor("Text_Black"));
        warningView.setTextColor(ResHelper.getColor("Warning_Red"));

        // Cancel gets a grey fill with black text, and confirm a light red fill with red text.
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
