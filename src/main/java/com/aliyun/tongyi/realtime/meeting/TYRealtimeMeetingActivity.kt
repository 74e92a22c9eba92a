/*
 * Hosts the realtime meeting page and talks to TYRealtimeMeetingService through a pair of
 * Messengers. onCreate builds activityMessenger on the main looper and binds the service; once
 * connected, the binder becomes clientMessenger and a type-11 bind message carries
 * activityMessenger as replyTo so the service can answer. Replies reach IncomingResponseHandler,
 * which hands each one to the fragment made in createPHAFragment. getExtrasBundle builds the page
 * URL and records the task id that the fragment receives, and unbinding happens on destroy or on
 * request.
 */
package com.aliyun.tongyi.realtime.meeting

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import androidx.fragment.app.Fragment

import com.aliyun.aem.AEM
import com.aliyun.tongyi.browser.TYPHAActivity
import com.aliyun.tongyi.browser.pha.config.TYPhaConstants
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.floatingwindow.core.FloatingWindow

class TYRealtimeMeetingActivity : TYPHAActivity() {
    //client 来想server端通信的 client端的messenger
    private var clientMessenger: Messenger? = null

    private var activityMessenger: Messenger? = null

    private lateinit var mRealtimeMeetingFragment: TYRealtimeMeetingFragment

    private var realtimeMeetingTaskId = ""

    private var isBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mainLooper = this@TYRealtimeMeetingActivity.mainLooper

        //指定一个唯一指定的线程供大家共享有序处理
        val incomingResponseHandler: Handler = IncomingResponseHandler(mainLooper)
        // activityMessenger is created before bindService so it is already set when the bind
        // message uses it as replyTo.
        activityMessenger = Messenger(incomingResponseHandler)

        // isBound records whether bindService succeeded; unbindServiceFromNuiRelease only unbinds
        // while it is true.
        isBound = bindService(
            Intent(this, TYRealtimeMeetingService::class.java),
            connection,
            BIND_AUTO_CREATE
        )
        AEM.sendEvent("real_meeting_create", null)
    }


    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // 初始化clientMessenger
            clientMessenger = Messenger(service)
            TLogger.debug("TYRealtimeMeeting", "---realtime onServiceConnected ----")
            AEM.sendEvent("voice_chat_video_btn", null)
            // 初始化，让service 获取到界面端的activityMessenger的句柄
            sendMessageToService(11, "bind", null)
            isBound = true
            AEM.sendEvent("real_meeting_service_connect", null)

        }


        override fun onServiceDisconnected(name: ComponentName?) {
            TLogger.debug("TYRealtimeMeeting", "---realtime onServiceDisconnected ----")
            clientMessenger = null
            // While null, sendMessageToService drops messages; they are not queued for a
            // reconnect. The binding stays registered, so isBound is kept for unbindService.
            AEM.sendEvent("real_meeting_service_disconnect", null)
        }
    }


    fun getActivityMessenger(): Messenger? {
        return activityMessenger
    }

    fun setActivityMessenger(activityMessenger: Messenger?) {
        this.activityMessenger = activityMessenger
    }


    /**
     * Puts data in the bundle under the key "data", the optional event in obj and
     * activityMessenger in replyTo; nothing is sent while clientMessenger is null, and a
     * RemoteException from send is only printed.
     */
    fun sendMessageToService(messageType: Int, data: String?, event: MessageEvent?) {
        if (clientMessenger != null) {
            try {
                // 创建一个 Message 对象
                val msg = Message.obtain(null, messageType)
                var bundle = Bundle()
                bundle.putString("data", data)
                msg.obj = event
                msg.data = bundle
                // 设置客户端的响应回调
                msg.replyTo = activityMessenger
                // 通过 clientMessenger 发送消息
                clientMessenger!!.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    inner class IncomingResponseHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {//msg:收到的service端回传的消息
            // Routes by msg.what: 11, 26 and 6 go to their own fragment handlers and every other
            // type goes to handleNuiOperateMsg, all on the main thread because the handler uses
            // the main looper.
            when (msg.what) {
                11 -> mRealtimeMeetingFragment.handleBindMsg(msg)
                26 -> mRealtimeMeetingFragment.handleJSEvent(msg)
                6 -> mRealtimeMeetingFragment.handleFloatingOrientationMsg(msg)
                else -> mRealtimeMeetingFragment.handleNuiOperateMsg(msg)
            }
        }

    }


    override fun getExtrasBundle(): Bundle {
        val extrasBundle = super.getExtrasBundle()
        var url = TYPhaConstants.URL_DETAIL_REALTIME_MEETING
        val string = extrasBundle.getString("agentId")
        // Each value is appended only when non-empty; for example agentId a1 and id 7 give the
        // base URL followed by &agentId=a1&id=7.
        if (!string.isNullOrEmpty()) url += "&agentId=$string"
        val idStr = extrasBundle.getString("id")
        if (!idStr.isNullOrEmpty()) {
            realtimeMeetingTaskId = idStr
            url += "&id=$idStr"
        }
        extrasBundle.putString("manifestUrl", url)
        return extrasBundle
    }

    override fun createPHAFragment(extrasBundle: Bundle?): Fragment {
        val fragment = TYRealtimeMeetingFragment()
        // realtimeMeetingTaskId is set only by getExtrasBundle, so the fragment gets an empty id
        // unless that ran first with an id extra.
        extrasBundle?.putString("key_realtime_meeting_task_id", realtimeMeetingTaskId)
        fragment.arguments = extrasBundle
        mRealtimeMeetingFragment = fragment
        fragment.mRealtimeMeetingActivity = this
        return mRealtimeMeetingFragment
    }


    override fun onDestroy() {
        super.onDestroy()
        unbindServiceFromNuiRelease()
    }

    fun unbindServiceFromNuiRelease() {
        // The isBound check means repeated calls, such as an explicit call followed by onDestroy,
        // unbind and dismiss the floating window only once.
        if (isBound) {
            unbindService(connection)
            isBound = false
            FloatingWindow.dismiss()
        }
    }
}
