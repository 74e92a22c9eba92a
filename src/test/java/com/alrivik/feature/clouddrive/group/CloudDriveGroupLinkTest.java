package com.alrivik.feature.clouddrive.group;

import android.net.Uri;

import com.alrivik.BrowserActivity;
import com.aliyun.tongyi.host.HostServices;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A cloud drive group's share link, opened as an address (LOAD_URL, as the address bar sends it),
 * goes to the group's chat page, not to a web page: the web windows' loader hands it to the group
 * link interceptor, which opens the page with the group's id and the link's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveGroupLinkTest {

    @Test
    public void aGroupsShareLinkOpensTheGroupsChatPage() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ProcessSafeSPUtil.putString("account_uid", "42");
        try {
            ShadowLooper.idleMainLooper();
            HostServices.serve(RuntimeEnvironment.getApplication());
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://pan.example/g/g-7a1?from=share");
            ShadowLooper.idleMainLooper();

            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof FlutterAppWindow);
            FlutterAppWindow page = (FlutterAppWindow) top;
            assertEquals("cloud_disk_/clouddrive/group/chat", page.getWindowPageName());
            JSONObject params = new JSONObject(Uri.parse(page.getDeepLink()).getQueryParameter("qk_params"));
            assertEquals("g-7a1", params.getString("conversationId"));
            assertEquals("directtonative", params.getString("entry"));
            assertEquals("share", params.getString("from"));
        } finally {
            // back to the home page, so no later test finds the group page on top of the drive's windows
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
            ShadowLooper.idleMainLooper();
            ProcessSafeSPUtil.putString("account_uid", "");
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
