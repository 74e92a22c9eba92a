/*
 * Shows a bottom-sheet dialog for creating a personal podcast series or changing an existing one's
 * settings. newInstance packs the mode and any saved series data into arguments, and initView
 * reads them to pick one of two layouts. In create mode the user types a title, then the send
 * button swaps in the style and schedule lists; in modify mode those lists, the title and the
 * cover are filled at once. The confirm button launches a coroutine on lifecycleScope that either
 * checks a new name or sends the update. A cover change runs from album pick through an edit
 * screen to an upload, and the companion's podcastSeriesTitleInputText keeps an unsent title
 * across dialog instances.
 */
package com.aliyun.tongyi.podcast.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.FragmentPersonalPodcastSeriesCreateBinding
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.personal.PersonalHeaderEditActivity
import com.aliyun.tongyi.podcast.entity.FreqConfig
import com.aliyun.tongyi.podcast.entity.StyleConfig
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentManager
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.kit.AppContext

class PersonalPodcastSeriesFragment : DialogFragment() {

    companion object {

        const val KEY_INPUT_TEXT = "podcast_series_input_text"

        /**
         * Title length cap. The main input is cut back to this in its watcher, and the settings
         * title field gets it as an InputFilter, so both stop at 50 characters.
         */
        const val maxLength = 50

        /**
         * Argument keys written by newInstance and read back in initView.
         */
        const val EXTRA_SERIES_ID = "series_id"
        const val EXTRA_FROM_INDEX = "from_index"
        const val EXTRA_TOPIC = "topic"
        const val EXTRA_COVER = "cover"
        const val EXTRA_STYLE_CONFIG = "style_config"
        const val EXTRA_FREQ_CONFIG = "freq_config"

        //创建模版和更新模版
        const val VIEW_MODE_CREATE = 0
        const val VIEW_MODE_MODIFY = 1

        /**
         * Only fromIndex is required. In create mode the other arguments stay null and are stored
         * as null extras. initView treats fromIndex 0 as create and 1 as modify.
         */
        fun newInstance(
            fromIndex: Int,
            seriesId: String? = null,
            topic: String? = null,
            cover: String? = null,
            styleConfig: StyleConfig? = null,
            freqConfig: FreqConfig? = null,
        ): PersonalPodcastSeriesFragment {
            val fragment = PersonalPodcastSeriesFragment()
            val args = Bundle()
            args.putInt(EXTRA_FROM_INDEX, fromIndex)
            args.putString(EXTRA_SERIES_ID, seriesId)
            args.putString(EXTRA_TOPIC, topic)
            args.putString(EXTRA_COVER, cover)
            args.putParcelable(EXTRA_STYLE_CONFIG, styleConfig)
            args.putParcelable(EXTRA_FREQ_CONFIG, freqConfig)
            fragment.arguments = args
            return fragment
        }
        /**
         * Draft title shared by every instance, since it lives in the companion. dismissDialog
         * writes it in create mode, initView puts it back 200 ms after opening, the send button
         * empties it, and enterPersonalPodcastSeries may seed it with a topic.
         */
        public var podcastSeriesTitleInputText: String = ""

        /**
         * Opens the sheet in create mode once the server's pre-check allows a new series: topic,
         * when not empty, becomes the draft title, and source is the click reported. A refused
         * check shows the server's message unless initialPQQuietMode is set.
         */
        suspend fun enterPersonalPodcastSeries(
            fragmentManager: FragmentManager,
            topic: String,
            source: String,
            initialPQQuietMode: Boolean = false
        ) {
            PodcastRepo.getUGCSeriesPreCheck().onSuccess {
                // The sheet is shown and the draft seeded only when the pre-check succeeds with
                // result true; a false result falls to the toast branch.
                if (it.result) {
                    if (topic.isNotEmpty()) {
                        podcastSeriesTitleInputText = topic
                    }
                    newInstance(VIEW_MODE_CREATE).show(fragmentManager, "PodcastGenerateInputFragment")
                } else if (!initialPQQuietMode) {
                    ToastUtils.showToast(AppContext.get(), it.errorMsg ?: ContextUtil.getString(R.string.pls_change_series_name))
                }
            }
            // The click is reported once the pre-check returns, whether the sheet opened or not.
            UTTrackerHelper.viewClickReporterSpm("5176.podcast_setting.series.0", "podcast_setting", source)
        }
    }

