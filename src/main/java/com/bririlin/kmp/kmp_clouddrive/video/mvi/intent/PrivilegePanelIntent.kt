/*
 * Lists the privilege panel's click events as payload-free singleton intents; because the class is
 * sealed, a when over them can be exhaustive.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent

sealed class PrivilegePanelIntent: VideoIntent  {
    data object ClickPrivilegeContentIntent : PrivilegePanelIntent()
    data object ClickConfirmBtnIntent : PrivilegePanelIntent()
    data object ClickAIResolutionItemIntent : PrivilegePanelIntent()
    data object ClickDolbyVisionItemIntent : PrivilegePanelIntent()
}
