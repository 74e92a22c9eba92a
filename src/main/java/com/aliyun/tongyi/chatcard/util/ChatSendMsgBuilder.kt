/*
 * Turns one outgoing chat message (a SendMsgModel) into the fastjson request object. The
 * caller-supplied Listener supplies the activity, the input scene key, the deep-think switch and
 * the file and media upload controllers. inputContentIntegrate is the only entry point; it copies
 * plain fields, then runs the builders in a fixed order: media, files, podcast overrides, input
 * mode, photo translate, bizExtInfo, scene label. Later steps may overwrite keys written by
 * earlier ones, notably actionScene, userAction and actionSource. The image-to-image branch reads
 * a cached config from InputViewSceneDataCenter and clears it once used.
 */
package com.aliyun.tongyi.chatcard.util

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.mainchat.util.MainChatModelManager
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.utils.MediaFileUtils

/**
 * Holds no state of its own; every upload list, scene key and switch is read from the listener
 * each time a message is built.
 */
class ChatSendMsgBuilder(private val listener: Listener) {

    /**
     * Builds a fresh JSONObject per call; optional model fields are added only when non-null, so
     * absent values produce missing keys rather than JSON nulls.
     */
    fun inputContentIntegrate(entity: SendMsgModel): JSONObject {
        val data = JSONObject()
        data.put("inputText", entity.inputText)

        entity.action?.let {
            // The stored action is the value returned by the scene helper, not the raw
            // entity.action; buildSceneLabel later compares against this stored value.
            data.put("action", InputViewQueryHelper.getSendMsgSceneAction(it, listener.fileUsController))
        }
        // formData is a JSON string parsed here into an object; a malformed string makes this call
        // throw out of inputContentIntegrate.
        entity.formData?.let { data.put("formParam", JSON.parseObject(it)) }
        // These two keys may be overwritten by buildPersonalPodcastExt for podcast actions, which
        // runs later.
        entity.userAction?.let { data.put("userAction", it) }
        entity.actionSource?.let { data.put("actionSource", it) }
        entity.params?.let { data.put("params", it) }

        // Only when the current chat model can be shown and a picked model has a name is
        // specifiedModel merged into params, reusing an existing params object or creating one.
        MainChatModelManager.chatModel?.takeIf { it.canShow }?.let { chatModel ->
            MainChatModelManager.pickedModel?.modelName?.let { modelName ->
                val paramsObj = data.getJSONObject("params") ?: JSONObject()
                paramsObj["specifiedModel"] = modelName
                data["params"] = paramsObj
            }
        }

        // Media is built before the photoTranslate step, so an actionScene set by the image or
        // video list can be replaced there.
        buildMediaList(data, entity.isNeedUploadImage, entity.action, entity.formData)
        // The files step may replace inputText with a default prompt, so it must run after
        // inputText was first written.
        buildFileList(data, entity.isNeedUploadFile, entity.action, entity.inputText)
        buildPersonalPodcastExt(entity.action, data)

        // The when has no else branch, so it covers every InputMode value; a new mode would need a
        // mapping here.
        data.put("inputMode", when (entity.inputMode) {
            TYInputViewV2.InputMode.KEYBOARD -> "keyboard"
            TYInputViewV2.InputMode.VOICE -> "asr"
        })

        // Writing actionScene here overwrites any value written by buildImageList or
        // buildVideoList, but only when the scene string is non-empty.
        entity.photoTranslateJson?.let {
            data.put("photoTranslate", it)
            val sceneStr = listener.mediaUsController?.getPromptSourceType(listener.inputScene)
            if (!sceneStr.isNullOrEmpty()) {
                data.put("actionScene", sceneStr)
            }
        }

        // Always writes bizExtInfo, even when the entity carried none.
        data.put("bizExtInfo", buildBizExtInfoObj(entity.bizExtInfo))
        buildSceneLabel(data)

        return data
    }

    /**
     * Returns the caller's object itself when non-null, so the deep_think flag is also added to
     * entity.bizExtInfo.
     */
    private fun buildBizExtInfoObj(bizExtInfo: JSONObject?): JSONObject {
        val bizExtInfoObj = bizExtInfo ?: JSONObject()
        // deep_think is forced to true only when the listener's switch is on, atLeastFalse on
        // deep_research gives false, and none of photoSolveV2, foodAnalyze or deep_think is
        // already present; an explicit deep_think value is never replaced.
        if (!bizExtInfoObj.getBoolean("deep_research").atLeastFalse()
            && !bizExtInfoObj.containsKey("photoSolveV2")
            && !bizExtInfoObj.containsKey("foodAnalyze")
            && !bizExtInfoObj.containsKey("deep_think") && listener.inputViewDeepThinkOpen
        ) {
            bizExtInfoObj["deep_think"] = true
        }
        return bizExtInfoObj
    }

