/*
 * View click handler that ignores the clicked view and has no effect.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

object NoOpViewClick : (View) -> Unit {
    override fun invoke(v: View) {}
}
