package com.talvovex.gallery.preview.window

import android.content.Context
import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.model.MediaItem

/**
 * What the media preview opens with: the page's media and the tapped one, the current selection and
 * its most, the context to show it in (null: the app's), and its callbacks: a medium's selection
 * changed, and the user's actions.
 */
class ASMediaPreviewOpenParams(
    val previewConfig: PreviewConfig,
    val mediaItems: List<MediaItem>,
    val clickIndex: Int,
    val selectedMedias: List<MediaItem>,
    val maxSelectCount: Int,
    val context: Context?,
    val onSelectionChanged: (MediaItem) -> Unit,
    val onAction: (MediaItem?, PreviewConfig.Action) -> Unit,
)
