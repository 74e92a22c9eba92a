/*
 * Caches the icon, title and dot views of one toolbox item so an adapter can rebind them without
 * looking them up again.
 */
package com.alrivik.feature.webwindow.toolbox

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R

class ToolboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iconView: ImageView?
    var titleView: TextView?
    var dotView: TextView?

    init {
        // The nullable casts turn a missing id into null rather than a crash, so whoever binds
        // these views must null-check them.
        iconView = (itemView.findViewById<View>(R.id.icon_imageView) as ImageView?)
        titleView = (itemView.findViewById<View>(R.id.title_textView) as TextView?)
        dotView = (itemView.findViewById<View>(R.id.dot_textView) as TextView?)
    }
}
