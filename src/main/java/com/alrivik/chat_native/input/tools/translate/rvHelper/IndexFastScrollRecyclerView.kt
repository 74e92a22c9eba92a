package com.alrivik.chat_native.input.tools.translate.rvHelper

import android.content.Context
import android.util.AttributeSet

/**
 * The alphabet-index fast-scroll list as this package ships it (its BuildConfig names the library
 * in.myinnos.alphabetsindexfastscrollrecycler): the library's view under this package's name.
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView(context, attrs)
