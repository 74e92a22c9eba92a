/*
 * Shows a Mermaid diagram block in a RecyclerView, letting the user switch between its source code
 * and its rendered image. The two header tabs set showImg, report the choice through setStatus,
 * and call refreshShowState, which restyles the tabs, swaps which container is visible and dims
 * the header icons. The header action button works in both modes: with the image showing, it asks
 * for media-write permission and downloads imgUrl if that is an http(s) URL with a known image
 * extension; with the code showing, it copies headerCopyValue to the clipboard. Callers set imgUrl
 * and headerCopyValue and then call refreshShowState so the view reflects them.
 */
package com.aliyun.tongyi.markwon.view.mermaid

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
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import io.noties.markwon.recycler.MarkwonAdapter
import java.util.regex.Pattern

class MermaidHolder(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val textView: TextView = requireView(R.id.text_view)
    var runnable: Runnable? = null
    val codeContainer: ViewGroup = requireView(R.id.text_view_container)
    val picContainer: ViewGroup = requireView(R.id.image_view_container)
    val toCode: TextView = requireView(R.id.text_view_header_code)
    val toPic: TextView = requireView(R.id.text_view_header_pic)
    val headerCopyView: ImageView = requireView(R.id.image_view_copy)
    /**
     * Text copied in code mode; it must also be non-null, along with a usable imgUrl, for the
     * expand icon to show at full opacity.
     */
    var headerCopyValue: String? = null
    val loading: LottieAnimationView = requireView(R.id.loading)
    val retry: LinearLayout = requireView(R.id.network_error)
    val imageView: RatioImageView = requireView(R.id.image_view)
    val headerExpandView: View = requireView(R.id.image_view_expand)
    /**
     * Called on every tab switch, with true for the image and false for the code; the default does
     * nothing.
     */
    var setStatus: (Boolean) -> Unit = {}
    /**
     * The current mode: true shows picContainer and makes the header button export the image.
     */
    var showImg: Boolean = true
    /**
     * When this is null or MarkwonRecyclerView.ERROR, refreshShowState dims the export and expand
     * icons.
     */
    var imgUrl: String? = null

    init {
        // Clicks go through onDebounceClick with a 3000 ms interval.
        headerCopyView.onDebounceClick(3000L) {
            if (showImg) {
                // Read into a local so the non-null smart cast holds inside the permission
                // callback.
                val url = imgUrl
                if (url != null) {
                    PermissionHelper.requestWriteMediaPermission(it.context, object : IPermissionRequestCallback {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // The event's callback reports the save result as a toast, with type 1
                            // on success and 2 on failure.
                            val event = MessageEvent(
                                "0",
                                "save_photo"
                            ) { success, message ->
                                KAliyunUI.showNewToast(message, if (success) 1 else 2)
                            }
                            // A URL that does not start with http is only logged; nothing is
                            // downloaded and no toast appears.
                            if (url.startsWith("http")) {
                                val complie = Pattern.compile("^https?.*\\.(jpg|png|jpeg|gif)(.*)\$");
                                val matcher = complie.matcher(url);
                                if (matcher.matches()) {
                                    var extension = matcher.group(1)
                                    // Only jpg is renamed, to jpeg, before it is passed on; png,
                                    // jpeg and gif pass through unchanged.
                                    if (extension == "jpg") {
                                        extension = "jpeg"
                                    }
                                    PhotoDownloadUtil.downloadImageFromUrl(it.context, url, event, extension)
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
                val value = headerCopyValue
                if (value != null) {
                    // If the clipboard service is null, the copy is skipped and no toast is shown.
                    val clipboardManager =
                        it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData: ClipData = ClipData.newPlainText("copy", value)
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData)
                        KAliyunUI.showNewToast("复制成功", 1)
                    }
                }
            }
        }

        // Both tab listeners set showImg before calling refreshShowState, which reads it to choose
        // the layout.
        toCode.setOnClickListener {
            showImg = false
            setStatus(false)
            refreshShowState()
        }

        toPic.setOnClickListener {
            showImg = true
            setStatus(true)
            refreshShowState()
        }
    }

    /**
     * Derives every header and container state from the current fields, so it can be called again
     * whenever showImg, imgUrl or headerCopyValue changes.
     */
    fun refreshShowState() {
        if (showImg) {
            val url = imgUrl
            if (url == null || url == MarkwonRecyclerView.ERROR) {
                headerCopyView.alpha = 0.5f
            } else {
                headerCopyView.alpha = 1f
            }
            headerCopyView.setImageResource(R.drawable.ic_export)
            toPic.setTextColor(itemView.context.getColor(R.color.text_primary))
            toPic.background = AppCompatResources.getDrawable(toCode.context, R.drawable.bg_radius_7_background_primary)
            toCode.setTextColor(itemView.context.getColor(R.color.text_caption))
            toCode.background = AppCompatResources.getDrawable(toCode.context, R.color.transparent)
            codeContainer.visibility = View.GONE
            picContainer.visibility = View.VISIBLE
        } else {
            // In code mode the copy icon is always at full opacity, even if headerCopyValue is
            // null.
            headerCopyView.alpha = 1f
            headerCopyView.setImageResource(R.drawable.ic_copy)
            toCode.setTextColor(itemView.context.getColor(R.color.text_primary))
            toCode.background = AppCompatResources.getDrawable(toCode.context, R.drawable.bg_radius_7_background_primary)
            toPic.setTextColor(itemView.context.getColor(R.color.text_caption))
            toPic.background = AppCompatResources.getDrawable(toCode.context, R.color.transparent)
            codeContainer.visibility = View.VISIBLE
            picContainer.visibility = View.GONE
        }

        val value = headerCopyValue
        val url = imgUrl

        // The expand icon does not depend on the mode: it is at full opacity only when there is
        // code text and an image URL other than ERROR.
        if (value != null && url != null && url != MarkwonRecyclerView.ERROR) {
            headerExpandView.alpha = 1f
        } else {
            headerExpandView.alpha = 0.5f
        }
    }

    /**
     * Long presses are attached to textView only, not to the whole item view.
     */
    override fun setOnItemLongClickListener(listener: View.OnLongClickListener?) {
        textView.setOnLongClickListener(listener)
    }
}
