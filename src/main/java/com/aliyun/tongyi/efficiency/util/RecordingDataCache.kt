/*
 * Parses fastjson message objects into per-paragraph PgDataItem records, which are appended to a
 * list the caller passes in, and pulls out the text of a "stash_result" block. Source-text
 * messages go through parsePgArray, which builds items from each paragraph's "sc" array and sorts
 * them by id. Translation messages build items from each paragraph's "ts" array. Parsing always
 * starts at msgObject's "payload"; a missing payload returns null before any list is touched. Each
 * PgDataItem keeps its concatenated text in cached fields that only some methods refresh.
 */
package com.aliyun.tongyi.efficiency.util

import com.alibaba.fastjson.JSONObject

class RecordingDataCache {
    /**
     * Appends one PgDataItem per paragraph in payload "pg" that has a non-empty "sc", then returns
     * the stash text or null. The list can grow even when the result is null.
     */
    fun parseParagraphChanged(
        msgObject: JSONObject,
        asrTextList: MutableList<PgDataItem>
    ): String? {
        val payloadJson = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        if (payloadJson.containsKey("pg")) {
            // The payload, not msgObject, is passed here because parsePgArray reads "pg" directly
            // from the object it is given.
            parsePgArray(payloadJson, asrTextList)
        }
        if (payloadJson.containsKey(KEY_STASH_RESULT)) {
            // If the key is present but its value is not an object, null is returned, and any "pg"
            // items already appended stay in the list.
            val stashJson = payloadJson.getJSONObject(KEY_STASH_RESULT) ?: return null
            return stashJson.getString(KEY_TEXT)
        }
        return null
    }

    /**
     * Reads only the stash text and changes no list.
     */
    fun parseTranscriptionResultChanged(msgObject: JSONObject): String? {
        val payloadJson = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        if (payloadJson.containsKey(KEY_STASH_RESULT)) {
            val stashJson = payloadJson.getJSONObject(KEY_STASH_RESULT) ?: return null
            val sourceLanguage = stashJson.getString("source_lang")
            return stashJson.getString(KEY_TEXT)
        }
        return null
    }

    /**
     * Works like parseParagraphChanged but reads translated "ts" segments. Unlike parseTsArray, it
     * also copies ui and partial onto each item.
     */
    fun parseParagraphTranslated(
        msgObject: JSONObject,
        asrTextList: MutableList<PgDataItem>
    ): String? {
        val payloadJson = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        if (payloadJson.containsKey("pg")) {
            val pgJsonArray = payloadJson.getJSONArray("pg")
            pgJsonArray?.forEachIndexed { index, _ ->
                val itemJson = pgJsonArray.getJSONObject(index)
                val pi = itemJson.getString("pi")
                val partial = itemJson.getBoolean("partial")
                val ui = itemJson.getString("ui")
                val ts = itemJson.getJSONArray("ts")
                // A paragraph with a missing or empty "ts" adds no item to the list.
                if (ts.isNullOrEmpty()) {
                    return@forEachIndexed
                }
                val pgDataItem = PgDataItem()
                pgDataItem.pi = pi
                pgDataItem.ui = ui
                pgDataItem.partial = partial
                for (m in 0 until ts.size) {
                    val tsItemJson = ts.getJSONObject(m)
                    // Null entries in "ts" are skipped rather than failing the paragraph.
                    tsItemJson?.let {
                        val si = tsItemJson.getInteger("si")
                        val text = tsItemJson.getString("txt")
                        val bt = tsItemJson.getLong("bt")
                        val et = tsItemJson.getLong("et")
                        pgDataItem.addTransItem(
                            PgDataItem.TranslateItem(
                                si = si,
                                text = text,
                            )
                        )
                    }
                }
                // The text joins segments in array order with no separator, and nothing sorts them
                // by si. For example, "Hello" then " world" gives "Hello world".
                pgDataItem.transText = pgDataItem.createTransText()
                asrTextList.add(pgDataItem)
            }
        }
        if (payloadJson.containsKey(KEY_STASH_RESULT)) {
            val stashJson = payloadJson.getJSONObject(KEY_STASH_RESULT) ?: return null
            return stashJson.getString(KEY_TEXT)
        }
        return null
    }

