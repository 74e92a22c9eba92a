/*
 * Shows one tab's AI-written markdown result inside a scroll container whose height is fixed at a
 * share of the screen height, and keeps it scrolled to the bottom while text arrives. The fragment
 * observes ObservableDataStore, picks the map entry whose key equals its tabId, and hands that
 * content to typewriterController. Each update reaches TypewriterUpdateListener, which calls
 * postSmoothBottom with the card height captured before the update. postSmoothBottom scrolls to
 * the new height at once if layout has settled, and otherwise hands the same check to a one-shot
 * LayoutChangeListener.
 */
package com.aliyun.tongyi.hybridfeed.vh.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeAiWriteMultiResultsCardBinding
import com.aliyun.tongyi.hybridfeed.SimpleTypewriterController
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.infra.util.MarkwonUtil
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicReference

class AiWriteMultiResultFragment : TYBaseFragmentWithBinding<ItemNativeAiWriteMultiResultsCardBinding>() {

    /**
     * Key looked up in the observed map; filled from arguments in initData and left empty when no
     * tab id was passed.
     */
    internal var tabId: String = ""
    /**
     * One-shot flag: it is passed to setData on the next matching update and then reset to false,
     * so later updates send false until a caller sets it again.
     */
    var clearCache = false
    private lateinit var markwon: Markwon
    var typewriterController: SimpleTypewriterController =
        SimpleTypewriterController {}

    /**
     * No-op until setItemLongClickListener replaces it; it receives the view and the copy of the
     * last ACTION_DOWN event.
     */
    private var mItemLongClickListener: (View, AtomicReference<MotionEvent>) -> Unit =
        { _, _ -> }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            val cardContainerHeight =
                (ScreenUtils.getScreenHeight(context) * DEFAULT_CARD_HEIGHT_RATIO).toInt()
            binding.apply {
                markwon = MarkwonUtil.getMarkwonRecyclerViewBuilder(context).build()
                nestedScrollViewCardContainer.layoutParams =
                    nestedScrollViewCardContainer.layoutParams.apply {
                        height = cardContainerHeight
                    }
            }

            // Every emission walks the whole map, and only the entry for this tabId is used; a
            // null map does nothing.
            ObservableDataStore.mapAiWriteMultiResultData.observe(viewLifecycleOwner) { mapData ->
                mapData?.forEach { (key, value) ->
                    if (key == tabId) {
                        // Taken before the new text is set, so postSmoothBottom can tell whether
                        // the content grew.
                        val lastCardContainerHeight = binding.layoutCardContainer.height
                        binding.markdownTextView.apply {
                            this.setMarkwon(markwon)
                            // Null content is sent as an empty string.
                            typewriterController.setData(
                                true,
                                clearCache,
                                value.content ?: "",
                                TypewriterUpdateListener(
                                    binding,
                                    this@AiWriteMultiResultFragment,
                                    lastCardContainerHeight
                                )
                            )
                            if (clearCache) {
                                clearCache = false
                            }
                            setTextIsSelectable(true)
                            setLayerType(View.LAYER_TYPE_HARDWARE, null)

                            // A new holder and new listeners are installed on every matching
                            // emission, replacing the previous ones.
                            val lastTouchDownEvent = AtomicReference<MotionEvent>()
                            // 记录最后一次down事件
                            setOnTouchListener { _, event ->
                                if (event.action == MotionEvent.ACTION_DOWN) {
                                    // The event is copied with obtain because the framework may
                                    // reuse the original object after dispatch.
                                    lastTouchDownEvent.set(MotionEvent.obtain(event))
                                }
                                // 不要消费事件
                                false
                            }

                            setOnLongClickListener { view ->
                                mItemLongClickListener(view, lastTouchDownEvent)
                                // Returning true consumes the long click after the custom listener
                                // has run.
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting runs the check after the pending text change has been measured. It scrolls only when
     * the height changed and the container can still scroll down. If the user has touched the
     * container (hasRecordMoveTouchEvent), it follows only when getContentScrollHeight still
     * equals the old height, and resetRecordTouchEvent is called first.
     */
    internal fun postSmoothBottom(lastCardContainerHeight: Int) {
        binding.apply {
            layoutCardContainer.post {
                // A pending layout or an unlaid view would give a stale height, so the same check
                // is deferred to the next layout pass.
                if (!layoutCardContainer.isLayoutRequested && ViewCompat.isLaidOut(
                        layoutCardContainer
                    )
                ) {
                    val newCardContainerHeight = layoutCardContainer.height
                    // For example, old height 900 and new height 960 with content still below the
                    // viewport lead to smoothScrollTo(0, 960).
                    if (newCardContainerHeight != lastCardContainerHeight && nestedScrollViewCardContainer.canScrollVertically(
                            1
                        )
                    ) {
                        if (nestedScrollViewCardContainer.hasRecordMoveTouchEvent()) {
                            val contentScrollHeight =
                                nestedScrollViewCardContainer.getContentScrollHeight()
                            if (contentScrollHeight == lastCardContainerHeight) {
                                nestedScrollViewCardContainer.resetRecordTouchEvent()
                                nestedScrollViewCardContainer.smoothScrollTo(
                                    0,
                                    newCardContainerHeight
                                )
                            }
                        } else {
                            nestedScrollViewCardContainer.smoothScrollTo(0, newCardContainerHeight)
                        }
                    }
                } else {
                    // The listener removes itself on its first call, so each deferral adds one
                    // listener that fires once.
                    layoutCardContainer.addOnLayoutChangeListener(
                        LayoutChangeListener(
                            this@apply,
                            lastCardContainerHeight
                        )
                    )
                }
            }
        }
    }

    fun setItemLongClickListener(listener: (View, AtomicReference<MotionEvent>) -> Unit) {
        mItemLongClickListener = listener
    }

    override fun initData() {
        // A missing argument or a stored null both become an empty string.
        tabId = arguments?.getString(EXTRA_TAB_ID) ?: ""
    }

    override fun initView() {

    }

    companion object {

        private const val DEFAULT_CARD_HEIGHT_RATIO: Float = 0.45f

        private const val EXTRA_TAB_ID = "extra_tab_id"

        const val TAG = "AiWriteMultiResultFragment"

        /**
         * A null tabId is stored as a null string, which initData turns into an empty string.
         */
        fun newInstance(tabId: String? = null): AiWriteMultiResultFragment {
            return AiWriteMultiResultFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TAB_ID, tabId)
                }
            }
        }
    }

}
