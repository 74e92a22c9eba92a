/*
 * Builds the slide-deck creation panel shown inside the chat input, with rows of scene,
 * requirement and template buttons. Scene and requirement buttons come straight from the cached
 * config in InputViewSceneDataCenter. Template buttons depend on the chosen scene's tag: they are
 * read from the template cache helper when it has data for that tag, and otherwise fetched by a
 * POST on an IO coroutine, stored in the cache, then drawn on the main thread. While attached, the
 * view listens on EventBus so a template pick or update re-runs that lookup, and releaseCoroutine
 * must be called to cancel pending requests.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.PPTTemplateItem
import com.aliyun.tongyi.databinding.LayoutInputViewPptCreateBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.InputViewScenePPTTemplateCacheHelper
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmOverloads
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InputViewPPTCreate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Not tied to attach or detach; it lives until releaseCoroutine cancels it, after which later
     * launches from requestTemplateButtonList do not run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Inflating with attachToRoot true adds the layout as a child of this LinearLayout, and
     * because this initializer sits above init it runs first, so initView can use binding.
     */
    private val binding = LayoutInputViewPptCreateBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        initView()
        updateHint()
    }

    /**
     * Registration is paired with onDetachedFromWindow, so events posted while the view is off
     * screen are not received.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so handlers can update binding views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when(event.type) {
            "message_on_ppt_template_select" -> {
                // Assumes objectData is a fastjson JSONObject; the cast is unchecked.
                val jsonObject = event.objectData as JSONObject
                val param = jsonObject.getObject("param", MutableMap::class.java)
                val templateId = param?.get("templateId") as? String
                val selectTemplateUrl = param?.get("poster") as? String
                // Both the id and the poster must be non-empty, or the event is ignored and the
                // cache is left unchanged.
                if (!templateId.isNullOrEmpty() && !selectTemplateUrl.isNullOrEmpty()) {
                    InputViewScenePPTTemplateCacheHelper.buildAndUpdateSelectTemplate(
                        templateId,
                        selectTemplateUrl
                    )
                    // Re-runs the lookup so the template row reflects the newly stored selection.
                    getTemplateButtonList()
                }
            }
            "event_input_view_ppt_template_update" -> {
                getTemplateButtonList()
            }
            else -> {}
        }
    }

    private fun updateHint() {
        // Falls back to an empty placeholder when no config is cached.
        val placeHolder = InputViewSceneDataCenter.aipptConfigFromCache?.placeholder ?: ""
        listener?.inputView?.setPlaceHolder(TYChatInputPlaceholder(placeHolder, "按住说出主题及要求", TYChatInputPlaceholder.Priority.normal))
    }

    private fun initView() {
        buildSceneButtonList()
        buildRequireButtonList()
        getTemplateButtonList()
    }

    /**
     * Takes the sub-items of the config group whose code is pptScene; a missing config or group
     * yields an empty row rather than an error.
     */
    private fun buildSceneButtonList() {
        binding.titleScene.updateTitle("场景")
        val buttons = InputViewSceneDataCenter.aipptConfigFromCache
            ?.items
            ?.find { it.code == "pptScene" }
            ?.items ?: emptyList()
        binding.sceneButtonList.setButtonData(buttons)
    }

    private fun buildRequireButtonList() {
        binding.titleRequire.updateTitle("要求")

        val buttons = InputViewSceneDataCenter.aipptConfigFromCache
            ?.items
            ?.find { it.code == "pptRequire" }
            ?.items ?: emptyList()

        binding.requireButtonList.setButtonData(buttons)
    }

    /**
     * Example: scene items [A default, B selected] pick B; with no flags the first item is used;
     * with no items the tag is empty and still drives the lookup.
     */
    private fun getTemplateButtonList() {
        val sceneItem = InputViewSceneDataCenter.aipptConfigFromCache
            ?.items
            ?.find { it.code == "pptScene" }
        // Selected scene first, then the default one, then the first available
        val selectedItem = sceneItem?.items?.firstOrNull { it.isSelected }
            ?: sceneItem?.items?.firstOrNull { it.isDefault }
            ?: sceneItem?.items?.firstOrNull()
        val sceneTag = selectedItem?.tag ?: ""

        // A cache hit renders synchronously; a miss goes to the network and renders later from the
        // callback.
        if (InputViewScenePPTTemplateCacheHelper.checkLocalTemplateData(sceneTag)) {
            buildPPTTemplate(sceneTag)
        } else {
            requestTemplateButtonList(sceneTag)
        }
    }

    private fun requestTemplateButtonList(sceneTag: String) {
        coroutineScope.launch {
            ApiCaller.getInstance().callApiAsync(
                Constants.API_PPT_TEMPLATE_RECOMMEND_LIST,
                "POST",
                JSONObject().apply {
                    put("tag", sceneTag)
                    // Asks the server for five recommendations for the tag.
                    put("recommendCnt", 5)
                }.toJSONString(),
                object : ApiCaller.ApiCallback<JSONObject>() {
                    override fun onResponse(response: JSONObject?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "onResponse: $response")
                        // A null response or a false or missing success flag is logged as a
                        // failure and nothing is drawn.
                        if (response?.getBoolean("success") == true) {
                            val jsonString = safeParseList(response)
                            if (jsonString.isNullOrEmpty()) {
                                TLogger.error(TAG, "requestTemplateButtonList error: jsonString is null")
                                return
                            }
                            // The cache is written first and then checked again, so rendering only
                            // happens when the stored data passes the same check used on the
                            // cache-hit path.
                            InputViewScenePPTTemplateCacheHelper.updatePPTTemplate(sceneTag, jsonString)

                            if (InputViewScenePPTTemplateCacheHelper.checkLocalTemplateData(sceneTag)) {
                                // Switches to the main thread because buildPPTTemplate changes
                                // view visibility and button data.
                                MainScope().launch {
                                    buildPPTTemplate(sceneTag)
                                }
                            }
                        } else {
                            TLogger.error(TAG, "requestTemplateButtonList fail")
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        TLogger.error(TAG, "requestTemplateButtonList error", e)
                    }
                }
            )
        }
    }

    /**
     * Returns null when data is absent or cannot be converted to PPTTemplateItem, letting the
     * caller log and stop instead of crashing.
     */
    private fun safeParseList(response: JSONObject): List<PPTTemplateItem>? {
        return try {
            response.getJSONArray("data")?.toJavaList(PPTTemplateItem::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "safeParseList error", e)
            return null
        }
    }

    private
    fun buildPPTTemplate(sceneTag: String) {
        val template = InputViewScenePPTTemplateCacheHelper.getCurrentTemplateList(sceneTag)
        // A null or empty list hides both the template title and the button row.
        if (template.isNullOrEmpty()) {
            binding.titleTemplate.visibility = GONE
            binding.templateButtonList.visibility = GONE
            return
        }
        binding.titleTemplate.visibility = VISIBLE
        binding.titleTemplate.apply {
            updateTitle("模板")
            updateSubtitleColor(context.getColor(R.color.text_theme))
            setOnSubtitleClickListener {
                handleFindMoreSpmClick()
                // The dialog needs a FragmentActivity; in any other context the click is only
                // tracked and nothing opens.
                val activity = context as? FragmentActivity ?: return@setOnSubtitleClickListener
                var url = Constants.URL_PPT_SWITCH_TEMPLATE
                val selectedId = InputViewScenePPTTemplateCacheHelper.getSelectTemplateId()
                // The current template id and a chat source are added only when a selection
                // exists, otherwise the base URL is opened unchanged.
                if (!selectedId.isNullOrEmpty()) {
                    url = RouterUtils.makeQueryParameters(url, mapOf("fromPage" to "chat",
                        "templateId" to selectedId))
                }
                BottomWebDialogFragment.launch(
                    activity,
                    url,
                    1f,
                    20f
                )

            }
        }
        binding.templateButtonList.visibility = VISIBLE
        binding.templateButtonList.setButtonData(template)

    }

    /**
     * Callers own this cleanup; without it a request can still finish and render after the view is
     * gone.
     */
    fun releaseCoroutine() {
        coroutineScope.cancel()
    }

    private fun handleFindMoreSpmClick() {
        // When the context is not an SpmHost the page name is empty and the spm string becomes
        // just .tool_form.0.
        val host = context as? SpmHost
        val pageName = host?.getPageName() ?: ""
        UTTrackerHelper.viewClickReporterSpm(
            "${host?.getPageSpmCntHeader() ?: ""}.tool_form.0",
            pageName, "ppt_more_template_clk")
    }
    

    companion object {
        private const val TAG = "InputViewPPTCreate"
    }

}
