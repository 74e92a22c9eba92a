/*
 * Renders a web page in a hidden WebView, screenshots it, uploads the PNG to OSS and shows the
 * result as a shareable image overlay. onInit stores the coroutine scope and callback and starts
 * loading. An EventBus render-complete event then drives capture, a local save and the upload.
 * When the upload succeeds, shareRemoteUrl and shareFile are set and the loading layer is hidden.
 * Any failure shows a snackbar, removes the view from its parent and asks the callback to dismiss
 * the share dialog.
 */
package com.aliyun.tongyi.messagelist.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewClient
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.databinding.LayoutShareImgWebViewBinding
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareWebUrlCaptureView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ICaptureViewCallback {

  /**
   * Every read while the upload has not finished shows a "generating" snackbar and returns null,
   * so callers can simply bail out on null.
   */
  var shareRemoteUrl: String? = null
    get() {
      if (field == null) {
        KAliyunUI.showSnackBar(
          context,
          context.getString(R.string.share_image_generating),
          KAliyunUI.ToastType.EXCEPTION
        )
      }
      return field
    }
    private set

  /**
   * Both stay null until onInit runs. Without a scope, the upload and album save return early and
   * do nothing.
   */
  private var callBack: IGetOssShareImgCallBack? = null
  private var lifecycle: LifecycleCoroutineScope? = null

  /**
   * Inflating with this as the parent attaches the layout immediately. The apply block tints the
   * binding root with the masking colour behind the preview.
   */
  private val binding =
    LayoutShareImgWebViewBinding.inflate(LayoutInflater.from(context), this).apply {
      setBackgroundColor(context.getColor(R.color.background_masking))
    }

  /**
   * Set only after a successful upload. saveCaptureImage copies this file into the album.
   */
  private var shareFile: File? = null

  /**
   * Must be called after the view is attached, because the WebView's context is cast to
   * FragmentActivity during setup.
   */
  fun onInit(
    lifecycle: LifecycleCoroutineScope,
    webUrl: String,
    shareDialogHeight: Int?,
    rootViewHeight: Int,
    callBack: IGetOssShareImgCallBack?
  ) {
    this.lifecycle = lifecycle
    this.callBack = callBack

    // The dialog height becomes bottom padding so the end of the captured page can scroll clear of
    // the share dialog.
    shareDialogHeight?.let {
      binding.scrollView.let {
        ICaptureViewCallback.setContentLayout(it)
        it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, shareDialogHeight)
      }
    }

    showLoading(true)
    // Shifts the preview down by the root height, for example 2000 px gives translationY 2000f. It
    // returns to 0f only when the upload succeeds.
    displayShareImage(rootViewHeight)
    initWebView(webUrl)
  }

  /**
   * EventBus registration follows attachment, so render events reach this view only while it is in
   * a window.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    EventBus.getDefault().register(this)
  }

  /**
   * Destroying the WebView here means a detached instance cannot be reattached and reused.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    EventBus.getDefault().unregister(this)
    binding.webView.stopLoading()
    binding.webView.destroy()
  }

  //通过WebView回调渲染完成事件，进行UI界面截图
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: WVMessageEvent) {
    // Only the page's "jsvb_render_completed" message starts a capture. A null bitmap ends the
    // share flow through shareFailed.
    when (event.type) {
      "jsvb_render_completed" -> {
        captureView { bitmap ->
          if (bitmap == null) {
            shareFailed()
            return@captureView
          }
          doOSSShareImage(bitmap)
        }
      }
    }
  }

  /**
   * 截屏
   */
  private fun captureView(callback: (Bitmap?) -> Unit) {
    // The callback runs on the main thread after CAPTURE_VIEW_DELAY_TIME, which is 1500 ms.
    binding.webView.postDelayed(
      {
        val bitmap = binding.webView.drawToBitmap()
        callback.invoke(bitmap)
      },

      //需延迟处理，等待渲染完成
      CAPTURE_VIEW_DELAY_TIME
    )
  }

  /**
   * 渲染分享页面
   */
  private fun initWebView(url: String) {
    val status = binding.webView
    // The WebView stays INVISIBLE while the page loads.
    status.visibility = INVISIBLE
    val webSettings = status.settings
    //屏蔽缩放
    webSettings.setSupportZoom(false)

    status.isHorizontalScrollBarEnabled = false
    status.isVerticalScrollBarEnabled = false
    status.setBackgroundColor(Color.TRANSPARENT)
    val activity = status.context as FragmentActivity
    status.webViewClient = TYWebViewClient(
      activity, TAG,
      object : TYWebViewClient.OnWebViewListener {
        override fun shouldInterceptUrlLoad(view: WebView?, url: String?): Boolean {
          return super.shouldInterceptUrlLoad(view, url)
        }

        // A busy page from the client aborts the whole share flow.
        override fun onShowBusyPage() {
          shareFailed()
        }

        override fun onPageFinished(view: WebView?, url: String?) {}
        override fun onPageStarted(view: WebView?, url: String?) {}
      })
    status.loadUrl(url)
  }

  /**
   * Saving and uploading run on the IO dispatcher. Every UI change is switched back to Main.
   */
  private fun doOSSShareImage(bitmap: Bitmap) {
    val lifecycle = this.lifecycle ?: return
    lifecycle.launch(Dispatchers.IO) {
      val localFile = saveLocalFile(context, bitmap)
      // A missing file, whether from a caught write error or a null result, is treated the same as
      // a failed capture.
      if (localFile == null || !localFile.exists()) {
        withContext(Dispatchers.Main) {
          shareFailed()
        }
        return@launch
      }

      val ossFileUpdate = OSSFileUpdate(
        Uri.fromFile(localFile),
        localFile.name,
        "image",
        object : OSSFileUpdate.UpdateListener {
          override fun success(originUrl: String?, thumbNailUrl: String?) {
            // A success callback without an origin URL counts as a failure. The local file is
            // deleted so no stale image is kept.
            if (originUrl == null) {
              localFile.delete()
            }

            lifecycle.launch {
              withContext(Dispatchers.Main) {
                if (originUrl != null) {
                  callBack?.updateShareTitle(context.getString(R.string.share_image_to))
                  // The success path updates the title, moves the preview back to 0, stores the
                  // file and URL, and then hides the loading layer.
                  displayShareImage()
                  shareFile = localFile
                  shareRemoteUrl = originUrl
                  showLoading(false)
                } else {
                  shareFailed()
                }
              }
            }
          }

          override fun uploadProgress(progress: Int) {
          }

          override fun cancel() {
          }

          // On an upload error the local PNG is deleted before the failure is reported on Main.
          override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
            localFile.delete()
            lifecycle.launch {
              withContext(Dispatchers.Main) {
                shareFailed()
              }
            }
          }

          override fun stage(stage: OSSFileUpdate.STAGE) {
          }
        }
      )
      // The upload is tagged with the "share" source before it starts.
      ossFileUpdate.setOSSSource("share").start()
    }
  }

  private fun displayShareImage(contextViewTopOffset: Int? = null) {
    val tranY = contextViewTopOffset?.toFloat() ?: 0f
    // A null offset means translationY 0f, the visible position.
    binding.scrollView.translationY = tranY
  }

  /**
   * 分享处理失败
   */
  private fun shareFailed() {
    // Shows a warning snackbar, then tears down the view and the dialog through dismissImageShare.
    KAliyunUI.showSnackBar(
      context,
      context.getString(R.string.share_action_fail),
      KAliyunUI.ToastType.WARNING
    )
    dismissImageShare()
  }

  fun showLoading(visible: Boolean) {
    if (visible) {
      binding.progressLayout.visibility = VISIBLE
    } else {
      binding.progressLayout.visibility = GONE
    }
  }

  /**
   * Removes this view from its parent and asks the callback to dismiss the share dialog.
   */
  override fun dismissImageShare() {
    removeSelf()
    this.callBack?.dismissShareDialog()
  }

  private fun removeSelf() {
    val parent = parent
    // Only a ViewGroup parent can remove children, so other parents leave the view in place.
    if (parent != null && parent is ViewGroup) {
      parent.removeView(this)
    }
  }

  private fun getShareFile(): File? {
    if (shareFile == null) {
      KAliyunUI.showSnackBar(
        context,
        context.getString(R.string.share_image_generating),
        KAliyunUI.ToastType.EXCEPTION
      )
    }
    return shareFile
  }

  /**
   * 保存截图到相册
   */
  override fun saveCaptureImage() {
    // Nothing happens before onInit or before an upload has produced a file. The missing-file case
    // also shows the "generating" snackbar.
    val lifecycle = this.lifecycle ?: return
    val captureFile = getShareFile() ?: return
    PermissionHelper.requestWriteMediaPermission(context, object : IPermissionRequestCallback {
      override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        val main = Looper.getMainLooper()
        // The handler shows a success snackbar for what 404 and a failure snackbar for what 405,
        // and dismisses the share in both cases. Any other message returns false.
        val handler = Handler(main) { msg ->
          when (msg.what) {
            404 -> {
              KAliyunUI.showSnackBar(
                context,
                context.getString(R.string.app_img_save_album_succ),
                KAliyunUI.ToastType.SUCCESS
              )
              dismissImageShare()
              true
            }
            405 -> {
              KAliyunUI.showSnackBar(
                context,
                context.getString(R.string.app_img_save_album_fail),
                KAliyunUI.ToastType.EXCEPTION
              )
              dismissImageShare()
              true
            }
            else -> false
          }
        }
        // The copy runs on IO, and its result comes back through the main-looper handler.
        lifecycle.launch {
          withContext(Dispatchers.IO) {
            CameraDCIMUtil.copyImageFile(context, captureFile, buildShareImageFileName(), handler)
          }
        }
      }

      // A denial shows the snackbar and closes the share, whether or not the user chose
      // do-not-ask-again.
      override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        KAliyunUI.showSnackBar(
          context,
          context.getString(R.string.permission_permanent_deny),
          KAliyunUI.ToastType.EXCEPTION
        )
        dismissImageShare()
      }
    })
  }


  /**
   * Writes the bitmap as a PNG at quality 100, which PNG ignores, and returns the file. Any
   * exception is logged and turned into null.
   */
  private fun saveLocalFile(context: Context, bitmap: Bitmap): File? {
    return try {
      val fileName = buildNewLocalShareImageFile(context)
      val out = FileOutputStream(fileName)
      out.use {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        it.flush()
      }
      fileName
    } catch (e: Exception) {
      TLogger.error(TAG, "saveLocalFile error", e)
      null
    }
  }

  companion object {
    private val TAG = ShareWebUrlCaptureView::class.java.name
    /**
     * Extra wait after the render event before drawing the WebView to a bitmap.
     */
    private const val CAPTURE_VIEW_DELAY_TIME = 1500L
    private const val SHARE_IMAGE_FILE_NAME = "share_web.png"

    /**
     * The fixed name share_web.png in the app's Pictures directory is deleted first, so each
     * capture replaces the previous one.
     */
    private fun buildNewLocalShareImageFile(context: Context): File {
      val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
      val shareFile = File(path, SHARE_IMAGE_FILE_NAME)
      if (shareFile.exists()) {
        shareFile.delete()
      }
      return shareFile
    }

    /**
     * The current milliseconds go into the album copy's name, for example share_web_<millis>.png,
     * so repeated saves get separate names.
     */
    private fun buildShareImageFileName(): String {
      return "share_web_" + System.currentTimeMillis() + ".png"
    }
  }
}
