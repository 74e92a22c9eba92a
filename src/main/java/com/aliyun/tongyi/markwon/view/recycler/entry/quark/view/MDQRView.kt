/*
 * Shows a link decoded from a QR code, with placeholder text while decoding is in progress or when
 * the result is not a web URL. onCreate must run once after the child views exist and before any
 * bind, because bind writes to the lateinit text views. bind makes the view visible, applies theme
 * colours, then picks the link text and colour. The tap handler opens the page through RouterUtils
 * only when the displayed text is a URL.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.uikit.extension.inVisible
import com.aliyun.tongyi.uikit.extension.visible
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.router.RouterUtils

class MDQRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var tvLink: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvScan: TextView

    /**
     * Hides the view until the first bind, and caches the three child text views.
     */
    fun onCreate() {
        inVisible()
        tvLink = findViewById(R.id.tvQR)
        tvTip = findViewById(R.id.tvTip)
        tvScan = findViewById(R.id.tvScan)
    }


    /**
     * Resets all three colours from resources; bind then overrides the link colour for the non-URL
     * states.
     */
    private fun onThemeChange() {
        val c1 = ContextCompat.getColor(context, R.color.link_2)
        val c2 = ContextCompat.getColor(context, R.color.text_primary)
        val c3 = ContextCompat.getColor(context, R.color.text_secondary)

        tvScan.setTextColor(c2)
        tvLink.setTextColor(c1)
        tvTip.setTextColor(c3)
    }

    fun bind(qrLink: String, isParsing: Boolean) {
        visible()
        onThemeChange()

        // Returns before setting a click listener. A listener left from an earlier bind stays
        // attached, but it sees placeholder text that is not a URL, so it does nothing.
        if (isParsing) {
            tvLink.text = "解析中..."
            tvLink.setTextColor(ContextCompat.getColor(context, R.color.black))
            return
        } else {
            if (isUrl(qrLink)) {
                tvLink.text = qrLink
                tvLink.setTextColor(ContextCompat.getColor(context, R.color.link_2))
            } else {
                tvLink.text = "无法解析"
                tvLink.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }

        tvLink.setOnClickListener {
            // Reads the text at tap time, not the qrLink argument, so the check follows whatever
            // the last bind displayed.
            if (isUrl(tvLink.text.toString())) {
                RouterUtils.routerWeb(
                    AppContext.getInstance()?.currentActiveActivity, tvLink.text.toString()
                )
            }
        }
    }

    private fun isUrl(displayName: String): Boolean {
        // matches() needs the whole string to be a URL, so a URL with surrounding words fails.
        return Patterns.WEB_URL.matcher(displayName).matches()
    }
}
