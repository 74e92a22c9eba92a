/*
 * Models a template detail response whose detail object lists template contents. Each content
 * wraps a card whose cardContent lists further contents, so cards and contents nest recursively
 * across this file and the meeting conclusion model.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TYTemplateDetailInfoData: Serializable {
    /**
     * Stays null until set, so callers must check it before reading any detail.
     */
    var data: TYTemplateDetailInfo? = null
    var message: String= ""
    var code: String = ""
    var requestId: String = ""


    class TYTemplateDetailInfo: Serializable {
        var templateId: Int = 0
        var templateTranslateStatus: Int = 0
        var transStatus: Int = 0
        var templateType: String = ""
        var templateLeftIcon: String = ""
        var templateRightIcon: String = ""
        var backgroundColor: String = ""
        var templateContentPreview: String = ""
        var templateInfo: List<String> = listOf()
        var templateContent: List<TYMeetingConclusionData.TYMeetingTemplateContent> = listOf()
    }

    class TYTemplateCard: Serializable {
        var cardExtendInfo: TYTemplateCardExtendInfo? = null
        var cardId: Int = 0
        var cardLevel: Int = 0
        var cardStatus: Int = 0
        var translateStatus: Int = 0
        var cardType: String = ""
        var cardName: String = ""
        var cardIcon: String = ""

        var cardContent: List<TYMeetingConclusionData.TYMeetingTemplateContent> = listOf()
        var subCard: List<String> = listOf()
    }

    /**
     * Pairs a split flag with a split count that is kept as a string, not a number.
     */
    class TYTemplateCardExtendInfo: Serializable {
        var splitTip: Boolean = false
        var splitNum: String = ""
    }
}
