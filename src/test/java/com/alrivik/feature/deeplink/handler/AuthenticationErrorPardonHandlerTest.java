/*
 * Handling the biometric pardon link shows an alert dialog without changing the stored flag.
 * Clicking the dialog's positive button and idling the main looper then sets the flag under the
 * handler's key to true. The flag is read with a default of false, so an absent key counts as not
 * allowed.
 */
package com.alrivik.feature.deeplink.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.alrivik.feature.deeplink.DeepLinkManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The link that lets saved web passwords show when the device's biometrics fail. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationErrorPardonHandlerTest {

    @Test
    public void thePasswordsShowOnlyOnceTheUserAllowsIt() {
        // The lifecycle manager is started and an activity is set up, so that a tracked activity
        // exists for the dialog to show over.
        ActivityLifeCycleManager.getInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(DeepLinkManager.getInstance().handleDeepLink(
                "http://www.app-link.example/?qk_biz=biometric&qk_module=authentication_error_pardon"));
        assertFalse(ProcessSafeSPUtil.getBoolean(AuthenticationErrorPardonHandler.PARDON_SP_KEY, false));

        // getLatestAlertDialog takes the most recent alert shown, so the click reaches the
        // handler's dialog only if that dialog was the last one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProcessSafeSPUtil.getBoolean(AuthenticationErrorPardonHandler.PARDON_SP_KEY, false));
    }
}
