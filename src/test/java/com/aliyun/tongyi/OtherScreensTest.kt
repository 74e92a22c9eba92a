package com.aliyun.tongyi

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.agent.markwon.ImageLinkResolver
import com.aliyun.tongyi.browser.TYPHAActivity
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.browser.pha.TYPHAUtil
import com.aliyun.tongyi.chatcard.TYMediaMsgPromptActivity
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.guest.GuestInfo
import com.aliyun.tongyi.login.HalfScreenLoginActivity
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.login.TongyiLoginActivity
import com.aliyun.tongyi.messagelist.reference.SourceDetailActivity
import com.aliyun.tongyi.permission.PermissionDetailActivity
import com.aliyun.tongyi.push.TongYiAccsService
import com.aliyun.tongyi.push.TongYiAgooService
import com.aliyun.tongyi.widget.imageview.HorizontalImageListFragment
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import com.aliyun.umpush.util.PushHelper
import com.taobao.accs.base.TaoBaseService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The app's other pages and services: the frozen-account page, a permission's page, a knowledge source's page, the
 * picture question page, the picture preview a markdown image opens, the web and hybrid pages, the login pages,
 * the push services and the main entry page's privacy statement.
 */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    private fun <T : Activity> opened(from: Activity, page: Class<T>): Intent {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(page.name, started.component!!.className)
        return started
    }

    /** A frozen account's page shows the server's freeze text the entry page hands it, else its own notice. */
    @Test
    fun frozenAccountPageShowsTheServersText() {
        val page = Robolectric.buildActivity(BanActivity::class.java, Intent().putExtra("freezeText", "账号已冻结至明日")).setup().get()
        assertEquals("账号已冻结至明日", page.findViewById<TextView>(R.id.tv_ban_text).text.toString())
        val plain = Robolectric.buildActivity(BanActivity::class.java).setup().get()
        assertEquals(plain.getString(R.string.text_account_frozen), plain.findViewById<TextView>(R.id.tv_ban_text).text.toString())
    }

    /** A permission's page says whether it is granted, follows a grant on its return, and opens the app's system settings. */
    @Test
    fun permissionPageFollowsTheGrant() {
        val intent = Intent().putExtra("permissionType", Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(PermissionDetailActivity::class.java, intent).setup()
        val page = controller.get()
        val title = page.findViewById<TextView>(R.id.tv_permission_title)
        assertEquals("已禁止麦克风权限", title.text.toString())
        assertEquals("麦克风", page.findViewById<TextView>(R.id.toolbar_title).text.toString())

        shadowOf(page.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        controller.pause().resume()
        assertEquals("已允许麦克风权限", title.text.toString())
        page.findViewById<View>(R.id.btn_permission_manage).performClick()
        val settings = shadowOf(page).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + page.packageName, settings.dataString)
        // Without a permission to show, the page closes.
        assertTrue(Robolectric.buildActivity(PermissionDetailActivity::class.java).setup().get().isFinishing)
    }

    /** A knowledge document among an answer's sources opens its page: title, library, author (unknown) and text. */
    @Test
    fun knowledgeSourcePageShowsTheDocument() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SourceDetailActivity.launch(host, ReferenceLink(title = "年度报告", body = "收入增长百分之十", productType = "ogc", classification = "L2"))
        val page = Robolectric.buildActivity(SourceDetailActivity::class.java, opened(host, SourceDetailActivity::class.java)).setup().get()
        assertEquals("年度报告", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("专业知识库", page.findViewById<TextView>(R.id.tv_source).text.toString())
        assertEquals("作者：未知作者", page.findViewById<TextView>(R.id.tv_author).text.toString())
        assertEquals("收入增长百分之十", page.findViewById<TextView>(R.id.tv_summary).text.toString())
        page.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(page.isFinishing)
    }

    /** A picture sent to be asked about opens the question page titled for a picture, with no play button; without its media it closes. */
    @Test
    fun pictureQuestionPageIsTitledForThePicture() {
        val intent = Intent().putExtra("media_uri", "file:///sdcard/a.png").putExtra("media_mime_type", "image/png")
        val controller = Robolectric.buildActivity(TYMediaMsgPromptActivity::class.java, intent).setup()
        val page = controller.get()
        assertEquals(page.getString(R.string.ask_image), page.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.play_iv).visibility)
        page.findViewById<View>(R.id.back_iv).performClick()
        assertTrue(page.isFinishing)
        controller.pause().stop().destroy()
        assertTrue(Robolectric.buildActivity(TYMediaMsgPromptActivity::class.java, Intent().putExtra("media_uri", "file:///a.png")).setup().get().isFinishing)
    }

    /** Tapping a markdown image link opens the picture preview over the top page, with the image's list fragment; back closes. */
    @Test
    fun markdownImageLinkOpensThePicturePreview() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var other: String? = null
        ImageLinkResolver { _, link -> other = link }.resolve(View(host), "https://img.example/a.PNG?w=10")
        val started = opened(host, PicPreviewActivity::class.java)
        assertArrayEquals(arrayOf("https://img.example/a.PNG?w=10"), started.getStringArrayExtra("image_list_urls"))
        val page = Robolectric.buildActivity(PicPreviewActivity::class.java, started).setup().get()
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.browser_fragment_layout) is HorizontalImageListFragment)
        page.findViewById<View>(R.id.rl_left_button).performClick()
        assertTrue(page.isFinishing)
        assertEquals(null, other)
    }

    /** The web page opens its address with its title. */
    @Test
    fun webPageLoadsItsAddressUnderItsTitle() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TYWebViewActivity.launch(host, "https://example.test/help", "帮助")
        val page = Robolectric.buildActivity(TYWebViewActivity::class.java, opened(host, TYWebViewActivity::class.java)).setup().get()
        assertEquals("帮助", page.title.toString())
        val web = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://example.test/help", shadowOf(web).lastLoadedUrl)
    }

    /** A hybrid page link opens the hybrid page under its title, its fragment loading the link's manifest; back closes. */
    @Test
    fun hybridPageLinkOpensItsManifest() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TYPHAUtil.startPHA(Uri.parse("https://pha.example/app/notes?pha=true&from=chat"), "笔记", host)
        val started = opened(host, TYPHAActivity::class.java)
        assertEquals("chat", started.getStringExtra("from"))
        val page = Robolectric.buildActivity(TYPHAActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("笔记", page.findViewById<TextView>(R.id.common_header_title).text.toString())
        assertTrue(page.getPhaFragment()!!.requireArguments().getString("manifestUrl")!!.startsWith("https://pha.example/app/notes"))
        page.findViewById<View>(R.id.rl_left_button).performClick()
        assertTrue(page.isFinishing)
    }

    /** The login page says sign-in is not available and marks itself shown while open; the half-screen one holds its login panel and lets back close it only as the guest access allows. */
    @Test
    fun loginPagesShowTheirPanels() {
        val controller = Robolectric.buildActivity(TongyiLoginActivity::class.java).setup()
        assertTrue(SystemUtils.isStartLoginPage)
        val text = controller.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(controller.get().getString(R.string.login_not_available), text.text.toString())
        controller.pause().stop().destroy()
        assertFalse(SystemUtils.isStartLoginPage)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HalfScreenLoginActivity.start(host)
        val half = Robolectric.buildActivity(HalfScreenLoginActivity::class.java, opened(host, HalfScreenLoginActivity::class.java)).setup().get()
        assertNotNull(half.supportFragmentManager.findFragmentById(R.id.fragment_container))
        // Back lets a guest go only when the server's guest access allows closing the login.
        val before = LoginManager.getGuestInfo()
        try {
            LoginManager.setGuestInfo(GuestInfo().apply { guestEnable = true; loginCanClosed = false })
            half.onBackPressed()
            assertFalse(half.isFinishing)
            LoginManager.setGuestInfo(GuestInfo().apply { guestEnable = true; loginCanClosed = true })
            half.onBackPressed()
            assertTrue(half.isFinishing)
        } finally {
            LoginManager.setGuestInfo(before)
        }
    }

    /** A push message started on the Agoo receive service is logged and the service stops itself; the ACCS service logs a channel's data. */
    @Test
    fun pushServicesTakeTheirChannelsMessages() {
        val agoo = Robolectric.buildService(TongYiAgooService::class.java, Intent().putExtra("body", "hello")).create().startCommand(0, 3).get()
        assertTrue(shadowOf(agoo).isStoppedBySelf)
        assertTrue(ShadowLog.getLogsForTag("TongYiAgooService").any { it.msg.startsWith("onMessage") })

        val accs = Robolectric.buildService(TongYiAccsService::class.java).create().get()
        accs.onData("tongyi", "u-1", "d-1", "你好".toByteArray(), TaoBaseService.ExtraInfo())
        assertTrue(ShadowLog.getLogsForTag("TongYiAccsService").any { it.msg == "onData serviceId=tongyi dataId=d-1 bytes=你好" })
    }

    /** A push whose body has a text but no title gets a notification that shows the text. */
    @Test
    fun pushNotificationShowsTheTextOfABodyWithoutTitle() {
        val raw = """{"body":{"text":"你的智能体已发布"}}"""
        val notification = PushHelper.instance.TYNotification(RuntimeEnvironment.getApplication(), raw)!!
        assertEquals("你的智能体已发布", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    /** The entry page, before the privacy statement is agreed, shows the statement; declining closes the page. */
    @Test
    fun entryPageAsksForThePrivacyStatementFirst() {
        val field = MainActivity::class.java.getDeclaredField("isFirstStart").apply { isAccessible = true }
        val firstStart = field.getBoolean(null)
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val dialog = ShadowDialog.getLatestDialog() as UserPrivateStatementDialog
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.btn_left).performClick()
            assertTrue(controller.get().isFinishing)
            controller.pause().stop().destroy()
        } finally {
            field.setBoolean(null, firstStart)
        }
    }
}
