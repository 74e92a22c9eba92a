/*
 * Shows a Mermaid diagram in a bottom sheet with two tabs: the rendered image loaded by Glide, or
 * the diagram's source rendered through Markwon. The showImg flag is the shared state. The header
 * tabs flip it and call refreshShowState, which swaps the visible pane and the action icon. The
 * action button reads the same flag to either save the image after a media permission is granted
 * or copy the code to the clipboard. Callers build the dialog through newInstance, which fills the
 * plain properties that initView reads once the view exists.
 */
package com.aliyun.tongyi.markwon.view.mermaid

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.infra.databinding.DialogMermaidDetailLayoutBinding
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.noties.markwon.Markwon
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min
import kotlin.text.startsWith

/**
 * The content is held in public mutable properties rather than fragment arguments, so it must be
 * set before the view is created.
 */
class MermaidDetailDialog : TyBottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogMermaidDetailLayoutBinding
    var url: String? = null
    var markwon: Markwon? = null
    var spanned: Spanned? = null
    /**
     * True selects the image pane with a save action; false selects the code pane with a copy
     * action.
     */
    var showImg: Boolean = true
    var code: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMermaidDetailLayoutBinding.inflate(inflater, container, false)

        val params = binding.mainBody.layoutParams
        // The sheet body is fixed at the screen height minus 60dp. For example, a 2400px screen at
        // 3x density gives 2400 - 180 = 2220px.
        params.height =
            ScreenUtils.getScreenHeight(requireContext()) - UIKitUtils.dp2px(requireContext(), 60f)
        binding.mainBody.layoutParams = params

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves only the layout's own background visible behind
        // the sheet.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Highlights the active tab with primary text and a rounded background, dims the other with
     * caption text and a transparent background, and shows only the matching container. It reads
     * binding, so it must run after onCreateView.
     */
    private fun refreshShowState(){
        with(binding.textViewHeaderCode){
            if (showImg){
                binding.imageViewCopy.setImageResource(R.drawable.ic_export)

                binding.textViewHeaderPic.setTextColor(requireContext().getColor(R.color.text_primary))
                // Inside with(textViewHeaderCode), this.context is that view's context, and the
                // unqualified setTextColor and background calls target that tab.
                binding.textViewHeaderPic.background = AppCompatResources.getDrawable(this.context,R.drawable.bg_radius_7_background_primary)
                setTextColor(requireContext().getColor(R.color.text_caption))
                background = AppCompatResources.getDrawable(this.context,R.color.transparent)
                binding.textViewContainer.visibility = View.GONE
                binding.imageViewContainer.visibility = View.VISIBLE

            }else{
                binding.imageViewCopy.setImageResource(R.drawable.ic_copy)
                setTextColor(requireContext().getColor(R.color.text_primary))
                background = AppCompatResources.getDrawable(this.context,R.drawable.bg_radius_7_background_primary)
                binding.textViewHeaderPic.setTextColor(requireContext().getColor(R.color.text_caption))
                binding.textViewHeaderPic.background = AppCompatResources.getDrawable(this.context,R.color.transparent)
                binding.textViewContainer.visibility = View.VISIBLE
                binding.imageViewContainer.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // Runs from onViewCreated, by which point onCreateDialog has already created the dialog
        // this method inspects.
        resetDialogHeight()
        binding.topMargin.onDebounceClick {
            dismiss()
        }
        binding.imageViewExpand.onDebounceClick {
            dismiss()
        }
        // Applies the initial showImg value before either tab is clicked.
        refreshShowState()
        binding.textViewHeaderCode.onDebounceClick {
            showImg = false
            refreshShowState()
        }
        binding.textViewHeaderPic.onDebounceClick {
            showImg = true
            refreshShowState()
        }
        // Markdown is set only when both spanned and markwon are non-null; otherwise the code pane
        // stays empty.
        spanned?.let {
            markwon?.setParsedMarkdown(binding.textView, it)
        }
        val imageView = binding.imageView
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val d1 = max(bitmap.width, bitmap.height)
                    val d2 = min(bitmap.width, bitmap.height)
                    imageView.setImageBitmap(bitmap)
                    // The opacity change is posted, so it runs on a later pass of the UI thread
                    // after the bitmap has been set.
                    imageView.post {
                        imageView.alpha = 1f
                    }
                }

            })
        // 3000 is passed as the debounce argument, so repeated taps while a save or copy is
        // starting are dropped.
        binding.imageViewCopy.onDebounceClick(3000) {
            if (showImg) {
                url?.let { url ->
                    PermissionHelper.requestWriteMediaPermission(requireContext(), object: IPermissionRequestCallback{
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // Reports the download result as a toast, with type 1 on success and 2
                            // on failure.
                            val messageEvent = MessageEvent("0", "save_photo") { isSuccess, str ->
                                KAliyunUI.showNewToast(str, if (isSuccess) 1 else 2)
                            }
                            if (url.startsWith("http")) {
                                // Greedy matching means the last .jpg, .png, .jpeg or .gif in the
                                // URL is captured, and anything after it, such as a query string,
                                // is allowed. A URL ending in .jpg?w=1 yields jpg, which is then
                                // passed on as jpeg.
                                val matcher =
                                    Pattern.compile("^https?.*\\.(jpg|png|jpeg|gif)(.*)$").matcher(url)
                                if (matcher.matches()) {
                                    var extension = matcher.group(1)
                                    if (extension == "jpg") {
                                        extension = "jpeg"
                                    }
                                    PhotoDownloadUtil.downloadImageFromUrl(requireContext(), url, messageEvent, extension)
                                } else {
                                    // A non-matching URL is only logged; the user sees no toast.
                                    TLogger.info(PhotoDownloadUtil.TAG, "图片url格式不匹配")
                                }
                            } else {
                                TLogger.info(PhotoDownloadUtil.TAG, "图片url格式不匹配")
                            }

                        }
                    })
                }
            } else {
                code?.let {
                    // The success toast appears only when the clipboard service is returned;
                    // otherwise the tap does nothing.
                    val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val mClipData: ClipData = ClipData.newPlainText("copy", it)
                    if (cmb != null) {
                        cmb.setPrimaryClip(mClipData)
                        KAliyunUI.showNewToast("复制成功", 1)
                    }
                }
            }


        }
    }

    /**
     * Expands the sheet fully and disables dragging, so it closes only through the top margin, the
     * expand button, an outside touch or back.
     */
    private fun resetDialogHeight() {
        val dlg = dialog
        if (dlg is BottomSheetDialog) {
            // 尝试寻找内部由CoordinatorLayout托管的bottom sheet控件
            val contentView = dlg.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (contentView != null) {
                val behavior = BottomSheetBehavior.from(contentView)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                behavior.isFitToContents = true
                behavior.isDraggable = false

                // Requests a layout so the new behavior settings take effect on the sheet view.
                contentView.requestLayout()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    private fun initListener(){

    }

    companion object {
        /**
         * All parameters are non-null here, even though the properties they fill are nullable.
         */
        fun newInstance(
            showImg: Boolean,
            imageUrl: String,
            code: String,
            markwon: Markwon,
            spanned: Spanned
        ) =
            MermaidDetailDialog().apply {
                this.showImg=showImg
                this.url = imageUrl
                this.code = code
                this.markwon = markwon
                this.spanned = spanned
            }


    }
}
