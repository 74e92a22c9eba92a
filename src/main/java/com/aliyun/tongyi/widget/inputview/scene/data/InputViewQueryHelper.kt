/*
 * Turns the user's typed text and the cached form choices of each input scene into two things at
 * send time: a prompt string and a JSON form payload. getScenePromptAndSaveScene and
 * getSceneFormParam each switch on the scene code and hand off to one builder per scene. Both read
 * the same caches in InputViewSceneDataCenter, TranslateLangsDataCenter, the PPT template helper
 * and PodcastPromptParamHelper. Most builders pick one option per form group in the same order:
 * the selected option, else the default, and in some groups else the first. Only the prompt path
 * refreshes the form cache and saves the translation languages, so the form builders see whatever
 * the last refresh left.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormLargeBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.util.InputViewScenePPTTemplateCacheHelper
import com.aliyun.tongyi.widget.podcast.PodcastPromptParamHelper
import com.aliyun.ut.tracker.UTTrackerHelper

object InputViewQueryHelper {

    /**
     * 场景 的 prompt & 保存场景业务参数缓存
     * @param inputText 输入的文本
     * @param scene InputViewNavBarEnum 底导和 inputitem enum 的 code
     * @param fileUsController 用于判断翻译场景下是否已上传文件
     * @return 拼接场景参数后的完整文本
     */
    fun getScenePromptAndSaveScene(
        context: Context,
        inputText: String,
        scene: String,
        fileUsController: TYFileUsController?
    ): String {
        // Scenes that match no branch, including AI_RETOUCH and NONE, fall through and get the
        // input text back unchanged.
        var sceneFullEditText = inputText
        // For the form scenes the cache is refreshed before the prompt is built, so the builder
        // reads the latest choices; the two podcast branches build their prompt without this
        // refresh.
        if (scene == InputViewNavBarEnum.SMART_WRITE.code) {
            // 更新数据缓存
            InputViewSceneDataCenter.updateInputFormDataFromCache()
            sceneFullEditText = getSmartWritePrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.AI_IMAGE.code) {
            // handle spm
            handleAIImageSpm()
            // 更新数据缓存
            InputViewSceneDataCenter.updateInputFormDataFromCache()
            sceneFullEditText = getAIImagePrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.AI_PPT.code) {
            // 更新数据缓存
            InputViewSceneDataCenter.updateInputFormDataFromCache()
            sceneFullEditText = getAIPPTPrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.TRANSLATE.code) {
            // Stores the current source and target languages before the prompt uses them, for both
            // the text and the document path.
            TranslateLangsDataCenter.saveSelectLangs(context)
            val us = fileUsController?.getUs(scene)
            // A translate send counts as document translation only when the controller holds a
            // uploader for this scene with at least one file; a null controller or zero files
            // gives the plain text template.
            sceneFullEditText = if (us != null && us.getCurrentFileCount() > 0) {
                getDocTranslatePrompt(context, sceneFullEditText)
            } else {
                getTranslatePrompt(context, sceneFullEditText)
            }
        } else if (scene == InputViewSceneSubEnum.IMAGE_TRANSLATE.code) {
            TranslateLangsDataCenter.saveSelectLangs(context)
            // The image-translate prompt is built only from the selected languages, so the typed
            // text is dropped here.
            sceneFullEditText = getPhotoTranslatePrompt(context)
        } else if (scene == InputViewNavBarEnum.TRAINING_RECORD.code) {
            // 更新数据缓存
            InputViewSceneDataCenter.updateInputFormDataFromCache()
            sceneFullEditText = getTrainingPrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.AI_VIDEO.code) {
            // The click is reported before the cache refresh, so it uses the sourceFrom value
            // cached before this send.
            handleAIVideoSpm()
            // 更新数据缓存
            InputViewSceneDataCenter.updateInputFormDataFromCache()
            sceneFullEditText = getAIVideoPrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.CREATE_PODCAST.code) {
            sceneFullEditText = getPodcastCreatePrompt(sceneFullEditText)
        } else if (scene == InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code) {
            sceneFullEditText = getPersonalPodcastSeriesPrompt(sceneFullEditText)
        }
        return sceneFullEditText
    }

    private fun getSmartWritePrompt(inputText: String): String {
        // An empty input yields an empty prompt even when the config has prompt text, unlike the
        // AI video builder.
        if (inputText.isEmpty()) {
            return ""
        }
        var prompt = ""
        val config = InputViewSceneDataCenter.getSmartWritingConfigFromCache()
        prompt += config?.promptText ?: ""
        // Genre choice falls back from selected to default to the first genre; a null config or
        // genre list leaves it null and the genre parts are skipped.
        val genreSelectItem =
            config?.genres?.firstOrNull { it.isSelected } ?: config?.genres?.firstOrNull { it.isDefault }
            ?: config?.genres?.firstOrNull()
        prompt += genreSelectItem?.promptText ?: ""
        // Parts are joined with no separator in the order config prompt, genre prompt, user text,
        // then one label and one choice per claim. Example: "A" + "B" + "C" + "D" + "E" gives
        // "ABCDE".
        prompt += inputText
        genreSelectItem?.claims?.forEach {
            prompt += it.promptText ?: ""
            val selectSubItem =
                it.items?.firstOrNull { it1 -> it1.isSelected } ?: it.items?.firstOrNull { it1 -> it1.isDefault }
                ?: it.items?.firstOrNull()
            prompt += selectSubItem?.promptText ?: ""
        }
        // Trimming drops leading and trailing whitespace that the configured prompt pieces may
        // bring.
        return prompt.trim()
    }

    private fun getTrainingPrompt(inputText: String): String {
        if (inputText.isEmpty()) {
            return ""
        }
        var prompt = ""
        val config = InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()

        // The prompt starts with a fixed header line, then one "type" segment and one segment per
        // exercise situation, each ending in "；".
        prompt += "运动记录\n"

        // Exercise type uses only the selected option, with no default fallback, so with nothing
        // selected the segment reads "运动类型：；".
        val exerciseType = config?.training_record?.items?.find { it.code == "type" }?.items?.firstOrNull { it.isSelected }?.showText
        prompt += "运动类型："+ (exerciseType ?: "") + "；"

        val exerciseSituationSubList = config?.training_record?.items?.find { it.code == "exercise_situation" }?.items
        exerciseSituationSubList?.forEach { subItem ->
            val typeItem = subItem.items?.firstOrNull {it.isSelected} ?: subItem.items?.firstOrNull {it.isDefault}
            // A situation with neither a selected nor a default option is written as "未填写".
            // Example: sub item "时长" with selected "30分钟" adds "时长：30分钟；".
            val part = typeItem?.showText ?: "未填写"
            prompt += subItem.showText + "：" + part + "；"
        }

        prompt += "\n"
        prompt += inputText
        // The result is not trimmed, so the header newline and the line break before the user text
        // stay in place.
        return prompt
    }

    private fun getAIVideoPrompt(inputText: String): String {
        var prompt = ""
        val config = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        // The ratio option is chosen from selected then default only; it has no first-item
        // fallback.
        val selExp = config?.items?.find { it.code == "ratio" }?.items
            ?.let { it.firstOrNull { it2 -> it2.isSelected } ?: it.firstOrNull { it1 -> it1.isDefault } }
        // 首尾图
        val isDefault = !config?.firstImageUrl.isNullOrEmpty()
        prompt = if (isDefault) {
            if (inputText.isEmpty()) {
                // With a first image and no text, only the configured prompt is sent, minus one
                // trailing full-width colon. Example: "生成视频：" becomes "生成视频".
                val str = config?.promptText ?: ""
                (if (str.endsWith("：")) str.substring(0, str.length-1) else str)
            } else {
                (config?.promptText ?: "") + inputText
            }
        } else {
            (config?.promptText ?: "") + inputText + (selExp?.promptText ?: "")
        }
        // The duration prompt is appended in both modes, after the ratio part when there is one.
        val selDuration = config?.items?.find { it.code == "duration" }?.items?.firstOrNull { it.isSelected } ?:
                config?.items?.find { it.code == "duration" }?.items?.firstOrNull { it.isDefault }
        prompt += selDuration?.promptText ?: ""
        return prompt.trim()
    }

    private fun getAIImagePrompt(inputText: String): String {
        if (inputText.isEmpty()) {
            return ""
        }
        var prompt = ""
        val config = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
        prompt += config?.promptText ?: ""
        prompt += inputText
        val styleItem = config?.items?.find { it.code == "style" }
        // Style and ratio prompts come from the selected option, else the default, with no
        // first-item fallback; a missing group adds nothing.
        val styleItemPrompt = styleItem?.items?.firstOrNull { it.isSelected }?.promptText ?: styleItem?.items?.firstOrNull { it.isDefault }?.promptText
        prompt += styleItemPrompt ?: ""
        val ratioItem = config?.items?.find { it.code == "ratio" }?.items?.firstOrNull { it.isSelected }?.promptText ?: config?.items?.find { it.code == "ratio" }?.items?.firstOrNull { it.isDefault }?.promptText
        prompt += ratioItem ?: ""

        return prompt.trim()
    }

    private fun getAIPPTPrompt(inputText: String): String {
        if (inputText.isEmpty()) {
            return ""
        }
        var prompt = ""
        val config = InputViewSceneDataCenter.getAIPPTConfigFromCache()
        prompt += config?.promptText ?: ""
        prompt += inputText

        // pptScene
        val pptScene = config?.items?.find { it.code == "pptScene" }
        // The pptScene group adds its own label first, then the label of the chosen scene option.
        prompt += pptScene?.promptText ?: ""
        val pptSceneSelItem = pptScene?.items?.firstOrNull { it.isSelected } ?:
        pptScene?.items?.firstOrNull { it.isDefault } ?:
        pptScene?.items?.firstOrNull()
        prompt += pptSceneSelItem?.promptText ?: ""

        val pptRequire = config?.items?.find { it.code == "pptRequire" }
        // Each pptRequire sub item adds its label followed by its chosen option, in list order.
        pptRequire?.items?.forEach {
            val subSelItem = it?.items?.firstOrNull{ it1 -> it1.isSelected } ?:
            it?.items?.firstOrNull{ it1 -> it1.isDefault } ?:
            it?.items?.firstOrNull()
            prompt += (it?.promptText ?: "") + (subSelItem?.promptText ?: "")
        }

        return prompt.trim()
    }

    private fun getTranslatePrompt(context: Context, inputText: String): String {
        if (inputText.isEmpty()) {
            return ""
        }
        val config = InputViewSceneDataCenter.getTranslateConfigFromCache()
        // 是否禁用默认prompt
        if (config?.disableDefaultPrompt == true) {
            return inputText
        }
        // 模板替换
        val sourceLang = config?.items?.find { it.code == "sourceLang" }
        val targetLang = config?.items?.find { it.code == "targetLang" }
        // Placeholders are built from the found items' codes, so with the config items present
        // they read "{sourceLang}" and "{targetLang}".
        val sourceLangCode = "{" + sourceLang?.code + "}"
        val targetLangCode = "{" + targetLang?.code + "}"
        val sourceLangItem = TranslateLangsDataCenter.getSelectSourceLang(context)
        val targetLangItem = TranslateLangsDataCenter.getSelectTargetLang(context)
        // A source language code of "auto" picks the auto-detect template, which may leave out the
        // source language.
        val isAuto = sourceLangItem.code == "auto"
        val prompt = if (isAuto) config?.promptTemplateAuto else config?.promptTemplate
        // A missing or empty template falls back to the raw input rather than an empty prompt.
        if (prompt.isNullOrEmpty()) {
            return inputText
        }
        // 替换标签
        return prompt.replace(sourceLangCode, sourceLangItem.showName ?: "")
            .replace(targetLangCode, targetLangItem.showName ?: "")
            .replace("{_input}", inputText)
    }

    private fun getPhotoTranslatePrompt(context: Context): String {
        val sourceLangItem = TranslateLangsDataCenter.getSelectSourceLang(context)
        val targetLangItem = TranslateLangsDataCenter.getSelectTargetLang(context)
        val isAuto = sourceLangItem.code == "auto"
        // With auto-detect the sentence names only the target language; otherwise it names both.
        return if (isAuto) {
            "将图片中的文字翻译成" + targetLangItem.showName
        } else {
            "将图片中的" + sourceLangItem.showName + "翻译成" + targetLangItem.showName
        }
    }

    /**
     * Public, and its default empty input lets callers get only the built sentence for the
     * selected languages.
     */
    fun getDocTranslatePrompt(context: Context, inputText: String = ""): String {
        // Text the user typed wins over the built sentence for a document translation.
        if (inputText.isNotEmpty()) {
            return inputText
        }

        val sourceLangItem = TranslateLangsDataCenter.getSelectSourceLang(context)
        val targetLangItem = TranslateLangsDataCenter.getSelectTargetLang(context)
        val isAuto = sourceLangItem.code == "auto"
        return if (isAuto) {
            "将文档翻译成" + targetLangItem.showName
        } else {
            "将文档从" + sourceLangItem.showName + "翻译成" + targetLangItem.showName
        }
    }

    /**
     * 获取 form 场景的 业务表单参数
     * @param inputText 输入的文本
     * @param fileUsController 用于判断翻译场景下是否已上传文件
     * @param scene 发送场景，默认是InputViewNavBarEnum.NONE
     * @param extra 额外字段
     * @return 若是表单场景，获取表单数据；若不是，返回null
     */
    fun getSceneFormParam(
        context: Context, inputText: String,
        fileUsController: TYFileUsController?,
        scene: String = InputViewNavBarEnum.NONE.code, extra: JSONObject? = null
    ): String? {
        // Returns a JSON string for form scenes and null for others; every payload carries
        // "formType" and, in most cases, "inputText" and a "selectItems" object.
        return when (scene) {
            InputViewNavBarEnum.SMART_WRITE.code -> getSmartWritingFormParam(inputText, scene)
            InputViewNavBarEnum.AI_IMAGE.code -> getAIDrawingFormParam(inputText, scene)
            InputViewNavBarEnum.AI_PPT.code -> getAIPPTFormParam(inputText, scene)
            // Uses the same file-count test as the prompt path, so prompt and payload agree on
            // text versus document translation.
            InputViewNavBarEnum.TRANSLATE.code -> {
                val us = fileUsController?.getUs(scene)
                if (us != null && us.getCurrentFileCount() > 0) {
                    // The document path yields null, so a document translation sends no form
                    // payload.
                    getDocTranslateFormData(context, scene, extra = extra)
                } else {
                    getTranslateFormData(context, inputText, scene)
                }
            }
            InputViewSceneSubEnum.IMAGE_TRANSLATE.code -> getPhotoTranslateFormData(context, scene, extraFields = extra)
            InputViewNavBarEnum.TRAINING_RECORD.code -> getTrainingFormParam(inputText, scene)
            InputViewNavBarEnum.AI_VIDEO.code -> getAIVideoFormParam(inputText, scene)
            // The create-podcast payload gets the controller so its formType can be remapped by
            // getSendMsgSceneAction.
            InputViewNavBarEnum.CREATE_PODCAST.code -> getPodcastCreateParam(inputText, scene, fileUsController)
            InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code -> getPersonalPodcastSeriesParam(inputText, scene)
            InputViewNavBarEnum.AI_RETOUCH.code -> {
                getAIRetouchFormData(inputText)
            }
            else -> null
        }
    }

    private fun getSmartWritingFormParam(inputText: String, scene: String): String? {
        // Unlike the prompt builder, this runs for empty input too and still sends genre and
        // claims.
        val config = InputViewSceneDataCenter.getSmartWritingConfigFromCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val genreSelectItem = config?.genres?.firstOrNull { it.isSelected } ?: config?.genres?.firstOrNull { it.isDefault }
            ?: config?.genres?.firstOrNull()
        param.put("genreCode", genreSelectItem?.code)
        val claims = genreSelectItem?.claims
        val array = JSONArray()
        if (claims != null) {
            for(claim in claims) {
                val selectItem = claim.items?.firstOrNull { it.isSelected } ?: claim.items?.firstOrNull { it.isDefault }
                    ?: claim.items?.firstOrNull()
                // Choices marked codeIgnored are left out of the claims array; a missing choice is
                // still added with a null itemCode.
                if (selectItem?.codeIgnored != true) {
                    val obj = JSONObject()
                    obj.put("code", claim.code)
                    obj.put("itemCode", selectItem?.code)
                    array.add(obj)
                }
            }
        }
        // The "claims" key is written only when at least one claim survived the filter.
        if (!array.isEmpty()) {
            param.put("claims", array)
        }
        return param.toString()
    }

    private fun getAIDrawingFormParam(inputText: String, scene: String): String? {
        val config = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        // Style and ratio codes are added only when a choice is found; a missing group leaves its
        // key out.
        val styleSelectItemCode =  config?.items?.find { it.code == "style" }?.items?.firstOrNull { it.isSelected } ?:
                config?.items?.find { it.code == "style" }?.items?.firstOrNull { it.isDefault }
        styleSelectItemCode?.code?.let {
            selectedParam.put("style", it)
        }
        val ratioSelectItemCode =  config?.items?.find { it.code == "ratio" }?.items?.firstOrNull { it.isSelected } ?:
        config?.items?.find { it.code == "ratio" }?.items?.firstOrNull { it.isDefault }
        ratioSelectItemCode?.code?.let {
            selectedParam.put("ratio", it)
        }
        // "imaginative" is true unless the config sets noInspire to true, so a null config or flag
        // gives true.
        selectedParam.put("imaginative", getInspirationMode())
        selectedParam.put("source_from", InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.sourceFrom ?: "")
        // source_from falls back to an empty string and source_type to "query" when the config or
        // field is null.
        selectedParam.put("source_type", InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.sourceType ?: "query")
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    private fun getAIPPTFormParam(inputText: String, scene: String): String? {
        val config = InputViewSceneDataCenter.getAIPPTConfigFromCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        // pptScene
        val pptScene = config?.items?.find { it.code == "pptScene" }
        val pptSceneSelItem = pptScene?.items?.firstOrNull { it.isSelected } ?:
        pptScene?.items?.firstOrNull { it.isDefault } ?:
        pptScene?.items?.firstOrNull()
        // The scene option falls back from selected to default to the first, matching
        // getAIPPTPrompt so prompt and payload name the same scene.
        selectedParam.put("pptScene", pptSceneSelItem?.code)

        val pptRequire = config?.items?.find { it.code == "pptRequire" }
        pptRequire?.items?.forEach {
            val subSelItem = it?.items?.firstOrNull{ it1 -> it1.isSelected } ?:
            it?.items?.firstOrNull{ it1 -> it1.isDefault } ?:
            it?.items?.firstOrNull()
            // Each requirement is keyed by its own code and skipped when its choice is marked
            // codeIgnored.
            if (subSelItem?.codeIgnored != true){
                selectedParam.put(it.code, subSelItem?.code)
            }
        }
        // Template id and poster come from the template cache helper and are added only when not
        // null.
        InputViewScenePPTTemplateCacheHelper.getSelectTemplateId()?.let {
            selectedParam.put("templateId", it)
        }
        InputViewScenePPTTemplateCacheHelper.getSelectTemplatePoster()?.let {
            selectedParam.put("templatePoster", it)
        }
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    private fun getInspirationMode(): Boolean {
        val config = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
        // Only an explicit true on noInspire turns inspiration mode off.
        return config?.noInspire != true
    }

    private fun getTranslateFormData(context: Context, inputText: String, scene: String): String? {
        val sourceLangItem = TranslateLangsDataCenter.getSelectSourceLang(context)
        val targetLangItem = TranslateLangsDataCenter.getSelectTargetLang(context)
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        // Text translation sends only the language codes; the prompt itself travels as inputText.
        selectedParam.put("sourceLang", sourceLangItem.code)
        selectedParam.put("targetLang", targetLangItem.code)
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    private fun getPhotoTranslateFormData(context: Context, scene: String, extraFields: JSONObject?): String? {
        val sourceLangItem = TranslateLangsDataCenter.getSelectSourceLang(context)
        val targetLangItem = TranslateLangsDataCenter.getSelectTargetLang(context)
        // The image URL is read from the caller's extra JSON under "img"; a missing extra or key
        // gives an empty string.
        val imgUrl = extraFields?.getString("img") ?: ""
        val param = JSONObject()
        param.put("formType", scene)
        // inputText is replaced by the built image-translate sentence, which is why this builder
        // takes no text.
        param.put("inputText", getPhotoTranslatePrompt(context))
        val selectedParam = JSONObject()
        selectedParam.put("img", imgUrl)
        selectedParam.put("sourceLang", sourceLangItem.code)
        selectedParam.put("targetLang", targetLangItem.code)
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    private fun getTrainingFormParam(inputText: String, scene: String): String? {
        val config = InputViewSceneDataCenter.getHealthManagementConfigHealthFormCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        // Like the prompt, the exercise type takes only the selected option, so it may be put as
        // null.
        val exerciseTypeSelItemCode = config?.training_record?.items?.find { it.code == "type" }?.items?.firstOrNull { it.isSelected }?.code
        selectedParam.put("type", exerciseTypeSelItemCode)
        val exerciseSituationSelParamList = JSONObject()
        // 锻炼时长
        val durationSubList = config?.training_record?.items?.find { it.code == "exercise_situation" }?.items?.find { it.code == "duration" }
        // Duration and intensity are each stored under their own code in the "case" object, with
        // "" when nothing is chosen.
        durationSubList?.let { exerciseSituationSelParamList.put(durationSubList.code, getSelectSubItemOrNull(it)) }
        // 强度
        val intensitySubList = config?.training_record?.items?.find { it.code == "exercise_situation" }?.items?.find { it.code == "intensity" }
        intensitySubList?.let { exerciseSituationSelParamList.put(intensitySubList.code, getSelectSubItemOrNull(it)) }
        selectedParam.put("case", exerciseSituationSelParamList)
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    /**
     * 个人播客系列的 prompt：系列描述、设置项、音色与更新频率
     */
    fun getPersonalPodcastSeriesPrompt(inputText: String): String {
        val config = InputViewSceneDataCenter.getPodcastConfigFromCache()
        // Starts from the series prompt text; non-empty input is wrapped in 「」 after it.
        var prompt = config?.seriesPromptText ?: ""
        if (inputText.isNotEmpty()) {
            prompt = "$prompt「$inputText」"
        }
        // settings
        val settings = config?.items?.find { it.code == "settings" }?.items

        // Every setting except voice_config adds " label: choice"; the "type" setting is written
        // here and also decides the voice branch below.
        settings?.filter { it.code != "voice_config" }?.forEach {
            val subSelItem = it?.items?.firstOrNull{ it1->it1.isSelected } ?:
                    it?.items?.firstOrNull{ it1->it1.isDefault }
            prompt = prompt + " " +it.showName + ": " + (subSelItem?.showName ?: "")
        }
        // 音色配置
        val voiceConfigItem = settings?.firstOrNull { it.code == "voice_config" }
        prompt = prompt + " " + (voiceConfigItem?.showName ?: "") + ": "
        val soundTypeItem = settings?.firstOrNull { it.code == "type" }
        val soundTypeSubSelItem = soundTypeItem?.items?.firstOrNull { it.isSelected } ?: soundTypeItem?.items?.firstOrNull { it.isDefault }
        // A "double" sound type uses the shared double-voice prompt text instead of one chosen
        // voice name.
        if (soundTypeSubSelItem?.code == "double") {
            prompt += PodcastPromptParamHelper.doubleWheelSelPromptStr
        } else {
            prompt += voiceConfigItem?.items?.firstOrNull { it.isSelected }?.showName
                ?: voiceConfigItem?.items?.firstOrNull { it.isDefault }?.showName ?: ""
        }

        val frequencyList = InputViewSceneDataCenter.getPersonalPodcastSeriesFrequencyConfig()
        val frequencyConfig = frequencyList.find { it.code == "once_per_week" }
        val frequencySpecificDayConfig = frequencyList.find { it.code == "schedule" }
        // When the once-per-week frequency item is itself selected, the weekday choice is written
        // as "每" plus its name under the schedule label; otherwise the chosen preset of the
        // schedule item is written.
        if (getScheduleOncePerDaySelectedOrNul(frequencyList, "once_per_week")) {
            val onceWeekSelItem = frequencyConfig?.items?.firstOrNull { it.isSelected } ?: frequencyConfig?.items?.firstOrNull { it.isDefault }
            prompt = prompt + " " + frequencySpecificDayConfig?.showName+": " +
                    "每" + (onceWeekSelItem?.showName ?: "")
        } else {
            // 频率预设
            val frequencySelItem = frequencySpecificDayConfig?.items?.firstOrNull { it.isSelected } ?: frequencySpecificDayConfig?.items?.firstOrNull { it.isDefault }
            prompt = prompt + " " + frequencySpecificDayConfig?.showName+": " +
                    (frequencySelItem?.showName ?: "")
        }
        return prompt
    }

    fun getPodcastCreatePrompt(inputText: String): String {
        var prompt = ""
        // Same settings and voice logic as the series prompt, but it starts from the shared
        // podcast prompt and does not use inputText.
        prompt += PodcastPromptParamHelper.podcastPromptStr

        val config = InputViewSceneDataCenter.getPodcastConfigFromCache()
        val settings = config?.items?.find { it.code == "settings" }?.items
        settings?.filter { it.code != "voice_config" }?.forEach {
            val subSelItem = it?.items?.firstOrNull{ it1->it1.isSelected } ?:
            it?.items?.firstOrNull{ it1->it1.isDefault }
            prompt = prompt + " " +it.showName + ": " + (subSelItem?.showName ?: "")
        }
        // 音色配置
        val voiceConfigItem = settings?.firstOrNull { it.code == "voice_config" }
        prompt = prompt + " " + (voiceConfigItem?.showName ?: "") + ": "
        val typeItem = settings?.firstOrNull { it.code == "type" }
        val typeSubSelItem = typeItem?.items?.firstOrNull { it.isSelected } ?: typeItem?.items?.firstOrNull { it.isDefault }
        if (typeSubSelItem?.code == "double") {
            prompt += PodcastPromptParamHelper.doubleWheelSelPromptStr
        } else {
            prompt += voiceConfigItem?.items?.firstOrNull { it.isSelected }?.showName
                ?: voiceConfigItem?.items?.firstOrNull { it.isDefault }?.showName ?: ""
        }
        return prompt
    }

    private fun getPodcastCreateParam(inputText: String, scene: String, fileUsController: TYFileUsController?): String? {
        val config = InputViewSceneDataCenter.getPodcastConfigFromCache()
        val param = JSONObject()
        // formType is remapped through getSendMsgSceneAction, so this scene is sent with the
        // PERSONAL_PODCAST code.
        param.put("formType", getSendMsgSceneAction(scene, fileUsController))
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        val settings = config?.items?.find { it.code == "settings" }?.items
        // style
        val styleSelItem = settings?.find { it.code == "style" }
        selectedParam.put(styleSelItem?.code, getSelectSubItemOrNull(styleSelItem))
        // duration
        val durationSelItem = settings?.find { it.code == "duration" }
        val durationSelItemCode = getSelectSubItemOrNull(durationSelItem)
        // Duration is written only when the duration setting exists, while style and type are
        // always put under their item's code.
        durationSelItem?.let {
            selectedParam.put(it.code, durationSelItemCode)
        }
        val soundTypeSelItem = settings?.find { it.code == "type" }
        val soundTypeSelItemCode = getSelectSubItemOrNull(soundTypeSelItem)
        selectedParam.put(soundTypeSelItem?.code, soundTypeSelItemCode)
        val voiceConfigItem = settings?.find { it.code == "voice_config" }
        val voiceConfigItemCode = getSelectSubItemOrNull(voiceConfigItem)
        // For "double" the voice key gets the shared double-voice data; otherwise a one-element
        // array holding the chosen voice code, which may be "".
        if (soundTypeSelItemCode == "double") {
            selectedParam.put(voiceConfigItem?.code, PodcastPromptParamHelper.doubleWheelSelData)
        } else {
            selectedParam.put(voiceConfigItem?.code, JSONArray().apply { add(voiceConfigItemCode) })
        }
        // Text, links and files come from PodcastPromptParamHelper, so that helper must be filled
        // before this runs.
        selectedParam.put("text", PodcastPromptParamHelper.text)
        selectedParam.put("urls", PodcastPromptParamHelper.webLinkArray)
        selectedParam.put("files", PodcastPromptParamHelper.getPodcastPromptFilesParam())
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    fun getPersonalPodcastSeriesParam(inputText: String, scene: String): String {
        val config = InputViewSceneDataCenter.getPodcastConfigFromCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        val settings = config?.items?.find { it.code == "settings" }?.items
        // style
        val styleSelItem = settings?.find { it.code == "style" }
        selectedParam.put(styleSelItem?.code, getSelectSubItemOrNull(styleSelItem))
        val soundTypeSelItem = settings?.find { it.code == "type" }
        val soundTypeSelItemCode = getSelectSubItemOrNull(soundTypeSelItem)
        selectedParam.put(soundTypeSelItem?.code, soundTypeSelItemCode)
        val voiceConfigItem = settings?.find { it.code == "voice_config" }
        val voiceConfigItemCode = getSelectSubItemOrNull(voiceConfigItem)
        if (soundTypeSelItemCode == "double") {
            selectedParam.put(voiceConfigItem?.code, PodcastPromptParamHelper.doubleWheelSelData)
        } else {
            selectedParam.put(voiceConfigItem?.code, JSONArray().apply { add(voiceConfigItemCode) })
        }
        val frequencyList = InputViewSceneDataCenter.getPersonalPodcastSeriesFrequencyConfig()
        val frequencyConfig = frequencyList.find { it.code == "once_per_week" }
        val frequencySpecificDayConfig = frequencyList.find { it.code == "schedule" }
        // 每周频率
        if (getScheduleOncePerDaySelectedOrNul(frequencyList, "once_per_week")) {
            val onceWeekSelItem = getSelectSubItemOrNull(frequencyConfig)
            selectedParam.put(frequencySpecificDayConfig?.code, frequencyConfig?.code)
            selectedParam.put("schedule_detail", onceWeekSelItem)
        } else {
            // 频率预设
            selectedParam.put(frequencySpecificDayConfig?.code, getSelectSubItemOrNull(frequencySpecificDayConfig))
        }
        // The user text is also sent as "topic" besides inputText.
        selectedParam.put("topic", inputText)
        param.put("selectItems", selectedParam)
        return param.toString()
    }
    // 根据选中的配置获取修改后的单双人和声音类型数据
    fun getStyleConfigModified(): String {
        // Builds the same style, type and voice keys as the podcast payloads, without the form
        // wrapper, so the three copies must change together.
        val config = InputViewSceneDataCenter.getPodcastConfigFromCache()
        val param = JSONObject()
        val settings = config?.items?.find { it.code == "settings" }?.items
        // style
        val styleSelItem = settings?.find { it.code == "style" }
        param.put(styleSelItem?.code, getSelectSubItemOrNull(styleSelItem))
        val soundTypeSelItem = settings?.find { it.code == "type" }
        val soundTypeSelItemCode = getSelectSubItemOrNull(soundTypeSelItem)
        param.put(soundTypeSelItem?.code, soundTypeSelItemCode)
        val voiceConfigItem = settings?.find { it.code == "voice_config" }
        val voiceConfigItemCode = getSelectSubItemOrNull(voiceConfigItem)
        if (soundTypeSelItemCode == "double") {
            param.put(voiceConfigItem?.code, PodcastPromptParamHelper.doubleWheelSelData)
        } else {
            param.put(voiceConfigItem?.code, JSONArray().apply { add(voiceConfigItemCode) })
        }
        return param.toString()
    }

    /**
     * Builds the same frequency keys as getPersonalPodcastSeriesParam; keep both in step.
     */
    fun getFrequencyConfigModified(): String {
        val param = JSONObject()
        val frequencyList = InputViewSceneDataCenter.getPersonalPodcastSeriesFrequencyConfig()
        val frequencyConfig = frequencyList.find { it.code == "once_per_week" }
        val frequencySpecificDayConfig = frequencyList.find { it.code == "schedule" }
        // 每周频率
        if (getScheduleOncePerDaySelectedOrNul(frequencyList, "once_per_week")) {
            val onceWeekSelItem = getSelectSubItemOrNull(frequencyConfig)
            param.put(frequencySpecificDayConfig?.code, frequencyConfig?.code)
            param.put("schedule_detail", onceWeekSelItem)
        } else {
            // 频率预设
            param.put(frequencySpecificDayConfig?.code, getSelectSubItemOrNull(frequencySpecificDayConfig))
        }
        return param.toString()
    }

    /**
     * 获取AI视频的业务表单数据
     */
    private fun getAIVideoFormParam(inputText: String, scene: String): String? {
        val config = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        val param = JSONObject()
        param.put("formType", scene)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        // 是否首尾图
        val isHeadTail = config?.firstImageUrl != null && config?.lastImageUrl != null
        // 尺寸，有首图时不传尺寸
        val ratioSelItem = config?.items?.find { it.code == "ratio" }?.items?.let {
            it.firstOrNull { it1 -> it1.isSelected } ?: it.firstOrNull { it1 -> it1.isDefault }
        }
        val firstImageUrl = config?.firstImageUrl
        val ratioSelItemCode = ratioSelItem?.code
        // Ratio is sent only when there is no non-empty first image, matching the prompt, which
        // drops the ratio in image mode.
        if (firstImageUrl.isNullOrEmpty() && ratioSelItemCode != null) {
            selectedParam.put("ratio", ratioSelItemCode)
        }
        // 视频时长
        val selDuration = config?.items?.find { it.code == "duration" }?.items?.let {
            it.firstOrNull { it1 -> it1.isSelected } ?: it.firstOrNull { it1 -> it1.isDefault }
        }
        val selDurationCode = selDuration?.code
        selDurationCode?.let {
            // Duration codes are sent as numbers; a code such as "5" becomes 5, and a code that is
            // not an integer is logged and the key left out.
            try {
                selectedParam.put("duration", it.toInt())
            } catch (e: Exception) {
                TLogger.debug("getAIVideoFormParam", "duration toInt, code: " + it + ", error: " + e)
            }
        }
        // 润色，是否开启润色功能
        selectedParam.put("enableAutoDecorate", config?.autoPolish != false)
        // 是否开启音频输出
        selectedParam.put("video_sound_effect", config?.videoSound != false)
        // 是否首尾图
        selectedParam.put("enableHeadTailFrame", isHeadTail)
        // 是否开启首尾帧，如果开启，则 用 frameImg ，头图尾图
        if (isHeadTail) {
            // In head-and-tail mode the two images go in a nested "frameImg" object; otherwise a
            // first image alone is sent as "img".
            val frameImgJia = JSONObject()
            frameImgJia.put("head", config?.firstImageUrl)
            frameImgJia.put("tail", config?.lastImageUrl)
            selectedParam.put("frameImg", frameImgJia)
        } else {
            // 开启首图提交模式，则 用 img
            config?.firstImageUrl?.let {
                selectedParam.put("img", it)
            }
        }

        selectedParam.put("source_from", config?.sourceFrom)
        // source_from may be put as null here, while source_type falls back to "query".
        selectedParam.put("source_type", config?.sourceType ?: "query")
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    fun getAIRetouchFormData(inputText: String? = null): String {
        val config = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
        // The listener is asked to refresh the cache first, and the config is then read again so
        // the rest of the method uses the values present after that call.
        config?.onConfigListener?.updateConfigCache()
        val config1 = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
        val mutiImgList = config1?.mutiImageList
        val param = JSONObject()
        param.put("formType", InputViewNavBarEnum.AI_RETOUCH.code)
        if (inputText != null) {
            param.put("inputText", inputText)
        }
        // selectItems is built only when the multi-image list is null or empty; with multiple
        // images the payload holds just formType and inputText.
        if (mutiImgList.isNullOrEmpty()) {
            val selectedParam = JSONObject()
            val imgProcess = config1?.items?.find { it.code == "img_process" }
            val imgProcessResult  = imgProcess?.let{
                // The image-process option falls back from selected to default to the first
                // option.
                getSelectBigBaseItem(it)
            }
            // 参考图的业务参数
            config1?.baseImageUrl?.let { selectedParam.put("baseImage", it) }
            imgProcessResult?.let {
                selectedParam.put("img_process", it.code)
            }

            selectedParam.put("source_from", config1?.sourceFrom)
            selectedParam.put("source_type", config1?.sourceType ?: "query")
            // Smart expansion adds a nested object with whichever of the base, edited base and
            // mask URLs are not null.
            if (imgProcessResult?.code == "smart_img_expansion") {
                val smartExpansionJia = JSONObject()
                config1?.baseImageUrl?.let { smartExpansionJia.put("baseImage", it) }
                config1?.editBaseImageUrl?.let { smartExpansionJia.put("editBaseImage", it) }
                config1?.maskImageUrl?.let { smartExpansionJia.put("maskImage", it) }

                selectedParam.put("smart_img_expansion", smartExpansionJia)
            }
            param.put("selectItems", selectedParam)
        }
        return param.toString()
    }

    /**
     * 获取AI 视频玩法的业务表单数据
     */
    fun getVideoEffectFormData(templateId: String, inputText: String, userImage: String, taskId: String): String {
        // The video-effect payload uses the AI_VIDEO form type but only template, user image, task
        // id and source fields.
        val config = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        val param = JSONObject()
        param.put("formType", InputViewNavBarEnum.AI_VIDEO.code)
        param.put("inputText", inputText)
        val selectedParam = JSONObject()
        selectedParam.put("templateId", templateId)
        selectedParam.put("userImage", userImage)
        selectedParam.put("taskId", taskId)
        selectedParam.put("source_from", config?.sourceFrom)
        selectedParam.put("source_type", config?.sourceType ?: "query")
        param.put("selectItems", selectedParam)
        return param.toString()
    }

    fun getSendMsgSceneAction(action: String, fileUsController: TYFileUsController?): String {
        var result = action
        // Document translation is checked first; create-podcast and personal-series both map to
        // the PERSONAL_PODCAST code, and any other action is returned unchanged.
        if(isDocTranslate(action, fileUsController)){
            result = InputViewSceneSubEnum.DOC_TRANSLATE.code
        }else if (isCreatePodcast(action)) {
            result = InputViewNavBarEnum.PERSONAL_PODCAST.code
        }
        return result
    }

    fun getSendMsgSceneExtra(scene: String): JSONObject? {
        // Always returns a JSON object; it is empty unless the scene is AI_RETOUCH and the config
        // has bizExtInfo.
        val param = JSONObject()
        if (scene == InputViewNavBarEnum.AI_RETOUCH.code) {
            getAIRetouchSceneExtra(param)
        }
        return param
    }

    private fun getAIRetouchSceneExtra(jsonObject: JSONObject) {
        val config = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
        config?.bizExtInfo?.let {
            jsonObject.put("bizExtInfo", it)
        }
    }

    fun isCreatePodcast(action: String): Boolean {
        return action == InputViewNavBarEnum.CREATE_PODCAST.code || action == InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code
    }

    /**
     * 是表单场景时，则返回表单场景code，否则返回null
     */
    fun getFormSceneAction(scene: InputViewNavBarEnum = InputViewNavBarEnum.NONE): String? {
        // Whether a scene counts as a form scene is decided by InputViewNavBarEnum.isFormScene;
        // the default NONE goes through the same check.
        return if (InputViewNavBarEnum.isFormScene(scene.code)) {
            scene.code
        } else {
            null
        }
    }

    /**
     * 翻译场景且已上传文件时，视为文档翻译
     */
    private fun isDocTranslate(scene: String, fileUsController: TYFileUsController?): Boolean {
        // Mirrors the file-count test in the two entry points: translate scene plus at least one
        // file on the scene's uploader.
        if (scene == InputViewNavBarEnum.TRANSLATE.code) {
            val us = fileUsController?.getUs(scene)
            if (us != null && us.getCurrentFileCount() > 0) {
                return true
            }
        }
        return false
    }

    private fun getSelectBigBaseItem(item: InputFormLargeBaseItem): InputFormBigBaseItem? {
        // Picks the selected option, else the default, else the first; a null list yields null.
        val selItem = item.items?.find { it.isSelected } ?: item.items?.find { it.isDefault } ?:
                item.items?.first()
        return selItem
    }

    private fun getSelectSubItem(item: InputFormBaseItem): InputFormSubBaseItem? {
        // Same selected, default, first order as getSelectBigBaseItem, for the smaller item type.
        val selItem = item.items?.find { it.isSelected } ?: item.items?.find { it.isDefault } ?:
                item.items?.first()
        return selItem
    }

    fun getScheduleOncePerDaySelectedOrNul(itemList: List<InputFormBaseItem>, keyCode: String): Boolean {
        // Returns the isSelected flag of the item with the given code, and false when no item has
        // that code.
        val longCostItem = itemList.find { it.code == keyCode }
        return longCostItem?.isSelected ?: false
    }

    fun getSelectSubItemOrNull(item: InputFormBaseItem?): String {
        // Returns the code of the selected option, else the default; it never returns null, giving
        // "" when neither exists, and it does not fall back to the first option.
        return item?.items?.firstOrNull { it.isSelected }?.code ?:
                item?.items?.firstOrNull { it.isDefault }?.code ?: ""
    }

    private fun handleAIVideoSpm() {
        val sourceFrom = InputViewSceneDataCenter.getAIVideoConfigFromCache()?.sourceFrom
        // The click is reported only when the video config has a sourceFrom; c1 carries that value
        // and c2 the scene label.
        if (sourceFrom != null) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.visual_creation_generate.0.0",
                "visual_creation_generate",
                "form_send_clk",
                mapOf("c1" to sourceFrom, "c2" to "ai视频")
            )
        }
    }

    private fun handleAIImageSpm() {
        val sourceFrom = InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.sourceFrom
        // Same report as for video, with the image scene label in c2; nothing is sent when
        // sourceFrom is null.
        if (sourceFrom != null) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.visual_creation_generate.0.0",
                "visual_creation_generate",
                "form_send_clk",
                mapOf("c1" to sourceFrom, "c2" to "ai生图")
            )
        }
    }

    // 文档翻译没有表单数据
    private fun getDocTranslateFormData(context: Context, scene: String, extra: JSONObject?): String? {
        // Always null, which getSceneFormParam passes on for a document translation.
        return null
    }
}
