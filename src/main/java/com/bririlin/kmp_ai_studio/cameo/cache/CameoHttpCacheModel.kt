/*
 * Caches server responses for profiles, recommended profiles and prompt lists as JSON strings in
 * SharedPreferences, using one named store per kind. Each getter reads a string and decodes it
 * with qkJson, returning null when nothing was stored. Each saver encodes the value, and saving
 * null writes an empty string, which later reads back as null.
 */
package com.bririlin.kmp_ai_studio.cameo.cache

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp_ai_studio.cameo.http.data.ProfileList
import com.bririlin.kmp_ai_studio.cameo.http.data.ProfileRecommendList
import com.bririlin.kmp_ai_studio.cameo.http.data.ProfileType
import com.bririlin.kmp_ai_studio.cameo.http.data.PromptList

object CameoHttpCacheModel {

    const val CAMEO_PROFILES = "cameo_profiles_cache"
    const val CAMEO_RECOMMEND_PROMPTS = "cameo_recommend_prompts_cache"
    const val CAMEO_REMAKE_PROMPTS = "cameo_remake_prompts_cache"
    const val CAMEO_RECOMMEND_PROFILES = "cameo_recommend_profiles_cache"

    /**
     * A missing entry comes back as the empty default, and every getter treats that as no cache.
     */
    private fun readCache(cacheName: String, key: String): String =
        SharedPreferences.getStringValue(key, "", cacheName)

    private fun writeCache(cacheName: String, key: String, value: String) {
        SharedPreferences.putStringValue(key, value, cacheName)
    }

    fun getProfiles(profileType: ProfileType): ProfileList? {
        val v = readCache(CAMEO_PROFILES, profileType.value)
        return if (v.isEmpty()) null else qkJson().decodeFromString(ProfileList.serializer(), v)
    }

    fun saveProfiles(profileType: ProfileType, data: ProfileList?) {
        writeCache(CAMEO_PROFILES, profileType.value, data?.let { qkJson().encodeToString(ProfileList.serializer(), it) } ?: "")
    }

    fun getRecommendProfiles(): ProfileRecommendList? {
        // Recommended profiles have a single entry under the fixed key default, so each save
        // replaces the previous list.
        val v = readCache(CAMEO_RECOMMEND_PROFILES, "default")
        return if (v.isEmpty()) null else qkJson().decodeFromString(ProfileRecommendList.serializer(), v)
    }

    fun saveRecommendProfiles(data: ProfileRecommendList?) {
        writeCache(CAMEO_RECOMMEND_PROFILES, "default", data?.let { qkJson().encodeToString(ProfileRecommendList.serializer(), it) } ?: "")
    }

    fun getRecommendPrompts(authorIds: List<String>?): PromptList? {
        // Joins the ids in list order, so ["a","b"] gives authorIds_a,b while ["b","a"] is a
        // separate entry; a null list yields authorIds_null, which differs from an empty list's
        // authorIds_.
        val key = "authorIds_" + authorIds?.joinToString(",")
        val v = readCache(CAMEO_RECOMMEND_PROMPTS, key)
        return if (v.isEmpty()) null else qkJson().decodeFromString(PromptList.serializer(), v)
    }

    fun saveRecommendPrompts(authorIds: List<String>?, data: PromptList?) {
        // This key must be built exactly as in getRecommendPrompts, or saved lists are never
        // found.
        val key = "authorIds_" + authorIds?.joinToString(",")
        writeCache(CAMEO_RECOMMEND_PROMPTS, key, data?.let { qkJson().encodeToString(PromptList.serializer(), it) } ?: "")
    }

    fun getRemakePrompts(templateId: String?): PromptList? {
        // A null templateId interpolates as prompt_null, so every null id shares one entry.
        val key = "prompt_$templateId"
        val v = readCache(CAMEO_REMAKE_PROMPTS, key)
        return if (v.isEmpty()) null else qkJson().decodeFromString(PromptList.serializer(), v)
    }

    fun saveRemakePrompts(templateId: String?, data: PromptList?) {
        val key = "prompt_$templateId"
        writeCache(CAMEO_REMAKE_PROMPTS, key, data?.let { qkJson().encodeToString(PromptList.serializer(), it) } ?: "")
    }

}
