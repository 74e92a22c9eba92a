/*
 * Builds a LinearLayout panel for a health-management input scene from the cached
 * health-management dashboard config: a banner or analysis message, tool entries, prompt chips and
 * the input placeholder. Construction inflates the layout, then initView reads page SPM data from
 * the hosting context and fills each section, each of which reads InputViewSceneDataCenter's cache
 * again rather than sharing one snapshot. Clicks navigate through RouterUtils or ask the
 * listener's inputView to close or open a scene plugin, and every click reports both a scene-use
 * event and an SPM event. A remote config flag chooses between a meal-record entry with up to
 * three tool cards and a plain tool list. The owner cancels the coroutine scope through
 * releaseCoroutine.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemHealthToolType3Binding
import com.aliyun.tongyi.databinding.LayoutInputViewHealthManageBinding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneConstants
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.DrawableUtil
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.taobao.orange.OrangeConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * @ClassName InputViewHealthManage
 * @Description 健康管理
 */
class InputViewHealthManage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {
    private val TAG = "InputViewHealthManage"
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout itself.
     */
    private val binding =
        LayoutInputViewHealthManageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The scope owns a fresh Job on the IO dispatcher; once releaseCoroutine cancels that Job, the
     * scope cannot start new work.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Filled in by initView, which init runs first; every click handler builds its SPM reports
     * from this and pageSpmHeader.
     */
    private lateinit var pageName: String
    private lateinit var pageSpmHeader: String

    init {
        initView()
        updateHint()
    }

    /**
     * This override only logs; detaching does not cancel coroutineScope, which is left to
     * releaseCoroutine.
     */
    override fun onDetachedFromWindow() {
        TLogger.debug(TAG, "onDetachedFromWindow()...")
        super.onDetachedFromWindow()
    }

    fun releaseCoroutine() {
        TLogger.debug(TAG, "1releaseCoroutine()...")
        coroutineScope.cancel()
    }

