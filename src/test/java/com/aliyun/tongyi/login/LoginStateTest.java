/*
 * Checks who may call the app's APIs and what is stored in preferences. A guest may call them only
 * while the server allows guest use and the ticket has not expired, and a signed-in state also
 * allows calls. Guest info is kept in preferences as JSON, and an empty setting reads as absent.
 * Each test starts and ends signed out with no guest info.
 */
package com.aliyun.tongyi.login;

import com.alibaba.fastjson.JSON;
import com.aliyun.midware.iproviders.IAccountHandler;
import com.aliyun.tongyi.guest.GuestInfo;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.utils.AppEnvModeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Who may call the app's APIs (a signed-in user, a guest with a valid ticket) and what is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /**
     * Runs before and after every test, so no guest or login state leaks from one test into
     * another.
     */
    @Before
    @After
    public void signOut() {
        LoginManager.setGuestInfo(null);
        AppEnvModeUtils.setLoginState(null);
    }

    /**
     * The expiry is counted from the current time, so a negative value gives a ticket that has
     * already expired.
     */
    private static GuestInfo guest(boolean enabled, String ticket, long expiresInMillis) {
        GuestInfo info = new GuestInfo();
        info.setGuestEnable(enabled);
        info.setTongyiGuestTicket(ticket);
        info.setExpirationTime(System.currentTimeMillis() + expiresInMillis);
        return info;
    }

    @Test
    public void aGuestMayCallTheApisOnlyWhileAllowedAndTheTicketHolds() {
        // With no guest info and no login, API calls are refused.
        assertFalse(AppEnvModeUtils.canApiCall());

        LoginManager.setGuestInfo(guest(true, "guest-ticket", 60_000));
        assertTrue(LoginManager.isGuestMode());
        assertTrue(AppEnvModeUtils.canApiCall());

        // A ticket that expired one second ago ends guest mode.
        LoginManager.setGuestInfo(guest(true, "guest-ticket", -1_000));
        assertFalse("an expired ticket", LoginManager.isGuestMode());
        assertFalse(AppEnvModeUtils.canApiCall());

        LoginManager.setGuestInfo(guest(false, "guest-ticket", 60_000));
        assertFalse("guest use not allowed by the server", LoginManager.isGuestMode());
    }

    @Test
    public void signingInIsKeptInThePreferencesAndOpensTheApis() {
        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED);
        assertTrue(AppEnvModeUtils.isLoginned());
        assertTrue(AppEnvModeUtils.canApiCall());
        // The stored login state is what getAliyunSidFromLocal reads back.
        assertEquals(AppEnvModeUtils.LOGINNED, AppEnvModeUtils.getAliyunSidFromLocal());

        AppEnvModeUtils.setLoginState(null);
        assertFalse(AppEnvModeUtils.isLoginned());
        assertFalse(AppEnvModeUtils.canApiCall());
    }

    @Test
    public void settingsAreKeptAndAnEmptyValueReadsAsAbsent() {
        LoginManager.setGuestInfo(guest(true, "kept-ticket", 60_000));
        // The guest info is stored as JSON under "login_guest_info" and can be parsed back into a
        // GuestInfo.
        GuestInfo stored = JSON.parseObject(SharedPreferencesUtils.getString2("login_guest_info"), GuestInfo.class);
        assertEquals("kept-ticket", stored.getTongyiGuestTicket());
        assertTrue(stored.getGuestEnable());

        SharedPreferencesUtils.putString("setting_key", "");
        // An empty stored string makes getString return the fallback.
        assertEquals("fallback", SharedPreferencesUtils.getString("setting_key", "fallback"));
        SharedPreferencesUtils.putString("setting_key", "on");
        assertEquals("on", SharedPreferencesUtils.getString("setting_key", "fallback"));
        // getString2 returns an empty string for a key that was never set.
        assertEquals("", SharedPreferencesUtils.getString2("never_set"));
    }

    @Test
    public void theSharedModulesAskAGuestToSignInButNotASignedInUser() {
        IAccountHandler account = IAccountHandler.getInstance();
        LoginManager.setGuestInfo(guest(true, "guest-ticket", 60_000));
        assertTrue(account.isGuestMode());
        // A guest is still asked to sign in, even though guest API calls are allowed.
        assertTrue(account.isNeedLogin());

        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED);
        // Signing in removes the need to log in, even though the guest info set above is still
        // present.
        assertFalse(account.isNeedLogin());
    }
}
