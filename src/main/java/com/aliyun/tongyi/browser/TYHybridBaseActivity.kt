package com.aliyun.tongyi.browser

import com.aliyun.tongyi.base.TYBaseActivity

/**
 * Base of the screens that host the app's H5 (PHA) pages.
 */
abstract class TYHybridBaseActivity : TYBaseActivity() {

    /** Set while the page handles the back gesture itself, so the native back does not run. */
    var disableNativeBackPress: Boolean = false

    /** The page asked for full screen (the "inFullScreen" extra is "1"), with no system window insets. */
    protected val shouldFullScreen: Boolean
        get() = intent?.getStringExtra("inFullScreen") == "1"

    /** Called when the page fails to load for lack of network. */
    abstract fun onNetworkError()
}
