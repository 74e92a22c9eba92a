/*
 * Gives fragments a one-time setup step and paired visibility callbacks. Once the activity is
 * created, initData and then initView run a single time, whichever of onActivityCreated or
 * setUserVisibleHint arrives last. onVisible and onInvisible forward to ICommonDelegate and fire
 * in three cases: on resume and pause when the fragment is hinted visible and not hidden, on a
 * hint change while resumed, and on a hidden change. Lifecycle steps are logged through
 * BehaviorUtil, and every SpmHost page getter returns null unless overridden.
 */
package com.aliyun.tongyi.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.aliyun.tongyi.kit.ICommonDelegate
import com.aliyun.tongyi.kit.exceptionmonitor.BehaviorUtil
import com.aliyun.tongyi.kit.spm.SpmHost

abstract class TYBaseFragment2 : Fragment(), SpmHost {

    protected var isViewInitiated: Boolean = false
    protected var isDataInitiated: Boolean = false

    abstract fun initData()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BehaviorUtil.info(this.javaClass.simpleName, "onCreate")
    }

    override fun onStart() {
        super.onStart()
        BehaviorUtil.info(this.javaClass.simpleName, "onStart")
    }

    private fun doOnVisibleInternal() {
        onVisible()
    }

    protected open fun onVisible() {
        ICommonDelegate.instance.baseFragmentOnVisible(this)
    }

    protected open fun onInvisible() {
        ICommonDelegate.instance.baseFragmentOnInvisible(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag is set before prepareFetchData because calls that come earlier through
        // setUserVisibleHint do nothing until it is true.
        isViewInitiated = true
        prepareFetchData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // This is read before the super call, which overwrites userVisibleHint and would lose the
        // old value.
        val changed: Boolean = isVisibleToUser != userVisibleHint
        super.setUserVisibleHint(isVisibleToUser)
        prepareFetchData()
        // When not resumed, onResume or onPause reports the state instead; for example, a hint set
        // true while paused leads to onVisible at the next resume.
        if (isResumed && changed) {
            if (userVisibleHint) {
                doOnVisibleInternal()
            } else {
                onInvisible()
            }
        }
    }


    protected fun safeGetContext(): Context? {
        // This returns null while the fragment is not added or is detached.
        return if (isAdded && !isDetached) {
            context
        } else null
    }

    fun prepareFetchData() {
        // isDataInitiated is set only after both calls return, so an exception in either leaves
        // setup to be retried on the next call.
        if (isViewInitiated && !isDataInitiated) {
            initData()
            initView()
            isDataInitiated = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        BehaviorUtil.info(this.javaClass.simpleName, "hidden:$hidden")
        // This fires whatever userVisibleHint or the resumed state is.
        if (hidden) {
            //invisible
            onInvisible()
        } else {
            //visible
            doOnVisibleInternal()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            doOnVisibleInternal()
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            onInvisible()
        }
    }

    override fun onStop() {
        BehaviorUtil.info(this.javaClass.simpleName, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        BehaviorUtil.info(this.javaClass.simpleName, "onDestroyView")
        super.onDestroyView()
    }

    override fun getPageArgs(): MutableMap<String, String>? {
        return null
    }

    override fun getPageName(): String? {
        return null
    }

    override fun getPageSpmCnt(): String? {
        return null
    }

    override fun getPageSpmCntHeader(): String? {
        return null
    }

    companion object {
        val TAG: String = TYBaseFragment2::class.java.simpleName
    }

}
