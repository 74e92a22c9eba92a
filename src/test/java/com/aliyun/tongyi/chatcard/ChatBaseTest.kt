package com.aliyun.tongyi.chatcard

import android.Manifest
import android.app.Activity
import android.view.View
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.voicechat.TYTranslateActivity
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.taobao.pha.core.ui.fragment.AppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat base's entries: the translate entry opens the translate page, whose web app is loaded
 * from the translate manifest with the mode's type.
 */
@RunWith(RobolectricTestRunner::class)
class ChatBaseTest {

    @Test
    fun translateEntryOpensTheTranslatePageOnItsMode() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val param = VoiceAgentParamBean().apply {
            agentId = "S-AI-TRANSLATE"
            type = "translate"
        }
        TYTranslateActivity.launchTranslate(host, param)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TYTranslateActivity::class.java.name, intent.component?.className)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val page = Robolectric.buildActivity(TYTranslateActivity::class.java, intent).setup().get()
        val pha = page.supportFragmentManager.findFragmentByTag(AppFragment::class.java.name) as TYPHAFragment
        assertEquals(Constants.URL_TRANSLATE + "&type=translate", pha.requireArguments().getString("manifestUrl"))
        assertSame(page.findViewById<View>(R.id.pha_app_container), pha.requireView().parent)
    }
}
