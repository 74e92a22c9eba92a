package com.aliyun.tongyi.uikit.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.aliyun.tongyi.uikit.brv.item.ItemBind
import com.aliyun.tongyi.uikit.brv.item.ItemExpand
import com.aliyun.tongyi.uikit.brv.item.ItemPosition
import com.aliyun.tongyi.uikit.extension.DebounceClickListener
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * A RecyclerView adapter over a plain list of models: each model class is mapped to a layout
 * (addType), the layout id is the view type, rows are inflated from it, and models that
 * implement ItemBind bind their own row. Expanded ItemExpand models are followed in the list by
 * their children.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null

    /** Model class -> layout, for classes; a model matches its exact class. */
    val typePool = mutableMapOf<KType, Any.(Int) -> Int>()

    /** Model type -> layout, for interfaces (and other supertypes); a model matches any subtype. */
    val interfacePool = mutableMapOf<KType, Any.(Int) -> Int>()

    private var onCreate: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = mutableMapOf<Int, Pair<BindingViewHolder.(viewId: Int) -> Unit, Boolean>>()

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        if (M::class.java.isInterface) {
            interfacePool[typeOf<M>()] = { layout }
        } else {
            typePool[typeOf<M>()] = { layout }
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        if (M::class.java.isInterface) {
            interfacePool[typeOf<M>()] = block as Any.(Int) -> Int
        } else {
            typePool[typeOf<M>()] = block as Any.(Int) -> Int
        }
    }

    /** Runs once for each holder created, with its view type (the layout id). */
    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreate = block
    }

    /** Runs each time a holder is bound, after its model's own ItemBind.onBind. */
    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Clicks on the views of these ids in any row, at most one each 500ms. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block to true }
    }

    /** Clicks on the views of these ids in any row, each one taken. */
    fun onFastClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block to false }
    }

    private var _models: MutableList<Any?>? = null

    /**
     * The rows. Setting them puts each expanded group's children after it and redraws the list.
     */
    var models: List<Any?>?
        get() = _models
        set(value) {
            _models = value?.let { flat(it) }
            notifyDataSetChanged()
        }

    /** Sets the rows through DiffUtil, so that only rows that changed are bound again. */
    fun setDifferModels(newModels: List<Any?>?) {
        val oldModels = _models.orEmpty()
        val flatModels = newModels?.let { flat(it) }
        val newList = flatModels.orEmpty()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldModels.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldModels[oldItemPosition] == newList[newItemPosition]

            // A new model object is new content, even when it equals the old one.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldModels[oldItemPosition] === newList[newItemPosition]
        })
        _models = flatModels
        result.dispatchUpdatesTo(this)
    }

    /** The list with the children of each expanded group after it, its groups' positions noted. */
    private fun flat(list: List<Any?>, offset: Int = 0): MutableList<Any?> {
        val out = ArrayList<Any?>(list.size)
        fun add(items: List<Any?>) {
            items.forEach { item ->
                out.add(item)
                if (item is ItemExpand) {
                    item.itemGroupPosition = offset + out.size - 1
                    if (item.itemExpand) item.itemSublist?.let { add(it) }
                }
            }
        }
        add(list)
        return out
    }

    override fun getItemCount(): Int = _models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = _models?.get(position)
            ?: throw NullPointerException("no model at position $position")
        typePool.entries.firstOrNull { it.key.classifier == model::class }?.let {
            return it.value.invoke(model, position)
        }
        interfacePool.entries.firstOrNull { (it.key.classifier as? KClass<*>)?.java?.isInstance(model) == true }?.let {
            return it.value.invoke(model, position)
        }
        throw NoSuchElementException("no layout added for ${model.javaClass.name} (addType)")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        clickListeners.forEach { (id, listener) ->
            val view = itemView.findViewById<View>(id) ?: return@forEach
            val (block, debounce) = listener
            val onClick: (View) -> Unit = {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) block(holder, id)
            }
            view.setOnClickListener(if (debounce) DebounceClickListener(onClick = onClick) else View.OnClickListener(onClick))
        }
        // RecyclerView gives the holder its view type only after this returns; onCreate reads it already.
        itemViewTypeField.setInt(holder, viewType)
        onCreate?.invoke(holder, viewType)
        return holder
    }

    private companion object {
        val itemViewTypeField = RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType").apply { isAccessible = true }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(_models?.get(position))
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context = itemView.context

        val adapter: BindingAdapter = this@BindingAdapter

        /** The row's view binding, kept here once a caller makes it. */
        var viewBinding: ViewBinding? = null

        var model: Any? = null
            private set

        /** The position of the model in models. */
        val modelPosition: Int
            get() = layoutPosition

        internal fun bind(model: Any?) {
            this.model = model
            if (model is ItemPosition) model.itemPosition = modelPosition
            if (model is ItemBind) model.onBind(this)
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmName("getModelAs")
        fun <M> getModel(): M = model as M

        /** The row's binding of type B, made through B.bind(itemView) the first time. */
        inline fun <reified B : ViewBinding> getBinding(): B {
            viewBinding?.let { if (it is B) return it }
            val binding = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = binding
            return binding
        }

        /** Expands the row's group if it is collapsed, else collapses it; returns the rows added or removed. */
        fun expandOrCollapse(): Int {
            val group = model as? ItemExpand ?: return 0
            return if (group.itemExpand) collapse() else expand()
        }

        /** Puts the group's children after it; returns how many rows were added. */
        fun expand(): Int {
            val group = model as? ItemExpand ?: return 0
            if (group.itemExpand) return 0
            group.itemExpand = true
            val position = modelPosition
            notifyItemChanged(position)
            return insertChildren(group, position)
        }

        /** Takes the group's children (and theirs) out of the list; returns how many rows were removed. */
        fun collapse(): Int {
            val group = model as? ItemExpand ?: return 0
            if (!group.itemExpand) return 0
            val position = modelPosition
            val count = removeChildren(group, position)
            group.itemExpand = false
            notifyItemChanged(position)
            return count
        }

        /**
         * Shows count more children of the expanded group at position (its showChildCount grows)
         * and redraws its children.
         */
        fun loadMore(position: Int, count: Int) {
            val group = _models?.getOrNull(position) as? ItemExpand ?: return
            if (!group.itemExpand) return
            removeChildren(group, position)
            if (group.showChildCount >= 0) group.showChildCount += count
            insertChildren(group, position)
        }

        private fun insertChildren(group: ItemExpand, position: Int): Int {
            val list = _models ?: return 0
            val children = flat(group.itemSublist.orEmpty(), position + 1)
            group.itemGroupPosition = position
            list.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
            return children.size
        }

        private fun removeChildren(group: ItemExpand, position: Int): Int {
            val list = _models ?: return 0
            val count = flat(group.itemSublist.orEmpty()).size.coerceAtMost(list.size - position - 1)
            if (count <= 0) return 0
            list.subList(position + 1, position + 1 + count).clear()
            notifyItemRangeRemoved(position + 1, count)
            return count
        }
    }
}
