package com.aliyun.tongyi.wxapi

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** WeChat's payment answer page. */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    /** Opened by WeChat while no payment waits for its answer, the page closes at once. */
    @Test
    fun answerPageClosesAtOnce() {
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent()).setup().get()
        assertTrue(page.isFinishing)
    }
}
