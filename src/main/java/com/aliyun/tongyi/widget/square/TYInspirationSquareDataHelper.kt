/*
 * Builds POST request bodies for the inspiration square's list, detail and like endpoints, sends
 * them through ApiCaller.callApiAsync, and reports each outcome to a callback interface supplied
 * by the caller. The list request hands the response's "data" object to
 * TYInspirationSquareData.parseJSONObject. The detail request pulls the prompt, first model id,
 * generation mode and frame images out of "data.workDetail.taskInput". It packs them into an ext
 * JSONObject together with a ratio that findClosestAspectRatio picks from ASPECT_RATIO_MAP. The
 * like request succeeds only when "data" is boolean true. Every method and response handler first
 * asks InstrumentAPI.support whether surgeonFlag handles its id; if so, it passes its arguments to
 * surgeon$dispatch and skips its own body.
 */
package com.aliyun.tongyi.widget.square

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.discovery.DiscoveryConst
import com.aliyun.tongyi.network.ApiCaller
import okhttp3.Call
import kotlin.math.abs

class TYInspirationSquareDataHelper {

    /**
     * Result of requestInspirationSquareData; onFailure covers both a transport failure and a
     * response without a "data" object.
     */
    interface TYInspirationSquareDataCallback {
        fun onSuccess(data: TYInspirationSquareData)
        fun onFailure()
    }

    /**
     * Result of requestDataDetail; input is the prompt, empty when absent, and param is the ext
     * object built from the detail response.
     */
    interface TYInspirationSquareDetailCallback {
        fun onSuccess(input: String, param: JSONObject)
        fun onFailure()
    }

    /**
     * Result of reportSquareItemLike; onSuccess fires only when the response's "data" is boolean
     * true.
     */
    interface TYInspirationSquareLikeCallback {
        fun onSuccess()
        fun onFailure()
    }

