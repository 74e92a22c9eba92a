/*
 * Hosts a PHA web page for realtime meeting transcription and links it to TYTranscriptionService
 * through a pair of Messengers. onCreate builds the reply Messenger on the main looper and binds
 * the service. On connection, the service's Messenger is stored and a MSG_SERVICE_BIND message
 * hands it the reply Messenger. Replies are dispatched by IncomingResponseHandler to the fragment
 * built in createPHAFragment, which receives whatever task id getExtrasBundle has stored by then.
 * Unbinding happens in onDestroy or through a direct call, and it also dismisses the floating
 * window.
 */
package com.aliyun.tongyi.realtime.transcription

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

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.aem.AEM
import com.aliyun.tongyi.browser.TYPHAActivity
import com.aliyun.tongyi.browser.pha.config.TYPhaConstants
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.floatingwindow.core.FloatingWindow

@Route(path = "/app/realtimeMeeting")
class TYTranscriptionActivity: TYPHAActivity() {

    /**
     * Assigned only in createPHAFragment, so a reply handled before the fragment exists would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mRealtimeMeetingFragment: TYTranscriptionFragment

    // 会议任务id
    private var realtimeMeetingTaskId = ""

    // Messenger for communicating with service.
    private var clientMessenger: Messenger? = null

    // Flag indicating whether the service is currently bound.
    private var isBound = false

    /**
     * Set as replyTo on every outgoing message; it is created in onCreate, so anything sent
     * earlier would carry a null replyTo.
     */
    var activityMessenger: Messenger? = null

    // Class used for the client-side binding.
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            clientMessenger = Messenger(service)
            TLogger.debug("TranscriptionControl", "---realtime onServiceConnected ----")
            AEM.sendEvent("voice_chat_video_btn", null)

            // 必须先绑定 activityMessenger
            sendMessageToService(TYTranscriptionService.MSG_SERVICE_BIND, "bind", null)
            // isBound is already set once bindService succeeds, so
            // unbindServiceFromNuiRelease also unbinds a connection that has not reached this step.
            isBound = true
            AEM.sendEvent("real_meeting_service_connect", null)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            TLogger.debug("TranscriptionControl", "---realtime onServiceDisconnected ----")
            // Later sends are silently skipped until a reconnect, while isBound stays true so
            // unbinding still runs.
            clientMessenger = null
            AEM.sendEvent("real_meeting_service_disconnect", null)
        }
    }

    /**
     * Handler of incoming messages from the service.
     */
    inner class IncomingResponseHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Bind, floating window click and JS event; others are NUI operations
            when (msg.what) {
                TYTranscriptionService.MSG_SERVICE_BIND -> mRealtimeMeetingFragment.handleBindMsg(msg)
                TYTranscriptionService.MSG_SERVICE_ORIENTATION -> mRealtimeMeetingFragment.handleFloatingOrientationMsg(msg)
                TYTranscriptionService.MSG_SEND_JS_EVENT -> mRealtimeMeetingFragment.handleJSEvent(msg)
                else -> mRealtimeMeetingFragment.handleNuiOperateMsg(msg)
            }
        }
    }

    /**
     * Send data to the service
     *
     * @param messageType The message type
     */
    public fun sendMessageToService(messageType: Int, data: String?, event: MessageEvent?) {
        // Messages sent before the connection or after a disconnect are dropped, not queued.
        if (clientMessenger != null) {
            try {
                val msg: Message = Message.obtain(null, messageType)
                val b = Bundle()
                b.putString("data", data)
                msg.obj = event
                msg.data = b
                // Lets the service answer through IncomingResponseHandler.
                msg.replyTo = activityMessenger
                clientMessenger!!.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Main looper, so the fragment handlers invoked from handleMessage run on the UI thread.
        activityMessenger =
            Messenger(IncomingResponseHandler(mainLooper))
        TYTranscriptionService.activityClass = TYTranscriptionActivity::class.java
        // A false result leaves isBound false, so unbindServiceFromNuiRelease skips unbinding.
        isBound = bindService(
            Intent(this, TYTranscriptionService::class.java),
            connection, BIND_AUTO_CREATE)

        AEM.sendEvent("real_meeting_create", null)
    }

    override fun getExtrasBundle(): Bundle {
        val bundle = super.getExtrasBundle()
        // The extras are appended with "&" onto the base URL's query; agentId "a1" and id "t9" add
        // "&agentId=a1&id=t9".
        var manifestUrl = TYPhaConstants.URL_DETAIL_REALTIME_MEETING

        // 传入agentId
        val agentId = bundle.getString("agentId")
        if (!agentId.isNullOrEmpty()) {
            manifestUrl += "&agentId=$agentId"
        }

        // 传入会议任务id
        val taskId = bundle.getString("id")
        if (!taskId.isNullOrEmpty()) {
            this.realtimeMeetingTaskId = taskId
            manifestUrl += "&id=$taskId"
        }

        bundle.putString("manifestUrl", manifestUrl)

        return bundle
    }

    override fun createPHAFragment(bundle: Bundle?): Fragment {
        val fragment = TYTranscriptionFragment()
        // With a null bundle the task id is not passed and the fragment gets null arguments.
        bundle?.putString("key_realtime_meeting_task_id", realtimeMeetingTaskId)

        fragment.arguments = bundle
        this.mRealtimeMeetingFragment = fragment

        fragment.mRealtimeMeetingActivity = this

        return mRealtimeMeetingFragment
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindServiceFromNuiRelease()
    }

    fun unbindServiceFromNuiRelease() {
        // The guard makes repeated calls unbind only once, since unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (isBound) {
            unbindService(connection)
            isBound = false
            // The floating window is dismissed only when an unbind actually took place.
            FloatingWindow.dismiss()
        }
    }
}
