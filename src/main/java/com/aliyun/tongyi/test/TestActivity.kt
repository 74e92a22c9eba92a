/*
 * A test screen, opened through the router path, that renders markup into a text view, fills an
 * avatar view with fixed data and offers several ways to share content. In onCreate, tapping the
 * action view opens an interest dialog with three categories; confirming it fills the news and
 * refer-link views with mock data. The share helpers each build an ACTION_SEND intent, attach
 * either a FileProvider content URI for a local file or plain text, and launch a chooser. The
 * views are looked up lazily, so each is first read after setContentView has run.
 */
package com.aliyun.tongyi.test

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.beans.InterestBean
import com.aliyun.tongyi.beans.InterestSubItem
import com.aliyun.tongyi.markwon.MarkdownRenderer2
import com.aliyun.tongyi.recommend.NewsView
import com.aliyun.tongyi.widget.actionsheet.InterestAreasDialog
import com.aliyun.tongyi.widget.edittext.LatticeEditText
import com.aliyun.tongyi.widget.msgview.AvatarView
import com.aliyun.tongyi.widget.pluginview.referlink.TYReferLinkView
import java.io.File

/**
 * Registers this activity under "/app/test" so ARouter can open it by path instead of by class.
 */
@Route(path = "/app/test")
class TestActivity : TongYiBaseActivity() {

    companion object {
        const val TAG = "TestActivity"
    }
    /**
     * Sample text with dollar-delimited inline math; each dollar is escaped so Kotlin does not
     * read it as a string template.
     */
    val TEST_LATEX = "当然，以下是一些著名的数学方程式：\n" +
            "\n" +
            "1. 二次方程式：\$ax^2+bx+c=0\$\n" +
            "\n" +
            "2. 指数方程式：\$a^x=b\$\n" +
            "\n" +
            "3. 幂函数方程式：\$y=x^n\$\n" +
            "\n" +
            "4. 对数函数方程式：\$y=log_bx\$\n" +
            "\n" +
            "5. 指数对数函数方程式：\$y=a^x\$\n" +
            "\n" +
            "6. 罗尔定理方程式：\$f'(c)=0\$\n" +
            "\n" +
            "7. 泰勒级数方程式：\$f(x)=\\sum_{n=0}^{\\infty}\\frac{f^{(n)}(a)}{n!}(x-a)^n\$\n" +
            "\n" +
            "8. 勒让德多项式方程式：\$L_n(x)=\\frac{1}{2^n n!}\\frac{d^n}{dx^n}(x^2-1)^n\$\n" +
            "\n" +
            "9. 卡尔丹多项式方程式：\$P_n(x)=\\sum_{k=0}^n(-1)^k\\binom{n}{k}\\frac{x^{n-k}}{(n-k)!}\$\n" +
            "\n" +
            "10. 贝塞尔函数方程式：\$J_n(x)=\\sum_{m=0}^{\\infty}\\frac{(-1)^m}{m!\\Gamma(m+n+1)}\\left(\\frac{x}{2}\\right)^{2m+n}\$\n" +
            "\n" +
            "希望这些信息对你有所帮助！"
    /**
     * Sample prose in several paragraphs split by single newlines, with no markdown syntax.
     */
    val TEST_CONTENT = "亲爱的小雨，\n" +
            "在这个世界上，有千千万万的人，而我只爱你一个。你是我生命中的阳光，是我每天醒来想要见到的第一张面孔。你的笑容像春天的阳光，让我感到温暖和快乐。\n" +
            "我爱你，不仅因为你的美丽，更因为你的善良、聪明和独立。你的每一个细节都让我着迷，你的每一句话都让我心跳加速。我想和你一起分享生活的点滴，一起经历人生的起伏，一起走过每一段路。\n" +
            "小雨，我承诺会用我全部的心去爱你，去照顾你，去保护你。我会珍惜我们在一起的每一刻，让你感受到我的爱意和关怀。无论未来的路有多么艰难，我都愿意和你一起走下去，因为有你在我身边，我就有了无尽的力量。\n" +
            "爱你的，\n" +
            "[你的名字]"
    /**
     * Markdown table whose separator row uses :---: so all three columns are centered, followed by
     * three data rows.
     */
    val TEST_TABLE = "好的，以下是一个简单的Markdown表格：\n" +
            "\n" +
            "| 商品名称 | 价格 | 数量 |\n" +
            "|:---:|:---:|:---:|\n" +
            "| 苹果 | 5元 | 10个 |\n" +
            "| 香蕉 | 3元 | 20个 |\n" +
            "| 橙子 | 4元 | 15个 |\n" +
            "\n" +
            "你可以在Markdown编辑器中直接复制粘贴这个表格，或者使用Markdown表格编辑器在线生成表格。"
    /**
     * Markdown image with a title, wrapped in blank lines so it stands as its own block.
     */
    val TEST_IMG =
        "\n\n![生成图片](https://images.example/textImage/351d39ff933e48a18b001634c9c7f68b_0.png?x-oss-process=image/watermark,image_aW1nL-S4h-ebuOWFqOmDqOWPjeeZveeJiOacrEAyeC5wbmc,t_80,g_se,x_30,y_30/format,webp \"生成图片\")\n\n"

