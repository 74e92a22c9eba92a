/*
 * Holds one dictionary lookup result as a flat bean that fastjson fills by reflection from JSON
 * keys, with nested lists and objects for synonyms, phrases, etymology, related words, web data
 * and example sentences. @Keep stops the shrinker from removing or renaming the class and its
 * members, which the reflection-based mapping relies on. Every field is mutable and nullable
 * except isWord, so a missing key leaves the default in place.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

@Keep
class RawDataCollection : Serializable {
    /**
     * Defaults to true, so a payload without this key still reads as a word.
     */
    @JSONField(name = "isWord")
    var isWord: Boolean = true

    @JSONField(name = "lang")
    var lang: String? = null

    @JSONField(name = "dicts")
    var dicts: ArrayList<String>? = null

    @JSONField(name = "synonyms")
    var synonyms: List<Synonyms>? = null

    /**
     * Read from the JSON key "phrases", not from the property name.
     */
    @JSONField(name = "phrases")
    var phraseList: List<Phrase>? = null

    @JSONField(name = "mTerminalDict")
    var mTerminalDict: String? = null

    @JSONField(name = "etymology")
    var etymology: List<EtymologyItem>? = null

    /**
     * The singular JSON key "relWord" fills the plural property.
     */
    @JSONField(name = "relWord")
    var relWords: RelWords? = null

    // examType - 词汇的考试类型
    var examType: List<String>? = null

    // language - 词汇的语言
    var language: String? = null

    // moduleOrder - 模块顺序
    var moduleOrder: List<String>? = null

    // phonetic - 音标
    var phonetic: String? = null

    // ukPhonetic - 英式音标
    var ukPhonetic: String? = null

    // ukSpeech - 英式发音
    var ukSpeech: String? = null

    // usPhonetic - 美式音标
    var usPhonetic: String? = null

    // usSpeech - 美式发音
    var usSpeech: String? = null

    // word - 词汇
    var word: String? = null

    var wordFormats: List<NameValuePair>? = null

    // returnPhrase - 返回的短语
    @JSONField(name = "returnPhrase")
    var returnPhrase: List<String>? = null

    // webDict - 网络词典数据
    @JSONField(name = "webDict")
    var webDict: String? = null

    // webData - 网络词汇数据
    @JSONField(name = "web")
    var webData: List<WebData>? = null

    // sentenceSample - 例句
    @JSONField(name = "sentenceSample")
    var sentenceSample: List<SentenceSample>? = null

    var explains: List<BasicExplains>? = null

    @JSONField(name = "dict")
    var dict: String? = null

    @JSONField(name = "definition")
    var definition: String? = null

    var pos: String? = null
}
