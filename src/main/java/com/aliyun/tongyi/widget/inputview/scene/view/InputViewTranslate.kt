/*
 * Builds the translate panel for the chat input bar. It reads the chosen source and target
 * languages from TranslateLangsDataCenter, shows them as labels, and lets the user pick them in a
 * dialog or swap them. Its buttons start photo, document, real-time and face-to-face translation
 * by calling the input view through the listener or by posting EventBus events. While attached to
 * a window it also listens for a document-upload event so it can prefill a prompt. Each click
 * reports a tracking event whose SPM string comes from the context when that context is an
 * SpmHost.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutInputViewTranslateBinding
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.ossfile.OSSBaseBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.widget.LanguageSelectDialog
import com.aliyun.tongyi.widget.inputview.widget.LanguageSelectListener
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 底部导航 - 翻译
 *
 */
class InputViewTranslate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {
    val TAG = "InputViewTranslate"
    /**
     * Inflating with attachToParent set to true adds the layout as a child of this LinearLayout.
     * This property is declared above the init block, so it is ready before initView, updateHint
     * and handleOrangeFunction use it.
     */
    private val binding: LayoutInputViewTranslateBinding = LayoutInputViewTranslateBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    init {
        initView()
        updateHint()
        handleOrangeFunction()
    }

    /**
     * The EventBus subscription follows window attachment. A detached panel stops getting events,
     * and each attach is matched by one unregister in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event is delivered on the main thread because the handler touches the input view. It
     * acts only when the type is the document-upload-start event and the data equals the TRANSLATE
     * nav code, so uploads from other scenes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if ("event_input_view_doc_upload_start" == event.type
            && InputViewNavBarEnum.TRANSLATE.code == event.data) {
            val inputValue = InputViewQueryHelper.getDocTranslatePrompt(context)
            listener?.getInputView()?.fastFillIfEmpty(inputValue)
        }
    }

    /**
     * The document translate button stays visible only when enableDocTranslate returns true.
     * Otherwise it is GONE, so it takes no space in the row.
     */
    private fun handleOrangeFunction() {
        val enableDocTranslate: Boolean = enableDocTranslate()
        binding.butDocTranslate.visibility =
            if (enableDocTranslate) View.VISIBLE else View.GONE
        TLogger.debug(
            TAG,
            "handleOrangeFunction enableDocTranslate: $enableDocTranslate"
        )
    }

    private fun updateHint() {
        // The placeholder text falls back to an empty string when either the cached translate
        // config or its placeholder is null. The second argument is the hint for voice input.
        val text: String =
            InputViewSceneDataCenter.getTranslateConfigFromCache()?.placeholder ?: ""
        listener?.getInputView()?.setPlaceHolder(
            TYChatInputPlaceholder(text,
            "按住说出想要翻译的内容",
            TYChatInputPlaceholder.Priority.normal)
        )
    }

