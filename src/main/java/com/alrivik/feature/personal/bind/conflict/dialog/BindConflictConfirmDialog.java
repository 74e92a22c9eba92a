package com.alrivik.feature.personal.bind.conflict.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.feature.personal.bind.conflict.BindConflictAccount;
import com.alrivik.feature.personal.bind.conflict.BindConflictUlog;
import com.alrivik.feature.personal.bind.conflict.ConflictAccount;
import com.alrivik.feature.personal.bind.conflict.view.NoLastDividerItemDecoration;
import com.alrivik.feature.personal.bind.conflict.view.ThirdPartyAccountAdapter;
import com.alrivik.feature.personal.dispatch.OnThemeChangeDispatch;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.LayoutHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bind conflict confirmation dialog (pre-switch prompt).
 *
 * <p>Shows a list of conflicting third-party accounts before switching,
 * together with a description and a warning for the bound account.
 * Provides cancel and confirm actions.</p>
 *
 * <h3>Usage</h3>
 * <pre>
 * BindConflictConfirmDialog.showWithDefaultActivity(conflictAccounts, boundAccount,
 *     new BindConflictConfirmDialog.OnConfirmListener() {
 *         public void onConfirm() { ... }
 *         public void onCancel() { }
 *     });
 * </pre>
 */
public class BindConflictConfirmDialog extends BaseProDialog implements OnThemeChangeDispatch.OnThemeChangeListener {

    private static final String LOG_TAG = "ConflictConfirmDialog";
    private static final String LIST_EVENT_PREFIX = "confirm_list_";

    /**
     * Callback for user decisions (confirm / cancel) in the confirmation dialog.
     */
    public interface OnConfirmListener {
        /** User confirmed the account switch. */
        void onConfirm();
        /** User cancelled the operation. */
        void onCancel();
    }

    private List<ConflictAccount> conflictAccounts;
    private OnConfirmListener confirmListener;

    // Views.
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView descriptionView;
    private TextView warningView;
    private RecyclerView accountRecyclerView;
    private TextView cancelButton;
    private TextView confirmButton;

    public BindConflictConfirmDialog(Context context, List<ConflictAccount> accounts,
                                      BindConflictAccount boundAccount) {
        super(context);
        // A null list is replaced with an empty one, so the adapter and computeListHeight always
        // get a non-null list.
        this.conflictAccounts = accounts != null ? accounts : Collections.emptyList();
        // initView must run first; the next three steps read the view fields it assigns.
        initView();
        fillDescriptionTexts(boundAccount);
        setupRecyclerView();
        setupButtons();

        // Window sizing is deferred until show, when the window and its decor view exist.
        setOnShowListener(this::onShowSetupWindow);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Back press and outside touch both reach onCancelByUser, which notifies onCancel without
        // a separate dismiss call.
        setOnCancelListener(this::onCancelByUser);
    }

    /**
     * Inflate the dialog layout and bind view references.
     */
    private void initView() {
        View contentView = getLayoutInflater()
                .inflate(R.layout.personal_bind_conflict_confirm_dialog, null);
        setContentView(contentView);

        rootLayout = contentView.findViewById(R.id.root);
        titleView = contentView.findViewById(R.id.tv_bind_conflict_title);
        descriptionView = contentView.findViewById(R.id.tv_bind_conflict_description);
        warningView = contentView.findViewById(R.id.tv_bind_conflict_warning);
        accountRecyclerView = contentView.findViewById(R.id.rv_third_party_accounts);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        confirmButton = contentView.findViewById(R.id.btn_confirm);

        // Registered during construction; it is removed whenever the dialog stops and restored
        // when it starts again.
        OnThemeChangeDispatch.getInstance().register(this);
    }