    /** Create mode: checks the series name, then hands it on (PersonalPodcastSeriesCheckCoroutine). */
    private fun generateSeries(fragment: PersonalPodcastSeriesFragment): suspend CoroutineScope.() -> Unit =
        { PersonalPodcastSeriesCheckCoroutine(fragment)() }

    /** Modify mode: sends the changed settings (PersonalPodcastSeriesUpdateCoroutine). */
    private fun confirmSeriesSetting(fragment: PersonalPodcastSeriesFragment): suspend CoroutineScope.() -> Unit =
        { PersonalPodcastSeriesUpdateCoroutine(fragment).invoke() }

    /**
     * Set in onCreateView; read from initView onward and by dismissDialog.
     */
    lateinit var binding: FragmentPersonalPodcastSeriesCreateBinding
    /**
     * The upload in progress, if any; uploadImg cancels it before starting a new one.
     */
    private var imageUploadTask: OSSFileUpdate? = null
    private val TAG = PersonalPodcastSeriesFragment::class.java.simpleName
    public var seriesId: String? = null
    /**
     * Long URL of the last cover upload that succeeded; it stays null until one does.
     */
    public var originImageUrl :String?= null
    private var fromIndex: Int? = 0
    private var styleConfig : StyleConfig? = null
    private var freqConfig : FreqConfig? = null
    private var ugcSeriesTopic:String? = null
    private var ugcSeriesCover:String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPersonalPodcastSeriesCreateBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Shapes the window into a bottom sheet: transparent window, top-rounded background, full
     * width, anchored to the bottom, and 23% of the display height (2400 px gives 552 px).
     * ADJUST_RESIZE makes the window shrink when the keyboard opens instead of being covered.
     * initView and the send button later reset the height to 73% or 50%.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // 设置动画
        window?.setWindowAnimations(R.style.BottomDialogAnimation)
        // 设置透明背景
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // 设置背景颜色，可以通过设置背景 drawable 实现
        window?.decorView?.setBackgroundResource(R.drawable.bg_radius_top_24_background_pop)
        // 设置宽高
        val displayMetrics = resources.displayMetrics
        val height =
            (DisplayMetrics.getheightPixels(displayMetrics) * 0.23f).toInt() // 设置高度为窗口高度的23%
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // 在 DialogFragment 启动时设置取消监听
    override fun onStart() {
        super.onStart()
        // 获取对话框，按返回键或外部点击时回调
        dialog?.setOnCancelListener {
            dismissDialog()
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started. The edit screen returns the edited image path under imgUrl,
     * which goes to uploadImg unless the host activity is already gone.
     */
    private val launchImgEditResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            val imgUrl = result.data?.getStringExtra("imgUrl")
            if (imgUrl != null) {
                if (activity == null || activity?.isDestroyed == true) {
                    return@registerForActivityResult
                }
                uploadImg(imgUrl)
            }
        }
    }

    private fun dismissDialog() {
        dismiss()
        // Runs on every close path (close icon, cancel button, back key, outside tap). It stores
        // the trimmed title as the draft for the next open, in create mode only.
        if (fromIndex == VIEW_MODE_CREATE) {
            podcastSeriesTitleInputText = binding.editText.text.toString().trim()
        }
    }