    /**
     * Returns null when payload or "translate_result" is missing or empty. Otherwise it returns a
     * list, which can be empty if every entry's text is empty.
     */
    fun parseResultTranslated(msgObject: JSONObject): List<PgDataItem.TranslateItem>? {
        val payloadJson = msgObject.getJSONObject(KEY_PAYLOAD) ?: return null
        val jsonArray = payloadJson.getJSONArray(KEY_TRANSLATE_RESULT)
        if (jsonArray.isNullOrEmpty()) {
            return null
        }
        val translateList = ArrayList<PgDataItem.TranslateItem>()
        for (i in 0 until jsonArray.size) {
            val itemJson = jsonArray.getJSONObject(i)
            // Without a sentenceId, the item takes its own index in the array. The third of 3 entries
            // gets si 2.
            val si = if (itemJson.containsKey("sentenceId")) itemJson.getInteger("sentenceId").toInt() else i
            val text = itemJson.getString("text")
            // Entries with null or empty text are dropped, but the index fallback still counts
            // them. With an empty entry 0 and entry 1 "A", the result is one item with si 1.
            if (text?.isNotEmpty() == true ) {
                val item = PgDataItem.TranslateItem(si, text)
                translateList.add(item)
            }
        }
        return translateList
    }

    /**
     * Each paragraph whose "sc" is missing or empty is skipped. Otherwise it becomes one
     * PgDataItem holding its source segments in id order.
     */
    fun parsePgArray(
        msgObject: JSONObject?,
        asrTextList: MutableList<PgDataItem>
    ) {
        val pgJsonArray = msgObject?.getJSONArray("pg")
        pgJsonArray?.forEachIndexed { index, _ ->
            val itemJson = pgJsonArray.getJSONObject(index)
            val pi = itemJson.getString("pi")
            val partial = itemJson.getBoolean("partial")
            val ui = itemJson.getString("ui")
            val sc = itemJson.getJSONArray("sc")
            if (sc.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val pgDataItem = PgDataItem()
            pgDataItem.pi = pi
            pgDataItem.ui = ui
            pgDataItem.partial = partial
            for (m in 0 until sc.size) {
                val pgItemJson = sc.getJSONObject(m)
                pgItemJson?.let {
                    val si = pgItemJson.getInteger("si")
                    val id = pgItemJson.getInteger("id")
                    val text = pgItemJson.getString("tc")
                    val pt = pgItemJson.getInteger("pt")
                    val bt = pgItemJson.getLong("bt")
                    val et = pgItemJson.getLong("et")
                    // Passing false stops addPgItem from sorting on every insert. The list is
                    // sorted once by sortSc after the loop.
                    pgDataItem.addPgItem(
                        PgDataItem.Item(
                            si = si,
                            id = id,
                            text = text,
                            pt = pt,
                            bt = bt,
                            et = et
                        ),
                        false
                    )
                }
            }
            // The sort by id must come before createWholeText. For example, sc entries with id 2
            // "b" and id 1 "a" give wholeText "ab". sortBy is stable, so equal ids keep their
            // array order.
            pgDataItem.sortSc()
            pgDataItem.wholeText = pgDataItem.createWholeText()
            asrTextList.add(pgDataItem)
        }
    }

    /**
     * Sets only pi from each paragraph, so ui stays "" and partial stays null on these items.
     */
    fun parseTsArray(
        msgObject: JSONObject?,
        asrTextList: MutableList<PgDataItem>
    ) {
        val pgJsonArray = msgObject?.getJSONArray("pg")
        pgJsonArray?.forEachIndexed { index, _ ->
            val itemJson = pgJsonArray.getJSONObject(index)
            val pi = itemJson.getString("pi")
            val ts = itemJson.getJSONArray("ts")
            if (ts.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val pgDataItem = PgDataItem()
            pgDataItem.pi = pi
            for (m in 0 until ts.size) {
                val tsItemJson = ts.getJSONObject(m)
                tsItemJson?.let {
                    val si = tsItemJson.getInteger("si")
                    val text = tsItemJson.getString("txt")
                    val bt = tsItemJson.getLong("bt")
                    val et = tsItemJson.getLong("et")
                    pgDataItem.addTransItem(
                        PgDataItem.TranslateItem(
                            si = si,
                            text = text,
                        )
                    )
                }
            }
            pgDataItem.transText = pgDataItem.createTransText()
            asrTextList.add(pgDataItem)
        }
    }

    /**
     * Holds one paragraph: source segments with their cached wholeText, and translated segments
     * with their cached transText. addPgItem, addTransItem, addTransItems and filterPgList leave
     * the caches stale. Only resetPgs and resetTrans recompute them; otherwise the caller assigns
     * them.
     */
    class PgDataItem {
        val pgList: MutableList<Item> = mutableListOf()
        var wholeText: String? = null
        var pi: String = ""
        var ui: String = ""
        /**
         * Null means the value was never set, as happens on the parseTsArray path.
         */
        var partial: Boolean? = null
        val transList: MutableList<TranslateItem> = mutableListOf()
        var transText: String? = null

        /**
         * Within this document, id sets the sort order, pt is what filterPgList checks, and bt is
         * read by getPgBegin.
         */
        data class Item(
            val si: Int,
            val id: Int,
            val text: String,
            val pt: Int?,
            val bt: Long,
            val et: Long
        )

        data class TranslateItem(
            val si: Int,
            var text: String
        )

        /**
         * With needSort true, the whole list is re-sorted by id after each insert.
         */
        fun addPgItem(item: Item, needSort: Boolean) {
            pgList.add(item)
            if (needSort) {
                if (pgList.size > 1) {
                    pgList.sortBy {
                        it.id
                    }
                }
            }
        }

        /**
         * Returns bt of whatever item is first in the current order, or 0 when the list is empty.
         * It gives the earliest id's time only once the list has been sorted.
         */
        fun getPgBegin(): Long {
            return pgList.firstOrNull()?.bt ?: 0
        }

        fun addTransItem(item: TranslateItem) {
            transList.add(item)
        }

        fun addTransItems(items: List<TranslateItem>) {
            transList.addAll(items)
        }

        /**
         * The items keep the order given; no sort by id happens here.
         */
        fun resetPgs(items: List<Item>) {
            pgList.clear()
            pgList.addAll(items)
            wholeText = createWholeText()
        }

        fun resetTrans(items: List<TranslateItem>) {
            transList.clear()
            transList.addAll(items)
            transText = createTransText()
        }

        fun sortSc() {
            if (pgList.size > 1) {
                pgList.sortBy {
                    it.id
                }
            }
        }

        /**
         * Only items with pt exactly 1 are removed, so items with a null pt stay. wholeText is not
         * recomputed.
         */
        fun filterPgList() {
            pgList.removeAll {
                it.pt == 1
            }
        }

        fun createWholeText(): String {
            val sb = StringBuilder()
            pgList.forEach {
                sb.append(it.text)
            }
            return sb.toString()
        }

        fun createTransText(): String {
            val sb = StringBuilder()
            transList.forEach {
                sb.append(it.text)
            }
            return sb.toString()
        }

        /**
         * transList and transText are left out of this string.
         */
        override fun toString(): String {
            return "PgDataItem(pgList=$pgList, wholeText=$wholeText, pi='$pi', ui='$ui', partial=$partial)"
        }
    }

    companion object {
        private const val KEY_PAYLOAD = "payload"
        private const val KEY_STASH_RESULT = "stash_result"
        private const val KEY_TEXT = "text"
        private const val KEY_TRANSLATE_RESULT = "translate_result"
    }
}
