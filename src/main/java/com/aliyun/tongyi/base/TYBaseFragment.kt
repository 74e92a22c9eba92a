package com.aliyun.tongyi.base

import androidx.fragment.app.Fragment
import com.aliyun.tongyi.kit.ICommonDelegate
import com.aliyun.tongyi.kit.spm.SpmHost

/**
 * A page fragment that reports when it is shown and left: onVisible on each resume (or when
 * un-hidden), onInvisible on each pause (or when hidden), and onFirstVisible once, before the
 * first onVisible. In a ViewPager2 only the current page is resumed, so these follow the page in
 * view.
 */
abstract class TYBaseFragment : Fragment(), SpmHost {

    private var isFirstVisible = true

    /** Runs once, the first time the page is shown (load its data here). */
    protected open fun onFirstVisible() {
    }

    protected open fun onVisible() {
        ICommonDelegate.instance.baseFragmentOnVisible(this)
    }

    protected open fun onInvisible() {
        ICommonDelegate.instance.baseFragmentOnInvisible(this)
    }

    private fun dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false
            onFirstVisible()
        }
        onVisible()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            dispatchVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onInvisible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isResumed) return
        if (hidden) {
            onInvisible()
        } else {
            dispatchVisible()
        }
    }

    override fun getPageArgs(): MutableMap<String, String>? = null

    override fun getPageName(): String? = null

    override fun getPageSpmCnt(): String? = null

    override fun getPageSpmCntHeader(): String? = null

    companion object {
        val TAG: String = TYBaseFragment::class.java.simpleName
    }
}
