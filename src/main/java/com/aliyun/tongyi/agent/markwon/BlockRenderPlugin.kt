/*
 * Base class for plugins that render one kind of markdown block into a LinearLayout, with
 * subclasses supplying the block's data of type T through getData and its ViewTag through getTag.
 * Each accessor and method first asks InstrumentAPI whether the shared surgeonFlag supports its
 * string key. If it does, the call goes to that object's dispatch with this and the arguments, and
 * its result is returned; otherwise the local body runs. typingBackData builds a text view through
 * render, attaches it and fills it via renderSpanned. The default parse, errorCount and backData
 * return 0 or an empty string, and typing and reset do nothing.
 */
package com.aliyun.tongyi.agent.markwon

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.widget.LinearLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.MsgBeanV2

abstract class BlockRenderPlugin<T>(
    context : Context,
    render : BubbleRender
) {
    /**
     * The getter returns the constructor value unless the dispatch check claims the call first;
     * render below follows the same pattern.
     */
    val context : Context = context
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "3665016")) {
                return surgeon!!.`surgeon$dispatch`("3665016", arrayOf(this)) as Context
            }

            return field
        }

    val render : BubbleRender = render
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-685573072")) {
                return surgeon!!.`surgeon$dispatch`("-685573072", arrayOf(this)) as BubbleRender
            }

            return field
        }

    abstract fun getData(): T

    abstract fun getTag(): ViewTag

    open fun typing(context: Context,  parentContainer: LinearLayout,  data: T,  tag: ViewTag,  beanV2: MsgBeanV2) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "52788321")) {
            surgeon!!.`surgeon$dispatch`("52788321",  arrayOf(this, context, parentContainer, data, tag, beanV2))
            return
        }

    }

    open fun typingBackData(context: Context,  parentContainer: LinearLayout,  data: String,  beanV2: MsgBeanV2) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-33413564")) {
            surgeon!!.`surgeon$dispatch`("-33413564",  arrayOf(this, context, parentContainer, data, beanV2))
            return
        }

        // The view is added to the container before its tag and text are set, so it is already
        // attached when the markdown is applied.
        val view = render.createNormalTextView(context, beanV2, parentContainer)
        parentContainer.addView(view)

        // The raw data goes into the tag's content, and the next line reads it back from the tag,
        // so renderSpanned receives exactly data.
        view.setTag(ViewTag("text", "tag_status_open", "", data))
        MarkDownManager.getInstance().setParsedMarkdown(view, renderSpanned((view.getTag() as ViewTag).content))
    }

    /**
     * Only java.lang.Exception and its subclasses are caught, so an Error thrown by toMarkdown
     * still propagates to the caller.
     */
    fun renderSpanned(typing: String): Spanned  {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "150630230")) {
            return surgeon!!.`surgeon$dispatch`("150630230",  arrayOf(this, typing)) as Spanned
        }

        var spanned: Spanned
        try {
            spanned = MarkDownManager.getInstance().toMarkdown(typing)
        } catch (e: java.lang.Exception) {
            // Fall back to the raw text when markdown rendering fails
            spanned = SpannableString(typing)
        }

        return spanned
    }

    open fun backData(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "921542104")) {
            return surgeon!!.`surgeon$dispatch`("921542104",  arrayOf(this)) as String
        }

        return ""
    }

    open fun errorCount(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-567432123")) {
            return surgeon!!.`surgeon$dispatch`("-567432123",  arrayOf(this)) as Int
        }

        return 0
    }

    /**
     * The default result 0 equals PLUGIN_IGNORE.
     */
    open fun parse(preTyping: String,  isMore: Boolean): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1928071617")) {
            return surgeon!!.`surgeon$dispatch`("-1928071617",  arrayOf(this, preTyping, isMore)) as Int
        }

        return 0
    }

    open fun reset() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1584726238")) {
            surgeon!!.`surgeon$dispatch`("-1584726238",  arrayOf(this))
            return
        }

    }

    companion object {
        /**
         * Result codes for parse; apart from PLUGIN_IGNORE they are negative, so each one can be
         * told apart from the default 0.
         */
        const val PLUGIN_IGNORE: Int = 0

        const val PLUGIN_WAITING: Int = -1

        const val PLUGIN_ESCAPE: Int = -2

        const val PLUGIN_ERROR: Int = -3

        /**
         * Kept in the companion, so one value is shared by every plugin instance and checked at
         * the start of each accessor and method.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
