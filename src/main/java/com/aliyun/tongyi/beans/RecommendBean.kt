/*
 * Models a serializable recommendation response. The outer bean carries status fields, a message
 * code, info and trace id, plus a FooBean payload. FooBean holds a guide question and a list of
 * DataBean cards. Each DataBean describes one card's text, icons, colors, usage counts, card type
 * and action or jump target. The toString overrides turn these into readable text, with the outer
 * one embedding the payload's string form.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class RecommendBean : Serializable {
    var msgCode: String? = null
    var msgInfo: String? = null
    var traceId: String? = null
    var isSuccess = false
    var isFailed = false
    var data: FooBean? = null

    /**
     * Concatenates the fields in order; data renders through FooBean.toString, or as null when
     * absent.
     */
    override fun toString(): String {
        return "RecommendBeanV2{" +
                "success=" + isSuccess +
                ", msgCode='" + msgCode + '\'' +
                ", msgInfo='" + msgInfo + '\'' +
                ", traceId='" + traceId + '\'' +
                ", failed=" + isFailed +
                ", data=" + data +
                '}'
    }

    class DataBean : Serializable {
        var id = 0
        var name: String? = null
        var description: String? = null
        var prompt: String? = null
        var icon: String? = null
        var category: String? = null
        var categoryIcon: String? = null
        var categoryName: String? = null
        var promptType: String? = null
        var useCount = 0
        var recentUseCount = 0
        var isHotIcon = false
        var iconType: String? = null
        var titleColor: String? = null
        var subtitleColor: String? = null
        /**
         * Card kind, matched against the CARD_ constants below; the default 0 equals CARD_PROMPT.
         */
        var cardType = 0
        var actionUrl: String? = null
        var actionType: String? = null
        var bizExtInfo: String? = null
        var bgImageUrl: String? = null
        /**
         * Unlike the other text fields, jumpType and jumpCode start as empty strings, so readers
         * need no null check.
         */
        var jumpType = ""
        var jumpCode = ""

        /**
         * Null string fields appear as the text null inside the quotes.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", prompt='" + prompt + '\'' +
                    ", icon='" + icon + '\'' +
                    ", category='" + category + '\'' +
                    ", categoryIcon='" + categoryIcon + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", promptType='" + promptType + '\'' +
                    ", useCount=" + useCount +
                    ", recentUseCount=" + recentUseCount +
                    ", hotIcon=" + isHotIcon +
                    ", iconType='" + iconType + '\'' +
                    ", titleColor='" + titleColor + '\'' +
                    ", subtitleColor='" + subtitleColor + '\'' +
                    ", actionUrl='" + actionUrl + '\'' +
                    ", actionType='" + actionType + '\'' +
                    ", bgImageUrl='" + bgImageUrl + '\'' +
                    ", jumpType='" + jumpType + '\'' +
                    ", jumpCode='" + jumpCode + '\'' +
                    '}'
        }

        /**
         * Values used for cardType to tell prompt, news and market cards apart.
         */
        companion object {
            const val CARD_PROMPT = 0
            const val CARD_NEWS = 1
            const val CARD_MARKET = 2
        }
    }

    class FooBean : Serializable {
        /**
         * Starts empty rather than null.
         */
        var guideQuestion = ""
        /**
         * Stays null when no cards were set, a separate state from an empty list.
         */
        var list: List<DataBean>? = null

        override fun toString(): String {
            // The list prints through List.toString, which calls each DataBean's toString in turn.
            return "FooBean(guideQuestion='$guideQuestion', list=$list)"
        }

    }
}