    /**
     * For the three podcast actions this replaces any userAction and actionSource copied from the
     * entity; other actions leave both keys untouched.
     */
    private fun buildPersonalPodcastExt(action: String?, data: JSONObject) {
        when (action) {
            InputViewNavBarEnum.PERSONAL_PODCAST.code -> {
                data["userAction"] = "fetch_personal_podcast"
                data["actionSource"] = "personal_podcast"
            }

            InputViewNavBarEnum.CREATE_PODCAST.code -> {
                data["userAction"] = "generate_personal_podcast"
                data["actionSource"] = "personal_podcast"
            }

            InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code -> {
                data["userAction"] = "generate_personal_series_podcast"
                data["actionSource"] = "personal_podcast"
            }
        }
    }

    /**
     * Emits fileList only when the controller has successful files for the current scene and the
     * caller passed exactly true; null counts as false.
     */
    private fun buildFileList(json: JSONObject, isNeedUploadFile: Boolean?, action: String?, inputText: String?) {
        // Resolved once before the loop so every file of a translate request gets the same
        // language pair.
        val (sourceLanguage, targetLanguage) = getSelectTranslateLangs(action)

        val localFileList: List<FileBean>? = listener.fileUsController?.getSuccessFiles(listener.inputScene)
        if (localFileList.isNullOrEmpty() || isNeedUploadFile != true) {
            // 不需要上传文件
        } else {
            if (inputText.isNullOrBlank()) {
                // With files attached but blank text, a fixed summarising prompt replaces
                // inputText so the request is not empty.
                json["inputText"] = "总结归纳文档的关键信息"
            }
            val batchArray = JSONArray()
            // Each FileBean becomes one entry; null items still produce an entry whose fields are
            // all null.
            localFileList.forEach { item: FileBean? ->
                val fileJson = JSONObject()
                fileJson["fileSize"] = item?.size
                fileJson["fileName"] = item?.name
                fileJson["fileUrl"] = item?.url
                fileJson["docId"] = item?.docId
                fileJson["batchId"] = item?.batchId
                fileJson["fileId"] = item?.fileId
                fileJson["fileType"] = item?.type

                // Language codes are attached per file only for the translate action and only when
                // non-empty.
                if (action == InputViewNavBarEnum.TRANSLATE.code) {
                    if (sourceLanguage.isNullOrEmpty().not()) {
                        fileJson["sourceLanguage"] = sourceLanguage
                    }
                    if (targetLanguage.isNullOrEmpty().not()) {
                        fileJson["targetLanguage"] = targetLanguage
                    }
                }

                batchArray.add(fileJson)
            }
            json["fileList"] = batchArray
        }

        // 始终添加 batchId（全局属性）
        val currentBatchId: String? = listener.fileUsController?.getUs(listener.inputScene)?.getCurrentBatchId()
        if (!currentBatchId.isNullOrEmpty()) {
            json["batchId"] = currentBatchId
        }
    }

    /**
     * Returns a pair of nulls for any action other than translate, or when no activity is
     * available to read the stored language choice.
     */
    private fun getSelectTranslateLangs(action: String?): Pair<String?, String?> {
        if (action == InputViewNavBarEnum.TRANSLATE.code) {
            val context = listener.context ?: return null to null

            val sourceLang = TranslateLangsDataCenter.getSelectSourceLang(context)
            val targetLang = TranslateLangsDataCenter.getSelectTargetLang(context)

            return sourceLang.code to targetLang.code
        }
        return null to null
    }

    /**
     * Chooses between uploaded media and scene-specific media; uploaded media wins only when the
     * list is non-empty and the flag is exactly true.
     */
    private fun buildMediaList(
        json: JSONObject,
        isNeedUploadImage: Boolean?,
        action: String?,
        formParam: String?
    ) {
        val imageList = listener.mediaUsController?.getSuccessFiles(listener.inputScene)
        if (imageList.isNullOrEmpty() || isNeedUploadImage != true) {
            buildSceneMediaList(json, action, formParam)
        } else {
            // A null result counts as not all video, so mixed or unknown media falls through to
            // the image list.
            val allVideo = listener.mediaUsController?.isAllVideo(listener.inputScene)
            if (allVideo == true) {
                buildVideoList(json)
            } else {
                buildImageList(json)
            }
        }
    }

