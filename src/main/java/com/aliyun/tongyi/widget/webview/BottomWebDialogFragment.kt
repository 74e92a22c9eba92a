/*
 * Shows a web page inside a bottom sheet that cannot be dragged, sized as a fraction of the screen
 * height, with rounded top corners. launch puts the URL, ratio and radius into the arguments.
 * onCreateDialog reads them back, inflates the layout and calls init, which wires the web view
 * clients and starts a delayed load behind a loading layout. While started, the fragment listens
 * on EventBus for camera, player-status and keyboard events, and it shrinks the content above the
 * keyboard when one opens. On dismiss it clears the shared isShowing flag and tells page scripts
 * which URL closed.
 */
package com.aliyun.tongyi.widget.webview

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.WebResourceResponse
import com.uc.webview.export.WebView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebChromeClient
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.browser.utils.WebUtils
import com.aliyun.tongyi.browser.utils.openFileChooser
import com.aliyun.tongyi.browser.utils.openSystemCamera
import com.aliyun.tongyi.databinding.ViewBottomWebContainerBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.player.jsbridge.PlayerPlugin
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BottomWebDialogFragment : TyBottomSheetDialogFragment() {

    companion object {
        /**
         * This lives in the companion, so it is one value for every instance. It is set right
         * after show is requested and cleared by whichever instance is dismissed.
         */
        var isShowing: Boolean = false

        private const val ARG_TARGET_URL = "targetUrl"
        private const val ARG_HEIGHT_RATIO = "heightRatio"
        private const val ARG_RADIUS = "radius"

        /**
         * Java callers may omit the trailing parameters, so launch(activity, url) uses a ratio of
         * 0.5 and a radius of 12.
         */
        @JvmOverloads
        fun launch(
            activity: FragmentActivity,
            targetUrl: String,
            heightRatio: Float = 0.5f,
            radius: Float = 12f
        ) {
            // An empty URL shows nothing and leaves isShowing untouched.
            if (targetUrl.isEmpty()) return

            val dialogFragment = BottomWebDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TARGET_URL, targetUrl)
                    putFloat(ARG_HEIGHT_RATIO, heightRatio)
                    putFloat(ARG_RADIUS, radius)
                }
            }
            dialogFragment.show(activity.supportFragmentManager, "")
            isShowing = true
        }
    }

    private lateinit var binding: ViewBottomWebContainerBinding
    private lateinit var targetUrl: String
    /**
     * The sheet height in pixels, computed once in onCreateDialog. Keyboard handling subtracts the
     * keyboard height from it and restores it when the keyboard closes.
     */
    private var minH = 0
    private lateinit var chromeClient: TYWebChromeClient

    /**
     * Visibility is swapped only while the loader is hidden. BottomWebViewClient.onPageFinished
     * swaps it back once the page is done.
     */
    private fun prepareReload() {
        if (binding.loadingLayout.isGone) {
            binding.loadingLayout.isVisible = true
            binding.webView.isGone = true
        }
    }

    private fun loadUrl(url: String) {
        prepareReload()
        // The load waits 300 ms on the main looper, so binding must already be initialised when
        // the callback runs.
        MainLooper.getInstance().postDelayed({ binding.webView.loadUrl(url) }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set in onCreate because setStyle has to run before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This cast throws ClassCastException if the superclass ever returns anything other than a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        binding = ViewBottomWebContainerBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // The ?: defaults apply only when there are no arguments at all. If the Bundle exists but
        // a key is missing, getFloat returns 0f instead.
        targetUrl = arguments?.getString(ARG_TARGET_URL) ?: ""
        val heightRatio = arguments?.getFloat(ARG_HEIGHT_RATIO) ?: 0.5f
        val radius = arguments?.getFloat(ARG_RADIUS) ?: 12f

        // init loads targetUrl, so it must run after targetUrl is assigned above.
        init(binding)
        binding.orderLayout.updateRadius(radius, radius, 0f, 0f)
        // The outline gives all corners a radius converted by dp2px, and clipToOutline makes
        // children respect it.
        binding.orderLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    UiKitUtils.dp2px(requireContext(), radius).toFloat()
                )
            }
        }
        binding.orderLayout.clipToOutline = true

        // For example, a 2400 px screen with a ratio of 0.5 gives minH = 1200.
        minH = (ScreenUtils.getScreenHeight(context) * heightRatio).toInt()
        binding.root.layoutParams.height = minH

        // design_bottom_sheet is the Material container. Turning off dragging and setting
        // peekHeight to minH keeps the sheet fixed at that height.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as View
        BottomSheetBehavior.from(bottomSheet).apply {
            isDraggable = false
            peekHeight = minH
        }

        return dialog
    }

    private fun init(binding: ViewBottomWebContainerBinding) {
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        // The client gets this fragment so that shouldInterceptRequest can call
        // createImageWebResourceResponse.
        binding.webView.webViewClient = BottomWebViewClient(binding, this, context)
        chromeClient = TYWebChromeClient(object : TYWebChromeClient.TYWebChromeClientCallback {
            override fun onReceivedTitle(view: WebView?, title: String?) {
            }

            // A successful result with a non-empty message hands the page a single Uri. Every
            // other outcome delivers null, which still completes the page's pending chooser.
            override fun onChooseFile(intent: Intent?) {
                activity?.openFileChooser(
                    MessageEvent("event_pha_file_choose", intent) { result, msg ->
                        if (TextUtils.isEmpty(msg).not() && result) {
                            chromeClient.filePathCallback?.onReceiveValue(arrayOf(Uri.parse(msg)))
                        } else {
                            chromeClient.filePathCallback?.onReceiveValue(null)
                        }
                    })
            }
        }, activity)
        binding.webView.setWebChromeClient(chromeClient)
        loadUrl(targetUrl)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        // The payload carries the URL so scripts can tell which half window was dismissed.
        val json = JSONObject().apply {
            put("url", targetUrl)
        }
        WVStandardEventCenter.postNotificationToJS(
            "TYCommonEvent.onHalfWindowDismiss",
            json.toString()
        )
    }

    /**
     * Turns a path into a file path by deleting every "/tongyiimg", so "/tongyiimg/data/a.png"
     * becomes "/data/a.png". It returns null when the MIME type is unknown or the file is missing.
     * Non-image types also give null. The opened stream is handed to the returned response.
     */
    fun createImageWebResourceResponse(urlStr: String, urlPath: String): WebResourceResponse? {
        //这里以图片为例，视情况创建
        val newPath = urlPath.replace("/tongyiimg", "")
        var webResourceResponse: WebResourceResponse? = null
        val mimeType = WebUtils.getMimeTypeFromUrl(urlStr) ?: return null
        val lowerMimeType = mimeType.lowercase(Locale.ROOT)
        //过滤js、css文件
        if (lowerMimeType.startsWith("image/", true)) {
            var stream: FileInputStream? = null
            try {
                stream = FileInputStream(newPath.trim())
                webResourceResponse = WebResourceResponse(
                    lowerMimeType,
                    "UTF-8",
                    stream
                )
            } catch (e: FileNotFoundException) {
                return null
            }
        }
        return webResourceResponse
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {

        // Opening the camera is restricted to events raised by this dialog's own web view.
        doOnMatch(event) {
            if (event.type == "event_open_camera") {
                activity?.openSystemCamera(event)
            }
        }

        // The player and keyboard cases run for every matching event type, whatever web view sent
        // it.
        when (event.type) {
            "playerStatus" -> {
                // The status is forwarded only if the object registered under "GlobalAudioPlayer"
                // is a PlayerPlugin.
                val plugin = binding.webView.getJsObject("GlobalAudioPlayer")
                if (plugin is PlayerPlugin) {
                    plugin.onPlaying(event.data)
                }
            }

            "onSoftKeyboardStateChanged" -> {
                // With minH 1200 and an 800 px keyboard, the layout becomes 400 px tall with an
                // 800 px bottom margin. When the keyboard closes, both are reset.
                val height = SystemUtils.getKeyboardHeight(context)
                if ((event.objectData as? Boolean) == true) {
                    binding.orderLayout.layoutParams.height = minH - height
                    (binding.orderLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                        height
                } else {
                    binding.orderLayout.layoutParams.height = minH
                    (binding.orderLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                        0
                }
                // Changing layoutParams in place has no effect until requestLayout is called.
                binding.orderLayout.requestLayout()
            }
        }
    }

    // Runs the block only for events coming from this dialog's web view (same instance or same URL)
    private fun doOnMatch(event: MessageEvent, block: () -> Unit) {
        if (event is WVMessageEvent) {
            // Events that are not WVMessageEvent never run the block.
            if (event.iWVWebView != binding.webView && event.iWVWebView.url != binding.webView.url) {
                return
            }
            block.invoke()
        }
    }
}
