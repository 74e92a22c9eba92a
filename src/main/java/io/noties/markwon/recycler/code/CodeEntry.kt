/*
 * Renders code-block nodes into an inflated item view for a recycler, caching each node's rendered
 * spans so a later bind reuses them. A Builder collects the layout, text view id, optional title
 * view id and ordered title actions, and build checks that the two required ids were set.
 * createHolder passes those ids to Holder, which resolves them into views once. bindHolder fills
 * the code text, sets the title from a fenced block's info string and wires each action view to
 * its callback by position. clear() empties the cache.
 */
package io.noties.markwon.recycler.code

import android.annotation.SuppressLint
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.HorizontalScrollTouchListener
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import io.noties.markwon.recycler.OnItemLongClickListener
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import java.util.HashMap

class CodeEntry constructor(
  builder: Builder,
) : MarkwonRecyclerEntry<Node, CodeEntry.Holder>() {

  companion object {
    /**
     * Applies the configure block to a fresh Builder and builds it, so a missing layout or text
     * view id throws IllegalArgumentException at this call.
     */
    inline fun create(configure: (Builder.() -> Unit)): CodeEntry {
      return Builder().apply(configure).build()
    }
  }

  private val builder: Builder

  /**
   * Keyed by node; it gains an entry for each distinct node bound and shrinks only when clear() is
   * called.
   */
  private val cache: HashMap<Node, Spanned>

  init {
    this.builder = builder
    this.cache = HashMap()
  }

  override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
    // Action ids are passed in titleActionList order, which lets bindHolder pair each resolved
    // view with its callback by index.
    return Holder(
      itemView = inflater.inflate(builder.layoutResId, parent, false),
      textViewId = builder.textViewId,
      titleTextId = builder.titleTextId,
      titleActionIdList = builder.titleActionList?.map { it.first },
    )
  }

  override fun bindHolder(markwon: Markwon, holder: Holder, node: Node) {
    // we cache markdown so when recyclerView re-binds (if item is out of bounds
    // and returned back into view) span won't be re-rendered as it
    // was already rendered before
    val blockCodeSpanned: Spanned = cache[node] ?: markwon.render(node).apply { cache[node] = this }
    markwon.setParsedMarkdown(holder.textView, blockCodeSpanned)
    when (node) {
      is FencedCodeBlock -> {
        // Capitalizes only the first character of the info string, so "kotlin" becomes "Kotlin";
        // for any other node type the title text is not touched here.
        holder.titleTextView?.text =
          node.info.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
      }
    }
    // Listeners are replaced on every bind, so a click always passes the holder and the node bound
    // most recently.
    holder.titleActionViewList?.forEachIndexed { index, view ->
      view.setOnClickListener {
        builder.titleActionList?.get(index)?.second?.invoke(holder, node)
      }
    }
  }

  override fun updateHolder(
    markwon: Markwon,
    holder: Holder,
    node: Node,
    payload: MarkwonDiffCallback.Payload,
  ) {
    // re-bind fully, whatever the payload
    bindHolder(markwon, holder, node)
  }

  override fun clear() {
    cache.clear()
  }

  @SuppressLint("ClickableViewAccessibility")
  class Holder internal constructor(
    itemView: View,
    @IdRes textViewId: Int,
    @IdRes titleTextId: Int?,
    titleActionIdList: List<Int>?,
  ) : MarkwonAdapter.Holder(itemView) {

    val textView: TextView = requireView(textViewId)

    val titleTextView: TextView? = titleTextId?.let { requireView<TextView>(it) }

    val titleActionViewList: List<View>? = titleActionIdList?.map { requireView<View>(it) }

    init {
      textView.setOnTouchListener(HorizontalScrollTouchListener(itemView))
    }

    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
      textView.setOnLongClickListener {
        listener?.onLongClick(it, CodeEntry::class.java.simpleName, null)
        // Returning true consumes the long press even when no listener is set.
        true
      }
    }
  }

  class Builder {

    @LayoutRes
    internal var layoutResId = 0

    @IdRes
    internal var textViewId = 0

    @IdRes
    internal var titleTextId: Int? = null

    /**
     * Order matters: holder action views and these callbacks are matched by position.
     */
    internal var titleActionList: MutableList<Pair<Int, (Holder, Node) -> Unit>>? = null

    fun codeLayout(@LayoutRes layoutResId: Int, @IdRes textViewId: Int): Builder {
      this.layoutResId = layoutResId
      this.textViewId = textViewId
      return this
    }

    fun titleTextId(@IdRes textViewId: Int?): Builder {
      titleTextId = textViewId
      return this
    }

    fun resetTitleActionIdAndClick(): Builder {
      titleActionList = null
      return this
    }

    fun addTitleActionIdAndClick(
      @IdRes titleActionId: Int?,
      titleActionClick: ((Holder, Node) -> Unit)?,
    ): Builder {
      // A pair with a null id or a null callback is dropped without error.
      if (titleActionId != null && titleActionClick != null) {
        val pair = Pair(titleActionId, titleActionClick)
        // While the list is null, apply returns that null, so add is skipped and the new list
        // already holding the pair becomes titleActionList; afterwards each pair is appended to
        // the existing list.
        titleActionList.apply {
          this ?: mutableListOf<Pair<Int, (Holder, Node) -> Unit>>(pair).run {
            titleActionList = this
          }
        }?.add(pair)
      }
      return this
    }

    fun build(): CodeEntry {
      // Zero means codeLayout was never called with a real id.
      if (layoutResId == 0) {
        throw IllegalArgumentException("layoutResId is null")
      }
      if (textViewId == 0) {
        throw IllegalArgumentException("textViewId is null")
      }
      return CodeEntry(this)
    }
  }
}
