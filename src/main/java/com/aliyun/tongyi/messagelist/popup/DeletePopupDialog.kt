/*
 * Bottom-anchored, non-dimming dialog that tracks the cards picked for deletion, shows a
 * caller-supplied title, and on confirm sends one batch-delete request. The host feeds it
 * selections through showPopup and updateCount and hears back through the listener set with
 * setListener. Views are bound in onCreate, which runs on the first show(), so updateCount,
 * overrideTitle and the translation helpers need showPopup to have run first. A successful
 * response hands the listener the cards sent and dismisses the dialog. Every dismissal clears the
 * title and selection and notifies the listener.
 */
package com.aliyun.tongyi.messagelist.popup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog.IDeletePopupDialogListener
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.messagelist.model.message.ChatDeleteBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.session.SessionConst
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import okhttp3.Call

class DeletePopupDialog(context: Context) : Dialog(context, R.style.NonDimDialogTheme), IDeletePopupDialog {

    private val TAG = "DeletePopupDialog"
    private var listener: IDeletePopupDialogListener? = null
    private val mView: View = LayoutInflater.from(context).inflate(R.layout.dialog_delete_item, null)
    private lateinit var titleTextView: TextView
    private lateinit var mRootLayout: RelativeLayout
    private var selectedCards: List<BaseCardData> = emptyList()
    private var title = ""
    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mView)
        val win = window
        if (win != null) {
            // Touches outside the dialog go through to the windows behind it, so the list under
            // the popup stays usable while it is open.
            win.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            win.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            win.setGravity(Gravity.BOTTOM)
        }

        titleTextView = findViewById(R.id.tv_title)
        mRootLayout = findViewById(R.id.root_layout)

        // This runs on every dismissal, whether from cancel, back or a successful delete, so state
        // is reset on one path.
        setOnDismissListener {
            onDismiss()
        }
        cancelBtn = findViewById<TextView>(R.id.tv_cancel).also {
            it?.setOnClickListener {
                dismiss()
            }
        }
        confirmBtn = findViewById<TextView>(R.id.tv_action).also {
            it?.setOnClickListener {
                // An empty selection only shows a hint and sends no request.
                if (selectedCards.isEmpty()) {
                    KAliyunUI.showSnackBar(getContext(), getContext().getString(R.string.please_select_delete_msg), KAliyunUI.ToastType.EXCEPTION)
                    return@setOnClickListener
                }

                // 构造一个 ChatDeleteBean，会话取自第一张卡片
                val requestList = mutableListOf<ChatDeleteBean>()
                val delBean = ChatDeleteBean()
                // The session id comes only from the first selected card, so all selected cards
                // are treated as one session.
                delBean.sessionId = selectedCards.map { it.payloadParams[PayloadParamType.SESSION_ID.type] as String? }[0]
                val msgIdList = mutableListOf<String>()
                selectedCards.forEach {
                    val msgId = it.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                    if (!msgId.isNullOrEmpty()) {
                        msgIdList.add(msgId)
                    }

                    // 注意merged消息的问题
                    val mergedIds = it.payloadParams[PayloadParamType.MERGED_IDS.type] as String?
                    if (!mergedIds.isNullOrEmpty()) {
                        val mergedIdList = JSON.parseArray(mergedIds, String::class.java)
                        if (!mergedIdList.isNullOrEmpty()) {
                            msgIdList.addAll(mergedIdList)
                        }
                    }
                }
                // Duplicates are removed: card A with id "1" and merged ["2","3"], plus card B
                // with id "3", give ["1","2","3"].
                delBean.msgIdList = msgIdList.distinct()

                // 添加到请求列表中
                requestList.add(delBean)
                if (requestList.isEmpty()) {
                    KAliyunUI.showSnackBar(getContext(), getContext().getString(R.string.please_select_delete_msg), KAliyunUI.ToastType.EXCEPTION)
                    return@setOnClickListener
                }

                deleteMessages(requestList)
            }
        }

    }

    private fun deleteMessages(requestList: List<ChatDeleteBean>) {
        // The selection is copied here because updateCount or onDismiss can replace selectedCards
        // before the async response arrives, and the listener must get the cards that were
        // actually sent.
        val deletedCards = selectedCards.toList()
        val data = mapOf(
            "msgs" to requestList,
        )
        // The body has the form {"msgs":[{"sessionId":...,"msgIdList":[...]}]}.
        ApiCaller.getInstance().callApiAsync(SessionConst.URL_CHAT_BATCH_DELETE, "POST", JSON.toJSONString(data), object: ApiCaller.ApiCallback<ApiDataResp<String>>() {

            override fun onResponse(result: ApiDataResp<String>?) {
                // A null response or a null success flag counts as failure, and the dialog stays
                // open so the user can try again.
                if (result?.success == true) {
                    listener?.onDeleted(deletedCards)
                    dismissPopup()
                } else {
                    KAliyunUI.showSnackBar(getContext(), getContext().getString(R.string.session_delete_error), KAliyunUI.ToastType.EXCEPTION)
                }
            }

            override fun onFailure(call: Call, e: Exception) {
                KAliyunUI.showSnackBar(getContext(), getContext().getString(R.string.session_delete_error), KAliyunUI.ToastType.EXCEPTION)
            }
        })
    }

    override fun showPopup(selectedCards: List<BaseCardData>, title: String) {
        this.title = title
        this.selectedCards = selectedCards
        show()
        listener?.onShowPopup()
        // The title is written after show(), because show() runs onCreate the first time and that
        // is where titleTextView is bound.
        overrideTitle()
    }

    fun tranXLeftToRight(showing: Boolean?) {
        // With showing true the root is placed one screen width to the right, off screen; for
        // example a width of 1080 gives 1080f. A false or null value puts it back at 0. No
        // animation is done here.
        mRootLayout.translationX = if (showing == true) ScreenUtils.getScreenWidth(context).toFloat() else 0f
    }

    fun tranXRightToLeft(showing: Boolean?) {
        // The mirror of tranXLeftToRight: true places the root at 0, and false or null moves it
        // one screen width to the left.
        mRootLayout.translationX = if (showing == true) 0f else -ScreenUtils.getScreenWidth(context).toFloat()
    }

    /**
     * Unlike showPopup, this does not call show() or notify the listener, so it only refreshes an
     * already shown popup.
     */
    override fun updateCount(selectedCards: List<BaseCardData>, title: String) {
        this.title = title
        this.selectedCards = selectedCards
        overrideTitle()
    }


    override fun dismissPopup() {
        dismiss()
    }

    private fun onDismiss() {
        title = ""
        selectedCards = emptyList()
        listener?.onDismissPopup()
    }

    override fun setListener(listener: IDeletePopupDialogListener) {
        this.listener = listener
    }

    private fun overrideTitle() {
        titleTextView.text = title
    }
}
