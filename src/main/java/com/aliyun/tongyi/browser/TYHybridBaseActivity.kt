package com.aliyun.tongyi.browser

import android.app.Activity
import android.content.Intent
import android.taobao.windvane.webview.IWVWebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI

/**
 * Base of the screens that host the app's H5 (PHA) pages.
 */
abstract class TYHybridBaseActivity : TYBaseActivity() {

    /** Set while the page handles the back gesture itself, so the native back does not run. */
    var disableNativeBackPress: Boolean = false

    /** The page asked for full screen (the "inFullScreen" extra is "1"), with no system window insets. */
    protected val shouldFullScreen: Boolean
        get() = intent?.getStringExtra("inFullScreen") == "1"

    /** Called when the page fails to load for lack of network. */
    abstract fun onNetworkError()

    private var hostedPhaFragment: Fragment? = null

    /** The PHA page fragment this screen hosts, null before the screen adds it. */
    fun getPhaFragment(): Fragment? = hostedPhaFragment

    fun setPhaFragment(fragment: Fragment?) {
        hostedPhaFragment = fragment
    }

    /** The web view of the hosted page's top page, null while the page is not attached. */
    fun requireWebView(): IWVWebView? {
        val fragment = hostedPhaFragment as? TYPHAFragment ?: return null
        if (!fragment.isAttachedHost) {
            return null
        }
        return fragment.appController?.topPageView?.view as? IWVWebView
    }

    private var pickFileCallback: ((List<FileBean>?) -> Unit)? = null

    private var pickFileMaxSizeMb = 0

    /** The system's document picker; the files picked (each within the size asked for) go to the callback. */
    private val pickFileForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val files = if (result.resultCode == Activity.RESULT_OK) {
                FileChooserUtils.getSelectedFiles(result.data, pickFileMaxSizeMb)
            } else {
                emptyList()
            }
            pickFileCallback?.invoke(files)
        }

    /** Who hears the files of the next selectPanelFile; a later call replaces it. */
    fun setPickFileCallback(callback: (List<FileBean>?) -> Unit) {
        pickFileCallback = callback
    }

    /** Opens the document picker for several files of the given types, each of at most maxSizeMb. */
    fun selectPanelFile(mimeTypes: Array<String>, maxSizeMb: Int) {
        pickFileMaxSizeMb = maxSizeMb
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "*/*" }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (intent.resolveActivity(packageManager) != null) {
            pickFileForResult.launch(intent)
        } else {
            KAliyunUI.showSnackBar(this, getString(R.string.no_document_app_error), KAliyunUI.ToastType.WARNING)
        }
    }
}
