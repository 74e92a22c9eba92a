/*
 * Shows a photo being translated and lets the user switch between the original and the translated
 * rendering, change languages, copy text, save, or ask a follow-up question. Launched with
 * sessionId and messageId, it opens an existing result read-only via getTranslateInfo; otherwise
 * it runs doCheckImageFlow on the media URI, and a positive availability result triggers
 * doTranslate. The view model's LiveData drive the UI: translateData or chatTranslateData fill
 * tiView and enable the controls, while errLiveData or a failed check end the screen. Leaving,
 * saving or sending a question all finish with an Intent result built from the view model's target
 * URLs and template JSON.
 */
package com.aliyun.tongyi.camerax.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.TranslateContent
import com.aliyun.tongyi.camerax.bean.WheelBean
import com.aliyun.tongyi.camerax.dialog.langExtraInfo
import com.aliyun.tongyi.camerax.dialog.langList
import com.aliyun.tongyi.camerax.dialog.langName
import com.aliyun.tongyi.camerax.dialog.TopDialogFragment
import com.aliyun.tongyi.camerax.utils.DoubleUtils
import com.aliyun.tongyi.camerax.viewmodel.TranslatePhotoViewModel
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView
import com.aliyun.tongyi.databinding.ActivityTranslatePhotoBinding
import com.aliyun.tongyi.extension.imeHeightThreshold
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.TYInputView
import com.bumptech.glide.Glide
import kotlin.properties.Delegates

@Route(path = "/app/photoTranslate")
class TranslatePhotoActivity : TYBaseVMActivity<ActivityTranslatePhotoBinding, TranslatePhotoViewModel>(), TopDialogFragment.ClickCallBack {
    /**
     * Set to 1 while the IME is treated as open and 0 otherwise; handleSoftInput uses it to
     * restore the bottom padding only once after the keyboard hides.
     */
    private var isPopSoftInput : Int = 0
    private lateinit var uri: Uri
    private var actionExtraInfo: String? = null

    private var srcLangName = ""
    private var targetLangName = ""
    internal var srcLang = ""
    internal var targetLang = ""
    /**
     * True when both sessionId and messageId are non-empty, and assigned in onCreate before any
     * read, since Delegates.notNull throws if read first. In this mode language selection and text
     * input stay disabled and back never asks for confirmation.
     */
    private var readyOnly  by Delegates.notNull<Boolean>()

    private var sessionId= ""
    private var messageId= ""

