/*
 * Keeps the source and target language names for page translation, taken from the
 * "web_translate_data" multi-data config. loadConfigOnce starts a background fetch that reads the
 * current config, fills both arrays, then registers this object as a listener, so later pushes go
 * through the same update path. Getters return null until a config with names arrives, and the
 * setters overwrite the arrays directly. An update replaces an array only when the config gives
 * non-empty data, so earlier values survive partial configs.
 */
package com.alrivik.feature.pagetranslate.cms

import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.ucweb.common.util.thread.ThreadManager

/**
 * 网页翻译所支持的语种 cms 配置
 */
object PageTranslateLanguagesCMSModel : MultiDataConfigListener<PageTranslateLanguagesCMSData> {

    private var sourceLanguages: Array<String>? = null
    private var targetLanguages: Array<String>? = null

    fun getSourceLanguages(): Array<String>? {
        return sourceLanguages
    }

    fun getTargetLanguages(): Array<String>? {
        return targetLanguages
    }

    /**
     * Set before the fetch is scheduled, so later calls do nothing even if that fetch finds no
     * data.
     */
    private var configRequested = false

    fun loadConfigOnce() {
        if (!configRequested) {
            configRequested = true
            ThreadManager.execute {
                fetchConfig()
            }
        }
    }

    private fun fetchConfig() {
        @Suppress("UNCHECKED_CAST")
        CMSService.getInstance().getMultiDataConfig(
            "web_translate_data", PageTranslateLanguagesCMSData::class.java
        )?.let {
            updateLanguages(it)
        }
        // Registered after the first read, so later changes reach onMultiDataChanged.
        registerListener()
    }

    private fun updateLanguages(data: CMSMultiData<PageTranslateLanguagesCMSData>) {
        // Only the first biz entry is read; a null or empty list leaves both arrays unchanged.
        val languageConfig = data.getBizDataList()?.firstOrNull() ?: return
        val languageList = languageConfig.tgtLanguageList
        if (!languageList.isNullOrEmpty()) {
            // Names are copied in list order, e.g. beans "en" and "ja" give ["en", "ja"].
            targetLanguages = Array(languageList.size) { "" }.also {
                var index = 0
                languageList.forEach { bean -> it[index++] = bean.name }
            }
        }
        if (!languageConfig.srcLanguage?.name.isNullOrEmpty()) {
            // The source array never holds more than one name.
            sourceLanguages = arrayOf(languageConfig.srcLanguage!!.name)
        }
    }

    private fun registerListener() {
        val service = CMSService.getInstance()
        service.addMultiDataConfigListener("web_translate_data", false, this)
    }

    fun setSourceLanguages(sourceLanguages: Array<String>?) {
        this.sourceLanguages = sourceLanguages
    }

    fun setTargetLanguages(targetLanguages: Array<String>?) {
        this.targetLanguages = targetLanguages
    }

    override fun onMultiDataChanged(
        key: String?,
        data: CMSMultiData<PageTranslateLanguagesCMSData>?,
        hasChanged: Boolean
    ) {
        data?.let {
            updateLanguages(it)
        }
    }

}