    /**
     * Fill the description and warning text views with the bound account's
     * display name via {@link String#format(String, Object...)}.
     *
     * @param boundAccount the account to show in the message; may be null
     */
    private void fillDescriptionTexts(BindConflictAccount boundAccount) {
        if (boundAccount == null) {
            BindConflictUlog.logInfo(LOG_TAG, "Bound account is null, using default display name");
            // Fallback: use string resource text directly.
            if (descriptionView != null) {
                descriptionView.setText(R.string.personal_bind_conflict_switch_bind_confirm_desc);
            }
            if (warningView != null) {
                warningView.setText(R.string.personal_bind_conflict_switch_bind_warning);
            }
            return;
        }

        String displayName = boundAccount.getDisplayName();
        if (displayName == null) {
            // Null becomes "" so the formatted text never shows the word null.
            displayName = "";
        }

        if (descriptionView != null && descriptionView.getText() != null) {
            try {
                // The format receives the display name twice. Missing arguments throw, extra ones
                // are ignored; the catch falls back to the raw resource text.
                String descriptionText = String.format(getContext().getString(
                        R.string.personal_bind_conflict_switch_bind_confirm_desc),
                        displayName, displayName);
                descriptionView.setText(descriptionText);
            } catch (Exception e) {
                BindConflictUlog.logError("bind_data_failed", "Failed to format description text: " + e.getMessage());
                descriptionView.setText(R.string.personal_bind_conflict_switch_bind_confirm_desc);
            }
        }

        if (warningView != null && warningView.getText() != null) {
            try {
                String warningText = String.format(getContext().getString(
                        R.string.personal_bind_conflict_switch_bind_warning), displayName);
                warningView.setText(warningText);
            } catch (Exception e) {
                BindConflictUlog.logError("bind_data_failed", "Failed to format warning text: " + e.getMessage());
                warningView.setText(R.string.personal_bind_conflict_switch_bind_warning);
            }
        }
    }

    /**
     * Configure window properties: bottom-aligned, 2/3 screen height cap,
     * and dynamic list height adjustment via a global layout listener.
     *
     * @param dialog the dialog being shown
     */
    private void onShowSetupWindow(android.content.DialogInterface dialog) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Full width, height adapts to content.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the top corners of rootLayout show as rounded.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 2/3 screen height cap.
        int screenHeight = LayoutHelper.getScreenHeight();
        // Integer division rounds down, capping the dialog at two thirds of the screen.
        int maxDialogHeight = screenHeight * 2 / 3;

        // Dynamically adjust RecyclerView height after layout measurement.
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before any resizing, so the handler runs once; the
                        // setLayoutParams calls below trigger another layout pass that would
                        // otherwise call it again.
                        window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Fixed height taken by the dialog's parts other than the list.
                        int fixedHeight = ResHelper.dpToPxI(30.0f) + ResHelper.dpToPxI(20.0f) +
                                ResHelper.dpToPxI(40.0f) + ResHelper.dpToPxI(20.0f) +
                                ResHelper.dpToPxI(24.0f) + ResHelper.dpToPxI(50.0f) +
                                ResHelper.dpToPxI(35.0f) + ResHelper.dpToPxI(30.0f);

                        // Example: a 2400 px screen gives a 1600 px cap; the fixed parts sum to
                        // 249 dp (about 747 px at 3x density), leaving 853 px for the list.
                        int listMaxHeight = maxDialogHeight - fixedHeight;
                        // The floor is applied before the min below, so a list shorter than 100 dp
                        // still gets its own measured height, never padding.
                        listMaxHeight = Math.max(ResHelper.dpToPxI(100.0f), listMaxHeight);

                        // Called from the layout callback because computeListHeight reads the
                        // RecyclerView width, which is only known after a layout pass.
                        int measuredListHeight = computeListHeight();
                        listMaxHeight = Math.min(measuredListHeight, listMaxHeight);

                        ViewGroup.LayoutParams listParams = accountRecyclerView.getLayoutParams();
                        listParams.height = listMaxHeight;
                        accountRecyclerView.setLayoutParams(listParams);
                        accountRecyclerView.requestLayout();