    /**
     * Intent extras are read before super.onCreate, so every language and mode field already has
     * its value when the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.sessionId = intent.extras?.getString("sessionId")?:""
        this.messageId = intent.extras?.getString("messageId")?:""
        readyOnly = sessionId.isNotEmpty() && messageId.isNotEmpty()
        if (readyOnly) {
            // Read-only mode receives languages as codes and derives the display names through
            // langName; missing codes default to en and zh.
            uri = Uri.parse(intent.extras?.getString("imageUrl") ?: "")
            srcLang = intent.extras?.getString("sourceLanguage") ?: "en"
            targetLang = intent.extras?.getString("targetLanguage") ?: "zh"

            srcLangName = langName(srcLang)
            targetLangName = langName(targetLang)
        }else{
            // Otherwise languages come from the action_extra_info JSON, read as an empty string
            // when absent. When the parse result is not a JSONObject, extra is null and every
            // field falls back to the defaults paired with en and zh.
            uri = Uri.parse(intent.extras?.getString("media_uri") ?: "")
            actionExtraInfo = intent.extras?.getString("action_extra_info") ?: ""

            val extraInfo = JSON.parse(actionExtraInfo)
            val extra = extraInfo as? JSONObject
            srcLangName = extra?.getString(("srcName")) ?: "英"
            targetLangName = extra?.getString(("targetName")) ?: "中"
            srcLang = extra?.getString(("srcLanguage")) ?: "en"
            targetLang = extra?.getString(("targetLanguage")) ?: "zh"
        }

        super.onCreate(savedInstanceState)
        initView()
    }

    override fun observeData() {
        viewModel.availableLiveData.observe(this){
            // A passed image check starts the translation; a failed one closes with
            // RESULT_CANCELED and an output_err message via setResultFailed.
            if (it) {
                doTranslate()
            } else {
                setResultFailed()
            }
        }
        viewModel.errLiveData.observe(this){
            if (it.isNullOrEmpty().not()) {
                // 异常提示
                KAliyunUI.showSnackBar(this, it!!, KAliyunUI.ToastType.WARNING)
                // reset(false) returns to the source image without the scan ray, and the activity
                // closes after a 1000 ms delay so the warning stays on screen briefly.
                reset(false)
                MainLooper.getInstance().postDelayed({
                    finish()
                }, 1000)
            }
        }
        viewModel.translateData.observe(this){ data ->
            if (!data.isNullOrEmpty()) {
                val content = JSON.parseObject(data, TranslateContent::class.java)
                val templateJson = content.templateJson
                val finalImageUrl = content.finalImageUrl
                // The template is logged in two halves. For length 9, the first line holds
                // characters 0..3 and the second 4..8; a null template logs null.
                TLogger.debug(TAG, "templateJson-1:${templateJson?.substring(0, (templateJson?.length ?: 0) / 2)}")
                TLogger.debug(TAG, "templateJson-2:${templateJson?.substring((templateJson?.length ?: 0) / 2)}")
                TLogger.debug(TAG, "finalImageUrl $finalImageUrl")
                // setLanguage is called before setData on every result, including reruns after a
                // language change from clickConfirm.
                binding.tiView.setLanguage(srcLang, targetLang)
                binding.tiView.setData(templateJson, TemplateTranslateCanvasListener(this))
                enableTranslateRelated(true)
            }
        }
        // Read-only results arrive here; unlike translateData, the value is passed to tiView
        // without an emptiness check.
        viewModel.chatTranslateData.observe(this){ data ->
            binding.tiView.setLanguage(srcLang, targetLang)
            binding.tiView.setData(data, ChatTranslateCanvasListener(this))

            enableTranslateRelated(true)
        }

        // Read-only mode fetches the stored translation for the session and message. Otherwise the
        // image URI goes through the check flow, whose outcome comes back through
        // availableLiveData.
        if (readyOnly){
            viewModel.getTranslateInfo(sessionId, messageId)
        }else{
            viewModel.doCheckImageFlow(uri)
        }
    }

    /**
     * true shows the source image and clears the canvas's clickable regions; false shows the
     * canvas and hides both the preview and the scan ray.
     */
    internal fun showSrcImage(b: Boolean) {
        if (b) {
            binding.tiView.visibility = View.GONE
            binding.checkPreviewIv.visibility = View.VISIBLE
            // 清除可点击区域实体
            binding.tiView.reset()
        } else {
            binding.tiView.visibility = View.VISIBLE
            binding.checkPreviewIv.visibility = View.GONE
            binding.scanRayView.visibility = View.GONE
        }
    }

    private fun initView() {
        window.setBackgroundDrawableResource(R.color.black)
        window.navigationBarColor = Color.TRANSPARENT
        binding.translateTopCl.fitsSystemWindows = false
        // With fitsSystemWindows off, the top bar's top margin is set from the status-bar inset
        // each time insets are dispatched; the insets are returned unconsumed.
        binding.translateTopCl.setOnApplyWindowInsetsListener { v, insets ->
            val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
            val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            layoutParams.topMargin = statusBarInsets.top
            insets
        }

        // handleBack returns true when it has shown the leave dialog, and only otherwise does the
        // button close the screen.
        BehaviorWrapper.setOnClickListener(binding.checkBackIv) { v: View? ->
            if (!handleBack()) {
                finish()
            }
        }

        // preview of the source image
        Glide.with(this).load(uri).into(binding.checkPreviewIv)
        // show scan ray
        startScanHandler()

        binding.translateFirstTv.text = srcLangName
        binding.translateSecondTv.text = targetLangName
        BehaviorWrapper.setOnClickListener(binding.translateLlTitle){
            // The language picker opens only outside read-only mode and not on a fast double tap;
            // its confirm button calls back into clickConfirm.
            if (!DoubleUtils.isFastDoubleClick() && !readyOnly) {
                TopDialogFragment().showDialog(supportFragmentManager, langList(), srcLangName, targetLangName)
            }
        }

        BehaviorWrapper.setOnClickListener(binding.translateCheckTv) {
            // isSelected true means the original is showing (set by viewOriginal), so a tap goes
            // back to the translation; false means the reverse.
            if (binding.translateCheckTv.isSelected) {
                viewTranslation()
            } else {
                viewOriginal()
            }
        }

        BehaviorWrapper.setOnClickListener(binding.translateCopyIv){
            copyToClipboard(viewModel.translateText)
        }

        binding.inputView.setIsDark(true)
        binding.inputView.setPlaceHolder("针对翻译结果，有问题尽管问我")
        binding.inputView.setAllowASR(false)
        binding.inputView.showLeftFunction(false)
        binding.inputView.setListener(object : TYInputView.InputListener{
            override fun inputContent(content: String) {
                TLogger.info(TAG, "inputContent: $content")
                sendMsg(content)
            }

            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
            }

            override fun clearInput() {
            }

            override fun stopAnswer() {
            }
        })

