package com.aliyun.tongyi.hybridfeed.widget.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeMinCardContentContainerBinding
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeThinkTextBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentExpandStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentExpandStatus.Companion.getContentMoreStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.toMsgStatusType

object ContentViewHelper {

    const val KEY_CONTENT_MORE_STATUS = "content_more_status"

    fun buildContentMoreStatusKey(keyValue: String?): String {
        // A null keyValue yields the bare key. Otherwise the suffix is appended with no separator,
        // so "abc" gives "content_more_statusabc".
        return keyValue?.let { "$KEY_CONTENT_MORE_STATUS$it" } ?: KEY_CONTENT_MORE_STATUS
    }

    /**
     * Get the status of the content
     * @receiver message data
     * @return the status of the content
     */
    fun BaseCardData.getContentStatusType(): MsgStatusType? {
        return lastOrNullContent()?.getString("status")?.toMsgStatusType()
    }


    /**
     * Get the more status of the content
     * @receiver message data
     * @param statusType the status type of the content
     * @param keyValue the suffix of the more status key
     * @return the more status of the content
     */
    fun BaseCardData.getContentStatus(statusType: MsgStatusType? = null, keyValue: String? = null): ContentExpandStatus {
        // An explicit statusType takes precedence over the status read from the last content
        // entry.
        val contentStatus = statusType ?: getContentStatusType()
        // While generating, the stored more status is ignored and HalfExpand is always returned.
        if (contentStatus == MsgStatusType.GENERATING) {
            return ContentExpandStatus.HalfExpand
        } else {
            // not generating, check the stored more status
            val contentStatusKey = buildContentMoreStatusKey(keyValue)
            // A missing or unrecognised stored value falls back to HalfExpand.
            return (payloadParams[contentStatusKey] as String?).getContentMoreStatus() ?: ContentExpandStatus.HalfExpand
        }
    }

    /**
     * Toggle the more status of the content
     * @receiver the more status of the content
     * @return the toggled more status of the content
     */
    fun ContentExpandStatus.toggleContentStatus(): ContentExpandStatus {
        // Every status other than Collapse toggles to Collapse. Only Collapse toggles back to
        // HalfExpand.
        return if (this == ContentExpandStatus.Collapse) ContentExpandStatus.HalfExpand else ContentExpandStatus.Collapse
    }

    /**
     * Update the content view height according to the more status of the content
     * @receiver the more status of the content
     * @param layoutContentContainer the content container view
     */
    fun ContentExpandStatus.updateContentView(layoutContentContainer: ItemNativeMinCardContentContainerBinding) {
        // Any status other than Collapse or HalfExpand leaves the container height untouched.
        if (this == ContentExpandStatus.Collapse) {
            layoutContentContainer.layoutContentContainer.apply {
                val layoutParams = layoutParams
                layoutParams.height = 0
                setLayoutParams(layoutParams)
            }
        } else if (this == ContentExpandStatus.HalfExpand) {
            layoutContentContainer.layoutContentContainer.apply {
                val layoutParams = layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setLayoutParams(layoutParams)
            }
        }
    }


    /**
     * Post a smooth bottom scroll to the content view according to the status of the content
     * @receiver the content view binding
     * @param contentStatusType the status type of the content
     */
    fun VhNativeThinkTextBinding.postSmoothBottom(contentStatusType: MsgStatusType?) {
        // Posting defers the check until after the current layout pass has had a chance to run.
        layoutContentContainer.root.post {
            // If the recycler is not laid out yet, or has a layout pending, its height is not
            // final. The same decision then waits for its next layout change.
            if (ViewCompat.isLaidOut(layoutContentContainer.recyclerContent) && !layoutContentContainer.recyclerContent.isLayoutRequested()) {
                // This is the scroll viewport's inner height. For example, a height of 400 with
                // padding 16 top and 16 bottom gives 368.
                var finalContentHeight = layoutContentContainer.scrollContent.height - layoutContentContainer.scrollContent.paddingTop - layoutContentContainer.scrollContent.paddingBottom
                val recyclerHeight = layoutContentContainer.recyclerContent.height
                // Finished content shows everything and scrolls to the top. Content that fits
                // hides the actions and overlays. Taller content shows the top overlay and scrolls
                // toward the bottom.
                if (contentStatusType == MsgStatusType.FINISHED) {
                    displayAllContentView(true)
                    layoutContentContainer.scrollContent.smoothScrollTo(0, 0)
                } else if (recyclerHeight <= finalContentHeight) {
                    displayAllContentView(false)
                } else {
                    displayAllContentView(true, true)
                    layoutContentContainer.scrollContent.smoothScrollTo(0, recyclerHeight)
                }
            } else {
                layoutContentContainer.recyclerContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing first makes the listener fire only once.
                        layoutContentContainer.recyclerContent.removeOnLayoutChangeListener(this)

                        val finalContentHeight = layoutContentContainer.scrollContent.height - layoutContentContainer.scrollContent.paddingTop - layoutContentContainer.scrollContent.paddingBottom
                        val recyclerHeight = layoutContentContainer.recyclerContent.height
                        if (contentStatusType == MsgStatusType.FINISHED) {
                            displayAllContentView(true)
                            layoutContentContainer.scrollContent.smoothScrollTo(0, 0)
                        } else if (recyclerHeight <= finalContentHeight) {
                            displayAllContentView(false)
                        } else {
                            displayAllContentView(true, true)
                            layoutContentContainer.scrollContent.smoothScrollTo(0, recyclerHeight)
                        }
                    }
                })
            }
        }
    }

    /**
     * Display the content view
     * @receiver the content view binding
     * @param isHighHeightScene follow the final height to consider whether to show the Top Overlay
     */
    private fun VhNativeThinkTextBinding.displayAllContentView(isDisplay: Boolean, isHighHeightScene: Boolean = false) {
        // The top overlay is shown only when displaying in the high-height case. The bottom
        // overlay follows isDisplay alone.
        layoutActionContainer.root.visibility = if (isDisplay) View.VISIBLE else View.GONE
        layoutContentContainer.ivContentTopOverlay.visibility =
            if (isDisplay) {
                if (isHighHeightScene) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        layoutContentContainer.ivContentBottomOverlay.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }
}