    private fun initView() {
        val context = context
        // If there is no context, the method returns before any label or click listener is set,
        // and the panel stays inert.
        if (context == null) return
        binding.tvSourceLang.setText(
            TranslateLangsDataCenter.getSelectSourceLang(context).getShowName()
        )
        binding.tvTargetLang.setText(
            TranslateLangsDataCenter.getSelectTargetLang(context).getShowName()
        )
        // Both language buttons open the same dialog and pass the current source and target
        // selections. The first argument picks the starting tab: 0 for source, 1 for target.
        binding.llSourceLang.setOnClickListener { v: View? ->
            handleLangsSpmClick("transl_from_button_clk")
            showSelLanguageDialog(
                0,
                TranslateLangsDataCenter.getSelectSourceLang(context),
                TranslateLangsDataCenter.getSelectTargetLang(context)
            )
        }

        binding.llTargetLang.setOnClickListener { v: View? ->
            handleLangsSpmClick("transl_to_button_clk")
            showSelLanguageDialog(
                1,
                TranslateLangsDataCenter.getSelectSourceLang(context),
                TranslateLangsDataCenter.getSelectTargetLang(context)
            )
        }

        binding.butImageTranslate.setOnClickListener { v: View? ->
            val us: OSSBaseBatchUnderstand? =
                listener?.getInputView()?.getInputViewFileUsController()?.getUs(
                    InputViewNavBarEnum.TRANSLATE.code)
            // If the translate scene's uploader already holds files, a warning dialog comes first,
            // because a photo upload would replace them. If there is no uploader or no files, the
            // photo flow starts at once.
            if (us != null && us.getCurrentFileCount() > 0) {
                //如果存在文件
                showPhotoTranslateWarnDialog()
            } else {
                handlePhotoTranslateClick(context)
            }
        }
        binding.butDocTranslate.setOnClickListener { v: View? ->
            handleDocTranslateSpmClick()
            listener?.getInputView()?.onFunctionClick("secondMenu", "scene_file")
        }
        binding.butSyncTranslate.setOnClickListener { v: View? ->
            handleRealTimeTranslateSpmClick()
            listener?.getInputView()?.onFunctionClick("secondMenu",
                "translate_meeting")
        }
        binding.butFaceToFaceTranslate.setOnClickListener { v: View? ->
            listener?.getInputView()?.onFunctionClick("secondMenu",
                "translate_face_to_face_meeting")
        }
        // When the source is not "auto", the swap just exchanges the two languages. For example, a
        // source of auto with a target of zh becomes source zh and target defaultTargetLangEn.
        // Auto with en becomes source en and target defaultTargetLangZh. The labels are set before
        // the choice is saved, and an exception is only printed, so a failure partway can leave
        // the labels and the stored choice out of step.
        binding.llSwapBut.setOnClickListener { v: View? ->
            val source = TranslateLangsDataCenter.getSelectSourceLang(context)
            val target = TranslateLangsDataCenter.getSelectTargetLang(context)
            var tempSource = source
            try {
                //如果翻译源语言为"自动检测"，则目标语言为"中文"时源语言为"英语"，否则源语言为"中文"
                if ("auto" == tempSource.getCode()) {
                    if ("zh" == target?.getCode()) {
                        tempSource = TranslateLangsDataCenter.defaultTargetLangEn
                    } else {
                        tempSource = TranslateLangsDataCenter.defaultTargetLangZh
                    }
                }
                binding.tvSourceLang.setText(target.getShowName())
                binding.tvTargetLang.setText(
                    tempSource.getShowName()
                )
                TranslateLangsDataCenter.setSelectSourceLang(target)
                TranslateLangsDataCenter.setSelectTargetLang(tempSource)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handlePhotoTranslateClick(context: Context) {
        handlePhotoTranslateSpmClick()
        // A null language code becomes an empty string before the unsupported-language check.
        val source = TranslateLangsDataCenter.getSelectSourceLang(context).getCode() ?: ""
        val target = TranslateLangsDataCenter.getSelectTargetLang(context).getCode() ?: ""

        //目前不支持拍照翻译的语言
        val noPhotoTranslateLangModels: List<String> =
            TranslateLangsDataCenter.noPhotoTranslateLangs(context, source, target)
        // An empty list means both languages support photo translation, so an event is posted to
        // open it. Otherwise a warning snackbar names each unsupported language, joined with "、".
        // A code with no known item adds an empty name.
        if (noPhotoTranslateLangModels.isEmpty()) {
            EventBus.getDefault().post(MessageEvent("event_input_view_open_photo_translate", ""))
        } else {
            val builder: StringBuilder = StringBuilder()
            builder.append("拍照翻译不支持")
            val modelNames: List<String> = noPhotoTranslateLangModels.map { code ->
                TranslateLangsDataCenter.getTranslateItem(context, code)?.getShowName() ?: "" }
            builder.append(modelNames.joinToString("、"))
            KAliyunUI.showSnackBar(
                context, builder.toString(), KAliyunUI.ToastType.WARNING)
        }
    }


    /**
     * @param tabNum 0-选择原文，1-选择译文
     */
    private fun showSelLanguageDialog(
        tabNum: Int,
        sourceBean: InputFormTranslateItem?,
        targetBean: InputFormTranslateItem?
    ) {
        // The dialog callback saves the pick as the source when curTab is 0 and as the target
        // otherwise. It then reloads both labels from TranslateLangsDataCenter, not from bean.
        val languageSelectDialog = LanguageSelectDialog.newInstance(
            tabNum, sourceBean, targetBean,
            object : LanguageSelectListener {
                override fun onLanguageSelected(bean: InputFormTranslateItem, pos: Int, curTab: Int) {
                    //当前的 tab  0-原文 1-译文
                    TLogger.debug(
                        TAG,
                        "select language result: curTab: " + curTab + "  pos: " + pos + "  bean: " + bean.getShowName()
                    )
                    if (curTab == 0) {
                        handleLangsSpmClick("transl_from_sel_clk", mapOf("c1" to (bean.getShowName()?:"")))
                        TranslateLangsDataCenter.setSelectSourceLang(bean)
                    } else {
                        handleLangsSpmClick("transl_to_sel_clk", mapOf("c1" to (bean.getShowName()?:"")))
                        TranslateLangsDataCenter.setSelectTargetLang(bean)
                    }
                    binding.tvSourceLang.setText(
                        TranslateLangsDataCenter.getSelectSourceLang(context).getShowName()
                    )
                    binding.tvTargetLang.setText(
                        TranslateLangsDataCenter.getSelectTargetLang(context).getShowName()
                    )
                }
            }
        )
        // The dialog is shown only when the context is a FragmentActivity. In any other case the
        // click does nothing visible, though the tracking event has already been sent.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            languageSelectDialog.show(fragmentManager, "languageSelectDialog")
        }
    }


    private fun handleRealTimeTranslateSpmClick() {
        // The SPM is the page header plus ".tool_form.0". When the context is not an SpmHost, the
        // SPM is just ".tool_form.0" and the page name is an empty string.
        UTTrackerHelper.viewClickReporterSpm(
            ((context as? SpmHost)?.pageSpmCntHeader?:"") + ".tool_form.0", (context as? SpmHost)?.pageName?:""
            , "transl_real_time_clk", null)
    }

    private fun handlePhotoTranslateSpmClick() {
        val context = context
        // The arguments record the current source name as c1 and the target name as c2. Unlike the
        // other tracking calls, this one uses the ".transl_photo.clk" suffix.
        val args: MutableMap<String, String> = HashMap()
        args.put(
            "c1",
            TranslateLangsDataCenter.getSelectSourceLang(context).getShowName() ?: ""
        )
        args.put(
            "c2",
            TranslateLangsDataCenter.getSelectTargetLang(context).getShowName() ?: ""
        )
        UTTrackerHelper.viewClickReporterSpm(
            ((context as? SpmHost)?.pageSpmCntHeader?:"") + ".transl_photo.clk"
            ,
            (context as? SpmHost)?.pageName?:"",
            "transl_photo_clk",
            args
        )
    }

    private fun handleDocTranslateSpmClick() {
        UTTrackerHelper.viewClickReporterSpm(
            ((context as? SpmHost)?.pageSpmCntHeader?:"") + ".tool_form.0", (context as? SpmHost)?.pageName?:""
            , "tool_form_doc_transl", null)
    }

    /**
     * This helper is shared by the two language buttons, with no args, and by the dialog's
     * selection callback, which passes the chosen language name as c1.
     */
    private fun handleLangsSpmClick(
        eventName: String,
        args: Map<String, String>? = null  ) {
        UTTrackerHelper.viewClickReporterSpm(
            ((context as? SpmHost)?.pageSpmCntHeader?:"") + ".tool_form.0", (context as? SpmHost)?.pageName?:""
            , eventName, args)
    }


    private fun showPhotoTranslateWarnDialog() {
        // Without a FragmentActivity there is nowhere to host the dialog, so the method returns
        // quietly and the photo flow does not start.
        val activity = this.context as? FragmentActivity ?: return


        val warnDialog = TYGeneralCommonDialog.Instance.create(
            activity, "已存在文档，\n上传图片后文档将会被覆盖",
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.action_cancel), "",
            activity.getString(R.string.conversation_file_upload_warn),
            object : TYGeneralCommonDialog.DialogListener() {
                // The left button is the cancel action and only runs the base handler. The right
                // button goes on to the photo flow, with the activity as the context.
                override fun buttonLClick(dialogInterface: DialogInterface?) {
                    super.buttonLClick(dialogInterface)
                }

                override fun buttonRClick(dialogInterface: DialogInterface?) {
                    super.buttonRClick(dialogInterface)
                    handlePhotoTranslateClick(activity)
                }
            })

        //设置大标题的字体对齐方式
        warnDialog.setTitleAlign(Gravity.CENTER)
        warnDialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal,
            activity
        )
        warnDialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal,
            activity
        )
        // showNow commits the dialog at once rather than later, under the given tag.
        warnDialog.showNow(activity.supportFragmentManager, "translate_uploadFile_dialog")
    }

    /**
     * 是否开启文档翻译
     * 默认开启
     */
    private fun enableDocTranslate(): Boolean {
        // A missing key yields the default "true", so document translation is on unless the config
        // says otherwise. Only the exact string "true" turns it on. If reading the config throws,
        // the error is logged and false is returned, which hides the button.
        try {
            val config: String? = OrangeCenter.getConfig(
                "ty_input_view_config", "enableDocTranslate", "true")
            return "true" == config
        } catch (e: Exception) {
            TLogger.error(TAG, "enableDocTranslate error", e)
        }
        return false
    }
}
