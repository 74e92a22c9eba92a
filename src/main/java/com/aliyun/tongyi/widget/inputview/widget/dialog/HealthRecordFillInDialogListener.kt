/*
 * Receives the confirmed, possibly null, selection from HealthRecordFillInDialog's sure button.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog

import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean

interface HealthRecordFillInDialogListener {
    fun onHealthRecordFillInDialogSure(selectedValue: SelectedTypeBean?)
}
