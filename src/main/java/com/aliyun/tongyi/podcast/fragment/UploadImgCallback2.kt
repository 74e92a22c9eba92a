/*
 * Singleton function object taking an OSSFileUpdate.OSSError, usable wherever such a handler is
 * expected.
 */
package com.aliyun.tongyi.podcast.fragment

import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate

// Upload errors are ignored.
internal object UploadImgCallback2 : (OSSFileUpdate.OSSError) -> Unit {
	override fun invoke(it: OSSFileUpdate.OSSError) {
	}
}
