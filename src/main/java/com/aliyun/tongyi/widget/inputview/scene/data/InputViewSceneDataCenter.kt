/*
 * Loads, merges, caches and saves the configuration that drives the chat input view's scene
 * buttons and panels: drawing, PPT, translation, video, writing, deep thinking and personal
 * podcast. initChatConfig fetches the server configuration and overlays the user's earlier
 * selections from SharedPreferences. It saves the result under a per-user key and posts an update
 * event. Two copies are kept: inputFormData is the master copy, and inputFormDataCache is a copy
 * of it that all public getters return and the UI may edit. updateInputFormDataFromCache saves
 * those edits back into the master copy and storage, and clearInputFormDataCache discards them.
 * Podcast helpers set selection flags directly on the cached items, so their results and the cache
 * share the same item objects.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.podcast.entity.FreqConfig
import com.aliyun.tongyi.podcast.entity.StyleConfig
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIDrawingConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIPPTConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIRetouchConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIVideoConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.DeepResearchSwitchConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.DeepThinkSwitchConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.DeepThinkingConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.HealthManagementConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormData
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputNavBar
import com.aliyun.tongyi.widget.inputview.scene.data.model.PodcastConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.SmartWritingConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.TranslateConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchParam
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * 输入组件 Scene 数据 配置的管理器
 */
object InputViewSceneDataCenter {

    internal const val TAG = "InputViewSceneDataCenter"

    // 最新的一份配置信息，可以被修改
    private var inputFormData: InputFormData? = null

    // 缓存的输入框配置, 是上面配置信息的拷贝
    internal var inputFormDataCache: InputFormData? = null

    // Key for SharedPreferences to store chat configuration
    private const val KEY_CHAT_CONFIG = "key_chat_config"

    // 快捷功能条的粘性Code
    private var stickyFunctionCode: String? = null

