/*
 * Caches, per message id, the PPT template list that arrives in reply to a request event and the
 * template the user chose, and builds the list to display from both. getCurrentTemplateList uses
 * the cache when a non-empty list is stored. Otherwise it emits a REQUEST_PPT_TEMPLATE_TASK event
 * whose callback parses the JSON "data" array, stores it and notifies the listener. Building a
 * display list copies the cached items, marks the selection in place or puts it first, and appends
 * a "find more" entry. A selection set through updateSelectTemplate or
 * buildAndUpdateSelectTemplate is read on the next build, so it must be set before the list is
 * rebuilt.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePPTTemplateEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.kit.utils.TLogger

object NativePPTTemplateCacheHelper {
    private const val TAG = "NativePPTTemplateCacheHelper"
    // PPT本地缓存列表，按消息id为key保存
    private var mSelectPPTTemplateMap = mutableMapOf<String, NativePPTTemplateEntity>()
    /**
     * Holds the parsed template list per message id; like the selection map above it lives in this
     * singleton for the life of the process, and a stored empty list still counts as no cache.
     */
    private var mPPTTemplateItemsMap = mutableMapOf<String, List<NativePPTTemplateEntity>>()

    /**
     * “查看更多”项的固定模板ID
     */
    const val TEMPLATE_FIND_MORE = "native_ppt_template_find_more"

    // 回调接口定义
    interface OnTemplateListUpdateListener {
        fun onTemplateListUpdate(data: List<NativePPTTemplateEntity>)
    }

    // 核心逻辑方法
    fun getCurrentTemplateList(
        msgId: String,
        listener: OnTemplateListUpdateListener,
        eventCallback: (Event) -> Unit
    ) {
        // 1. 检查本地缓存
        if (!checkLocalTemplateData(msgId)) {
            // 2. 缓存不符合条件，请求接口数据
            requestTemplateList(msgId, listener, eventCallback)
        } else {
            // 3. 本地缓存有效，构建列表并回调
            val currentList: List<NativePPTTemplateEntity> =
                buildCurrentTemplateList(msgId)
            // On a cache hit the listener runs synchronously on the caller's thread; on the
            // request path it runs from the event callback, whenever that is invoked.
            listener.onTemplateListUpdate(currentList)
        }
    }

    /**
     * 检查本地缓存数据是否有效
     * @param msgId 消息ID
     * @return true=本地缓存有数据且有效，false=需要接口请求
     */
    private fun checkLocalTemplateData(msgId: String): Boolean {
        val list = mPPTTemplateItemsMap.get(msgId)
        return null != list && !list.isEmpty()
    }

    /**
     * 请求接口获取模板列表数据
     * @param msgId 消息ID
     * @param listener 数据回调
     * @param eventCallback 事件回调（用于发送请求等操作）
     */
    private fun requestTemplateList(
        msgId: String, listener: OnTemplateListUpdateListener,
        eventCallback: (Event) -> Unit
    ) {
        // 1. 触发接口请求事件
        eventCallback.invoke(
            Event(
                EventType.REQUEST_PPT_TEMPLATE_TASK,
                ""
            ) { data ->
                // 2. 解析接口返回数据
                val response =
                    data as? JSONObject ?: return@Event
                // A response that is not a JSONObject returns without touching the cache or the
                // listener, and a null parse result leaves any previous list for this message in
                // place.
                val templateList = safeParseList(response)
                // 3. 更新本地缓存
                updatePPTTemplate(msgId, templateList)
                // 4. 构建展示列表并回调
                if (checkLocalTemplateData(msgId)) {
                    // Only a non-empty parsed list reaches the listener, so an empty "data" array
                    // produces no callback at all.
                    val currentList =
                        buildCurrentTemplateList(msgId)
                    listener.onTemplateListUpdate(currentList)
                }
            })
    }


    private fun safeParseList(response: JSONObject): List<NativePPTTemplateEntity>? {
        var templateList: List<NativePPTTemplateEntity>? = null
        try {
            // A missing "data" key gives null here, and any conversion exception is logged, so
            // callers get null in both cases instead of an exception.
            val dataArr = response.getJSONArray("data")
            if (null != dataArr) {
                templateList = dataArr.toJavaList(
                    NativePPTTemplateEntity::class.java
                )
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "safeParseList error", e)
        }
        return templateList
    }

    /**
     * 构建当前展示的模板列表（处理选中逻辑+补充查看更多项）
     * @param msgId 消息ID
     * @return 构建完成的展示列表
     */
    fun buildCurrentTemplateList(msgId: String?): List<NativePPTTemplateEntity> {
        // A null id returns an empty list without reading or writing either map.
        if (msgId == null) {
            return mutableListOf()
        }
        // 初始化结果列表
        val result = mutableListOf<NativePPTTemplateEntity>()
        // 获取原始模板列表（拷贝避免污染缓存）
        val originalList = getOriginalListMyMsgId(msgId)
        if (!originalList.isNullOrEmpty()) {
            // 2. 处理选中逻辑
            val subList = handleSelectItemAndBuildList(msgId, originalList)
            result.addAll(subList)
            // 3. 补充“查看更多”项（若不存在则添加）
            var hasFindMore = false
            for (item in result) {
                if (item.templateId == TEMPLATE_FIND_MORE) {
                    hasFindMore = true
                    break
                }
            }
            // The find-more entry is added once, at the end; for example three cached templates
            // with the selection among them give four items, the last one having templateId
            // TEMPLATE_FIND_MORE.
            if (!hasFindMore) {
                val findMore = buildFindMoreTemplateItem()
                result.add(findMore)
            }
        }
        return result
    }

    /**
     * 获取原始模板列表（拷贝，避免修改污染缓存）
     * @param currentMsgId 消息ID
     * @return 拷贝后的模板列表，无数据返回null
     */
    private fun getOriginalListMyMsgId(currentMsgId: String): List<NativePPTTemplateEntity>? {
        val originalList = mPPTTemplateItemsMap.get(currentMsgId) ?: return null
        // 拷贝（转换为可变列表，避免污染缓存）
        val result = mutableListOf<NativePPTTemplateEntity>()
        for (item in originalList) {
            // isSelected is later set on these copied items, not on the list held in
            // mPPTTemplateItemsMap.
            result.add(item.copy())
        }
        return result
    }

    /**
     * 处理选中状态并构建子列表
     * @param currentMsgId 消息ID
     * @param randomList 原始模板列表
     * @return 处理后的子列表（选中项+补充项）
     */
    private fun handleSelectItemAndBuildList(
        currentMsgId: String,
        randomList: List<NativePPTTemplateEntity>
    ): List<NativePPTTemplateEntity> {
        val subList = mutableListOf<NativePPTTemplateEntity>()
        // 1. 获取之前选中的模板（若无则取第一个）
        val selectedItem = mSelectPPTTemplateMap.get(currentMsgId)
            ?: run {
                // 取第一个并缓存选中状态
                val firstItem = randomList.firstOrNull()
                // With no stored selection the first item becomes the selection and is remembered
                // for this message, so later builds keep matching the same templateId even if the
                // cached list is replaced.
                firstItem?.let { mSelectPPTTemplateMap.put(currentMsgId, it) }
                firstItem
            }
        // 2. 确保有选中项
        selectedItem?.let { currentSelected ->
            // 3. 根据选中ID处理列表
            val selectInList = randomList.firstOrNull { it.templateId == currentSelected.templateId }
            // Matching is by templateId only, and the object flagged below is the list's own
            // copied item.
            if (selectInList != null) {
                // 3.1 选中项在列表内：标记选中状态，添加全部列表
                selectInList.isSelected = true
                subList.addAll(randomList)
            } else {
                // 3.2 选中项不在列表：插入到首位，补充前4项
                currentSelected.isSelected = true
                // The stored selection object itself is flagged and placed first, followed by at
                // most four list items; a list of six gives five entries, six once find-more is
                // appended.
                subList.add(currentSelected)

                // 截取前4项并添加
                val firstFourItems = getSubList(randomList, 4)
                // getSubList can return a view over randomList; addAll copies its elements into
                // subList.
                subList.addAll(firstFourItems)
            }
        } ?: run {
            // 4. 无选中项：直接添加全部列表
            subList.addAll(randomList)
        }
        return subList
    }

    /**
     * 更新PPT模板缓存
     * @param msgId 消息ID
     * @param result 新的模板列表
     */
    private fun updatePPTTemplate(
        msgId: String,
        result: List<NativePPTTemplateEntity>?
    ) {
        // A null result is ignored, while a non-null one replaces the whole list for this message.
        result?.let {
            mPPTTemplateItemsMap.put(msgId, it)
        }
    }

    // ------------------------------ 选中状态管理方法 ------------------------------
    /**
     * 获取当前消息选中的模板ID
     * @param msgId 消息ID
     * @return 选中的模板ID，无则返回null
     */
    fun getSelectTemplateId(msgId: String?): String? {
        if (msgId == null) {
            return null
        }
        return mSelectPPTTemplateMap.get(msgId)?.templateId
    }

    /**
     * 更新选中模板，每个消息只保存一个选中项
     * @param msgId 消息ID
     * @param template 选中的模板实体
     */
    fun updateSelectTemplate(
        msgId: String?,
        template: NativePPTTemplateEntity?
    ) {
        if (msgId == null) {
            return
        }
        if (template == null) {
            return
        }
        // Replaces any earlier selection for the message, so only one is kept; a null id or
        // template is ignored.
        mSelectPPTTemplateMap.put(msgId, template)
    }

    /**
     * 构建选中模板实体并更新到缓存
     * @param msgId 消息ID
     * @param templateId 模板ID
     * @param poster 模板海报图
     */
    fun buildAndUpdateSelectTemplate(
        msgId: String?,
        templateId: String?,
        poster: String?
    ) {
        // The entity is always flagged isSelected; with a null msgId it is built and then dropped
        // by updateSelectTemplate.
        val selected = NativePPTTemplateEntity().apply {
            this.templateId = templateId
            templatePoster = poster
            isSelected = true
        }
        updateSelectTemplate(msgId, selected)
    }

    // ------------------------------ 辅助工具方法 ------------------------------
    /**
     * 构建“查看更多”固定项
     * @return 带固定ID的“查看更多”实体
     */
    private fun buildFindMoreTemplateItem(): NativePPTTemplateEntity {
        return NativePPTTemplateEntity().apply {
            templateId = TEMPLATE_FIND_MORE
        }
    }

    /**
     * 判断模板是否为“查看更多”项
     * @param templateId 模板ID
     * @return true=是查看更多项，false=不是
     */
    fun isFindMoreTemplate(templateId: String?): Boolean {
        // Putting the constant first makes a null templateId simply yield false.
        return TEMPLATE_FIND_MORE == templateId
    }

    private fun getSubList(
        originalList: List<NativePPTTemplateEntity>,
        count: Int
    ): List<NativePPTTemplateEntity> {
        // With at least count items the result is a subList view of the first count; shorter lists
        // are returned unchanged, so three items with count 4 give all three.
        return if (originalList.size >= count) {
            originalList.subList(0, count)
        } else {
            originalList
        }
    }
}
