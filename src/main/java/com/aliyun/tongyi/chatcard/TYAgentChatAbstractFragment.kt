/*
 * Base class for agent chat fragments that adds navigation-bar helpers. It places the top bar
 * below the status bar and passes bar button clicks to the page as a JS event. It also handles
 * back and picks the speech icon. Btn values are the type strings the page receives, and the
 * needShow flags start false for subclasses to set.
 */
package com.aliyun.tongyi.chatcard

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import org.greenrobot.eventbus.EventBus

abstract class TYAgentChatAbstractFragment<V : TYHybridChatBaseViewModel, VB : ViewBinding> :
    TYHybridChatBaseFragment<V, VB>() {

    enum class Btn(val value: String) {
        Back("back"),
        Cancel("cancel"),
        Like("like"),
        Share("share"),
        More("more"),
        Speech("speech"),
        Calendar("calendar"),
        History("history"),
        NewSession("newSession")
    }

    // 收藏图标不展示
    protected var needShowShareBtn: Boolean = false

    // 语音按钮不展示
    protected var needShowSpeechBtn: Boolean = false

    // 定时按钮不展示
    protected var needShowCalendarBtn: Boolean = false

    //历史会话按钮不展示
    protected var needHistoryBtn: Boolean = false

    //新建会话按钮不展示
    protected var needNewSessionBtn: Boolean = false

    /**
     * 配置沉浸式状态栏 顶部栏
     */
    fun makeTopBarImmersive(topBar: View) {
        // Turning off system padding lets the listener set the top margin to the status bar height
        // instead. The insets are returned so child views still get them. The cast needs a parent
        // that uses margin layout params.
        topBar.fitsSystemWindows = false
        topBar.setOnApplyWindowInsetsListener { view, insets ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())

            layoutParams.topMargin = statusBarInsets.top
            insets
        }
    }

    protected fun sendClickNavBarEvent(btnType: Btn, state: Int = -1) {
        // While an answer is being generated, the click is refused with a warning snackbar and no
        // event is sent; no snackbar appears if the fragment has no activity.
        if (isAnswering) {
            activity?.let {
                KAliyunUI.showSnackBar(
                    it,
                    it.getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
            return
        }
        // requireContext throws if the fragment is detached, so this runs only when it is
        // attached.
        KeyboardUtil.hideKeyBoard(requireContext())
        postJSEvent("TYChatEvent.onClickNavBarBtn", JSONObject().apply {
            put(
                "type",
                btnType.value
            )
            // The default -1 leaves state out. Btn.Like with state 1 sends
            // {"type":"like","state":1}, while Btn.Back alone sends {"type":"back"}.
            if (state >= 0) {
                put("state", state)
            }
        }.toJSONString())
    }

    fun sendClickNavBarBack() {
        // Posts the guide-window event before handling back, so subscribers get it while the page
        // is still showing.
        EventBus.getDefault()
            .post(MessageEvent("event_widget_show_guide_window", "{\"scene\":\"pageBack\"}"))
        activity?.onBackPressed()
    }

    @DrawableRes
    fun getSpeechButtonDrawable(isOpen: Boolean?): Int {
        // Null and false both give the closed icon; only true gives the open one.
        return if (isOpen == true) {
            R.drawable.ic_volume_open
        } else {
            R.drawable.ic_volume_close
        }
    }

}
