/*
 * Shows a bottom sheet with recognised text and its translation, and lets the user copy either
 * text or edit the recognised text for translation again. The static show method passes the texts
 * and language codes as fragment arguments, and setupDialog reads them into fields, fills the
 * views and wires the buttons. The edit button opens TranslateEditActivity; an OK result carrying
 * a taskId goes through handleData, which shows a loading view and starts getTranslation.
 * getTranslation polls the server until the task reports FINISH or ERROR, and on ERROR or a failed
 * request the texts received at creation are shown again.
 */
package com.aliyun.tongyi.camerax.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.beans.TranslateTaskResponse
import com.aliyun.tongyi.camerax.CameraConst
import com.aliyun.tongyi.camerax.TranslateEditActivity
import com.aliyun.tongyi.databinding.DialogTranslateResultBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import okhttp3.Call

class TranslateResultDialog : TyBottomSheetDialogFragment() {
    /**
     * These four fields are filled from the arguments in setupDialog, and the two texts are kept
     * so the ERROR and failure paths can restore them.
     */
    private var originalText: String? = null
    private var translatedText: String? = null
    private var srcLang: String? = null
    private var targetLang: String? = null
    /**
     * This is set only in setupDialog, so any view access before that throws.
     */
    private lateinit var binding: DialogTranslateResultBinding
    /**
     * The launcher is registered in a field initializer because AndroidX requires registration
     * before the fragment is created. Only a RESULT_OK with non-null data is handled, so a
     * cancelled edit leaves the sheet as it was.
     */
    private val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    handleData(
                        intent.getStringExtra("taskId"),
                        intent.getStringExtra("editContent")
                    )
                }
            }
        }

    /**
     * The translation is hidden behind the loading view straight away. When a taskId is present,
     * the recognised text is replaced by the edited content and polling begins.
     */
    private fun handleData(taskId: String?, editContent: String?) {
        binding.tvContent.visibility = View.GONE
        binding.clLottieLoading.visibility = View.VISIBLE
        taskId?.let {
            binding.tvOcrContent.text = editContent
            getTranslation(taskId)
        }
    }

    companion object {
        @JvmStatic
        fun show(
            context: Context,
            originalText: String,
            translatedText: String,
            srcLang: String,
            targetLang: String
        ) {
            if (context is FragmentActivity) {
                val dialog = TranslateResultDialog()
                val args = Bundle()
                args.putString("originalText", originalText)
                args.putString("translatedText", translatedText)
                args.putString("srcLang", srcLang)
                args.putString("targetLang", targetLang)
                // Values travel as fragment arguments rather than constructor parameters, so the
                // framework can restore them when it recreates the fragment.
                dialog.arguments = args

                dialog.show(context.supportFragmentManager, "TranslateResultDialog")
            }
        }
    }

    private var dialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the sheet theme in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding is inflated here, and this is the first point where the binding and the
        // views are usable.
        binding = DialogTranslateResultBinding.inflate(layoutInflater)
        super.setupDialog(dialog, style)
        this.dialog = dialog
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        // Each value is null if the sheet was created without that argument.
        originalText = arguments?.getString("originalText")
        translatedText = arguments?.getString("translatedText")
        srcLang = arguments?.getString("srcLang")
        targetLang = arguments?.getString("targetLang")


        originalText?.let {
            binding.tvOcrContent.text = it
        }
        translatedText?.let {
            binding.tvContent.text = it
        }

        BehaviorWrapper.setOnClickListener(binding.ivEdit) {
            // Sends the currently shown recognised text, which may already hold earlier edits,
            // together with both language codes.
            val content: String =
                binding.tvOcrContent.text.toString()
            val intent = Intent(requireContext(), TranslateEditActivity::class.java)
            intent.putExtra("ocr_content", content)
            intent.putExtra("src_lang", srcLang)
            intent.putExtra("target_lang", targetLang)
            startForResult.launch(intent)
        }
        BehaviorWrapper.setOnClickListener(binding.ivCopy) {
            copyToClipboard(binding.tvOcrContent.text.toString())
        }
        BehaviorWrapper.setOnClickListener(binding.ivNewCopy) {
            copyToClipboard(binding.tvContent.text.toString())
        }
    }

    private fun showToast(message: String) {
        KAliyunUI.showToast(message)
    }

    /**
     * Sends a POST whose body is {"taskId": taskId} and reacts to the task state in the reply. A
     * null response or null data changes nothing.
     */
    private fun getTranslation(taskId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("taskId", taskId)
        ApiCaller.getInstance().callApiAsync(
            CameraConst.TRANSLATE_SCENE_GET_URL,
            "POST",
            jsonObject.toJSONString(),
            object : ApiCaller.ApiCallback<TranslateTaskResponse>() {
                override fun onResponse(response: TranslateTaskResponse?) {
                    super.onResponse(response)
                    response?.data?.let {
                        when (it.state) {
                            // Poll again while the task is still running
                            "PROCESSING" -> {
                                // Re-polls every 3000 ms for as long as the server reports
                                // PROCESSING and the sheet is still attached.
                                MainLooper.getInstance().postDelayed({
                                    if (isAdded) getTranslation(taskId)
                                }, 3000)
                            }

                            "FINISH" -> {
                                // The UI changes go through MainLooper.runOnUiThread so the views
                                // are updated on the UI thread.
                                MainLooper.runOnUiThread {
                                    binding.tvContent.visibility = View.VISIBLE
                                    binding.clLottieLoading.visibility = View.GONE
                                    binding.tvContent.text = it.content?.translatedContent
                                    // The toast is shown only while the sheet is attached, because
                                    // getString needs a context.
                                    if (isAdded) showToast(this@TranslateResultDialog.getString(R.string.translate_end))
                                }
                            }

                            "ERROR" -> {
                                MainLooper.runOnUiThread {
                                    // On ERROR, the translation and recognised text are reset to
                                    // the values received at creation, which discards the edited
                                    // content.
                                    binding.tvContent.visibility = View.VISIBLE
                                    binding.clLottieLoading.visibility = View.GONE
                                    binding.tvContent.text = translatedText
                                    binding.tvOcrContent.text = originalText
                                }

                            }
                        }
                    }
                }

                // After a failed request the loading view is hidden and the texts passed in at
                // creation are shown again.
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    MainLooper.runOnUiThread {
                        binding.tvContent.visibility = View.VISIBLE
                        binding.clLottieLoading.visibility = View.GONE
                        binding.tvContent.text = translatedText
                        binding.tvOcrContent.text = originalText
                    }
                }
            }
        )
    }

    private fun copyToClipboard(text: String) {
        // requireContext throws if the sheet is detached. The copy buttons can only be clicked
        // while it is shown, though.
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each copy replaces the primary clip with plain text under the label "simple text", and a
        // confirmation toast follows.
        val clip = ClipData.newPlainText("simple text", text)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.copy_to_clipboard))
    }
}
