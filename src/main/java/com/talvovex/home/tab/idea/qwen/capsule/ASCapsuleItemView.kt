/*
 * Builds one capsule chip: a full-size rounded background behind a horizontal row of a 14dp icon,
 * a title and an optional flag tag. bindData stores the capsule, fills each child, installs a
 * click handler that sends the deeplink as a LOAD_URL message and reports a click stat, and
 * reports exposure. init registers the view for theme-change events, and onEvent sends them to
 * onThemeChange. onThemeChange reruns icon and flag binding from the stored capsule and tells the
 * background and title to refresh. init also calls onThemeChange before any data is bound, so at
 * that point only the background and title refresh.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvovex.home.ASHomeOpenParams
import com.talvovex.home.ASHomeStat
import com.bumptech.glide.Glide
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.ext.setTextWeight
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.msg.NotificationDef
import com.ucweb.common.util.os.ViewUtil

class ASCapsuleItemView(
    context: Context,
    openParams: ASHomeOpenParams? = null
) : FrameLayout(context), SimpleEventListener {
    /**
     * Supplies statSource for the click and exposure stats; while it is null an empty string is
     * sent.
     */
    var openParams: ASHomeOpenParams? = null
    /**
     * Kept so that a theme change can rebind the icon and flag; it is null until the first
     * bindData.
     */
    private var currentCapsuleData: ASCapsuleData? = null
    private val backgroundView: ASCapsuleItemBackgroundView
    private val contentContainer: LinearLayout
    private val icon: ImageView
    private val titleView: ASCapsuleItemTitleView
    private val flagView: TextView

    /**
     * index is zero-based but the stats report index + 1, so the first capsule reports position 1.
     * Each call replaces the previous click listener.
     */
    fun bindData(index: Int, capsuleData: ASCapsuleData) {
        currentCapsuleData = capsuleData
        backgroundView.bindData(capsuleData.background)
        loadIcon(capsuleData)
        titleView.bindData(capsuleData)
        bindFlag(capsuleData)
        setOnClickListener {
            val deeplink = capsuleData.deeplink
            // Without a deeplink nothing is loaded, but the click is still counted.
            if (deeplink != null) {
                val param = UrlLoadParam()
                param.url = deeplink
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
            }
            ASHomeStat.statCapsuleClick(openParams?.statSource() ?: "", index + 1, capsuleData.title)
        }
        // Report exposure only once per capsule key when hosted in a capsule bar
        if (ViewUtil.queryParentView(this, ASCapsuleBar::class.java)?.markExposureIfNeeded(capsuleData.key) != false) {
            ASHomeStat.statCapsuleExposure(openParams?.statSource() ?: "", index + 1, capsuleData.title)
        }
    }

    /**
     * The flag shows only when its title is non-empty. Colors come from the night or day fields by
     * the current mode, and an empty or unparsable value falls back to the Qwen_Purple or
     * Qwen_Purple_Light resource color.
     */
    private fun bindFlag(capsuleData: ASCapsuleData) {
        if (capsuleData.flag?.title.isNullOrEmpty()) {
            flagView.isVisible = false
        } else {
            flagView.isVisible = true
            flagView.text = capsuleData.flag?.title
            val isNight = ResHelper.isNightMode()
            val textColorStr = if (isNight) capsuleData.flag?.nightTextColor else capsuleData.flag?.dayTextColor
            val bgColorStr = if (isNight) capsuleData.flag?.nightBgColor else capsuleData.flag?.dayBgColor
            val textColor = parseColor(textColorStr) ?: ResHelper.getColor("Qwen_Purple")
            val bgColor = parseColor(bgColorStr) ?: ResHelper.getColor("Qwen_Purple_Light")
            flagView.setTextColor(textColor)
            flagView.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxFloat(4f), bgColor)
        }
    }

    /**
     * A non-empty iconRes wins over the URLs and is loaded as a local drawable tinted
     * Default_Black100. Otherwise the night URL is used only in night mode when it is non-empty,
     * and the day icon is used in every other case.
     */
    private fun loadIcon(capsuleData: ASCapsuleData) {
        val iconRes = capsuleData.iconRes
        if (iconRes == null || iconRes.isEmpty()) {
            val isNight = ResHelper.isNightMode()
            val iconNight = capsuleData.iconNight
            val iconUrl = if (isNight && iconNight != null && iconNight.isNotEmpty()) {
                capsuleData.iconNight
            } else {
                capsuleData.icon
            }
            Glide.with(context.applicationContext).load(iconUrl).into(icon)
            // Clears any tint left from an earlier resource bind, because the view may be rebound
            // with a URL icon.
            icon.clearColorFilter()
        } else {
            val resId = ResHelper.getDrawable(capsuleData.iconRes)
            Glide.with(context.applicationContext).load(resId).into(icon)
            icon.setColorFilter(ResHelper.getColor("Default_Black100"))
        }
    }

    /**
     * Returns null for null or empty input or when Color.parseColor throws on an unknown format,
     * so that callers can use their fallback color.
     */
    private fun parseColor(colorStr: String?): Int? {
        if (colorStr.isNullOrEmpty()) {
            return null
        }
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only the theme-change key is handled; any other key is ignored.
     */
    override fun onEvent(key: String, data: Any?) {
        if (NotificationDef.N_THEME_CHANGE.toString() == key) {
            onThemeChange()
        }
    }

    fun onThemeChange() {
        currentCapsuleData?.let {
            loadIcon(it)
        }
        backgroundView.onThemeChange()
        titleView.onThemeChange()
        currentCapsuleData?.let {
            bindFlag(it)
        }
    }

    init {
        this.openParams = openParams
        val backgroundView = ASCapsuleItemBackgroundView(context)
        backgroundView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Corners are 10dp; clipChildren, set below, keeps the children inside the frame's bounds.
        backgroundView.setRadius(ResHelper.dpToPxFloat(10f))
        this.addView(backgroundView)
        this.backgroundView = backgroundView
        val contentContainer = LinearLayout(context)
        contentContainer.orientation = LinearLayout.HORIZONTAL
        contentContainer.gravity = Gravity.CENTER_VERTICAL
        contentContainer.setPadding(ResHelper.dpToPx(12f), 0, ResHelper.dpToPx(12f), 0)
        // The background matches the frame, while the content row wraps its content plus 12dp of
        // padding on each side.
        contentContainer.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        this.addView(contentContainer)
        this.contentContainer = contentContainer
        val icon = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(ResHelper.dpToPx(14f), ResHelper.dpToPx(14f))
        icon.layoutParams = iconParams
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        contentContainer.addView(icon)
        this.icon = icon
        val titleView = ASCapsuleItemTitleView(context)
        val titleParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        titleParams.marginStart = ResHelper.dpToPx(5f)
        titleView.layoutParams = titleParams
        contentContainer.addView(titleView)
        this.titleView = titleView
        val flagView = TextView(context)
        // Dropping font padding lets the 11sp text center vertically within the fixed 16dp height.
        flagView.includeFontPadding = false
        val flagParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(16f))
        flagParams.marginStart = ResHelper.dpToPx(4f)
        flagView.layoutParams = flagParams
        flagView.gravity = Gravity.CENTER
        flagView.setPadding(ResHelper.dpToPx(4f), 0, ResHelper.dpToPx(4f), 0)
        flagView.textSize = 11F
        flagView.setTextWeight(500)
        flagView.isVisible = false
        contentContainer.addView(flagView)
        this.flagView = flagView
        clipChildren = true
        // Registration comes before the first onThemeChange so that later theme events reach this
        // view.
        SimpleEventCenter.register(NotificationDef.N_THEME_CHANGE.toString(), this)
        onThemeChange()
    }
}
