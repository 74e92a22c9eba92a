/*
 * Wraps a Context so its resources report a screen width divided by the integer resource
 * dinamic_width_shrink_ratio, while the other metrics are copied from the real ones.
 * getApplicationContext returns the wrapper itself, so code that climbs to the application context
 * still sees the narrowed width.
 */
package com.aliyun.tongyi.dinamicx

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.DisplayMetrics
import com.aliyun.tongyi.dinamicx.R

class HookContext(context: Context) : ContextWrapper(context) {
    override fun getResources(): Resources {
        return HookResources(super.getResources())
    }

    override fun getApplicationContext(): Context {
        return this
    }

    class HookResources(resources: Resources) : Resources(
        resources.assets, resources.displayMetrics, resources.configuration
    ) {
        override fun getDisplayMetrics(): DisplayMetrics {
            return HookDisplayMetrics(super.getDisplayMetrics(), getInteger(R.integer.dinamic_width_shrink_ratio))
        }
    }

    // 按比例缩小屏幕宽度后的DisplayMetrics
    class HookDisplayMetrics(val displayMetrics: DisplayMetrics, private val shrinkRatio: Int) :
        DisplayMetrics() {

        init {
            setTo(displayMetrics)
            // Integer division: 1080 pixels with a ratio of 2 gives 540, and a ratio of 0 throws.
            widthPixels = displayMetrics.widthPixels / shrinkRatio
        }
    }
}
