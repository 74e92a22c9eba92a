package com.alrivik.feature.searchpage.mellazo.polish

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.ui.resource.ResHelper
import com.bririlin.browser.R

/**
 * The AI picture bar's polish switch: a tap selects or clears it (the bar keeps it in step with
 * the reference picture button); while a prompt is being polished it says so, and the polished
 * prompt (null when the polish failed) goes to the caller. Typing interrupts the polish.
 */
class MellaZoTextPolishLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface PolishCallback {
        fun onResult(polished: String?)
    }

    private val titleView = TextView(context)
    private var clickCallback: ((Boolean) -> Unit)? = null
    private var apiClient: MellaZoPolishApiClient? = null
    private var polishing = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = ResHelper.dpToPx(28f)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        titleView.text = ResHelper.getString(R.string.search_ai_pic_polish)
        val padding = ResHelper.dpToPx(10f)
        titleView.setPadding(padding, 0, padding, 0)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener {
            if (!polishing) {
                isSelected = !isSelected
                clickCallback?.invoke(isSelected)
            }
        }
        onThemeChanged()
    }

    fun setClickCallback(callback: ((Boolean) -> Unit)?) {
        clickCallback = callback
    }

    /** Whether the layer is showing the polishing prompt. */
    fun isPolishPromptState(): Boolean = polishing

    /** Polishes the text (for that drawing feature) and hands the result to the callback. */
    fun showLayer(text: String?, featureId: String?, callback: PolishCallback) {
        apiClient?.cancelRequest()
        polishing = true
        titleView.text = ResHelper.getString(R.string.search_ai_pic_polishing)
        val client = MellaZoPolishApiClient()
        apiClient = client
        client.requestPolish(text, featureId, object : MellaZoPolishApiClient.OnResponse {
            override fun onSuccess(query: String?) {
                if (apiClient !== client) return
                hideLayer()
                callback.onResult(query)
            }

            override fun onFail() {
                if (apiClient !== client) return
                hideLayer()
                callback.onResult(null)
            }
        })
    }

    /** Stops a polish under way; false when none was. */
    fun interruptPolish(): Boolean {
        if (!polishing) return false
        apiClient?.cancelRequest()
        hideLayer()
        return true
    }

    private fun hideLayer() {
        apiClient = null
        polishing = false
        titleView.text = ResHelper.getString(R.string.search_ai_pic_polish)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        onThemeChanged()
    }

    fun onThemeChanged() {
        titleView.setTextColor(ResHelper.getColor(if (isSelected) "White_Constant" else "Text_Black"))
        background = ResHelper.getRoundRectDrawable(
            ResHelper.dpToPx(14f).toFloat(),
            ResHelper.getColor(if (isSelected) "Text_Black" else "OnPage_Bg_Grey1")
        )
    }
}
