/*
 * Holds suggested questions from two optional lists and merges them into one list of question
 * objects.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class SuggestQuestionsData : Serializable {

    var opsRecommendedQuestions: ArrayList<OpsRecommendedQuestions>? = null
    var recommendedQuestions: ArrayList<String>? = null

    /**
     * 获取所有问题列表，合并了 recommendedQuestions 的内容
     * @return 所有问题列表
     */
    fun allOpsRecommendedQuestions(): List<OpsRecommendedQuestions> {
        val opsRecommendedQuestions = this.opsRecommendedQuestions ?: listOf()
        // Each plain string becomes an object whose query and prompt are both that string; a null
        // list counts as empty.
        val questions = this.recommendedQuestions?.map {
            OpsRecommendedQuestions().apply {
                query = it
                prompt = it
            }
        } ?: listOf()
        // Ops questions come first, then the converted strings; for example, 2 ops questions plus
        // 3 strings give 5 items.
        return opsRecommendedQuestions + questions
    }

}
