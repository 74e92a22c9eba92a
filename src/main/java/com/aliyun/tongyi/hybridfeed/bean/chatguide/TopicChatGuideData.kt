/*
 * Carries a recommendation id, a list of TopicRecommendItem entries and an ext holding a
 * TopicChatGuideDataExt, all nullable and serializable. Each read and write goes first to
 * InstrumentAPI with the property's key. When the key is supported, the companion's ISurgeon
 * handler receives the call; otherwise the backing field is used.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class TopicChatGuideData:Serializable {

    var recoid: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "2101697658"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "2101697658",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(recoid) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-666974044"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-666974044",
                    arrayOf<Any?>(this, recoid)
                )
                return
            }
            field = recoid
        }
    /**
     * Null and empty differ here: null means no list is stored, while an empty list is a stored
     * list with no topics.
     */
    var topicList: List<TopicRecommendItem>? = null
        get() {
            val surgeon = `$surgeonFlag`
            // The cast verifies only that a List came back; item types stay unchecked until
            // elements are used.
            return if (InstrumentAPI.support(
                    surgeon,
                    "844393866"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "844393866",
                arrayOf<Any>(this)
            ) as List<TopicRecommendItem>? else field
        }
        set(topicList) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-304300774"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-304300774",
                    arrayOf<Any?>(this, topicList)
                )
                // Returning before the write keeps the old topicList whenever the handler takes
                // the call.
                return
            }
            field = topicList
        }
    /**
     * Nested extra data; because it is nullable, callers reach characterConfig or defaultAvatar
     * only through a null check.
     */
    var ext: TopicChatGuideDataExt? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-826657365"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-826657365",
                arrayOf<Any>(this)
            ) as TopicChatGuideDataExt? else field
        }
        set(ext) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "1632760061"
                )
            ) {
                // Sends the instance and the new ext, which may be null, to the handler.
                surgeon!!.`surgeon$dispatch`(
                    "1632760061",
                    arrayOf<Any?>(this, ext)
                )
                return
            }
            field = ext
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
