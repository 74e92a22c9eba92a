/*
 * Turns raw dictionary data into an ordered, flat list of display blocks for a dictionary card.
 * Every parse function appends to a caller-owned ArrayList, so the order in which the caller
 * invokes them is the order of the sections on screen. Most section parsers record res.size on
 * entry and add a divider only if they appended something. Titled sections wrap their rows in a
 * FlatDictionaryBlockTitle whose showChildCount is capped at three, and they forward the block's
 * SPM callback to handleSPM with null turned into an empty string.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.dictionaryutil

import android.util.Log
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.AiExplain
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryBlockTitle
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryCardHeaderBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryDividerBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryMarkdownBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionarySentenceWithSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.IFlatDictionaryBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.RawDataCollection
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.TitleFlexBox
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.util.ColorWrapper

/**
 * Holds no instance state; all logic lives in companion functions that only mutate the list passed
 * in.
 */
class DataParser {
    companion object {
        val TAG = "DataParser"
        /**
         * Appends exactly one divider with no checks; each caller decides whether one is due.
         */
        fun addDivider(res: ArrayList<IFlatDictionaryBlock>) {
            res.add(FlatDictionaryDividerBlock())
        }
        /**
         * @param selectingTabKey 返回当前键selectingKey, 当前显示的名字selectingTabTitle
         */
        fun parseAIExplain(aiList: List<AiExplain>, res: ArrayList<IFlatDictionaryBlock>, selectingTabKey: ((String, String) -> Unit)? = null) {
            // The title block below is always added, so res always grows and a divider always
            // follows, even for an empty aiList.
            val oldSize = res.size
            val block = FlatDictionaryBlockTitle()
            block.flexBoxList.clear()
            // sortedBy builds a sorted copy and leaves aiList unchanged; for tabOrder values 2
            // then 1, the tab with order 1 becomes the first chip.
            aiList.sortedBy { it.tabOrder }.forEach {
                block.flexBoxList.add(TitleFlexBox().apply {
                    title = it.tabName
                    key = it.tabKey
                })
            }
            //自动高亮第一个元素
            block.flexBoxList.firstOrNull()?.isSelected = true
            // Reports the first tab's key and title, or two empty strings when aiList is empty,
            // before the block is added to res.
            selectingTabKey?.invoke(block.flexBoxList.firstOrNull()?.key ?: "", block.flexBoxList.firstOrNull()?.title ?: "")
            val selectTag = block.flexBoxList.firstOrNull { it.isSelected}
            Log.d(TAG, "parseAIExplain: selectTag: ${selectTag?.title}")
            block.title = "AI解释"
            val markdownBlock = FlatDictionaryMarkdownBlock()
            // The markdown child is keyed by the selected tab, so its key is null when there are
            // no tabs.
            markdownBlock.key = selectTag?.key
            markdownBlock.setClearCache(true)
            block.sublist = arrayListOf(markdownBlock)
            res.add(block)
            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        /**
         * Appends one prompt block without a divider; getOrNull leaves missing slots null for
         * lists shorter than three, and items beyond the third are ignored.
         */
        fun parsePrompt(list: List<String>, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val block = FlatDictionaryPromptBlock()
            block.SPM = { handleSPM(it.orEmpty()) }
            block.promptText1 = list.getOrNull(0)
            block.promptText2 = list.getOrNull(1)
            block.promptText3 = list.getOrNull(2)
            res.add(block)
        }
        fun parsePhrase(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            // Continues only when raw is non-null and phraseList is non-empty; for a null raw or
            // null list the safe call yields null, and null != false is true, so the function
            // returns.
            if (raw?.phraseList?.isNullOrEmpty() != false) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            val block = FlatDictionaryBlockTitle()
            block.title = "词组短语"
            block.SPM = { handleSPM(it.orEmpty()) }
            // The counter is advanced inside map, so rows are numbered 1., 2., 3. in list order.
            var phraseIndex = 1
            block.sublist = raw.phraseList?.map {
                FlatDictionarySentenceWithSoundBlock().apply {
                    indentStr = "${phraseIndex++}."
                    // The phrase is wrapped in bold tags before blue emphasis is applied.
                    topSentence = with(ColorWrapper) { ("<b>${it.phrase}</b>").applyBlueEmphasize() }
                    // Meanings are joined with single spaces; a null meanings list leaves the
                    // bottom line null.
                    bottomSentence = it.meanings?.joinToString(" ")
                }
            } ?: arrayListOf()
            // Caps the initially visible rows: 5 phrases show 3, while 2 phrases show 2.
            block.showChildCount = 3.coerceAtMost(raw.phraseList?.size ?: 0)
            res.add(block)
            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        fun parseRelWord(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            if (raw == null) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            val blocks: ArrayList<IFlatDictionaryBlock> = arrayListOf()
            // If relWords is null this block is skipped, res does not grow, and no divider is
            // added.
            raw.relWords?.apply {
                // The stem row, labelled 词根:, is placed first, ahead of all related words.
                stem?.let {
                    val word = FlatDictionarySentenceWithSoundBlock()
                    word.indentStr = "词根:"
                    word.topSentence = stem
                    blocks.add(word)
                }
                // Entries whose rel is null are skipped; each word of a group gets that group's
                // part of speech as a gray header, or an empty header when pos is null.
                rels?.forEach { re ->
                    re.rel?.let {
                        val crcRel = it
                        blocks += (crcRel.words?.map { origin ->
                            FlatDictionarySentenceWithSoundBlock().apply {
                                indentStr = with(ColorWrapper) { "".withGrayHeader(crcRel.pos ?: "", false) }
                                topSentence = "${origin.word} ${origin.tran}"
                            }
                        } ?: arrayListOf())
                    }
                }
                // The section is added whenever rels is non-null, even if it yields no rows; when
                // rels is null the stem row collected above is discarded.
                if (rels != null) {
                    val block = FlatDictionaryBlockTitle()
                    block.title = "同根词"
                    block.SPM = { handleSPM(it.orEmpty()) }
                    block.sublist = blocks
                    block.showChildCount = 3.coerceAtMost(blocks.size)
                    res.add(block)
                }
            }

            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        fun parseEtymology(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            // Only a null etymology skips the section; an empty list still adds a titled block
            // with no children and showChildCount 0.
            if (raw?.etymology == null) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            val block = FlatDictionaryBlockTitle()
            block.title = "词源"
            block.SPM = { handleSPM(it.orEmpty()) }
            var etymologyIndex = 1
            block.sublist = raw.etymology?.map {
                FlatDictionarySentenceWithSoundBlock().apply {
                    indentStr = "${etymologyIndex++}."
                    // Each title line repeats the headword followed by the entry's description,
                    // with null parts rendered as empty text.
                    topSentence = with(ColorWrapper) { ("<b>${raw?.word ?: ""} ${it.description ?: ""}</b>").applyBlueEmphasize() }
                    bottomSentence = it.detail
                }
            } ?: arrayListOf()
            block.showChildCount = 3.coerceAtMost(raw.etymology?.size ?: 0)
            res.add(block)
            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        fun parseSynonyms(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            // As with etymology, an empty synonyms list still produces an empty titled block
            // followed by a divider.
            if (raw?.synonyms == null) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            val block = FlatDictionaryBlockTitle()
            block.title = "同近义词"
            block.SPM = { handleSPM(it.orEmpty()) }
            var serialIndex = 1
            block.sublist = raw.synonyms?.map {
                // Inside also, s is the new row and it is the synonym entry; rows show the
                // translation on top and the space-joined words below.
                FlatDictionarySentenceWithSoundBlock().also {s ->
                    s.indentStr = "${serialIndex++}."
                    s.topSentence = it.trans
                    s.bottomSentence = it.words?.joinToString(" ")
                }
            }?: arrayListOf()
            block.showChildCount = 3.coerceAtMost(raw.synonyms?.size ?: 0)
            res.add(block)
            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        fun parseWeb(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            if (raw == null) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            var serialIndex = 1
            // A null webData makes blocks null, so no section and no divider are added.
            val blocks = raw.webData?.map {
                FlatDictionarySentenceWithSoundBlock().also { s ->
                    s.indentStr = "${serialIndex++}."
                    s.topSentence = it.phrase
                    s.bottomSentence = it.getMeaning()
                }
            }
            if (blocks != null) {
                val block = FlatDictionaryBlockTitle()
                block.title = "网络释义"
                block.SPM = { handleSPM(it.orEmpty()) }
                block.sublist = blocks
                block.showChildCount = 3.coerceAtMost(blocks.size)
                res.add(block)
            }
            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        fun parseSentenceSample(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, handleSPM: (SPM: String) -> Unit) {
            val oldSize = res.size
            if (raw == null) {
                if (res.size > oldSize) {
                    addDivider(res)
                }
                return
            }
            // Example sentences get no numbering; both the sentence and its translation pass
            // through blue emphasis.
            val blocks = raw.sentenceSample?.map {
                FlatDictionarySentenceWithSoundBlock().also { s ->
                    s.indentStr = ""
                    s.topSentence = with(ColorWrapper) { it.sentenceBold.applyBlueEmphasize() }
                    s.bottomSentence = with(ColorWrapper) { it.translation.applyBlueEmphasize() }
                }
            }
            // Only a null sentenceSample suppresses the section; an empty list still adds an empty
            // titled block.
            if (blocks != null) {
                val block = FlatDictionaryBlockTitle()
                block.title = "双语例句"
                block.SPM = { handleSPM(it.orEmpty()) }
                block.sublist = blocks
                block.showChildCount = 3.coerceAtMost(blocks.size)
                res.add(block)
            }

            if (res.size > oldSize) {
                addDivider(res)
            }
        }
        /**
         * Always appends one header block with no divider; each field keeps the block's default
         * when wordCard or that field is null.
         */
        fun parseCardHeader(wordCard: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>) {
            val block = FlatDictionaryCardHeaderBlock()
            wordCard?.word?.let {
                block.word = it
            }
            wordCard?.definition?.let {
                block.meaning = it
            }
            wordCard?.pos?.let {
                block.pos = it
            }
            res.add(block)
        }
        fun parseBasic(raw: RawDataCollection?, res: ArrayList<IFlatDictionaryBlock>, detailMode: Boolean) {
            val oldSize = res.size
            // A null raw returns before anything is added, so no divider follows.
            if (raw == null) {
                return
            }
            // Definition rows are collected separately so the first one can be given a visible
            // title before they are all added at once.
            val tmp = arrayListOf<FlatDictionaryTextBlock>()
            raw.ukPhonetic?.let {
                val block = FlatDictionaryTextSoundBlock()
                block.title = "英音"
                block.content = "[${it}]"
                // An empty speech string is mapped to null, so that phonetic row has no sound URL.
                block.soundUrl = raw.ukSpeech?.let { s -> if (s.isEmpty()) null else raw.ukSpeech }
                // Detail mode uses zero side padding and selectable text; the compact mode pads
                // 8dp on each side and disables selection.
                if (detailMode) {
                    block.LRPadding = 0
                } else {
                    block.LRPadding = 8.dp
                }
                block.textSelectable = detailMode
                res.add(block)
            }
            raw.usPhonetic?.let {
                val block = FlatDictionaryTextSoundBlock()
                block.title = "美音"
                block.content = "[${it}]"
                block.soundUrl = raw.usSpeech?.let { s -> if (s.isEmpty()) null else raw.usSpeech }
                if (detailMode) {
                    block.LRPadding = 0
                } else {
                    block.LRPadding = 8.dp
                }
                block.textSelectable = detailMode
                res.add(block)
            }
            raw.explains?.forEach {
                // Builds pos-headed translation text; if the result is blank, it falls back to the
                // entry's text, or to an empty string.
                val textWrapper = with(ColorWrapper) { it.trans.withGrayHeader(it.pos ?: "") }.ifBlank { it.text ?: "" }
                val block = FlatDictionaryTextBlock()
                block.title = "释义"
                block.titleInvisible = true
                if (detailMode) {
                    block.LRPadding = 0
                } else {
                    block.LRPadding = 8.dp
                }
                block.text =textWrapper
                block.textSelectable = detailMode
                tmp.add(block)
            }
            raw.wordFormats?.forEach {
                val block = FlatDictionaryTextBlock()
                block.title = "释义"
                block.titleInvisible = true
                if (detailMode) {
                    block.LRPadding = 0
                } else {
                    block.LRPadding = 8.dp
                }
                // Word forms are shown as the form's value under a gray header holding its name.
                block.text = with(ColorWrapper) { it.value.withGrayHeader(it.name ?: "") }
                block.textSelectable = detailMode
                tmp.add(block)
            }
            // All definition rows share the 释义 title, but only the first displays it, so the label
            // appears once above the group.
            tmp.firstOrNull()?.apply {
                titleInvisible = false
            }

            res.addAll(tmp)
            // A divider is added only in detail mode, and only when a phonetic or definition row
            // was actually appended.
            if (res.size > oldSize && detailMode) {
                addDivider(res)
            }
        }
    }
}
