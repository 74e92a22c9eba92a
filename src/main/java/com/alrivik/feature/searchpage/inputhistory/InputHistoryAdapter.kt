/*
 * Binds a list of history tag beans to a RecyclerView, using AllHistoryTagView for beans whose
 * isChecked is true and QkEvoInputHistoryTagView for the rest. An edit-mode flag, flipped by
 * enterEditMode and exitEditMode with a full rebind, hides the all-history row and animates normal
 * tags into or out of editing. Each normal bind clears the bean's frequent and pinned flags, then
 * shows an AI icon, a frequent tag or neither, and records frequent-tag ids in selectedIds. The
 * presenter given to setCallback is passed on to every view at bind time.
 */
package com.alrivik.feature.searchpage.inputhistory

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.incognito.IncognitoModeModel
import com.alrivik.feature.searchpage.cms.InputHistoryCmsModel
import com.alrivik.feature.searchpage.cms.SearchFeatureCmsModel
import com.alrivik.services.cms.CMSServiceUtil

class InputHistoryAdapter(private val tagBeans: List<InputHistoryTagBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var presenter: InputHistoryContract.Presenter? = null
    private val allHistoryViewType = 1
    private val normalViewType = 0
    private var editMode = false
    /**
     * Ids of items currently showing the frequent tag. Entries are removed only by deselectTag or
     * clearSelection, so an id keeps its slot across rebinds; with a limit of 2 and ids {5, 7},
     * item 9 gets no tag while 5 and 7 keep theirs.
     */
    private val selectedIds = mutableSetOf<Int>()
    private val isDeepThinkToAggEnabled: Boolean
        get() = CMSServiceUtil.getBoolean(
            "cms_ai_search_deep_think_to_agg_switch",
            true
        )

    @SuppressLint("NotifyDataSetChanged")
    fun enterEditMode() {
        editMode = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun exitEditMode() {
        editMode = false
        notifyDataSetChanged()
    }

    fun deselectTag(tagBean: InputHistoryTagBean) {
        selectedIds.remove(tagBean.item.id)
    }

    fun clearSelection() {
        selectedIds.clear()
    }

    fun getCallback(): InputHistoryContract.Presenter? {
        return presenter
    }

    fun setCallback(callback: InputHistoryContract.Presenter?) {
        this.presenter = callback
    }

    override fun getItemCount(): Int {
        return tagBeans.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the bean's isChecked flag, not from its position.
        return if (tagBeans[position].isChecked) allHistoryViewType else normalViewType
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class AllHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == normalViewType) {
            ViewHolder(QkEvoInputHistoryTagView(parent.context))
        } else {
            AllHistoryViewHolder(AllHistoryTagView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllHistoryViewHolder) {
            val tagView = holder.itemView as? AllHistoryTagView ?: return
            tagView.setCallback(presenter)
            tagView.onThemeChanged()
            tagView.visibility = if (editMode) View.GONE else View.VISIBLE
            return
        }
        val tagView = holder.itemView as? QkEvoInputHistoryTagView ?: return
        val tagBean = tagBeans[position]
        val itemBean = tagBean.item ?: return
        tagView.setText(itemBean.content)
        // This is compared before tagView.tagBean is reassigned at the end of the bind, so it is
        // true when a recycled view now shows a different bean.
        val isTagChanged = tagView.tagBean != tagBean
        tagView.reset(isTagChanged)
        itemBean.isFrequent = false
        tagBean.isPinned = false
        val iconPath =
            if (InputHistoryCmsModel.INSTANCE.isShowIcon) InputHistoryCmsModel.INSTANCE.getIconPath(itemBean.toolId) else ""
        // The frequent tag is shown outside incognito mode, up to a CMS-configured number of items
        val showFreqTag = !IncognitoModeModel.getInstance()
            .isIncognitoMode() && (tagBean.isHotOrNovel && SearchFeatureCmsModel.getInstance()
            .isFreqTagEnabled() && (selectedIds.size < SearchFeatureCmsModel.getInstance()
            .getMaxFreqTagCount() || selectedIds.contains(itemBean.id)))
        if (!TextUtils.isEmpty(iconPath)) {
            // This branch is reached only when an icon path exists, so such items never get the
            // frequent tag. The icon is skipped only when the CMS switch is on and the item has
            // the AI flag.
            if (isDeepThinkToAggEnabled && (!isDeepThinkToAggEnabled || itemBean.hasAiFlag())) {
                tagView.reset(false)
            } else {
                tagView.showAiFlag(iconPath)
            }
        } else if (showFreqTag) {
            tagView.showFreqTag()
            itemBean.isFrequent = true
            tagBean.isPinned = true
            selectedIds.add(itemBean.id)
        }

        // Animating only on a state mismatch keeps a rebind of an already-editing view from
        // replaying the 200 ms transition.
        if (editMode != tagView.isEditing) {
            if (editMode) {
                tagView.enterEditMode(200L)
            } else {
                tagView.exitEditMode(200L)
            }
        }

        tagView.tagBean = tagBean
        tagView.setCallback(presenter)
        tagView.onThemeChanged()
    }
}
