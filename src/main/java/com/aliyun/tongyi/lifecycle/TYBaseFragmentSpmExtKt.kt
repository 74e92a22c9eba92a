/*
 * Reports a fragment's page views to the UT analytics tracker. tySpmOnVisible marks the host
 * activity's page as appeared. tySpmOnInvisible registers the fragment as a page tracker, renames
 * the activity's page from the fragment's @SPM annotation, passes the annotation value to a
 * TYBaseActivity host, and then marks the page disappeared. Without an attached activity, every
 * call does nothing.
 */
@file:JvmName("TYBaseFragmentSpmExtKt")

package com.aliyun.tongyi.lifecycle

import androidx.fragment.app.Fragment
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.TrackerServiceImpl
import com.ut.mini.UTAnalytics

fun Fragment.trackPageDisappear() {
    if (activity != null) {
        addFragmentTracker()
        val annotation = javaClass.getAnnotation(SPM::class.java)
        // This name is used only when @SPM is present but its page is null or empty; without an
        // annotation, no page name is set before pageDisAppear.
        var fragmentName = "defaultFragmentName"
        if (annotation != null) {
            if (!annotation.page.isNullOrEmpty()) {
                fragmentName = annotation.page
            }
            UTAnalytics.getInstance().defaultTracker.updatePageName(activity, fragmentName)
            (activity as? TYBaseActivity)?.let {
                it.setCurrentFragmentSPM(annotation.value)
            }
        }
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
    }
}

fun Fragment.trackPageAppear() {
    if (activity != null) {
        UTAnalytics.getInstance().defaultTracker.pageAppearDonotSkip(activity)
    }
}

/** The fragment became visible to the user: its page appears. */
fun tySpmOnVisible(fragment: Fragment) {
    fragment.trackPageAppear()
}

/** The fragment is no longer visible: its page, under its @SPM name, disappears. */
fun tySpmOnInvisible(fragment: Fragment) {
    fragment.trackPageDisappear()
}

private fun Fragment.addFragmentTracker() {
    try {
        TrackerServiceImpl().addPageTracker(activity, this)
    } catch (e: Exception) {
        TLogger.error("updateTrackerInfo", "fragment update tracker info error, error = ${e.message}")
    }
}
