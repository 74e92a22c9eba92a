/*
 * An Epoxy loading card that inflates its own layout into itself and exposes one nullable click
 * listener for its action icon.
 */
package com.aliyun.tongyi.floating.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.aliyun.tongyi.databinding.ViewFloatingLoadingBinding
import com.aliyun.tongyi.kit.extension.expandTouch

@ModelView(autoLayout = ModelView.Size.MANUAL)
class CardLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardBaseView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout is in place during construction.
     */
    protected val binding: ViewFloatingLoadingBinding =
        ViewFloatingLoadingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * NullOnRecycle makes Epoxy pass null on recycle, which clears the icon's listener.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun setActionClickListener(listener: View.OnClickListener?) {
        // Runs on every bind, including when null is passed.
        binding.ivAction.expandTouch(10f)
        binding.ivAction.setOnClickListener(listener)
    }
}
