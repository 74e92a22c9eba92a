package com.aliyun.tongyi.router

import android.content.Context
import android.net.Uri

/** Opens a link inside the app, as the app's router takes it (RouterUtils). */
object RouterHelper {
    fun open(context: Context, uri: Uri) {
        RouterUtils.routerNavigator(context, uri)
    }
}
