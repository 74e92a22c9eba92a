/*
 * Shows a popup menu of ways to regenerate a conversation card's answer. The constructor inflates
 * the layout and wires each button to report its EventType and the card to the optional listener,
 * then dismiss. It then keeps only the buttons whose codes come from the card's answer-feature
 * JSON, in that order, and adds "retry" when it is missing. show() measures the content and places
 * the popup just above the anchor and a little to its right.
 */
package com.aliyun.tongyi.widget.conversation

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.databinding.PopRegenerateLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AnswerFeature
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger

class RegeneratePopMenu(private val context: Context, bean: BaseCardData, listener: PopupListener?) :
    PopupWindow(context) {
    companion object {
        @JvmStatic
        private val TAG: String = RegeneratePopMenu::class.java.toString()
    }

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable =true
        // The 30dp elevation is converted to pixels for the current screen density.
        elevation = dp2px(context, 30f).toFloat()
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_rectangle_solid_background_pop_24
            )
        )
        val binding = PopRegenerateLayoutBinding.inflate(LayoutInflater.from(context))


        contentView = binding.root
        // When the listener is null, a click only dismisses the popup.
        binding.tvPopReAnswer.onDebounceClick {
            listener?.regenerate(EventType.REGENERATE_RETRY, bean)
            dismiss()
        }
        binding.tvPopMoreDetail.onDebounceClick {
            listener?.regenerate(EventType.REGENERATE_EXPANSION, bean)
            dismiss()
        }

        binding.tvPopMoreConcise.onDebounceClick {
            listener?.regenerate(EventType.REGENERATE_SIMPLE, bean)
            dismiss()
        }

        binding.tvPopChatty.onDebounceClick {
            listener?.regenerate(EventType.REGENERATE_CHATTY, bean)
            dismiss()
        }

        // Codes not present in this map are ignored when the buttons are ordered.
        val code2ViewMap = mapOf(
            "detail" to binding.tvPopMoreDetail,
            "simple" to binding.tvPopMoreConcise,
            "chatty" to binding.tvPopChatty,
            "retry" to binding.tvPopReAnswer
        )


        // For example, a transform list of ["simple","detail"] becomes
        // ["simple","detail","retry"], so the menu shows concise, detail and retry in that order,
        // and chatty is hidden.
        val codes = getCodes(bean).toMutableList()

        // "retry" is always offered
        if (!codes.contains("retry")) {
            codes.add("retry")
        }

        sortButtons(binding.root, codes, code2ViewMap)
    }


    /**
     * Reads the payload entry stored under the ANSWER_FEATURE key as a JSON string. A null or
     * empty string yields an empty list. So does a null parse result or a null at any nested
     * level.
     */
    private fun getCodes(cardData: BaseCardData): List<String> {
        val anwserFeatureJson = cardData.payloadParams[PayloadParamType.ANSWER_FEATURE.type] as String?
        if (anwserFeatureJson.isNullOrEmpty()) {
            return emptyList()
        }
        val answerFeature = JsonUtil.fromJson(anwserFeatureJson, AnswerFeature::class.java)

        return answerFeature?.action?.options?.regenerate?.transform ?: emptyList()
    }

    /**
     * Reorders and filters the container's buttons so that they match the order of the codes.
     */
    private fun sortButtons(
        container: LinearLayout,
        codes: List<String>,
        code2ViewMap: Map<String, View>
    ) {
        // 1. hide all buttons
        container.children.forEach { it.visibility = View.GONE }
        val activeViews = mutableListOf<View>()
        // 2. get views from code and show them
        codes.forEach { code ->
            code2ViewMap[code]?.let { view ->
                view.visibility = View.VISIBLE
                activeViews.add(view)
            }
        }
        // 3. container sort
        container.removeAllViews()
        activeViews.forEach { view ->
            container.addView(view)
        }
    }

    fun show(anchorView: View) {
        val contentView = contentView

        val pos = calculatePopWindowPos(anchorView, contentView)
        // With NO_GRAVITY, the computed x and y are screen coordinates measured from the top-left
        // corner.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1])
    }

    /**
     * 计算pop窗口的定位
     *
     * @param anchorView anchor view
     * @param contentView sourceView
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        // get lacation
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        // get current screenHeight and sreenWidth
        val screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext())
        val screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext())
        val windowHeight: Int
        val windowWidth: Int
        // measure width and height
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        windowHeight = contentView.measuredHeight
        windowWidth = contentView.measuredWidth
        TLogger.debug(TAG, "screenWidth = $screenWidth---windowWidth=$windowWidth")

        // set left
        windowPos[0] = anchorLoc[0] + dp2px(context,10f)

        // set top
            windowPos[1] = anchorLoc[1] - windowHeight - dp2px(context,5f)
        // For example, with the anchor at (100, 800), a content height of 300 and a density of 2,
        // x is 100 + 20 = 120 and y is 800 - 300 - 10 = 490. The popup's bottom edge then sits 5dp
        // above the anchor's top.
        return windowPos
    }

    /**
     * The bean is nullable in this callback, although this menu always passes its card.
     */
    interface PopupListener {
        fun regenerate(eventType: EventType, bean: BaseCardData?)
    }
}
