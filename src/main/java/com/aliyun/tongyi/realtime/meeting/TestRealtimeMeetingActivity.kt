/*
 * Drives a realtime meeting service from test buttons by exchanging Messenger messages with a
 * bound TYRealtimeMeetingService. onCreate binds the service, and once it connects the service's
 * Messenger is stored. Every outgoing message carries the activity's own Messenger as replyTo, so
 * replies arrive on IncomingResponseHandler on the main looper. Outgoing types are 1 to 5 for
 * init, start, stop, release and projection start, plus 11 for the bind handshake, while incoming
 * type 26 carries JSON recognition and translation events that fill two text views. A
 * MediaProjection from the screen-capture consent flow is sent to the service and stopped on stop,
 * release or destroy.
 */
package com.aliyun.tongyi.realtime.meeting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger

class TestRealtimeMeetingActivity : AppCompatActivity() {

    /**
     * Set from bindService's return value and again on connection; onDestroy unbinds only while it
     * is true, then clears it.
     */
    private var isBound = false
    /**
     * The service's Messenger from onServiceConnected; while it is null, before connection or
     * after a disconnect, sendMessageToService drops messages without any error.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Wraps IncomingResponseHandler and is attached as replyTo on each outgoing message so the
     * service has somewhere to answer.
     */
    var activityMessenger: Messenger? = null

    private var initEvent: MessageEvent? = null
    /**
     * Handed to the service with message type 5 and kept here so stopMediaProjection can stop it
     * later.
     */
    private var mediaProjection: MediaProjection? = null

    private val nuiInitBtn: Button by lazy {
        findViewById(R.id.nui_init)
    }

    private val startDialogBtn: Button by lazy {
        findViewById(R.id.start_dialog)
    }
    private val startProjectBtn: Button by lazy {
        findViewById(R.id.start_projection_dialog)
    }

    private val stopDialogBtn: Button by lazy {
        findViewById(R.id.stop_dialog)
    }

    private val nuiReleaseBtn: Button by lazy {
        findViewById(R.id.nui_release)
    }

    private val contentText: TextView by lazy {
        findViewById(R.id.realtime_content)
    }

    private val translateText: TextView by lazy {
        findViewById(R.id.realtime_content_translate)
    }

    /**
     * Receives the source and target languages taken from each EVENT_RESULT_TRANSLATED payload.
     */
    private val mNuiDataCache = NuiDataCache()
    /**
     * -1 means no sentence is open; EVENT_SENTENCE_START raises it (for example -1 to 0) and
     * EVENT_SENTENCE_END sets it back to -1, so partial ASR text is shown only between those two
     * events.
     */
    private var nuiSentenceIndex = -1;

