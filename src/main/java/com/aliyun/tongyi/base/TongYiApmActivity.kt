/*
 * Reports page appear and disappear events to the default UT tracker as the activity resumes and
 * pauses. Subclasses override getUTSpm and getUTPageName, and the simple class name is used when
 * both return null or empty. Each report runs before the matching super lifecycle call.
 */
package com.aliyun.tongyi.base

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.ut.mini.UTAnalytics
import com.ut.mini.UTTracker
import java.util.HashMap

open class TongYiApmActivity : AppCompatActivity() {
    open fun getUTSpm(): String? {
        return null
    }

    open fun getUTPageName(): String? {
        return null
    }

    /**
     * The page name comes from getUTPageName and falls back to the simple class name when that is
     * null or empty. Nothing is sent if the default tracker is null.
     */
    private fun pageAppear() {
        var pageName: String? = getUTPageName()
        if (TextUtils.isEmpty(pageName)) {
            pageName = javaClass.simpleName
        }
        val defaultTracker: UTTracker? = UTAnalytics.getInstance().defaultTracker
        defaultTracker?.pageAppear(this, pageName)
    }

    /**
     * The spm is taken from getUTSpm, then getUTPageName, then the simple class name, and gets the
     * "5176." prefix when it lacks one. For example, "home" becomes "5176.home", while "5176.home"
     * stays unchanged.
     */
    private fun pageDisappear() {
        var spm: String? = getUTSpm()
        if (TextUtils.isEmpty(spm)) {
            spm = getUTPageName()
        }
        if (TextUtils.isEmpty(spm)) {
            spm = javaClass.simpleName
        }
        if (!TextUtils.isEmpty(spm)) {
            //统一是 5176 开头
            if (!spm!!.startsWith("5176")) {
                spm = "5176.$spm"
            }
        }
        val defaultTracker: UTTracker? = UTAnalytics.getInstance().defaultTracker
        if (defaultTracker != null) {
            val pageProperties: MutableMap<String, String> = HashMap()
            pageProperties["spm-url"] = spm!!
            // The spm-url property is set on this activity before pageDisAppear is called for it.
            defaultTracker.updatePageProperties(this, pageProperties)
            defaultTracker.pageDisAppear(this)
        }
    }

    override fun onPause() {
        pageDisappear()
        super.onPause()
    }

    override fun onResume() {
        pageAppear()
        super.onResume()
    }
}
