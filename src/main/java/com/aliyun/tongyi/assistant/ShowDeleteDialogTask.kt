/*
 * Chooses which delete confirmation dialog the activity shows. It passes true only when
 * humanization is enabled and the previous assistant is generated, finished humanizing and read.
 */
package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum

class ShowDeleteDialogTask(private val activity: CreateAssistantActivity) {

    suspend fun run() {
        // 从activity中获取avatarVM的humanizationEnable状态
        val humanizationEnable = activity.avatarVM.getHumanizationEnable()
        if (!humanizationEnable) {
            // 如果humanizationEnable为false，使用标准删除对话框
            activity.showDeleteAlertDialog(false)
            return
        }
        
        val preAssistantBean = activity.preAssistantBean
        // readStatus must equal 1 exactly. A null preAssistantBean makes the first check false and
        // selects the standard dialog.
        if (preAssistantBean?.alreadyGen == true &&
            preAssistantBean.humanizationStatus == HumanizationStatusEnum.FINISHED.value &&
            preAssistantBean.readStatus == 1) {
            // 已生成、拟人化完成且已读
            activity.showDeleteAlertDialog(true)
        } else {
            // 否则使用标准删除对话框
            activity.showDeleteAlertDialog(false)
        }
    }
}
