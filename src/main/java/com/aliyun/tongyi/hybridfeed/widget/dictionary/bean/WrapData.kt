/*
 * Serializable dictionary payload that turns its word card, suggestions and AI explanations into
 * one ordered list of display blocks. getParsedData has DataParser append to a single list in a
 * fixed sequence: in preview mode the card header, then basic info in both modes. Detail mode then
 * adds AI explanations, followed by each module named in the module order. Tab-selection and SPM
 * callbacks are passed through to the parsers.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import com.aliyun.tongyi.hybridfeed.widget.dictionary.dictionaryutil.DataParser
import java.io.Serializable

@Keep
class WrapData : Serializable {
    var wordCard: RawDataCollection? = null
    var suggest: List<String>? = null
    var aiExplanation: List<AiExplain>? = null
    var dataType: String? = null
    var message: String? = null

    /**
     * 解析数据时，AIExplain需要展示到第一，其他的按照原数据顺序展示
     */
    fun getParsedData(
        detailMode: Boolean = true,
        selectingTabKey: ((String, String) -> Unit)? = null,
        dealSPM: (String) -> Unit = { _ -> }
    ): ArrayList<IFlatDictionaryBlock> {
        val datas = ArrayList<IFlatDictionaryBlock>()
        val newWordCard = wordCard
        // A null or empty order from the card falls back to this built-in sequence, which spells
        // the phrase module only as "phrases".
        val moduleOrder = newWordCard?.moduleOrder?.takeIf { it.isNotEmpty() } ?: arrayListOf(
            "sentenceSample",
            "web",
            "synonyms",
            "etymology",
            "relWord",
            "phrases",
            "suggest"
        )
        /* start 预览面板卡片数据 */
        if (!detailMode) {
            DataParser.parseCardHeader(newWordCard, datas)
        }
        // Runs in both modes; detailMode is forwarded so the parser can vary its output.
        DataParser.parseBasic(newWordCard, datas, detailMode)
        /* stop 预览面板卡片数据*/


        if (detailMode) {
            if (!aiExplanation.isNullOrEmpty()) {
                // Appended before the module loop, so AI explanations always precede every ordered
                // module.
                DataParser.parseAIExplain(aiExplanation!!, datas, selectingTabKey)
            }

            for (moduleName in moduleOrder) {
                // Unknown names match no branch and are skipped; a name repeated in the order is
                // parsed again.
                when (moduleName) {
                    "phrase", "phrases" -> DataParser.parsePhrase(
                        newWordCard,
                        datas,
                        dealSPM
                    )

                    "web" -> DataParser.parseWeb(newWordCard, datas, dealSPM)
                    "sentenceSample" -> DataParser.parseSentenceSample(
                        newWordCard,
                        datas,
                        dealSPM
                    )

                    "relWord" -> DataParser.parseRelWord(newWordCard, datas, dealSPM)
                    "etymology" -> DataParser.parseEtymology(newWordCard, datas, dealSPM)
                    "synonyms" -> DataParser.parseSynonyms(newWordCard, datas, dealSPM)
                    "suggest" -> suggest?.let{
                        // Suggestions come from this object's suggest field, not from the word
                        // card, and are skipped when it is null.
                        DataParser.parsePrompt(it, datas, dealSPM)
                    }
                }
            }
        }

        return datas
    }

}
