/*
 * Builds one card of a single-column operation list: a full-width icon on top, then a bold
 * single-line title and a single-line subtitle, stacked vertically. bind fills the card from a CMS
 * item and starts a Glide load that rounds only the icon's top corners. It then reapplies the
 * theme colors, which the constructor also applies once. exposeIfVisibility reports the shown
 * title as an exposure when any part of the card is on screen.
 */
package com.alrivik.feature.navigation.more.list.operation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.NaviMoreStat
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.list.INaviCard
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.network.URLUtil

/**
 * Description:运营位单列布局每张卡片
 */
@SuppressLint("ViewConstructor")
class NaviOperationSingleItem(context: Context) : LinearLayout(context), INaviCard {

    /**
     * These views are assigned only in init, so the later !! uses on the icon never see null.
     */
    private var iconIv: ImageView? = null
    private var contentTv: TextView? = null
    private var subContentTv: TextView? = null
    private var mPresenter: NaviMorePresenter? = null

    init {
        orientation = VERTICAL

        //icon
        iconIv = ImageView(context).apply {
            // The icon fills the card's width at a fixed height, so with FIT_XY the image is
            // stretched to that box rather than cropped.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, sIconHeight)
            background = null
            scaleType = ImageView.ScaleType.FIT_XY
        }.also { addView(it) }

        //标题
        contentTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // sSpace sets the gap under the icon and, through the padding below, the side
                // insets of both texts.
                topMargin = sSpace
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(sSpace, 0, sSpace, 0)
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sContentTextSize)
            background = null
            // The Typeface.create overload that takes a weight exists only from API 28, so older
            // devices fall back to plain bold; weight 500 is medium.
            typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface.create(Typeface.DEFAULT, 500, false)
            } else {
                Typeface.DEFAULT_BOLD
            }
        }.also { addView(it) }

        //二级标题
        subContentTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = sSpaceBetweenText
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(sSpace, 0, sSpace, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sContentTextSize)
            background = null
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
        }.also { addView(it) }
        // Applies the initial background and text colors, since the card may be shown before any
        // bind.
        onThemeChanged()
    }

    @SuppressLint("CheckResult")
    fun bind(item: NaviCateCmsData.NaviItem?) {
        // A null item leaves the icon and texts as the last bind set them; only the theme is
        // reapplied.
        if (item != null) {
            // Only a valid icon URL starts a load; otherwise any earlier load is cleared and the
            // icon is emptied.
            if (URLUtil.isValidUrl(item.icon)) {
                val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                // The request is tied to this context and to iconIv, so a new load into the same
                // view replaces the earlier one.
                Glide.with(context)
                    .load(item.icon)
                    .transform(TopRoundedCornersTransformation(ResHelper.dpToPxF(12f)))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            val iconName = item.title
                            // Logs the item title rather than the URL; a null title is logged as
                            // an empty string.
                            NaviMoreULog.INSTANCE.logWithFlag(TAG, "glide load failed, iconName: ${iconName ?: ""}")
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .apply(requestOptions)
                    .into(iconIv!!)
            } else {
                // Clearing cancels any request still pending for this view, so an icon from an
                // earlier bind cannot arrive after the image was emptied.
                Glide.with(context).clear(iconIv!!)
                iconIv?.setImageDrawable(null)
            }
            contentTv?.text = item.title
            subContentTv?.text = item.subTitle
        }
        // Runs on every bind, including one with a null item.
        onThemeChanged()
    }

    fun exposeIfVisibility() {
        // The rect itself is not used; only whether some part of the card is visible in global
        // coordinates matters. Each call that finds the card visible sends one report.
        if (getGlobalVisibleRect(Rect())) {
            // The title is read back from the view, so it reflects the last bound item, or is
            // empty when none was bound.
            NaviMoreStat.statRecommendExpose(contentTv?.text?.toString() ?: "")
        }
    }

    override fun onThemeChanged() {
        // The card uses the same 12dp radius as the icon transform, so the icon's rounded top
        // corners line up with the card's.
        background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("OnPage_Bg_White1"))
        contentTv?.setTextColor(ResHelper.getColor("Default_Black100"))
        subContentTv?.setTextColor(ResHelper.getColor("Default_Grey50"))
    }

    override fun setPresenter(presenter: MvpPresenter?) {
        // A presenter of another type throws ClassCastException here; a null presenter is stored
        // as null.
        mPresenter = presenter as NaviMorePresenter?
    }

    companion object {
        private const val TAG = "NaviOperationSingleItem"

        /**
         * These sizes are computed once, when the class loads, from the density at that time.
         */
        private val sIconHeight: Int = ResHelper.dpToPxInt(66f)
        private val sContentTextSize: Float = ResHelper.dpToPxF(12f)
        private val sSpace = ResHelper.dpToPxInt(8f)
        private val sSpaceBetweenText = ResHelper.dpToPxInt(2f)
    }
}
