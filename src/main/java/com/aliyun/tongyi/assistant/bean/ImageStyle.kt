/*
 * Holds one selectable style entry: a preview image, an identifier, a name, a selection flag and a
 * list of upload stages, each kept in a private field behind a get/set pair. Every accessor first
 * asks InstrumentAPI whether the class's ISurgeon supports that method's id string. When it does,
 * the call and its arguments go to surgeon$dispatch and the reply is cast to the return type.
 * Otherwise the field is read or written directly, and the class has no other logic.
 */
package com.aliyun.tongyi.assistant.bean

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ImageStyle : Serializable {
    /**
     * 预览图片
     */
    private var image: String? = null

    fun getImage(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "-596748568")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-596748568", arrayOf<Any>(this)) as String?
        }
        return image
    }

    fun setImage(image: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1172031118")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1172031118", arrayOf<Any?>(this, image))
            return
        }
        this.image = image
    }

    /**
     * 风格标识
     */
    private var code: String = ""

    fun getCode(): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "-810303562")) {
            // The reply is cast to a non-null String, so a dispatcher returning null makes this
            // throw rather than return null.
            return `$surgeonFlag`!!.`surgeon$dispatch`("-810303562", arrayOf<Any>(this)) as String
        }
        return code
    }

    fun setCode(code: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "357636584")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("357636584", arrayOf<Any>(this, code))
            return
        }
        this.code = code
    }

    /**
     * 风格名称
     */
    private var name: String? = null

    fun getName(): String? {
        if (InstrumentAPI.support(`$surgeonFlag`, "1338118484")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1338118484", arrayOf<Any>(this)) as String?
        }
        return name
    }

    fun setName(name: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1760756726")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1760756726", arrayOf<Any?>(this, name))
            return
        }
        this.name = name
    }

    /**
     * 是否被选中
     */
    private var isSelected: Boolean = false

    fun isSelected(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-995323780")) {
            // Cast to a non-nullable Boolean, so the dispatched reply must be a boxed Boolean;
            // null or any other type throws here.
            return `$surgeonFlag`!!.`surgeon$dispatch`("-995323780", arrayOf<Any>(this)) as Boolean
        }
        return isSelected
    }

    fun setSelected(selected: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1518914652")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1518914652", arrayOf<Any>(this, selected))
            return
        }
        isSelected = selected
    }

    /**
     * Stored and returned as the same list reference with no copy taken, so a caller that mutates
     * a mutable list it passed in also changes what this object returns.
     */
    private var uploadStages: List<Int>? = null

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    fun getUploadStages(): List<Int>? {
        if (InstrumentAPI.support(`$surgeonFlag`, "582990150")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("582990150", arrayOf<Any>(this)) as List<Int>?
        }
        return uploadStages
    }

    fun setUploadStages(uploadStages: List<Int>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-311511226")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-311511226", arrayOf<Any?>(this, uploadStages))
            return
        }
        this.uploadStages = uploadStages
    }
}
