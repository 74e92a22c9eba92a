/*
 * Builds the share section of the main menu: a hairline divider, a share-to heading and, only when
 * the current window shows a network URL, a platform strip from ShareViewHelper. The share data is
 * built once, during construction, from the window manager's current window. Picking a platform
 * hides the main menu and passes that same data to ShareHelper.share together with a new
 * SharePresenter.
 */
package com.alrivik.feature.mainmenu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.feature.share.BaseShareViewHelper
import com.alrivik.feature.share.ShareHelper
import com.alrivik.feature.share.SharePresenter
import com.alrivik.feature.share.ShareViewHelper
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.ActivityLifeCycleManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.share.inter.SharePlatform
import com.ucweb.share.inter.ShareSourceType
import com.ucweb.share.model.ShareData

@SuppressLint("ViewConstructor")
class MenuShareView constructor(context: Context, private val windowManagerInternal: AbsWindowManager) : LinearLayout(context), BaseShareViewHelper.OnSharePlatform {

    /**
     * Stays null when there is no current window or its URL is empty or not a network URL.
     * initView then leaves out the platform strip.
     */
    private var mShareData: ShareData? = null
    val windowManager: AbsWindowManager
        get() = windowManagerInternal

    /**
     * mShareData must stay declared above this block: property initializers and init blocks run in
     * source order, so a declaration placed below would reset it to null after initView filled it.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(ResHelper.getColor("default_panel_white"))
        initView()
    }

    /**
     * Sets mShareData only for a network URL and leaves it untouched in every other case.
     */
    private fun createShareData() {
        val absWindow: AbsWindow? = windowManager.getCurrentWindow()
        if (absWindow != null) {
            var url = absWindow.getUrl()
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                val imageUrl: String? = ShareHelper.getDefaultShareImageUrl()
                var content: String? = ShareHelper.buildShareContent(absWindow.getTitle(), absWindow.getUrl())
                var desc: String? = ShareHelper.buildShareDescription(absWindow.getTitle(), absWindow.getUrl())
                if (absWindow is WebWindow) {
                    // On the home page the page's own URL and texts give way to the app's URL and
                    // promotional strings. The image still comes from the default share image URL.
                    if ((absWindow as WebWindow).isInHomePage) {
                        url = ResHelper.getString(R.string.quark_url)
                        content = ResHelper.getString(R.string.share_our_title)
                        desc = ResHelper.getString(R.string.share_our_content)
                    }
                }
                // The image and thumbnail both use the one default image URL, and the from tag
                // marks the share as coming from the menu.
                mShareData = ShareData.Builder()
                    .url(url)
                    .content(content)
                    .title(desc)
                    .imagePath(imageUrl)
                    .thumbnailPath(imageUrl)
                    .sourceType(ShareSourceType.LINK)
                    .from("menu")
                    .build()
            }
        }
    }

    private fun initView() {
        // The 30 dp margin insets the divider on both sides and indents the heading on the left.
        // The divider itself is 0.5 dp tall.
        val contentMargin: Int = ResHelper.dpToPxI(30.0f)
        val lineHeight: Int = ResHelper.dpToPxI(0.5f)
        val lineParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight)
        val lineView = View(getContext())
        lineView.setBackgroundColor(ResHelper.getColor("default_bubble"))
        lineParams.leftMargin = contentMargin
        lineParams.rightMargin = contentMargin
        addView(lineView, lineParams)
        val title = TextView(getContext())
        title.text = ResHelper.getString(R.string.text_share_to)
        title.setTextColor(ResHelper.getColor("default_maintext_gray"))
        title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.dpToPxF(12.0f)
        )
        title.typeface = Typeface.DEFAULT_BOLD
        val textParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParams.leftMargin = contentMargin
        textParams.topMargin = ResHelper.dpToPxI(10.0f)
        addView(title, textParams)
        // The share data has to exist before the helper is built, because ShareViewHelper receives
        // it in its constructor.
        createShareData()
        if (mShareData != null) {
            val helper = ShareViewHelper(
                getContext(),
                mShareData, true, windowManager
            )
            // Routes platform taps from the strip to onSharePlatform below.
            helper.setOnSharePlatformListener(this)
            val shareParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            shareParams.topMargin = ResHelper.dpToPxI(10.0f)
            addView(
                helper.getShareView(),
                shareParams
            )
        }
    }

    /**
     * Hides the menu first, then shares mShareData to the chosen platform from the current top
     * activity, tagged menu_bottom. The platform is passed on as received, even when null.
     */
    override fun onSharePlatform(platform: SharePlatform?) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU)
        SharePresenter(windowManager).also {
            ShareHelper.share(
                ActivityLifeCycleManager.getInstance().getTopActivity(), it, platform, mShareData,
                "menu_bottom"
            )
        }
    }

    /**
     * Dismissal of the share dialog needs no handling here.
     */
    override fun onDismissDialog() {}
}
