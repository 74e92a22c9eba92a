package com.alrivik.feature.navigation.more.anim

import android.content.Context
import com.alrivik.ui.widget.MirrorView

/**
 * The image of a "more navigation" item that flies to or from the home navigation while the item
 * itself stays in its list (NaviInsertAnim).
 */
class InsertMirrorView(context: Context) : MirrorView(context)
