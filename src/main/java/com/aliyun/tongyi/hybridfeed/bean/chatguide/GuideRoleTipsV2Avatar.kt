/*
 * Groups avatar entries into three nullable lists, female_new, male_new and pure_new, each holding
 * GuideRoleTipsAvatar items. In this class each setter writes only its own field, so the lists are
 * independent. Every accessor follows the same rule: defer to the companion's ISurgeon handler
 * when InstrumentAPI supports its key, else use its own field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class GuideRoleTipsV2Avatar: Serializable {
    /**
     * Null until a list is assigned; callers must treat null and an empty list as separate cases.
     */
    var female_new: List<GuideRoleTipsAvatar>? = null
        get() {
            val surgeon = `$surgeonFlag`
            // The cast to a nullable list lets the handler return null; only a non-List result
            // makes it throw.
            return if (InstrumentAPI.support(
                    surgeon,
                    "-37048778"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-37048778",
                arrayOf<Any>(this)
            ) as List<GuideRoleTipsAvatar>? else field
        }
        set(female_new) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-125293226"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-125293226",
                    arrayOf<Any?>(this, female_new)
                )
                // The early return keeps the old female_new list when the handler takes the call.
                return
            }
            field = female_new
        }
    /**
     * Follows the same nullable-list rule as female_new.
     */
    var male_new: List<GuideRoleTipsAvatar>? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1220674569"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1220674569",
                arrayOf<Any>(this)
            ) as List<GuideRoleTipsAvatar>? else field
        }
        set(male_new) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "324248757"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "324248757",
                    arrayOf<Any?>(this, male_new)
                )
                return
            }
            field = male_new
        }
    var pure_new: List<GuideRoleTipsAvatar>? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(
                    surgeon,
                    "-124169566"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-124169566",
                arrayOf<Any>(this)
            ) as List<GuideRoleTipsAvatar>? else field
        }
        set(pure_new) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(
                    surgeon,
                    "-43834518"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-43834518",
                    arrayOf<Any?>(this, pure_new)
                )
                return
            }
            // On the plain path the given reference is stored directly, so later changes to a
            // mutable list passed in show through this property.
            field = pure_new
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
