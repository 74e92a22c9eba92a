package com.aliyun.tongyi.share

import android.app.Activity
import android.content.Intent
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import com.aliyun.tongyi.WBShareActivity
import com.aliyun.tongyi.init.job.UMengInitJob
import com.aliyun.tongyi.share.ddshare.DDShareActivity
import com.aliyun.tongyi.utils.KFileShare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The share SDKs' answer pages that other apps open, and the file providers that hand shared files out. */
@RunWith(RobolectricTestRunner::class)
class ShareCallbackPagesTest {

    /** Weibo, Alipay (both copies) and DingTalk hand a share's answer to their page, which closes at once. */
    @Test
    fun answerPagesCloseOnTheirAppsAnswer() {
        val pages = listOf(
            WBShareActivity::class.java,
            com.aliyun.tongyi.apshare.ShareEntryActivity::class.java,
            com.aliyun.tongyi.share.apshare.ShareEntryActivity::class.java,
            DDShareActivity::class.java
        )
        for (page in pages) {
            val answer = Intent(Intent.ACTION_VIEW).setClassName("com.aliyun.tongyi", page.name).putExtra("errCode", 0)
            val activity: Activity = Robolectric.buildActivity(page, answer).setup().get()
            assertTrue(page.name, activity.isFinishing)
        }
    }

    /** The name and size of the file that the provider answers for a content URI. */
    private fun providedFile(uri: android.net.Uri): Pair<String, Long> =
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) to it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
        }

    /** The start's share job turns the share provider on; a file shared then goes out as its content URI, which the provider answers for. */
    @Test
    fun sharedFileGoesOutThroughTheShareProvider() {
        val context = RuntimeEnvironment.getApplication()
        UMengInitJob().execute(null)
        val file = File(context.filesDir, "note.txt").apply { writeText("shared text") }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        KFileShare().shareFile(host, "分享", file)

        val chooser = shadowOf(host).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals("content://com.aliyun.tongyi.provider/files/note.txt", uri.toString())
        assertEquals("text/plain", send.type)
        assertEquals("note.txt" to 11L, providedFile(uri))
    }

    /** The top-level provider shares a cached file under its own authority. */
    @Test
    fun topLevelProviderSharesACachedFile() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uri = FileProvider.getUriForFile(context, "com.aliyun.tongyi.sharefileprovider", file)
        assertEquals("content://com.aliyun.tongyi.sharefileprovider/cache/pic.png", uri.toString())
        assertEquals("image/png", context.contentResolver.getType(uri))
        assertEquals("pic.png" to 3L, providedFile(uri))
    }
}
