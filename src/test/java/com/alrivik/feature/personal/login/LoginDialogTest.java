/*
 * Builds LoginDialog on a plain Activity and gives it a proxy presenter that records each call, so
 * the test sees exactly which presenter calls the dialog makes and when. The presenter and the
 * init extras are set before show(). The test then checks the fallback layout, the code button's
 * enabling by number length, and that the presenter is called only after the separate agreement
 * dialog is accepted.
 */
package com.alrivik.feature.personal.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in dialog when no one-key number is offered (nobody signs in here): it falls back to the
 * phone and code panel, and a code is asked for only once the agreements are accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void withoutOneKeyNumberThePhonePanelAsksForTheCodeAfterTheAgreement() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Each call is recorded as its method name, plus ":" and the argument when there is
        // exactly one argument. Every call returns null, which suits void methods.
        PersonalLoginContract.Presenter presenter = (PersonalLoginContract.Presenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PersonalLoginContract.Presenter.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 ? ":" + args[0] : ""));
                    return null;
                });
        LoginDialog dialog = new LoginDialog(activity, "0", false, null);
        dialog.setPresenter(presenter);
        dialog.putInitExtras(new AccountDefine<>(AccountDefine.Style.POPUP, AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
        dialog.show();
        // Polls at most 20 times with 50 ms between rounds until the phone panel is visible. The
        // checks after the loop catch a timeout.
        for (int i = 0; i < 20 && dialog.findViewById(R.id.personal_login_phone_container).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(LoginDialog.isShowing);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.personal_login_phone_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.personal_login_hotkey_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.personal_login_loading).getVisibility());
        // Two default platforms and "more".
        assertEquals(3, ((android.view.ViewGroup) dialog.findViewById(R.id.personal_login_other_login_container)).getChildCount());

        View getCode = dialog.findViewById(R.id.personal_login_get_idcode_btn);
        ((EditText) dialog.findViewById(R.id.personal_login_phone_edit)).setText("1380013");
        assertFalse(getCode.isEnabled());
        ((EditText) dialog.findViewById(R.id.personal_login_phone_edit)).setText("13800138000");
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        // Right after the click the presenter has not been called; the agreement must come first.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        android.app.Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, agreement);
        agreement.findViewById(IProDialog.ID_BUTTON_YES).performClick();
        // Only accepting the agreement makes the single presenter call, which carries the typed
        // number.
        assertEquals(List.of("onClickGetIdcode:13800138000"), calls);

        dialog.dismiss();
        // isShowing is a static flag, so dismiss() must clear it or later dialogs would see a
        // stale value.
        assertFalse(LoginDialog.isShowing);
    }
}