    /**
     * HTML img tag sized by width and height attributes rather than markdown syntax; this is the
     * string rendered in onCreate.
     */
    val IMAGE_PIC =
        "<img src=\"https://storage.example/upload/20231226/f0204e36b720d9ce80467a36daa43696/161fa46e223b450eae60dbd53f6d931b/IMG_20231223_182509.jpg?Expires=1735127520&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\" width=60% height=auto>"

    /**
     * Each lazy delegate calls findViewById on first read and caches the result, so a first read
     * before setContentView would keep a null view.
     */
    private val mdText by lazy {
        findViewById<TextView>(R.id.markdown_text)
    }
    private val mdInput by lazy {
        findViewById<EditText>(R.id.markdown_input)
    }

    private val mdSend by lazy {
        findViewById<TextView>(R.id.markdown_action)
    }
    private val mNewsView by lazy {
        findViewById<NewsView>(R.id.news_test)
    }
    private val mReferLink by lazy {
        findViewById<TYReferLinkView>(R.id.refer_link_test)
    }
    private val mdLayout by lazy {
        findViewById<LinearLayout>(R.id.markdown_layout)
    }

    /**
     * Shares markdown.jpg from the app-specific external Pictures directory as a JPEG.
     */
    private fun shareLocalImage() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/jpeg"
        val imageFile = File(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "/markdown.jpg"
        )
        // getUriForFile throws IllegalArgumentException when the authority matches no declared
        // provider or the file lies outside its configured paths.
        val imageUri: Uri =
            FileProvider.getUriForFile(this, "com.aliyun.tongyi.provider", imageFile)
        shareIntent.putExtra(
            Intent.EXTRA_STREAM,
            imageUri
        )
        // A chooser makes the user pick the target app every time instead of using a saved
        // default.
        startActivity(Intent.createChooser(shareIntent, "TONG YI TITLE"))

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }
    private val smsCodeView by lazy {findViewById<LatticeEditText>(R.id.aliuser_login_sms_code_view)}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is set before setContentView so the layout is drawn under a translucent status
        // bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.activity_test)
        // Unlike the lazy fields, this view is looked up once and only used to receive fixed
        // display data.
        findViewById<AvatarView>(R.id.avatar_test).setData(
            AvatarView.AvatarData(
                "https://cdn.example/imgextra/i1/O1CN015iQho71kkj8PcBejw_!!6000000004722-2-tps-1053-1053.png",
                "职场助理",
                "你好，我是你的职场助理Albert。我能为你提供高情商话术，在职场中需要用到的各种沟通技巧和策略，帮助你更好地表达自己的想法，理解他人的观点，以及处理可能出现的冲突和挑战。挑战极限，达到新的高度！",
                "用这样的方式更合适",
                true,
                "",
                "",
                true
            )
        )

        // Renders the HTML image tag through the shared renderer instance into mdText.
        MarkdownRenderer2.getInstance().render(mdText, IMAGE_PIC)

        mdSend.setOnClickListener {
            // Each of the three categories gets five default-constructed sub-items, so the dialog
            // shows placeholder entries.
            InterestAreasDialog(this, listOf(
                InterestBean().apply {
                    title = "热点"
                    children = listOf(InterestSubItem(), InterestSubItem(),InterestSubItem(),InterestSubItem(),InterestSubItem())
                },
                InterestBean().apply {
                    title = "科技"
                    children = listOf(InterestSubItem(), InterestSubItem(),InterestSubItem(),InterestSubItem(),InterestSubItem())
                },
                InterestBean().apply {
                    title = "娱乐"
                    children = listOf(InterestSubItem(), InterestSubItem(),InterestSubItem(),InterestSubItem(),InterestSubItem())
                }
            ), object : InterestAreasDialog.SureClickListener {
                // The selected tags are ignored; any confirmation just loads mock data into both
                // views.
                override fun onSureClick(tags: List<String>?) {
                    mNewsView.setMockData()
                    mReferLink.setMockData()
                }

                // Closing the dialog triggers no extra action here.
                override fun close() {

                }

            }
            ).showMenu()
        }
    }

    fun shareLocalVideo() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        val videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val videoFile = File(videoDir, "sampleVideo.mp4")
        val videoUri = FileProvider.getUriForFile(
            this,
            "com.aliyun.tongyi.provider",
            videoFile
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        startActivity(Intent.createChooser(shareIntent, "分享视频"))
    }

    fun shareLocalVideo2() {
        val videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val videoFile =
            File(videoDir, "sampleVideo.mp4")
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        // Like shareLocalVideo, this sends a FileProvider content URI for the file.
        shareIntent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this, "com.aliyun.tongyi.provider", videoFile)
        )
        startActivity(Intent.createChooser(shareIntent, "分享视频"))
    }

    /**
     * Shares a fixed link as plain text; a text extra needs no FileProvider URI or read
     * permission.
     */
    fun shareUrl() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://developer.example/article/1393787?")
        startActivity(Intent.createChooser(shareIntent, "TONG YI TITLE"))

    }
}
