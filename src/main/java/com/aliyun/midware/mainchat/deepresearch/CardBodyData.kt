/*
 * Wraps a deep-research plan JSON with lookup maps that link each step id to its content keys and
 * reference card id, and each card id to its JSON. The init block reads the plan's steps into an
 * ordered status/title map, which isDone checks. The current step is targetStepId, or the highest
 * step id that has content keys.
 */
package com.aliyun.midware.mainchat.deepresearch

import com.alibaba.fastjson.JSONObject

data class CardBodyData(
    //deepresearch 的结构化json
    val cardPlanJSON: JSONObject,

    //步骤Id对应的查询content 的key
    var stepIdContentKeysMap: Map<Int, Set<String>>,

    //步骤Id对应的搜索引用
    var stepIdSearchReferenceMap: Map<Int, String>,

    //cardId 对应的数据的映射
    var cardIdContentMap: Map<String, JSONObject>,

    val targetStepId: Int? = null,

    val sessionId: String?,

    val codeDeployUrl: String?
) {

    val planJSONMetadata = cardPlanJSON.getJSONObject("metadata")

    /**
     * Invalid when the current step has no entry in the key map, or its key set is empty.
     */
    fun isInValid() = (stepIdContentKeysMap[getCurrentStepId()]?.isEmpty() ?: true)

    // 计划状态 -> Pair 第一个是状态,第二个是步骤名字-> 步骤名字
    fun isDone (): Boolean {
        // With no parsed steps, all() would return true, so the plan is reported as not done
        // instead.
        if(planStepStatusTitleMap.isEmpty()) {
            return false
        }

        return planStepStatusTitleMap.values.all { it.first == STATE_COMPLETED  }
    }

    // Pair<String,String> 中 第一个是状态 我们只关注 completed
    val planStepStatusTitleMap = LinkedHashMap<Int, Pair<String, String>>()

    // 没有指定步骤时取最大的步骤Id,无步骤时取0
    fun getCurrentStepId (): Int {
        // With no targetStepId and an empty key map it falls back to step 0, so isInValid reports
        // the card invalid.
        return targetStepId?:stepIdContentKeysMap.keys.maxOrNull() ?: 0
    }

    // cardBody 支持的名字
    val cardTitle = planJSONMetadata?.getString("title")

    val planId = planJSONMetadata?.getString("plan_id")

    /**
     * Initializers run in textual order, so planJSONMetadata and planStepStatusTitleMap must stay
     * declared above this block.
     */
    init {

        // 支持新的plan
        val plan = planJSONMetadata?.getJSONObject("plan")
        val steps = plan?.getJSONArray("steps")
        // Prefers metadata.plan.steps and falls back to metadata.steps when the nested plan or its
        // steps are absent.
        val targetSteps = if (planJSONMetadata != null && plan != null && steps != null) {
            steps
        } else {
            planJSONMetadata?.getJSONArray("steps")
        }

        targetSteps?.run {
            repeat(size) { idx ->

                // 取出每个 step 的 metadata
                val steps = getJSONObject(idx)

                steps?.let {
                    val stepId: Int = it.getInteger("step_id")
                    val title = it.getString("title")
                    val status = it.getString("status")
                    // A repeated step_id overwrites the earlier pair but keeps its original
                    // position in the LinkedHashMap.
                    planStepStatusTitleMap[stepId] = Pair(status, title)
                }
            }
        }
    }

    fun getCurrentStepContents(): List<JSONObject>? {
        return getStepContents(getCurrentStepId())
    }

    fun getCurrentStepReference(): JSONObject? {
        return getStepReference(getCurrentStepId())
    }
    fun getStepReference(stepId: Int): JSONObject? {
        val cardId = stepIdSearchReferenceMap[stepId]
        // Resolves in two steps, step id to card id and then card id to JSON; returns null if
        // either lookup misses.
        return if (cardId != null) cardIdContentMap[cardId] else null
    }

    fun getStepContents(stepId: Int): List<JSONObject>? {

        val contentKeys = stepIdContentKeysMap[stepId] ?: return null

        return contentKeys.map {
            // Every content key must exist in cardIdContentMap, or the !! throws; an empty key set
            // yields an empty list.
            cardIdContentMap[it]!!
        }
    }

    companion object {

        var TEMPLE_CARD_BODY_DATA: CardBodyData? = null

        private const val STATE_COMPLETED = "completed"
    }
}
