/*
 * Routes a view's clicks through NoDoubleClickListener and passes the clicked view to block.
 */
package com.talvovex.audio.ui

import android.view.View
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener

fun View.setOnNoDoubleClickListener(block: (View) -> Unit){
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            block(v!!)
        }
    })
}
