/*
 * Shows an upload menu above an anchor view with local file, WeChat file and local media items,
 * each visible only when its type is in functionList. functionList is read when the content view
 * is built and showMode when the position is computed, so set them before those methods run. A
 * tapped item passes its type constant to popupListener and then dismisses. Local file and WeChat
 * taps, and their exposures on show, are also reported to the tracker under main_agent.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup

import android.content.Context
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper

class MainChatFileMediaUploadPopupWindow(context: Context) :
    InputViewBasePopupWindow(context) {

    companion object {
        /**
         * Type codes matched against functionList entries and passed to onItemTypeClick.
         */
        const val LOCAL_FILE_TYPE = "local_file"
        const val LOCAL_MEDIA_TYPE = "local_media"
        const val WECHAT_FILE_TYPE = "wechat_file"

        /**
         * showMode values. Anything other than HORIZON_LEFT, including an empty string, gets the
         * same centred placement as HORIZON_CENTER.
         */
        const val HORIZON_LEFT = "horizon_left"
        const val HORIZON_CENTER = "horizon_center"
    }

    /**
     * Empty by default, which hides all three items.
     */
    private var functionList: List<String> = listOf()
    private var showMode = ""

    fun setFunctionList(functionList: List<String>) {
        this.functionList = functionList
    }

    fun setShowMode(showMode: String) {
        this.showMode = showMode
    }

    override fun getPopupWindowContentView(): View {
        val contentView = inflater.inflate(R.layout.layout_main_chat_file_upload_popup, null)
        val localFileLayout = contentView.findViewById<View>(R.id.ll_local_file)
        val wechatFileLayout = contentView.findViewById<View>(R.id.ll_wechat_file)
        val localMediaLayout = contentView.findViewById<View>(R.id.ll_local_media)
        localFileLayout.visibility = if (functionList.contains(LOCAL_FILE_TYPE)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        wechatFileLayout.visibility = if (functionList.contains(WECHAT_FILE_TYPE)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        localMediaLayout.visibility = if (functionList.contains(LOCAL_MEDIA_TYPE)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        localFileLayout.setOnClickListener {
            clickSpm("5176.main_agent.local_files_clk.0", "local_files_clk")
            popupListener?.onItemTypeClick(LOCAL_FILE_TYPE)
            dismiss()
        }
        wechatFileLayout.setOnClickListener {
            clickSpm("5176.main_agent.upload_clk.0","wx_upload_clk")
            popupListener?.onItemTypeClick(WECHAT_FILE_TYPE)
            dismiss()
        }
        // Local media sends no click tracking event, unlike the other two items.
        localMediaLayout.setOnClickListener {
            popupListener?.onItemTypeClick(LOCAL_MEDIA_TYPE)
            dismiss()
        }
        return contentView
    }

    override fun showPopupWindow(anchorView: View, dataCode: String, closeListener: TYBasePopupWindow.OnPopupWindowListener?) {
        // Local media sends no exposure event here.
        super.showPopupWindow(anchorView, dataCode, closeListener)
        // Each exposure is sent on show only when functionList holds its entry.
        if (functionList.contains(LOCAL_FILE_TYPE)) {
            exposureSpm("5176.main_agent.local_files.0", "local_files")
        }
        if (functionList.contains(WECHAT_FILE_TYPE)) {
            exposureSpm("5176.main_agent.upload.0", "wx_upload")
        }
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int,
    ): Pair<Int, Int> {
        // HORIZON_LEFT lines the popup's right edge up with the anchor's right edge plus 5dp, so
        // it extends leftward. For an anchor at 100 that is 40 wide and a 200-wide popup, x = 100
        // - 200 + 40 + 5dp = -60 + 5dp.
        val x = if (showMode == HORIZON_LEFT) {
            location[0] - popupWidth + anchorView.width + dp2px(5, this.context)
        } else if (showMode == HORIZON_CENTER) {
            location[0] + anchorView.width / 2 - popupWidth / 2
        } else {
            location[0] + anchorView.width / 2 - popupWidth / 2
        }
        // Always placed 2dp above the anchor's top. Unlike the tips popup, x and y are not clamped
        // to the screen bounds.
        val y = location[1] - popupHeight - dp2px(2, this.context)
        return Pair(x, y)
    }

    private fun exposureSpm(spm: String, viewEvent: String) {
        UTTrackerHelper.viewExposureManualReporterSpm(spm, "main_agent", viewEvent)
    }

    private fun clickSpm(spm: String, eventName: String) {
        UTTrackerHelper.viewClickReporterSpm(spm, "main_agent", eventName)
    }
}
