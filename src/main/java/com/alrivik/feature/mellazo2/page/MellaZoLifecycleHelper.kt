package com.alrivik.feature.mellazo2.page

import android.widget.Toast
import com.alrivik.feature.mellazo2.base.lifecycle.BasePelteZaHelper
import com.alrivik.feature.mellazo2.stat.MellaZo2Stat
import com.alrivik.feature.mellazo2.vm.MellaZoResultViewModelNew
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.toast.ToastManager

class MellaZoLifecycleHelper(windowManager: AbsWindowManager) : BasePelteZaHelper(windowManager) {

    val resultViewModel = MellaZoResultViewModelNew()

    /**
     * The exit hooks, stat and popWindow run first, so in-flight work is cancelled only after the
     * window is gone.
     */
    override fun onWindowExitEvent(exit: Boolean) {
        MellaZoResultLifecycleManger.onWindowExit()
        MellaZo2Stat.statWindowExit()
        windowManager.popWindow(true)
        // Leaving while an image is still being generated: stop the job and tell the user where to find it
        if (resultViewModel.generatingFlag.get() == true) {
            // generateJob may be null; then only the toast is shown.
            resultViewModel.generateJob?.cancel()
            ToastManager.getInstance().showCommonToast("图片生成中，可在「创作记录」查看", Toast.LENGTH_SHORT);
        }
        // Leaving while the prompt is being polished: stop polishing
        if (resultViewModel.polishingFlag.get() == true) {
            resultViewModel.polishTask.cancel()
            // A null queryParams falls through to the image wording.
            val toast = if (resultViewModel.queryParams?.isAi2Video() == true) "润色被中断，已停止生视频" else "润色被中断，已停止生图"
            ToastManager.getInstance().showCommonToast(toast, Toast.LENGTH_SHORT)
        }
    }

}
