/*
 * Wraps a list of A/B Mate entries and answers, for a given entry code, whether the feature behind
 * it should show. getShow finds the first ABMateListResponseData whose code equals the argument.
 * It then parses that entry's params string as a JSON object and reads its isShow flag. Like the
 * data accessors, it first checks the shared $surgeonFlag and may dispatch instead.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ABMateListResponse {

    /**
     * A/B Mate
     */
    var data: MutableList<ABMateListResponseData>? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1822970581")) {
                return surgeon!!.`surgeon$dispatch`("-1822970581", arrayOf<Any?>(this)) as MutableList<ABMateListResponseData>?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-930614271")) {
                surgeon!!.`surgeon$dispatch`("-930614271", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 获取 A/B Mate 是否显示
     */
    fun getShow(code: String): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "356133623")) {
            return surgeon!!.`surgeon$dispatch`("356133623", arrayOf<Any?>(this, code)) as Boolean
        }
        // The result is false when data is null, when no entry matches, when params is null, or
        // when isShow is missing or false. For example, params {"isShow":true} gives true. The
        // inner returns exit getShow itself, and only the first matching entry counts.
        return data?.find {
            it.code == code
        }?.let {
            return JSON.parseObject(it.params ?: return false)?.getBoolean("isShow") == true
        } ?: false
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * virtual human
         */
        const val CODE_VIRTUAL_HUMAN: String = "main_agent_helper_virtual_human_new"

        /**
         *  custom character set
         */
        const val CODE_CUSTOM_CHARACTER_SET: String = "custom_character_set"

        /**
         * 图片编辑开关
         */
        const val CODE_IMAGE_EDIT: String = "image_edit"

        /**
         * 精选推荐开关
         */
        const val CODE_CURATED_REC_EXP: String = "tongyi_curated_rec_exp"

        /**
         * 形象语音开关
         */
        const val CODE_AVATAR_VOICE: String = "main_agent_avatar_voice"

        /**
         * 风格特化开关
         */
        const val CODE_HELPER_STYLIZED: String = "main_agent_helper_stylized"
    }
}
