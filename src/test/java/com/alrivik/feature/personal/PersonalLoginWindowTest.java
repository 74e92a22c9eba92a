/*
 * The first test launches the browser with a VIEW intent carrying the user centre's deep link,
 * then polls for the phone panel, requests a code, accepts the agreement and polls for the toast.
 * It then closes the dialog with a recording observer registered. The second test calls the
 * cooling helper directly and checks that repeated calls reuse the showing dialog. Polling with
 * real sleeps lets work that one idle does not cover post back to the main looper.
 */
package com.alrivik.feature.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.deeplink.handler.UserCenterHandler;
import com.alrivik.feature.personal.cooling.dialog.MobileCoolingDialogHelper;
import com.alrivik.feature.personal.login.ILoginObserver;
import com.alrivik.feature.personal.login.LoginObserverRegister;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The personal centre's sign-in window: the user centre's link (MSG_SHOW_PERSONAL_LOGIN_WINDOW)
 * opens it over the browser's start; asking for a sign-in code takes the not-signed-in path (the
 * account service sends none here): the window says so and stays on the number, no account is set.
 * The cooling-period dialog (an account being deleted) asks before a sign-in goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginWindowTest {

    @Test
    public void theUserCentreLinkOpensTheLoginWindowWhoseCodeRequestFails() throws Exception {
        // The intent's data is the deep-link URI, and setup() delivers it while the activity is
        // created.
        Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(UserCenterHandler.DEEP_LINK))).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf(dialog) is the failure message, so a failure names the dialog that was
        // found, or null.
        assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog && dialog.isShowing());
        View phonePanel = dialog.findViewById(R.id.personal_login_phone_container);
        // Polls at most 20 times with 50 ms between rounds, about one second, and stops early once
        // the panel is visible. The assertion after the loop catches a timeout.
        for (int i = 0; i < 20 && phonePanel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, phonePanel.getVisibility());

        ((EditText) dialog.findViewById(R.id.personal_login_phone_edit)).setText("13800138000");
        dialog.findViewById(R.id.personal_login_get_idcode_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is now the agreement prompt raised by the code button, and its yes
        // button accepts it.
        ShadowDialog.getLatestDialog().findViewById(IProDialog.ID_BUTTON_YES).performClick();
        // The same bounded polling, this time until any toast has been shown.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ResHelper.getString(R.string.cloud_sync_get_phone_code_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, phonePanel.getVisibility());
        assertFalse(AccountManager.getInstance().isLogin());

        // Closed with no account: the sign-in's observers hear it as a cancel.
        List<String> heard = new ArrayList<>();
        // A dynamic proxy records the name of every method invoked on the observer, so any
        // callback other than onCancel would show up in the list.
        ILoginObserver observer = (ILoginObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILoginObserver.class}, (proxy, method, args) -> heard.add(method.getName()));
        LoginObserverRegister.register(observer);
        try {
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps the observer out of the register for later tests,
            // even when the dismiss fails.
            LoginObserverRegister.unregister(observer);
        }
        assertFalse(LoginDialog.isShowing);
        assertEquals(List.of("onCancel"), heard);
    }

    @Test
    public void theCoolingDialogAsksBeforeSigningInAndRunsTheLoginOnConfirm() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // A one-element array gives the lambda a mutable flag, since a captured local must be
        // effectively final.
        boolean[] login = new boolean[1];
        MobileCoolingDialogHelper.showCoolingDialog(() -> login[0] = true);
        ShadowLooper.idleMainLooper();
        assertTrue(MobileCoolingDialogHelper.isDialogShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ResHelper.getString(R.string.personal_logout_cooling_text),
                ((TextView) dialog.findViewById(R.id.personal_logout_cooling_text)).getText().toString());
        // A second ask while it shows adds no dialog.
        MobileCoolingDialogHelper.showCoolingDialog(() -> login[0] = true);
        ShadowLooper.idleMainLooper();
        // assertSame shows that the second call added no newer dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // The login button runs the passed action, closes the dialog and clears the helper's
        // showing flag.
        assertTrue(login[0]);
        assertFalse(dialog.isShowing());
        assertFalse(MobileCoolingDialogHelper.isDialogShowing());
    }
}