    /**
     * 构建设置项列表
     * 1.播客风格，语音设置
     * 2.生成周期
     *
     */
    private fun buildPodcastSettingButtonListView(
        items: List<InputFormBaseItem>,
        frequencyLists: List<InputFormBaseItem>
    ) {
        //1.配置播客风格设置项
        binding.viewSettingContent.podcastSetTitle.updateTitle(
            ContextUtil.getString(
                R.string.podcast_create_set
            )
        )
        // Style and voice items fill the first button list and schedule items fill the second.
        // Both callers pass lists already prepared by InputViewSceneDataCenter.
        binding.viewSettingContent.requireButtonList.setButtonData(items)
        //2.配置生成周期
        binding.viewSettingContent.tvPodcastGenTimes.updateTitle(
            ContextUtil.getString(
                R.string.podcast_set_schedule
            )
        )
        binding.viewSettingContent.requireButtonTimesList.setButtonData(frequencyLists)

    }

    /**
     * 输入法弹起
     */
    private fun triggerKeyboardShow() {
        // Called 200 ms after initView in create mode. It also makes the input visible.
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
        KeyboardUtil.showKeyboard(binding.editText)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        // Arguments fill every mode-dependent field before any view setup below reads them.
        arguments?.let {
            // getInt yields 0 when the key is absent, so a missing mode means create.
            fromIndex = it.getInt(EXTRA_FROM_INDEX)
            styleConfig = it.getParcelable(EXTRA_STYLE_CONFIG)
            freqConfig = it.getParcelable(EXTRA_FREQ_CONFIG)
            seriesId = it.getString(EXTRA_SERIES_ID)
            ugcSeriesTopic = it.getString(EXTRA_TOPIC)
            ugcSeriesCover = it.getString(EXTRA_COVER)
        }

        // Create layout: only the title input panel shows. The settings block appears later, after
        // send.
        if(fromIndex == VIEW_MODE_CREATE){
            //创建频道入口
            binding.headerTitleLayout.visibility = View.VISIBLE
            binding.closeIv.visibility = View.VISIBLE
            binding.headerSetting.visibility = View.GONE
            binding.inputPanel.visibility = View.VISIBLE
            binding.viewSettingContent.settingContainer.visibility = View.GONE
            binding.editText.hint =
                InputViewSceneDataCenter.getPodcastConfigFromCache()?.seriesPlaceholder
            binding.editText.setSelection(binding.editText.text?.length ?: 0)
            // Send starts enabled only if the field already holds text; the watcher below keeps it
            // in step afterwards.
            binding.btnSend.isEnabled = binding.editText.text.isNotEmpty()
            binding.editText.isFocusable = true
            binding.editText.isFocusableInTouchMode = true
            binding.editText.requestFocus()
            // The draft is restored here, after the text watcher below has been attached. setText
            // therefore also enables send and updates the counter: a saved 12-character draft
            // shows 12/50.
            binding.editText.postDelayed({
                triggerKeyboardShow()
                // 或者直接显示键盘
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
                if (podcastSeriesTitleInputText.isNotEmpty()) {
                    binding.editText.setText(podcastSeriesTitleInputText)
                    binding.editText.setSelection(podcastSeriesTitleInputText.length)
                }
            }, 200)

        } else if(fromIndex == VIEW_MODE_MODIFY){
            //修改频道入口，页面配置默认填充已有设置
            binding.inputPanel.visibility = View.GONE
            // Modify layout: the typed-title panel is hidden, and the settings block shows an
            // editable title, the saved cover and the saved style and schedule choices.
            KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            binding.headerSetting.visibility = View.VISIBLE
            binding.headerTitleLayout.visibility = View.GONE
            binding.viewSettingContent.settingContainer.visibility = View.VISIBLE
            //1.设置标题内容
            val inputSeriesNameView = binding.viewSettingContent.etSeriesContent
            inputSeriesNameView.setText(binding.editText.text.toString())
            inputSeriesNameView.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_radius_16_stroke_1_line_parting_background_option)
            inputSeriesNameView.setPadding(
                dp2px(16,requireContext()),inputSeriesNameView.paddingTop,dp2px(16,requireContext()),inputSeriesNameView.paddingBottom)
            // The length filter is set before the topic is put in, so a 60-character topic is
            // shown as its first 50 characters.
            inputSeriesNameView.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            inputSeriesNameView.isEnabled = true
            inputSeriesNameView.setText(ugcSeriesTopic)
            val displayMetrics = resources.displayMetrics
            // Taller than the create sheet's 23% because the whole settings block shows at once:
            // 2400 px gives 1752 px.
            val height = (DisplayMetrics.getheightPixels(displayMetrics) * 0.73f).toInt() // 设置高度为窗口高度的73%
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            //2.配置封面
            Glide.with(requireContext()).load(ugcSeriesCover).into(binding.ivCover)
            //3.其他
            buildPodcastSettingButtonListView(InputViewSceneDataCenter.updatePodcastSeriesStyleConfig(styleConfig), InputViewSceneDataCenter.getPodcastSeriesFrequencyConfig(freqConfig))
        }

