/*
 * When a keyboard-up animation ends, this listener detaches the activity's global layout listener
 * from the content view. It then re-checks the upload frame, based on whether the tools group is
 * visible.
 */
package com.aliyun.tongyi.airetouch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.aliyun.tongyi.databinding.ActivityAiRetouchBinding

class KeyboardUpAnimationListener(private val binding: ActivityAiRetouchBinding,
    private val activity: AIRetouchActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Removal matches by instance, so this must be the same listener object the activity
        // registered, or it stays attached.
        binding.clContent.viewTreeObserver.removeOnGlobalLayoutListener(
            activity.globalLayoutKeyboardUpListener)
        activity.checkFlUpload(binding.groupTools.getVisibility() == View.VISIBLE)
    }
}
