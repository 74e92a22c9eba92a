package com.alrivik.feature.pikachu;

import com.alrivik.BrowserActivity;
import com.uc.utest.pikachukit.PikachuKit;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;

/**
 * MSG_INIT_PIKACHU reaches the debug tool kit's controller (its ControllerTable row), which installs
 * the kit only once the permission check passes: an official build outside the company's network
 * (the network engine finds none here) gets no debug panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PiKaChuControllerTest {

    @Test
    public void officialBuildOutsideTheIntranetGetsNoDebugPanel() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_PIKACHU);
        ShadowLooper.idleMainLooper();
        assertFalse(PikachuKit.isInstalled());
        assertFalse(PikachuKit.getToolPanelKitView() != null && PikachuKit.getToolPanelKitView().isShow());
        activity.pause().stop().destroy();
    }
}
