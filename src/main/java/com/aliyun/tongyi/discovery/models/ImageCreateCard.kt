/*
 * Holds the fields of one image-creation card as nullable, mutable properties and renders two of
 * them as markdown. Every property getter and setter, and formatMarkdown, first passes its own id
 * string to InstrumentAPI.support. When that returns true, the call goes to the shared surgeon
 * with this, plus the new value for setters, and the backing field is not used. Otherwise getters
 * return the stored field and setters overwrite it. All fields start as null, so an instance built
 * with the no-argument constructor holds nothing until each setter runs.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ImageCreateCard : Serializable {
    var images: String? = null
        get() {
            // The hook is read once into a local, so the support check and the dispatch use the
            // same reference even if the companion field changes between them.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-485888918")) {
                // The dispatch result is cast to String?, so a patch that returns another type
                // fails here with ClassCastException, while a null result passes through.
                return surgeon!!.`surgeon$dispatch`("-485888918", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "722220724")) {
                // When the patch handles the write, the setter returns early, so the backing field
                // keeps its previous value and a later unpatched read will not see this value.
                surgeon!!.`surgeon$dispatch`("722220724", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var ratio: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-248575665")) {
                return surgeon!!.`surgeon$dispatch`("-248575665", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-919510777")) {
                surgeon!!.`surgeon$dispatch`("-919510777", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Unlike the other fields, status is a nullable Int, so a card that never received a status
     * reads as null rather than as any number.
     */
    var status: Int? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-293969053")) {
                return surgeon!!.`surgeon$dispatch`("-293969053", arrayOf<Any?>(this)) as Int?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1843085113")) {
                surgeon!!.`surgeon$dispatch`("-1843085113", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var taskId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "845711218")) {
                return surgeon!!.`surgeon$dispatch`("845711218", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-947848020")) {
                surgeon!!.`surgeon$dispatch`("-947848020", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var templateId: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1226038567")) {
                return surgeon!!.`surgeon$dispatch`("1226038567", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1537573783")) {
                surgeon!!.`surgeon$dispatch`("1537573783", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var templateType: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-938758778")) {
                return surgeon!!.`surgeon$dispatch`("-938758778", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1361130008")) {
                surgeon!!.`surgeon$dispatch`("1361130008", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var title: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-281824484")) {
                return surgeon!!.`surgeon$dispatch`("-281824484", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1950224166")) {
                surgeon!!.`surgeon$dispatch`("-1950224166", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var videos: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1960004278")) {
                return surgeon!!.`surgeon$dispatch`("-1960004278", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2025682476")) {
                surgeon!!.`surgeon$dispatch`("-2025682476", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Builds a markdown snippet from the title, a blank line, and then an image whose target is
     * the whole images string inserted unchanged. For title "Cat" and images "a.png" the result is
     * "Cat\n\n![](a.png)" with real newlines. String.format writes a null title or images as the
     * text "null". The videos, ratio, status and id fields play no part in the output.
     */
    fun formatMarkdown(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1862892736")) {
            // Here the result is cast to a non-null String, so a patch that returns null makes
            // this call throw.
            return surgeon!!.`surgeon$dispatch`("-1862892736", arrayOf<Any?>(this)) as String
        }
        return String.format(
            "%s\n\n![](%s)",
            title, images
        )
    }

    /**
     * Because the hook lives in the companion, one reference is shared by every instance, and
     * setting it changes the behaviour of all cards at once.
     */
    companion object {
        // Hot-patch hook; when set, members dispatch to the patch instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null;
    }
}