    companion object {

        const val CHANNEL_AI_PIC = "wanxMellaZo"
        const val CHANNEL_AI_VIDEO = "wanxAiVideo"

        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Each key pairs an image ratio label with a video resolution string of the same shape,
         * and maps to width divided by height; findClosestAspectRatio returns the first for IMAGE
         * items and the second for any other type.
         */
        private val ratioMap =
            hashMapOf(
                Pair("9to16", "720*1280") to 9.0 / 16.0,
                Pair("3to4", "832*1088") to 3.0 / 4.0,
                Pair("1to1", "960*960") to 1.0 / 1.0,
                Pair("4to3", "1088*832") to 4.0 / 3.0
            )

        /**
         * Unless a surgeonFlag handler takes over, this returns the ratioMap instance itself, so a
         * caller that edits the returned map changes every later ratio lookup.
         */
        val ASPECT_RATIO_MAP: HashMap<Pair<String, String>, Double>
            get() {
                if (InstrumentAPI.support(surgeonFlag, "1067542672")) {
                    return surgeonFlag?.`surgeon$dispatch`("1067542672", arrayOf(this)) as HashMap<Pair<String, String>, Double>
                }
                return ratioMap
            }


        /**
         * Requests one page of square works; the four data arguments become body fields of the
         * same names, with no checks on their values.
         */
        fun requestInspirationSquareData(
            nextIndex: Int,
            pageSize: Int,
            workTypes: JSONArray,
            channel: String,
            callback: TYInspirationSquareDataCallback
        ) {
            if (InstrumentAPI.support(surgeonFlag, "1086685545")) {
                surgeonFlag?.`surgeon$dispatch`(
                    "1086685545",
                    arrayOf(
                        this,
                        nextIndex,
                        pageSize,
                        workTypes,
                        channel,
                        callback
                    )
                )
                return
            }
            val paramsJson = JSONObject()
            paramsJson["nextIndex"] = nextIndex
            paramsJson["pageSize"] = pageSize
            paramsJson["workTypes"] = workTypes
            paramsJson["channel"] = channel
            ApiCaller.getInstance().callApiAsync(
                DiscoveryConst.URL_INSPIRATION_SQUARE_LIST,
                "POST",
                paramsJson.toString(),
                object : ApiCaller.ApiCallback<JSONObject?>() {

                    override fun onResponse(response: JSONObject?) {
                        if (InstrumentAPI.support(surgeonFlag, "1410523105")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "1410523105",
                                arrayOf(this, response)
                            )
                            return
                        }
                        // Calls the base handler first; the list and detail handlers do this, the
                        // like handler does not.
                        super.onResponse(response)
                        // A null response and a response without a "data" object both end in
                        // onFailure; the contents of "data" are left to parseJSONObject.
                        val dataJson = response?.getJSONObject("data")
                        if (dataJson == null) {
                            callback.onFailure()
                            return
                        }
                        callback.onSuccess(TYInspirationSquareData.parseJSONObject(dataJson))

                    }

                    // Transport failures reach the same onFailure as a missing "data" object, so
                    // callers cannot tell the two apart.
                    override fun onFailure(call: Call, e: Exception) {
                        if (InstrumentAPI.support(surgeonFlag, "-1232315707")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "-1232315707",
                                arrayOf(this, call, e)
                            )
                            return
                        }
                        callback.onFailure()
                    }
                })
        }

        /**
         * Identifies the work by the item's workCode, workDivision and workId, with source fixed
         * to "square", and turns the reply into a prompt plus an ext object.
         */
        fun requestDataDetail(
            item: TYInspirationSquareItem,
            callback: TYInspirationSquareDetailCallback
        ) {
            if (InstrumentAPI.support(surgeonFlag, "1488956577")) {
                surgeonFlag?.`surgeon$dispatch`(
                    "1488956577",
                    arrayOf(this, item, callback)
                )
                return
            }
            val paramsJson = JSONObject()
            paramsJson["workCode"] = item.workCode
            paramsJson["source"] = "square"
            paramsJson["workDivision"] = item.workDivision
            paramsJson["workId"] = item.workId
            ApiCaller.getInstance().callApiAsync(
                DiscoveryConst.URL_INSPIRATION_RECOMMEND_DETAIL,
                "POST",
                paramsJson.toString(),
                object : ApiCaller.ApiCallback<JSONObject?>() {
                    override fun onResponse(response: JSONObject?) {
                        if (InstrumentAPI.support(surgeonFlag, "1586414269")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "1586414269",
                                arrayOf(this, response)
                            )
                            return
                        }
                        super.onResponse(response)

                        val dataJson = response?.getJSONObject("data")
                        // Every field defaults to an empty string, so any key missing from the
                        // response leaves an empty value in ext rather than failing.
                        var param = ""
                        var makeActionAddress = ""
                        var sourceFrom = ""
                        var modelId = ""
                        var generationMode = ""
                        var frameImageBase = ""
                        var frameImageTail = ""

                        // Derived from the item's own width, height and type, not from the
                        // response, and computed before the null check, so it runs even when the
                        // handler then reports failure.
                        val ratio = findClosestAspectRatio(item.width, item.height, item.type)
                        if (dataJson == null) {
                            callback.onFailure()
                            return
                        } else {
                            // A missing workDetail or taskInput leaves the prompt, model, mode and
                            // frame fields empty, but workDivision and makeActionAddress are still
                            // read from "data" itself.
                            val templateJson = dataJson?.getJSONObject("workDetail")
                            val inputJson = templateJson?.getJSONObject("taskInput")

                            if (inputJson != null) {
                                param = inputJson.getString("prompt") ?: ""
                                val modelIds = inputJson.getJSONArray("modelIds")
                                if (modelIds != null) {
                                    // Only the first model id is kept; an empty or missing array
                                    // leaves modelId empty.
                                    modelId = if (modelIds.size > 0) modelIds.getString(0) else ""
                                }

                                generationMode = inputJson.getString("generationMode") ?: ""

                                frameImageBase = inputJson.getString("baseImage") ?: ""
                                frameImageTail = inputJson.getString("tailImage") ?: ""
                            }

                            // Taken from the response's workDivision, not from the
                            // item.workDivision that was sent.
                            sourceFrom = dataJson.getString("workDivision") ?: ""

                            makeActionAddress = dataJson.getString("makeActionAddress") ?: ""

                        }
                        val ext = JSONObject()
                        ext["inputText"] = param
                        ext["style"] = modelId
                        ext["workDivision"] = sourceFrom
                        ext["makeActionAddress"] = makeActionAddress
                        // Stored as a boolean that is true only when generationMode is exactly
                        // "imaginative"; an empty or any other mode gives false.
                        ext["imaginative"] = "imaginative" == generationMode
                        // For IMAGE items this is a label such as "9to16"; for any other type it
                        // is a resolution such as "720*1280".
                        ext["ratio"] = ratio

                        ext["source_from"] = "square_generate"
                        // Frame images are added only for VIDEO items. Both base and tail give a
                        // frameImg object with head and tail, and the base alone gives img. A tail
                        // without a base is dropped. For example, baseImage "a" with an empty
                        // tailImage yields ext["img"] = "a".
                        if (item.type == TYInspirationSquareItem.Type.VIDEO) {
                            if (frameImageBase.isNotEmpty() && frameImageTail.isNotEmpty()) {
                                val object1 = JSONObject()
                                object1["head"] = frameImageBase
                                object1["tail"] = frameImageTail
                                ext["frameImg"] = object1
                            } else if (frameImageBase.isNotEmpty()) {
                                ext["img"] = frameImageBase
                            }
                        }
                        // The prompt reaches the caller twice, as input and as ext["inputText"].
                        callback.onSuccess(param, ext)
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        if (InstrumentAPI.support(surgeonFlag, "-74656919")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "-74656919",
                                arrayOf(this, call, e)
                            )
                            return
                        }
                        callback.onFailure()
                    }
                })
        }

        /**
         * Reports a like on the item; likeType is passed through unchanged, and the item's fields
         * fill the rest of the body.
         */
        fun reportSquareItemLike(
            item: TYInspirationSquareItem,
            likeType: String,
            callback: TYInspirationSquareLikeCallback
        ) {

            if (InstrumentAPI.support(surgeonFlag, "-814483678")) {
                surgeonFlag?.`surgeon$dispatch`(
                    "-814483678",
                    arrayOf(
                        this,
                        item,
                        likeType,
                        callback
                    )
                )
                return
            }
            val paramsJson = JSONObject()
            paramsJson["workId"] = item.workId
            paramsJson["workDivision"] = item.workDivision
            paramsJson["workCode"] = item.workCode
            paramsJson["source"] = "square"
            paramsJson["likeType"] = likeType
            ApiCaller.getInstance().callApiAsync(
                DiscoveryConst.URL_INSPIRATION_SQUARE_LIKE,
                "POST",
                paramsJson.toString(),
                object : ApiCaller.ApiCallback<JSONObject?>() {
                    override fun onResponse(response: JSONObject?) {
                        if (InstrumentAPI.support(surgeonFlag, "-1650099238")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "-1650099238",
                                arrayOf(this, response)
                            )
                            return
                        }
                        // Success needs "data" to be boolean true; a false, missing or null
                        // "data", or a null response, reports onFailure.
                        if (response != null && response.getBoolean("data") == true) {
                            callback.onSuccess()
                        } else {
                            callback.onFailure()
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        if (InstrumentAPI.support(surgeonFlag, "-1622327828")) {
                            surgeonFlag?.`surgeon$dispatch`(
                                "-1622327828",
                                arrayOf(this, call, e)
                            )
                            return
                        }
                        callback.onFailure()
                    }
                })
        }

        /**
         * Picks the table entry whose width/height value is nearest the item's shape, returning
         * its label for IMAGE and its resolution for every other type.
         */
        private fun findClosestAspectRatio(
            width: Int,
            height: Int,
            type: TYInspirationSquareItem.Type
        ): String {
            if (InstrumentAPI.support(surgeonFlag, "-385896724")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "-385896724",
                    arrayOf(
                        this,
                        width,
                        height,
                        type
                    )
                ) as String
            }
            // For example, 1080×1920 gives 0.5625, which equals 9/16, so IMAGE yields "9to16" and
            // VIDEO yields "720*1280". A height of 0 makes this infinity or NaN; then no diff
            // falls below MAX_VALUE, and the 1:1 entry is returned for every type.
            val ratio = width / height.toDouble()

            var closest = if (type == TYInspirationSquareItem.Type.IMAGE) "1to1" else "960*960"
            var closestRatio = Double.MAX_VALUE
            // For example, 1000×800 gives 1.25; the diffs are about 0.69, 0.5, 0.25 and 0.083, so
            // 4/3 wins and IMAGE yields "4to3", other types "1088*832".
            for ((key, closeValue) in ASPECT_RATIO_MAP) {
                val diff = abs(ratio - closeValue)
                // Strict less-than keeps the first entry met on a tie, and HashMap iteration order
                // decides which that is; for example, 0.875 lies exactly 0.125 from both 3/4 and
                // 1/1.
                if (diff < closestRatio) {
                    closestRatio = diff
                    closest = if (type == TYInspirationSquareItem.Type.IMAGE) {
                        key.first
                    } else {
                        key.second
                    }
                }

            }

            return closest
        }
    }
}