                        // Resize rootLayout to fit content.
                        View root = findViewById(R.id.root);
                        if (root != null) {
                            ViewGroup.LayoutParams rp = root.getLayoutParams();
                            // The root height is computed from the hardcoded dp constants, so they
                            // must stay in step with the non-list parts of the layout.
                            rp.height = fixedHeight + listMaxHeight;
                            root.setLayoutParams(rp);
                        }
                    }
                });
    }

    /**
     * Handle back-press / outside-touch cancel.
     *
     * @param dialog the dialog being cancelled
     */
    private void onCancelByUser(android.content.DialogInterface dialog) {
        // The empty map is logged as "{}", so the event carries no parameters.
        BindConflictUlog.logInfo(LIST_EVENT_PREFIX + "cancel_by_user", new HashMap<String, String>().toString());
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
    }

    /**
     * Handle the cancel button click.
     *
     * @param view the clicked view
     */
    private void onCancelClick(View view) {
        BindConflictUlog.logInfo(LIST_EVENT_PREFIX + "cancel", new HashMap<String, String>().toString());
        if (confirmListener != null) {
            confirmListener.onCancel();
        }
        // Goes through dismiss rather than cancel, so the cancel listener does not fire and
        // onCancel is delivered once.
        dismissIfShowing();
    }

    /**
     * Handle the confirm button click.
     *
     * @param view the clicked view
     */
    private void onConfirmClick(View view) {
        // The dialog is not dismissed here; it stays showing unless the listener or caller
        // dismisses it.
        BindConflictUlog.logInfo(LIST_EVENT_PREFIX + "confirm", new HashMap<String, String>().toString());
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Compute the RecyclerView height to fit its items. Uses the first item
     * height multiplied by the item count, plus inter-item dividers (1dp each).
     *
     * @return measured list height in pixels
     */
    private int computeListHeight() {
        if (conflictAccounts == null || conflictAccounts.isEmpty()) {
            // Same value as the 100 dp floor in onShowSetupWindow, so an empty list keeps a fixed
            // placeholder height.
            return ResHelper.dpToPxI(100.0f);
        }

        // Inflate a temporary view to measure item height.
        View tempView = LayoutInflater.from(getContext())
                .inflate(R.layout.personal_bind_conflict_item_third_party_account, accountRecyclerView, false);
        tempView.measure(
                View.MeasureSpec.makeMeasureSpec(accountRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Every row is assumed to be as tall as this one measured row; rows of other heights make
        // the total inexact.
        int itemHeight = tempView.getMeasuredHeight();

        int totalHeight = itemHeight * conflictAccounts.size();
        // Account for inter-item dividers (1dp each, between items).
        if (conflictAccounts.size() > 1) {
            // Dividers go between rows only, n - 1 of them, matching NoLastDividerItemDecoration.
            // Example: 3 rows of 56 dp give 168 + 2 = 170 dp.
            totalHeight += (conflictAccounts.size() - 1) * ResHelper.dpToPxI(1.0f);
        }
        return totalHeight;
    }

    /**
     * Return the given string if non-null, or an empty string.
     *
     * @param value the input string
     * @return the value or "" if null
     */
    private static String nonNullOrEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Wire cancel and confirm button click listeners, with null guards for
     * defensive handling if the layout is missing expected views.
     */
    private void setupButtons() {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this::onCancelClick);
        } else {
            BindConflictUlog.logError("setup_buttons_failed", "btn_cancel not found in layout!");
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onConfirmClick);
        } else {
            BindConflictUlog.logError("setup_buttons_failed", "btn_confirm not found in layout!");
        }
    }

    /**
     * Set up the RecyclerView with a LinearLayoutManager, dividers, and adapter.
     */
    private void setupRecyclerView() {
        if (accountRecyclerView == null) {
            return;
        }

        accountRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Load the divider drawable with horizontal inset (20dp on each end).
        Drawable rawDivider = androidx.core.content.ContextCompat.getDrawable(
                getContext(), R.drawable.personal_bind_conflict_divider_line);
        if (rawDivider != null) {
            // A 20 dp inset on each end keeps dividers off the list edges.
            int insetStart = ResHelper.dpToPxI(20.0f);
            int insetEnd = ResHelper.dpToPxI(20.0f);
            InsetDrawable insetDrawable = new InsetDrawable(rawDivider,
                    insetStart, 0, insetEnd, 0);
            accountRecyclerView.addItemDecoration(new NoLastDividerItemDecoration(insetDrawable));
        }

        ThirdPartyAccountAdapter adapter = new ThirdPartyAccountAdapter(conflictAccounts);
        accountRecyclerView.setAdapter(adapter);
    }

    // ==================== Static factory methods ====================

    /**
     * Show the confirmation dialog on the given activity.
     *
     * <p>Reports a show event with the bound account's type and phone and the
     * number of conflicting accounts, then creates and shows the dialog.</p>
     *
     * @param activity              the host activity
     * @param conflictAccounts      list of conflicting third-party accounts
     * @param listener              confirmation callback; may be null
     * @param boundAccount          the account to be bound; may be null
     * @return the created dialog, or null if showing it failed
     */
    public static BindConflictConfirmDialog showDialog(
            Activity activity,
            List<ConflictAccount> conflictAccounts,
            OnConfirmListener listener,
            BindConflictAccount boundAccount) {

        Map<String, String> eventParams = new HashMap<>();
        // nonNullOrEmpty also covers a null account type returned by the bound account.
        eventParams.put("bound_account_type", nonNullOrEmpty(boundAccount != null ? boundAccount.getAccountType() : ""));
        eventParams.put("bound_phone", nonNullOrEmpty(boundAccount != null ? boundAccount.getPhone() : ""));
        // A null list is reported as 0 conflicting accounts.
        eventParams.put("conflict_account_count", String.valueOf(conflictAccounts != null ? conflictAccounts.size() : 0));
        // The show event is logged before the dialog is built, so it is recorded even if showing
        // then fails.
        BindConflictUlog.logInfo(LIST_EVENT_PREFIX + "show", eventParams.toString());

        return createAndShow(activity, conflictAccounts, listener, boundAccount);
    }

    /**
     * Show the dialog on the activity provided by {@link ContextManager}.
     *
     * @param conflictAccounts   list of conflicting third-party accounts
     * @param boundAccount       the account to be bound; may be null
     * @param listener           confirmation callback; may be null
     * @return the created dialog, or null if showing it failed
     */
    public static BindConflictConfirmDialog showWithDefaultActivity(
            List<ConflictAccount> conflictAccounts,
            BindConflictAccount boundAccount,
            OnConfirmListener listener) {
        // Any exception from construction or show is caught in createAndShow, and the caller then
        // gets null.
        return showDialog(ContextManager.getCurrentActivity(), conflictAccounts, listener, boundAccount);
    }

    /**
     * Internal: create, configure, and show the dialog.
     *
     * @param activity         the activity for window creation
     * @param conflictAccounts list of conflicting third-party accounts
     * @param listener         confirmation callback; may be null
     * @param boundAccount     the bound account; may be null
     * @return the created dialog, or null if showing it failed
     */
    private static BindConflictConfirmDialog createAndShow(
            Activity activity,
            List<ConflictAccount> conflictAccounts,
            OnConfirmListener listener,
            BindConflictAccount boundAccount) {

        try {
            BindConflictConfirmDialog dialog = new BindConflictConfirmDialog(
                    activity, conflictAccounts, boundAccount);
            // The listener is set before show, so a cancel right after showing still reaches it.
            dialog.setConfirmListener(listener);
            dialog.show();
            BindConflictUlog.logInfo(LOG_TAG, "BindConflictConfirmDialog shown");
            return dialog;
        } catch (Exception e) {
            BindConflictUlog.logError("show_dialog_failed", "Failed to show BindConflictConfirmDialog: " + e.getMessage());
            // Callers must handle a null result; the failure only appears in the error log.
            return null;
        }
    }

    /**
     * Dismiss the dialog if it is currently showing.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            // Unregistered before dismiss so no theme change reaches this dialog once it is
            // closing.
            OnThemeChangeDispatch.getInstance().unregister(this);
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        OnThemeChangeDispatch.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        OnThemeChangeDispatch.getInstance().unregister(this);
        super.onStop();
    }

    // ==================== Theme adaptation ====================

    @Override
    public void onThemeChange() {
        // The base class handles its theme update before the dialog views are recolored.
        super.onThemeChange();

        // Resolve corner radius dimension resources.
        int rootRadius = ResHelper.getDimenInt(R.dimen.dd24);
        int rvRadius = ResHelper.getDimenInt(R.dimen.dd14);
        int btnRadius = ResHelper.getDimenInt(R.dimen.dd12);

        // rootLayout: corner-rounded OnPage_Bg_White background.
        rootLayout.setBackground(
                ResHelper.createCornerDrawable(rootRadius, rootRadius, 0, 0, ResHelper.getColor("OnPage_Bg_White")));

        // title & description: Text_Black
        titleView.setTextColor(ResHelper.getColor("Text_Black"));
        descriptionView.setTextColor(ResHelper.getColor("Text_Black"));

        // warning: Quark_Blue
        warningView.setTextColor(ResHelper.getColor("Quark_Blue"));

        // List background: OnPage_Bg_Grey
        accountRecyclerView.setBackground(
                ResHelper.getRoundRectDrawable(rvRadius, ResHelper.getColor("OnPage_Bg_Grey")));

        // Cancel button: Button_Grey background + Text_Grey2 text
        cancelButton.setBackground(
                ResHelper.getRoundRectDrawable(btnRadius, ResHelper.getColor("Button_Grey")));
        cancelButton.setTextColor(ResHelper.getColor("Text_Grey2"));

        // Confirm button: Button_LightBlue background + Quark_Blue text
        confirmButton.setBackground(
                ResHelper.getRoundRectDrawable(btnRadius, ResHelper.getColor("Button_LightBlue")));
        confirmButton.setTextColor(ResHelper.getColor("Quark_Blue"));

        // Notify adapter so it re-reads theme colors.
        if (accountRecyclerView != null && accountRecyclerView.getAdapter() instanceof ThirdPartyAccountAdapter) {
            // Rebinding all rows lets each item re-read the current theme colors.
            accountRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    // ==================== Property setters ====================

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