    /**
     * The contract yields a pair of result code and data Intent, or null when the user refuses; a
     * non-null pair becomes a MediaProjection that is forwarded as message type 5, the same steps
     * onActivityResult performs.
     */
    private val audioProjectionLauncher: ActivityResultLauncher<MessageEvent> by lazy {
        registerForActivityResult(MediaProjectionContract()) { result ->
            result?.let {
                val mediaProjectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

                Toast.makeText(this,"Projection Success", Toast.LENGTH_LONG).show()

                mediaProjection = mediaProjectionManager.getMediaProjection(
                    result.first,
                    result.second
                )
                sendMessageToService(5,"startProjectionDialog", mediaProjection)

                "mediaProjection success = $mediaProjection"
            } ?: run {
                Toast.makeText(this,"Projection Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Puts the string in the bundle under "data" and the object in obj; a RemoteException from a
     * dead service is only printed, and the message is lost.
     */
    fun sendMessageToService(messageType: Int, data : String?, event : Any?) {
        if (clientMessenger != null) {
            try {
                val msg = Message.obtain(null, messageType)
                val bundle = Bundle()
                bundle.putString("data", data)
                msg.obj = event
                msg.data = bundle
                msg.replyTo = activityMessenger
                clientMessenger!!.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_realtime_layout)
        handleUIEvent()
        // Built before binding so activityMessenger already exists when onServiceConnected sends
        // the bind message, and handling runs on the UI thread where the text views can be set
        // directly.
        val handler = IncomingResponseHandler(mainLooper)
        activityMessenger = Messenger(handler)
        // Register the projection result callback while the activity is being created
        audioProjectionLauncher

        val intent = Intent(this, TYRealtimeMeetingService::class.java)
        // Recording whether the bind request was accepted lets onDestroy unbind even if
        // onServiceConnected never ran.
        isBound = bindService(intent, connection, Context.BIND_AUTO_CREATE)

    }

    /**
     * Routes by msg.what: 26 goes to engine callbacks, 11 to the bind reply, and every other value
     * is treated as a status change.
     */
    inner class IncomingResponseHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                26 -> {
                    handleNuiCallbackEvent(msg)
                }
                11 -> {
                    handleServiceBindEvent(msg)
                }
                else -> {
                    handleNuiStatusChangedEvent(msg)
                }
            }
        }
    }

    private fun handleNuiStatusChangedEvent(msg: Message) {

    }


    /**
     * Acts only when obj equals "TYEvent.nuiOnEventCallback"; the data string is JSON with an
     * eventType and a response object whose payload holds the result fields.
     */
    private fun handleNuiCallbackEvent(msg: Message) {
        if ("TYEvent.nuiOnEventCallback" == msg.obj) {
            val jsonObjectMsg = JSON.parseObject(msg.data.getString("data"))
            val jsonObjectRequest = jsonObjectMsg.getJSONObject("response")
            when( jsonObjectMsg.getString("eventType")) {
                "EVENT_RESULT_TRANSLATED" -> {
                    val jsonObjectPayload = jsonObjectRequest.getJSONObject("payload")
                    val targetLang = jsonObjectPayload.getString("target_lang")
                    mNuiDataCache.translateLang = targetLang
                    val sourceLang = jsonObjectPayload.getString("source_lang")
                    mNuiDataCache.sourceLang = sourceLang
                    val translateResults = jsonObjectPayload.getJSONArray("translate_result")
                    // Each entry's text is written to translateText in turn, so with several
                    // entries the view ends up showing the last one.
                    for (i in 0 until translateResults.size) {
                        val translateResult  = translateResults.getJSONObject(i)
                        val index = translateResult.getInteger("index")
                        val resultText = translateResult.getString("text")
                        translateText.text = resultText
                    }
                    MainLooper.getInstance().post {
                        updateTranslateUI()
                    }
                }
                "EVENT_ASR_PARTIAL_RESULT" -> {
                    // Partial results that arrive while no sentence is open (index -1) are
                    // ignored.
                    if (nuiSentenceIndex > -1) {
                        val jsonObjectPayload = jsonObjectRequest.getJSONObject("payload")
                        val wordResult = jsonObjectPayload.getString("result")
                        "----meeting wordResult = $wordResult"

                        contentText.text = wordResult
                        MainLooper.getInstance().post {
                            updateAsrUI()
                        }
                    }
                }
                "EVENT_SENTENCE_START" -> {
                    nuiSentenceIndex++
                }
                "EVENT_SENTENCE_END" -> {
                    val jsonObjectPayload = jsonObjectRequest.getJSONObject("payload")
                    val wordResult = jsonObjectPayload.getString("result")
                    nuiSentenceIndex = -1
                }
            }
        }
    }

    private fun updateAsrUI() {

    }

    private fun updateTranslateUI() {

    }

    private fun handleServiceBindEvent(msg: Message) {

    }

    private fun handleUIEvent() {
        nuiInitBtn.setOnClickListener {
            // The JSON names the engine type and, inside initParams, the websocket endpoint the
            // service is to connect to.
            var initParams = "{\"type\":\"realtime-meeting\",\"initParams\":{\"url\":\"wss://tingwu-realtime-cn-beijing.aliyuncs.com/api/ws/v1?mc=YOUR_MC_TOKEN\"}}"
            sendMessageToService(1, initParams, null)
        }

        startDialogBtn.setOnClickListener {
            sendMessageToService(2, "startDialog",null)
        }

        stopDialogBtn.setOnClickListener {
            // The projection is stopped and cleared here first, so starting capture again requires
            // a fresh consent.
            stopMediaProjection()
            sendMessageToService(3, "stopDialog", null)
        }

        nuiReleaseBtn.setOnClickListener {
            stopMediaProjection()
            sendMessageToService(4, "releaseNui", null)
        }

        startProjectBtn.setOnClickListener {
            val mediaProjectionManager =
                getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // Opens the system screen-capture consent screen; the user's answer returns through
            // onActivityResult under PROJECTION_REQUEST_CODE.
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), PROJECTION_REQUEST_CODE)
        }
    }

    /**
     * Stops the projection and clears the reference, so a second call or a call with no projection
     * does nothing.
     */
    private fun stopMediaProjection() {
        if (mediaProjection != null) {
            mediaProjection?.stop()
            mediaProjection = null
        }
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // Wraps the binder for sending, then the bind message 11 goes out at once with
            // activityMessenger as replyTo.
            clientMessenger = Messenger(service)
            TLogger.debug("AABBCC", "---realtime onServiceConnected ----")
            sendMessageToService(11, "bind", null)
            isBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            TLogger.debug("AABBCC", "---realtime onServiceDisconnected ----")
            // Only the messenger is cleared; isBound stays set, so onDestroy still unbinds.
            clientMessenger = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the projection before unbinding so no capture continues after the activity is
        // gone.
        stopMediaProjection()
        if (isBound) {
            unbindService(connection)
            isBound = false
        }
    }

    private val AUDIO_REQUEST_CODE = 6291472
    private val PROJECTION_REQUEST_CODE = 6291488


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the projection request is handled; with RESULT_OK and a non-null Intent, a
        // MediaProjection is built from them and sent to the service as message type 5.
        if (requestCode == PROJECTION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val mediaProjectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                data?.let {
                    Toast.makeText(this,"Projection Success", Toast.LENGTH_LONG).show()
                    mediaProjection = mediaProjectionManager.getMediaProjection(
                        resultCode,
                        it
                    )
                    sendMessageToService(5,"startProjectionDialog", mediaProjection)
                }

                " mediaProjection success = $mediaProjection"
            }
        }
        // Calling super for every request code keeps results flowing to registerForActivityResult
        // callbacks such as audioProjectionLauncher.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (AUDIO_REQUEST_CODE == requestCode) {
            if (grantResults.size > 0) {
            }
        }
    }

    private fun sendRecordGranted2JS(iwvWebView: IWVWebView, state: String) {
        TLogger.debug("TYRealtimeMeeting", "sendRecordGranted2JS TYEvent.nuiOnAudioStateChanged : $state")
        val resultData = JSONObject()
        resultData["state"] = state
        WVStandardEventCenter.postNotificationToJS(iwvWebView, "TYEvent.nuiOnAudioStateChanged", resultData.toJSONString())
    }
}
