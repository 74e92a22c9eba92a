/*
 * Builds a white vertical menu of two text rows, like above dislike, coloured by the like state
 * the helper holds for the current index: the matching row takes the highlight colour and the
 * other stays black. setCurrentIndex re-reads that state. onLikeStateChangeObserver matches the
 * callback of the helper's updateLikeState, so passing it there repaints the rows after a tap. The
 * cloud-drive flag and the delete config are only stored here.
 */
package com.alrivik.feature.mellazo2.photoviewer.h5.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.ui.resource.ResHelper

/**
 * The preview's "more" menu: like and dislike rows (the chosen one highlighted); the owner sets
 * their clicks and the popup's dismiss.
 */
class PhotoViewMoreView(context: Context, val moreStateHelper: PhotoViewMoreStateHelper?) : LinearLayout(context) {
    /** The item the menu is for and the parameters its deletion needs. */
    class DeleteConfig(val recordId: String, val business: String, val from: String)

    /**
     * Property initialisers run in declaration order, so both rows exist before the init block
     * paints them.
     */
    val likeBtn: TextView? = row("赞")
    val dislikeBtn: TextView? = row("踩")
    var dismissImpl: (() -> Unit)? = null
    private var currentIndex = 0
    private var needCloudDrive = true
    private var deleteConfig: DeleteConfig? = null

    val onLikeStateChangeObserver: (PhotoViewMoreStateHelper.LikeState) -> Unit = { state -> showState(state) }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // Without a helper both rows start black, as for NONE.
        showState(moreStateHelper?.getLikeState(currentIndex) ?: PhotoViewMoreStateHelper.LikeState.NONE)
    }

    private fun row(text: String): TextView {
        val view = TextView(context)
        view.text = text
        view.textSize = 15f
        view.gravity = Gravity.CENTER_VERTICAL
        val pad = ResHelper.dpToPxI(14f)
        view.setPadding(pad * 2, pad, pad * 2, pad)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return view
    }

    private fun showState(state: PhotoViewMoreStateHelper.LikeState) {
        likeBtn?.setTextColor(if (state == PhotoViewMoreStateHelper.LikeState.LIKED) HIGHLIGHT else Color.BLACK)
        dislikeBtn?.setTextColor(if (state == PhotoViewMoreStateHelper.LikeState.DISLIKED) HIGHLIGHT else Color.BLACK)
    }

    fun setNeedCloudDrive(need: Boolean) {
        needCloudDrive = need
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        // For example, if index 2 is LIKED, the like row turns highlighted. An index that was
        // never rated reads as NONE.
        showState(moreStateHelper?.getLikeState(index) ?: PhotoViewMoreStateHelper.LikeState.NONE)
    }

    fun setDeleteConfig(config: DeleteConfig) {
        deleteConfig = config
    }

    private companion object {
        val HIGHLIGHT = Color.rgb(0x25, 0x63, 0xEB)
    }
}