        // Controls stay disabled and input stays blocked until a translation result arrives.
        enableTranslateRelated(false)

        handleSoftInput()
    }

    private fun startScanHandler() {
        // Posted to the root view so the scan ray starts on a later pass of the main thread's
        // queue rather than inside initView.
        binding.root.post {
            binding.scanRayView.visibility = View.VISIBLE
            binding.scanRayView.startScaleAnimation(uri)
        }
    }

    override fun onBackPressed() {
        if (handleBack()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns true when the back action was consumed by showing the confirmation dialog. Read-only
     * screens, and screens without a non-empty translateData, close directly.
     */
    private fun handleBack() : Boolean {
        // read-only view of an existing translation
        if (readyOnly) {
            return false
        }
        // ask before leaving once a translation result exists
        val translateData = viewModel.translateData.value
        if (!translateData.isNullOrEmpty()) {
            showAbortCheckAlertDialog()
            return true
        }

        return false
    }

    /**
     * The left button (translate_leave) cancels with RESULT_CANCELED, and the right button
     * (translate_save) returns the result through setResultOk; both finish the activity.
     */
    private fun showAbortCheckAlertDialog() {
        val dialog: TYGeneralCommonDialog = TYGeneralCommonDialog.Instance.create(this,
                getString(R.string.translate_abort_title),
                TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                "",
                getString(R.string.translate_leave),
                "",
                getString(R.string.translate_save),
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonLClick(dialog: DialogInterface?) {
                        super.buttonLClick(dialog)
                        setResultCanceled()
                    }

                    override fun buttonRClick(dialog: DialogInterface?) {
                        super.buttonRClick(dialog)
                        setResultOk()
                    }
                })
        dialog.setContentAlign(Gravity.CENTER)
        dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING.ordinal)
        dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        dialog.showNow(supportFragmentManager, "abort_checking")
    }

    private fun setResultCanceled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Returns RESULT_OK with the same image and template extras as setResultOk, plus the typed
     * prompt. It is tagged with output_media_prompt_source chat so the caller can tell a question
     * from a save.
     */
    private fun sendMsg(prompt: String) {
        //准备好发送
        val output = Intent()
        output.putExtra("com.yalantis.ucrop.OutputUri", viewModel.targetUri?.toString())
        output.putExtra("output_url", viewModel.targetUrl)
        output.putExtra("output_thumb_url", viewModel.targetThumbUrl)
        output.putExtra("output_media_prompt", prompt)
        output.putExtra("output_media_prompt_source", "chat")
        output.putExtra("customExtraData", viewModel.templateJson)
        output.putExtra("output_media_extra", langExtraInfo(srcLang, srcLangName, targetLang, targetLangName))
        setResult(RESULT_OK, output)
        finish()
    }

    /**
     * The save result works like sendMsg, but with source photoTranslateSave, no prompt, and the
     * final rendered image URL from the view model.
     */
    private fun setResultOk() {
        //准备好保存
        val output = Intent()
        output.putExtra("com.yalantis.ucrop.OutputUri", viewModel.targetUri?.toString())
        output.putExtra("output_url", viewModel.targetUrl)
        output.putExtra("output_thumb_url", viewModel.targetThumbUrl)
        output.putExtra("customExtraData", viewModel.templateJson)
        output.putExtra("output_media_prompt_source", "photoTranslateSave")
        output.putExtra("output_media_extra", langExtraInfo(srcLang, srcLangName, targetLang, targetLangName))
        output.putExtra("output_media_final_url", viewModel.finalImageUrl)
        setResult(RESULT_OK, output)

        finish()
    }

    /**
     * Called when the image check fails; output_err carries the checking_illegal_err message
     * formatted with one argument.
     */
    private fun setResultFailed() {
        val output = Intent()
        output.putExtra("output_err", getString(R.string.checking_illegal_err, "图片"))
        setResult(RESULT_CANCELED, output)

        finish()
    }

    /**
     * Toggles every translation control together. Input is always blocked in read-only mode;
     * otherwise it is blocked exactly when b is false. Enabling also resets the toggle to
     * unselected, matching the translation being visible, while disabling leaves isSelected as it
     * is and shows the disabled icon.
     */
    private fun enableTranslateRelated(b: Boolean) {
        binding.translateLlTitle.isEnabled = b
        binding.translateFirstTv.isEnabled = b
        binding.translateSecondTv.isEnabled = b
        binding.translateCopyIv.isEnabled = b
        binding.translateShareIv.isEnabled = b
        if (readyOnly) {
            binding.inputView.setBlockInput(true)
        } else {
            binding.inputView.setBlockInput(!b)
        }
        binding.translateCheckTv.isEnabled = b
        if (b) {
            binding.translateCheckTv.isSelected = false
            binding.translateCheckTv.setText(R.string.check_original_paper)
            binding.translateCheckTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_visible, 0, 0, 0)
        } else {
            binding.translateCheckTv.setText(R.string.check_translated_paper)
            binding.translateCheckTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unvisible_disabled, 0, 0, 0)
        }
    }

    /**
     * On picker confirm, the current wheel items are cast to WheelBean, so any other item type
     * throws ClassCastException. The new codes and names replace the old ones before the page is
     * reset and the translation reruns.
     */
    override fun clickConfirm(srcWheelView: WheelView, targetWheelView: WheelView) {
        srcLangName = (srcWheelView.currentItem as WheelBean).shortName
        targetLangName = (targetWheelView.currentItem as WheelBean).shortName
        srcLang = (srcWheelView.currentItem as WheelBean).code
        targetLang = (targetWheelView.currentItem as WheelBean).code
        binding.translateFirstTv.text = srcLangName
        binding.translateSecondTv.text = targetLangName

        // reset page
        reset(true)
        doTranslate()
    }

    /**
     * Returns to the source image with controls disabled. setScan true restarts the scan ray from
     * the language-change path; false hides it on the error path.
     */
    private fun reset(setScan: Boolean) {
        showSrcImage(true)
        if (setScan) {
            binding.scanRayView.visibility = View.VISIBLE
            startScanHandler()
        } else {
            binding.scanRayView.visibility = View.GONE
        }

        enableTranslateRelated(false)
        binding.tiView.visibility = View.GONE
    }

    /**
     * Shows the source image. tiView is only hidden, so its rendered translation stays and
     * viewTranslation can show it again without reloading.
     */
    private fun viewOriginal() {
        binding.translateCheckTv.isSelected = true
        binding.translateCheckTv.setText(R.string.check_translated_paper)
        binding.translateCheckTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unvisible, 0, 0, 0)
        binding.checkPreviewIv.visibility = View.VISIBLE
        binding.tiView.visibility = View.GONE
    }

    private fun viewTranslation() {
        binding.translateCheckTv.isSelected = false
        binding.translateCheckTv.setText(R.string.check_original_paper)
        binding.translateCheckTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_visible, 0, 0, 0)

        binding.checkPreviewIv.visibility = View.GONE
        binding.tiView.visibility = View.VISIBLE
    }

    /**
     * Copies the view model's translateText as plain text labelled simple text and confirms with a
     * toast.
     */
    private fun copyToClipboard(translateText: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("simple text", translateText)
        clipboard.setPrimaryClip(clip)

        showToast(R.string.copy_to_clipboard)
    }

    /**
     * Uses the view model's targetUrl, or an empty string when it is null, with the current
     * srcLang and targetLang.
     */
    private fun doTranslate() {
        viewModel.doTranslate(viewModel.targetUrl?: "", srcLang, targetLang)
    }

    /**
     * Keeps the layout above the keyboard by padding the root view's bottom edge from the window
     * insets.
     */
    private fun handleSoftInput(){
        val rootView = this.window.decorView

        // adjust resize
        val imeHeightThreshold = imeHeightThreshold(this)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // For example, with a threshold of 150 and an IME inset of 900, the bottom padding
            // becomes 900 and the flag 1. When the inset falls to 0, the padding becomes the
            // navigation-bar height, say 48, and the flag returns to 0. Insets at or under the
            // threshold while the flag is already 0 leave the padding untouched.
            if (imeBottom > imeHeightThreshold) {
                binding.root.setPadding(0, 0, 0, imeBottom)
                isPopSoftInput = 1
            } else if (isPopSoftInput == 1) {
                binding.root.setPadding(0, 0, 0, navigationBarBottom)
                isPopSoftInput = 0
            }
            insets
        }
    }

    companion object {
        private const val TAG = "TranslatePhotoActivity"
    }
}
