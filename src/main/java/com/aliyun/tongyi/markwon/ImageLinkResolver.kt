/*
 * Opens a tapped Markdown image link in a full-screen picture preview on the top activity, unless
 * a long press is in progress; UrlLinkResolver reads the same shared isLongClicking flag.
 */
package com.aliyun.tongyi.markwon

import android.view.View

import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity

import io.noties.markwon.LinkResolver

import java.util.Locale

/**
 * 图片链接点击事件处理类
 */
class ImageLinkResolver(val original: LinkResolver) : LinkResolver {

    private var imageLinkAvailable = true

    override fun resolve(view: View, link: String) {
        //先判断有没有？,
        val paramIndex = link.indexOf('?')
        // The query is dropped before matching, so "a.PNG?w=1" is tested as "a.PNG"; lowercased,
        // it matches png. Links without one of these six extensions do nothing here.
        val touchLink = link.substring(0, if (paramIndex != -1) paramIndex else link.length)
        val lookingLink = touchLink.lowercase(Locale.getDefault())
        val match = lookingLink.matches(Regex(".*\\.(jpg|jpeg|png|gif|bmp|webp)$"))
        if (match && !isLongClicking) {
            val link1 = arrayOf(link)
            ActivityRecordManager.topActivityRecord?.run {
                PicPreviewActivity.launch(this, link1)
            }
        }
    }

    companion object {
        // 长按时不响应图片点击
        var isLongClicking = false

    }

}
