package com.talvovex.mixedpreview.bridge

import android.content.Context
import com.bririlin.skbase.constant.ASMessageDef
import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.model.MediaItem
import com.talvovex.gallery.preview.window.ASMediaPreviewOpenParams
import com.ucweb.common.util.msg.MsgDispatcher

/** Opens the mixed preview: the media preview of all the page's media, without selection changes of its own. */
object ASMixedPreviewOpener {

    @JvmStatic
    fun open(items: List<MediaItem>, clickIndex: Int, canSelect: Boolean, doneButtonText: String, context: Context?) {
        val params = ASMediaPreviewOpenParams(PreviewConfig(canSelect, doneButtonText), items, clickIndex,
            items.filter { it.isSelected }, items.size, context, {}, { _, _ -> })
        MsgDispatcher.getInstance().sendMessage(ASMessageDef.MSG_AI_STUDIO_MEDIA_PREVIEW_OPEN, params)
    }
}
