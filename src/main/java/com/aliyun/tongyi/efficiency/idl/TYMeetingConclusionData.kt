/*
 * Models a response with status text and a list of meeting templates; each template holds cards
 * whose subCardContents nest the same card type, forming a tree.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TYMeetingConclusionData: Serializable {
    var message: String = ""
    var code: String = ""
    var requestId: String = ""
    /**
     * Starts as an empty list but is nullable, so readers still need a null check before
     * iterating.
     */
    var data: List<TYMeetingTemplate>? = listOf()
    class TYMeetingTemplate: Serializable {
        var isSelected: Boolean = false
        var templateId: Long = 0L
        var templateName: String = ""
        var templateType: String = ""
        var templateLeftIcon: String = ""
        var templateRightIcon: String = ""
        var backgroundColor: String = ""
        var templateContentPreview: String = ""
        var cardContents: List<RecordCardContent> = listOf()
    }

    class RecordCardContent: Serializable {
        var cardId: String = ""
        var cardName: String = ""
        var cardIcon: String = ""
        var cardType: String = ""
        var subCardContents: List<RecordCardContent> = listOf()
    }

    /**
     * Links a card of the template detail model with a nullable sub-card flag.
     */
    class TYMeetingTemplateContent: Serializable {

        var card: TYTemplateDetailInfoData.TYTemplateCard? = null
        var hasSubCard: Boolean? = false
    }
}
