package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.text.TextUtils
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R

/**
 * The agent card's move between its big and small states: back at the big card (start) it takes
 * the big card's look again (its long brief, no card background, the larger text and corners that
 * useSmallCard changed); at either end the card's motion callback hears it.
 */
internal class AvatarTransitionListener(
    private val view: AvatarView,
    private val context: Context
) : MotionLayout.TransitionListener {

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
    }

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        if (currentId == R.id.start) {
            view.brief.isSingleLine = false
            view.brief.ellipsize = null
            view.brief.text = view.avatarData?.briefLong
            view.brief.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            view.name.textSize = 20f
            view.brief.textSize = 14f
            motionLayout?.background = null
            view.updateAvatar(16f)
        }
        view.callback?.onTransitionCompleted()
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
    }
}