    /**
     * The placeholder falls back to empty text when the cache, dashboard or field is missing, and
     * nothing is set when there is no listener.
     */
    private fun updateHint() {
        val hint =
            InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()?.dashboard?.inputPlaceholder
                ?: ""
        listener?.inputView?.setPlaceHolder(TYChatInputPlaceholder(hint, "", TYChatInputPlaceholder.Priority.normal))
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        // When the context does not implement SpmHost, both values become empty, and SPM ids such
        // as "$pageSpmHeader.tool_form.0" then start with a bare dot.
        pageName = (context as? SpmHost)?.pageName ?: ""
        pageSpmHeader = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        // Each lookup takes the first darkBanners entry whose type matches exactly, so extra
        // entries of the same type are ignored.
        val banner =
            InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()?.dashboard?.darkBanners?.firstOrNull { it.type == "banner" }
        val bannerAnalyze =
            InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()?.dashboard?.darkBanners?.firstOrNull { it.type == "banner-analyze" }
        TLogger.debug(TAG, "initView()...")
        val jumpUrl = banner?.referLink
        val content = bannerAnalyze?.content ?: ""
        TLogger.debug(TAG, "content:  $content")
        // Non-empty analysis content shows the message layout with the app logo; otherwise the
        // guide banner is shown with fixed strings and a show event is reported.
        if (content.isNotEmpty()) {
            binding.healthInitLayout.visibility = GONE
            binding.healthMsgTitleLayout.visibility = VISIBLE
            binding.peoAvatar.setBackgroundResource(R.drawable.ic_app_logo)
            setBmiMsg(content)

        } else {
            binding.healthInitLayout.visibility = VISIBLE
            binding.healthMsgTitleLayout.visibility = GONE
            binding.healthGuideTitle.text =
                ContextUtil.getString(R.string.input_view_scene_health_banner_title)
            binding.healthGuideDesc.text =
                ContextUtil.getString(R.string.input_view_scene_health_banner_desc)
            // spm上传
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpmHeader.tool_form.0",
                pageName,
                "banner_button_show",
                null
            )
        }
        // The listener is attached whatever the branch, but the view it is attached to is hidden
        // when analysis content exists.
        binding.healthInitLayout.setOnClickListener {
            TLogger.debug(TAG, "点击：banner")
            RouterUtils.routerNavigator(context, InputViewSceneConstants.HEALTH_ASSESSMENT_URL)
            listener?.inputView?.tryCloseScenePlugin()
            InputViewSceneUseTracker.useSceneReport(
                InputViewNavBarEnum.HEALTH_MANAGE.code,
                InputViewSceneActionEnum.CLICK
            )
            // spm上传
            UTTrackerHelper.viewClickReporter(
                "$pageSpmHeader.tool_form.0",
                pageName,
                "banner_button_clk",
                null
            )
        }
        binding.allBut.setOnClickListener {
            TLogger.debug(TAG, "点击：all")
            RouterUtils.routerNavigator(context, InputViewSceneConstants.HEALTH_ARCHIVES_URL)
            listener?.inputView?.tryCloseScenePlugin()
            InputViewSceneUseTracker.useSceneReport(
                InputViewNavBarEnum.HEALTH_MANAGE.code,
                InputViewSceneActionEnum.CLICK
            )
            // spm上传
            UTTrackerHelper.viewClickReporter(
                "$pageSpmHeader.tool_form.0",
                pageName,
                "health_profile_clk",
                null
            )
        }
        initTools()
        initPromptList()
    }

    /**
     * After setting the text, hands bmiMsg a blank 72 by 38 dp bitmap at offset 0, 0.
     */
    fun setBmiMsg(content: String) {
        binding.bmiMsg.text = content
        val transparentDrawable: BitmapDrawable = DrawableUtil.createTransparentDrawable(
            context!!, UiKitUtils.dp2px(context, 72F), UiKitUtils.dp2px(context, 38F)
        )
        binding.bmiMsg.setImageBitmap(
            DrawableUtil.drawableToBitmap(transparentDrawable),
            0,
            0
        )
    }

    @SuppressLint("SetTextI18n")
    fun initTools() {
        binding.titleGenre.updateTitle(ContextUtil.getString(R.string.health_tools))
        val color = ContextUtil.getColor(R.color.text_primary)
        binding.titleGenre.updateTitleColor(color)
        // 判断是否支持饮食记录识别
        val show = enablePhotoFood()
        TLogger.debug(TAG, "记饮食开关：$show")
        val tools =
            InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()?.dashboard?.darkTools
        // A tool with focus true becomes the focus tool and a tool with focus false joins
        // allTools; tools with null focus fall into neither. For example, [A true, B false, C
        // null, D false] gives focus A and list [B, D].
        val focusTools = tools?.firstOrNull { it.focus != null && (it.focus== true) }
        val allTools = tools?.filter {  it.focus != null && (it.focus== false) }
        // The flag from enablePhotoFood decides the layout: the fixed meal-record entry plus
        // cards, or the generic tools list.
        if (show) {
            binding.focusToolsContainer.visibility = View.VISIBLE
            binding.toolsList.visibility = View.GONE
            binding.recordMealLayout.setOnClickListener {
                // The focus tool only feeds this log; the route opened below is a fixed camera
                // deep link on the food tab.
                TLogger.debug(TAG, "聚焦工具：${focusTools?.referLink}")
                RouterUtils.routerNavigator(
                    context, Uri.parse("tongyi://page/mainChatCamera?cameraTabName=food")
                )
                InputViewSceneUseTracker.useSceneReport(
                    InputViewNavBarEnum.HEALTH_MANAGE.code,
                    InputViewSceneActionEnum.CLICK
                )
                UTTrackerHelper.viewClickReporter(
                    "$pageSpmHeader.tool_form.0",
                    pageName,
                    "eating_VL_clk",
                    null
                )
            }
            allTools?.let {
                // The loop renders at most the first three non-focus tools. With two tools, i = 2
                // fails the size check and only two cards are added.
                for (i in 0..2) {
                    if (i < allTools.size) {
                        val itemBinding =
                            ItemHealthToolType3Binding.bind(
                                LayoutInflater.from(context).inflate(
                                    R.layout.item_health_tool_type3,
                                    binding.itemsLayout, false
                                )
                            )

                        // The cast requires the card's parent in the item layout to be a
                        // LinearLayout; a weight of 1 lets the cards share the row beyond their
                        // 108 dp width.
                        val params = itemBinding.itemContentLayout.layoutParams as LinearLayout.LayoutParams
                        params.width = UiKitUtils.dp2px(context, 108F)
                        params.height = LayoutParams.WRAP_CONTENT
                        params.weight = 1f
                        itemBinding.itemContentLayout.layoutParams = params

                        itemBinding.itemContentLayout.setOnClickListener {
                            TLogger.debug(TAG, "点击：" + allTools.get(i).referLink)
                            InputViewSceneUseTracker.useSceneReport(
                                InputViewNavBarEnum.HEALTH_MANAGE.code,
                                InputViewSceneActionEnum.CLICK
                            )
                            // An exact match on this one link opens the training-record scene
                            // plugin in place, labelled with the tool's content; every other link
                            // is routed as a page navigation.
                            if (allTools.get(i).referLink == "tongyi://page/chat?action=health_exercise_record") {
                                val funButton = InputFunButton().apply {
                                    text = allTools.get(i).content
                                    code = InputViewNavBarEnum.TRAINING_RECORD.code
                                }
                                listener?.inputView?.openScenePlugin(funButton)
                            } else {
                                RouterUtils.routerNavigator(context, allTools.get(i).referLink)
                            }

                            UTTrackerHelper.viewClickReporter(
                                "$pageSpmHeader.tool_form.0",
                                pageName,
                                "health_service_clk",
                                mapOf("c1" to allTools.get(i).content)
                            )
                        }
                        GlideUtil.showImage(itemBinding.bgIv, allTools[i].icon)
                        itemBinding.htTv.text = allTools[i].content
                        binding.itemsLayout.addView(itemBinding.root)
                    }
                }
            }
        } else {
            // This path passes every non-focus tool, with no cap of three, and an empty list when
            // the config has no tools.
            binding.focusToolsContainer.visibility = View.GONE
            binding.toolsList.visibility = View.VISIBLE
            binding.toolsList.setPromptDataAndListener(allTools?: emptyList(), listener)
        }
    }

    /**
     * Returns true only when the "enablePhotoFood" value read from the "ty_camera_cfg" JSON equals
     * the string "true". Any exception from reading or parsing is printed and gives false.
     */
    private fun enablePhotoFood(): Boolean {
        try {
            val showPhotoFoodStr =
                OrangeConfig.getInstance().getCustomConfig("ty_camera_cfg", "")
            val parseObject = JSON.parseObject(showPhotoFoodStr)
            val showPhotoFood = parseObject.getString("enablePhotoFood")
            if (showPhotoFood != null && showPhotoFood == "true") {
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun initPromptList() {
        val prompts =
            InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()?.dashboard?.prompts
                ?: emptyList()
        // The elvis above already makes prompts non-null, so this check only tests emptiness. A
        // non-empty list leaves promptList at whatever visibility the layout gives it.
        if(prompts.isNullOrEmpty()){
            binding.promptList.visibility = GONE
        }else{
            binding.promptList.setPromptDataAndListener(prompts, listener)

        }
    }

    /**
     * Returns the characters between the start and end offsets the layout reports for the given
     * line.
     */
    private fun StaticLayout.getLineText(line: Int): String {
        val lineEnd = getLineEnd(line)
        return text.subSequence(getLineStart(line), lineEnd).toString()
    }

    /**
     * Maps "female_new" and "male_new" to their role drawables, and any other value to the default
     * role drawable.
     */
    private fun findCurrentCharacter(character: String): Int {
        return when (character) {
            "female_new" -> R.drawable.app_role_girl
            "male_new" -> R.drawable.app_role_boy
            else -> R.drawable.app_role_default
        }
    }
}
