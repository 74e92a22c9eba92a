/*
 * Declares an abstract RecyclerView base with no added members, passing the context and XML
 * attributes straight to RecyclerView's two-argument constructor.
 */
package com.aliyun.tongyi.markwon.view.selectable

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

}
