/*
 * Shows one of two icons in the same centered 42dp slot of the title bar's right button: a
 * built-in tool icon with a dot, or a remotely loaded operation icon. setConfig picks the night or
 * day URL for the current mode. A blank URL clears any Glide load and falls back to the tool icon.
 * Otherwise Glide loads the URL, and its listener switches to the operation icon on success or
 * back to the tool icon on failure. displayType tracks which icon is visible, and clicks report it
 * together with the stored config.
 */
package com.aliyun.tongyi.chat_native.titlebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.aliyun.tongyi.chat_native.titlebar.bean.RightButtonOperationConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bririlin.browser.R
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper

class QWTitleRightButtonContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IThemeChangeable {

    /**
     * 当前展示类型
     */
    var displayType: DisplayType? = null
        /**
         * Stays null until the first setConfig reaches showDefaultIcon or showOperationIcon, and
         * clicks are ignored while it is null.
         */
        private set

    /**
     * 点击回调
     */
    var onClickCallback: ((RightButtonOperationConfig?, DisplayType) -> Unit)? = null

    var onDisplayTypeChanged: ((DisplayType) -> Unit)? = null

    /**
     * Stored even when null, but theme and color changes only re-run setConfig when it is
     * non-null.
     */
    private var currentConfig: RightButtonOperationConfig? = null

    // 默认图标视图
    private val defaultIconView: QWTitleRightDotImageView

    // 操作图标视图
    private val operationIconView: ImageView

    init {
        defaultIconView = QWTitleRightDotImageView(context).apply {
            setImageDrawable(ResHelper.getDrawable(R.drawable.ic_qw_tool))
        }
        operationIconView = AppCompatImageView(context)

        // Both children get the same size and centering, so whichever one is visible fully takes
        // the other's place.
        val iconSize = ResHelper.dpToPx(42)

        // 添加默认图标视图到FrameLayout
        addView(defaultIconView, LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        })

        // 添加操作图标视图到FrameLayout
        addView(operationIconView, LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        })

        // 默认显示默认图标
        operationIconView.visibility = GONE

        // Lets children draw beyond this container's bounds instead of being cut at its edges.
        clipChildren = false
        clipToPadding = false

        // 设置点击事件
        setOnClickListener {
            // A click before any icon state is chosen does nothing.
            displayType?.let {
                onClickCallback?.invoke(currentConfig, it)
            }
        }
    }

    fun setConfig(config: RightButtonOperationConfig?) {
        currentConfig = config
        // Night mode is read when this runs, so a theme switch must call setConfig again to load
        // the matching URL.
        val iconUrl = if (ResHelper.isNightMode()) {
            config?.iconNightPath
        } else {
            config?.iconDayPath
        }

        if (iconUrl.isNullOrBlank()) {
            // Clearing cancels a request still in flight, so a late success cannot switch back to
            // the operation icon. Any exception from Glide is swallowed, and the default icon is
            // shown anyway.
            runCatching { Glide.with(operationIconView).clear(operationIconView) }
            showDefaultIcon()
        } else {
            loadOperationIcon(iconUrl)
        }
    }

    /**
     * 加载操作图标
     * @param url 图标URL
     */
    private fun loadOperationIcon(url: String) {
        // If Glide throws here, the exception is swallowed and displayType keeps its previous
        // value.
        runCatching {
            Glide.with(operationIconView)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        showDefaultIcon()
                        // Returning false lets Glide still pass the failure on to the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        showOperationIcon()
                        // Returning false lets Glide put the drawable into operationIconView as
                        // usual.
                        return false
                    }
                })
                .into(operationIconView)
        }
    }

    /**
     * 显示默认图标
     */
    private fun showDefaultIcon() {
        val changed = displayType != DisplayType.DEFAULT
        displayType = DisplayType.DEFAULT
        defaultIconView.visibility = VISIBLE
        operationIconView.visibility = GONE
        // Drops the drawable so an old operation icon cannot show if the view is made visible
        // again before a new load.
        operationIconView.setImageDrawable(null)
        // Repeated fallbacks, for example two blank configs in a row, notify onDisplayTypeChanged
        // only once.
        if (changed) {
            onDisplayTypeChanged?.invoke(DisplayType.DEFAULT)
        }
    }

    /**
     * 显示操作图标
     */
    private fun showOperationIcon() {
        val changed = displayType != DisplayType.OPERATION
        displayType = DisplayType.OPERATION
        defaultIconView.visibility = GONE
        operationIconView.visibility = VISIBLE
        // A reload that succeeds again with the operation icon already shown does not notify
        // onDisplayTypeChanged.
        if (changed) {
            onDisplayTypeChanged?.invoke(DisplayType.OPERATION)
        }
    }

    /**
     * 切换主题
     */
    override fun onThemeChanged() {
        defaultIconView.onThemeChanged()
        val config = currentConfig
        if (config != null) {
            // Reloading picks the day or night URL again, which may flip the display type if the
            // new URL is blank or fails.
            setConfig(config)
        }
    }

    fun applyThemeColor(color: Int?) {
        defaultIconView.applyThemeColor(color)
        val config = currentConfig
        if (config != null) {
            // Changing the color also reloads the operation icon through setConfig, just as a
            // theme change does.
            setConfig(config)
        }
    }

    fun setDotShow(show: Boolean) {
        defaultIconView.setDotShow(show)
    }
}
