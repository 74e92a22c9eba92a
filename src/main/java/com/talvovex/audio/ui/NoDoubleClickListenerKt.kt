package com.talvovex.audio.ui

import android.view.View

fun View.setOnNoDoubleClickListener(block: (View) -> Unit){
    // Replaces any click listener already set on this view.
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            block(v!!)
        }
    })
}
