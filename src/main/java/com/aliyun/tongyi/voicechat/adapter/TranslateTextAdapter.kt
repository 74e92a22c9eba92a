/*
 * Binds a list of source and translation paragraph pairs to rows that show the source, the
 * translation or both, as the display language selects. Each bind applies the text size and then
 * takes one of three paths by the pair's type. Empty rows show only the spacer. Hint rows show
 * grey text, and a recording hint also runs a looping dot animation on the main looper. Other rows
 * get styled text from TranslateDataUtil. Changing the display language or the text size rebinds
 * every row. The animation runnable is stored on the view holder so that later binds can remove it
 * from the main looper.
 */
package com.aliyun.tongyi.voicechat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.voicechat.bean.TranslateBean
import com.aliyun.tongyi.voicechat.bean.TranslateBean.TextType
import com.aliyun.tongyi.voicechat.utils.TranslateDataUtil
import java.lang.ref.WeakReference

class TranslateTextAdapter(
    private val itemList: ArrayList<TranslateBean.ParagraphPair>,
    private var textSize: Float,
    private val textColorNormal: Int,
    private val textColorBlack: Int,
    private val textColorBlue: Int,
    private val textColorDisabled: Int
) : RecyclerView.Adapter<TranslateTextAdapter.TextViewHolder>() {
    /**
     * Starts as SOURCE, so rows show only the original text until setDisplayLanguage is called.
     */
    private var displayLanguage = DisplayLanguage.SOURCE

    enum class DisplayLanguage {
        SOURCE,      // 仅显示原文
        TARGET,      // 仅显示译文
        /**
         * Shows only the translation, like TARGET, but finished rows are drawn in black instead of
         * the normal colour.
         */
        TARGET_ONLY,
        BOTH         // 双语显示
    }

    fun setDisplayLanguage(displayLang: DisplayLanguage) {
        this.displayLanguage = displayLang
        notifyDataSetChanged()
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tVSource: TextView = itemView.findViewById(R.id.text_source)
        val margin: View = itemView.findViewById(R.id.margin)
        val tVTarget: TextView = itemView.findViewById(R.id.text_result)

        /**
         * The runnable posted for the recording-hint animation, kept so that a later bind can
         * remove it.
         */
        @Volatile
        var hintAnimation: Runnable? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_translate_area, parent, false)
        return TextViewHolder(view)
    }

    /**
     * Colour for finished text outside BOTH mode: black under TARGET_ONLY and the normal colour
     * under SOURCE and TARGET. In BOTH mode onBindViewHolder overrides it.
     */
    val finishedTextColor: Int
        get() = if (displayLanguage === DisplayLanguage.TARGET_ONLY) {
            textColorBlack
        } else {
            textColorNormal
        }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.tVSource.setTextSize(textSize)
        holder.tVTarget.setTextSize(textSize)
        val pair = itemList[position]
        // Empty pairs hide both texts and return before any pending hint animation is touched.
        if (pair.textType === TextType.EMPTY) {
            holder.tVSource.setVisibility(View.GONE)
            holder.tVTarget.setVisibility(View.GONE)
            holder.margin.setVisibility(View.VISIBLE)
            return
        }
        // 非录音提示时停止提示动画
        if (pair.textType !== TextType.RECORDING_HINT) {
            holder.hintAnimation?.let { MainLooper.getInstance().removeCallbacks(it) }
        }

        // Hint rows join each side's sentence list with spaces and draw it in the disabled colour.
        // Visibility follows the display language as it does for normal rows.
        if (TranslateBean.isHint(pair)) {
            holder.tVSource.text = pair.source.sentence.joinToString(" ")
            holder.tVTarget.text = pair.target.sentence.joinToString(" ")

            holder.tVSource.setTextColor(textColorDisabled)
            holder.tVTarget.setTextColor(textColorDisabled)
            if (displayLanguage === DisplayLanguage.BOTH) {
                holder.tVSource.visibility = View.VISIBLE
                holder.margin.visibility = View.VISIBLE
                holder.tVTarget.visibility = View.VISIBLE

                // 确保bold策略生效
                TranslateDataUtil.setBoldText(holder.tVTarget, pair.target.sentence.joinToString(" "))
            } else if (displayLanguage === DisplayLanguage.SOURCE) {
                holder.tVSource.visibility = View.VISIBLE
                holder.tVTarget.visibility = View.GONE
                holder.margin.visibility = View.GONE
            } else {
                holder.tVSource.visibility = View.GONE
                holder.tVTarget.visibility = View.VISIBLE
                holder.margin.visibility = View.GONE
            }

            // Any earlier runnable is removed before a new one replaces it on the holder.
            if (pair.textType === TextType.RECORDING_HINT) {
                holder.hintAnimation?.let { MainLooper.getInstance().removeCallbacks(it) }
                // The runnable reaches the holder only through a weak reference, so a pending post
                // does not keep the holder reachable.
                val weakReference = WeakReference(holder)
                // Each tick adds a dot to each non-empty text and strips the dots once a text ends
                // in three of them. For example, "Listening" becomes "Listening.", then
                // "Listening..", then "Listening...", then "Listening" again, one step every 300
                // ms.
                holder.hintAnimation = Runnable {
                    val text: CharSequence? = weakReference.get()?.tVSource?.text
                    val text1: CharSequence? = weakReference.get()?.tVTarget?.text
                    if (text != null && text.isNotEmpty()) {
                        if (text.endsWith("...")) {
                            weakReference.get()?.tVSource?.text = text.subSequence(
                                0,
                                text.length - 3
                            ).toString()
                        } else {
                            weakReference.get()?.tVSource?.text = "$text."
                        }
                    }
                    if (text1 != null && text1.isNotEmpty()) {
                        if (text1.endsWith("...")) {
                            weakReference.get()?.tVTarget?.text = text1.subSequence(
                                0,
                                text1.length - 3
                            ).toString()
                        } else {
                            weakReference.get()?.tVTarget?.text = "$text1."
                        }
                    }

                    // Reposts whatever runnable the holder holds at that moment, not itself, so
                    // setting the field to null ends the loop at the next tick.
                    weakReference.get()?.hintAnimation?.let {
                        MainLooper.getInstance().postDelayed(it, 300)
                    }
                }
                holder.hintAnimation?.let {
                    MainLooper.getInstance().postDelayed(it, 300)
                }
            }
            return

        }
        // clear hint
        holder.hintAnimation?.let { MainLooper.getInstance().removeCallbacks(it) }
        holder.hintAnimation = null

        // Streaming source text is black when shown alone and the normal colour in BOTH, while the
        // target is always black. The last flag is true except for the source in BOTH.
        if (pair.textType === TextType.STREAMING) {
            TranslateDataUtil.setStyledText(
                holder.tVSource,
                pair.source.sentence,
                if (displayLanguage === DisplayLanguage.BOTH) textColorNormal else textColorBlack,
                textColorBlue,
                displayLanguage !== DisplayLanguage.BOTH
            )

            TranslateDataUtil.setStyledText(
                holder.tVTarget,
                pair.target.sentence,
                textColorBlack,
                textColorBlue,
                true
            )
        } else {
            // For finished pairs, BOTH gives the source the normal colour and the target black.
            // Otherwise both use finishedTextColor. The last flag is false for the source and true
            // for the target only in BOTH.
            var sourceTextColor = finishedTextColor
            var targetTextColor = finishedTextColor
            if (displayLanguage === DisplayLanguage.BOTH) {
                sourceTextColor = textColorNormal
                targetTextColor = textColorBlack
            }

            TranslateDataUtil.setStyledText(
                holder.tVSource,
                pair.source.sentence,
                sourceTextColor,
                textColorBlue,
                false
            )

            TranslateDataUtil.setStyledText(
                holder.tVTarget,
                pair.target.sentence,
                targetTextColor,
                textColorBlue,
                displayLanguage === DisplayLanguage.BOTH
            )
        }
        // BOTH shows both texts with the spacer between them, SOURCE shows only the source, and
        // TARGET or TARGET_ONLY shows only the translation.
        if (displayLanguage === DisplayLanguage.BOTH) {
            holder.margin.visibility = View.VISIBLE
            holder.tVSource.visibility = View.VISIBLE
            holder.tVTarget.visibility = View.VISIBLE
        } else {
            holder.margin.visibility = View.GONE
            if (displayLanguage === DisplayLanguage.SOURCE) {
                holder.tVSource.visibility = View.VISIBLE
                holder.tVTarget.visibility = View.GONE
            } else {
                holder.tVSource.visibility = View.GONE
                holder.tVTarget.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rebinds every row, since onBindViewHolder applies textSize on each bind.
     */
    fun setTextSize(size: Float) {
        this.textSize = size
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
