/*
 * Slides a picture-viewer layer in from the right while fading it in, and hands the exit to the
 * base class's default animation.
 */
package com.alrivik.feature.picviewer.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.alrivik.feature.picviewer.model.EntryAnimVModel
import com.alrivik.feature.picviewer.view.LayerContainer
import com.ucweb.common.util.LayoutHelper

class TranslateAnim(entryAnimVModel: EntryAnimVModel, layerContainer: LayerContainer) :
    AbsAnim(entryAnimVModel, layerContainer) {
    override fun startEntryAnim(adapter: AnimatorListenerAdapter?) {
        prepareEntryAnim()
        getTargetView().alpha = 0f
        // Starting one screen width to the right at alpha 0 puts the view fully off screen before
        // the 200 ms slide back to translationX 0.
        getTargetView().translationX = LayoutHelper.getScreenWidth().toFloat()
        // Only start and end are forwarded to the optional adapter; cancel and repeat events are
        // not.
        getTargetView().animate().setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                adapter?.onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animator) {
                adapter?.onAnimationStart(animation)
            }
        })
            .alpha(1f)
            .translationX(0f)
            .setDuration(200).start()
    }

    override fun startExitAnim(adapter: AnimatorListenerAdapter?) {
        playDefaultExitAnim(adapter)
    }
}
