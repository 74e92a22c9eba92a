/*
 * Inflates a two-half bar: the left half forwards taps to onPhotoClickListener and the right half
 * to onDocClickListener, each read at tap time. setAiToolViewFileSelectData stores the data and
 * shows a half only when both its text and its icon name are non-empty, hiding it otherwise. It
 * then calls onThemeChanged, which re-applies icon, tint, text color and a rounded grey background
 * to the visible halves only. Icons in onThemeChanged come from the stored selectData, which is
 * null until data is first set. Each member may instead be routed to surgeonFlag's dispatcher when
 * InstrumentAPI reports its index as supported.
 */
package com.alrivik.feature.searchpage.searchbar.translate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.searchpage.searchbar.file.AiToolViewFileSelectData
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.string.StringUtils

/**
 * @Description: 图片、文档选择
 */
class QkAiToolViewFileSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The last data passed in, kept so that onThemeChanged can reload the icons by name.
     */
    private var selectData: AiToolViewFileSelectData? = null
    private var contentView: View
    /**
     * The suppression covers casting the dispatcher's untyped result to the function type.
     */
    @Suppress("UNCHECKED_CAST")
    var onPhotoClickListener: (() -> Unit)? = null
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf(this)) as (() -> Unit)?
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf(this, value))
            } else {
                field = value
            }
        }
    @Suppress("UNCHECKED_CAST")
    var onDocClickListener: (() -> Unit)? = null
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", *arrayOf(this)) as (() -> Unit)?
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", *arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * The left half is the photo choice and the right half is the document choice, matching the
     * listeners they call.
     */
    private var leftLayout: LinearLayout
    private var rightLayout: LinearLayout

    private var leftIconView: ImageView
    private var leftTextView: TextView

    private var rightIconView: ImageView
    private var rightTextView: TextView

    init {
        // With attachToRoot true, inflate adds the layout to this FrameLayout and returns this
        // view itself, so findViewById below searches the inflated children.
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.search_page_ai_tool_view_file_select, this, true)
        leftLayout = contentView.findViewById(R.id.left_layout)
        leftIconView = contentView.findViewById(R.id.left_icon)
        leftTextView = contentView.findViewById(R.id.left_textView)
        rightLayout = contentView.findViewById(R.id.right_layout)
        rightIconView = contentView.findViewById(R.id.right_icon)
        rightTextView = contentView.findViewById(R.id.right_textView)
        // The click handlers are installed once here; each one reads its listener property on
        // every tap.
        initClickListener()
    }

    private fun initClickListener() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", *arrayOf(this))
        } else {
            leftLayout.setOnClickListener {
                if (InstrumentAPI.support(surgeonFlag, "8")) {
                    surgeonFlag!!.`surgeon$dispatch`("8", *arrayOf(this, it))
                } else {
                    // With no listener set, the tap is consumed and does nothing.
                    onPhotoClickListener?.invoke()
                }
            }
            rightLayout.setOnClickListener {
                if (InstrumentAPI.support(surgeonFlag, "9")) {
                    surgeonFlag!!.`surgeon$dispatch`("9", *arrayOf(this, it))
                } else {
                    onDocClickListener?.invoke()
                }
            }
        }
    }

    fun onThemeChanged() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", *arrayOf(this))
        } else {
            // Hidden halves are skipped, so their drawables and colors are refreshed only once
            // they become visible through new data.
            if (leftLayout.visibility == VISIBLE) {
                leftIconView.setImageDrawable(ResHelper.getDrawable(selectData?.leftIcon))
                // The single-color filter tints the whole icon with the theme's icon color,
                // whatever colors the drawable has.
                leftIconView.setColorFilter(ResHelper.getColor("Icon_Black"))
                leftTextView.setTextColor(ResHelper.getColor("Text_Black"))
                // The 14dp corner radius is converted to pixels, and the fill color is taken from
                // the current theme.
                leftLayout.setBackground(
                    ResHelper.getRoundRectShapeDrawable(
                        ResHelper.convertDpToPixel(14f),
                        ResHelper.getColor("Button_Grey")
                    )
                )
            }
            if (rightLayout.visibility == VISIBLE) {
                rightIconView.setImageDrawable(ResHelper.getDrawable(selectData?.rightIcon))
                rightIconView.setColorFilter(ResHelper.getColor("Icon_Black"))
                rightTextView.setTextColor(ResHelper.getColor("Text_Black"))
                rightLayout.setBackground(
                    ResHelper.getRoundRectShapeDrawable(
                        ResHelper.convertDpToPixel(14f),
                        ResHelper.getColor("Button_Grey")
                    )
                )
            }
        }
    }

    fun setAiToolViewFileSelectData(selectData: AiToolViewFileSelectData) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", *arrayOf(this, selectData))
        } else {
            this.selectData = selectData
            // Both fields must be non-empty. For example, a non-empty leftText with an empty
            // leftIcon hides the left half entirely.
            if (StringUtils.isNotEmpty(selectData.leftText) && StringUtils.isNotEmpty(selectData.leftIcon)) {
                leftLayout.visibility = VISIBLE
                // onThemeChanged at the end sets this drawable again, along with its tint and
                // colors.
                leftIconView.setImageDrawable(ResHelper.getDrawable(selectData.leftIcon))
                leftTextView.text = selectData.leftText
            } else {
                leftLayout.visibility = GONE
            }
            if (StringUtils.isNotEmpty(selectData.rightText) && StringUtils.isNotEmpty(selectData.rightIcon)) {
                rightLayout.visibility = VISIBLE
                rightIconView.setImageDrawable(ResHelper.getDrawable(selectData.rightIcon))
                rightTextView.text = selectData.rightText
            } else {
                rightLayout.visibility = GONE
            }
            // Runs after both visibilities are decided, so only the halves just shown are styled.
            onThemeChanged()
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        init {
            // Runs once, when the class is first initialized.
            ReportUtil.addClassCallTime(1324041838)
        }
    }
}
