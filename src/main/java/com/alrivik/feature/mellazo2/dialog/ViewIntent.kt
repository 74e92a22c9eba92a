/*
 * Models each action the dialog can request as one closed hierarchy, so a handler that matches on
 * it with `when` as an expression must cover every case. Actions without a payload are singleton
 * data objects; the rest are data classes carrying the template, function item, view or text field
 * the action needs.
 */
package com.alrivik.feature.mellazo2.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData

sealed class ViewIntent {
    data object InitTemplateList : ViewIntent()
    data object UploadRefImage : ViewIntent()
    data object DelRefImage : ViewIntent()
    data class ClickTemplateItem(val data: MellaZoTemplateData?) : ViewIntent()
    /**
     * A caller that passes only the template gets a zero delay and isUserSelect set to true.
     */
    data class SelectTemplate(val selectData: MellaZoTemplateData, val dealClickDelay: Long = 0L, val isUserSelect: Boolean = true) :
        ViewIntent()
    data object InitFuncList : ViewIntent()
    data class ClickFuncItem(val view: View?, val data: MellaZoFunListData?) : ViewIntent()
    data class ClickAiVideoTemplateItem(val data: AiVideoTemplateData?) : ViewIntent()
    data class SelectAiVideoTemplateData(val selectData: AiVideoTemplateData, val dealClickDelay: Long = 0L, val isUserSelect: Boolean = true) :
        ViewIntent()
    data class JumpHistory(val isTop: Boolean) : ViewIntent()
    data class RenderBackData(val backData: ShowBackData?) : ViewIntent()
    data object Generate : ViewIntent()
    data class TryInterruptPolish(val editText: AppCompatEditText) : ViewIntent()
}
