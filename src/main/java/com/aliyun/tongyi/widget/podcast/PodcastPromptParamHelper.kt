/*
 * Keeps podcast prompt state (url, text, wheel selection, attached files) in one process-wide
 * singleton and turns the attached files into JSON arrays of URLs for request parameters.
 * filesList is the shared state: the no-argument getPodcastPromptFilesParam keeps entries whose
 * status is not "manually_add", webLinkArray keeps only those, and the JSONObject overload writes
 * all of them under "fileList". Prompt text and input placeholder are read from the cached podcast
 * config and fall back to an empty string. Each getter, setter and function first checks whether a
 * dispatch is registered for its id and, if one is, returns that result instead of running its own
 * body. Values persist between calls until overwritten, so filesList must be set before any
 * parameter is built.
 */
package com.aliyun.tongyi.widget.podcast

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter

object PodcastPromptParamHelper {

    private val TAG_NAME = "PodcastPromptParamHelper"
    /**
     * Returns TAG_NAME unless dispatched; buildFileList logs with TAG_NAME directly and so
     * bypasses this getter.
     */
    val TAG: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-345908374")) {
                return surgeonFlag?.`surgeon$dispatch`("-345908374", arrayOf(this)) as String
            }
            return TAG_NAME
        }

    var url: String? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-951605057")) {
                return surgeonFlag?.`surgeon$dispatch`("-951605057", arrayOf(this)) as String?
            }
            return field
        }
        set(value) {
            // When a dispatch is registered the value goes only to it and the backing field keeps
            // its old value, so an undispatched getter would still return the previous value.
            if (InstrumentAPI.support(surgeonFlag, "1983562391")) {
                surgeonFlag?.`surgeon$dispatch`("1983562391", arrayOf(this, value))
            } else {
                field = value
            }
        }

    var text: String? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-763953133")) {
                return surgeonFlag?.`surgeon$dispatch`("-763953133", arrayOf(this)) as String?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1794499883")) {
                surgeonFlag?.`surgeon$dispatch`("1794499883", arrayOf(this, value))
            } else {
                field = value
            }
        }

    var doubleWheelSelData: JSONArray? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1650372222")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "1650372222",
                    arrayOf(this)) as JSONArray?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "-35868836")) {
                surgeonFlag?.`surgeon$dispatch`("-35868836", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Unlike the other properties this starts as an empty string rather than null, though the type
     * still accepts null.
     */
    var doubleWheelSelPromptStr: String? = ""
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-118352403")) {
                return surgeonFlag?.`surgeon$dispatch`("-118352403", arrayOf(this)) as String?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "1271594281")) {
                surgeonFlag?.`surgeon$dispatch`("1271594281", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Needed because the dispatch result is cast to the generic List<FileBean>, which cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    var filesList: List<FileBean>? = null
        get() {
            if (InstrumentAPI.support(surgeonFlag, "2114665260")) {
                return surgeonFlag?.`surgeon$dispatch`("2114665260", arrayOf(this)) as List<FileBean>?
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "419406776")) {
                surgeonFlag?.`surgeon$dispatch`("419406776", arrayOf(this, value))
            } else {
                field = value
            }
        }

    // Hotfix hook: when a patch is registered for a member id, the call is handed to it
    @Transient
    private var surgeonFlag: ISurgeon? = null

    /**
     * Puts every file URL, manually added links included, into the given object and returns that
     * same mutated instance. Example: one uploaded file and one "manually_add" link give a
     * two-element "fileList".
     */
    fun getPodcastPromptFilesParam(jsonObj: JSONObject): JSONObject {
        if (InstrumentAPI.support(surgeonFlag, "-1872914754")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "-1872914754",
                arrayOf(this, jsonObj)) as JSONObject
        }
        jsonObj.put("fileList", buildFileList(filesList))
        return jsonObj
    }

    val podcastPromptStr: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-1040455697")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "-1040455697",
                    arrayOf(this)) as String
            }
            // A missing cached config or a null promptText both yield "".
            return InputViewSceneDataCenter.getPodcastConfigFromCache()?.promptText ?: ""
        }


    val podcastInputPlaceholder: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "316864061")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "316864061",
                    arrayOf(this)) as String
            }
            return InputViewSceneDataCenter.getPodcastConfigFromCache()?.placeholder ?: ""
        }

    /**
     * A null filesList makes the filter result null, which buildFileList turns into an empty
     * array.
     */
    fun getPodcastPromptFilesParam(): JSONArray {
        if (InstrumentAPI.support(surgeonFlag, "-2006706580")) {
            return surgeonFlag?.`surgeon$dispatch`("-2006706580", arrayOf(this)) as JSONArray
        }
        // Uploaded files only; manually added web links are sent separately
        val fileBeanList: List<FileBean>? = filesList?.filter {
            it.status != "manually_add"
        }
        return buildFileList(fileBeanList)
    }

    /**
     * Null or empty input returns a fresh empty array without logging; otherwise URLs are added in
     * list order and the result is logged.
     */
    private fun buildFileList(filesList: List<FileBean>?): JSONArray {
        if (InstrumentAPI.support(surgeonFlag, "2072987525")) {
            return surgeonFlag?.`surgeon$dispatch`("2072987525", arrayOf(
                this,
                filesList
            )) as JSONArray
        }
        if (filesList.isNullOrEmpty()) return JSONArray()
        val jsonArray = JSONArray()
        filesList.forEach {
            jsonArray.add(it.url)
        }
        TLogger.info(TAG_NAME, "fileList: ${jsonArray.toString()}")
        return jsonArray
    }

    /**
     * Recomputed from filesList on every read, with null treated as empty. Together with the
     * no-argument files param it splits filesList into two disjoint arrays: three files with one
     * "manually_add" give one entry here and two there.
     */
    val webLinkArray: JSONArray
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1760414287")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "1760414287",
                    arrayOf(this)) as JSONArray
            }
            return JSONArray(filesList.orEmpty().filter {
                it.status == "manually_add"
            }.map {
                it.url
            })
        }
}