    private fun buildImageList(json: JSONObject) {
        // Re-reads image files separately from the list checked in buildMediaList; an empty result
        // leaves json without imageList.
        val imageList: List<FileBean> = listener.mediaUsController?.getImageSuccessFiles(listener.inputScene) ?: return
        if (imageList.isEmpty()) {
            return
        }
        val imageArray = JSONArray()
        imageList.forEach { item: FileBean? ->
            val fileJson = JSONObject()
            fileJson["imageUrl"] = item?.url

            // Missing dimensions become 0, which skips width, height, resolution and aspectRatio;
            // for example 1080 by 1920 gives resolution "1080*1920" and aspectRatio 1920/1080 ≈
            // 1.78.
            val imageWidth = item?.imageWidth ?: 0
            val imageHeight = item?.imageHeight ?: 0

            if (imageWidth > 0) {
                fileJson["width"] = imageWidth
            }
            if (imageHeight > 0) {
                fileJson["height"] = imageHeight
            }
            if (imageWidth > 0 && imageHeight > 0) {
                fileJson["resolution"] = "${imageWidth}*${imageHeight}"
            }

            val aspectRatio = getAspectRatio(imageWidth, imageHeight)
            if (aspectRatio != null) {
                fileJson["aspectRatio"] = aspectRatio
            }

            fileJson["thumbnailUrl"] = item?.tnUrl
            val imageSource = item?.source
            if (imageSource.isNullOrEmpty().not()) {
                fileJson["imageSource"] = imageSource
            }
            imageArray.add(fileJson)
        }
        json["imageList"] = imageArray

        val sceneStr = listener.mediaUsController?.getPromptSourceType(listener.inputScene)
        // Only the first image's source is consulted; later images do not affect whether
        // actionScene is sent.
        val firstImageSource = imageList.firstOrNull()?.source
        // 如果有 imageList 且第一张图片的 source 不为空，不传 actionScene；否则如果 sceneStr 不为空传 actionScene
        if (firstImageSource.isNullOrEmpty() && !sceneStr.isNullOrEmpty()) {
            json["actionScene"] = sceneStr
        }
    }

    /**
     * String.format with no locale uses the device default, so the size text's decimal separator
     * follows the device locale; the annotation silences that lint.
     */
    @SuppressLint("DefaultLocale")
    private fun buildVideoList(json: JSONObject) {
        // Without an activity the file name, size and duration cannot be looked up, so no
        // videoList is written at all.
        val ctx = listener.context ?: return

        val videoList = listener.mediaUsController?.getVideoSuccessFiles(listener.inputScene) ?: return
        if (videoList.isEmpty()) {
            return
        }

        val videoArray = JSONArray()
        videoList.forEach { item: FileBean? ->
            val videoItem = JSONObject()
            videoItem["videoUrl"] = item?.url
            videoItem["thumbnailUrl"] = item?.tnUrl

            val thumbnailWidth = item?.tnWidth
            val thumbnailHeight = item?.tnHeight

            if (thumbnailWidth != null && thumbnailWidth > 0) {
                videoItem["thumbnailWidth"] = thumbnailWidth.toInt()
            }
            if (thumbnailHeight != null && thumbnailHeight > 0) {
                videoItem["thumbnailHeight"] = thumbnailHeight.toInt()
            }

            // A missing uri becomes Uri.EMPTY so the MediaFileUtils lookups below still receive a
            // non-null argument.
            val uri = item?.uri ?: Uri.EMPTY

            videoItem["fileName"] = MediaFileUtils.getName(ctx, uri)

            val fSize = item?.size?.toLong() ?: -1L
            // Prefers the bean's size and asks MediaFileUtils only when that is missing or not
            // positive.
            val size = if (fSize > 0) fSize else MediaFileUtils.getSize(ctx, uri)

            // Size is sent as a string in megabytes with two decimals: 5,242,880 bytes gives
            // "5.00MB".
            videoItem["fileSize"] = "%.2fMB".format(1.0f * size / 1024 / 1024)
            val vDuration = item?.duration ?: 0L
            // Duration likewise falls back to MediaFileUtils when the bean's value is missing or
            // not positive.
            videoItem["duration"] = if (vDuration > 0) vDuration else MediaFileUtils.getDuration(ctx, uri)

            videoArray.add(videoItem)
        }
        json["videoList"] = videoArray

        // Unlike the image list, video always sends a non-empty actionScene without checking item
        // sources.
        val sceneStr = listener.mediaUsController?.getPromptSourceType(listener.inputScene)
        if (!sceneStr.isNullOrEmpty()) {
            json["actionScene"] = sceneStr
        }
    }

