/*
 * Starts BrowserActivity only to give the app a running activity; its controller is not kept. The
 * conflict helper is then called directly with a JSON response, and the confirm dialog is shown
 * through its static entry point with a listener that records which callback fires. The toast is
 * compared with the resolved string resource, so the test follows the resource's text rather than
 * a literal.
 */
package com.alrivik.feature.personal;

import android.app.Dialog;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.personal.bind.conflict.BindConflictAccount;
import com.alrivik.feature.personal.bind.conflict.BindConflictParam;
import com.alrivik.feature.personal.bind.conflict.BindConflictResponseHelper;
import com.alrivik.feature.personal.bind.conflict.dialog.BindConfirmDialogUnique;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.uc.base.account.service.account.login.ThirdPartyAccountEnum;
import com.uc.base.account.service.account.net.UCAccountResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A phone number already bound to another account: without the remote guide the answer is told as
 * a toast; the confirm dialog names the bound account and hands the choice to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class BindConflictDialogTest {

    @Test
    public void aConflictIsToldAndTheConfirmDialogNamesTheBoundAccount() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // The response body carries the bound account's nickname under data.conflict_uid_nickname.
        // An empty BindConflictParam and the PHONE account type lead here to the toast rather than
        // a dialog.
        BindConflictResponseHelper.handleBindConflictResponse(new UCAccountResponse(
                "{\"data\":{\"conflict_uid_nickname\":\"小明\"}}"), new BindConflictParam(), ThirdPartyAccountEnum.PHONE);
        ShadowLooper.idleMainLooper();
        assertEquals(ResHelper.getString(R.string.mobile_binding_fail_the_mobile_has_already_been_bound),
                ShadowToast.getTextOfLatestToast());

        BindConflictAccount account = new BindConflictAccount();
        account.setNickname("小明");
        // Records callback names in order, so both a missing call and an extra cancel show up in
        // the final comparison.
        List<String> choices = new ArrayList<>();
        BindConfirmDialogUnique.show(new BindConfirmDialogUnique.OnConfirmListener() {
            @Override
            public void onConfirm() {
                choices.add("confirm");
            }

            @Override
            public void onCancel() {
                choices.add("cancel");
            }
        }, account);
        // show() creates and shows the dialog itself, so the test reaches it as the latest dialog
        // Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindConfirmDialogUnique && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_bind_conflict_description_unique)).getText().toString().contains("小明"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one confirm and no cancel must have been heard, and the confirm click also
        // dismisses the dialog.
        assertEquals(List.of("confirm"), choices);
        assertFalse(dialog.isShowing());
    }
}
