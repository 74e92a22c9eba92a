/*
 * A clickable find-more entry that inflates its own layout and, when tapped, sends a click
 * tracking event, asks the optional listener's input view to hide the keyboard, and then routes to
 * the discovery URL with two fixed query parameters. The three steps run in that order inside one
 * click handler, and navigation runs whether or not a listener was given.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.databinding.ItemInputViewSceneVideoEffectFindMoreButtonBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class VideoEffectMoreButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {


    /**
     * Inflated with attachToRoot set to true, so the layout root becomes a child of this view, and
     * the click listener in initView sits on that child rather than on this view.
     */
    private val binding: ItemInputViewSceneVideoEffectFindMoreButtonBinding =
        ItemInputViewSceneVideoEffectFindMoreButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    init {
        initView()
    }

    private fun initView() {
        binding.root.setOnClickListener {
            handleFindMoreSpmClick()
            // The listener defaults to null, and in that case the keyboard step is skipped while
            // navigation still runs.
            listener?.inputView?.tryTriggerKeyboardHide()
            // A LinkedHashMap keeps the two entries in insertion order, tabName first and then
            // targetView, whenever it is iterated.
            val params = LinkedHashMap<String, String>()
            params["tabName"] = "精选"
            params["targetView"] = "inspirationSquare"
            val openDiscoveryURL = RouterUtils.makeQueryParameters(
                Constants.OPEN_DISCOVERY_URL,
                params
            )
            RouterUtils.routerNavigator(context, openDiscoveryURL)
        }

    }

    private fun handleFindMoreSpmClick() {
        // Both values fall back to empty when the context is not a SpmHost, so the reported spm
        // becomes ".tool_form.0".
        val spmName: String = (context as? SpmHost)?.getPageName() ?: ""
        val spmCode: String = (context as? SpmHost)?.getPageSpmCntHeader() ?: ""
        UTTrackerHelper.viewClickReporterSpm(
            "$spmCode.tool_form.0",
            spmName,
            "video_inspiration_clk"
        )
    }

}
