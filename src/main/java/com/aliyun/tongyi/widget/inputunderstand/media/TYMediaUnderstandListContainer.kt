/*
 * Holds one TYMediaUnderstandList per scene string and finds each by comparing its scene. A lookup
 * for a common or self-use media scene with no list yet creates and appends one, which stays
 * hidden until showRvList is called. Showing a scene hides every other child, while hiding a scene
 * affects only the matching lists.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

class TYMediaUnderstandListContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Returns the first matching child, so a list for a scene is only created when none exists
     * yet; any other scene with no list gives null.
     */
    fun getRvList(scene: String): TYMediaUnderstandList? {
        children.forEach { child ->
            if (child is TYMediaUnderstandList) {
                if (child.scene == scene) {
                    return child
                }
            }
        }
        return if (InputViewNavBarEnum.isCommonMediaUsScene(scene) || InputViewNavBarEnum.isSelfUseMediaUsScene(scene)) {
            // 通用上传场景，自动进行增加rvList
            addRvList(scene)
        } else {
            null
        }
    }

    /**
     * Scene is set before addView so the adapter receives it; the new list stays GONE from its
     * init.
     */
    private fun addRvList(scene: String): TYMediaUnderstandList {
        val rvList = TYMediaUnderstandList(context)
        rvList.scene = scene
        addView(rvList)
        return rvList
    }

    /**
     * Exclusive: every non-matching child, including non-list views, becomes GONE, so an unknown
     * scene hides everything.
     */
    fun showRvList(scene: String) {
        children.forEach { child ->
            if (child is TYMediaUnderstandList) {
                if (child.scene == scene) {
                    child.visibility = View.VISIBLE
                } else {
                    child.visibility = View.GONE
                }
            } else {
                child.visibility = View.GONE
            }

        }
    }

    /**
     * Leaves other children and unknown scenes untouched and never creates a list.
     */
    fun hideRvList(scene: String) {
        children.forEach { child ->
            if (child is TYMediaUnderstandList) {
                if (child.scene == scene) {
                    child.visibility = View.GONE
                }
            }
        }
    }

    /**
     * For a common or self-use scene with no list, this call creates an empty hidden list and
     * returns 0.
     */
    fun getItemSize(scene: String): Int {
        return getRvList(scene)?.getItemSize() ?: 0
    }

}
