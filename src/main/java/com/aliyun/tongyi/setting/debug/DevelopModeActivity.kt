/*
 * Builds a developer screen that shows device and account identifiers, offers switches that
 * persist debug flags, and triggers test actions such as crashes, ANRs, trace spans and QR scans.
 * onCreate registers the ANR broadcast receiver, then setDebug decides whether any tools appear.
 * Only when DeveloperUtil.enable() is true does initDebugFunction wire the views, and it calls
 * initTraceBtn, initCopyAllVideoDecoders and initCrash along the way. Scanner launches come back
 * through onActivityResult, and the 0x10 scan flows on into processQrResult for routing. onDestroy
 * undoes the receiver registration under the same API-level check used to register it.
 */
package com.aliyun.tongyi.setting.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.dingtalk.anrcanary.ANRCanary
import com.alibaba.fastjson.JSON
import com.aliyun.biz.buwang.OAIDUtil
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.camerax.CameraSpSettings
import com.aliyun.tongyi.databinding.ActivityDevelopModeBinding
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.develop.DevelopModeConfigKit
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.kit.utils.restart
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.setting.develop.NativeCrasherDemo
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.ScoreAlertWindow
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.UpdateUtil
import com.aliyun.umpush.util.PushSKUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracing.TYTracerHelper
import com.aliyun.ut.tracing.TestTraceScene
import com.uc.webview.export.WebView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevelopModeActivity : TYBaseBindingActivity<ActivityDevelopModeBinding>() {

    /**
     * Main-thread handler, used by the background ANR test to schedule its delayed steps.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        const val TAG = "DevelopModeActivity"
        // Used both as the request code and as the "requestCode" extra handed to TYScanQrActivity.
        // onActivityResult matches on it to store the scanned main chat URL; the translate code
        // below works the same way.
        const val REQUEST_CODE_MAIN_URL = 0x100
        const val REQUEST_CODE_TRANSLATE_URL = 0x101

        const val MAIN_CHAT_CARD_A = "version1"
        const val MAIN_CHAT_CARD_B = "version2"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册ANR广播
        registerANRBroadcastReceiver()
        // Runs after the receiver is registered, whether or not the tools end up enabled, so
        // onDestroy always has a matching registration to undo on O and above.
        setDebug()
    }

    @SuppressLint("SetTextI18n")
    fun setDebug() {
        binding.header.showLeft()
        binding.header.setLeftButtonClickListener { finish() }
        if (DeveloperUtil.enable()) {
            binding.scrollView.visibility = View.VISIBLE
            initDebugFunction()
        } else {
            binding.scrollView.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun initDebugFunction() {
        // A tap copies a freshly read Utdid, not the text shown in the view.
        binding.etUtdid.apply {
            text = DeviceUtils.getUtdid()
            visibility = View.VISIBLE
            setOnClickListener {
                Clipboard(this@DevelopModeActivity).copy("etutdid", DeviceUtils.getUtdid())
            }
        }

        binding.qrUtdid.setOnClickListener {
            ToastUtils.showToast(this@DevelopModeActivity, "生成Utdid二维码")
            // The id is concatenated into the query of an external QR-generation URL, and the page
            // opens in the in-app web view as a 300x300 image.
            val qrUrl = "https://api.qrserver.com/v1/create-qr-code/?data=" + DeviceUtils.getUtdid() + "&size=300x300&color=000000&bgcolor=FFFFFF"
            TYWebViewActivity.launch(this@DevelopModeActivity, qrUrl)
        }

        binding.etUserId.apply {
            text = UserManager.getInstance().getUserId()
            visibility = View.VISIBLE
            setOnClickListener {
                Clipboard(this@DevelopModeActivity).copy("etUserId", UserManager.getInstance().getUserId())
            }
        }

        binding.qrUserId.setOnClickListener {
            ToastUtils.showToast(this@DevelopModeActivity, "生成UserId二维码")
            val qrUrl = "https://api.qrserver.com/v1/create-qr-code/?data=" + UserManager.getInstance().getUserId() + "&size=300x300&color=000000&bgcolor=FFFFFF"
            TYWebViewActivity.launch(this@DevelopModeActivity, qrUrl)
        }

        binding.tvVersion.text = "版本：" + AppUtils.getAppVersion() + ",code:50006"
        // The identifier lookups, including the synchronous OAID call, run on the IO dispatcher so
        // they do not block the main thread. Results switch back to Main before views are touched,
        // and lifecycleScope cancels the job if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val utDId = DeviceUtils.getUtSid()
            val uMid = AppUtils.getUMid()
            val oaid = OAIDUtil.getOAIDSync()

            val device = "brand: " + Build.BRAND + ", model: " + Build.MODEL + ", version: " + Build.VERSION.RELEASE + ", BuildID: " + Build.ID + ","

            withContext(Dispatchers.Main) {
                binding.tvUtSid.text = utDId
                binding.tvUmToken.text = uMid
                binding.tvOaid.text = oaid
                binding.tvDevice.text = device
            }
        }

        // The activation panel stays hidden when getActiveResult returns null. Otherwise the
        // result is serialized with fastjson and shown as text.
        ClipBoardCodeChecker.getActiveResult()?.let {
            binding.llBuwangResult.visibility = View.VISIBLE
            binding.tvSdkActive.text = JSON.toJSONString(it)
        }

        binding.switchEnv.apply {
            visibility = View.VISIBLE
            // Env index 0 shows the online label; any other index shows the pre-release label.
            setText("切换环境   当前环境：" + if (EnvModeUtils.getEnvIndex() == 0) "线上" else "预发")
            setOnClickListener { _ ->
                DeveloperUtil.showDeveloperDialog(this@DevelopModeActivity)
            }
        }

        initTraceBtn()

        binding.tvSchema.onDebounceClick {
            val inputSchema = binding.etSchema.text.toString()
            if (inputSchema.isBlank()) {
                ToastUtils.showToast(this@DevelopModeActivity, "请在左侧输入框中输入 schema")
                return@onDebounceClick
            }
            // Navigates with the application context rather than this activity. Blank or
            // whitespace-only input is rejected before this point.
            RouterUtils.routerNavigator(AppContext.get(), inputSchema.toUri())
        }

        binding.audioDataCollect.onDebounceClick {
            DebugAudioDataCollectActivity.launch(this@DevelopModeActivity)
        }

        binding.tvClearSp.onDebounceClick {
            val key = binding.etClearSp.text.toString()
            if (key.isBlank()) {
                ToastUtils.showToast(this@DevelopModeActivity, "请在左侧输入框中输入 sp key")
                return@onDebounceClick
            }
            // Removes only the one key typed in. Blank input is rejected with a toast before any
            // removal happens.
            SharedPreferencesUtils.removeKeyWithContext(this@DevelopModeActivity, key)
            ToastUtils.showToast(this@DevelopModeActivity, "$key 已清除")
        }

        binding.tvWebView.setOnClickListener {
            val url = binding.etUrl.text.toString()
            // Only empty text is rejected here, while the schema and sp fields also reject
            // whitespace-only input. The text goes to the web view exactly as typed.
            if (url.isEmpty()) {
                ToastUtils.showToast(this@DevelopModeActivity, "url为空")
                return@setOnClickListener
            }

            TYWebViewActivity.launch(this@DevelopModeActivity, url)
        }

        initCopyAllVideoDecoders()

        initCrash()

        binding.switchForceDark.apply {
            // Like the other switches below, this reads its stored flag once when wired and writes
            // the new value on every change.
            isChecked = SharedPreferencesUtils.getBoolean("debug_force_dark", false)
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesUtils.setBoolean("debug_force_dark", isChecked)
            }
        }

        binding.cleanUpdateSp.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                UpdateUtil.removeRemindNumber(this@DevelopModeActivity)
                ToastUtils.showToast(this@DevelopModeActivity, "清除更新标记成功")
            }
        }

        binding.testPopup.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                ScoreAlertWindow().showApprovePopup(this@DevelopModeActivity)
            }
        }

        binding.testLauncher.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Request code 0x10 carries no "requestCode" extra, so onActivityResult sends its
                // result through processQrResult.
                startActivityForResult(Intent(this@DevelopModeActivity, TYScanQrActivity::class.java), 0x10)
            }
        }

        binding.mainChatConfigTv.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val intent = Intent(this@DevelopModeActivity, TYScanQrActivity::class.java)
                intent.putExtra("requestCode", REQUEST_CODE_MAIN_URL)
                startActivityForResult(intent, REQUEST_CODE_MAIN_URL)
            }
        }
        binding.mainChatSwitch.apply {
            isChecked = SharedPreferencesUtils.getBoolean("main_chat_debug", false)
            visibility = View.VISIBLE
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesUtils.setBoolean("main_chat_debug", isChecked)
            }
        }

        binding.nativeMainChatMockSSE.apply {
            isChecked = DevelopModeConfig.nativeMainChatMockSSE
            setOnCheckedChangeListener { _, isChecked ->
                DevelopModeConfig.nativeMainChatMockSSE = isChecked
                ToastUtils.showToast(this@DevelopModeActivity, "Mock SSE: ${if (isChecked) "开" else "关"}!，重启生效")
                // The flag is written first, then restart runs 500 ms later from the root view's
                // message queue, which leaves time for the toast to appear.
                binding.root.postDelayed({
                    restart(this@DevelopModeActivity)
                }, 500)
            }
        }


        binding.voiceChatDebugPanel.apply {
            isChecked = DevelopModeConfig.isEnableVoiceChatDebugPanel
            setOnCheckedChangeListener { _, isChecked ->
                DevelopModeConfig.isEnableVoiceChatDebugPanel = isChecked
            }
        }


        binding.voiceChatPreDailyEnvSwitch.apply {
            isChecked = DevelopModeConfigKit.isEnableVoiceChatPreDailyEnvSwitch
            setOnCheckedChangeListener { _, isChecked ->
                DevelopModeConfigKit.isEnableVoiceChatPreDailyEnvSwitch = isChecked
            }
        }

        binding.uploadCrashOnDebug.apply {
            isChecked = DevelopModeConfig.isEnableUploadCrashOnDebug
            setOnCheckedChangeListener { _, isChecked ->
                DevelopModeConfig.isEnableUploadCrashOnDebug = isChecked
                // Same pattern as the mock SSE switch: the flag is stored, then the app restarts
                // after 500 ms.
                binding.root.postDelayed({ restart(this@DevelopModeActivity) }, 500)
            }
        }

        binding.translateConfigTv.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val intent = Intent(this@DevelopModeActivity, TYScanQrActivity::class.java)
                intent.putExtra("requestCode", REQUEST_CODE_TRANSLATE_URL)
                startActivityForResult(intent, REQUEST_CODE_TRANSLATE_URL)
            }
        }
        binding.translateSwitch.apply {
            isChecked = SharedPreferencesUtils.getBoolean("translate_debug", false)
            visibility = View.VISIBLE
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesUtils.setBoolean("translate_debug", isChecked)
            }
        }

        // The grey mode switch is wired only in online mode; in other modes it keeps whatever
        // visibility the layout gives it. Toggling it also resets the web local cache.
        if (EnvModeUtils.isOnlineMode()) {
            binding.switchH5GreyMode.apply {
                isChecked = SharedPreferencesUtils.getBoolean("h5_grey_mode", false)
                visibility = View.VISIBLE
                setOnCheckedChangeListener { _, isChecked ->
                    SharedPreferencesUtils.setBoolean("h5_grey_mode", isChecked)
                    DeveloperUtil.resetWebLocalCache()
                }
            }
        }

        binding.deviceTokenHint.visibility = View.VISIBLE
        binding.deviceToken.visibility = View.VISIBLE
        binding.deviceToken.setText(PushSKUtil.getDeviceToken())

        binding.appThemeSet.apply {
            isChecked = SharedPreferencesUtils.getBoolean("force_set_app_theme")
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesUtils.setBoolean("force_set_app_theme", isChecked)
            }
        }

        binding.appThemeSwitch.apply {
            isChecked = SharedPreferencesUtils.getBoolean("force_set_app_theme_status")
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesUtils.setBoolean("force_set_app_theme_status", isChecked)
            }
        }
        binding.appTheme.visibility = View.VISIBLE

        binding.cleanCameraFuncSp.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                CameraSpSettings.clearFuncSp()
                ToastUtils.showToast(this@DevelopModeActivity, "清除相机sp成功")
            }
        }
    }

    private fun initCopyAllVideoDecoders() {
        binding.copyAllVideoDecoders.onDebounceClick { view ->
            copySimplifiedDecoderInfo(view.context)
        }
    }

    private fun copySimplifiedDecoderInfo(context: Context) {
        // A set is used, so a decoder name that appears twice is listed and counted in Total only
        // once. hardwareCount, by contrast, is incremented for each matching codec entry.
        val videoDecoders = mutableSetOf<String>()
        var hardwareCount = 0

        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        // Walks every codec under ALL_CODECS, skips encoders, and keeps a decoder if any of its
        // MIME types starts with "video/". For example, a decoder listing only "audio/mp4a-latm"
        // is ignored.
        mediaCodecList.codecInfos.forEach { codecInfo ->
            if (codecInfo.isEncoder) return@forEach
            codecInfo.supportedTypes.any { it.startsWith("video/") }.also { isVideoDecoder ->
                if (isVideoDecoder) {
                    videoDecoders.add(codecInfo.name)
                    if (isHardwareAccelerated(codecInfo)) {
                        hardwareCount++
                    }
                }
            }
        }

        val totalCount = videoDecoders.size

        // With 3 decoders of which 2 are hardware, the text holds "Total: 3, Hardware: 2", then a
        // blank line, then "Names:", then the names joined by a comma and newline. trimIndent
        // drops the leading and trailing blank lines.
        val simplifiedInfo = """
        Total: $totalCount, Hardware: $hardwareCount
        
        Names:
        ${videoDecoders.joinToString(",\n")}
    """.trimIndent()

        // Any exception from getting the clipboard service or setting the clip is caught and
        // reported with a failure toast instead of crashing the screen.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Video Decoder Info", simplifiedInfo)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Toast.makeText(context, "Failed to copy.", Toast.LENGTH_SHORT).show()

        }
    }

    fun isHardwareAccelerated(codecInfo: MediaCodecInfo): Boolean {
        // On Q and above the platform flag is used directly. Before Q, a name like
        // "OMX.google.h264.decoder" counts as software because of its prefix, while
        // "OMX.qcom.video.decoder.avc" counts as hardware because it neither starts with that
        // prefix nor contains "sw".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            codecInfo.isHardwareAccelerated
        } else {
            // Pre-Q devices: Guess by component name
            val name = codecInfo.name.lowercase()
            // Lowercasing first makes both checks case-insensitive.
            !name.startsWith("omx.google.") &&
                    !name.contains("sw")
        }
    }

    private fun initTraceBtn() {
        binding.tvTrace.apply {
            visibility = View.VISIBLE
            onDebounceClick { _ ->
                // 添加一次trace数据埋点
                val tracer = TYTracerHelper.getTracer(TestTraceScene)
                // span2 is built with span1 passed as its parent. Both are ended right away, span1
                // first, so each tap records one linked pair under TestTraceScene.
                val span1 = TYTracerHelper.buildSpan(tracer, "test1", mapOf("key" to "value_test_1"))
                val span2 = TYTracerHelper.buildSpan(tracer, "test2", mapOf("key" to "value_test_2"), span1)
                span1.end()
                span2.end()
                ToastUtils.showToast(this@DevelopModeActivity, "trace 埋点成功")
            }
        }

        binding.tvU4.onDebounceClick { _ ->
            ToastUtils.showToast(this@DevelopModeActivity, "isU4WebView=${queryIsU4()}")
        }

        binding.tvU5.onDebounceClick {
            // No action bound to this button
        }
    }

    fun queryIsU4(): Boolean {
        isU4(WebView.getCoreType())
        // A temporary WebView is created on this activity just to read its current core type, then
        // destroyed before returning, so each tap creates and tears down one view on the main
        // thread.
        val webView = WebView(this)
        val result = isU4(webView.currentViewCoreType)
        webView.destroy()
        return result
    }

    // Core type 2: system WebView
    fun isSystem(coreType: Int): Boolean {
        return 2 == coreType
    }

    // Core type 3: U4 kernel
    fun isU4(coreType: Int): Boolean {
        return 3 == coreType
    }

    private fun initCrash() {
        binding.btnAdd.setOnClickListener {
            val demo = NativeCrasherDemo()
            demo.init()
            // init comes before add, and destroy comes after. The toast shows "3+4=" followed by
            // whatever the native add returns.
            val value = demo.add(3, 4)
            ToastUtils.showToast(this@DevelopModeActivity, "3+4=$value")
            demo.destroy()
        }
        binding.btnJavaCrash.setOnClickListener {
            DeveloperUtil.javaCrash(this@DevelopModeActivity)
        }
        binding.btnJniCrash.setOnClickListener {
            // The toast appears only if crash() returns instead of ending the process.
            val value = NativeCrasherDemo().crash()
            ToastUtils.showToast(this@DevelopModeActivity, "result=$value")
        }
        binding.manualDump.setOnClickListener {
            // Dumps the ANR canary's state on demand and logs only its reason type and signature.
            val anrInfo = ANRCanary.getInstance().dump()
            val reasonInfo = anrInfo.anrReasonInfo
            TLogger.info(TAG, "anrType = ${reasonInfo.type}, signature = ${reasonInfo.signature}")
        }
        binding.foregroundAnrTest.setOnClickListener {
            TLogger.info(TAG, "fg anr test start")
            // Sent while this screen is in the foreground, so the receiver registered in onCreate
            // handles it while the app is visible.
            sendOrderedBroadcast(Intent("android.intent.action.anr_broadcast"), null)
        }
        binding.backgroundAnrTest.setOnClickListener {
            TLogger.info(TAG, "bg anr test start")
            // Two delays are posted on mHandler. At 1000 ms the home screen is launched to push
            // the app to the background, and at 3000 ms the ordered broadcast is sent, so the
            // receiver runs about 2 s after the app leaves the foreground.
            mHandler.postDelayed({
                TLogger.info(TAG, "sendOrderBroadcast")
                sendOrderedBroadcast(Intent("android.intent.action.anr_broadcast"), null)
            }, 3000)
            mHandler.postDelayed({
                TLogger.info(TAG, "go device home")
                val home = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                try {
                    // A failure to launch home is swallowed; the broadcast is still sent at 3000
                    // ms.
                    startActivity(home)
                } catch (e: Exception) {
                }
            }, 1000)
        }
    }

    private fun registerANRBroadcastReceiver() {
        val broadcastFilter = IntentFilter("android.intent.action.anr_broadcast")
        // Priority 100 places this receiver ahead of lower-priority receivers of the same ordered
        // broadcast. Below O nothing is registered here, so the ANR test broadcasts find no
        // receiver from this screen.
        broadcastFilter.priority = 100
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(ANRBroadcastReceiver.getInstance(), broadcastFilter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is only registered on O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(ANRBroadcastReceiver.getInstance())
        }
    }

    @SuppressLint("SetTextI18n")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The main chat scan's "scan_code" text is saved synchronously as the main chat debug URL
        // only when it is non-empty, then shown in a toast.
        if (requestCode == REQUEST_CODE_MAIN_URL && resultCode == RESULT_OK && data != null) {
            val url = data.getStringExtra("scan_code")
            if (url != null && url.isNotEmpty()) {
                SharedPreferencesUtils.setStringSync("main_chat_debug_url", url)
                ToastUtils.showToast(applicationContext, url)
            }
        }
        // Reads the "result" extra that processQrResult sets when the scanner was started with a
        // "requestCode" extra; null or empty results are ignored. The else-if below runs only when
        // this condition fails, so request 0x10 with RESULT_OK reaches processQrResult.
        if (requestCode == REQUEST_CODE_TRANSLATE_URL && resultCode == RESULT_OK) {
            data?.getStringExtra("result")?.takeIf { it.isNotEmpty() }?.let {
                SharedPreferencesUtils.setStringSync("translate_debug_url", it)
                ToastUtils.showToast(applicationContext, it)
            }
        } else if (resultCode == RESULT_OK && data != null && requestCode == 0x10) {
            // Null extras skip routing entirely, and processQrResult returns early on a null
            // scan_code.
            data.extras?.let {
                val qrResult = it.getString("scan_code")
                processQrResult(qrResult)
            }
        }
    }

    private fun processQrResult(qrResult:String?){
        if (qrResult == null) {
            return
        }
        // 处理扫码结果
        intent?.extras?.let {
            // When this activity was itself launched with a "requestCode" extra, it passes the
            // scan through: the text goes back to the caller as "result" and the activity finishes
            // without routing.
            if (it.containsKey("requestCode")) {
                val intent = Intent()
                intent.putExtra("result", qrResult)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
        }

        val uri = Uri.parse(qrResult)
        // A scan containing "agent-hybrid-chat" becomes the agentChat route, with the whole scan
        // text URL-encoded as manifestUrl plus debug=true. Any other text is routed as parsed.
        val finalUri = if (qrResult.contains("agent-hybrid-chat")) {
            Uri.parse("tongyi://page/agentChat").buildUpon()
                .appendQueryParameter("manifestUrl", qrResult)
                .appendQueryParameter("debug", "true")
                .build()
        } else {
            uri
        }
        // Unlike the schema button, navigation here uses this activity as the context.
        RouterUtils.routerNavigator(this, finalUri)
    }
}
