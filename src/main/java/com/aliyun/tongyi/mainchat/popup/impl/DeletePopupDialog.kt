/*
 * Shows a bottom-anchored dialog that does not dim the screen and confirms deleting the chat
 * messages the host has selected as feed cards. The host passes the selection and a count through
 * showPopup and updateCount, which store them and redraw the title. The confirm button turns the
 * stored cards into one ChatDeleteBean and posts it to the batch-delete endpoint through
 * ApiCaller. On success the listener gets the cards and count, then the dialog closes. Any
 * dismissal clears the stored selection and tells the listener.
 */
package com.aliyun.tongyi.mainchat.popup.impl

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
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.mainchat.model.message.ChatDeleteBean
import com.aliyun.tongyi.mainchat.popup.IDeletePopupDialog
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.session.SessionConst
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import okhttp3.Call

class DeletePopupDialog(context: Context) : Dialog(
    context,
    R.style.NonDimDialogTheme
), IDeletePopupDialog {

    private val TAG = "DeletePopupDialog"

    /**
     * Inflated with a null parent, so the width, height and gravity come from the window settings
     * in onCreate.
     */
    private var mView: View? = LayoutInflater.from(context).inflate(R.layout.dialog_delete_item, null)
    private lateinit var titleTextView: TextView
    private lateinit var mRootLayout: RelativeLayout

    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView
    /**
     * Supplied by the host and shown in the title; nothing here derives it from selectedCards.
     */
    private var count = 0
    private var selectedCards: List<BaseCardData> = emptyList()
    private var listener: IDeletePopupDialog.IDeletePopupDialogListener? = null
    /**
     * Runs on the first show(), so the lateinit views exist only after showPopup has been called
     * once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mView!!)
        val window = this.window
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            ) //  非 dim 区域也可以点击其他弹窗
            window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            ) //  跟上面的那句同时使用，外部区域也可以点击
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM) // 底部弹出
        }
        titleTextView = findViewById(R.id.tv_title)
        mRootLayout = findViewById(R.id.root_layout);
        // Cancel, back press and dismissPopup all end here, so the selection is reset however the
        // dialog closes.
        setOnDismissListener { this@DeletePopupDialog.onDismiss() }

        cancelBtn = findViewById(R.id.tv_cancel)
        cancelBtn.setOnClickListener {
            this.dismiss()
        }
        confirmBtn = findViewById(R.id.tv_action)
        confirmBtn.setOnClickListener {
            // With no cards selected, only a snackbar appears and no request is sent.
            if (selectedCards.isEmpty()) {
                val title = context.getString(R.string.please_select_delete_msg)
                KAliyunUI.showSnackBar(context, title, KAliyunUI.ToastType.EXCEPTION)
                return@setOnClickListener
            }
            val deleteBodys: MutableList<ChatDeleteBean> = ArrayList()
            val item = ChatDeleteBean()
            val sessionIds = selectedCards.map {
                it.payloadParams[PayloadParamType.SESSION_ID.type] as String?
            }
            // The session id comes from the first selected card only, so the request carries a
            // single session for all message ids.
            item.sessionId = sessionIds[0]
            val msgIds: MutableList<String> = ArrayList()
            // Each card adds its own message id plus the ids in MERGED_IDS, which is parsed as a
            // JSON string array. For example, card A with id "a" and merged "[\"b\",\"c\"]", plus
            // card B with id "b", give a, b, a-merged b, c.
            selectedCards.forEach {
                val msgId = it.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                if (!msgId.isNullOrEmpty()) {
                    msgIds.add(msgId)
                }
                val mergedIdsString =
                    it.payloadParams[PayloadParamType.MERGED_IDS.type] as String?
                if (!mergedIdsString.isNullOrEmpty()) {
                    val mergedIds: MutableList<String>? =
                        JSON.parseArray(mergedIdsString, String::class.java)
                    if (mergedIds != null && mergedIds.isNotEmpty()) {
                        msgIds.addAll(mergedIds)
                    }
                }
            }
            // distinct keeps the first occurrence of each id in order, so the example above
            // becomes [a, b, c].
            item.msgIdList = msgIds.distinct()
            deleteBodys.add(item)
            if (deleteBodys.isEmpty()) {
                val title = context.getString(R.string.please_select_delete_msg)
                KAliyunUI.showSnackBar(context, title, KAliyunUI.ToastType.EXCEPTION)
                return@setOnClickListener
            }
            deleteMessages(deleteBodys)
        }
    }

    private fun deleteMessages(deleteBodys: MutableList<ChatDeleteBean>) {
        val params: MutableMap<String, Any> = HashMap()
        // The request body is a JSON object holding the bean list under the key "msgs".
        params["msgs"] = deleteBodys
        val reqData = JSON.toJSONString(params)
        ApiCaller.getInstance()
            .callApiAsync(
                SessionConst.URL_CHAT_BATCH_DELETE, "POST",
                reqData,
                object : ApiCaller.ApiCallback<ApiDataResp<String>>() {
                    // A network failure shows the same error as an unsuccessful response, and the
                    // dialog stays open with its selection intact.
                    override fun onFailure(call: Call, e: Exception) {
                        val title = context.getString(R.string.session_delete_error)
                        KAliyunUI.showSnackBar(context, title, KAliyunUI.ToastType.EXCEPTION)
                    }

                    override fun onResponse(resp: ApiDataResp<String>?) {
                        if (resp == null || !resp.success) {
                            val title = context.getString(R.string.session_delete_error)
                            KAliyunUI.showSnackBar(context, title, KAliyunUI.ToastType.EXCEPTION)
                            return
                        }
                        // The listener is called before dismissPopup because onDismiss replaces
                        // selectedCards and zeroes count.
                        listener?.onDeleted(selectedCards, count)
                        dismissPopup()
                    }
                }
            )
    }

    override fun showPopup(selectedCards: List<BaseCardData>, count: Int) {
        this.count = count
        this.selectedCards = selectedCards
        // show() comes before overrideTitle so that onCreate has bound titleTextView on the first
        // call.
        show()
        listener?.onShowPopup()
        overrideTitle()
    }

    /**
     * 左侧到右侧
     */
    fun tranXLeftToRight(showing: Boolean?) {
        // When showing is true, the layout is shifted one screen width to the right (width 1080
        // gives 1080f). When it is false or null, the layout returns to 0.
        mRootLayout.setTranslationX(if (showing == true) ScreenUtils.getScreenWidth(context) * 1f else 0f)
    }

    /**
     * 右侧到左侧
     */
    fun tranXRightToLeft(showing: Boolean?) {
        // When showing is true, the layout sits at 0. Otherwise it is moved one screen width to
        // the left (-1080f for width 1080).
        mRootLayout.setTranslationX(if (showing == true) 0f else -ScreenUtils.getScreenWidth(context) * 1f)
    }

    /**
     * Updates the stored selection and title without showing the dialog or notifying the listener,
     * so it needs onCreate to have run already.
     */
    override fun updateCount(selectedCards: List<BaseCardData>, count: Int) {
        this.count = count
        this.selectedCards = selectedCards
        overrideTitle()
    }

    override fun dismissPopup() {
        dismiss()
    }

    private fun onDismiss() {
        // Cleared so that a later confirm or show cannot reuse the previous selection.
        count = 0
        selectedCards = emptyList()
        if (listener != null) {
            listener!!.onDismissPopup()
        }
    }

    override fun setListener(listener: IDeletePopupDialog.IDeletePopupDialogListener) {
        this.listener = listener
    }

    private fun overrideTitle() {
        // Uses the host-supplied count, which can differ from the number of cards or message ids
        // actually sent.
        titleTextView.text = "选中 $count 条消息删除"
    }
}
