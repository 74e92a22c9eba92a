/*
 * Turns server transcription messages into display text. parseParagraphChanged groups sentence
 * pieces from a message payload into PgDataItem objects, adds them to a caller-supplied list and
 * returns any stash text, which the caller can store in asrStashText. appendResultString then
 * writes those items into asrResultList by sentence index, and getAsrResultString joins the newest
 * entries with the stash. parseResultTranslated separately returns the translated texts of a
 * message.
 */
package com.aliyun.tongyi.realtime.transcription

import android.util.SparseArray
import com.alibaba.fastjson.JSONObject

class TranscriptionDataCache {

    /**
     * Collects the pieces of one sentence index; index stays -1 until it is set, and wholeText
     * stays null until it is computed.
     */
    class PgDataItem {
        data class Item(val si: Int, val id: Int, val text: String)
        private val pgList: ArrayList<Item> = ArrayList()
        var index: Int = -1
        var wholeText: String? = null
        /**
         * With needSort, the list is re-sorted by id after each add, so pieces arriving as id 2
         * and then id 1 end up in the order 1, 2.
         */
        fun addPgItem(item: Item, needSort: Boolean) {
            pgList.add(item)
            if (needSort) {
                if (pgList.size > 1) {
                    pgList.sortBy { it.id }
                }
            }
        }
        /**
         * Concatenates the piece texts in list order; for example, "Hel" with id 1 and "lo" with
         * id 2 give "Hello" once sorted.
         */
        fun createWholeText(): String {
            val builder = StringBuilder()
            for (item in pgList) {
                builder.append(item.text)
            }
            return builder.toString()
        }
    }

    private val translateStringBuild: StringBuilder = StringBuilder()
    val translateTextList: List<String> = ArrayList()

    private val asrStringBuild: StringBuilder = StringBuilder()
    private val asrResultList: ArrayList<String> = ArrayList()

    var asrStashText: String? = null
    var hasTranslateFeature: Boolean = true

    fun resetAsrResultList() {
        asrResultList.clear()
    }

    // Joins the last `total` results, followed by the pending stash text
    fun getAsrResultString(total: Int): String {
        asrStringBuild.clear()
        if (!asrResultList.isEmpty()) {
            // For example, 5 stored results with total 2 give start index 3 and join entries 3 and
            // 4; any total at or above the size joins every entry.
            val startIndex = if (total < asrResultList.size) (asrResultList.size - total) else 0
            for (i in startIndex until asrResultList.size) {
                asrStringBuild.append(asrResultList[i])
            }
        }
        if (!asrStashText.isNullOrEmpty()) {
            asrStringBuild.append(asrStashText)
        }
        return asrStringBuild.toString()
    }

    /**
     * An item whose index points at an existing slot replaces that slot; any other index,
     * including -1, appends, so index 7 on a 3-element list lands at position 3. Items without
     * wholeText are skipped.
     */
    fun appendResultString(textList: List<PgDataItem>) {
        for (i in textList.indices) {
            val item = textList[i]
            val itemIndex = item.index
            val text = item.wholeText
            if (text != null) {
                if (itemIndex >= 0 && itemIndex < asrResultList.size) {
                    asrResultList[itemIndex] = text
                } else {
                    asrResultList.add(text)
                }
            }
        }
    }

    fun getTranslateResultString(total: Int): String {
        return ""
    }

    fun parseTranscriptionResultChanged(msgObject: JSONObject): String? {
        // Returns null when the payload or its stash object is missing, and otherwise returns the
        // stash text.
        val payload = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        if (payload.containsKey(KEY_STASH_RESULT)) {
            val stashObj = payload.getJSONObject(KEY_STASH_RESULT)
            stashObj ?: return null
            val srcLang = stashObj.getString("source_lang")
            return stashObj.getString(KEY_TEXT)
        }
        return null
    }

    fun parseParagraphChanged(msgObject: JSONObject, asrTextList: MutableList<PgDataItem>): String? {
        val payload = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        if (payload.containsKey("pg")) {
            val pgArray = payload.getJSONArray("pg")
            if (pgArray != null && !pgArray.isEmpty()) {
                // Only the sc array of the first paragraph is read.
                val scArray = pgArray.getJSONObject(0).getJSONArray("sc")
                // Groups sentence pieces by their "si" index
                val indexItemHashMap = SparseArray<PgDataItem>()
                if (scArray != null && !scArray.isEmpty()) {
                    for (i in 0 until scArray.size) {
                        val scItem = scArray.getJSONObject(i)
                        scItem ?: continue
                        val si = scItem.getInteger("si")
                        val id = scItem.getInteger("id")
                        val tc = scItem.getString("tc")

                        // Pieces that share an si value are merged into one PgDataItem, which is
                        // created with that si as its index the first time the value appears.
                        val pgItem = indexItemHashMap[si]
                        if (pgItem != null) {
                            pgItem.addPgItem(PgDataItem.Item(si, id, tc), true)
                        } else {
                            val pg = PgDataItem()
                            pg.index = si
                            pg.addPgItem(PgDataItem.Item(si, id, tc), true)
                            indexItemHashMap.put(si, pg)
                        }
                    }
                }

                // SparseArray keeps its keys in ascending order, so new items are appended in si
                // order; the whole caller list, including earlier entries, is then sorted by
                // index.
                val size = indexItemHashMap.size()
                for (i in 0 until size) {
                    val pgItem = indexItemHashMap.valueAt(i)
                    val wholeStr = pgItem.createWholeText()
                    pgItem.wholeText = wholeStr
                    asrTextList.add(pgItem)
                }
                if (asrTextList.size > 1) {
                    asrTextList.sortBy { it.index }
                }
            }
        }
        // The stash text is returned whether or not a pg array was present.
        if (payload.containsKey(KEY_STASH_RESULT)) {
            val stashResultItem = payload.getJSONObject(KEY_STASH_RESULT)
            stashResultItem ?: return null
            return stashResultItem.getString(KEY_TEXT)
        }
        return null
    }

    fun parseParagraphTranslated(msgObject: JSONObject) {
    }

    fun parseResultTranslated(msgObject: JSONObject): List<String>? {
        val payload = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        // Collects non-empty translated texts in array order and returns null when the payload,
        // the key or the array entries are missing; an array whose texts are all empty yields an
        // empty list.
        if (payload.containsKey(KEY_TRANSLATE_RESULT)) {
            val arrayResult = payload.getJSONArray(KEY_TRANSLATE_RESULT)
            if (arrayResult != null && !arrayResult.isEmpty()) {
                val strArray: ArrayList<String> = ArrayList()
                for (i in 0 until arrayResult.size) {
                    val transItem = arrayResult.getJSONObject(i)
                    val index = if (transItem.containsKey("sentenceId")) transItem.getInteger("sentenceId") else arrayResult.size
                    val tranStr = transItem.getString(KEY_TEXT)
                    if (!tranStr.isNullOrEmpty()) {
                        strArray.add(tranStr)
                    }
                }
                return strArray
            }
        }
        return null
    }

    companion object {
        /**
         * These are the field names read from server message payloads.
         */
        private const val KEY_TEXT = "text"
        private const val KEY_PAYLOAD = "payload"
        private const val KEY_STASH_RESULT = "stash_result"
        private const val KEY_TRANSLATE_RESULT = "translate_result"
    }
}
