/*
 * Base class for compass chat fragments, holding input, voice, guide, keyboard and nav-bar flags
 * for subclasses. The top bar is moved below the status bar with a margin taken from window
 * insets. Nav-bar taps go to the web layer as a JS event, except while an answer is in progress,
 * when a warning toast is shown instead. Going back first posts a guide event on EventBus.
 */
package com.aliyun.tongyi.agentChat.compass

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.bririlin.browser.R

import org.greenrobot.eventbus.EventBus

abstract class TYAgentChatCompassAbstractFragment<VM : TYHybridChatBaseViewModel, VB : ViewBinding> :
    TYHybridChatCompassBaseFragment<VM, VB>() {

    /**
     * Each value is sent as the "type" field of the nav-bar click event.
     */
    enum class Btn(val value: String) {
        Back("back"),
        Cancel("cancel"),
        Like("like"),
        Share("share"),
        More("more"),
        Speech("speech"),
        Calendar("calendar"),
        History("history"),
        NewSession("newSession"),
    }

    protected var isInputEnabled: Boolean = false

    protected var isVoiceEnabled: Boolean = false

    protected var isGuideShown: Boolean = false

    protected var isKeyboardShown: Boolean = false

    protected var isNavBarVisible: Boolean = false

    fun setupTopBar(topBar: View) {
        topBar.fitsSystemWindows = false
        topBar.setOnApplyWindowInsetsListener { view, insets -> applyStatusBarMargin(view, insets) }
    }

    /**
     * A negative state leaves the field out. For example, Like with state 1 posts
     * {"type":"like","state":1}, while Back with the default posts only {"type":"back"}.
     */
    protected fun sendClickNavBarEvent(btn: Btn, state: Int = -1) {
        if (isAnswering) {
            activity?.let {
                KAliyunUI.showToast(it, it.getString(R.string.current_chat_is_answering), KAliyunUI.ToastType.WARNING)
            }
            return
        }

        // The keyboard is hidden before the event is posted.
        KeyboardUtil.hideKeyBoard(requireContext())

        val params = JSONObject()
        params.put("type", btn.value)
        if (state >= 0) {
            params.put("state", state)
        }
        postJSEvent("TYChatEvent.onClickNavBarBtn", params.toJSONString())
    }

    fun goBack() {
        EventBus.getDefault().post(MessageEvent("event_widget_show_guide_window", "{\"scene\":\"pageBack\"}"))
        activity?.onBackPressed()
    }

    /**
     * A null value is treated as unchecked and gives the closed icon.
     */
    fun getVolumeIconRes(checked: Boolean?): Int {
        return if (checked == true) {
            R.drawable.ic_volume_open
        } else {
            R.drawable.ic_volume_close
        }
    }

    companion object {
        /**
         * The view's layout params must be MarginLayoutParams, or the cast throws. The insets are
         * returned unconsumed so child views still receive them.
         */
        private fun applyStatusBarMargin(view: View, insets: WindowInsets): WindowInsets {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val statusInsets = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.statusBars())
            layoutParams.topMargin = statusInsets.top
            return insets
        }
    }
}