    /**
     * Reads the action already stored in data, so it sees the scene helper's output rather than
     * entity.action.
     */
    private fun buildSceneLabel(data: JSONObject) {
        val action = data["action"]
        if (action == InputViewNavBarEnum.SMART_WRITE.code) {
            data["sceneLabel"] = InputViewNavBarEnum.SMART_WRITE.code
        } else if (action == InputViewNavBarEnum.AI_VIDEO.code) {
            data["sceneLabel"] = InputViewNavBarEnum.AI_VIDEO.code
        }
    }

    /**
     * Checked in order AI video, image translate, AI retouch, then cached image-to-image data; the
     * first match wins and at most one builder runs.
     */
    private fun buildSceneMediaList(
        json: JSONObject,
        action: String?,
        formParam: String?
    ) {
        if (action == InputViewNavBarEnum.AI_VIDEO.code) {
            buildAIVideoMediaList(json, action, formParam)
        } else if (action == InputViewSceneSubEnum.IMAGE_TRANSLATE.code) {
            buildPhotoTranslateMediaList(json, action, formParam)
        } else if (action == InputViewNavBarEnum.AI_RETOUCH.code) {
            buildAIRetouchMediaList(json, action, formParam)
        } else if (hasImageToImageRetouchMediaData()) {
            buildImageToImageRetouchMediaList(json)
        }
    }

