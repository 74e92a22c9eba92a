/*
 * Stores one-time guide flags, tip text and timestamps, a comma-joined set of strings and
 * JSON-serialized guide data in one private SharedPreferences file. Each boolean guide follows the
 * same pattern: its show method reads true until its consume method writes false. The other values
 * are saved and read as pairs under their own keys. Every write goes through apply(), so it is
 * saved in the background and the call does not wait for the disk.
 */
package com.aliyun.tongyi.guide

import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicChatGuideData
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.mainchat.guide.bean.GuideGreetData

object GuideSettings {
    private const val SHARED_PREFERENCES_NAME = "tongyi_guide.sp"
    private const val KEY_TOPIC_CHAT_GUIDE_DATA = "key_topic_chat_guide_data_313"
    private const val KEY_GUIDE_GREET_DATA = "key_guide_greet_data_1104"
    private const val GUIDE_ROLE_TIPS_228 = "guide_role_tips_228"
    private const val GUIDE_ROLE_TIPS_313 = "guide_role_tips_313"
    private const val GUIDE_HELLO = "guide_220_hello"
    private const val KEY_NEW_TOPIC_SPLIT_TIPS = "key_new_topic_splite_tips"
    private const val KEY_NEW_TOPIC_SPLIT_TIPS_TIME = "key_new_topic_splite_time"
    private const val KEY_SCREENSHOT_FEEDBACK_TIPS_USER_CLOSE_GAP_TIME =
        "key_screenshot_feedback_tips_user_close_gap_time"
    private const val KEY_DEEP_RESEARCH_FLOAT_CLOSE_SET = "key_deep_research_float_close_set"
    private const val DOT_DEEP_RESEARCH_FLOAT_CLOSE = ","


    private const val KEY_GUIDE_DEEP_RESEARCH_TIPS = "key_guide_deep_research_tips"

    /**
     * Looked up again from the application context on every access instead of being cached, so
     * SystemUtils.sApplication must already be set before any method here runs.
     */
    private val prefs: SharedPreferences
        get() {
            return SystemUtils.sApplication.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
        }
    fun showGuideDeepResearchTips(): Boolean {
        return showGuide(KEY_GUIDE_DEEP_RESEARCH_TIPS)
    }

    fun consumeGuideDeepResearchTips() {
        consumeGuide(KEY_GUIDE_DEEP_RESEARCH_TIPS)
    }

    fun showGuideHello(): Boolean {
        return showGuide(GUIDE_HELLO)
    }

    fun consumeGuideHello() {
        consumeGuide(GUIDE_HELLO)
    }

    fun getScreenshotFeedbackTipsUserCloseGapTime(): Long {
        return prefs.getLong(KEY_SCREENSHOT_FEEDBACK_TIPS_USER_CLOSE_GAP_TIME, 0)
    }

    fun updateScreenShotFeedbackTipsUserCloseGapTime(time: Long) {
        prefs.edit().apply {
            putLong(KEY_SCREENSHOT_FEEDBACK_TIPS_USER_CLOSE_GAP_TIME, time)
            apply()
        }
    }

    /** Until this time (ms) the screenshot feedback tip stays muted; kept under the tip's close key. */
    fun getScreenShotMuteUntil(): Long = getScreenshotFeedbackTipsUserCloseGapTime()

    /**
     * Writes the same key as updateScreenShotFeedbackTipsUserCloseGapTime, so either setter
     * changes what both getters return.
     */
    fun setScreenShotMuteUntil(time: Long) {
        updateScreenShotFeedbackTipsUserCloseGapTime(time)
    }

    /**
     * Defaults to true, so a guide whose key was never written counts as not yet shown.
     */
    private fun showGuide(key: String): Boolean {
        return prefs.getBoolean(key, true)
    }

    private fun consumeGuide(key: String) {
        prefs.edit().apply {
            putBoolean(key, false)
            apply()
        }
    }

    /**
     * Returns an empty string, not null, when nothing has been saved yet.
     */
    fun getNewTopicSplitTips(): String? {
        return prefs.getString(KEY_NEW_TOPIC_SPLIT_TIPS, "")
    }

    fun saveNewTopicSplitTips(tips: String?) {
        prefs.edit().apply {
            putString(KEY_NEW_TOPIC_SPLIT_TIPS, tips)
            apply()
        }
    }

    /**
     * Zero means no time has been saved yet.
     */
    fun getNewTopicSplitTipsTime(): Long {
        return prefs.getLong(KEY_NEW_TOPIC_SPLIT_TIPS_TIME, 0)
    }

    fun saveNewTopicSplitTipsTime(time: Long) {
        prefs.edit().apply {
            putLong(KEY_NEW_TOPIC_SPLIT_TIPS_TIME, time)
            apply()
        }
    }

    /**
     * A null argument goes to the serializer as it is, and whatever string comes back is stored.
     */
    fun savaTopicChatGuideData(guideData: TopicChatGuideData?) {
         prefs.edit().apply {
             val jsonString = JSON.toJSONString(guideData)
             putString(KEY_TOPIC_CHAT_GUIDE_DATA, jsonString)
             apply()
         }
    }

    /**
     * Returns null only when the key was never written; otherwise the stored JSON is parsed into a
     * new object on each call.
     */
    fun getTopicChatGuideData(): TopicChatGuideData? {
        return prefs.getString(KEY_TOPIC_CHAT_GUIDE_DATA, null)?.let { JSON.parseObject(it, TopicChatGuideData::class.java) }
    }

    fun getGuideGreetData(): GuideGreetData? {
        return prefs.getString(KEY_GUIDE_GREET_DATA, null)?.let { JSON.parseObject(it, GuideGreetData::class.java) }
    }

    fun saveGuideGreetData(guideData: GuideGreetData?) {
        prefs.edit().apply {
            val jsonString = JSON.toJSONString(guideData)
            putString(KEY_GUIDE_GREET_DATA, jsonString)
            apply()
        }
    }

    /**
     * A null or empty set removes the key instead of storing an empty string, so the getter then
     * returns null rather than an empty set.
     */
    fun saveDeepResearchFloatCloseSet(value: Set<String>?) {
        if (value.isNullOrEmpty()) {
            prefs.edit().apply {
                remove(KEY_DEEP_RESEARCH_FLOAT_CLOSE_SET)
                apply()
            }
        } else {
            prefs.edit().apply {
                // Entries must not contain a comma to survive a round trip: a saved entry "a,b"
                // would be read back as the two entries "a" and "b".
                putString(KEY_DEEP_RESEARCH_FLOAT_CLOSE_SET, value.joinToString(DOT_DEEP_RESEARCH_FLOAT_CLOSE))
                apply()
            }
        }
    }

    /**
     * Splits the stored string on commas into a HashSet, so "x,y,x" comes back as {x, y}.
     */
    fun getDeepResearchFloatCloseSet(): Set<String>? {
        return prefs.getString(KEY_DEEP_RESEARCH_FLOAT_CLOSE_SET, null)?.split(DOT_DEEP_RESEARCH_FLOAT_CLOSE)?.toHashSet()
    }
}
