/*
 * Holds the translation page settings, which getConfig restores from a JSON string in shared
 * preferences stored under SP_TY_TRANSLATE_VM. The declared initializers and the init block supply
 * defaults: English to Chinese, split-screen display, the Chinese–English face-to-face pair,
 * microphone recording. Fields marked @Transient get the transient modifier, so Java serialization
 * leaves them out. FaceToFaceLangPair bundles the language items and display names that each
 * face-to-face pair needs.
 */
package com.aliyun.tongyi.instanttranslate.bean

import androidx.annotation.Keep

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem

import java.io.Serializable

@Keep
class TranslatePageConfig : Serializable {
    /**
     * 显示模式
     */
    var displayMode = DisplayMode.MODE_SCREEN_SPLIT

    /**
     * 是否播放语音
     */
    @Transient
    var voicePlay: Boolean = false

    /**
     * 源语言
     */
    var sourceLanguage: InputFormTranslateItem

    /**
     * 目标语言
     */
    var targetLanguage: InputFormTranslateItem

    /**
     * The Chinese–English pair is the default; init assigns the same value again.
     */
    var faceToFaceLanguagePair = FaceToFaceLangPair.ZHEN

    @Transient
    var recordMode = RecordingMode.MIC

    /**
     * 文字大小
     */
    var textSize = 0

    /**
     * 是否是默认图文顺序
     */
    @Transient
    var isDefaultChartSequence: Boolean = true

    /**
     * Unlike isDefaultChartSequence, this one starts as false.
     */
    @Transient
    var isDefaultFaceToFaceChartSequence: Boolean = false;

    /**
     * sourceLanguage and targetLanguage have no initializer, so init must assign both. Each new
     * object gets its own English and Chinese items instead of sharing the items held by
     * FaceToFaceLangPair.
     */
    init {
        val inputFormTranslateItem = InputFormTranslateItem()
        inputFormTranslateItem.code = "en"
        inputFormTranslateItem.showName = "英语"
        inputFormTranslateItem.isCanPhoto = false
        inputFormTranslateItem.isCommon = false
        inputFormTranslateItem.firstLetter = ""
        sourceLanguage = inputFormTranslateItem
        val inputFormTranslateItem2 = InputFormTranslateItem()
        inputFormTranslateItem2.code = "zh"
        inputFormTranslateItem2.showName = "中文"
        inputFormTranslateItem2.isCanPhoto = false
        inputFormTranslateItem2.isCommon = false
        inputFormTranslateItem2.firstLetter = ""
        targetLanguage = inputFormTranslateItem2
        faceToFaceLanguagePair = FaceToFaceLangPair.ZHEN
        recordMode = RecordingMode.MIC
        isDefaultChartSequence = true
    }


    /**
     * SPMName is the Chinese label attached to each mode.
     */
    enum class DisplayMode(val SPMName: String) {

        MODE_SCREEN_SPLIT("分屏展示"),
        MODE_RESULT_ONLY("仅译文"),
        MODE_BY_SENTENCE("逐句对照"),
        MODE_SCREEN_SPLIT_FACE_TO_FACE("面对面");
    }

    /**
     * from and to are Chinese display names, fromItem and toItem come from
     * TranslateLangsDataCenter, and the last two are each language's own name; for example ENJP
     * pairs "英语"/English with "日语"/日本語.
     */
    enum class FaceToFaceLangPair(val from: String, val to: String, val fromItem: InputFormTranslateItem, val toItem: InputFormTranslateItem,
                                  val fromNativeName: String, val toNativeName: String) {
        ZHEN("中文", "英语", TranslateLangsDataCenter.defaultTargetLangZh,
            TranslateLangsDataCenter.defaultTargetLangEn, "中文", "English"),
        ZHJP("中文", "日语", TranslateLangsDataCenter.defaultTargetLangZh,
            TranslateLangsDataCenter.defaultTargetLangJp, "中文", "日本語"),
        ZHKR("中文", "韩语", TranslateLangsDataCenter.defaultTargetLangZh,
            TranslateLangsDataCenter.defaultTargetLangKr, "中文", "한국어"),
        ENJP("英语", "日语", TranslateLangsDataCenter.defaultTargetLangEn,
            TranslateLangsDataCenter.defaultTargetLangJp, "English", "日本語"),
        ENKR("英语", "韩语", TranslateLangsDataCenter.defaultTargetLangEn,
            TranslateLangsDataCenter.defaultTargetLangKr, "English", "한국어")
    }

    companion object {
        @Transient
        const val SP_TY_TRANSLATE_VM = "sp_ty_translate_page_vm"

        /**
         * If the stored string is missing or empty, or fromJson returns null, a new default config
         * is returned instead.
         */
        fun getConfig(): TranslatePageConfig {
            val data = SharedPreferencesUtils.getString(SP_TY_TRANSLATE_VM)
            return if (data.isNullOrEmpty()) {
                TranslatePageConfig()
            } else JsonUtil.fromJson(data, TranslatePageConfig::class.java) ?: TranslatePageConfig()
        }
    }
}
