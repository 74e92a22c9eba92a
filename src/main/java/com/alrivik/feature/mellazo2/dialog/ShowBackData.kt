/*
 * Models four kinds of result, each as an immutable data class with private properties read
 * through getters. Two cases carry a list of SearchFileItem images and a template that may be
 * null: one with a MellaZoTemplateData, one with an AiVideoTemplateData. The other two carry a
 * single template item that is never null, one of each template type.
 */
package com.alrivik.feature.mellazo2.dialog

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem

sealed class ShowBackData {
    data class SelectRefImage(
        private val imgList: List<SearchFileItem>,
        private val currentTemplateData: MellaZoTemplateData?
    ) : ShowBackData() {
        /**
         * Returns null when no template was given, so callers must handle a missing template.
         */
        fun getTemplateData() = currentTemplateData
        fun getImageList() = imgList
    }

    data class SelectHeadTailFrameImage(
        private val imgList: List<SearchFileItem>,
        private val currentTemplateData: AiVideoTemplateData?
    ) : ShowBackData() {
        fun getTemplateData() = currentTemplateData
        fun getImageList() = imgList
    }

    data class ShowBackTemplateList(
        private val newItem: MellaZoTemplateData,
    ) : ShowBackData() {
        fun getItem() = newItem
    }

    data class ShowBackAiVideoTemplateList(
        private val newItem: AiVideoTemplateData,
    ) : ShowBackData() {
        fun getItem() = newItem
    }
}
