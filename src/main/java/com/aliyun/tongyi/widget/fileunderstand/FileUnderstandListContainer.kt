/*
 * Holds one TYMainChatFileUnderstandList child per scene string and finds it by comparing each
 * child's scene field. getRvList returns the existing list for a scene, or creates and appends one
 * when the scene is a file-understanding scene. showRvList makes only the matching list visible
 * and hides every other child, while hideRvList hides just one list.
 */
package com.aliyun.tongyi.widget.fileunderstand

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

/**
 * FileUnderstandListContainer
 * @description 文件理解列表容器
 */
class FileUnderstandListContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * 根据场景获取对应的rv列表， 如果没有则创建
     */
    fun getRvList(scene: String): TYMainChatFileUnderstandList? {
        // The scan follows child order and returns the first match, so a second list with the same
        // scene would never be found.
        for (child in children) {
            if (child is TYMainChatFileUnderstandList && child.scene == scene) {
                return child
            }
        }

        // 如果是文件解读场景，自动创建新的列表
        if (InputViewNavBarEnum.isFileUsScene(scene)) {
            return addRvList(scene)
        }

        return null
    }

    private fun addRvList(scene: String): TYMainChatFileUnderstandList {
        val rvList = TYMainChatFileUnderstandList(context).apply {
            this.scene = scene
        }
        addView(rvList)
        return rvList
    }

    /**
     * @param scene 场景 只显示当前场景，隐藏其他场景
     */
    fun showRvList(scene: String) {
        children.forEach {
            if (it is TYMainChatFileUnderstandList && it.scene == scene) {
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    /**
     * Because this goes through getRvList, hiding a file-understanding scene that has no list yet
     * creates one, and that new list already starts GONE.
     */
    fun hideRvList(scene: String) {
        val rvList = getRvList(scene)
        rvList?.visibility = GONE
    }
}
