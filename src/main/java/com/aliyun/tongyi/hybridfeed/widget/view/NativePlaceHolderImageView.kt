/*
 * Shows an image placeholder that, once a positive image width and height are known, sizes itself
 * from that image's proportions instead of the default ImageFilterView measurement. setImageSize
 * stores the size and triggers a new layout, getImageSize reads it back, and onMeasure turns it
 * into the measured size. Each method first checks the surgeon hook: when InstrumentAPI.support
 * accepts its id, the call is handed to the dispatcher and the body below is skipped.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.ScaleTypeUtils

class NativePlaceHolderImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ImageFilterView(context, attrs) {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    private var imgWidth: Int? = null
    private var imgHeight: Int? = null

    fun setImageSize(width: Int?, height: Int?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-86059920")) {
            surgeon!!.`surgeon$dispatch`("-86059920", arrayOf<Any?>(this, width, height))
            return
        }
        // Equal values, including both null, return early so an unchanged size never causes a
        // relayout.
        if (imgWidth == width && imgHeight == height) {
            return
        }
        this.imgWidth = width
        this.imgHeight = height
        requestLayout()
    }

    @Suppress("UNCHECKED_CAST")
    fun getImageSize(): Pair<Int?, Int?> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-750098003")) {
            return surgeon!!.`surgeon$dispatch`("-750098003", arrayOf<Any?>(this)) as Pair<Int?, Int?>
        }
        return Pair(imgWidth, imgHeight)
    }

    // 有图片尺寸时，按图片比例在去掉左右边距后的宽度内计算大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-46949759")) {
            surgeon!!.`surgeon$dispatch`("-46949759", arrayOf<Any?>(this, widthMeasureSpec, heightMeasureSpec))
            return
        }
        // Only the size part of the spec is used, whatever its mode; heightMeasureSpec only
        // matters on the fallback path below.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val imgWidth = imgWidth
        val imgHeight = imgHeight
        // A missing, zero or negative dimension falls back to ImageFilterView's own measuring.
        if (imgWidth == null || imgHeight == null || imgWidth <= 0 || imgHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Both margins come off the parent's width, e.g. spec width 1080 with margins 32 and 32
        // leaves 1016.
        width -= (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        width -= (getLayoutParams() as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        // The reduced width is passed as both the width and the height bound, so the result is
        // fitted inside a square of that side, respecting the view's minimum width and height.
        val size = ScaleTypeUtils.calculateCenterSize(
            imgWidth, imgHeight,
            this@NativePlaceHolderImageView.minimumWidth,
            this@NativePlaceHolderImageView.minimumHeight, width, width
        )
        setMeasuredDimension(size.width, size.height)
    }

}
