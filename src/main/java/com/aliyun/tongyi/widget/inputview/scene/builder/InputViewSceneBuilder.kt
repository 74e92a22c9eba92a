/*
 * Base for scene builders: keeps the most recently built view so subclass cleanup can reach it,
 * and gives defaults for preparing, building and removing a scene.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener

abstract class InputViewSceneBuilder {
    /**
     * Set by buildViewAndCache, cleared by clearCacheView, and read by subclasses through
     * getCacheView.
     */
    private var cachedView: View? = null

    fun clearCacheView() {
        cachedView = null
    }

    fun buildViewAndCache(context: Context, param: String?,listener: InputViewSceneViewListener): View {
        // Clearing before the build means that if buildView throws, no stale view stays cached.
        cachedView = null // 先清理旧的
        val view = buildView(context, param,listener)
        cachedView = view
        return view
    }

    protected fun getCacheView(): View? {
        return cachedView
    }

    open fun buildView(context: Context, param: String?,listener: InputViewSceneViewListener): View {
        // 默认返回一个空的 View
        return View(null)
    }
    /**
     * Overrides should call super so the shared form data cache is cleared before the scene writes
     * new data.
     */
    open fun onPrepareView(context: Context, param: String?,listener: InputViewSceneViewListener) {
        // 清空表单数据缓存
        InputViewSceneDataCenter.clearInputFormDataCache()
    }

    open fun onRemoveView(context: Context) {

    }

}
