package com.bririlin.aistudio.bgm.manager

import com.bririlin.aistudio.bgm.model.BGMItemModel
import com.ucweb.common.util.ContextManager
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * The music tracks kept on the device (extracted or downloaded), newest first, saved as a JSON list
 * in the app's files; every change is published on the list flow.
 */
object BGMCacheManager {
    private val items = ArrayList<BGMItemModel>()
    private val listFlow = MutableStateFlow<List<BGMItemModel>>(emptyList())
    @Volatile
    private var cached = false

    private val cacheFile: File
        get() = File(ContextManager.getApplicationContext().filesDir, "aistudio_bgm/bgm_list.json")

    @JvmStatic
    fun getBgmListFlow(): Flow<List<BGMItemModel>> = listFlow.asStateFlow()

    @JvmStatic
    fun getBGMItemList(): List<BGMItemModel> = synchronized(items) { ArrayList(items) }

    @JvmStatic
    fun isBGMListCached(): Boolean = cached

    /** Reads the saved list; tracks whose file is gone are dropped. */
    @JvmStatic
    fun loadBGMList() {
        val loaded = ArrayList<BGMItemModel>()
        try {
            val file = cacheFile
            if (file.isFile) {
                val array = JSONArray(file.readText())
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    val item = BGMItemModel(json.getString("id"), json.optString("title"), json.optString("artist"),
                        json.optString("cover"), json.optString("audioFilePath"), json.optDouble("duration", 0.0),
                        json.optString("musicId"), json.optLong("timestamp"))
                    if (File(item.audioFilePath).isFile) loaded.add(item)
                }
            }
        } catch (e: Exception) {
        }
        synchronized(items) {
            items.clear()
            items.addAll(loaded)
        }
        cached = true
        publish()
    }

    /** Keeps the track first in the list (replacing one of the same id); saved unless only for memory. */
    @JvmStatic
    fun cacheItem(item: BGMItemModel, memoryOnly: Boolean) {
        synchronized(items) {
            items.removeAll { it.id == item.id }
            items.add(0, item)
        }
        if (!memoryOnly) save()
        publish()
    }

    /** Drops the track and its file. */
    @JvmStatic
    fun deleteItem(item: BGMItemModel) {
        val removed = synchronized(items) { items.removeAll { it.id == item.id } }
        File(item.audioFilePath).delete()
        if (removed) {
            save()
            publish()
        }
    }

    private fun publish() {
        listFlow.value = getBGMItemList()
    }

    private fun save() {
        val array = JSONArray()
        getBGMItemList().forEach {
            array.put(JSONObject().put("id", it.id).put("title", it.title).put("artist", it.artist).put("cover", it.cover)
                .put("audioFilePath", it.audioFilePath).put("duration", it.duration).put("musicId", it.musicId)
                .put("timestamp", it.timestamp))
        }
        try {
            val file = cacheFile
            file.parentFile?.mkdirs()
            file.writeText(array.toString())
        } catch (e: Exception) {
        }
    }
}
