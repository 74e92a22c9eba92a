/*
 * Shows a popup with two upload choices, local file and WeChat file, and reports tracking events
 * for each choice. getPopupWindowContentView inflates the layout and wires both rows.
 * showPopupWindow lets the base class show the window, then logs an exposure for each row.
 * getAdjustXY places the popup centred over the anchor and slightly above it.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup

import android.content.Context
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * 主会话上传文件入口文件类型选择弹窗
 */
class MainChatFileUploadPopupWindow(context: Context) :
    InputViewBasePopupWindow(context) {
    /**
     * These type strings are the only thing passed to onItemTypeClick, so the listener tells the
     * two rows apart by these values.
     */
    companion object {
        const val LOCAL_FILE_TYPE = "local_file"
        const val WECHAT_FILE_TYPE = "wechat_file"
    }

    override fun getPopupWindowContentView(): View {
        val view = inflater.inflate(R.layout.layout_main_chat_file_upload_popup, null)
        val localFileView = view.findViewById<View>(R.id.ll_local_file)
        val wechatFileView = view.findViewById<View>(R.id.ll_wechat_file)
        // Each row runs the same sequence: it reports the click, notifies the listener and then
        // dismisses. If popupListener is null, only the click report and the dismiss happen.
        localFileView.setOnClickListener {
            clickSpm("5176.main_agent.local_files_clk.0", "local_files_clk")
            popupListener?.onItemTypeClick(LOCAL_FILE_TYPE)
            dismiss()
        }
        wechatFileView.setOnClickListener {
            clickSpm("5176.main_agent.upload_clk.0", "wx_upload_clk")
            popupListener?.onItemTypeClick(WECHAT_FILE_TYPE)
            dismiss()
        }
        return view
    }

    override fun showPopupWindow(
        anchorView: View,
        dataCode: String,
        closeListener: TYBasePopupWindow.OnPopupWindowListener?
    ) {
        // Exposures are reported after the base class has shown the window, once for each row.
        super.showPopupWindow(anchorView, dataCode, closeListener)
        exposureSpm("5176.main_agent.local_files.0", "local_files")
        exposureSpm("5176.main_agent.upload.0", "wx_upload")
    }

    override fun getAdjustXY(
        location: IntArray, anchorView: View, popupWidth: Int, popupHeight: Int,
        screenWidth: Int, screenHeight: Int
    ): Pair<Int, Int> {
        // The popup is centred on the anchor, e.g. location[0]=100, anchor width 40 and popup
        // width 200 gives x = 100 - 100 + 20 = 20. For y, location[1]=500 and popup height 120
        // gives 500 - 120 - 5dp, a 5dp gap above.
        val xEnd: Int = location[0] - popupWidth / 2 + anchorView.width / 2
        val yEnd: Int = location[1] - popupHeight - dp2px(5, context)
        return Pair(xEnd, yEnd)
    }

    private fun exposureSpm(spm: String, viewEvent: String) {
        //5176.main_agent.local_files.0, local_files
        UTTrackerHelper.viewExposureManualReporterSpm(spm, "main_agent", viewEvent)
    }

    private fun clickSpm(spm: String, eventName: String) {
        //5176.main_agent.local_files_clk.0, local_files_clk
        UTTrackerHelper.viewClickReporterSpm(spm, "main_agent", eventName)
    }
}
