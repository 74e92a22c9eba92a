/*
 * Shows a list of navigation cards, with each row a reusable FrameLayout that holds whichever card
 * view its entry calls for. setData fills the list and always puts a "home" and a "mine" entry
 * first. Binding then picks a card from the entry's key and materialType. A shared editing flag,
 * changed by enterEditing, exitEditing and cancelEditing, is passed to the cards on every rebind.
 * bindPresenter has to run before an operation card is bound, because that card is built with the
 * presenter.
 */
package com.alrivik.feature.navigation.more.list

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.list.added.NaviAddedCard
import com.alrivik.feature.navigation.more.list.category.NaviCateCard
import com.alrivik.feature.navigation.more.list.mine.NaviMineCard
import com.alrivik.feature.navigation.more.list.operation.NaviOperationCard
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

class NaviCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These dp sizes are converted to pixels once, when the companion object is first used.
         */
        private val CARD_GAP = ResHelper.dpToPx(12f)
        private val CARD_MIN_HEIGHT = ResHelper.dpToPx(212f)
        private val OPERATION_CARD_HEIGHT = ResHelper.dpToPx(120f)
        private val SIDE_MARGIN = ResHelper.dpToPx(12f)
    }

    /**
     * setCards can replace this with a list the caller passes in, so the adapter and the caller
     * then share the same list object.
     */
    private var items = mutableListOf<NaviCateCmsData>()

    private var presenter: NaviMorePresenter? = null

    /**
     * Only read during binding, so a change takes effect when rows are rebound.
     */
    private var editing = false

    fun getCards() = items

    /**
     * Returns null past the end instead of throwing: with 5 items, getCard(5) gives null.
     */
    fun getCard(position: Int) = if (items.size > position) items[position] else null

    override fun getItemCount() = items.size

    init {
        // With stable ids on, RecyclerView matches rows by getItemId, which here is simply the
        // position.
        setHasStableIds(true)
    }

    fun setCards(cards: MutableList<NaviCateCmsData>) {
        // No refresh happens here; the new list appears on the next notify call.
        items = cards
    }

    fun bindPresenter(presenter: MvpPresenter?) {
        // A presenter of another type throws ClassCastException. The presenter is also given this
        // adapter so it can reach the cards.
        this.presenter = presenter as NaviMorePresenter?
        this.presenter?.also {
            it.setCardAdapter(this)
        }
    }

    fun enterEditing() {
        editing = true
        // A full rebind so every visible card redraws with the new flag.
        notifyDataSetChanged()
    }

    fun exitEditing() {
        editing = false
        notifyDataSetChanged()
    }

    fun cancelEditing() {
        editing = false
        notifyDataSetChanged()
    }

    /**
     * Each card kind is created at most once per holder and then kept. A recycled holder can
     * therefore hold several children, and bind shows exactly one of them.
     */
    class ContentViewHolder(val root: FrameLayout) : RecyclerView.ViewHolder(root) {
        var addedCard: NaviAddedCard? = null
        var mineCard: NaviMineCard? = null
        var spacerView: View? = null
        var operationCard: NaviOperationCard? = null
        var cateCard: NaviCateCard? = null

        var cmsData: NaviCateCmsData? = null

        fun bind(index: Int, data: NaviCateCmsData?, editing: Boolean, presenter: MvpPresenter?) {
            cmsData = data
            // Null data leaves the holder's old children and layout params as they were.
            if (data == null) return
            root.also {
                // Replaces the params from onCreateViewHolder, so the top gap is lost and a bottom
                // gap is used instead.
                it.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                        bottomMargin = CARD_GAP
                    }
            }
            // Example: a holder first bound to "home" and later to a "mine" entry keeps its added
            // card but hides it, and it creates and shows a mine card.
            if (TextUtils.equals(data.key, "home")) {
                if (addedCard == null) {
                    addedCard = NaviAddedCard(ContextManager.getContext()).also {
                        root.addView(it)
                    }
                }
                addedCard?.setPresenter(presenter)
                addedCard?.updateData(editing)
                root.also {
                    it.layoutParams =
                        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                            bottomMargin = CARD_GAP
                        }
                }
                mineCard?.visibility = View.GONE
                addedCard?.visibility = View.VISIBLE
                spacerView?.visibility = View.GONE
                operationCard?.visibility = View.GONE
                cateCard?.visibility = View.GONE
            } else if (TextUtils.equals(data.key, "mine")) {
                if (mineCard == null) {
                    mineCard = NaviMineCard(ContextManager.getContext()).also {
                        root.addView(it)
                    }
                }
                mineCard?.setPresenter(presenter)
                mineCard?.updateData(editing)
                mineCard?.visibility = View.VISIBLE
                addedCard?.visibility = View.GONE
                spacerView?.visibility = View.GONE
                operationCard?.visibility = View.GONE
                cateCard?.visibility = View.GONE
            } else {
                // Checked before the plain materialType "3" branch, so editing always wins. The
                // same entry shows an operation card outside edit mode and a spacer inside it.
                if (TextUtils.equals(data.materialType, "3") && editing) {
                    // Operation cards are hidden while editing; an empty view takes their place.
                    if (spacerView == null) {
                        spacerView = View(ContextManager.getContext()).also {
                            // Zero height, so the row takes up no space apart from any margins.
                            it.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0)
                            it.visibility = View.GONE
                            root.addView(it)
                        }
                    }
                    root.also {
                        it.layoutParams =
                            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                                // The usual card gap is removed so a hidden operation card leaves
                                // no empty band.
                                bottomMargin = 0
                            }
                    }
                    mineCard?.visibility = View.GONE
                    addedCard?.visibility = View.GONE
                    spacerView?.visibility = View.VISIBLE
                    operationCard?.visibility = View.GONE
                    cateCard?.visibility = View.GONE
                } else if (TextUtils.equals(data.materialType, "3")) {
                    if (operationCard == null) {
                        // The presenter must be a non-null NaviMorePresenter here, or the cast
                        // throws.
                        operationCard = NaviOperationCard(ContextManager.getContext(), presenter as NaviMorePresenter).apply {
                            // The height is fixed, unlike the other cards, which wrap their
                            // content.
                            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, OPERATION_CARD_HEIGHT)
                            visibility = View.GONE
                            root.addView(this)
                        }
                    }
                    mineCard?.visibility = View.GONE
                    addedCard?.visibility = View.GONE
                    spacerView?.visibility = View.GONE
                    operationCard?.visibility = View.VISIBLE
                    cateCard?.visibility = View.GONE
                    // The card receives the row index along with the data and the editing flag.
                    operationCard?.bind(data, editing, index)
                } else {
                    if (cateCard == null) {
                        cateCard = NaviCateCard(ContextManager.getContext()).apply {
                            layoutParams =
                                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                                    // Only category cards get side margins; the other card kinds
                                    // fill the full width.
                                    leftMargin = SIDE_MARGIN
                                    rightMargin = SIDE_MARGIN
                                }
                            // Even a category card with little content is at least this tall.
                            minimumHeight = CARD_MIN_HEIGHT
                            visibility = View.GONE
                            setPresenter(presenter)
                            root.addView(this)
                        }
                    }
                    mineCard?.visibility = View.GONE
                    addedCard?.visibility = View.GONE
                    spacerView?.visibility = View.GONE
                    operationCard?.visibility = View.GONE
                    cateCard?.visibility = View.VISIBLE

                    // The presenter was set when the card was created, so only data, flag and
                    // index are refreshed here.
                    cateCard?.bind(data, editing, index)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            FrameLayout(ContextManager.getContext()).apply {
                layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = CARD_GAP
                    }
            }
        )
    }

    /**
     * All binding happens in this overload, and payloads are ignored. A position past the end
     * binds null, which bind treats as a no-op.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        (holder as ContentViewHolder).bind(position, if (items.size > position) items[position] else null, editing, presenter)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * Example: a list of 3 entries gives 5 items, with "home" at 0, "mine" at 1 and the given
     * entries at 2 to 4. A null list gives just the two fixed entries.
     */
    fun setData(list: List<NaviCateCmsData>?) {
        items.clear()
        // Copies the entries into the current backing list, so a list shared through setCards is
        // cleared and refilled too.
        list?.also { items.addAll(list) }
        // The "home" and "mine" cards always lead the list.
        items.add(
            0,
            NaviCateCmsData().apply {
                key = "home"
            }
        )
        items.add(
            1,
            NaviCateCmsData().apply {
                key = "mine"
            }
        )
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // An id depends only on its slot, so after a reorder a card takes the id of its new
        // position.
        return position.toLong()
    }
}
