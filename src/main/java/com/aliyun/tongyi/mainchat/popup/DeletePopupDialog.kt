/*
 * Bottom-anchored dialog that confirms deletion of selected chat cards and posts them to the
 * batch-delete endpoint. showPopup and updateCount store the current selection and title. The
 * action button turns the selection into one ChatDeleteBean and sends it with requestBatchDelete.
 * On success the listener gets the cards and the dialog closes. Each dismissal goes through
 * onDismiss, which clears the selection and title and tells the listener. The window flags let
 * touches outside the panel reach whatever is behind it.
 */
package com.aliyun.tongyi.mainchat.popup

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog.IDeletePopupDialogListener
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.mainchat.model.message.ChatDeleteBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.session.SessionConst
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import okhttp3.Call

class DeletePopupDialog(context: Context) :
    Dialog(context, R.style.NonDimDialogTheme), IDeletePopupDialog {
    private val tag: String = "DeletePopupDialog"
    private var listener: IDeletePopupDialogListener? = null
    /**
     * Cards chosen for deletion. showPopup and updateCount replace the whole list, and dismissal
     * resets it to empty.
     */
    private var selectedCards: List<BaseCardData> = emptyList()
    /**
     * Inflated with no parent during construction and installed as the dialog content in onCreate.
     */
    private var contentView: View
    private var actionTextView: TextView? = null
    private var cancelTextView: TextView? = null
    /**
     * Bound in onCreate, so updateTitleText, updateCount and the panel offset setters throw until
     * the dialog has been shown once.
     */
    private lateinit var titleTextView: TextView
    private lateinit var mRootLayout: RelativeLayout
    private var title: String = ""

    /**
     数据重置
     **/
    private fun resetSelection() {
        title = ""
        selectedCards = emptyList<BaseCardData>()
        // Called after the state is cleared, so the listener already sees an empty dialog.
        listener?.onDismissPopup()
    }

    /**
     面板消失事件
     **/
    private fun onDismiss(
        dialog: DeletePopupDialog,
        di: DialogInterface?
    ) {
        dialog.resetSelection()
    }

    private fun onCancelClick(
        dialog: DeletePopupDialog,
        v: View?
    ) {
        dialog.dismiss()
    }

    /**
     删除接口
     **/
    private fun requestBatchDelete(sessions: List<ChatDeleteBean>) {
        val params = mapOf("msgs" to sessions)
        // Taking a local copy also keeps the cards through a dismiss that happens during the
        // request, because resetSelection swaps the field for an empty list.
        val cards = selectedCards

        // Posts a JSON body of the form {"msgs": [bean]} to the batch-delete URL.
        ApiCaller.getInstance()
            .request(
                SessionConst.URL_CHAT_BATCH_DELETE,
                "POST",
                JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<ApiDataResp<String?>?>() {
                    // On a transport failure the dialog stays open and keeps its selection, so the
                    // user can tap delete again.
                    override fun onFailure(call: Call, e: Exception) {
                        KAliyunUI.showToast(
                            context,
                            context.getString(R.string.session_delete_error),
                            KAliyunUI.ToastType.EXCEPTION
                        )
                    }

                    override fun onSuccess(resp: ApiDataResp<String?>?) {
                        // A null response, or one whose success flag is false, gets the same error
                        // toast as a failure.
                        if (resp != null && resp.success) {
                            // The listener gets selectedCards as they were when the request
                            // was sent. A later change made by updateCount is not included.
                            listener?.onDeleted(cards)
                            // Dismissing fires onDismiss, then resetSelection, so onDismissPopup
                            // follows onDeleted.
                            dismissPopup()
                        } else {
                            KAliyunUI.showToast(
                                context,
                                context.getString(R.string.session_delete_error),
                                KAliyunUI.ToastType.EXCEPTION
                            )
                        }
                    }
                })
    }

    /**
     改变标题
     **/
    private fun updateTitleText() {
        titleTextView.setText(title)
    }

    private fun onActionClick(
        dialog: DeletePopupDialog,
        v: View?
    ) {
        // With nothing selected the user gets a hint and no request is sent.
        if (dialog.selectedCards.isEmpty()) {
            KAliyunUI.showToast(
                dialog.context,
                dialog.context.getString(R.string.please_select_delete_msg),
                KAliyunUI.ToastType.EXCEPTION
            )
            return
        }

        val sessionList: MutableList<ChatDeleteBean> = ArrayList<ChatDeleteBean>()
        val chatDeleteBean = ChatDeleteBean()
        // Only the first selected card's session ID is used. If the cards come from sessions A and
        // B, the request carries A with the message IDs of both.
        chatDeleteBean.sessionId = dialog.selectedCards
            .map { i: BaseCardData -> i.getPayload()[PayloadParamType.SESSION_ID.type] as String? }[0]

        val msgIdList: MutableList<String> = ArrayList()
        // Each card adds its own MESSAGE_ID plus any IDs in its MERGED_IDS JSON array. For
        // example, a card with "m1" and merged '["m2","m3"]' adds m1, m2 and m3.
        for (target in dialog.selectedCards) {
            val id = target.getPayload()[PayloadParamType.MESSAGE_ID.type] as String?
            if (id != null && id.length != 0) {
                msgIdList.add(id)
            }
            val mergedIds = target.getPayload()[PayloadParamType.MERGED_IDS.type] as String?
            if (mergedIds != null && mergedIds.length != 0) {
                val ids = JSON.parseArray(mergedIds, String::class.java)
                if (ids != null && !ids.isEmpty()) {
                    msgIdList.addAll(ids)
                }
            }
        }
        // Drops IDs that show up in more than one card's merged list and keeps each first
        // occurrence in order.
        chatDeleteBean.msgIdList = msgIdList.distinct()
        sessionList.add(chatDeleteBean)
        if (sessionList.isEmpty()) {
            KAliyunUI.showToast(
                dialog.context,
                dialog.context.getString(R.string.please_select_delete_msg),
                KAliyunUI.ToastType.EXCEPTION
            )
            return
        }
        dialog.requestBatchDelete(sessionList)
    }

    override fun dismissPopup() {
        dismiss()
    }

    fun setPanelOffsetRight(toRight: Boolean?) {
        // True moves the panel one screen width to the right, off screen. False or null puts it
        // back at 0.
        mRootLayout.setTranslationX(if (toRight == true) ScreenUtils.getScreenWidth(context).toFloat() else 0f)
    }

    fun setPanelOffsetLeft(toLeft: Boolean?) {
        // Opposite sense to the right-hand setter: only true leaves the panel at 0, while false or
        // null moves it one screen width to the left.
        mRootLayout.setTranslationX(if (toLeft == true) 0f else -ScreenUtils.getScreenWidth(context).toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val self = this
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        val window = self.getWindow()
        if (window != null) {
            // NOT_TOUCH_MODAL sends touches outside the window to the windows behind it.
            // WATCH_OUTSIDE_TOUCH still gives the dialog an ACTION_OUTSIDE event for them.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
            // Full width, content height, pinned to the bottom of the screen.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
        titleTextView = findViewById<TextView>(R.id.tv_title)
        mRootLayout = findViewById<RelativeLayout>(R.id.root_layout)

        self.setOnDismissListener { dialog: DialogInterface? ->
            onDismiss(
                self,
                dialog
            )
        }

        // Each button is wired only if the layout contains it.
        cancelTextView = findViewById<TextView>(R.id.tv_cancel)
        if (cancelTextView != null) {
            cancelTextView!!.setOnClickListener { v: View? ->
                onCancelClick(
                    self,
                    v
                )
            }
        }
        actionTextView = findViewById<TextView>(R.id.tv_action)
        if (actionTextView != null) {
            actionTextView!!.setOnClickListener { v: View? ->
                onActionClick(
                    self,
                    v
                )
            }
        }
    }

    override fun setListener(listener: IDeletePopupDialogListener) {
        this.listener = listener
    }


    override fun showPopup(selectedCards: List<BaseCardData>, title: String) {
        this.title = title
        this.selectedCards = selectedCards
        // show() comes first because the first show runs onCreate, which binds titleTextView
        // before updateTitleText uses it.
        show()
        // The listener is told before the new title text is applied.
        listener?.onShowPopup()
        //更改标题
        updateTitleText()
    }

    /**
     * Changes the selection and title of a dialog that is already shown, without showing it again.
     * Needs onCreate to have run.
     */
    override fun updateCount(selectedCards: List<BaseCardData>, title: String) {
        this.title = title
        this.selectedCards = selectedCards
        updateTitleText()
    }

    init {
        // Runs at construction, so the view exists before onCreate calls setContentView.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_item, null)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1784456418)
            ReportUtil.addClassCallTime(1358926699)
        }
    }
}