    /**
     * Three mutually exclusive sources, tried in order: a template's userImage when templateId is
     * set, a head and tail frame pair when enableHeadTailFrame is true, else a single img; a
     * missing image returns with no imageList.
     */
    private fun buildAIVideoMediaList(json: JSONObject, code: String?, formParam: String?) {
        try {
            val formJson = JSON.parseObject(formParam)
            val selectItems = formJson?.getJSONObject("selectItems")

            val templateId = selectItems?.getString("templateId")
            if (!templateId.isNullOrEmpty()) {
                val useTemplateImg = selectItems?.getString("userImage")
                if (useTemplateImg.isNullOrEmpty()) {
                    return
                }
                val imageArray = JSONArray()
                imageArray.add(
                    JSONObject().apply {
                        put("imageUrl", useTemplateImg)
                        put("imageSource", code)
                    }
                )
                json["imageList"] = imageArray
                return
            }


            // A template id returns earlier, so frame settings are ignored for template requests.
            val enableHeadTailFrame = selectItems?.getBoolean("enableHeadTailFrame")
            if (enableHeadTailFrame == true) {
                val frameImg = selectItems?.getJSONObject("frameImg")
                val headTailImg = frameImg?.getString("head")
                val tailImg = frameImg?.getString("tail")
                // Both frames are required; one missing frame sends no images rather than half a
                // pair.
                if (headTailImg.isNullOrEmpty() || tailImg.isNullOrEmpty()) {
                    return
                }

                val imageArray = JSONArray()
                imageArray.add(
                    JSONObject().apply {
                        put("imageUrl", headTailImg)
                        put("imageSource", code)
                    }
                )
                imageArray.add(
                    JSONObject().apply {
                        put("imageUrl", tailImg)
                        put("imageSource", code)
                    }
                )
                json["imageList"] = imageArray
            } else {
                val imgUrl = selectItems?.getString("img")
                if (imgUrl.isNullOrEmpty()) {
                    return
                }
                val imageArray = JSONArray()
                imageArray.add(
                    JSONObject().apply {
                        put("imageUrl", imgUrl)
                        put("imageSource", code)
                    }
                )
                json["imageList"] = imageArray
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error("InputViewSendMsgHelper", "buildAIVideoMediaList error: $e")
        }
    }

    /**
     * Writes one entry even when img is absent, so imageUrl may be null in the request.
     */
    private fun buildPhotoTranslateMediaList(json: JSONObject, code: String?, formParam: String?) {
        try {
            val formJson = JSON.parseObject(formParam)
            val selectItems = formJson?.getJSONObject("selectItems")
            val imgUrl = selectItems?.getString("img")
            val imageArray = JSONArray()
            imageArray.add(
                JSONObject().apply {
                    put("imageUrl", imgUrl)
                    put("imageSource", code)
                }
            )
            json["imageList"] = imageArray
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error("InputViewSendMsgHelper", "buildPhotoTranslateMediaList error: $e")
        }
    }

    /**
     * Prefers the cached multi-image list, each entry keeping its own imageSource; only when that
     * list is empty does the single base image go out, tagged with the action code.
     */
    private fun buildAIRetouchMediaList(json: JSONObject, code: String?, formParam: String?) {
        try {
            val param = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
            val editImgUrl = param?.baseImageUrl
            val mutiImgList = param?.mutiImageList
            if (!mutiImgList.isNullOrEmpty()) {
                val imageArray = JSONArray()
                mutiImgList.forEach {
                    val imgUrl = it.imageUrl
                    // -1 marks an unknown size, which skips width, height, resolution and
                    // aspectRatio for that entry.
                    val width = it.width ?: -1
                    val height = it.height ?: -1

                    val imageItem = JSONObject().apply {
                        put("imageUrl", imgUrl)
                        if (width > 0) {
                            put("width", width)
                        }
                        if (height > 0) {
                            put("height", height)
                        }
                        if (width > 0 && height > 0) {
                            put("resolution", "${width}*${height}")
                        }
                        val aspectRatio =
                            getAspectRatio(width, height)
                        if (aspectRatio != null) {
                            put("aspectRatio", aspectRatio)
                        }

                        if (!it.imageSource.isNullOrEmpty()) {
                            put("imageSource", it.imageSource)
                        }
                    }
                    imageArray.add(imageItem)
                }

                json["imageList"] = imageArray
            } else if (!editImgUrl.isNullOrEmpty()) {
                val imageArray = JSONArray()
                imageArray.add(
                    JSONObject().apply {
                        put("imageUrl", editImgUrl)
                        put("imageSource", code)
                    }
                )
                json["imageList"] = imageArray
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error("InputViewSendMsgHelper", "buildAIRetouchMediaList error: $e")
        }
    }

    /**
     * Writes referImageList instead of imageList; dimension and ext fields are copied even when
     * null, while imageDesc and image_to_image_source default to empty strings.
     */
    private fun buildImageToImageRetouchMediaList(json: JSONObject) {
        val param = InputViewSceneDataCenter.getAIImageToImageConfigFromCache()
        val imgUrl = param?.url

        if (param == null || imgUrl.isNullOrEmpty()) {
            return
        }
        val referImageList = JSONArray()
        val imageItem = JSONObject()
        imageItem["imageUrl"] = imgUrl
        imageItem["width"] = param.width
        imageItem["height"] = param.height
        imageItem["imageSource"] = param.imageSource
        imageItem["resolution"] = param.ext?.resolution
        imageItem["maskImage"] = param.ext?.maskImage
        imageItem["referTaskId"] = param.ext?.referTaskId
        imageItem["referResourceId"] = param.ext?.referResourceId
        imageItem["imageDesc"] = param.ext?.imageDesc ?: ""
        imageItem["image_to_image_source"] = param.ext?.imageToImageSource ?: ""

        // Same height/width ratio as the other builders: 512 wide by 768 high gives 1.5.
        val aspectRatio = getAspectRatio(param.width, param.height)
        if (aspectRatio != null) {
            imageItem["aspectRatio"] = aspectRatio
        }

        referImageList.add(imageItem)

        json["referImageList"] = referImageList

        // clear after use
        InputViewSceneDataCenter.updateAIImageToImageConfig(null)
    }

    /**
     * Reads the same cache that buildImageToImageRetouchMediaList consumes, so it must be called
     * before that builder clears it.
     */
    private fun hasImageToImageRetouchMediaData(): Boolean {
        val param = InputViewSceneDataCenter.getAIImageToImageConfigFromCache()
        val imgUrl = param?.url
        return !imgUrl.isNullOrEmpty()
    }

    /**
     * Returns height divided by width, or null when either side is missing, zero or negative,
     * which callers use to omit aspectRatio.
     */
    private fun getAspectRatio(width: Int?, height: Int?): Float? {
        if (width != null && height != null && width > 0 && height > 0) {
            return height.toFloat() / width.toFloat()
        }
        return null
    }

    /**
     * Supplies everything the builder reads from its host; every property is read again on each
     * build, so changes between messages take effect immediately.
     */
    interface Listener {
        val context: Activity?
        fun getIsMainChat(): Boolean
        /**
         * Key passed to every controller lookup, so file, media and batch id data all come from
         * the same scene.
         */
        val inputScene: String
        val inputViewDeepThinkOpen: Boolean
        val fileUsController: TYFileUsController?
        val mediaUsController: TYMediaUsController?
    }

}
