package com.alrivik.feature.flutter;

import android.app.Dialog;
import android.webkit.ValueCallback;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A Flutter page's link (MSG_OPEN_FLUTTER_APP) passes the Flutter business interceptor before its
 * page opens: the cloud drive's file conversion page asks for a sign-in first and opens no page
 * without an account.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterLinkInterceptTest {
    private static final String CONVERT = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/file_convert";

    private static AbsWindow topWindow() {
        AbsWindow[] top = new AbsWindow[1];
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) w -> top[0] = w);
        ShadowLooper.idleMainLooper();
        return top[0];
    }

    @Test
    public void theConversionPageAsksForASignInAndOpensNoPageWithoutAnAccount() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper();
            HostServices.serve(RuntimeEnvironment.getApplication());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, CONVERT);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog && dialog.isShowing());
            assertFalse(topWindow() instanceof FlutterAppWindow);
        } finally {
            browser.pause().stop().destroy();
        }
    }
}
