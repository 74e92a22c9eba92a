package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/** The preview page's music entry: the chosen track's title, or "音乐" when none is chosen. */
class ASBgmEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
        setBgmTitle("")
    }

    fun setBgmTitle(title: String) {
        text = title.ifEmpty { "音乐" }
    }
}
