/*
 * Switches the global ADB setting on through the test application's content resolver and checks
 * that the anti-cheat util then reports ADB as enabled.
 */
package com.aliyun.biz.anti.cheat.util

import android.provider.Settings
import com.aliyun.tongyi.kit.utils.SystemUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device facts gathered for the anti-cheat report. */
@RunWith(RobolectricTestRunner::class)
class DeviceAcsUtilTest {

    @Test
    fun adbCountsAsEnabledWhenTheDeviceSettingIsOn() {
        val app = RuntimeEnvironment.getApplication()
        // SystemUtils.sApplication is set to the same application whose resolver receives the
        // setting below.
        SystemUtils.sApplication = app
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        assertTrue(DeviceAcsUtil.isAdbEnabled())
    }
}
