/*
 * Suspends while collecting the crop view model's edit-mode flow, handling each mode through an
 * EditModeCollector.
 */
package com.talvovex.home.detail.preview.bgm

import com.talvovex.audio.ui.ZdAudioCropVModel

suspend fun ASBgmVModel.collectEditModes(cropViewModel: ZdAudioCropVModel) {
    cropViewModel.getEditModeFlow().collect(EditModeCollector(this, cropViewModel))
}
