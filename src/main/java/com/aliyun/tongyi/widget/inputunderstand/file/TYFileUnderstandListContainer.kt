/*
 * Keeps one file list per scene inside a linear layout. A list is created the first time a
 * file-understanding scene asks for it, and only one list is shown at a time.
 */
package com.aliyun.tongyi.widget.inputunderstand.file

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

class TYFileUnderstandListContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    fun getRvList(scene: String): TYFileUnderstandList? {
        for (child in children) {
            if (child is TYFileUnderstandList && child.scene == scene) {
                return child
            }
        }
        // Only scenes accepted by isFileUsScene get a new list; any other unmatched scene yields
        // null.
        return if (InputViewNavBarEnum.isFileUsScene(scene)) addRvList(scene) else null
    }

    private fun addRvList(scene: String): TYFileUnderstandList {
        val rv = TYFileUnderstandList(context)
        rv.scene = scene
        addView(rv)
        return rv
    }

    /**
     * Every other child is hidden, including views that are not file lists.
     */
    fun showRvList(scene: String) {
        for (child in children) {
            if (child is TYFileUnderstandList && child.scene == scene) {
                child.visibility = VISIBLE
            } else {
                child.visibility = GONE
            }
        }
    }

    fun hideRvList(scene: String) {
        // This lookup may create and add a new list for a file scene just before hiding it.
        this.getRvList(scene)?.let {
            it.visibility = GONE
        }
    }


    fun getItemSize(scene: String): Int {
        // For a new file scene this creates an empty list and returns 0.
        return this.getRvList(scene)?.itemSize ?: 0
    }
}
