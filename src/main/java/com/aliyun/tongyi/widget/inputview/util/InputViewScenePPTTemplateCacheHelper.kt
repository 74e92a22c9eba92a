/*
 * Keeps in memory a template list for each scene name plus one selected template, and builds the
 * display list from them. The selection is shared across scenes. getCurrentTemplateList marks it
 * in a copied list, puts it first when it is absent, or, when nothing is selected, selects the
 * first item and stores it. Every non-empty result ends with a sentinel item whose id is
 * TEMPLATE_FIND_MORE, which isFindMoreTemplate recognises.
 */
package com.aliyun.tongyi.widget.inputview.util

import com.aliyun.tongyi.beans.PPTTemplateItem

// 特殊处理模板信息相关的本地缓存
object InputViewScenePPTTemplateCacheHelper {
    private const val TAG:String = "InputViewScenePPTTemplateCacheHelper";
    // 记录用户选中的模板信息
    private var mSelectPPTTemplateItem: PPTTemplateItem? = null

    // 记录后台下发的模板信息列表Map 场景化->列表的映射
    private var mPPTTemplateItemListMap = mutableMapOf<String, List<PPTTemplateItem>>()

    /**
     * Id of the sentinel item added last to each non-empty list.
     */
    const val TEMPLATE_FIND_MORE = "ppt_template_find_more"

    fun updatePPTTemplate(scene:String,list: List<PPTTemplateItem>) {
        // Replaces any earlier list for the same scene.
        mPPTTemplateItemListMap [scene] = list
    }

    fun checkLocalTemplateData(sceneName:String):Boolean{
        return !mPPTTemplateItemListMap[sceneName].isNullOrEmpty()
    }

    /**
     * 获取在列表的选中信息
     */
    fun getCurrentTemplateList(sceneName: String?):List<PPTTemplateItem>{
        val list = mutableListOf<PPTTemplateItem>()
        // 1 更新列表，保留上一次列表的选中项
        val cacheList = mPPTTemplateItemListMap[sceneName]?.map { it.copy() }
        // An unknown or empty scene returns an empty list with no sentinel and leaves the
        // selection unchanged.
        if (cacheList != null && cacheList.isNotEmpty()) {
            if (mSelectPPTTemplateItem != null) {
                // Matching is by templateId only, so a selection built from just an id and a
                // poster still finds its listed entry.
                val selectTemplate = cacheList.find { it.templateId == mSelectPPTTemplateItem?.templateId }
                when {
                    selectTemplate != null -> {
                        //在列表中，更新下当前选中信息
                        selectTemplate.isSelected = true
                        list.addAll(cacheList)
                    }
                    else -> {
                        // 上次选中模版已经不在列表中，插入到列表头部
                        mSelectPPTTemplateItem?.isSelected = true
                        // The stored selection object itself is placed first. With 3 cached items
                        // the result holds the selection, the 3 items and the sentinel, 5 in all.
                        mSelectPPTTemplateItem?.let { list.add(it) }
                        list.addAll(cacheList)
                    }
                }
            } else {
                // 没有选中项时，默认选中第一个
                cacheList.first().isSelected = true
                // The first item becomes the stored selection, so later calls for any scene keep
                // it selected.
                updateSelectTemplate(cacheList.first())
                list.addAll(cacheList)
            }
            // 模板列表最后会加个浏览全部
            list.add(buildFindMoreTemplateItem())
        }

        return list
    }

    /**
     * 获取缓存内的选中信息
     */
    fun getSelectTemplateId():String?{
        return mSelectPPTTemplateItem?.templateId
    }

    /**
     * 获取缓存内的选中信息
     */
    fun getSelectTemplatePoster():String?{
        return mSelectPPTTemplateItem?.templatePoster
    }
    /**
     * 更新到选中的列表，会影响到列表的的选中效果
     */
    fun updateSelectTemplate(item: PPTTemplateItem?) {
        mSelectPPTTemplateItem = item
    }

    /**
     * 根据模板id和封面构建选中的模板信息并更新
     */
    fun buildAndUpdateSelectTemplate(templateId: String, poster: String) {
        val templateItem = PPTTemplateItem()
        templateItem.templateId = templateId
        templateItem.templatePoster = poster
        templateItem.isSelected = true
        // The item carries only an id and a poster. If the id appears in a list, that list's entry
        // is flagged and shown instead.
        updateSelectTemplate(templateItem)
    }

    // 构造个隐藏的模板信息，用于展示找更多
    private fun buildFindMoreTemplateItem(): PPTTemplateItem {
        val templateItem = PPTTemplateItem()
        templateItem.templateId = TEMPLATE_FIND_MORE
        return templateItem
    }

    fun isFindMoreTemplate(templateId: String?):Boolean{
        return templateId == TEMPLATE_FIND_MORE
    }

    fun clearData(){
        // Only the selection is cleared. The scene lists stay cached.
        mSelectPPTTemplateItem = null
    }
}
