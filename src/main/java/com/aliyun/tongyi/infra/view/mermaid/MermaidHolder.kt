/*
 * Holds one diagram block in a recycler list and lets the user switch it between an image panel
 * and a code panel. The owner fills imgUrl and headerCopyValue, may replace setStatus to be told
 * of switches, and calls refreshShowState so the header styling and panel visibility match
 * showImg. A single header button does two jobs: with the image shown it asks for media write
 * permission and downloads the image, and with the code shown it copies the text to the clipboard.
 */
package com.aliyun.tongyi.infra.view.mermaid

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.infra.R
import com.aliyun.tongyi.infra.view.MarkwonRecyclerView
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import io.noties.markwon.recycler.MarkwonAdapter
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.text.startsWith

class MermaidHolder constructor(itemView: View) : MarkwonAdapter.Holder(itemView) {

    /**
     * Text copied in code mode; when null the header button does nothing there and the expand view
     * stays dimmed.
     */
    var headerCopyValue: String? = null

    /**
     * URL of the rendered image; null or MarkwonRecyclerView.ERROR counts as no usable image and
     * dims the export and expand views.
     */
    var imgUrl: String? = null

    var runnable: Runnable? = null

    val textView: TextView = requireView(R.id.text_view)

    val codeContainer: ViewGroup = requireView(R.id.text_view_container)

    val picContainer: ViewGroup = requireView(R.id.image_view_container)

    val toCode: TextView = requireView(R.id.text_view_header_code)

    val toPic: TextView = requireView(R.id.text_view_header_pic)

    val headerCopyView: ImageView = requireView(R.id.image_view_copy)

    val loading: LottieAnimationView = requireView(R.id.loading)

    val retry: LinearLayout = requireView(R.id.network_error)

    val imageView: RatioImageView = requireView(R.id.image_view)

    val headerExpandView: View = requireView(R.id.image_view_expand)

    /**
     * Called with the new showImg on each tab switch, before refreshShowState runs; the default
     * does nothing.
     */
    var setStatus: (Boolean) -> Unit =  { _: Boolean ->

    }

    /**
     * True selects the image panel and false the code panel; both the header button handler and
     * refreshShowState branch on it.
     */
    var showImg: Boolean = true

    init {

        headerCopyView.onDebounceClick(3000) {

            if (showImg) {
                // A null imgUrl makes the click do nothing, even though the dimmed button still
                // receives it.
                imgUrl?.also { imageUrl ->
                    PermissionHelper.requestWriteMediaPermission(it.context, object : IPermissionRequestCallback {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            val messageEvent = MessageEvent("0", "save_photo") { isSuccess: Boolean, msg: String ->
                                KAliyunUI.showNewToast(msg, if (isSuccess) 1 else 2)
                            }
                            // URLs not starting with "http" are only logged, so nothing is saved.
                            if (imageUrl.startsWith("http")) {
                                val pattern = Pattern.compile("^https?.*\\.(jpg|png|jpeg|gif)(.*)$")
                                val matcher: Matcher = pattern.matcher(imageUrl)
                                if (matcher.matches()) {
                                    var suffix = matcher.group(1)
                                    // Makes the suffix passed to the download "jpeg" for both .jpg
                                    // and .jpeg URLs.
                                    if (suffix == "jpg") {
                                        suffix = "jpeg"
                                    }
                                    PhotoDownloadUtil.downloadImageFromUrl(it.context, imageUrl, messageEvent, suffix)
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
                headerCopyValue?.also { codeContent ->
                    // 进行复制
                    val cm = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val mClipData = ClipData.newPlainText("copy", codeContent)
                    // When no clipboard service is returned, nothing is copied and no toast is
                    // shown.
                    cm?.apply {
                        setPrimaryClip(mClipData)
                        KAliyunUI.showNewToast("复制成功", 1)
                    }
                }
            }
        }
        // Each tab sets showImg, notifies setStatus, then redraws, so the owner sees the new mode
        // before the views change.
        BehaviorWrapper.setOnClickListener(toCode) {
            showImg = false
            setStatus(showImg)
            refreshShowState()
        }
        BehaviorWrapper.setOnClickListener(toPic) {
            showImg = true
            setStatus(showImg)
            refreshShowState()
        }
    }

    fun refreshShowState() {
        if (showImg) {
            // Only the alpha reflects a missing image; the click handler itself is not disabled.
            if (imgUrl != null && imgUrl != MarkwonRecyclerView.ERROR) {
                headerCopyView.alpha = 1f
            } else {
                headerCopyView.alpha = 0.5f
            }

            headerCopyView.setImageResource(R.drawable.ic_export)

            toPic.setTextColor(itemView.context.getColor(R.color.text_primary))
            toPic.background = AppCompatResources.getDrawable(toCode.context, R.drawable.bg_radius_7_background_primary)

            toCode.setTextColor(itemView.context.getColor(R.color.text_caption))
            toCode.background = AppCompatResources.getDrawable(toCode.context, R.color.transparent)


            codeContainer.visibility = View.GONE
            picContainer.visibility = View.VISIBLE
        } else {
            // In code mode the button stays fully opaque even when headerCopyValue is null.
            headerCopyView.alpha = 1f

            headerCopyView.setImageResource(R.drawable.ic_copy)

            toCode.setTextColor(itemView.context.getColor(R.color.text_primary))
            toCode.background = AppCompatResources.getDrawable(toCode.context, R.drawable.bg_radius_7_background_primary)

            toPic.setTextColor(itemView.context.getColor(R.color.text_caption))
            toPic.background = AppCompatResources.getDrawable(toCode.context, R.color.transparent)

            codeContainer.visibility = View.VISIBLE
            picContainer.visibility = View.GONE
        }
        // The expand view needs both code text and a usable image, whichever panel is shown.
        if (headerCopyValue == null || imgUrl == null || imgUrl == MarkwonRecyclerView.ERROR) {
            headerExpandView.alpha = 0.5f
        } else {
            headerExpandView.alpha = 1f
        }
    }

    /**
     * Long presses are attached to the text view only, not to the whole item view.
     */
    override fun setOnItemLongClickListener(listener: View.OnLongClickListener?) {
        textView.setOnLongClickListener(listener)
    }
}
