/*
 * Adds an "imageList" array to an outgoing message JSONObject, depending on the action code. Only
 * the AI video and image translate actions are handled. Both builders parse formParam as JSON,
 * read its "selectItems" object, and wrap each image URL in an entry tagged with the action as
 * "imageSource". Any exception is logged and swallowed. Because "imageList" is written last, a
 * failure leaves the receiver unchanged.
 */
package com.aliyun.tongyi.widget.inputview.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum

object ChatSendMsgBuilder {

    /**
     * This is an extension on the message object, so callers need ChatSendMsgBuilder in scope. Any
     * other action, including null, leaves the receiver untouched.
     */
    fun JSONObject.buildSceneMediaList(action: String?, formParam: String?) {
        if (action == InputViewNavBarEnum.AI_VIDEO.code) {
            buildAIVideoMediaList(this, action, formParam)
        } else if (action == InputViewSceneSubEnum.IMAGE_TRANSLATE.code) {
            buildPhotoTranslateMediaList(this, action, formParam)
        }
    }

    /**
     * The video builder picks one of three sources. A non-empty templateId uses "userImage".
     * Otherwise, enableHeadTailFrame set to true uses the head and tail frames. Otherwise it uses
     * "img". A missing URL returns early without writing "imageList".
     */
    private fun buildAIVideoMediaList(jsonObject: JSONObject, action: String?, formParam: String?) {
        try {
            // Malformed formParam text throws here and is handled by the catch below.
            val parseObject = JSON.parseObject(formParam)
            val selectItems = parseObject?.getJSONObject("selectItems")
            val templateId = selectItems?.getString("templateId")
            if (!templateId.isNullOrEmpty()) {
                val img = selectItems?.getString("userImage")
                if (img.isNullOrEmpty()) return
                val imageList = JSONArray()
                val image1 = JSONObject().apply {
                    this.put("imageUrl", img)
                    this.put("imageSource", action)
                }
                imageList.add(image1)
                jsonObject.put("imageList", imageList)
            } else {
                // getBoolean yields a nullable Boolean, so a missing or null flag counts as false.
                // Inside this branch selectItems is smart-cast to non-null.
                if (selectItems?.getBoolean("enableHeadTailFrame") == true) {
                    val frames = selectItems.getJSONObject("frameImg")
                    val head = frames?.getString("head")
                    val tail = frames?.getString("tail")
                    // Both frames are required. For example, head "a" with tail "" writes nothing.
                    if (head.isNullOrEmpty() || tail.isNullOrEmpty()) return
                    val imageList = JSONArray()
                    val image1 = JSONObject()
                    image1.put("imageUrl", head)
                    image1.put("imageSource", action)
                    imageList.add(image1)
                    val image2 = JSONObject()
                    image2.put("imageUrl", tail)
                    image2.put("imageSource", action)
                    // The order is head first, then tail, giving two entries in that order.
                    imageList.add(image2)
                    jsonObject.put("imageList", imageList)
                } else {
                    val img = selectItems?.getString("img")
                    if (img.isNullOrEmpty()) return
                    val imageList = JSONArray()
                    val image1 = JSONObject().apply {
                        this.put("imageUrl", img)
                        this.put("imageSource", action)
                    }
                    imageList.add(image1)
                    jsonObject.put("imageList", imageList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error("InputViewSendMsgHelper", "buildAIVideoMediaList error: $e")
        }
    }

    /**
     * There is no emptiness check here. Whenever parsing does not throw, exactly one entry is
     * written, and its imageUrl is whatever "img" holds, even null.
     */
    private fun buildPhotoTranslateMediaList(jsonObject: JSONObject, action: String?, formParam: String?) {
        try {
            val parseObject = JSON.parseObject(formParam)
            val selectItems = parseObject?.getJSONObject("selectItems")
            val img = selectItems?.getString("img")
            val imageList = JSONArray()
            val image1 = JSONObject().apply {
                this.put("imageUrl", img)
                this.put("imageSource", action)
            }
            imageList.add(image1)
            jsonObject.put("imageList", imageList)
        } catch (e: Exception) {
            e.printStackTrace()
            TLogger.error("InputViewSendMsgHelper", "buildPhotoTranslateMediaList error: $e")
        }
    }
}
