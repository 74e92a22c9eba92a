/*
 * Provides a bottom sheet dialog base that sets a light or dark status bar style once it is
 * attached to a window. It also pads any view passed to setContentView at the bottom by the
 * navigation bar height. The style is fixed at construction and read in onAttachedToWindow after
 * super runs. Each method first offers the call to surgeonFlag through InstrumentAPI and skips its
 * own body when that is supported.
 */
package com.aliyun.tongyi.uikit.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseBottomSheetDialog : BottomSheetDialog {

    /**
     * statusBarLight defaults to false, so callers that leave it out get the dark style.
     */
    constructor(context: Context, themeResId: Int, statusBarLight: Boolean = false) : super(context, themeResId) {
        this.statusBarLight = statusBarLight
    }

    /**
     * 是否是亮色状态栏,默认是灰色字体
     */
    private val statusBarLight: Boolean

    fun isStatusBarLight(): Boolean {
        if(InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", this) as Boolean
        }
        return statusBarLight
    }

    override fun onAttachedToWindow() {
        if(InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", this)
            return
        }
        super.onAttachedToWindow()
        // getWindow() may return null, and in that case no status bar style is applied.
        val window = getWindow()
        window?.run {
            if(statusBarLight) {
                StatusBarTool.setStatusBarLight(this)
            } else {
                StatusBarTool.setStatusBarDark(this)
            }
        }
    }


    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        if(InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", this, view, params)
            return
        }
        // Replaces the bottom padding with the navigation bar height instead of adding to it, and
        // keeps the left, top and right padding.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
            ScreenUtils.getNavigationBarHeight(context))
        super.setContentView(view, params)
    }

    override fun setContentView(view: View) {
        if(InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", this, view)
            return
        }
        // Applies the same padding as the two-argument overload, before super, so the view is laid
        // out with it.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
            ScreenUtils.getNavigationBarHeight(context))
        super.setContentView(view)
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

}
