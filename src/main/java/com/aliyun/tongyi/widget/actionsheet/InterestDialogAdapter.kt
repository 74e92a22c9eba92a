/*
 * Binds each interest group to a row with an icon, a title and a three-column grid of selectable
 * labels. Each row builds its own SubRecyclerAdapter when bound. A label click toggles the label,
 * stores the new state in its InterestSubItem and reports to the row. The row then updates
 * hasCheckedCnt and selectedList, which all rows share. After every click the SelectedListener
 * learns whether any label is checked and receives selectedList itself.
 */
package com.aliyun.tongyi.widget.actionsheet

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import coil.Coil
import coil.request.ImageRequest
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.InterestBean
import com.aliyun.tongyi.beans.InterestSubItem

class InterestDialogAdapter(private val ctx: Context, private val list: List<InterestBean>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Counts check clicks minus uncheck clicks across all rows. Labels already activated in the
     * data when bound are not counted. Example: check two labels, then uncheck one, and the count
     * is 1, so the button is enabled.
     */
    var hasCheckedCnt = 0
    interface SelectedListener {
        fun submitBtnEnable(enable: Boolean)
        fun submitDislikeResult(list: MutableList<String>)
    }
    private var selectedListener: SelectedListener? = null
    /**
     * Shared by all rows and handed out by reference through submitDislikeResult. add appends a
     * value even if it is already present; remove takes out only its first occurrence.
     */
    var selectedList = mutableListOf<String>()
    fun setSelectedListener(listener: SelectedListener) {
        this.selectedListener = listener
    }

    interface CheckBoxCheckedListener {
        fun itemClick(view: View, dataChild: InterestSubItem, pos: Int, isCheck: Boolean)
    }
    inner class VH(itemView: View) : ViewHolder(itemView) {
        var iconIV: ImageView = itemView.findViewById(R.id.item_icon)
        var titleTV: TextView = itemView.findViewById(R.id.item_label)
        var checkboxRecycler: RecyclerView = itemView.findViewById(R.id.checkbox_recycler)

        fun bind(position: Int) {
            // Returns early for a position outside list.
            val dataItem: InterestBean = list.getOrNull(position)?: return

            val coverPath = dataItem.icon
            // The icon loads asynchronously through Coil's shared image loader straight into
            // iconIV.
            val loader = Coil.imageLoader(iconIV.context)
            val request = ImageRequest.Builder(iconIV.context)
                .data(coverPath)
                .target(iconIV)
                .build()
            loader.enqueue(request)

            titleTV.text = dataItem.title

            // With null or empty children, the grid is cleared.
            val dataList = dataItem.children
            if (dataList.isNullOrEmpty()) {
                checkboxRecycler.adapter = null
                return
            }

            // A new grid adapter is made on every bind. Selection survives rebinding because it is
            // kept in each InterestSubItem, not in the views.
            val adapter = SubRecyclerAdapter(ctx, dataList)
            // static spanCount = 3
            val layoutManager = GridLayoutManager(ctx, SPAN_COUNT)
            checkboxRecycler.adapter = adapter
            checkboxRecycler.layoutManager = layoutManager
            checkboxRecycler.setHasFixedSize(true)

            adapter.setCheckBoxCheckedListener(object : CheckBoxCheckedListener{
                // Only the data and the check flag are used here; the view and the position are
                // ignored.
                override fun itemClick(view: View, data: InterestSubItem, p: Int, check: Boolean) {
                    if (check) {
                        //check
                        hasCheckedCnt ++
                        selectedList.add(data.value)
                    } else {
                        // uncheck
                        hasCheckedCnt--
                        selectedList.remove(data.value)
                    }
                    // Called after the count and list change, so the listener sees the state that
                    // results from this click.
                    selectedListener?.submitBtnEnable(hasCheckedCnt>0)
                    selectedListener?.submitDislikeResult(selectedList)
                }

            })
        }

    }

    private class SubRecyclerAdapter(private val ctx: Context, private val dataList: List<InterestSubItem>):
        RecyclerView.Adapter<ViewHolder>() {
        private var listener: CheckBoxCheckedListener? = null
        fun setCheckBoxCheckedListener(listener: CheckBoxCheckedListener) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val subView = LayoutInflater.from(ctx).inflate(R.layout.dialog_interest_sub_item, null)
            return SubVH(subView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val dataChild = dataList.getOrNull(position)?: return
            holder as SubVH
            val labelTv = holder.labelTv
            labelTv.text = dataChild.value
            // Initial state comes from the data. A click toggles the view and
            // writes the new state to dataChild.isActivated.
            labelTv.isActivated = dataChild.isActivated

            // Flips the view's activated state, copies it into the data, and sets one text colour
            // for selected labels and another for unselected ones.
            labelTv.setOnClickListener {
                it.isActivated = !it.isActivated
                dataChild.isActivated = it.isActivated
                (it as TextView).setTextColor(
                    Color.parseColor(if (it.isActivated) "#615CED" else "#3F3F3F")
                )
                // layoutPosition is the label's place within this row's grid, not in the outer
                // list.
                listener?.itemClick(it, dataChild, holder.layoutPosition, it.isActivated)
            }
        }

        override fun getItemCount(): Int = dataList.size

        inner class SubVH(itemView: View): ViewHolder(itemView) {
            val labelTv: TextView

            init {
                labelTv = itemView.findViewById(R.id.label_tv)
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_interest_item, parent, false)
        return VH(view)
    }
    companion object {
        private const val SPAN_COUNT = 3
    }

    /**
     * Rows whose item is missing are left untouched; otherwise the row view is tagged with its
     * adapter position before binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataItem: InterestBean? = list.getOrNull(position)
        if (dataItem == null) {
            return
        }
        holder.itemView.tag = position
        (holder as? VH)?.bind(position)
    }

    override fun getItemCount(): Int = list.size
}
