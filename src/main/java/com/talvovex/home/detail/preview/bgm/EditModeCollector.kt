/*
 * Reacts to each edit mode from the crop view model. EDIT logs a stat and passes the crop view
 * model's current convert result to the bgm view model; the other modes do no work in the when.
 * After that, LOADING shows a loading message and every other mode hides it.
 */
package com.talvovex.home.detail.preview.bgm

import com.talvovex.audio.ui.EditMode
import com.talvovex.audio.ui.ZdAudioCropVModel
import com.talvovex.home.detail.preview.bgm.utils.ASBgmStatHelper
import kotlinx.coroutines.flow.FlowCollector

class EditModeCollector(
    private val model: ASBgmVModel,
    private val cropViewModel: ZdAudioCropVModel
) : FlowCollector<EditMode> {
    override suspend fun emit(editMode: EditMode) {
        when (editMode) {
            EditMode.IDLE -> { /* Nothing to do, idle */ }
            EditMode.EDIT -> {
                ASBgmStatHelper.statAudioEdit(model.getStatParams())
                val result = cropViewModel.getConvertResultRef().get()
                model.handleConvertResult(result)
            }
            EditMode.FAIL -> { /* Nothing to do on fail — loading hidden below */ }
            EditMode.DISABLE -> { /* Nothing to do, disabled */ }
            EditMode.LOADING -> { /* Loading message shown below */ }
        }
        // Runs for every mode, so the indicator is hidden as soon as loading ends, FAIL included.
        if (editMode == EditMode.LOADING) {
            model.showLoadingIndicator("\u63d0\u53d6\u4e2d") // "提取中"
        } else {
            model.hideLoadingIndicator()
        }
    }
}