        // Keeps the main input at maxLength. Pasting 60 characters sets the counter to 60/50;
        // replace then cuts the text to 50, runs the watcher again, and leaves the counter at
        // 50/50. Send is enabled only for text that is not blank, so spaces alone cannot be sent.
        binding.editText.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                val length = content.length
                // 更新发送按钮状态
                binding.btnSend.isEnabled = !s.isNullOrBlank()

                // 更新 字数 显示
                binding.textCounter.text = "$length/${maxLength}"
                // 检查长度并限制
                if (length > maxLength && s != null) {
                    // 超过 50 字，去掉多余的部分
                    val trimmedText = content.substring(0, maxLength)
                    s.replace(0, s.length, trimmedText)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        //设置标题输入监听
        val inputSeriesNameView = binding.viewSettingContent.etSeriesContent
        // Attached after the modify branch filled the field, so that first fill raises no toast.
        // Later, clearing the field disables the confirm button and shows a prompt for a name.
        inputSeriesNameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                val contentLength = content.length
                binding.viewSettingContent.sureBut.isEnabled = !s.isNullOrBlank()
                if(contentLength <= 0){
                    context?.let { ToastUtils.showToast(it, it.getString(R.string.pls_input_series_name)) }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Refreshes the counter on focus, since the watcher only runs on edits: 12 characters
        // shows 12/50.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val itemCount = binding.editText.text.length
                val visibleItemCount = maxLength
                val text = "$itemCount/$visibleItemCount"
                binding.textCounter.text = text
            }
        }

        // 关闭按钮
        binding.closeIv.onDebounceClick {
            dismissDialog()
        }

        // 按钮点击事件
        binding.viewSettingContent.cancelBut.onDebounceClick {
            dismissDialog()
            // Cancel is reported after the sheet is dismissed. In create mode this button is
            // hidden once send is pressed.
            UTTrackerHelper.viewClickReporterSpm("5176.podcast_series.setting.0", "tongyi_podcast_series","podcast_series_setting_cancel")

        }

