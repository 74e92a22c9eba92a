package com.taobao.android.nanocompose.viewhandler

import android.view.View

/**
 * Holds the view a NanoCompose component is shown in, once it has one.
 */
open class NCComponentViewHandler {
    var view: View? = null
}
