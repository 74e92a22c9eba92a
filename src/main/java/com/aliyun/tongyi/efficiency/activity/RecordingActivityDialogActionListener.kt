/*
 * Handles the conclusion dialog's template and title actions for the recording activity. Choosing
 * a template stores it, adds it to the template history, reports a user end, stops the meeting and
 * sends the record to chat. Saving a title sends a rename request in the activity's scope, then
 * updates the dialog and shows a snackbar.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.efficiency.util.RecordingUTTracker
import com.aliyun.tongyi.efficiency.viewmodel.ModifyMeetingNameParam
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import kotlinx.coroutines.launch

/**
 * 【监听】处理会议记录弹窗的标题保存或者会议模板的请求
 */
class RecordingActivityDialogActionListener(
    private val activity: RecordingActivity
) : RecordingConclusionDialog.DialogActionListener {
    override fun saveMeetingTemplate(templateId: Long) {
        // The id is stored on the activity before the history update and the stop. The stop and
        // send steps then run with the new selection in place.
        activity.selectedTemplateId = templateId
        //当切换文稿模版的时候，保存历史数据
        activity.viewModel.updateTemplateIdHistory(templateId, RecordingActivityDataManager.transId)
        RecordingUTTracker.reportRecordTranscriptionStatusChange("user_end")
        // The meeting is stopped before the chat message carrying the chosen template id is sent.
        activity.stopMeeting()
        activity.sendRecordMessageToChat(templateId)
    }

    override fun saveTitle(meetingName: String) {
        activity.scope.launch {
            // The rename runs as a suspend call, so the lines below run only after it returns true
            // or false.
            val result = activity.viewModel.modifyMeetingName(
                ModifyMeetingNameParam(
                    meetingName,
                    RecordingActivityDataManager.recordId,
                    RecordingActivityDataManager.transId
                )
            )
            // The dialog may already be cleared, for example by ClearConclusionDialogAction. In
            // that case this update is skipped, but the snackbar still shows.
            activity.recordConclusionDialog?.changeBottomLayoutIfTitleSaved(result)
            KAliyunUI.showSnackBar(
                activity,
                activity.resources.getString(
                    if (result) {
                        R.string.update_success
                    } else {
                        R.string.save_failed
                    }
                )
            )
        }
    }
}