        // 发送按钮点击
        binding.btnSend.onDebounceClick {
            // Moves create mode from typing to settings. The typed title is copied into the
            // settings title field, which is made read-only, and the sheet grows to 50% of the
            // display height. The draft is then used up, so both the draft and the input are
            // cleared.
            val content = binding.editText.text
            if (content.isEmpty()) {
                return@onDebounceClick
            }
            //header 与bootom 布局的切换
            binding.inputPanel.visibility = View.GONE
            KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            binding.headerTitleLayout.visibility = View.VISIBLE
            binding.closeIv.visibility = View.VISIBLE
            binding.headerSetting.visibility = View.GONE
            binding.viewSettingContent.settingContainer.visibility = View.VISIBLE
            binding.viewSettingContent.cancelBut.visibility = View.GONE
            binding.viewSettingContent.sureBut.text = getString(R.string.btn_create_and_subscribe)

            binding.headerTitle.text = getString(R.string.create_podcast_series)
            //tv-> Edittext
            val inputSeriesNameView = binding.viewSettingContent.etSeriesContent
            inputSeriesNameView.setText(binding.editText.text.toString())
            inputSeriesNameView.background = null
            inputSeriesNameView.isEnabled = false
            val padding = dp2px(4,requireContext())
            inputSeriesNameView.setPadding(0,padding,0,padding)
            val displayMetrics = resources.displayMetrics
            val height = (DisplayMetrics.getheightPixels(displayMetrics) * 0.5f).toInt() // 设置高度为窗口高度的五折
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            // Clearing the input runs its watcher, which disables send and sets the counter to
            // 0/50; a later dismissDialog then saves an empty draft.
            podcastSeriesTitleInputText = ""
            binding.editText.setText(podcastSeriesTitleInputText)
            // Default style items come from the cached config's group whose code is settings, or
            // an empty list if the cache or that group is missing. The same lists go to
            // resetPodcastSeriesConfig before the buttons are built.
            val defaultConfigs = InputViewSceneDataCenter.getPodcastConfigFromCache()?.items?.firstOrNull { response -> response.code == "settings" }?.items?:emptyList()
            val frequencyItems = InputViewSceneDataCenter.setSeriesConfigOnePerWeekVisibility(
                InputViewSceneDataCenter.getPersonalPodcastSeriesFrequencyConfig(),
                "once_per_week", InputViewSceneDataCenter.getScheduleDefaultItemFlag()
            )
            InputViewSceneDataCenter.resetPodcastSeriesConfig(defaultConfigs, InputViewSceneDataCenter.getPersonalPodcastSeriesFrequencyConfig())
            buildPodcastSettingButtonListView(defaultConfigs,frequencyItems)
            UTTrackerHelper.viewClickReporterSpm("5176.podcast_setting.series.0", "podcast_setting","podcast_setting_series_input_button_clk")

        }

        // 设置对话框的确认按钮
        binding.viewSettingContent.sureBut.onDebounceClick {
            // 处理确认操作
            if(fromIndex == VIEW_MODE_CREATE){
                // Both branches launch on lifecycleScope, so the check or update is cancelled when
                // the fragment's lifecycle ends. A fromIndex other than 0 or 1 does nothing here.
                lifecycleScope.launch (block = generateSeries(this))
                UTTrackerHelper.viewClickReporterSpm("5176.podcast_setting.series.0", "podcast_setting","podcast_setting_series_generate_button_clk")

            }
            else if(fromIndex == VIEW_MODE_MODIFY){
                lifecycleScope.launch (block = confirmSeriesSetting(this))
                UTTrackerHelper.viewClickReporterSpm("5176.podcast_series.setting.0","tongyi_podcast_series","podcast_series_setting_confirm")
            }
        }

        // Image picking is reached only through the cover button. The change is reported each time
        // the picker opens, whatever the result.
        val singleClick = {
            selectImage()
            UTTrackerHelper.viewClickReporterSpm("5176.podcast_series.setting.0", "tongyi_podcast_series","podcast_series_setting_image_change")
        }

