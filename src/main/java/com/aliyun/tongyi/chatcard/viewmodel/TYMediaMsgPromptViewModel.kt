/*
 * Fetches title and prompt suggestions for an attached image or video, and exposes them to
 * observers as LiveData. fetchPrompts sends an empty JSON body to the prompt config endpoint. The
 * callback chooses the "video" or "image" array under "data" by mime type, maps each entry to a
 * Prompt and posts the list to promptsLiveData. An unsuccessful response or a failed call posts
 * text to errLiveData instead. Every getter and callback first hands off to an ISurgeon handler
 * when InstrumentAPI.support accepts its id.
 */
package com.aliyun.tongyi.chatcard.viewmodel

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.chatcard.bean.Prompt
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptConstants
import com.luck.picture.lib.config.PictureMimeType
import okhttp3.Call

class TYMediaMsgPromptViewModel : TYBaseViewModel() {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        private val TAG = "MediaMsg"
        /**
         * Posted when the response is null or not marked successful. It is also the fallback when
         * a failure has no message.
         */
        private const val UPGRADED_MESSAGE = "视频不符合要求，请换一个试试吧"
    }

    /**
     * Forced during construction, because promptsLiveData's initializer reads
     * promptsLiveDataField.
     */
    private val _promptsLiveData = lazy {
        SingleLiveData<List<Prompt>>()
    }
    /**
     * The callback posts through this getter. It returns the lazy instance unless a handler
     * supplies another object.
     */
    private val promptsLiveDataField: SingleLiveData<List<Prompt>>
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1407308758")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1407308758",
                    arrayOf<Any?>(this)
                ) as SingleLiveData<List<Prompt>>
            }
            return _promptsLiveData.value
        }

    /**
     * The backing field is captured once at construction. The callback later posts through
     * promptsLiveDataField, so observers only see results while that getter keeps returning the
     * same lazy instance.
     */
    val promptsLiveData: LiveData<List<Prompt>> = promptsLiveDataField
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1353889382")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-1353889382",
                    arrayOf<Any?>(this)
                ) as LiveData<List<Prompt>>
            }
            return field
        }

    private val _errLiveData = lazy {
        SingleLiveData<String>()
    }
    /**
     * Follows the same lazy-plus-captured pattern as the prompts data, but carries the error text
     * shown to the user.
     */
    private val errLiveDataField: SingleLiveData<String>
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1412229036")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1412229036",
                    arrayOf<Any?>(this)
                ) as SingleLiveData<String>
            }
            return _errLiveData.value
        }

    val errLiveData: LiveData<String> = errLiveDataField
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1191351292")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-1191351292",
                    arrayOf<Any?>(this)
                ) as LiveData<String>
            }
            return field
        }

    /**
     * The request never depends on mimeType. mimeType is only read inside the response to pick
     * which array to parse. Results arrive asynchronously through postValue.
     */
    fun fetchPrompts(mimeType: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "825144526")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("825144526", arrayOf<Any?>(this, mimeType))
            return
        }
        ApiCaller.getInstance()
            .callApiAsync(
                TYInputPromptConstants.PROMPT_CONFIG_URL,
                "POST",
                "{}",
                object : ApiCaller.ApiCallback<JSONObject>() {
                    // This handler slot belongs to the callback object and is separate from the
                    // companion's. Nothing here assigns it.
                    @Transient
                    private var `$surgeonFlag`: ISurgeon? = null

                    override fun onResponse(response: JSONObject?) {
                        if (InstrumentAPI.support(
                                `$surgeonFlag`,
                                "1959225959"
                            )
                        ) {
                            `$surgeonFlag`!!.`surgeon$dispatch`(
                                "1959225959",
                                arrayOf<Any?>(this, response)
                            )
                            return
                        }
                        super.onResponse(response)
                        TLogger.debug(TAG, "onResponse: $response")
                        // fastjson's getBoolean returns a nullable Boolean. The != true test
                        // therefore treats a missing "success" key the same as false.
                        if (response == null || response.getBoolean("success") != true) {
                            errLiveDataField.postValue(UPGRADED_MESSAGE)
                            return
                        }
                        // PictureMimeType.isHasVideo selects the video list. Every other mime
                        // type, images included, falls through to the image list.
                        val json = if (PictureMimeType.isHasVideo(mimeType))
                            response.getJSONObject("data").getJSONArray("video") else
                            response.getJSONObject("data").getJSONArray("image")
                        val prompts = ArrayList<Prompt>()
                        // Each element's "title" and "prompt" strings become one Prompt, in server
                        // order. An empty array posts an empty list, not an error.
                        for (i in 0 until json.size) {
                            val jsonObject = json.getJSONObject(i)
                            prompts.add(
                                Prompt(
                                    jsonObject.getString("title"),
                                    jsonObject.getString("prompt")
                                )
                            )
                        }
                        // postValue hands the list to the main thread. If several posts arrive
                        // before delivery, only the latest may reach observers.
                        promptsLiveDataField.postValue(prompts)
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        if (InstrumentAPI.support(
                                `$surgeonFlag`,
                                "-1402396417"
                            )
                        ) {
                            `$surgeonFlag`!!.`surgeon$dispatch`(
                                "-1402396417",
                                arrayOf<Any?>(this, call, e)
                            )
                            return
                        }
                        super.onFailure(call, e)
                        TLogger.debug(TAG, "onFailure: $e")
                        // The exception's own message is shown as given. UPGRADED_MESSAGE appears
                        // only when e or its message is null.
                        errLiveDataField.postValue(
                            e?.message ?: UPGRADED_MESSAGE
                        )
                    }
                }
            )
    }

}
