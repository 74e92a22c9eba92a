package io.noties.markwon.recycler.opt

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The chat's markdown list: its blocks (text runs and cards) each shown by a holder, which
 * follows the day or night theme.
 */
abstract class MarkwonAdapter {

    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        enum class Theme { DAY, NIGHT }

        /** Called when the holder is made and whenever the theme changes; a holder recolours its views here. */
        open fun onThemeChanged(theme: Theme) {}
    }
}
