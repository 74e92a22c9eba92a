package com.alrivik.feature.useragent;

import com.alrivik.feature.useragent.model.UaCmsModel;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user agent a page gets: the one chosen in the settings, except on a business page that may
 * not take a customised one (no CMS lists: the switch is on, a uc_biz_str page is forbidden).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void chosenAgentUnlessTheUrlIsForbidden() {
        UserAgentManager manager = UserAgentManager.getInstance();
        assertEquals(UserAgentManager.UA_TYPE_MOBILE, manager.getUAType());
        SettingModel.getInstance().setInt(SettingDef.SETTING_SELECT_UA_TYPE, UserAgentManager.UA_TYPE_DESKTOP);
        assertEquals(UserAgentManager.UA_TYPE_DESKTOP, manager.getCurrentUaType());
        assertTrue(manager.getUAString(UserAgentManager.UA_TYPE_DESKTOP).contains("Windows"));
        assertNotEquals(manager.getUAString(UserAgentManager.UA_TYPE_DESKTOP),
                manager.getUAString(UserAgentManager.UA_TYPE_MOBILE));

        UaCmsModel model = UaCmsModel.getInstance();
        assertTrue(model.isForbiddenSwitchOn());
        assertTrue(model.isUrlForbidden("https://act.example.com/page?uc_biz_str=S%3Acustom%7CC%3Afull"));
        assertFalse(model.isUrlForbidden("https://www.example.com/page?q=1"));
        assertFalse(model.isUrlForbidden("https://www.example.com/page?uc_biz_str="));
    }
}
