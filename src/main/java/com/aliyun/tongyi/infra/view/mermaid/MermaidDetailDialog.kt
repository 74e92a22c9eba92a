/*
 * Shows a Mermaid diagram in a bottom sheet with two tabs: a rendered image loaded by Glide from
 * url, and the source text shown through Markwon from a Spanned that was parsed earlier. Callers
 * build it with newInstance, which sets the public fields before the fragment is shown.
 * onCreateView sizes the body, and onViewCreated runs initView, which wires the clicks, draws the
 * tab state and starts loading. showImg is the shared state: the tabs flip it and refreshShowState
 * redraws. The action button reads it to choose between saving the image after a write-media
 * permission request and copying the code to the clipboard.
 */
package com.aliyun.tongyi.infra.view.mermaid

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
import com.aliyun.tongyi.infra.R
import com.aliyun.tongyi.infra.databinding.DialogMermaidDetailLayoutBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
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

class MermaidDetailDialog : TyBottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * every method that uses it must run after view creation.
     */
    private lateinit var binding: DialogMermaidDetailLayoutBinding


    /**
     * These fields live only in memory, not in fragment arguments, so a fragment re-created by the
     * system through the no-arg constructor starts with nulls and showImg true.
     */
    var url: String? = null
    var code: String? = null
    var markwon: Markwon? = null
    var spanned: Spanned? = null

    /**
     * True selects the image tab and makes the action button save the image; false selects the
     * code tab and makes it copy the code.
     */
    var showImg: Boolean = true

    companion object {
        fun newInstance(
            showImg: Boolean,
            imageUrl: String,
            code: String,
            markwon: Markwon,
            spanned: Spanned
        ): MermaidDetailDialog {
            val fragment = MermaidDetailDialog()
            fragment.showImg = showImg
            fragment.url = imageUrl
            fragment.code = code
            fragment.markwon = markwon
            fragment.spanned = spanned
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, which is why it happens in onCreate
        // rather than later callbacks.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMermaidDetailLayoutBinding.inflate(inflater, container, false)
        val params = binding.mainBody.layoutParams
        // Body height is screen height minus 60dp, e.g. a 2400px screen at density 3 gives 2400 -
        // 180 = 2220px.
        params.height = ScreenUtils.getScreenHeight(requireContext()) - UIKitUtils.dp2px(requireContext(), 60f)
        binding.mainBody.layoutParams = params
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets only the layout's own background show around the
        // sheet.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * The selected tab gets primary text and the rounded background, the other gets caption text
     * and a transparent one; the action icon and visible container follow the same flag, so
     * calling it repeatedly is harmless.
     */
    private fun refreshShowState() {
        val tvCode = binding.textViewHeaderCode
        val tvPic = binding.textViewHeaderPic
        if (showImg) {
            binding.imageViewCopy.setImageResource(R.drawable.ic_export)
            tvPic.setTextColor(requireContext().getColor(R.color.text_primary))
            tvPic.background = AppCompatResources.getDrawable(
                tvCode.context,
                R.drawable.bg_radius_7_background_primary
            )
            tvCode.setTextColor(requireContext().getColor(R.color.text_caption))
            tvCode.background = AppCompatResources.getDrawable(
                tvCode.context,
                R.color.transparent
            )
            binding.textViewContainer.visibility = View.GONE
            binding.imageViewContainer.visibility = View.VISIBLE
        } else {
            binding.imageViewCopy.setImageResource(R.drawable.ic_copy)
            tvCode.setTextColor(requireContext().getColor(R.color.text_primary))
            tvCode.background = AppCompatResources.getDrawable(
                tvCode.context,
                R.drawable.bg_radius_7_background_primary
            )
            tvPic.setTextColor(requireContext().getColor(R.color.text_caption))
            tvPic.background = AppCompatResources.getDrawable(
                tvCode.context,
                R.color.transparent
            )
            binding.textViewContainer.visibility = View.VISIBLE
            binding.imageViewContainer.visibility = View.GONE
        }
    }

    private fun initView() {
        // getDialog() is already available here because the dialog is created before the view. The
        // sheet is locked expanded and not draggable, so it closes through the two click targets
        // below, a touch outside or back.
        resetDialogHeight()
        binding.topMargin.onDebounceClick {
            dismiss()
        }

        binding.imageViewExpand.onDebounceClick {
            dismiss()
        }
        // Draws the initial state from the showImg value passed to newInstance.
        refreshShowState()
        binding.textViewHeaderCode.onDebounceClick {
            showImg = false
            refreshShowState()
        }
        binding.textViewHeaderPic.onDebounceClick {
            showImg = true
            refreshShowState()
        }

        // Uses the already-parsed Spanned so no markdown is parsed again; if markwon or spanned is
        // null, the text view stays empty.
        spanned?.let { spanned ->
            markwon?.setParsedMarkdown(binding.textView, spanned)
        }

        val imageView = binding.imageView
        Glide.with(requireContext()).asBitmap()
            .load(url).into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    val max = max(resource.width, resource.height)
                    val min = min(resource.width, resource.height)
                    imageView.setImageBitmap(resource)
                    // Alpha is raised to 1 on a later frame, after the bitmap has been set.
                    imageView.post {
                        imageView.alpha = 1f
                    }
                }
            })
        // Clicks within 3000 ms of the previous one are ignored, so one tap starts at most one
        // save or copy.
        binding.imageViewCopy.onDebounceClick(debounceTime = 3000) {
            if (showImg) {
                url?.let { url ->
                    PermissionHelper.requestWriteMediaPermission(
                        requireContext(),
                        object : IPermissionRequestCallback {
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                // The callback shows a toast with type 1 when the result flag is
                                // true and type 2 when it is false.
                                val event = MessageEvent("0", "save_photo") { code, data -> KAliyunUI.showNewToast(data, if (code) 1 else 2) }
                                if (url.startsWith("http")) {
                                    // group 1 captures the image extension
                                    val regex = "^https?.*\\.(jpg|png|jpeg|gif)(.*)$"
                                    val pattern = Pattern.compile(regex)
                                    val matcher = pattern.matcher(url)
                                    if (matcher.matches()) {
                                        val imageType = matcher.group(1)
                                        // "jpg" is passed on as "jpeg"; the other captured types
                                        // are passed unchanged.
                                        PhotoDownloadUtil.downloadImageFromUrl(
                                            requireContext(),
                                            url,
                                            event,
                                            if (imageType == "jpg") "jpeg" else imageType
                                        )
                                    } else {
                                        TLogger.info(PhotoDownloadUtil.TAG, "图片url格式不匹配")
                                    }
                                } else {
                                    TLogger.info(PhotoDownloadUtil.TAG, "图片url格式不匹配")
                                }
                            }
                        })

                }
            } else {
                // If the clipboard service is null, nothing is copied and no toast appears; a null
                // code makes the click do nothing.
                code?.let { code ->
                    val clipboardManager = requireContext().getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager?
                    val clipData = ClipData.newPlainText("copy", code)
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData)
                        KAliyunUI.showNewToast("复制成功", 1)
                    }
                }
            }
        }
    }

    /**
     * Finds the Material container with id design_bottom_sheet; if the dialog is not a
     * BottomSheetDialog or the container is missing, nothing changes. Fit-to-contents makes the
     * expanded height equal to the content, which is the mainBody height set in onCreateView.
     */
    private fun resetDialogHeight() {
        val dialog = getDialog()
        val bottomSheetDialog = if (dialog is BottomSheetDialog) {
            dialog
        } else null
        if (bottomSheetDialog != null) {
            val bottomSheet = bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                bottomSheet.requestLayout()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    private fun initListener() {

    }

}