        binding.ivSelectCover.onDebounceClick {
            singleClick()
        }

    }

    /**
     * Picks an image, then opens PersonalHeaderEditActivity with its path. The edited result comes
     * back through launchImgEditResult, which starts the upload. success runs once the edit screen
     * is launched, not when the upload ends.
     */
    private fun selectImage(
        success: () -> Unit = {},
        cancel: () -> Unit = {}
    ) {

        TLogger.info(TAG, "selectImage")
        TYAlbumLauncher.selectImgs(requireContext(), object :
            OnResultCallbackListener<LocalMedia> {
            override fun onResult(t: ArrayList<LocalMedia>?) {
                // Only the first picked item is used. An empty or null result shows a retry toast
                // and calls cancel.
                val media = t?.firstOrNull()
                if (media == null) {
                    context?.let { ToastUtils.showToast(it, it.getString(R.string.network_error_please_retry)) }
                    cancel(); return
                }

                if (activity == null || activity?.isDestroyed == true) {
                    return
                }
                launchImgEditResult.launch(
                    Intent(requireContext(), PersonalHeaderEditActivity::class.java)
                        .apply {
                            putExtra("imgUrl", media.getCutOrRealPath())
                        })
                success()
            }

            override fun onCancel() {
                cancel()
            }
        })

    }

    /**
     * Hides the shadow overlay and loads the uploaded cover at ivCover's current width and height,
     * showing the default cover until it loads.
     */
    private fun showImageContent(imageUrl: String?) {
        binding.layoutCoverShadow.visibility = View.GONE
        Glide.with(requireContext())
            .load(imageUrl)
            .override(binding.ivCover.width, binding.ivCover.height)
            .placeholder(R.drawable.ic_podcast_default_cover)
            .into(binding.ivCover)
    }

    /**
     * Uploads the edited image file. On success it stores the returned URL in originImageUrl and
     * shows it as the cover. The loading indicator is shown before the upload and hidden in both
     * the success and failure callbacks.
     */
    private fun uploadImg(
        filePath: String,
        success: () -> Unit = {},
        failure: (error: OSSFileUpdate.OSSError) -> Unit = {}
    ) {
        TLogger.debug(TAG, "uploadImg: $filePath")
        if (activity == null || activity?.isDestroyed == true) {

            return
        }
        showLoading()
        val file = File(filePath)
        imageUploadTask?.cancel()//上传的时候，之前的任务取消
        // 本地URI地址，绝对路径
        var uri = Uri.fromFile(file)
        // 文件名
        val fileName: String = file.getName()
        // 约定格式image
        val fileType = "image"
        imageUploadTask =
            OSSFileUpdate(uri, fileName, fileType, object : OSSFileUpdate.UpdateListener {
                // 上传阶段
                override fun stage(stage: OSSFileUpdate.STAGE) {
                }

                override fun uploadProgress(progress: Int) {

                }

                override fun success(originUrl: String?, thumbNailUrl: String?) {
                    // Callbacks are moved to the main thread and skipped if the activity is gone,
                    // since they touch views; in that case the loader is left as it is.
                    MainLooper.runOnUiThread {
                        if (activity == null || activity?.isDestroyed == true) {
                            return@runOnUiThread
                        }
                        hideLoading()
                        // originUrl，OSS结果地址，长地址
                        if (TextUtils.isEmpty(originUrl)) {
                            failure(OSSFileUpdate.OSSError.ERROR_LINK)
                        } else {
                            TLogger.debug(
                                TAG,
                                "uploadImg: success " + file.absolutePath + "  " + originUrl
                            )
                            originImageUrl  = originUrl
                            showImageContent(originImageUrl)
                            success()
                        }
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    MainLooper.runOnUiThread{
                        if (activity == null || activity?.isDestroyed == true) {
                            return@runOnUiThread
                        }
                        // 上传失败
                        hideLoading()
                        context?.let { ToastUtils.showToast(it, it.getString(R.string.personal_info_edit_upload_fail)) }
                        failure(error)
                    }
                }

                override fun cancel() {}
            })
        // 标识来源:播客
        imageUploadTask!!.setOSSSource("podcast")
        // 开始上传
        imageUploadTask?.start()
    }

    /**
     * The loader and the change-cover action swap places. showLoading runs when an upload starts,
     * and hideLoading when it ends either way.
     */
    private fun hideLoading() {
        binding.layoutChangeAction.visibility = View.VISIBLE
        binding.ivLoading.visibility = View.GONE
        binding.ivLoading.stopAnimation()
    }

    private fun showLoading() {
        binding.layoutChangeAction.visibility = View.GONE
        binding.ivLoading.visibility = View.VISIBLE
        binding.ivLoading.startAnimation()
    }

}

/** The picture's cropped file when it was cropped, else its real path. */
internal fun LocalMedia.getCutOrRealPath(): String = if (isCut && !cutPath.isNullOrEmpty()) cutPath else realPath
