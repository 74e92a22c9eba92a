/*
 * Resolves markdown links by opening an image preview when a link points to a common image file
 * and no long click is in progress. resolve removes the query string, lowercases the rest with the
 * default locale and matches it against a list of image extensions. The full original link, query
 * included, is what gets passed to the preview. The long-click flag lives in the companion, so it
 * is shared by all instances, and setLongClicking has to run before resolve for a click to be
 * suppressed.
 */
package com.aliyun.tongyi.agent.markwon

import android.app.Activity
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import io.noties.markwon.LinkResolver
import java.util.Locale

class ImageLinkResolver(original : LinkResolver) : LinkResolver {
    private var imageLinkAvailable : Boolean = true

    val original : LinkResolver = original
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-628204690")) {
                return surgeon!!.`surgeon$dispatch`("-628204690", arrayOf(this)) as LinkResolver
            }

            return field
        }

    override fun resolve(view: View,  link: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "113555442")) {
            surgeon!!.`surgeon$dispatch`("113555442",  arrayOf(this, view, link))
            return
        }

        // 检查链接是否是图片链接
        val fileExtensionIndex: Int = link.indexOf('?')
        // Only the text before the first '?' is tested; for example "x/y.PNG?w=1" becomes
        // "x/y.PNG", which matches once lowercased, while "x/y.png#a" keeps its fragment and does
        // not match.
        val processedLink = link.substring(0,  if (fileExtensionIndex != -1) fileExtensionIndex else link.length)

        var isImageLink: Boolean = processedLink.lowercase(Locale.getDefault()).matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$".toRegex())
        // The companion field is read directly here rather than through isLongClicking.
        if (isImageLink && !longClicking) {
            // 打开图片预览ui
            val imgUrl = link
            // The preview opens only when a top activity is recorded; if it is null, the click has
            // no effect.
            val topActivity: Activity? = ActivityRecordManager.topActivityRecord
            topActivity?.let{ PicPreviewActivity.launch(it, arrayOf(imgUrl)) }
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Starts as false, so image links open a preview until setLongClicking(true) is called.
         */
        private var longClicking: Boolean = false

        fun isLongClicking() : Boolean {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "83494768")) {
                return surgeon!!.`surgeon$dispatch`("83494768",  arrayOf(this)) as Boolean
            }

            return longClicking
        }

        /**
         * Clearing the flag with false is needed afterwards, because until then every resolve call
         * skips the preview.
         */
        fun setLongClicking( value : Boolean ) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1035064302")) {
                surgeon!!.`surgeon$dispatch`("1035064302",  arrayOf(this, value))
                return
            }

            longClicking = value
        }
    }
}
