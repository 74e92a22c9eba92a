/*
 * Long-press callback given the view, the entry type and optional string parameters.
 */
package io.noties.markwon.recycler

import android.view.View

fun interface OnItemLongClickListener {
    fun onLongClick(v: View?, entryType: String, param: Map<String, String>?): Boolean
}
