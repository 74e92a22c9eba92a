/*
 * Builds the header bar shown at the top of an input scene: a title, a close button and an
 * optional action button that opens a history page. The owner calls initParam to supply the title,
 * the scene and the listener, and the scene then chooses both the action button and the tracking
 * code. Tapping close asks the listener's input view to close the scene plugin, clears the cached
 * form data and reports a click. The close click and the history clicks share the same SPM string
 * built from the hosting context.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutInputViewSceneHeaderBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneConstants
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.ut.tracker.UTTrackerHelper

class InputViewSceneHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * LinearLayout itself.
     */
    private val binding: LayoutInputViewSceneHeaderBinding =
        LayoutInputViewSceneHeaderBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    /**
     * Stays NONE until initParam runs, so a close tap before that reports an empty click code.
     */
    private var scene:InputViewNavBarEnum = InputViewNavBarEnum.NONE;

    private var listener: InputViewSceneViewListener? = null

    init {
        initView()
    }

    private fun initView() {
        // If no listener has been set, only the plugin close is skipped; the cache is still
        // cleared and the click is still reported.
        binding.ivClose.setOnClickListener {
            listener?.getInputView()?.tryCloseScenePlugin()
            InputViewSceneDataCenter.clearInputFormDataCache()
            handleCloseSpmClick()
        }
    }

    private fun handleCloseSpmClick() {
        // When the context is not an SpmHost, both values fall back to empty strings and the
        // reported SPM becomes ".tool_form.0".
        val pageName = (context as? SpmHost)?.pageName ?: ""
        val pageSpmCntHeader = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        // Scenes other than the five listed, such as NONE, map to an empty click code.
        val cntCode = when (scene) {
            InputViewNavBarEnum.SMART_WRITE -> "write_close_clk"
            InputViewNavBarEnum.TRANSLATE -> "transl_close_clk"
            InputViewNavBarEnum.AI_IMAGE -> "draw_close_clk"
            InputViewNavBarEnum.AI_VIDEO -> "video_close_clk"
            InputViewNavBarEnum.AI_PPT -> "ppt_close_clk"
            else -> ""
        }
        UTTrackerHelper.viewClickReporterSpm("${pageSpmCntHeader}.tool_form.0",
            pageName,
            cntCode,
            null)
    }

    /**
     * Each call replaces the stored scene and listener and rebuilds the title and the action
     * button.
     */
    fun initParam(title: String, scene: InputViewNavBarEnum, listener: InputViewSceneViewListener?){
        this.scene = scene;
        this.listener = listener;
        updateTitle(title)
        updateAction(scene)
    }

    /**
     * Only SMART_WRITE and AI_PPT show the action button; every other scene hides it, which also
     * hides a button left over from an earlier initParam call.
     */
    private fun updateAction(scene: InputViewNavBarEnum){
        when (scene) {
            InputViewNavBarEnum.SMART_WRITE -> {
                handleSmartWritingAction()
            }
            InputViewNavBarEnum.AI_PPT-> {
                handleAIPPTAction()
            }
            else -> {
                binding.tvAction.visibility = View.GONE
            }
        }
    }

    /**
     * 处理智能写作相关操作
     */
    private fun handleSmartWritingAction() {
        binding.tvAction.visibility = View.VISIBLE
        binding.tvAction.text = context.getString(R.string.input_view_write_history)
        // The click is reported before navigating to the note history route.
        binding.tvAction.setOnClickListener {
            handleActionSpmClick("write_record_clk")
            RouterUtils.routerNavigator(context,
                Uri.parse(InputViewSceneConstants.MINE_AI_NOTE_HISTORY))
        }
    }


    /**
     * 处理智能PPT相关操作
     */
    private fun handleAIPPTAction() {
        binding.tvAction.visibility = View.VISIBLE
        binding.tvAction.text = context.getString(R.string.input_view_ppt_history)
        binding.tvAction.setOnClickListener {
            handleActionSpmClick("ppt_record_clk")
            // Same order as the writing action: report first, then navigate to the PPT history
            // route.
            RouterUtils.routerNavigator(context, Uri.parse(InputViewSceneConstants.MINE_PPT_HISTORY))
        }
    }

    /**
     * 查询历史SPM上报
     */
    private fun handleActionSpmClick(cntCode: String) {
        // Falls back to empty strings the same way as the close click, and uses the same
        // ".tool_form.0" suffix.
        val pageName = (context as? SpmHost)?.pageName ?: ""
        val pageSpmCntHeader = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        UTTrackerHelper.viewClickReporterSpm("${pageSpmCntHeader}.tool_form.0",
            pageName,
            cntCode,
            null
        )
    }

    private fun updateTitle(title: String){
        binding.tvTitle.text = title
        // The colour is set again on each call, not only in the layout.
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    }

}
