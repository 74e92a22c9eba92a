/*
 * Keeps two pieces of state across messages: the sign-in dialog now open and an AccountDefine set
 * ahead for the next sign-in. showLoginWindow builds the dialog and its presenter from normalised
 * parameters. The dialog's dismiss listener later decides, from the account service's state at
 * that moment, whether the attempt was a success or a cancel. The personal page messages act only
 * on the window manager's current window.
 */
package com.alrivik.feature.personal;

import android.app.Activity;
import android.os.Message;
import android.webkit.ValueCallback;

import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.personal.dispatch.OnThemeChangeDispatch;
import com.alrivik.feature.personal.login.LoginObserverRegister;
import com.alrivik.feature.personal.login.PersonalLoginPresenter;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.personal.mianpage.PersonalPagePresenter;
import com.alrivik.feature.personal.mianpage.view.PersonalPageWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.List;

/**
 * The personal centre's sign-in: MSG_SHOW_PERSONAL_LOGIN_WINDOW opens the sign-in dialog (its
 * presenter PersonalLoginPresenter) for the account use its sender names, unless an account is
 * signed in; MSG_DISMISS_PERSONAL_LOGIN_WINDOW closes it; MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW
 * names the use of the next sign-in; MSG_ASYNC_SMS_CODE sends a sign-in code through the account
 * service; the sign-in's observers (LoginObserverRegister) hear a window closed with no account as a
 * cancel; a theme change goes to its open dialogs (OnThemeChangeDispatch). The senders hand PersonalLoginParams, or a list (whether the result is toasted, the
 * AccountDefine, the left button's kind), or nothing. MSG_OPEN_QW_MY_SPACE_WINDOW (the toolbar's and the
 * main menu's 我的) pushes the personal page filled by its presenter; MSG_DISMISS_PERSONAL_MAIN_PAGE_WINDOW
 * (its presenter's removeWindow) pops it.
 */
public class PersonalController extends AbstractController {
    /**
     * The dialog last shown. Its dismiss listener clears it only when no newer dialog has replaced
     * it.
     */
    private LoginDialog mLoginDialog;
    /**
     * Used by the next showLoginWindow call that gets past its guards and carries no define of its
     * own. That call clears it either way.
     */
    private AccountDefine mPendingDefine;

    @Override
    public void onMessage(int msgId, Message msg) {
        Object obj = msg == null ? null : msg.obj;
        if (msgId == MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW) {
            showLoginWindow(obj);
        } else if (msgId == MessageDef.MSG_DISMISS_PERSONAL_LOGIN_WINDOW) {
            if (mLoginDialog != null) {
                mLoginDialog.dismiss();
            }
        } else if (msgId == MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW) {
            PersonalLoginParams params = toParams(obj);
            // Only the define is kept; any toast flag or button kind in the same payload is
            // dropped.
            mPendingDefine = params.getAccountDefine();
        } else if (msgId == MessageDef.MSG_ASYNC_SMS_CODE) {
            // The payload is an array: a String first and the callback second, both handed on to
            // requestSmsCode.
            Object[] args = (Object[]) obj;
            AccountManager.getInstance().requestSmsCode((String) args[0], (ValueCallback<Boolean>) args[1]);
        } else if (msgId == MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW) {
            // Only the current window is checked, so a personal page lower in the stack does not
            // stop another push.
            if (!(getWindowManager().getCurrentWindow() instanceof PersonalPageWindow)) {
                PersonalPagePresenter presenter = new PersonalPagePresenter(getContext());
                PersonalPageWindow window = new PersonalPageWindow(getContext(), null, presenter);
                presenter.takeView(window);
                getWindowManager().pushWindow(window, true);
            }
        } else if (msgId == MessageDef.MSG_DISMISS_PERSONAL_MAIN_PAGE_WINDOW) {
            if (getWindowManager().getCurrentWindow() instanceof PersonalPageWindow) {
                // The flag is false only when the payload is exactly Boolean.FALSE; a null or any
                // other payload passes true.
                getWindowManager().popWindow(!Boolean.FALSE.equals(obj));
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        if (notificationId == NotificationDef.N_THEME_CHANGE) {
            OnThemeChangeDispatch.getInstance().dispatchThemeChange();
        }
    }

    /**
     * Reads entries by position and keeps each only when it has the expected type. For example,
     * [true, define] sets the toast flag and the define and leaves the button kind at its default.
     * [define] alone sets nothing, because index 0 is not a Boolean. Any other object, null
     * included, gives default parameters.
     */
    private static PersonalLoginParams toParams(Object obj) {
        if (obj instanceof PersonalLoginParams) {
            return (PersonalLoginParams) obj;
        }
        PersonalLoginParams params = new PersonalLoginParams();
        if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            if (list.size() > 0 && list.get(0) instanceof Boolean) {
                params.setShowToast((Boolean) list.get(0));
            }
            if (list.size() > 1 && list.get(1) instanceof AccountDefine) {
                params.setAccountDefine((AccountDefine) list.get(1));
            }
            if (list.size() > 2 && list.get(2) instanceof String) {
                params.setLeftButtonType((String) list.get(2));
            }
        } else if (obj instanceof AccountDefine) {
            params.setAccountDefine((AccountDefine) obj);
        }
        return params;
    }

    private void showLoginWindow(Object obj) {
        PersonalLoginParams params = toParams(obj);
        // Already signed in: no dialog opens, the success runnable runs at once, and the pending
        // define is kept for a later sign-in.
        if (AccountManager.getInstance().isLogin()) {
            if (params.getLoginSuccessRunnable() != null) {
                params.getLoginSuccessRunnable().run();
            }
            return;
        }
        Activity activity = getActivity();
        // A request made while the activity is finishing or a dialog is showing is dropped, and no
        // runnable runs.
        if (activity == null || activity.isFinishing() || (mLoginDialog != null && mLoginDialog.isShowing())) {
            return;
        }
        AccountDefine define = params.getAccountDefine();
        // Order of precedence: the sender's define, then the pending one, then a default for the
        // user centre entry.
        if (define == null) {
            define = mPendingDefine != null ? mPendingDefine : new AccountDefine(AccountDefine.Style.DEFAULT,
                    AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON);
        }
        mPendingDefine = null;
        LoginDialog dialog = new LoginDialog(activity, "0", false, null);
        PersonalLoginPresenter presenter = new PersonalLoginPresenter(dialog);
        presenter.putInitExtras(define);
        dialog.putInitExtras(define);
        dialog.setOnDismissListener(d -> {
            // A late dismiss of an older dialog must not clear the reference to a newer one.
            if (mLoginDialog == dialog) {
                mLoginDialog = null;
            }
            // The outcome is read when the dialog closes. Any sign-in completed meanwhile counts
            // as success; otherwise observers hear a cancel before the cancel runnable runs.
            boolean login = AccountManager.getInstance().isLogin();
            if (!login) {
                LoginObserverRegister.getNotifier().onCancel();
            }
            Runnable after = login ? params.getLoginSuccessRunnable() : params.getLoginCancelRunnable();
            if (after != null) {
                after.run();
            }
        });
        mLoginDialog = dialog;
        dialog.show();
    }
}
