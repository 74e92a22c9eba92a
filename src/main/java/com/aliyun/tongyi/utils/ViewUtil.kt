/*
 * Inflates the shared error layout and fills in its icon, title, optional hint and optional action
 * button. A resource id of 0 hides the matching view.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.aliyun.tongyi.databinding.LayoutErrorViewBinding

object ViewUtil {
    /**
     * Optional ids default to 0, meaning absent. The action listener is attached only when
     * actionResId is non-zero, so an action passed with actionResId 0 is ignored. Returns the
     * inflated root, which is not attached to any parent.
     */
    fun getErrorView(
        context: Context,
        @DrawableRes iconResId: Int,
        @StringRes tileResId: Int,
        @StringRes hintResId: Int = 0,
        @StringRes actionResId: Int = 0,
        action: View.OnClickListener? = null
    ): View {
        return LayoutErrorViewBinding.inflate(LayoutInflater.from(context)).apply {
            ivErrorIcon.setImageResource(iconResId)
            tvErrorList.setText(tileResId)
            if (hintResId == 0) {
                tvContentHint.visibility = View.GONE
            } else {
                tvContentHint.setText(hintResId)
                tvContentHint.visibility = View.VISIBLE
            }
            if (actionResId == 0) {
                btAction.visibility = View.GONE
            } else {
                btAction.setText(actionResId)
                btAction.visibility = View.VISIBLE
                btAction.setOnClickListener(action)
            }
        }.root
    }


}
