package com.aliyun.tongyi.efficiency

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.efficiency.activity.RecentRecordsListFragment
import com.aliyun.tongyi.efficiency.activity.RecordingListActivity
import com.aliyun.tongyi.efficiency.activity.RecordingSummarizeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recordings' entry page that the route /app/startRecording opens, and a record's summary page. */
@RunWith(RobolectricTestRunner::class)
class RecordingListPageTest {

    /** The route opens the list page, which shows the recent records sheet and closes with it. */
    @Test
    fun startRecordingRouteShowsTheRecordsSheet() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ARouter.getInstance().build("/app/startRecording").navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RecordingListActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(RecordingListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = page.supportFragmentManager.findFragmentByTag("recentRecordsListFragment")
            as RecentRecordsListFragment
        assertTrue(sheet.dialog!!.isShowing)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    /** A record's summary (opened when a recording ends, or from the records sheet) loads that record's result page. */
    @Test
    fun summaryPageLoadsTheRecordsResultPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RecordingSummarizeActivity.launch(host, "trans-1", 5, "rec-1")
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(RecordingSummarizeActivity::class.java, intent).setup().get()
        val url = page.intent.getStringExtra("targetUrl")!!
        assertTrue(url, url.contains("/voice-result?id=trans-1&") && url.endsWith("&templateId=5&recordId=rec-1"))
    }
}
