/*
 * Each link test sets up a browser, idles the main looper, hands the application to
 * HostServices.serve, then sends one message through MsgDispatcher. It idles again before reading
 * the latest dialog or the top window, and destroys the browser in finally. The manifest test
 * needs no browser. It builds FlutterManifestData by hand and checks whether the app state built
 * from its params carries user_info.
 */
package com.alrivik.feature.flutter;

import android.app.Dialog;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.business.appstate.AppState;
import com.alrivik.feature.flutter.cms.FlutterManifestCmsModel;
import com.alrivik.feature.flutter.cms.FlutterManifestData;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.feature.webwindow.UrlLoadParam;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A Flutter page's link (MSG_OPEN_FLUTTER_APP) passes the Flutter business interceptor before its
 * page opens: the cloud drive's file conversion page asks for a sign-in first and opens no page
 * without an account. A Flutter page's link loaded as an address (LOAD_URL: the controller's cloud drive
 * opener, a page's web view handing its navigation on) opens as its page, not in a web window.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterLinkInterceptTest {
    /**
     * The cloud drive's file conversion module, the link that the interceptor answers with a
     * sign-in.
     */
    private static final String CONVERT = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/file_convert";

    @Test
    public void theConversionPageAsksForASignInAndOpensNoPageWithoutAnAccount() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper();
            // Served after setup and before the message is sent, the order both link tests keep.
            HostServices.serve(RuntimeEnvironment.getApplication());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, CONVERT);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Without an account a LoginDialog is showing, and the top window is not a Flutter
            // page.
            assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog && dialog.isShowing());
            assertFalse(FlutterPageSide.topWindow() instanceof FlutterAppWindow);
        } finally {
            browser.pause().stop().destroy();
        }
    }

    @Test
    public void aFlutterPagesLinkLoadedAsAnAddressOpensAsItsPage() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper();
            HostServices.serve(RuntimeEnvironment.getApplication());
            UrlLoadParam param = new UrlLoadParam();
            // The cloud drive deeplink for "chatapp" is sent as a plain address; it must land on
            // the cloud drive's main module, named cloud_disk_/clouddrive/main.
            param.url = FlutterAppController.buildCloudDriveDeeplink("chatapp");
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
            ShadowLooper.idleMainLooper();
            AbsWindow top = FlutterPageSide.topWindow();
            // The failure message prints whichever window was on top instead.
            assertTrue(String.valueOf(top), top instanceof FlutterAppWindow);
            assertEquals("cloud_disk_/clouddrive/main", ((FlutterAppWindow) top).getWindowPageName());
        } finally {
            browser.pause().stop().destroy();
        }
    }

    @Test
    public void aManifestThatTurnsTheUserInfoOffHandsNoneToThePage() throws Exception {
        FlutterManifestData data = new FlutterManifestData();
        data.manifestConfig = new FlutterManifestData.ManifestConfig();
        data.manifestConfig.appStateData = new FlutterManifestData.AppStateData();
        // userInfo is a string. "false" leaves user_info out of the built app state and "true"
        // puts it in, both through the same buildParams then buildAppState path.
        data.manifestConfig.appStateData.userInfo = "false";
        assertFalse(AppState.getInstance().buildAppState(FlutterManifestCmsModel.getInstance().buildParams(data)).has("user_info"));
        data.manifestConfig.appStateData.userInfo = "true";
        assertTrue(AppState.getInstance().buildAppState(FlutterManifestCmsModel.getInstance().buildParams(data)).has("user_info"));
    }
}
