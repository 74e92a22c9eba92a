/*
 * Shows a WebView from a caller-supplied factory inside a bottom sheet whose height is a fraction
 * of the real screen height. onCreateDialog inflates the layout, moves the factory's WebView into
 * it, themes the header from the WebView's URL, and turns off the sheet's own dragging. A touch
 * handle then drags the container down and either dismisses the sheet or springs it back.
 * Dismissing detaches the WebView from the container.
 */
package com.aliyun.tongyi.widget.webview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.taobao.windvane.webview.WVWebView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.FragmentEmbeddedWebBinding
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class EmbeddedWebViewDialogFragment private constructor(
    private val title: String,
    private val heightRatio: Float,
    private val webViewFactory: WebViewFactory<WVWebView>,
) : TyBottomSheetDialogFragment() {

    /**
     * Used by the system when it rebuilds the sheet. Its title and WebView cannot come back with it,
     * so the rebuilt sheet closes in onCreate.
     */
    constructor() : this("", 0.5f, WebViewFactory { _, _ -> null })

    private lateinit var container: ViewGroup
    private lateinit var dragLayout: FrameLayout
    private lateinit var webviewContainer: FrameLayout

    /**
     * Computed on first use from the real screen height: with ratio 0.5 on a 2400-pixel screen
     * this gives 1200.
     */
    private val viewHeight by lazy {
        (ScreenUtils.getScreenRealHeight(context) * heightRatio).toInt()
    }

    /**
     * initialY is the container's resting position at touch down, and lastActionY is the previous
     * raw touch Y, so each move applies only the step since the last event.
     */
    private var initialY = 0f
    private var lastActionY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.CommonBottomSheetDialogTheme
        )
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val binding = FragmentEmbeddedWebBinding.inflate(layoutInflater)

        dialog.setContentView(binding.root)

        container = binding.container
        dragLayout = binding.flDrag
        webviewContainer = binding.flWebview

        // May be null when the factory returns nothing; the theme then stays default and the
        // container keeps its layout height.
        val wv = initWebViewContainer(dialog)
        initDragHandler()
        binding.tvTitle.text = title
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        adjustTheme(binding, wv)

        val bottomSheet = dialog
            .findViewById<View>(
            R.id.design_bottom_sheet
        )!!
        val behavior = BottomSheetBehavior.from<View>(bottomSheet)
        // With sheet dragging off, the listener set in initDragHandler is the only way to drag the
        // sheet down.
        behavior.isDraggable = false
        return dialog
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A view can have only one parent, so the WebView is detached here, just as
        // initWebViewContainer removes it from any old parent.
        webviewContainer.removeAllViews()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initDragHandler() {
        dragLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialY = container.y
                    lastActionY = event.rawY
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - lastActionY
                    // Upward drags stop at initialY, so the container never rises above where it
                    // started.
                    container.y = (container.y + deltaY).coerceAtLeast(initialY)
                    lastActionY = event.rawY
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    // Compares the absolute y with a quarter of viewHeight: with 1200, releasing
                    // below 300 dismisses and anything else animates back.
                    if (container.y > viewHeight / 4) {
                        dismiss()
                    } else {
                        // Spring back animation
                        container.animate()
                            .y(initialY)
                            .setDuration(300)
                            .start()
                    }
                    return@setOnTouchListener true
                }
            }
            // Other actions, such as ACTION_CANCEL, are not consumed, and the container stays
            // where the last move left it.
            return@setOnTouchListener false
        }
    }

    private fun initWebViewContainer(dialog: Dialog) : WVWebView? {
        val wv = webViewFactory.createWebView(TAG,dialog) ?: return null

        // Add WebView to container
        (wv.parent as? ViewGroup)?.removeView(wv)
        webviewContainer.addView(wv)

        initContainerLayoutParams()

        return wv
    }

    private fun adjustTheme(binding: FragmentEmbeddedWebBinding, wv: WVWebView?) {
        val context = context ?: return
        // Only a URL containing forceDark=true switches to the immersive background with a white
        // title and close icon.
        if (wv?.url?.contains("forceDark=true") == true) {
            // Set immersive background
            binding.container.setBackgroundResource(R.drawable.bg_radius_top_24_background_immerse)

            // Adjust text colors for immersive mode
            val whiteColor = ContextCompat.getColor(context, R.color.white)
            binding.tvTitle.setTextColor(whiteColor)

            val colorStateList = ColorStateList.valueOf(whiteColor)
            binding.ivClose.imageTintList = colorStateList
        }
    }

    private fun initContainerLayoutParams() {
        container.layoutParams.height = viewHeight
    }

    companion object {
        const val TAG = "EmbeddedWebViewDialogFragment"
        /**
         * The only way to pass a real title and factory; heightRatio defaults to half the screen.
         */
        fun newInstance(title: String, webViewFactory: WebViewFactory<WVWebView>, heightRatio: Float = 0.5f) =
            EmbeddedWebViewDialogFragment(title, heightRatio, webViewFactory)
    }
}
