/*
 * Requests template details for given ids on the main dispatcher and reports them to an optional
 * callback.
 */
package com.alrivik.feature.searchpage.cms

import com.bririlin.kmp_ai_studio.home.net.RequestCallBack
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MellaZoTemplateCmsModelHelper {

    // id 逗号分隔
    @JvmStatic
    fun fetchTemplateDetails(ids: List<String>?, back: RequestCallBack<List<ASHomeIdeaTemplateData>>?) {
        CoroutineScope(Dispatchers.Main).launch {
            // Ids go comma-joined with a count equal to their number, e.g. [a, b] sends "a,b" and
            // 2; null ids send null and 0.
            val response = AIStudioDataAPI.requestNoteList("304", null, ids?.joinToString(","), null, 0L, ids?.size ?: 0)
            if(response.code == 0){
                // A null template list is passed on as empty.
                back?.onSuccess(response.noteListData?.templateList ?: arrayListOf())
            } else {
                back?.onFailure(response.code, response.msg)
            }
        }
    }
}
