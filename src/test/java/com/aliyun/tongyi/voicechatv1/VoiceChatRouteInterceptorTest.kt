package com.aliyun.tongyi.voicechatv1

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The router's interceptor of the main voice call's route. */
@RunWith(RobolectricTestRunner::class)
class VoiceChatRouteInterceptorTest {

    /**
     * The voice call's route opens the WebRTC voice call once, with the route's sub-scene and
     * source handed on as its parameters (a sub-scene makes the interceptor launch it itself).
     */
    @Test
    fun voiceChatRouteOpensTheCallWithItsParameters() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ARouter.getInstance().build("/app/voice_chat")
            .withString("subBizScene", "phone_tutor")
            .withString("sourceFrom", "test")
            .navigation(host)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(MainVoiceChatV2Activity::class.java.name, opened.component?.className)
        assertEquals("phone_tutor", opened.getStringExtra("subBizScene"))
        assertEquals("test", opened.getStringExtra("sourceFrom"))
        // The interceptor launched it: its launch hands on the call's theme, which the route had not.
        assertTrue(opened.hasExtra("theme"))
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
