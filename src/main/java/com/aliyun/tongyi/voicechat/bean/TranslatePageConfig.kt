/*
 * Holds the translation page's settings as a serializable object whose property initializers
 * supply the defaults. getConfig reads a JSON string from shared preferences under
 * SP_TY_TRANSLATE_VM and parses it. When that string is null or empty, or parsing yields null, it
 * returns a new default instance instead.
 */
package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep

import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem

import java.io.Serializable

@Keep
class TranslatePageConfig:Serializable {


  /**
   * Each display mode carries a label string in SPMName.
   */
  enum class DisplayMode(val SPMName:String){
    MODE_SCREEN_SPLIT("分屏展示"),MODE_RESULT_ONLY("仅译文"),MODE_BY_SENTENCE("逐句对照"),MODE_SCREEN_SPLIT_FACE_TO_FACE("面对面")
  }

  /**
   * Each pair stores its two language labels in from and to.
   */
  enum class F2FLangPair(val from:String, val to:String){
    ZHEN("中文", "英语"),ZHJP("中文", "日语"),ZHKR("中文", "韩语"),ENJP("英语", "日语"),ENKR("英语", "韩语")
  }

  /**
   * Zero when no saved config exists.
   */
  var textSize = 0


  var displayMode = DisplayMode.MODE_SCREEN_SPLIT

  /**
   * The default source language uses the code "auto".
   */
  var sourceLanguage = InputFormTranslateItem().apply {
    setCode("auto")
    setShowName("自动识别")
    setCanPhoto(false)
    setIsCommon(false)
    setFirstLetter("")
  }

  var targetLanguage =  InputFormTranslateItem().apply {
    setCode("zh")
    setShowName("中文")
    setCanPhoto(false)
    setIsCommon(false)
    setFirstLetter("")
  }

  /**
   * Defaults to the file-level pair ZHEN.
   */
  var faceToFaceLanguage = f2FLangPair


  var recordMode = RecordingMode.MIC

  /**
   * The backing field is marked transient, so Java serialization skips it.
   */
  @Transient
  var   isDefaultChartSequence = true


  companion object {

    @Transient
    const val SP_TY_TRANSLATE_VM = "sp_ty_translate_page_vm"


    // Loads the saved config, falling back to defaults when nothing is stored or parsing fails
    fun getConfig(): TranslatePageConfig {

      val configString = SharedPreferencesUtils.getString(SP_TY_TRANSLATE_VM)
      return if (configString.isNullOrEmpty()) {
        TranslatePageConfig()
      } else {
        JsonUtil.fromJson(configString, TranslatePageConfig::class.java)
          ?: TranslatePageConfig()
      }
    }
  }


}
