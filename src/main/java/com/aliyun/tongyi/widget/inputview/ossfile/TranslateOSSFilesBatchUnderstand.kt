/*
 * Batch file uploader that adds a UT click report to the base parse-success reporting.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.ut.tracker.UTTrackerHelper

class TranslateOSSFilesBatchUnderstand : OSSFilesBatchUnderstand() {

    override val tag: String get() {
        return "TranslateOSSFilesBatchUnderstand"
    }

    override fun reportFileParseSuccess(fileBean: FileBean, nextStatus: String) {
        super.reportFileParseSuccess(fileBean, nextStatus)
        // The report is sent only when the file is not cancelled and its status differs from
        // nextStatus, checked after the base method has run.
        if (fileBean.status != nextStatus && !fileBean.isCancel) {
            UTTrackerHelper.viewClickReporterSpm("5176.main_agent.tool_form_doc_transl_uploadfile.0",
                "main_agent",
                "tool_form_doc_transl_uploadfile"
            )
        }
    }
}
