/*
 * Shows a bottom-sheet dialog that holds a WebView supplied by a WebViewFactory, under a title bar
 * with a close button and a drag strip. onCreateDialog inflates the layout, puts the WebView in
 * its container, sets up loading only when the sheet was not given a ready WebView, and sizes the
 * panel to a share of the screen height. The sheet's own dragging is turned off, so only the drag
 * strip's touch listener moves the panel: it follows the finger downward, then either dismisses or
 * springs back. On dismiss the WebView is taken out of its container.
 */
package com.aliyun.tongyi.widget.webview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.utils.TextUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewEmbeddedWebBinding
import com.aliyun.tongyi.utils.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 内嵌webview详情弹窗
 */
class EmbeddedWebView private constructor(
    private val title: String,
    private val url: String? ,
    private val data: String? ,
    private val mimeType: String? ,
    private val encoding: String? ,
    private val heightRatio: Float,
    private val webViewFactory: WebViewFactory,
    private val isWebViewInitialized: Boolean
) : BottomSheetDialogFragment() {

    companion object {

        /**
         * Passes no url or data and marks the WebView as ready, so initWebView is skipped and no
         * loading overlay is added; the factory's WebView is shown with whatever content and
         * client it already has.
         */
        fun launchWithPreloadWebView(fragmentManager: FragmentManager, title: String, factory: WebViewFactory, heightRatio: Float = 0.5f) {
            val embeddedWebView = EmbeddedWebView(title, null, null, null, null, heightRatio, factory, true)
            embeddedWebView.show(fragmentManager,EmbeddedWebView::class.java.simpleName )
        }

        const val TAG = "EmbeddedWebView"

    }

    private lateinit var dragLayout: FrameLayout
    private lateinit var webviewContainer: FrameLayout

    private lateinit var container: ViewGroup
    private lateinit var loadingLayout: View

    private var lastActionY = 0f
    private var initialY = 0f

    private var timestamp = 0L

    /**
     * Lazy so that context is read only after the fragment is attached; for example, a real screen
     * height of 2400 px with a ratio of 0.5 gives 1200 px.
     */
    private val viewHeight by lazy { (ScreenUtils.getScreenRealHeight(context) * heightRatio).toInt() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val binding = ViewEmbeddedWebBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // These fields must be set before the two init calls below, because both of them read the
        // fields.
        container = binding.container
        dragLayout = binding.flDrag
        webviewContainer = binding.flWebview

        initWebViewContainer(dialog)
        initDragHandler()

        //设置title
        binding.tvTitle.text = title
        //关闭按钮
        binding.ivClose.setOnClickListener { dialog.dismiss() }

        //查找父布局
        val parent = dialog.findViewById<View>(R.id.design_bottom_sheet) as View
        val behavior = BottomSheetBehavior.from(parent)

        // 禁用滑动手势
        behavior.isDraggable = false

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Taking the WebView out here leaves it without a parent, so the same WebView can later be
        // added to another view group.
        webviewContainer.removeAllViews()
    }

    // 拖动区域下滑超过高度的1/4时关闭弹窗，否则回弹
    @SuppressLint("ClickableViewAccessibility")
    private fun initDragHandler() {
        dragLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // initialY is the panel's resting position; moves may not go above it, and a
                    // short drag animates back to it.
                    initialY = container.y
                    lastActionY = event.rawY

                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // rawY is measured on the screen, so the delta is not thrown off by the strip
                    // moving with the panel; coerceAtLeast lets the panel move only downward.
                    val deltaY = event.rawY - lastActionY
                    container.y = (container.y + deltaY).coerceAtLeast(initialY)
                    lastActionY = event.rawY
                    true
                }

                MotionEvent.ACTION_UP -> {
                    val finalPosition = container.y
                    // Compares the absolute container.y, not its offset from initialY, with a
                    // quarter of viewHeight in integer math; with viewHeight 1200, any y above 300
                    // closes the dialog.
                    if (finalPosition > viewHeight / 4) {
                        dismiss()
                    } else {
                        container.animate().y(initialY).setDuration(300).start()
                    }

                    true
                }

                else -> false
            }
        }
    }

    private fun initWebViewContainer(dialog: Dialog) {

        val webView = webViewFactory.createWebView(dialog)
        webviewContainer.addView(webView)

        // One flag picks both whether the loading overlay exists and whether url or data is
        // loaded.
        val hasURL = !TextUtils.isEmpty(url)

        if ( hasURL) {
            // Inflating with the container as root adds the overlay after the WebView, so it is
            // drawn on top; loadingLayout is set only here, so the loading methods run only when
            // hasURL is true.
            layoutInflater.inflate(R.layout.webview_loading_layout, webviewContainer)
            loadingLayout = webviewContainer.findViewById(R.id.loading_layout)
        }

        // A WebView that is already set up keeps its own client and content.
        if ( !isWebViewInitialized ){
            initWebView(webView, hasURL)
        }

        initContainerLayoutParams()
    }

    private fun initWebView(webView: WebView, hasURL : Boolean) {

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The overlay is hidden both when the page finishes and when a load error is
                // reported, so a failed page does not leave the spinner showing.
                if ( hasURL ){
                    stopLoadingAnimation()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if ( hasURL ){
                    stopLoadingAnimation()
                }
            }

            // Every navigation is loaded again in this same WebView, and returning true stops the
            // original request from going on.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        if ( hasURL ){
            startLoadingAnimation()
            url?.let { webView.loadUrl(it) }
        }else{
            // Without a url, inline data is loaded with the given mime type and encoding; if data
            // is null as well, the WebView stays empty.
            data?.let { webView.loadData( data, mimeType, encoding) }
        }

    }

    private fun startLoadingAnimation(){
        timestamp = System.currentTimeMillis()
        loadingLayout.visibility = View.VISIBLE
    }

    private fun stopLoadingAnimation() {

        loadingLayout.visibility = View.GONE
    }

    private fun initContainerLayoutParams() {
        // Changes the height in pixels on the layout params the container already has; this is the
        // same view that the drag handler moves.
        container.layoutParams.height = viewHeight
    }

}