    /**
     * 请求后台Agent配置接口
     */
    fun initChatConfig() {
        // The request body is built fresh on each call, and only appVersion varies between calls.
        val bodyParams = JSONObject().apply {
            put("configType", "MAIN_CHAT")
            put("interactionScene", "form_chat")
            put("appVersion", AppUtils.getAppVersion())
            put("bizId", "")
        }

        val api = GuestCompatConstants.agentChatConfig
        ApiCaller.getInstance().callApiAsync(
            api,
            "POST",
            bodyParams.toJSONString(),
            object : ApiCaller.ApiCallback<JSONObject>() {
                // Responses come back asynchronously, and the callback writes the shared fields
                // with no locking.
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "$api onResponse: $response")

                    // 安全地获取data字段
                    val dataObject = response?.getJSONObject("data")
                    // If the response has a missing or empty data object, the method returns
                    // before touching anything, so the master copy, the cache and storage all keep
                    // their previous values.
                    if (dataObject == null || dataObject.isEmpty()) {
                        return
                    }
                    // The cache is dropped first so that the next getter copies the new master
                    // copy. Any edits made to the old cache and not yet saved are lost at this
                    // point.
                    inputFormDataCache = null

                    // If parsing fails this becomes null. The update* helpers then return early,
                    // and saveInputFormDataToSp skips the write, so the stored history is not
                    // overwritten.
                    inputFormData = safeParseInputFormFromJson(dataObject)

                    // 获取历史配置，更新接口返回的配置
                    updateInputFormDataByHistory()

                    // 保存历史配置
                    saveInputFormDataToSp(inputFormData)

                    TLogger.debug(TAG, "initChatConfig inputFormData: " + inputFormData.toString())

                    // 更新UI
                    EventBus.getDefault().post(MessageEvent("event_input_view_chat_config_update", ""))
                }

                // On failure the method only logs. The configuration from before the call, or the
                // lazily loaded stored copy, stays in use.
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(TAG, "$api onFailure: $e")
                }
            }
        )
    }

    /**
     * 更新输入框配置
     */
    private fun updateInputFormDataByHistory() {
        try {
            // The merge must run before saveInputFormDataToSp in initChatConfig, because this
            // stored copy is the user's previous state and the save overwrites it.
            val oldInputFormData = getInputFormDataFromSp()
            TLogger.debug(TAG, "updateInputFormDataByHistory oldInputFormData: $oldInputFormData")
            // This happens on first launch for a user, or after clearInputFormDataAll. The server
            // configuration is then used unchanged.
            if (oldInputFormData == null) {
                return
            }

            // 专属定制，使用历史的配置项，替换新的配置项中；缺少某一项时仍继续更新后续项
            oldInputFormData.inputFormConfig?.smart_writing?.let { updateSmartWritingConfig(it) }
            oldInputFormData.inputFormConfig?.ai_drawing?.let { updateAIDrawingConfig(it) }
            oldInputFormData.inputFormConfig?.aiPpt?.let { updateAIPPTConfig(it) }
            oldInputFormData.inputFormConfig?.translate?.let { updateTranslateConfig(it) }
            oldInputFormData.inputFormConfig?.ai_video?.let { updateAIVideoConfig(it) }
            oldInputFormData.inputFormConfig?.deepThinking?.let { updateDeepThinkingConfig(it) }
            oldInputFormData.inputFormConfig?.deep_think_switch?.let { updateDeepThinkSwitchConfig(it) }
            oldInputFormData.inputFormConfig?.deep_research_switch?.let { updateDeepResearchSwitchConfig(it) }
        } catch (e: Exception) {
            // One try block covers every step, so an exception in an earlier section skips the
            // sections after it. Those sections keep their server values.
            TLogger.debug(TAG, "updateInputFormData error: $e")
        }
    }

    /**
     * 获取一份输入框配置【可读写】
     */
    private fun getInputFormData(): InputFormData? {
        // Loads lazily. If initChatConfig has not filled the master copy yet, the copy stored for
        // the current user is parsed and kept. If nothing is stored, the result stays null, and
        // the next call tries storage again.
        if (inputFormData != null) {
            TLogger.debug(TAG, "getInputFormData inputFormData not null")
            return inputFormData
        }

        TLogger.debug(TAG, "getInputFormData inputFormData null")
        inputFormData = getInputFormDataFromSp()
        return inputFormData
    }

    /**
     * 获取一份输入框配置【只读】
     */
    private fun getInputFormDataFromCache(): InputFormData? {
        // The cache is built once from the master copy through copy(). Later getters return the
        // same cache object until a response, clearInputFormDataCache or clearInputFormDataAll
        // sets it to null.
        if (inputFormDataCache != null) {
            TLogger.debug(TAG, "getInputFormDataFromCache inputFormDataCache not null")
        } else {
            TLogger.debug(TAG, "getInputFormDataFromCache inputFormDataCache null")

            // 拷贝一份输入框配置
            inputFormDataCache = getInputFormData()?.copy()
        }
        TLogger.debug(TAG, "getInputFormDataFromCache inputFormDataCache: $inputFormDataCache")
        return inputFormDataCache
    }

    /**
     * 获取输入框的功能按钮
     */
    fun getInputNavBarDataFromCache(): InputNavBar? {
        TLogger.debug(TAG, "getInputNavBarDataFromCache")
        return getInputFormDataFromCache()?.navBar
    }

    /**
     * 获取输入框的功能按钮，粘性按钮排在首位
     */
    fun getInputNavBarDataFromCacheWithSticky(): InputNavBar? {
        TLogger.debug(TAG, "getInputNavBarDataFromCache")
        // The reorder below runs on funButtons of this copied nav bar, and funButtons must be a
        // mutable list.
        val navBarData: InputNavBar? = getInputFormDataFromCache()?.navBar?.copy()

        //重新设置功能按钮的顺序
        if (stickyFunctionCode != null) {
            TLogger.debug(TAG, "getInputNavBarDataFromCacheWithSticky stickyFunctionCode: $stickyFunctionCode")

            val funButtons = navBarData?.funButtons
            if (funButtons == null) {
                return navBarData
            }

            // This moves the sticky button to the front. For example, [a, b, c] with sticky code c
            // becomes [c, a, b]. If no button has that code, the order stays as it is.
            val button = funButtons.find { it.code == stickyFunctionCode }
            if (button != null) {
                funButtons.remove(button)
                funButtons.add(0, button)
            }

            return navBarData
        }

        return navBarData
    }

    /**
     * 尝试设置输入框的粘性功能按钮
     * @param url 会话内的跳转的url
     */
    fun trySetStickyInputFunButtonAndEvent(url: String?) {
        TLogger.debug(TAG, "trySetStickyInputFunButtonAndEvent url: $url")

        // 尝试从跳转链接中获取功能按钮的code
        val code = getCapsuleCodeFromUrl(url)
        TLogger.debug(TAG, "trySetStickyInputFunButtonAndEvent code: $code")
        // A URL with no usable code leaves any earlier sticky code in place. A set code stays in
        // memory until another URL replaces it, and clearInputFormDataAll does not reset it.
        if (code.isNullOrEmpty()) {
            return
        }

        // 设置功能按钮的code
        stickyFunctionCode = code

        // 发送事件，用以更新UI
        EventBus.getDefault().post(MessageEvent("event_input_view_chat_config_update", ""))
    }

    /**
     * 检查url是否是胶囊相关链接
     * @param url 链接
     */
    private fun getCapsuleCodeFromUrl(url: String?): String? {
        try {
            // A startRecording page link maps straight to the RECORD button and skips the query
            // check.
            if (url != null && url.contains("page/startRecording")) {
                // 打开录音面板
                return InputViewNavBarEnum.RECORD.code
            }

            // Reads the action query parameter, for example a URL ending in ?action=X gives X. The
            // value is kept only when InputViewNavBarEnum recognises it. Any exception while
            // parsing is logged and returns null.
            val code = Uri.parse(url).getQueryParameter("action")
            val existed = InputViewNavBarEnum.isInEnum(code)
            return if (existed) code else null
        } catch (e: Exception) {
            TLogger.error(TAG, "getCapsuleCodeFromJumpUrl error: ${e.message}")
            return null
        }
    }

    // ------------------------ 个人播客请求节目单按钮的状态 ------------------------

    /**
     * 获取播客的频率配置
     */
    fun getPersonalPodcastSeriesFrequencyConfig(): List<InputFormBaseItem> {
        // Reads the items under freqConf, which belong to the cached podcast configuration. If any
        // level is missing, the result is an empty list.
        val personalPodcastSeriesFrequencyConfig = getPodcastConfigFromCache()
            ?.items?.find { it.code == "freqConf" }?.items ?: emptyList()

        // These flag writes land on the cached schedule sub-items, so they persist between calls.
        // After this method runs, getScheduleDefaultItemFlag returns false.
        val onePerWeek = getPersonalPodcastSeriesScheduleConfig()
            ?.items?.find { it.code == "once_per_week" }
        onePerWeek?.isDefault = false
        val onePerDay = getPersonalPodcastSeriesScheduleConfig()
            ?.items?.find { it.code == "once_per_day" }
        onePerDay?.isDefault = true

        // The once_per_week sub-item is converted and appended as one more top-level entry. If
        // schedule has no once_per_week, the list is returned as read.
        val addedItem = onePerWeek?.toInputFormBaseItem()

        return if (addedItem != null) {
            personalPodcastSeriesFrequencyConfig + addedItem
        } else {
            personalPodcastSeriesFrequencyConfig
        }
    }

    /**
     * 获取播客的schedule配置
     */
    fun getPersonalPodcastSeriesScheduleConfig(): InputFormBaseItem? {
        return getPodcastConfigFromCache()
            ?.items?.find { it.code == "freqConf" }?.items?.find { it.code == "schedule" }
    }

    /**
     * Reports the isDefault flag of the once_per_week schedule option, and returns false when the
     * podcast configuration, schedule or option is missing.
     */
    fun getScheduleDefaultItemFlag(): Boolean {

       val onePerWeek = getPersonalPodcastSeriesScheduleConfig()
            ?.items?.find { it.code == "once_per_week" }

        return onePerWeek?.isDefault?:false
    }

    /**
     * 更新列表项目的可见性
     */
    fun setSeriesConfigOnePerWeekVisibility(items: List<InputFormBaseItem>, targetCode: String, isVisible: Boolean): List<InputFormBaseItem> {
        // The matching item has isVisible set on the object itself. The returned list holds the
        // same item objects, so callers that ignore the return value still see the change.
        return items.map {
            if (it.code == targetCode) {
                it.copy()
                it.isVisible = isVisible
            }
            it
        }
    }

    /**
     * 重置播客的配置
     */
    fun resetPodcastSeriesConfig(settings: List<InputFormBaseItem>) {
        // Clears single, left-voice and right-voice selection on every sub-item, so that a new
        // style configuration starts from nothing selected.
        settings.forEach {
            it.items?.forEach { schedule ->
                schedule.isSelected = false
                schedule.isDuoLeftSelected = false
                schedule.isDuoRightSelected = false
            }
        }
    }

    /**
     * 重置播客的配置
     */
    fun resetPodcastSeriesConfig(
        settings:  List<InputFormBaseItem>,
        frequency: List<InputFormBaseItem>
    ) {
        // Frequency sub-items only carry plain selection, so only isSelected is cleared for them.
        resetPodcastSeriesConfig(settings)
        frequency.forEach {
            it.items?.forEach { schedule ->
                schedule.isSelected = false
            }
        }
    }

    /**
     *
     * 更新配置
     */
    fun updatePodcastSeriesStyleConfig(styleConfig: StyleConfig?): List<InputFormBaseItem> {
        // Works on the cached settings items, so the returned list and the cache share the same
        // objects. Every call resets all selections first, and then reapplies styleConfig.
        val personalPodcastSeriesConfig = getPodcastConfigFromCache()
            ?.items?.find { it.code == "settings" }?.items ?: emptyList()

        // 重置播客的配置
        resetPodcastSeriesConfig(personalPodcastSeriesConfig)

        // 更新播客的配置
        styleConfig?.run {
            // 更新配置
            personalPodcastSeriesConfig.forEach {
                when(it.code) {
                    "style" -> {
                        // Empty or null style and type values leave their group with nothing
                        // selected after the reset.
                        if (!this.style.isNullOrEmpty()) {
                            setSelectSubItemByCode(it, this.style)
                        }
                    }

                    "type" -> {
                        if (!this.type.isNullOrEmpty()) {
                            setSelectSubItemByCode(it, this.type)
                        }
                    }

                    "voice_config" -> {
                        if (!this.voiceConfig.isNullOrEmpty()) {
                            // The selected type is read from the type item as it is at this
                            // moment. If type comes before voice_config in the list, this is the
                            // choice just applied from styleConfig; otherwise it is the state left
                            // by the reset.
                            val typeItem = personalPodcastSeriesConfig.find { it.code == "type" }
                            val selectType = InputViewQueryHelper.getSelectSubItemOrNull(typeItem)

                            val voiceItem = personalPodcastSeriesConfig.find { it.code == "voice_config" }
                            // For a double type, the first voice becomes the left speaker and the
                            // second the right one. With only one voice, the right side gets null,
                            // and no item is marked right-selected.
                            if (selectType == "double") {
                                if (this.voiceConfig != null) {
                                    setVoiceConfigDoubleItemByCode(
                                        voiceItem,
                                        this.voiceConfig?.first(),
                                        this.voiceConfig?.getOrNull(1),
                                    )
                                }
                            } else {
                                // Any type other than double uses only the first voice as a single
                                // selection. The isNullOrEmpty check above means first() has an
                                // element.
                                setSelectSubItemByCode(it, this.voiceConfig?.first())
                            }
                        }
                    }
                }
            }
        }

        return personalPodcastSeriesConfig
    }

    /**
     * 设置双人播客的配置
     */
    fun setVoiceConfigDoubleItemByCode(data: InputFormBaseItem?, leftCode: String?, rightCode: String?) {
        // Set the left selected state
        (data?.items ?: emptyList<InputFormSubBaseItem>())
            .forEach { item ->
                if (item.code != rightCode) {
                    // Items equal to rightCode are skipped here, and items equal to leftCode are
                    // skipped in the pass below, so neither pass changes the other side's flag on
                    // those items. Example: items A, B, C with left A and right B gives A left, B
                    // right, and C cleared on both sides. If left and right are the same code,
                    // that item keeps both of its earlier flags.
                    item.isDuoLeftSelected = item.code == leftCode
                }
            }

        // Set the right selected state
        (data?.items ?: emptyList<InputFormSubBaseItem>())
            .forEach { item ->
                if (item.code != leftCode) {
                    item.isDuoRightSelected = item.code == rightCode
                }
            }
    }

    /**
     * 获取播客的频率配置
     */
    fun getPodcastSeriesFrequencyConfig(freqConfig: FreqConfig?): List<InputFormBaseItem> {
        // Starts from the cached frequency list, including the appended once_per_week entry.
        // Selections applied below therefore also change the cache.
        val personalPodcastSeriesFrequencyConfig = getPersonalPodcastSeriesFrequencyConfig()

        // 更新播客的配置
        freqConfig?.run {
            personalPodcastSeriesFrequencyConfig.forEach {
                when(it.code) {
                    "schedule" -> {
                        // A null schedule deselects every schedule option, because no sub-item
                        // code matches it.
                        setSelectSubItemByCode(it, this.schedule)
                    }

                    "once_per_week" -> {
                        if (!scheduleDetail.isNullOrEmpty()) {
                            // The returned list is not used. This works through the in-place
                            // isVisible change on the once_per_week entry.
                            setSeriesConfigOnePerWeekVisibility(
                                personalPodcastSeriesFrequencyConfig,
                                "once_per_week", true
                            )
                            setSelectSubItemByCode(it, this.scheduleDetail)
                        } else {
                            setSeriesConfigOnePerWeekVisibility(
                                personalPodcastSeriesFrequencyConfig,
                                "once_per_week", false
                            )
                        }
                    }
                }
            }
        }
        return personalPodcastSeriesFrequencyConfig
    }

    /**
     * 更新子项目的选择状态
     */
    fun setSelectSubItemByCode(item: InputFormBaseItem?, selCode: String?) {
        // The selection is exclusive. Example: sub-items x, y, z with selCode y leaves only y
        // selected. A null or unknown code deselects all of them.
        item?.items?.forEach { subItem ->
            subItem.isSelected = subItem.code == selCode
        }
    }

    // ------------------------ 获取DeepThinking的配置 ------------------------

    /**
     * 获取DeepThinking的配置
     */
    fun getDeepThinkingConfigFromCache(): DeepThinkingConfig? {
        // Like the other *FromCache getters, this returns a live object from the shared cache, so
        // changes made by callers are seen by later reads until the cache is cleared.
        return getInputFormDataFromCache()?.inputFormConfig?.deepThinking
    }

    /**
     * 获取DeepThinkSwitch的配置
     */
    fun getDeepThinkSwitchConfigFromCache(): DeepThinkSwitchConfig? {
        return getInputFormDataFromCache()?.inputFormConfig?.deep_think_switch
    }

    /**
     * 获取DeepResearch开关的配置
     */
    fun getDeepResearchSwitchConfigFromCache(): DeepResearchSwitchConfig? {
        return getInputFormDataFromCache()?.inputFormConfig?.deep_research_switch
    }

    /**
     * 获取健康管理按钮的配置
     */
    fun getHealthManagementConfigHealthFormCache(): HealthManagementConfig? {
        return getInputFormDataFromCache()?.inputFormConfig?.health_management
    }

    /**
     * 获取个人播客的配置
     */
    fun getPodcastConfigFromCache(): PodcastConfig? {
        return getInputFormDataFromCache()?.inputFormConfig?.personal_podcast
    }

    // ------------------------ 获取SmartWriting的配置 ------------------------

    /**
     * 获取智能写作配置
     */
    fun getSmartWritingConfigFromCache(): SmartWritingConfig? {
        TLogger.debug(TAG, "getSmartWritingConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.smart_writing
    }

    /**
     * 更新智能写作配置
     */
    private fun updateSmartWritingConfig(oldSmartWritingConfig: SmartWritingConfig) {
        // Writes into the new master copy. If the server response has no smart_writing, the stored
        // selections for it are dropped.
        val newSmartWritingConfig = inputFormData?.inputFormConfig?.smart_writing ?: return

        // 更新智能写作配置
        oldSmartWritingConfig.genres?.forEach { oldGenre ->
            newSmartWritingConfig.genres?.forEach { genre ->
                if (genre.code == oldGenre.code) {
                    // Matching is by code at each level: genre, then claim, then item. Entries
                    // that exist only in the new configuration keep the server's values. Entries
                    // that exist only in the old one are ignored.
                    genre.isSelected = oldGenre.isSelected

                    // 更新claim配置
                    genre.claims?.forEach { claim ->
                        oldGenre.claims?.forEach { oldClaim ->
                            if (claim.code == oldClaim.code) {
                                // 更新claim配置
                                claim.items?.forEach { item ->
                                    oldClaim.items?.forEach { oldItem ->
                                        if (item.code == oldItem.code) {
                                            // 更新item配置
                                            item.isSelected = oldItem.isSelected
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // ------------------------ 获取AI作画的配置 ------------------------

    /**
     * 获取AI作画的配置
     */
    fun getAIDrawingConfigFromCache(): AIDrawingConfig? {
        TLogger.debug(TAG, "getAIDrawingConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.ai_drawing
    }

    /**
     * 获取AI图生图Retouching、涂鸦的配置
     */
    fun getAIRetouchConfigFromCache(): AIRetouchConfig? {
        TLogger.debug(TAG, "getMellaZoRedrawingConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.aiRetouch
    }

    /**
     * 重置修图入口的配置
     */
    fun resetAIRetouchConfig() {
        // Calls getInputFormDataFromCache first, which may build the cache from the master copy.
        val inputFormConfig = getInputFormDataFromCache()?.inputFormConfig ?: return
        val oldRetouchConfig = getInputFormData()?.inputFormConfig?.aiRetouch
        // The cache gets a copy of the master copy's retouch configuration, or null if the master
        // copy has none, so later edits to the cache do not reach the master copy.
        inputFormConfig.aiRetouch = oldRetouchConfig?.copy()
    }

    /**
     * 更新作画相关配置
     */
    private fun updateAIDrawingConfig(oldAIDrawingConfig: AIDrawingConfig) {
        // Selection flags are restored two levels deep: groups are matched by code, then items by
        // code.
        val newAIDrawingConfig = inputFormData?.inputFormConfig?.ai_drawing ?: return

        // 更新作画配置
        oldAIDrawingConfig.items?.forEach { oldConfig ->
            newAIDrawingConfig.items?.forEach { config ->
                if (oldConfig.code == config.code) {
                    // 更新item配置
                    oldConfig.items?.forEach { oldItem ->
                        config.items?.forEach { item ->
                            if (oldItem.code == item.code) {
                                item.isSelected = oldItem.isSelected
                            }
                        }
                    }
                }
            }
        }

        // 沿用历史的noInspire配置
        oldAIDrawingConfig.noInspire?.let {
            // noInspire is carried over only when the stored value is non-null. Otherwise the
            // server value stays.
            newAIDrawingConfig.noInspire= it
        }
    }

    // ------------------------ 获取AI PPT的配置 ------------------------

    /**
     * 获取AI PPT的配置
     */
    fun getAIPPTConfigFromCache(): AIPPTConfig? {
        TLogger.debug(TAG, "getAIPPTConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.aiPpt
    }

    // The scene views read the same config as a property.
    val aipptConfigFromCache: AIPPTConfig?
        get() = getAIPPTConfigFromCache()

    /**
     * 更新AI PPT配置
     */
    private fun updateAIPPTConfig(oldAIPPTConfig: AIPPTConfig) {
        // Only the pptScene and pptRequire groups are restored. Other groups keep the server's
        // selection.
        val newAIPPTConfig = inputFormData?.inputFormConfig?.aiPpt ?: return

        // 更新PPT配置
        oldAIPPTConfig.items?.forEach { oldConfig ->
            newAIPPTConfig.items?.forEach { config ->
                if (oldConfig.code == config.code && oldConfig.code == "pptScene") {
                    // 更新item配置
                    oldConfig.items?.forEach { oldItem ->
                        config.items?.forEach { item ->
                            if (oldItem.code == item.code) {
                                item.isSelected = oldItem.isSelected
                            }
                        }
                    }
                } else if (oldConfig.code == config.code && oldConfig.code == "pptRequire") {
                    // 更新item配置
                    oldConfig.items?.forEach { oldItem ->
                        config.items?.forEach { item ->
                            if (oldItem.code == item.code) {
                                // pptRequire holds its selectable entries one level deeper than
                                // pptScene, so the code matches three levels here: group, item,
                                // sub-item.
                                oldItem.items?.forEach { oldSubItem ->
                                    item.items?.forEach { subItem ->
                                        if (oldSubItem.code == subItem.code) {
                                            subItem.isSelected = oldSubItem.isSelected
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // ------------------------ 获取翻译、文本处理的配置 ------------------------

    /**
     * 获取翻译、文本处理的配置
     */
    fun getTranslateConfigFromCache(): TranslateConfig? {
        TLogger.debug(TAG, "getTranslateConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.translate
    }

    /**
     * 更新翻译、文本处理的配置
     */
    private fun updateTranslateConfig(oldTranslateConfig: TranslateConfig) {
        // Works the same way as the drawing merge: groups are matched by code, then items by code,
        // and isSelected is copied from the stored entry.
        val newTranslateConfig = inputFormData?.inputFormConfig?.translate ?: return

        // 更新翻译配置
        oldTranslateConfig.items?.forEach { oldConfig ->
            newTranslateConfig.items?.forEach { config ->
                if (oldConfig.code == config.code) {
                    // 更新item配置
                    oldConfig.items?.forEach { oldItem ->
                        config.items?.forEach { item ->
                            if (oldItem.code == item.code) {
                                item.isSelected = oldItem.isSelected
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取AIVideo的配置
     */
    fun getAIVideoConfigFromCache(): AIVideoConfig? {
        TLogger.debug(TAG, "getAIVideoConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.ai_video
    }

    /**
     * 更新AIVideo配置
     */
    private fun updateAIVideoConfig(oldAIVideoConfig: AIVideoConfig) {
        // Restores item selection the same way as the drawing merge. The two toggles below are
        // carried over only when they are non-null in storage.
        val newAIVideoConfig = inputFormData?.inputFormConfig?.ai_video ?: return

        // 更新视频配置
        oldAIVideoConfig.items?.forEach { oldConfig ->
            newAIVideoConfig.items?.forEach { config ->
                if (oldConfig.code == config.code) {
                    // 更新item配置
                    oldConfig.items?.forEach { oldItem ->
                        config.items?.forEach { item ->
                            if (oldItem.code == item.code) {
                                item.isSelected = oldItem.isSelected
                            }
                        }
                    }
                }
            }
        }

        // 沿用历史的autoPolish配置
        oldAIVideoConfig.autoPolish?.let {
            newAIVideoConfig.autoPolish = it
        }

        // 沿用历史的videoSound配置
        oldAIVideoConfig.videoSound?.let { newAIVideoConfig.videoSound = it}
    }

    /**
     * 获取AIImageToImage的配置
     */
    fun getAIImageToImageConfigFromCache(): AIImageToImageRetouchParam? {
        TLogger.debug(TAG, "getAIImageToImageConfigFromCache")
        return getInputFormDataFromCache()?.inputFormConfig?.aiImageToImageRetouchParam
    }

    /**
     * 更新AIImageToImage配置
     */
    fun updateAIImageToImageConfig(oldAIImageToImageConfig: AIImageToImageRetouchParam?) {
        // The value is written into the cache, not the master copy. It is saved only when
        // updateInputFormDataFromCache is called, and is lost if the cache is cleared first.
        val inputFormData = getInputFormDataFromCache()
        inputFormData?.inputFormConfig?.aiImageToImageRetouchParam = oldAIImageToImageConfig
    }

    /**
     * 更新DeepThinking配置
     */
    private fun updateDeepThinkingConfig(oldDeepThinkingConfig: DeepThinkingConfig) {
        // The copy goes from the server configuration onto the stored object, the opposite
        // direction to the selection merges above. The stored object is only read during this
        // merge and is not saved afterwards.
        val newDeepThinkingConfig = inputFormData?.inputFormConfig?.deepThinking
        newDeepThinkingConfig?.apply {
            // 用新的配置更新历史配置
            oldDeepThinkingConfig.actionUrl = this.actionUrl
            oldDeepThinkingConfig.actionType = this.actionType
        }
    }

    /**
     * 更新DeepThinkSwitch配置
     */
    private fun updateDeepThinkSwitchConfig(oldDeepThinkSwitchConfig: DeepThinkSwitchConfig) {
        // Like the DeepThinking step, defaultValue and the two icons flow from the new server
        // configuration onto the stored history object.
        val newDeepThinkSwitchConfig = inputFormData?.inputFormConfig?.deep_think_switch
        newDeepThinkSwitchConfig?.apply {
            // 用新的配置更新历史配置
            oldDeepThinkSwitchConfig.defaultValue = this.defaultValue
            oldDeepThinkSwitchConfig.icon = this.icon
            oldDeepThinkSwitchConfig.selectedIcon = this.selectedIcon
        }
    }

    /**
     * 更新DeepResearch配置
     */
    private fun updateDeepResearchSwitchConfig(oldDeepResearchSwitchConfig: DeepResearchSwitchConfig) {
        val newDeepResearchSwitchConfig = inputFormData?.inputFormConfig?.deep_research_switch
        newDeepResearchSwitchConfig?.apply {
            // 用新的配置更新历史配置
            oldDeepResearchSwitchConfig.defaultValue = this.defaultValue
            oldDeepResearchSwitchConfig.icon = this.icon
            oldDeepResearchSwitchConfig.selectedIcon = this.selectedIcon
        }
    }

    /**
     * 仅仅清除缓存的配置，在下次获取的时候，重新加载数据
     */
    public fun clearInputFormDataCache() {
        // Getters rebuild the cache from the master copy on their next call.
        TLogger.debug(TAG, "clearInputFormDataCache")
        inputFormDataCache = null
    }

    /**
     * Clears both in-memory copies and writes an empty string under the current user's key, so
     * getInputFormDataFromSp returns null until a new configuration is saved.
     */
    public fun clearInputFormDataAll() {
        TLogger.debug(TAG, "clearInputFormDataAll")
        inputFormDataCache = null
        inputFormData = null

        // 清除SharedPreferences
        val key = getChatSpKey()
        SharedPreferencesUtils.setStringSync(key, "")
    }

    /**
     * 从缓存中获取输入框配置, 并更新
     */
    fun updateInputFormDataFromCache() {
        TLogger.debug(TAG, "updateInputFormDataFromCache")
        // Does nothing if no cache was built, or if it was cleared since the last read.
        if (inputFormDataCache == null) {
            TLogger.debug(TAG, "updateInputFormDataFromCache inputFormDataCache null")
            return
        }

        // 更新输入框配置
        inputFormData = inputFormDataCache!!.copy()

        // 保存到SharedPreferences
        saveInputFormDataToSp(inputFormData)
    }

    /**
     * 保存currentInputFormData到SharedPreferences, 以便下次启动时加载, userId + "_" + KEY_CHAT_CONFIG
     */
    internal fun saveInputFormDataToSp(inputFormData: InputFormData?) {
        // A null argument leaves the stored value unchanged, which keeps the previous user history
        // when parsing fails.
        if (inputFormData == null) {
            TLogger.debug(TAG, "saveInputFormDataToSp data null")
            return
        }

        val key = getChatSpKey()
        // The whole configuration, including current selections, is saved as fastjson text.
        // initChatConfig and updateInputFormDataFromCache read this back as the history to merge.
        SharedPreferencesUtils.setStringSync(key, JSON.toJSONString(inputFormData))
    }

    /**
     * 从SharedPreferences中获取缓存的结果InputFormData
     */
    private fun getInputFormDataFromSp(): InputFormData? {
        val key = getChatSpKey()
        // An absent or empty value counts as nothing stored.
        val data = SharedPreferencesUtils.getString(key)
        if (data.isNullOrEmpty()) {
            TLogger.debug(TAG, "getInputFormDataFromSp data null")
            return null
        }

        // 尝试解析
        return safeParseInputForm(data)
    }

    /**
     * 安全解析InputFormData
     */
    private fun safeParseInputForm(data: String): InputFormData? {
        // Malformed or incompatible stored JSON is logged and becomes null rather than throwing,
        // so callers treat it the same as nothing stored.
        return try {
            // 使用fastjson解析
            JSON.parseObject(
                data,
                InputFormData::class.java
            )
        } catch (e: Exception) {
            TLogger.debug(TAG, "parseInputFormData error: $e")
            null
        }
    }

    /**
     * 安全解析InputFormData
     */
    internal fun safeParseInputFormFromJson(dataObject: JSONObject): InputFormData? {
        // Uses the same fallback as safeParseInputForm, but converts an already parsed JSONObject
        // from the network response.
        return try {
            // 使用fastjson解析
            dataObject.toJavaObject(InputFormData::class.java)
        } catch (e: Exception) {
            TLogger.debug(TAG, "parseInputFormFromJson error: $e")
            null
        }
    }

    /**
     * The key combines the current user id with KEY_CHAT_CONFIG, for example user 123 maps to
     * 123_key_chat_config. Each account therefore has its own stored history, and it is read from
     * whichever user is current at the time of the call.
     */
    private fun getChatSpKey(): String {
        val userId = UserManager.getInstance().getUserId()
        TLogger.debug(TAG, "getChatSpKey userId = $userId")
        return "${userId}_$KEY_CHAT_CONFIG"
    }
}
