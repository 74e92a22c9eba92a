package com.alrivik.feature.mellazo2.feedback

import com.alrivik.services.cms.CMSServiceUtil
import org.json.JSONObject

/**
 * The AI generation feedback's configuration from the CMS (cms_ai_gen_feedback_config: an object of
 * scenes, each with its title and reasons); a scene the CMS lacks gets the built-in reasons.
 */
class AiGenFeedbackCmsModel private constructor() {

    class FeedbackCmsData(val title: String, val reasons: List<String>)

    fun getFeedbackCMSData(scene: String): FeedbackCmsData {
        val config = CMSServiceUtil.getParamConfig(CMS_KEY, "")
        try {
            val sceneJson = JSONObject(config).optJSONObject(scene)
            if (sceneJson != null) {
                val reasons = sceneJson.optJSONArray("reasons")
                val list = (0 until (reasons?.length() ?: 0)).mapNotNull { reasons?.optString(it)?.takeIf { r -> r.isNotEmpty() } }
                if (list.isNotEmpty()) return FeedbackCmsData(sceneJson.optString("title", DEFAULT_TITLE), list)
            }
        } catch (e: Exception) {
        }
        return FeedbackCmsData(DEFAULT_TITLE, DEFAULT_REASONS)
    }

    companion object {
        private const val CMS_KEY = "cms_ai_gen_feedback_config"
        private const val DEFAULT_TITLE = "哪里不满意？"
        private val DEFAULT_REASONS = listOf("画面不清晰", "内容与描述不符", "动作不自然", "其他")
        private val instance = AiGenFeedbackCmsModel()

        @JvmStatic
        fun getInstance(): AiGenFeedbackCmsModel = instance
    }
}
