/*
 * Shows a horizontal, scroll-bar-free strip of capsule items whose list comes from
 * ASCapsuleCmsModel. Construction asks the model to refresh and seeds the adapter with the model's
 * current value, so items can show before the view is attached. Each attach to the window starts a
 * coroutine that pushes every later list into the ListAdapter, and each detach cancels it.
 * CapsuleDiffCallback matches items by key and compares their visible fields so only changed
 * capsules rebind. A key set kept per instance lets callers report each capsule's exposure once.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvovex.home.ASHomeOpenParams
import com.alrivik.ui.resource.ResHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 横向滚动的胶囊条容器。
 */
class ASCapsuleBar(
    context: Context,
    private val openParams: ASHomeOpenParams? = null,
) : RecyclerView(context) {

    /**
     * A single adapter for the bar's lifetime; openParams is handed to every item view it creates.
     */
    private val capsuleAdapter = CapsuleAdapter(openParams)
    /**
     * Replaced on every attach, because a scope cancelled in onDetachedFromWindow cannot launch
     * new coroutines.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * Never cleared, not even on detach or a new list, so a key counts as first-exposed once per
     * bar instance.
     */
    private val exposedKeys = mutableSetOf<String>()

    init {
        setPadding(0, ResHelper.dpToPx(12f), 0, 0)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = capsuleAdapter
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        addItemDecoration(CapsuleItemDecoration())
        ASCapsuleCmsModel.refresh()
        capsuleAdapter.submitList(ASCapsuleCmsModel.capsules().value)
    }

    /**
     * 记录胶囊曝光，返回 true 表示该 key 首次曝光。
     */
    fun markExposureIfNeeded(key: String?): Boolean {
        // Null or empty keys are never recorded and always report false.
        if (key.isNullOrEmpty()) return false
        // Set.add gives the result directly: the first call with "a" returns true, and any later
        // call with "a" returns false.
        return exposedKeys.add(key)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope = MainScope()
        scope.launch {
            // collectLatest hands each emitted list to submitList, which diffs it against the
            // current list through CapsuleDiffCallback.
            ASCapsuleCmsModel.capsules().collectLatest { list ->
                capsuleAdapter.submitList(list)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops collection so a detached bar no longer receives list updates.
        scope.cancel()
    }

    class CapsuleItemDecoration: ItemDecoration() {
        private val horizontalEdgePadding = ResHelper.dpToPx(12f)
        private val itemSpacing = ResHelper.dpToPx(6f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            // With three items: position 0 gets 12dp left and 6dp right, position 1 gets 0 left
            // and 6dp right, and position 2 gets 0 left and 12dp right. A single item gets 12dp on
            // both sides.
            outRect.left = if (position == 0) horizontalEdgePadding else 0
            outRect.right = if (position == itemCount - 1) horizontalEdgePadding else itemSpacing
        }
    }

    class CapsuleAdapter(private val openParams: ASHomeOpenParams?): ListAdapter<ASCapsuleData, CapsuleViewHolder>(CapsuleDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapsuleViewHolder {
            val view = ASCapsuleItemView(parent.context, openParams)
            // Each capsule sizes its width to its content and fills the bar's height.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return CapsuleViewHolder(view)
        }

        override fun onBindViewHolder(holder: CapsuleViewHolder, position: Int) {
            val data = getItem(position)
            // The item view receives its adapter position along with its data.
            holder.capsuleView.bindData(position, data)
        }
    }

    class CapsuleViewHolder(val capsuleView: ASCapsuleItemView) : RecyclerView.ViewHolder(capsuleView)

    class CapsuleDiffCallback : DiffUtil.ItemCallback<ASCapsuleData>() {
        override fun areItemsTheSame(oldItem: ASCapsuleData, newItem: ASCapsuleData): Boolean {
            // Items with equal keys are treated as the same capsule, so changing only other fields
            // leads to a rebind rather than a remove-and-insert.
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(oldItem: ASCapsuleData, newItem: ASCapsuleData): Boolean {
            // Checks every field the helpers and the item view read; a field left out here would
            // not trigger a rebind when only that field changes.
            return oldItem.key == newItem.key
                    && oldItem.title == newItem.title
                    && oldItem.icon == newItem.icon
                    && oldItem.iconNight == newItem.iconNight
                    && oldItem.iconRes == newItem.iconRes
                    && oldItem.deeplink == newItem.deeplink
                    && oldItem.titleShimmerEnable == newItem.titleShimmerEnable
                    && isTitleColorsSame(oldItem.titleColors, newItem.titleColors)
                    && isTitleImagesSame(oldItem.titleImages, newItem.titleImages)
                    && isBackgroundSame(oldItem.background, newItem.background)
                    && isFlagSame(oldItem.flag, newItem.flag)
        }

        /**
         * Each helper returns true for the same reference or both null, false when exactly one
         * side is null, and otherwise compares the fields one by one.
         */
        private fun isTitleColorsSame(oldColors: ASCapsuleTitleColors?, newColors: ASCapsuleTitleColors?): Boolean {
            if (oldColors === newColors) return true
            if (oldColors == null || newColors == null) return false
            return oldColors.dayNormal == newColors.dayNormal &&
                oldColors.dayGradient == newColors.dayGradient &&
                oldColors.nightNormal == newColors.nightNormal &&
                oldColors.nightGradient == newColors.nightGradient
        }

        private fun isTitleImagesSame(oldImages: ASCapsuleTitleImages?, newImages: ASCapsuleTitleImages?): Boolean {
            if (oldImages === newImages) return true
            if (oldImages == null || newImages == null) return false
            return oldImages.dayTitleImage == newImages.dayTitleImage &&
                oldImages.nightTitleImage == newImages.nightTitleImage
        }

        private fun isBackgroundSame(oldBackground: ASCapsuleBackground?, newBackground: ASCapsuleBackground?): Boolean {
            if (oldBackground === newBackground) return true
            if (oldBackground == null || newBackground == null) return false
            return oldBackground.dayImage == newBackground.dayImage &&
                oldBackground.nightImage == newBackground.nightImage &&
                oldBackground.daySolidColor == newBackground.daySolidColor &&
                oldBackground.nightSolidColor == newBackground.nightSolidColor &&
                oldBackground.dayStrokeColor == newBackground.dayStrokeColor &&
                oldBackground.nightStrokeColor == newBackground.nightStrokeColor
        }

        private fun isFlagSame(oldFlag: ASCapsuleFlag?, newFlag: ASCapsuleFlag?): Boolean {
            if (oldFlag === newFlag) return true
            if (oldFlag == null || newFlag == null) return false
            return oldFlag.title == newFlag.title &&
                oldFlag.dayTextColor == newFlag.dayTextColor &&
                oldFlag.nightTextColor == newFlag.nightTextColor &&
                oldFlag.dayBgColor == newFlag.dayBgColor &&
                oldFlag.nightBgColor == newFlag.nightBgColor
        }
    }
}
