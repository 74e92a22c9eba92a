/*
 * Implements the search page's input bar as a view: it inflates one layout, keeps references to
 * its editor, action button, voice, add-file, tag and AI picture buttons, and reports searches,
 * back presses and text changes to a SearchBarPresenter. Attachments are held in two lists:
 * fileItems holds the real files, and fileAdapterItems is what the horizontal RecyclerView shows
 * and may end with a SearchAddFuncItem. AI video attachments instead live in a lazily found
 * SearchAIVideoFileView. Uploads go through an IUploader created on demand, and each status change
 * ends in dealWithAction, which decides whether the action and voice buttons are enabled. The
 * current SearchAction in curAction chooses the hint, the button text and which views show;
 * switchSearchAction changes it, and onEnter and onLeave reset the state kept for one visit to the
 * page.
 */
package com.alrivik.feature.searchpage.searchbar

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alrivik.aiuploader.fileupload.BatchIdStore
import com.alrivik.base.mvp.MvpPresenter
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.homepage.aimultimode.AiModeStatusListener
import com.alrivik.feature.homepage.aimultimode.AiModeStatusModel
import com.alrivik.feature.homepage.aimultimode.AiMultiModeContainer
import com.alrivik.feature.integration.presetword.PresetWordManager
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipView
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslateView
import com.alrivik.feature.searchpage.aivideo.promptselect.AiVideoLifecycleHelper
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWritePresenter
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.cms.AiToolTagConfigCmsModel
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.feature.searchpage.cms.InputHintModel
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData
import com.alrivik.feature.searchpage.cms.SearchCustomizeCmsModel
import com.alrivik.feature.searchpage.cms.SearchCustomizeConfig
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsData
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.mellazo.deepthink.MellaZoDeepThinkBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoReferPicImageBtn
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.model.MultiModeEntry
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadListener
import com.alrivik.feature.searchpage.searchbar.file.SearchAIVideoFileView
import com.alrivik.feature.searchpage.searchbar.file.SearchAddFuncItem
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.searchbar.file.prepareTranslateDoc
import com.alrivik.feature.searchpage.searchbar.file.prepareTranslateImage
import com.alrivik.feature.searchpage.searchbar.file.openDocPicker
import com.alrivik.feature.searchpage.searchbar.file.openPhotoPicker
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.searchpage.searchbar.translate.QkAiToolViewFileSelectView
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.feature.voice.util.EvoVoiceTouchListener
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.ViewProperty
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.alrivik.ui.widget.ShadowLayout
import com.alrivik.util.URLUtilWrapper
import com.alrivik.util.asyncinflate.AsyncInflateManager
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.KmpMultimodalUploaderFactory
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.SearchDirectUploaderBuilder
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.ucweb.common.util.SystemUtil
import com.ucweb.common.util.device.DisplayUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import java.util.EnumSet
import kotlin.Unit
import kotlin.jvm.functions.Function0
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/** The remote switch that lets AI write's album offer the camera too. */
private const val CMS_SETTING_ENABLE_AI_DOC_CAMERA = "cms_setting_enable_ai_doc_camera"

/**
 * Every view field below is read from contentView by property initializers, and Kotlin runs those
 * initializers and the init block in source order, so any field used by initViews or initListeners
 * must stay declared above the init block. Most presenter calls are null-safe, so until
 * setPresenter is given a SearchBarPresenter, clicks and searches quietly do nothing on the
 * presenter side.
 */
@SuppressLint("ViewConstructor")
@Deprecated("请使用 SearchEditor")
open class OldSearchEditor(context: Context) : AbsSearchBar(context) {
    /**
     * The layout comes from AsyncInflateManager under the key "search_page_editor", with this bar
     * as parent; every findViewById below depends on that layout holding the given ids, and
     * onLayout places this view at the bar's top-left at its measured size.
     */
    private val contentView: View = AsyncInflateManager.getInstance().getInflatedView(
        context,
        R.layout.search_page_editor,
        this,
        "search_page_editor",
        LayoutInflater.from(context)
    )

    private val viewAiToolSplit: View = contentView.findViewById(R.id.view_ai_tool_split)

    private val clEditor = contentView.findViewById<ConstraintLayout>(R.id.cl_editor)

    private val etEditor: AppCompatEditText = contentView.findViewById(R.id.et_editor)

    private val slAction: ShadowLayout = contentView.findViewById(R.id.shadow_layout_action)

    private val tvAction = contentView.findViewById<TextView>(R.id.tv_action)

    private val ivAction = contentView.findViewById<ImageView>(R.id.iv_action)

    private val ivClear = contentView.findViewById<ImageView>(R.id.iv_clear)

    private val ivEditorBack = contentView.findViewById<ImageView>(R.id.iv_editor_back)

    private val ivTag = contentView.findViewById<ImageView>(R.id.iv_tag)

    private val tvTag = contentView.findViewById<TextView>(R.id.tv_tag)

    private val ivTagGo = contentView.findViewById<ImageView>(R.id.iv_go)

    private val layoutTag = contentView.findViewById<LinearLayout>(R.id.ll_tag)

    private val ivVoice: ImageView = contentView.findViewById(R.id.iv_voice)

    private val ivAdd: ImageView = contentView.findViewById(R.id.iv_add)

    private val searchModeView: AiMultiModeContainer = contentView.findViewById(R.id.mode_container)

    /**
     * Nullable because the layout may lack the query tip; each use goes through a safe call.
     */
    private val queryTipView: QueryTipView? = contentView.findViewById(R.id.query_tip)

    /**
     * Filled only by setPresenter through a safe cast, so a presenter of another type leaves this
     * null.
     */
    private var presenter: SearchBarPresenter? = null

    /**
     * Set from outside by setMirrorManager; its visibility callback drives the one-time file popup
     * on entry, and showKeyboard resumes it.
     */
    private var mirrorManager: SearchBarMirrorManager? = null

    private val rvFileList = contentView.findViewById<RecyclerView>(R.id.rv_file_list)

    /**
     * The real attachments, in the order they were added; counts, validity checks, upload results
     * and the search's paths are all derived from this list.
     */
    private val fileItems = mutableListOf<SearchFileItem>()

    /**
     * What the file list shows: the same items as fileItems, and when the AI panel is closed,
     * possibly a trailing SearchAddFuncItem; any change to it must be followed by the matching
     * adapter notify call.
     */
    private val fileAdapterItems = mutableListOf<SearchFileItem>()

    /**
     * The adapter holds fileAdapterItems itself, not a copy, so it sees each mutation of that list
     * and relies on the notify calls to redraw.
     */
    private val fileAdapter = SearchFileItemAdapter(fileAdapterItems)

    /**
     * Shown on an add click while the editor is unfocused, fed the upload batch id by
     * handleImageSug, and kept visible only as handleFileRecViewVisibility allows.
     */
    private val fileRecView = contentView.findViewById<SearchFileRecView>(R.id.file_rec_view)

    /**
     * Looked up only on first use; the remove, retry and select callbacks route back through the
     * companion's handlers, the view starts hidden, and it takes the upload flag current at that
     * moment. The JvmName keeps this getter apart from the private getSearchAIVideoFileView
     * function, which would otherwise have the same JVM signature.
     */
    @get:JvmName("searchAIVideoFileViewLazy")
    private val searchAIVideoFileView: SearchAIVideoFileView by lazy {
        contentView.findViewById<SearchAIVideoFileView>(R.id.search_file_view).apply {
            setOnRemoveClicked { onAiVideoRemoveRequested(this@OldSearchEditor, it) }
            setOnUploadRetry { onAiVideoRetryRequested(this@OldSearchEditor, it) }
            setSelectToUpload { onAiVideoSelectRequested(this@OldSearchEditor, null) }
            visibility = GONE
            setBizUploadEnable(isBizUploadEnable)
        }
    }

    /**
     * Inflated at most once by initVoiceLayout; the voice fields below stay null until voice mode
     * is first entered.
     */
    private val vsVoiceLayout: ViewStub = contentView.findViewById(R.id.vs_voice_layout)

    private var flVoiceView: FrameLayout? = null

    private var clVoiceSearch: ConstraintLayout? = null

    private var voiceView: EvoVoiceView? = null

    private var ivVoiceBack: ImageView? = null

    private var ivKeyboard: ImageView? = null

    /**
     * Its width changes shift the editor's start margin and the reference picture button, as set
     * up in initListeners.
     */
    private val mellaZoDeepThinkBtn = contentView.findViewById<MellaZoDeepThinkBtn>(R.id.ai_pic_deep_think_btn)

    private val mellaZoReferPicBtn = contentView.findViewById<MellaZoReferPicImageBtn>(R.id.ai_pic_refer_pic_btn)

    private val mellaZoPolishLayer = contentView.findViewById<MellaZoTextPolishLayer>(R.id.ai_pic_text_polish_layer)

    private val aiToolViewFileSelectView =
        contentView.findViewById<QkAiToolViewFileSelectView>(R.id.tool_view_file_select_view)

    /**
     * Read once when the bar is built, so a later change to the voice search config does not reach
     * an existing bar.
     */
    private val enableVoiceSearch = EvoVoiceSearchConfigHelper.isVoiceSearchEnabled()

    /**
     * onWindowStart shows the keyboard only while this is true and the bar is not in voice mode,
     * and then sets it back to true; a cancel click clears it so the keyboard stays hidden after
     * cancelling.
     */
    private var autoShowKeyboard = false

    /**
     * The current action; it decides the button's icon and text, the hint, whether the AI panel
     * counts as open and which uploads run at once.
     */
    private var curAction: SearchAction = SearchAction.SEARCH

    /**
     * Read once from remote config with a default of false; when false, the back buttons are
     * hidden and the editor's back click only clears focus.
     */
    private val enableBack = CMSServiceUtil.getBooleanConfig("cd_enable_search_textfield_back_v1", false)

    /**
     * Starts as true.
     */
    private var isFirstDraw = true

    private var voiceBarListener: EvoVoiceBarListener? = null

    /**
     * Attached to each search's extra; onEnter resets it to null.
     */
    private var location: Location? = null

    /**
     * Where the page was entered from: set by onEnter or setFrom and emptied by onLeave. hasEnter
     * reads it, and the value "systran" marks a translation search.
     */
    private var from: String = ""

    /**
     * A one-shot hint: updateInputHint shows it once instead of the action's hint and then empties
     * it.
     */
    private var tempHint: String = ""

    /**
     * Run when a file is removed from the list and when the deep-think button asks to delete its
     * image.
     */
    private var delMellaZoRefImgCallback: (() -> Unit)? = null

    /**
     * Built by initFileUploaderIfNeeded, or set from outside; clearContent releases it and sets it
     * back to null, so it is rebuilt on the next upload click.
     */
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null

    /**
     * Set by onEnterAnimEnd and cleared on entry; the file popup requested on entry waits for it.
     */
    private var isEnterAnimationEnd = false

    /**
     * True while the bar is in voice mode; a voice input is then searched as a plain search.
     */
    private var isVoiceSearch = false

    /**
     * The action last compared by checkActionShouldStatUploadBtnShow; onEnter resets it to null.
     */
    private var mLastActionWhenSetUploadBtnVisibility: SearchAction? = null

    /**
     * The tag word picked by dealWithRecommendWord; while it is set, a search is marked for AI web
     * sniffing and carries this word as web search params.
     */
    private var recommendWord: AiToolTagData.TagWord? = null

    /**
     * Created by showAiWriteSelectFilePopup and then reused; the add button's click toggles it
     * only once it exists.
     */
    private var selectFilePopup: SearchFileSelectPopup? = null

    /**
     * 是否允许上传，禁用时点击或搜索会提示对应文案
     */
    private var isBizUploadEnable = true

    /**
     * Shown on an upload click while uploads are disabled; only the three-argument
     * setBizUploadEnable sets it.
     */
    private var bizUploadDisableClickToastMsg = ""

    /**
     * Set only by the three-argument setBizUploadEnable and read back through its getter.
     */
    private var bizUploadDisableSearchToastMsg = ""

    /**
     * Raised by onEnter when the entry URL asks for file selection; showSelectFilePopupIfNeeded
     * waits for it and clears it once the popup is shown.
     */
    private var showSelectFilePopup = true

    /**
     * Views first, then listeners: initViews sets the adapter and the button states that the
     * listeners later read.
     */
    init {
        initViews()
        initListeners()
    }

    /**
     * Reads the page model's tool id, while the isCurrentAiWrite property reads curAction, and the
     * two can disagree. The JvmName keeps this function apart from that property's getter, which
     * would otherwise share its JVM name.
     */
    @JvmName("isCurrentToolAiWrite")
    private fun isCurrentAiWrite(): Boolean {
        return SearchPageModel.getToolId() == SearchPageModel.MODE_AI_WRITE
    }

    /**
     * Runs once from init; it lays out the editor's margins, styles the action button and tag, and
     * attaches the file adapter with its delete and add callbacks.
     */
    private fun initViews() {
        // 编辑框
        val editorLayoutParams = clEditor.layoutParams as MarginLayoutParams
        editorLayoutParams.marginStart = LTInfo.canvasPadding
        editorLayoutParams.marginEnd = LTInfo.canvasPadding
        // The editor gets 6dp of top margin only when the AI view is visible.
        editorLayoutParams.topMargin = if (SearchPageModel.isAiViewVisible()) {
            DisplayUtil.dp2pxR(context, 6f)
        } else {
            0
        }
        // If the back button is already shown when the bar is built, the editor starts 16dp after
        // it, as it does once focused.
        if (ivEditorBack.visibility == VISIBLE) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(clEditor)
            constraintSet.connect(etEditor.id, ConstraintSet.START, ivEditorBack.id, ConstraintSet.END, DisplayUtil.dp2pxR(context, 16f))
            constraintSet.applyTo(clEditor)
        }
        // 操作按钮: a light theme gets a faint grey shadow (its colour at 8%, fading out at its edge)
        if (ResHelper.isLightBackground()) {
            slAction.setShadowColor(ResHelper.applyAlpha(0.08f, Color.parseColor("#66666666")))
        }
        // The shadow may reach 4dp past the button.
        slAction.setShadowLimit(DisplayUtil.dp2pxR(context, 4f).toFloat())
        // The hint comes from the base class's getEditHint, and updateActionLayout then sets
        // curAction to SEARCH and runs dealWithAction, so the button starts enabled only if it has
        // something to act on.
        setEditHint(getEditHint())
        updateActionLayout(SearchAction.SEARCH)
        ivTag.setImageDrawable(ResHelper.tintDrawable(ResHelper.getDrawable(R.drawable.search_page_editor_ai_doc_icon), ResHelper.getColor("default_on_surface")))
        ivTagGo.setImageDrawable(ResHelper.tintDrawable(ResHelper.getDrawable(R.drawable.search_page_editor_tag_go_icon), ResHelper.getColor("default_on_surface")))
        layoutTag.background = ResHelper.createStrokeRoundDrawable(ResHelper.getColor("default_on_surface"), ResHelper.getColor("default_button_white"), ResHelper.getColor("default_button_white"), ResHelper.dpToPx(4f))

        // A negative 60dp end margin lets the tip reach 60dp past its parent's end; it applies
        // only when the tip sits in a LinearLayout.
        queryTipView?.layoutParams?.let {
            if (it is LinearLayout.LayoutParams) {
                it.setMargins(0, 0, -DisplayUtil.dp2pxR(context, 60f), 0)
            }
        }

        // initFileList sets this adapter again along with its layout manager.
        rvFileList.adapter = fileAdapter
        // A delete tap goes to removeFileItem and the trailing add item goes to
        // onSelectFileClicked, both through the companion's handlers.
        fileAdapter.setDeleteListener { onFileRemoveRequested(this, it) }
        fileAdapter.setAddClickListener { onSelectFileClicked(this) }
        // The image owner supplies the callback through setDelMellaZoRefImgCallback; while none is
        // set, the delete does nothing here.
        mellaZoDeepThinkBtn.setOnDeleteImgCallback {
            delMellaZoRefImgCallback?.invoke()
        }
    }

    /**
     * Wires every listener once; each handler either calls a private step here or forwards to a
     * companion handler with this editor passed in.
     */
    private fun initListeners() {
        // The IME action runs a search only while curAction is SEARCH; returning false for any
        // other action leaves the key to the editor's default handling.
        etEditor.setOnEditorActionListener(TextView.OnEditorActionListener { _: TextView?, actionId: Int, e: KeyEvent? ->
            if (curAction == SearchAction.SEARCH) {
                handleSearch()
                return@OnEditorActionListener true
            }
            false
        })
        // 内容改变
        etEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit tells the presenter the new text, recomputes the buttons, the tips and the
            // translate file picker, and hides the query tip; dealWithAction tells the presenter
            // again at its end.
            override fun afterTextChanged(s: Editable) {
                presenter?.notifyContentChanged(etEditor.text.toString())
                dealWithAction()
                dealWithFileTipsVisibility()
                dealWithAiToolViewFileSelectViewVisibility()
                queryTipView?.hideSelf()
            }
        })
        // 焦点
        etEditor.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            ivEditorBack.visibility = if (hasFocus) VISIBLE else GONE
            // A new ConstraintSet is cloned from the current layout on each focus change, so only
            // the editor's start constraint changes.
            val constraintSet = ConstraintSet()
            constraintSet.clone(clEditor)
            // Focused: editor starts 16dp after the back button. Unfocused: it starts 10dp from
            // the start of its parent layout.
            constraintSet.connect(etEditor.id, ConstraintSet.START, if (hasFocus) ivEditorBack.id else ConstraintSet.PARENT_ID, if (hasFocus) ConstraintSet.END else ConstraintSet.START, if (hasFocus) DisplayUtil.dp2pxR(context, 16f) else DisplayUtil.dp2pxR(context, 10f))
            constraintSet.applyTo(clEditor)
            // 聚焦时更新快搜
            queryTipView?.let {
                it.onSearchBarFocusChange(hasFocus)
            }
        }
        // back
        ivEditorBack.setOnClickListener { v: View ->
            clearFocus()
            // Focus is cleared whatever enableBack is, but the presenter's back is called only
            // when it is set.
            if (enableBack) {
                onBackClicked(this, v)
            }
        }
        // tool
        ivTag.setOnClickListener { v: View ->
            onRecommendClicked(this, v)
        }
        // more
        ivTagGo.setOnClickListener { v: View ->
            onRecommendClicked(this, v)
        }
        // 操作按钮
        slAction.setOnClickListener { v: View ->
            presenter?.let {
                // Only an enabled button runs its action (a search, or the cancel), and only then
                // are stats recorded.
                if (isActionEnable()) {
                    // The default parameter builds a SEARCH, but the current action is passed here
                    // so that a CANCEL goes back instead of searching.
                    handleSearch(curAction)
                    when (curAction) {
                        SearchAction.SEARCH -> {
                            SearchPageStatHelper.clickSearch(etEditor.editableText.toString())
                        }
                        SearchAction.CANCEL -> {
                            SearchPageStatHelper.clickSearchCancel()
                            // 取消后不自动弹出键盘
                            autoShowKeyboard = false
                        }
                        SearchAction.AI_DOC -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_DEEP_THINK -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_WRITE -> {
                            SearchPageStatHelper.clickTool()
                        }
                        SearchAction.AI_MODEL -> {
                            SearchPageStatHelper.clickTool()
                        }
                        else -> {}
                    }
                }
            }
        }
        // 清除按钮
        ivClear.setOnClickListener {
            // Emptying the text runs the text watcher, which recomputes the button states.
            etEditor.setText("")

        }

        // 语音输入
        ivVoice.setOnClickListener { v: View ->
            onVoiceClick(this, v)
            // The stat is recorded on each voice click, whichever voice path onVoiceClick takes.
            SearchPageStatHelper.clickVoiceInput()
        }

        // add
        ivAdd.setOnClickListener { v: View ->
            // 非编辑状态点击
            if (!isFocused) {
                // While unfocused the add button opens the file recommendation view with no batch
                // id and stops there.
                fileRecView.onReceiveFileItems(null)
                fileRecView.setVisible(true)
                SearchPageStatHelper.statClickFloatFileRec()
                return@setOnClickListener
            } else {
                // AI视频模式下有二级视图时交给它处理
                if (isCurrentAiVideo()) {
                    // In AI video mode, a view with a second view takes the click itself;
                    // otherwise the popup toggles.
                    if (searchAIVideoFileView.hasSecondView()) {
                        searchAIVideoFileView.handleAddClick()
                        return@setOnClickListener
                    }
                    // The popup toggles only once it exists; after the toggle the presenter is
                    // told whether the popup still leaves room for input, by passing !isShowing.
                    selectFilePopup?.let { popup ->
                        if (!popup.isShowing) {
                            showFileSelectPopup(v)
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        } else {
                            popup.dismiss()
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        }
                    }

                } else {
                    // Outside AI video the same toggle applies, with no second view to ask first.
                    selectFilePopup?.let { popup ->
                        if (!popup.isShowing) {
                            showFileSelectPopup(v)
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        } else {
                            popup.dismiss()
                            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !popup.isShowing)
                        }
                    }
                }
            }
        }

        // The editor's start margin is 12dp, plus 8dp and the button's width when the button is
        // shown. At 3px per dp with a 60px button: 36 + 24 + 60 = 120px; at width 0 it is 36px.
        // The reference picture button moves left by the same 8dp plus width.
        mellaZoDeepThinkBtn.setOnSizeChangeCallback { newWidth, newHeight ->
            (etEditor.layoutParams as MarginLayoutParams).marginStart = DisplayUtil.dp2pxR(context, 12f) + if (newWidth == 0) 0 else DisplayUtil.dp2pxR(context, 8f) + newWidth
            etEditor.requestLayout()
            mellaZoReferPicBtn.translationX = -(if (newWidth == 0) 0f else DisplayUtil.dp2px(context, 8f) + newWidth)
        }

        // The chosen mode is written to the page model with both setters before the stat reads the
        // tool id.
        mellaZoDeepThinkBtn.setOnSelectedCallback { mode ->
            SearchPageModel.setDeepThinkMode(mode)
            SearchPageModel.updateDeepThinkMode(mode)
            val curMode = SearchPageModel.getToolId()
            SearchPageStatHelper.clickAIModeTag(mode, curMode)
        }

        // The reference picture button and the polish layer mirror each other: a click on either
        // writes the flag to the page model and sets both selected states.
        mellaZoReferPicBtn.setClickCallback { hasReferImg ->
            // 点击参考图按钮，同步参考图与润色的选中状态
            SearchPageModel.setReferPicEnabled(hasReferImg)
            mellaZoReferPicBtn.isSelected = hasReferImg
            mellaZoPolishLayer.isSelected = hasReferImg
        }

        mellaZoPolishLayer.setClickCallback { isSelected ->
            SearchPageModel.setReferPicEnabled(isSelected)
            mellaZoPolishLayer.isSelected = isSelected
            mellaZoReferPicBtn.isSelected = isSelected
        }

        // Photo and document picks in the translate file view go to the companion's translate
        // handlers.
        aiToolViewFileSelectView.onPhotoClickListener = { onTranslatePicClicked(this) }
        aiToolViewFileSelectView.onDocClickListener = { onTranslateDocClicked(this) }
    }

    /**
     * A model change may change the tool, so the add button's visibility is redone.
     */
    private fun changeSearchModel(item: AiSearchModelConfig.AiModelItem) {
        SearchPageModel.setCurrentAiModel(item)
        handleAddIconVisibility()
    }

    /**
     * The adapter count is taken before clearing so that the removed range matches what was shown.
     * The style and visibility updates are posted so they run after the adapter has handled the
     * removal.
     */
    private fun clearFileItemViews() {
        fileItems.clear()
        val size = fileAdapterItems.size
        fileAdapterItems.clear()
        fileAdapter.notifyItemRangeRemoved(0, size)
        searchAIVideoFileView.clear()
        post {
            handleAddIconEnableStyle()
            setFileListVisible(false)
            setAIVideoFileViewVisibility(false)
        }
    }

    /**
     * Recomputes the action and voice button states from the files and the text. With no files,
     * the button is enabled by typed text or a preset hint. In AI write with files, it also needs
     * no file uploading or deleting. Otherwise it needs no file in progress and at least one
     * uploaded file or one selected doc. Example outside AI write: a photo still uploading with
     * text typed leaves it disabled, and once the upload succeeds it becomes enabled even with no
     * text.
     */
    private fun dealWithAction() {
        val currentAiWrite = isCurrentAiWrite()
        val currentAiVideo = isCurrentAiVideo()
        // In AI video mode "photo" means the AI video view holds anything; elsewhere it means
        // fileItems holds a photo.
        val isPhoto = if (currentAiVideo) {
            !searchAIVideoFileView.isEmpty()
        } else {
            hasPhoto()
        }
        val hasDoc = hasDoc()
        // 上传状态 8 表示已上传完成，0 / -1 表示仍在处理中
        val hasReadyDoc = hasDoc && if (currentAiWrite) {
            fileItems.any { it is SearchDocItem && it.isSelected && it.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED }
        } else {
            fileItems.any { it is SearchDocItem && it.isSelected }
        }
        val hasUploadedPhoto = isPhoto && if (currentAiVideo) {
            searchAIVideoFileView.getData().any { it.isSelected && it.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED }
        } else {
            fileItems.any { it is SearchPhotoItem && it.isSelected && it.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED }
        }
        // AI video counts only UPLOAD_STATE_UPLOADING as in progress. Other modes also count
        // UPLOAD_STATE_DELETING, and only when a photo is present or in AI write.
        val hasProgressFile = if (currentAiVideo) {
            isPhoto && searchAIVideoFileView.getData().any { it.isSelected && it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING }
        } else {
            (isPhoto || currentAiWrite) && fileItems.any { it.isSelected && (it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING || it.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETING) }
        }
        // Unlike the checks above, this counts uploaded files whether or not they are selected.
        val hasUploadedFiles = if (currentAiVideo) {
            searchAIVideoFileView.getData().any { it.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED }
        } else {
            fileItems.any { it.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED }
        }
        val hasInputText = getInputText().isNotEmpty()
        val isPresetHint = curAction == SearchAction.PRESET_HINT
        // The three branches are tried in order, so the AI write rule applies only when a file is
        // present.
        val isActionEnable = if (!hasDoc && !isPhoto) {
            hasInputText || isPresetHint
        } else if (currentAiWrite) {
            !hasProgressFile && (hasInputText || isPresetHint)
        } else {
            !hasProgressFile && (hasUploadedFiles || hasReadyDoc)
        }
        // && binds tighter than ||, so elsewhere voice is off while a file is in progress, or
        // while files exist with no ready doc and no uploaded photo. Example: one photo still
        // uploading disables voice; once it succeeds, voice comes back.
        val isVoiceDisable = if (isCurrentAiWrite()) {
            hasProgressFile
        } else if (currentAiVideo) {
            hasProgressFile || !searchAIVideoFileView.isEmpty() && !hasUploadedPhoto
        } else {
            hasProgressFile || fileItems.isNotEmpty() && !hasReadyDoc && !hasUploadedPhoto
        }
        val isVoiceEnable = !isVoiceDisable
        ivVoice.isEnabled = isVoiceEnable
        handleVoiceViewStyle()
        dealWithSearchBtnStatus(isActionEnable)
        // Runs after the buttons are updated, so the presenter sees the final state.
        presenter?.notifyContentChanged(getInputText())
    }

    /**
     * The translate file picker shows only while the AI view is visible and curAction is
     * AI_TRANSLATE; its data is reloaded each time it is shown.
     */
    private fun dealWithAiToolViewFileSelectViewVisibility() {
        if (SearchPageModel.isAiViewVisible() && inTranslateStatus()) {
            aiToolViewFileSelectView.visibility = VISIBLE
            aiToolViewFileSelectView.setAiToolViewFileSelectData(SearchPageUtil.getAiToolViewFileSelectData())
        } else {
            aiToolViewFileSelectView.visibility = GONE
        }
    }

    override fun setFileListVisible(visible: Boolean) {
        rvFileList.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The view's business info is set up again each time it is shown; hiding it does nothing else.
     */
    override fun setAIVideoFileViewVisibility(visible: Boolean) {
        if (visible) {
            searchAIVideoFileView.visibility = VISIBLE
            searchAIVideoFileView.initBizInfo()
        } else {
            searchAIVideoFileView.visibility = GONE
        }
    }

    override fun setEditHint(hint: CharSequence) {
        etEditor.hint = hint
    }

    /**
     * The tag is not shown while a photo is attached, and a call made then changes nothing.
     */
    override fun showTag(tagText: CharSequence) {
        if (!hasPhoto()) {
            layoutTag.visibility = VISIBLE
            tvTag.text = tagText
        }
    }

    override fun getInputText(): String {
        return etEditor.editableText.toString()
    }

    /**
     * Builds a search from the selected files and the bar's state. Selected photos and docs give
     * the path lists, and an offline plain search is stopped with a toast. The extra returned by
     * onActionClick is filled in further below before the posted presenter call reads it.
     */
    private fun handleSearch(action: SearchAction = SearchAction.SEARCH) {
        val imagePaths = mutableListOf<String>()
        val textInputFiles = mutableListOf<String>()
        fileItems.filter { it.isSelected }.forEach {
            when (it) {
                is SearchPhotoItem -> {
                    imagePaths.add(it.getLocalFilePath())
                }
                is SearchDocItem -> {
                    textInputFiles.add(it.getLocalFilePath())
                }
            }
        }
        val deepThinkValue = mellaZoDeepThinkBtn.getDeepThinkValue()
        val referPicValue = mellaZoReferPicBtn.isSelected
        var curAction = action
        // Only a plain search is stopped when offline; other actions, such as a cancel, still run.
        if (!NetworkUtil.isNetworkConnected() && curAction == SearchAction.SEARCH) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_page_editor_network_check), Toast.LENGTH_SHORT)
            return
        }

        // A voice input is searched as a plain search, whatever action was asked for.
        if (showToastVoiceParseInput()) {
            curAction = SearchAction.SEARCH
        }
        // A picked tag word switches sniffing from the default to AI web search.
        val recommendWord = this.recommendWord
        var snifferWebSearch = SearchExtra.SNIFFER_WEB_SEARCH_DEFAULT
        if (recommendWord != null) {
            snifferWebSearch = SearchExtra.SNIFFER_WEB_SEARCH_AI_WEB
        }
        val searchExtra = onActionClick(
            curAction = curAction,
            searchText = etEditor.editableText.toString(),
            urlText = etEditor.hint?.toString() ?: "",
            suggestKey = recommendWord?.query.orEmpty(),
            from = from,
            deepThinkValue = deepThinkValue,
            imagePaths = imagePaths,
            textInputFiles = textInputFiles,
            isRepolishing = referPicValue,
            isDeepSearch = SearchPageModel.getCurrentAiModel()?.isOldDeepThink() == true,
        )
        // For a voice input with a non-search action, the search text is blanked after the extra
        // is built.
        if (showToastOnlyVoiceParseInput(curAction)) {
            searchExtra.searchText = ""
        }
        searchExtra.snifferWebSearch = snifferWebSearch
        // The AI tab's recommendation data is added to every search as JSON.
        val rcmdPagesJson = AiRecomendDataParser().parserToJson(AiTabDataHolder.getData())
        searchExtra.properties[SearchExtra.RCMD_PAGES] = rcmdPagesJson
        if (recommendWord != null) {
            searchExtra.properties[SearchExtra.WEBSEARCH_PARAMS] = JSON.toJSONString(recommendWord)
        }
        searchExtra.location = location
        // A search counts as a translation only when the page was entered from "systran" and
        // curAction is AI_TRANSLATE.
        searchExtra.isTranslation = from == "systran" && inTranslateStatus()

        // The AI video view adds its own files' info; the upload scene is the extra's search type,
        // or the tool id for a plain search.
        searchAIVideoFileView.putExtraInfo2SearchExtra(searchExtra, getCurrentUploadScene(searchExtra.searchType))
    }

    /**
     * Runs the action button's action. A cancel goes back; any other action is a search: its extra
     * (the uploaded files' result, the action's search type and what the bar holds) is returned at
     * once, and handed with the text (the hint where no text is typed) to the presenter after this
     * call, so that the caller can still fill it in.
     */
    private fun onActionClick(
        curAction: SearchAction,
        searchText: String,
        urlText: String,
        suggestKey: String,
        from: String,
        deepThinkValue: String,
        imagePaths: List<String>,
        textInputFiles: List<String>,
        isRepolishing: Boolean,
        isDeepSearch: Boolean,
    ): SearchExtra {
        // The extra starts from the uploaded files' result when getSearchExtra gives one, and from
        // a new SearchExtra otherwise.
        val extra = getSearchExtra() ?: SearchExtra()
        if (curAction == SearchAction.CANCEL) {
            presenter?.onClickBackBtn()
            return extra
        }
        extra.searchText = searchText
        // A plain search has an empty type; any other action uses its lowercase name, so AI_WRITE
        // becomes "ai_write".
        extra.searchType = if (curAction == SearchAction.SEARCH) "" else curAction.name.lowercase()
        extra.properties["suggest_key"] = suggestKey
        extra.properties["from"] = from
        extra.properties["deep_think"] = deepThinkValue
        // Paths are joined with commas, so an empty list gives an empty string.
        extra.properties["image_paths"] = imagePaths.joinToString(",")
        extra.properties["text_input_files"] = textInputFiles.joinToString(",")
        extra.properties["repolishing"] = isRepolishing.toString()
        extra.properties["deep_search"] = isDeepSearch.toString()
        // Posting delays the presenter call until after the caller has finished filling in the
        // extra. The text sent falls back to the hint, so empty input with the hint "weather"
        // sends "weather".
        post {
            presenter?.onClickActionBtn(false, extra.searchText.ifEmpty { urlText }, extra)
        }
        return extra
    }

    /** The text came from a voice input: it is searched as it is, whatever the action. */
    private fun showToastVoiceParseInput(): Boolean {
        // Outside voice mode there is no toast and the action stays as asked.
        if (!isVoiceSearch) {
            return false
        }
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_page_editor_voice_search), Toast.LENGTH_SHORT)
        return true
    }

    /** A voice input for an action other than a search carries no text of its own. */
    private fun showToastOnlyVoiceParseInput(action: SearchAction): Boolean = isVoiceSearch && action != SearchAction.SEARCH

    /**
     * Delivered on the main thread by EventBus; only the add-image-after-permission event is
     * handled, by running the add-file click again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AiSearchEventDataBak) {
        if (event.eventType == AiSearchEventDataBak.TYPE_ADD_IMAGE_AFTER_PERMISSION) {
            handleClickInput()
        }
    }

    /**
     * Expects selectFilePopup to exist, since it is read with !!. A showing popup is dismissed and
     * nothing else happens. Otherwise, when the presenter reports adding disabled, its message is
     * shown: through the AI video view for the doc or image count limits, as a plain toast for
     * other reasons.
     */
    fun handleClickInput() {
        if (selectFilePopup!!.isShowing) {
            selectFilePopup!!.dismiss()
            presenter?.addInputViewLimit(SearchBarPresenter.INPUT_VIEW_LIMIT_FILE_POPUP, !selectFilePopup!!.isShowing)
            return
        }
        val addFileBtnEnableStatus = presenter?.getAddFileBtnEnableStatus()
        if (addFileBtnEnableStatus?.isEnabled == false) {
            if (addFileBtnEnableStatus.errorCode == SearchBarPresenter.ADD_FILE_LIMIT_REASON_EXCEED_DOC_ITEM_MAX
                || addFileBtnEnableStatus.errorCode == SearchBarPresenter.ADD_FILE_LIMIT_REASON_EXCEED_IMAGE_ITEM_MAX) {
                searchAIVideoFileView.showToast(addFileBtnEnableStatus.errorMsg)
            } else {
                ToastManager.getInstance().showToast(addFileBtnEnableStatus.errorMsg, Toast.LENGTH_SHORT)
            }
        } else {
            // In AI write an album opens for one image or audio pick; in any other mode the AI
            // video view handles the add.
            if (isCurrentAiWrite()) {
                // The camera is offered by default when the remote switch is unset.
                val setting = CMSServiceUtil.getBooleanConfig(CMS_SETTING_ENABLE_AI_DOC_CAMERA, true)
                SearchUploadAlbumHelper.callAlbumUploadFile(context as Activity,
                    setting,
                    EnumSet.of(SearchUploadAlbumHelper.AlbumType.IMAGE, SearchUploadAlbumHelper.AlbumType.AUDIO),
                    SearchEventConfig.TARGET_SINGLE)
            } else {
                searchAIVideoFileView.handleAddClick()
            }
        }
        // Recorded on every call that gets past the dismiss, whether or not adding was allowed.
        SearchPageStatHelper.statClickFileInput()
    }

    private fun showFileSelectPopup(v: View) {
        selectFilePopup?.showWithAnchor(v)
    }

    /**
     * With no search type, such as a plain search, the scene is the page model's tool id.
     */
    fun getCurrentUploadScene(searchType: String = ""): String {
        return if (searchType.isEmpty()) SearchPageModel.getToolId() else searchType
    }

    /**
     * Does nothing when the page model has no current AI model.
     */
    fun setDefaultModeInfo() {
        SearchPageModel.getCurrentAiModel()?.let { searchModeView.changeMode(it, true) }
    }

    /**
     * The add button gets a highlight background once any file is attached. It is enabled only
     * while this bar is shown and the presenter does not report uploads disabled; a missing
     * presenter counts as enabled.
     */
    private fun handleAddIconEnableStyle() {
        val hasFiles = hasPhoto() || hasDoc()
        val enable = isShown && (presenter?.isFileUploadEnabled() != false)
        if (hasFiles) {
            ivAdd.setBackgroundColor(ResHelper.getColor("default_setting_card_white_selected"))
        } else {
            ivAdd.setBackgroundColor(Color.TRANSPARENT)
        }
        ivAdd.isEnabled = enable

        // Enabled uses the theme's surface colour and disabled a fixed grey; the voice style is
        // then redone to match.
        if (enable) {
            ivAdd.setColorFilter(ResHelper.getColor("default_on_surface"))
        } else {
            ivAdd.setColorFilter(Color.parseColor("#FF9098A7"))
        }
        handleVoiceViewStyle()
    }

    private fun setVoiceViewState(isEnabled: Boolean) {
        ivVoice.isEnabled = (isEnabled)
    }

    private fun setActionViewState(isEnabled: Boolean) {
        tvAction.isEnabled = (isEnabled)
        ivAction.isEnabled = isEnabled
    }

    /**
     * Sets curAction and the button's look, then recomputes the button states, the tips and the
     * translate picker for the new action.
     */
    fun updateActionLayout(action: SearchAction) {
        curAction = action
        // A preset hint shows the plain search label instead of an action-specific one.
        if (action == SearchAction.PRESET_HINT) {
            tvAction.text = ResHelper.getString(R.string.search_page_editor_search)
        } else {
            updateActionText(action)
        }
        // Only CANCEL shows the cancel icon; every other action shows the search icon.
        ivAction.setImageResource(if (action == SearchAction.CANCEL) R.drawable.search_page_editor_action_cancel else R.drawable.search_page_editor_action_search)
        dealWithAction()
        dealWithFileTipsVisibility()
        dealWithAiToolViewFileSelectViewVisibility()
    }

    /**
     * In AI video mode a cancel first empties the presenter's text, and in every case the base
     * class handles the action.
     */
    override fun onAction(action: SearchAction, searchText: String?) {
        val temp = if (action == SearchAction.CANCEL && isCurrentAiVideo()) {
            if (searchAIVideoFileView.isUploading()) {
                // 正在上传时取消则清空内容
                presenter?.setText("")
            } else {
                presenter?.setText("")
            }
            super.onAction(action, searchText)
        } else {
            super.onAction(action, searchText)
        }
        // In AI video mode, AI_DOC opens the AI video add flow and hides the file list, and SEARCH
        // records a stat.
        if (isCurrentAiVideo()) {
            when (action) {
                SearchAction.AI_DOC -> {
                    searchAIVideoFileView.handleAddClick()
                    setFileListVisible(false)
                }
                SearchAction.SEARCH -> {
                    // The stat takes the count of selected items still uploading, the count of
                    // selected add-file items, and whether any text is typed.
                    SearchPageStatHelper.clickAIVideoSearch(
                            fileItems.count { it.isSelected && it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING }, fileItems.count { it.getFileType() == SearchFileItem.FILE_TYPE_ADD_FILE && it.isSelected },
                            etEditor.editableText.isNullOrEmpty().not())
                }
                else -> {}
            }
        }
        return temp
    }

    /**
     * Reads the page model's tool id, while the isCurrentAiVideo property reads curAction; the
     * JvmName keeps them apart on the JVM.
     */
    @JvmName("isCurrentToolAiVideo")
    private fun isCurrentAiVideo(): Boolean {
        return SearchPageModel.getToolId() == SearchPageModel.MODE_AI_VIDEO
    }

    /**
     * The add button is hidden in the AI video tool, which has its own add flow.
     */
    private fun handleAddIconVisibility() {
        ivAdd.visibility = if (isCurrentAiVideo()) GONE else VISIBLE
    }

    /**
     * Decides whether a change of action should count as a new upload button show. The same action
     * as last time never does. Otherwise the answer is true unless both actions are in the
     * search-like set: from SEARCH to AI_DOC gives false, and from SEARCH to AI_WRITE gives true.
     * A null last action is not in the set, so the first call gives true unless the action equals
     * that null.
     */
    private fun checkActionShouldStatUploadBtnShow(action: SearchAction): Boolean {
        if (action == mLastActionWhenSetUploadBtnVisibility) {
            return false
        }
        val actionSearch = SearchAction.SEARCH
        val actionCancel = SearchAction.CANCEL
        val actionOpenUrl = SearchAction.OPEN_URL
        val actionAiDoc = SearchAction.AI_DOC
        val actionMellaZo = SearchAction.SEARCH_PIC
        val actionAiDeepThink = SearchAction.AI_DEEP_THINK
        val searchActionSet = setOf(actionSearch, actionCancel, actionOpenUrl, actionAiDoc, actionMellaZo, actionAiDeepThink)
        //两次操作都是搜索类型的行为时不用重复打点
        return !searchActionSet.contains(action) || !searchActionSet.contains(mLastActionWhenSetUploadBtnVisibility)
    }

    /**
     * On hiding, the query tip is both hidden and set to GONE; it is told of the visibility either
     * way.
     */
    override fun setFloatLayerVisibility(isShowing: Boolean) {
        super.setFloatLayerVisibility(isShowing)
        if (!isShowing) {
            queryTipView?.hideSelf()
            queryTipView?.visibility = View.GONE
        }
        queryTipView?.onSearchBarVisibilityChange(isShowing)
    }

    /**
     * Showing asks the voice listener for permission and hides the keyboard; hiding hides the
     * voice view, when one exists, and the stub.
     */
    private fun setVoiceViewVisibility(isVisible: Boolean) {
        if (isVisible) {
            voiceBarListener?.retrievePermission()
            hideKeyboard()
        } else {
            if (voiceView != null) {
                voiceView!!.visibility = GONE
            }
            vsVoiceLayout.visibility = GONE
        }
    }

    /**
     * In AI write, files hide the query tip and show the deep-think button. In other modes files
     * show the tip instead. The reference picture button then needs the remote switch, either
     * files with AI_PIC or the polish template, no polish prompt open and a build that is not a
     * test build.
     */
    private fun dealWithFileTipsVisibility() {
        val atLeastOnePhotoOrDoc = hasPhoto() || hasDoc()
        if (isCurrentAiWrite()) {
            queryTipView?.visibility = if (atLeastOnePhotoOrDoc) GONE else VISIBLE
            mellaZoDeepThinkBtn.visibility = if (atLeastOnePhotoOrDoc) VISIBLE else GONE
            mellaZoDeepThinkBtn.setReferImgAndTextPolish(atLeastOnePhotoOrDoc)
            handleAddIconEnableStyle()
            mellaZoReferPicBtn.isSelected = atLeastOnePhotoOrDoc
        } else {
            queryTipView?.visibility = if (atLeastOnePhotoOrDoc) VISIBLE else GONE
            mellaZoDeepThinkBtn.visibility = if (atLeastOnePhotoOrDoc && !SearchPageStatHelper.hasHideMellaZoHistoryList()) VISIBLE else GONE
            mellaZoReferPicBtn.visibility = if (CMSServiceUtil.getBooleanConfig(CMS_NAME_REFER_PIC_SWITCH, false) &&
                ((atLeastOnePhotoOrDoc && curAction == SearchAction.AI_PIC) || isAiPolish) &&
                !mellaZoPolishLayer.isPolishPromptState() &&
                !isOfficialTest) VISIBLE else GONE
            mellaZoDeepThinkBtn.setReferImgAndTextPolish(atLeastOnePhotoOrDoc)
            mellaZoPolishLayer.visibility = if (isAiPolish && !isOfficialTest) VISIBLE else GONE
        }
        handleVoiceViewStyle()
    }

    /**
     * Unlike the three-argument form, this also pushes the flag into the AI video view, which
     * creates that view's lazy reference if it was not yet made.
     */
    fun setBizUploadEnable(enable: Boolean) {
        isBizUploadEnable = enable
        searchAIVideoFileView.setBizUploadEnable(enable)
    }

    /**
     * A null source is stored as an empty string, which hasEnter reads as not entered.
     */
    fun setFrom(fromStr: String?) {
        from = fromStr ?: ""
    }

    /**
     * Returns the live list, so the caller's changes reach the editor without any adapter notify.
     */
    fun getFititems(): MutableList<SearchFileItem> {
        return fileItems
    }

    /**
     * lazyOf wraps a value that already exists, so reading this property makes the lazy AI video
     * view look itself up.
     */
    private val searchAIVideoFileViewDelegate: Lazy<SearchAIVideoFileView> get() = lazyOf(searchAIVideoFileView) //ai_video相关

    /** The AI picture's polish layer applies: the picked template polishes the prompt itself. */
    private val isAiPolish: Boolean
        get() = curAction == SearchAction.AI_PIC && currentSelectPolishId == "autoPolish"

    /** A test build leaves out the AI picture's polish and reference picture buttons. */
    private val isOfficialTest: Boolean
        get() = com.alrivik.config.ReleaseConfig.isTestRelease()

    /**
     * Same view as the searchAIVideoFileView property, read through the delegate.
     */
    private fun getSearchAIVideoFileView(): SearchAIVideoFileView = searchAIVideoFileViewDelegate.value

    /**
     * The picker entry name depends on curAction being AI_WRITE.
     */
    private val selectFileEntry: String
        get() = if (isCurrentAiWrite) "middle_searchpage_ai_write" else "middle_searchpage"

    /**
     * The remaining picks are the presenter's maximum minus the attached count: with a maximum of
     * 9 and 9 files, 0 remain and a toast says the limit is reached. The toast's wording depends
     * on whether the first file is a photo.
     */
    private fun gotoSelectPicPage() {
        val presenter = presenter ?: return
        val selectNum: Int = presenter.fileSelectConfig.maxSelectCount - fileItems.size
        if (selectNum <= 0) {
            ToastManager.getInstance().showToast(
                if (fileItems.firstOrNull() is SearchPhotoItem) "图片选择数量已达上限" else
                    "文件选择数量已达上限", Toast.LENGTH_SHORT
            )
        } else {
            gotoMeltaBexAlbum(selectNum)
        }
    }

    /**
     * Each read builds a new listener. Its callbacks change item status, redraw the matching view
     * and run dealWithAction, so the buttons follow every upload event.
     */
    private val uploadListener: SearchFileUploadListener
        get() = object : SearchFileUploadListener {
            // A success writes status 8, reports a pending ai_image stat once, notifies the AI
            // picture or AI video helper for the active mode, and refreshes the file
            // recommendation view.
            override fun onUploadSucceed(fileItem: SearchFileItem, bytesRead: Long, totalBytes: Long, done: Boolean, rsp: Map<String, String>?) {
                SearchFileLogger.info("SearchEditor", "uploadFiles onSucceed() called with: filePath = ${fileItem.filePath}")
                updateItemStatus(fileItem, 8)
                val isPhoto = fileItem is SearchPhotoItem
                if (fileItem.type == "ai_image") {
                    val isPanelShowing = MellaZoUtil.isMellaZoPanelShowing(this@OldSearchEditor)
                    // The pending flag is cleared after reporting, so a repeated success is not
                    // counted twice.
                    if (fileItem.isPendingStat) {
                        MellaZoPanelStatHelper.statResult(isPanelShowing, true)
                        fileItem.isPendingStat = false
                    }
                }
                // Only one helper is told: AI_PIC takes precedence over AI_VIDEO, and both need
                // uploads enabled.
                if (isCurrentMellaZoAndUploadEnable) {
                    MellaZoLifecycleHelper.notifyFileSuccess(fileItem)
                } else if (isCurrentAiVideoAndUploadEnable) {
                    AiVideoLifecycleHelper.notifyFileSuccess(fileItem)
                }
                handleFileRecViewVisibility()
                // The image suggestion is posted so it runs after the status change above has been
                // applied.
                post { handleImageSugLater() }
            }

            // A failure writes status 3; for ai_image it records a show and, if pending, a failed
            // result once.
            override fun onUploadFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {
                SearchFileLogger.error("SearchEditor",
                    "uploadFiles onFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
                updateItemStatus(fileItem, 3)
                val isPhoto = fileItem is SearchPhotoItem
                if (fileItem.type == "ai_image") {
                    val isPanelShowing: Boolean = MellaZoUtil.isMellaZoPanelShowing(this@OldSearchEditor)
                    MellaZoPanelStatHelper.statShow(isPanelShowing)
                    if (fileItem.isPendingStat) {
                        MellaZoPanelStatHelper.statResult(isPanelShowing, false)
                        fileItem.isPendingStat = false
                    }
                }
                // As on success, the helper for the active mode is told of the failure.
                if (isCurrentMellaZoAndUploadEnable) {
                    MellaZoLifecycleHelper.notifyUploadFail()
                } else if (isCurrentAiVideoAndUploadEnable) {
                    AiVideoLifecycleHelper.notifyUploadFail()
                }
            }

            // Progress is written with status 0.
            override fun onUploadProgress(fileItem: SearchFileItem, progress: Int) {
                updateItemStatus(fileItem, 0, progress)
            }

            // AI video items are updated in their own view. Other items must still be in the
            // adapter list; one that is gone is ignored and the buttons are not recomputed.
            override fun onDeleteFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {
                SearchFileLogger.error("SearchEditor",
                    "uploadFiles onDeleteFailed() called with: filePath = ${fileItem.filePath}, code = $code, msg = $msg")
                if (fileItem.isAiVideo) {
                    fileItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_DELETE_FAILED)
                    getSearchAIVideoFileView().update(fileItem)
                } else {
                    val index = fileAdapterItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_DELETE_FAILED)
                    fileAdapter.notifyItemChanged(index)
                }
                dealWithAction()
                SearchUTStatHelper.statFileDeleteFailed("pic", code, extra)
            }

            // The image suggestion is recomputed first, then the item leaves both lists and the
            // adapter is notified at its index in fileItems.
            override fun onDeleteSucceed(fileItem: SearchFileItem) {
                SearchFileLogger.info("SearchEditor", "uploadFiles onDeleteSucceed() called with: filePath = ${fileItem.filePath}")
                handleImageSug()
                if (fileItem.isAiVideo) {
                    getSearchAIVideoFileView().remove(fileItem)
                } else {
                    // An item no longer in fileItems ends the callback with no state change and no
                    // stat.
                    val index = fileItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItems.remove(fileItem)
                    fileAdapterItems.remove(fileItem)
                    fileAdapter.notifyItemRemoved(index)
                }
                dealWithAction()
                onAfterFileItemsChanged()
                SearchUTStatHelper.statFileDeleteSucceed("pic")
            }

            // Marks the item as deleting in its view; a non-AI-video item that is no longer shown
            // is ignored.
            override fun onDeleting(fileItem: SearchFileItem) {
                if (fileItem.isAiVideo) {
                    fileItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_DELETING)
                    getSearchAIVideoFileView().update(fileItem)
                } else {
                    val index = fileAdapterItems.indexOf(fileItem)
                    if (index < 0) {
                        return
                    }
                    fileItem.setUploadStatus(SearchFileItem.UPLOAD_STATE_DELETING)
                    fileAdapter.notifyItemChanged(index)
                }
                dealWithAction()
            }

            private fun handleImageSugLater() {
                handleImageSug()
            }

            // The default progress of -1 leaves the stored progress as it was; only values of 0 or
            // more are written.
            private fun updateItemStatus(item: SearchFileItem, status: Int, progress: Int = -1) {
                item.setUploadStatus(status)
                if (progress >= 0) {
                    item.setProgress(progress)
                }
                // AI video items are redrawn in their own view, and any other item at its index in
                // the adapter list.
                if (item.isAiVideo) {
                    getSearchAIVideoFileView().update(item)
                } else {
                    fileAdapter.notifyItemChanged(fileAdapterItems.indexOf(item))
                }
                dealWithAction()
            }
        }

    /**
     * Finds the first uploaded, not failed photo and records its path, stopping at a second one. A
     * batch id is requested only when exactly one photo counts: one uploaded photo gets the batch
     * id, while two give a count of 2 and an empty id.
     */
    private fun handleImageSug() {
        // The shared first-file URL is cleared first, so it stays empty when no photo qualifies.
        SearchFileRecView.firstFileUrl = ""
        var uploadSuccessCount = 0
        for (item in fileAdapterItems) {
            if (item is SearchPhotoItem && item.isUploadComplete && !item.isUploadFailed) {
                if (uploadSuccessCount != 0) {
                    // a second uploaded photo: no batch id is requested
                    uploadSuccessCount++
                    break
                }
                SearchFileRecView.firstFileUrl = item.filePath
                uploadSuccessCount++
            }
        }
        // This runs only while the shared preference switch, on by default, is set.
        if (ProcessSafeSPUtil.getBoolean("cms_search_img_upload_service_sug_enable", true)) {
            val batchId = if (uploadSuccessCount == 1) {
                BatchIdStore.getBatchId("search", "search_mid_page")
            } else ""
            fileRecView.onReceiveFileItems(batchId)
        }
    }

    /**
     * The recommendation view is shown only while the file list is visible, curAction is
     * SEARCH_PIC and some file has finished uploading.
     */
    private fun handleFileRecViewVisibility() {
        fileRecView.setVisible(rvFileList.visibility == VISIBLE
                && curAction == SearchAction.SEARCH_PIC
                && fileItems.any { it.isUploadComplete && it.getUploadStatus() == SearchFileItem.UPLOAD_STATE_SUCCEED })
    }

    /**
     * Precedence: with back disabled, both back buttons hide; voice mode shows only the voice
     * back; an open AI panel hides both; otherwise the editor's back shows.
     */
    private fun handleBackBtnVisibility() {
        if (!enableBack) {
            ivEditorBack.visibility = GONE
            ivVoiceBack?.visibility = GONE
        } else if (isVoiceSearch) {
            ivVoiceBack?.visibility = VISIBLE
            ivEditorBack.visibility = GONE
        } else if (isAiPanelOpen()) {
            ivEditorBack.visibility = GONE
            ivVoiceBack?.visibility = GONE
        } else {
            ivEditorBack.visibility = VISIBLE
            ivVoiceBack?.visibility = GONE
        }
    }

    /**
     * The mode picker shows only with the AI panel closed, no files attached, an action other than
     * SEARCH_PIC or AI_DOC, and deep think not turned off by the page's remote config.
     */
    private fun handleSearchModeViewVisibility() {
        val curAction = this.curAction
        val cmsData: SearchCustomizeConfig.CustomizePageData? = SearchCustomizeCmsModel.INSTANCE.getPageData(SearchPageModel.currentPageKey)
        // With no page config, deep think counts as allowed.
        val invisibledByCms = (cmsData != null) && !cmsData.enableDeepThink
        if (!isAiPanelOpen() && !hasDoc() && !hasPhoto() && curAction != SearchAction.SEARCH_PIC
            && curAction != SearchAction.AI_DOC && !invisibledByCms
        ) {
            searchModeView.visibility = VISIBLE
        } else {
            searchModeView.visibility = GONE
        }
    }

    /**
     * When InstrumentAPI reports support for this method's id on surgeonFlag, the call and its
     * result go through surgeonFlag, with this editor as argument; otherwise translate status
     * means curAction is AI_TRANSLATE.
     */
    private fun inTranslateStatus(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "27")) {
            return surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(this)) as Boolean
        }
        return curAction == SearchAction.AI_TRANSLATE
    }

    /**
     * In the default theme an enabled icon has no filter and a disabled one gets black at 30%. In
     * other themes the icon is always tinted black, at full strength or 30%.
     */
    private fun handleVoiceViewStyle() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon!!.`surgeon$dispatch`("36", arrayOf<Any?>(this))
            return
        }
        if (ResHelper.isDefaultTheme()) {
            ivVoice.colorFilter = if (ivVoice.isEnabled) null else android.graphics.PorterDuffColorFilter(ResHelper.getColor("Icon_Black", 0.3f), PorterDuff.Mode.SRC_ATOP)
        } else {
            ivVoice.setColorFilter(if (ivVoice.isEnabled) ResHelper.getColor("Icon_Black", 1.0f) else ResHelper.getColor("Icon_Black", 0.3f), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Entering voice mode clears focus and inflates the voice layout first, so clVoiceSearch
     * exists before its visibility is set.
     */
    private fun handleVoiceViewStatus() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon!!.`surgeon$dispatch`("49", arrayOf<Any?>(this))
            return
        }
        // Leaving voice mode only swaps visibility; the inflated voice layout is kept for next
        // time.
        if (isVoiceSearch) {
            etEditor.clearFocus()
            initVoiceLayout()
        }
        clEditor.visibility = if (isVoiceSearch) GONE else VISIBLE
        clVoiceSearch?.visibility = if (isVoiceSearch) VISIBLE else GONE
        handleBackBtnVisibility()
    }

    /**
     * Only views that were inflated are restyled; before voice mode is first used this touches
     * nothing.
     */
    private fun handleVoiceLayoutStyle() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "65")) {
            surgeon!!.`surgeon$dispatch`("65", arrayOf<Any?>(this))
            return
        }
        ivVoiceBack?.setImageDrawable(ResHelper.getDrawable("search_page_ic_back.png"))
        ivKeyboard?.setImageDrawable(ResHelper.getDrawable("searchpage_bar_keyboard.png"))
        voiceView?.onThemeChanged()
    }

    private fun hidePopup() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "115")) {
            surgeon!!.`surgeon$dispatch`("115", arrayOf<Any?>(this))
            return
        }
        selectFilePopup?.dismiss()
    }

    /**
     * Entered means a non-empty source was given on entry.
     */
    private fun hasEnter(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "129")) {
            return surgeon!!.`surgeon$dispatch`("129", arrayOf<Any?>(this)) as Boolean
        }
        return StringUtils.isNotEmpty(from)
    }

    /**
     * Sets the voice and add icons to 24dp square where they have layout params.
     */
    private fun initAnimViewSize() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this))
            return
        }
        ivVoice.layoutParams?.width = ResHelper.dpToPx(24f)
        ivVoice.layoutParams?.height = ResHelper.dpToPx(24f)
        ivAdd.layoutParams?.width = ResHelper.dpToPx(24f)
        ivAdd.layoutParams?.height = ResHelper.dpToPx(24f)
    }

    /**
     * Sets the editor's text size, bold and line height, then caps its height at four and a half
     * lines plus padding. The half line shows that more text is below; with whole lines, four
     * lines would show and then scroll.
     */
    private fun initEditText() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this))
            return
        }
        etEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        etEditor.paint?.isFakeBoldText = true
        val fontMetricsInt = etEditor.paint.getFontMetricsInt(null)
        // From API 28 the line height is at least 20dp, or the font's own height when larger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val fixLineHeight = Math.max(fontMetricsInt, ResHelper.dpToPixel(20f))
            etEditor.lineHeight = fixLineHeight
        }
        // 默认为4.5行,如果不是整数行默认会显示4行内容之后再滑动。
        val paddingHeight = ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_top) + ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_bottom)
        // Example: a 60px line height and 30px of padding give 60 × 4.5 + 30 = 300px. The two
        // device checks change how a line's height is measured.
        val textHeight: Int
        if (SystemUtil.isLineHeightQuirkDevice()) {
            val lineHeight = (fontMetricsInt * etEditor.lineSpacingMultiplier + 2 * etEditor.lineSpacingExtra).toInt()
            textHeight = (lineHeight * 4.5f + paddingHeight).toInt()
        } else if (SystemUtil.isLineSpacingQuirkDevice()) {
            textHeight = (etEditor.lineHeight * 4.5f + etEditor.lineSpacingExtra * 3).toInt() + paddingHeight
        } else {
            textHeight = (etEditor.lineHeight * 4.5f + paddingHeight).toInt()
        }
        etEditor.maxHeight = textHeight
    }

    /**
     * Sets up the file list to scroll horizontally, with a smooth scroller so that new files
     * scroll into view; the surgeonFlag inside belongs to the anonymous layout manager, not to the
     * editor.
     */
    private fun initFileList() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this))
            return
        }
        rvFileList.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun smoothScrollToPosition(
                    recyclerView: RecyclerView,
                    state: RecyclerView.State,
                    position: Int,
            ) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, recyclerView, state, position))
                    return
                }
                val smoothScroller: RecyclerView.SmoothScroller = androidx.recyclerview.widget.LinearSmoothScroller(context);
                smoothScroller.targetPosition = position;
                startSmoothScroll(smoothScroller)
            }
        }
        // With no item animator, inserts and removals show at once; clipToPadding off lets items
        // draw into the padding.
        rvFileList.adapter = fileAdapter
        rvFileList.itemAnimator = null
        rvFileList.clipToPadding = false
    }

    /**
     * Builds the uploader only when there is none, for business "search" and scene
     * "search_mid_page", the same pair used for BatchIdStore.
     */
    private fun initFileUploaderIfNeeded() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon!!.`surgeon$dispatch`("61", arrayOf<Any?>(this))
            return
        }
        if (fileUploader != null) return
        // Not created in the constructor; the upload click and the first files received call this.
        fileUploader = KmpMultimodalUploaderFactory().createUploader(
            SearchDirectUploaderBuilder()
                .setBizType("search")
                .setScene("search_mid_page")
        )
    }

    /**
     * Runs at most once, because it returns as soon as clVoiceSearch is set; a null inflate result
     * leaves the fields null.
     */
    private fun initVoiceLayout() {
        if (clVoiceSearch != null) {
            return
        }
        val layout = vsVoiceLayout.inflate() as ConstraintLayout? ?: return
        clVoiceSearch = layout
        flVoiceView = layout.findViewById(R.id.fl_voice_view)
        ivVoiceBack = clVoiceSearch?.findViewById(R.id.iv_voice_back)
        ivKeyboard = clVoiceSearch?.findViewById(R.id.iv_keyboard)
        // The voice view gets whatever listener is set now, possibly null;
        // setEvoVoiceButtonListener passes later listeners on to it.
        val view = EvoVoiceView(context, ResHelper.dpToPx(10.0f), "Text_Black")
        view.setShadowLayoutVisibility(View.GONE)
        view.setEvoVoiceButtonListener(voiceBarListener)
        flVoiceView?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        voiceView = view
        ivVoiceBack?.setImageDrawable(ResHelper.getThemedDrawable("search_page_ic_back.png"))
        ivKeyboard?.setImageDrawable(ResHelper.getThemedDrawable("searchpage_bar_keyboard.png"))
        ivKeyboard?.setOnClickListener {
            onVoiceKeyboardClicked(this, it)
        }
        ivVoiceBack?.setOnClickListener {
            onVoiceBackClicked(this, it)
        }
    }

    /**
     * While a text polish is running it is reset, and the action button is re-enabled if the
     * editor holds any text.
     */
    private fun interruptPolishIfNeed() {
        val manger = MellaZoTextPolishManger
        if (manger.isPolishing() == true) {
            manger.reset()
            val text = getEditText().text
            if (text != null && StringUtils.isNotEmpty(text.toString())) {
                dealWithSearchBtnStatus(true)
            }
        }
    }

    /**
     * Outside customize mode the add button shows in AI write when that is enabled, and otherwise
     * when AI entry is enabled and the AI panel is closed. In customize mode it is hidden while
     * the AI view is visible, and otherwise follows the page's upload setting, allowed when there
     * is no config.
     */
    fun isCanShowAddButton(): Boolean {
        val searchPageModel = SearchPageModel
        if (!searchPageModel.isCustomizeMode()) {
            return if (SearchPageUtil.isAiWriteEnabled() && isCurrentAiWrite()) {
                true
            } else {
                SearchPageUtil.isAiEntryEnabled() && !isAiPanelOpen()
            }
        } else {
            if (searchPageModel.isAiViewVisible()) {
                return false
            }
            val pageData = SearchCustomizeCmsModel.INSTANCE.getPageData(searchPageModel.currentPageKey)
            // 没有定制页配置时默认允许上传
            return if (pageData != null) {
                pageData.enableUpload
            } else true
        }
    }

    /**
     * These AI actions always count as an open panel; any other action counts only while the AI
     * view is visible.
     */
    fun isAiPanelOpen(): Boolean {
         return when (curAction) {
           SearchAction.AI_TRANSLATE_DOC,
           SearchAction.AI_TRANSLATE_PIC,
           SearchAction.AI_PIC,
           SearchAction.AI_WRITE,
           SearchAction.AI_PPT,
           SearchAction.AI_EXCEL,
           SearchAction.AI_VIDEO -> true
           else -> SearchPageModel.isAiViewVisible()
       }
    }

    /**
     * Mixed uploads of images and docs happen only while curAction is AI_WRITE; isValidDocSearch
     * depends on this.
     */
    private val isMixUpload: Boolean
        get() = isCurrentAiWrite

    private val isCurrentAiVideo: Boolean
        get() = curAction === SearchAction.AI_VIDEO

    /**
     * Both mode checks need uploads enabled and compare curAction by identity, which for enum
     * values is the same as equality.
     */
    private val isCurrentAiVideoAndUploadEnable: Boolean
        get() = SearchPageUtil.isUploadEnabled() && curAction === SearchAction.AI_VIDEO

    private val isCurrentMellaZoAndUploadEnable: Boolean
        get() = SearchPageUtil.isUploadEnabled() && curAction === SearchAction.AI_PIC

    private val isCurrentAiWrite: Boolean
        get() = curAction === SearchAction.AI_WRITE

    /**
     * UPLOAD_STATE_DELETE_FAILED becomes UPLOAD_STATE_DELETING and cancels the task; any other
     * status is reset to UPLOAD_STATE_UPLOADING and the item is uploaded again.
     */
    private fun onFileRetry(fileItem: SearchFileItem) {
        if (fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETE_FAILED) {
            fileItem.uploadStatus = SearchFileItem.UPLOAD_STATE_DELETING
        } else {
            fileItem.uploadStatus = SearchFileItem.UPLOAD_STATE_UPLOADING
        }
        // The adapter is redrawn at the item's index in fileItems, and not at all when the item is
        // gone.
        val index = fileItems.indexOf(fileItem)
        if (index >= 0) {
            fileAdapter.notifyItemChanged(index)
        }
        if (fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETING) {
            fileUploader?.cancel(fileItem)
        } else {
            if (fileItem.source.length > 0) {
                fileUploader?.upload(mutableListOf(fileItem))
            }else {
                fileUploader?.upload(mutableListOf(fileItem))
            }
        }
        // The stat's type is pic for a photo and doc otherwise; the scene is the item's own, or
        // the tool id when that is empty.
        SearchUTStatHelper.statFileRetry(
            if (fileItem is SearchPhotoItem) "pic" else "doc",
            getCurrentUploadScene(fileItem.getUploadScene())
        )
        // The retried mark is set after every retry, whether it was an upload or a delete.
        fileItem.retried = true
    }

    /**
     * Same status switch as the list retry, but the AI video view is not redrawn here, the scene
     * is always the tool id and the item is not marked as retried.
     */
    private fun onAIVideoFileRetry(fileItem: SearchFileItem) {
        if (fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETE_FAILED) {
            fileItem.uploadStatus = SearchFileItem.UPLOAD_STATE_DELETING
        } else {
            fileItem.uploadStatus = SearchFileItem.UPLOAD_STATE_UPLOADING
        }
        if (fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_DELETING) {
            fileUploader?.cancel(fileItem)
        } else {
            fileUploader?.upload(mutableListOf(fileItem))
        }
        SearchUTStatHelper.statFileRetry(
            if (fileItem is SearchPhotoItem) "pic" else "doc",
            getCurrentUploadScene()
        )
    }

    /**
     * Keeps the trailing add item correct while the AI panel is closed, then restyles the add
     * button in every case.
     */
    private fun onAfterFileItemsChanged() {
        if (!isAiPanelOpen()) {
            // An empty list needs nothing; an add item in first place means no files remain, so it
            // is removed.
            val firstItem = fileAdapterItems.firstOrNull() ?: return
            if (firstItem is SearchAddFuncItem) {
                fileAdapterItems.remove(firstItem)
                fileAdapter.notifyItemRemoved(0)
            } else {
                val presenter = presenter ?: return
                val anchorItem = fileAdapterItems.lastOrNull() ?: return
                val isImage = firstItem is SearchPhotoItem
                // The limit comes from the photo config when the first file is a photo, and from
                // the other config otherwise.
                val maxLimit = if (isImage) {
                    presenter.fileSelectConfig.maxSelectCount
                } else {
                    presenter.fileSelectConfigAlt.maxSelectCount
                }
                // The add entry itself counts in the size. With a limit of 9 and 3 photos, an add
                // item is appended, making 4 entries; with 9 photos none is.
                if (fileAdapterItems.size < maxLimit && anchorItem !is SearchAddFuncItem) {
                    val addFunctionItem = SearchAddFuncItem()
                    fileAdapterItems.add(addFunctionItem)
                    fileAdapter.notifyItemInserted(fileAdapterItems.size - 1)
                }
            }
        }
        // Runs even when the AI panel is open or the list is empty.
        handleAddIconEnableStyle()
    }

    /**
     * Removes the trailing add item so new files are appended before it; onAfterFileItemsChanged
     * puts it back afterwards.
     */
    private fun onBeforeAddFileItems() {
        if (isAiPanelOpen()) {
            return
        }
        val addFunctionItem = fileAdapterItems.lastOrNull() as? SearchAddFuncItem ?: return
        fileAdapterItems.remove(addFunctionItem)
        // After the removal, size equals the old last index, which is where the add item was.
        fileAdapter.notifyItemRemoved(fileAdapterItems.size)
    }

    /**
     * Shows the list, scrolls to the first new file and shows the keyboard; only images, or any
     * file in AI write, are uploaded at once.
     */
    private fun onReceiveFileItemsAction(addPosition: Int, isUploadImmediately: Boolean, selectFileItems: List<SearchFileItem>) {
        setFileListVisible(true)
        rvFileList.smoothScrollToPosition(addPosition)
        showKeyboard()
        onAfterFileItemsChanged()
        // Docs outside AI write are not uploaded here.
        if (isUploadImmediately || isCurrentAiWrite) {
            if (selectFileItems.isNotEmpty()) {
                initFileUploaderIfNeeded()
                fileUploader?.upload(selectFileItems.toMutableList())
            }
        }
    }

    /**
     * Uploads only when the first file was a photo; an empty list uploads nothing.
     */
    private fun onReceiveAIVideoFileItemsAction(isUploadImmediately: Boolean, selectFileItems: List<SearchFileItem>) {
        setAIVideoFileViewVisibility(true)
        showKeyboard()
        if (isUploadImmediately) {
            if (selectFileItems.isNotEmpty()) {
                initFileUploaderIfNeeded()
                fileUploader?.upload(selectFileItems.toMutableList())
            }
        }
    }

    /**
     * Which kind of file was chosen does not change the outcome.
     */
    private fun onEnterFileSelectCallback(isAiVideo: Boolean) {
        showSelectFilePopupIfNeeded()
    }

    /**
     * Needs an uploader; without one nothing is removed, not even from the list. A local
     * uploadable photo has its upload cancelled first.
     */
    private fun removeFileItem(fileItem: SearchFileItem) {
        val fileUploader = fileUploader ?: return
        val isPhoto = fileItem is SearchPhotoItem

        // Only local uploadable photos are cancelled; docs and remote photos just leave the list.
        if (isPhoto && fileItem.isUploadable && fileItem.isLocal) {
            //本地可上传的图片移除时，需要取消对应的任务
            fileUploader.cancel(fileItem)
        }

        //已上传完成且存在批次的本地图片不从列表移除
        if (!(isPhoto &&
                    fileItem.isUploadable &&
                    fileItem.isLocal &&
                    fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED &&
                    BatchIdStore.hasBatch("search", "search_mid_page"))
        ) {
            // An uploaded local photo stays in the list while a batch exists; any other file is
            // removed. The index is read before the removal so the adapter is notified at the
            // right place.
            delMellaZoRefImgCallback?.invoke()
            val index = fileItems.indexOf(fileItem)
            fileItems.remove(fileItem)
            fileAdapterItems.remove(fileItem)
            SearchPageULog.info("SearchEditor", "removeFileItem: index=${index}, fileItems.size=${fileItems.size}")
            onAfterFileItemsChanged()
            fileAdapter.notifyItemRemoved(index)
        }


        // Once no files remain, the list is hidden after layout and the batch id is dropped, so
        // the next upload starts a new batch.
        if (fileItems.isEmpty()) {
            rvFileList.post { setFileListVisible(false) }
            BatchIdStore.clearBatchId("search", "search_mid_page")
        }
        dealWithAction()
        SearchUTStatHelper.statFileRemove(if (isPhoto) "pic" else "doc", getCurrentUploadScene(fileItem.getUploadScene()))
        // Removing an image that came from the AI picture panel also reports it, with the panel's
        // source id.
        if (fileItem.source == "ai_image") {
            MellaZoPanelStatHelper.reportRemoveRefImage(MellaZoUtil.getSourceId(this))
        }

        handleFileRecViewVisibility()
    }

    /**
     * The AI video form of removeFileItem: it updates the AI video view rather than the lists, and
     * always uses the tool id as the scene.
     */
    private fun removeAIVideoFileItem(fileItem: SearchFileItem) {
        val fileUploader = fileUploader ?: return
        val isPhoto = fileItem is SearchPhotoItem
        if (isPhoto && fileItem.isUploadable && fileItem.isLocal) {
            //本地可上传的图片移除时，需要取消对应的任务
            fileUploader.cancel(fileItem)
        }
        //已上传完成且存在批次的本地图片不从视图移除
        if (!(isPhoto &&
                    fileItem.isUploadable &&
                    fileItem.isLocal &&
                    fileItem.uploadStatus == SearchFileItem.UPLOAD_STATE_SUCCEED &&
                    BatchIdStore.hasBatch("search", "search_mid_page"))
        ) {
            searchAIVideoFileView.remove(fileItem)
        }
        // An empty AI video view is hidden after layout and the batch id is dropped.
        if (searchAIVideoFileView.isEmpty()) {
            searchAIVideoFileView.post { setAIVideoFileViewVisibility(false) }
            BatchIdStore.clearBatchId("search", "search_mid_page")
        }
        dealWithAction()
        SearchUTStatHelper.statFileRemove(if (isPhoto) "pic" else "doc", getCurrentUploadScene())
    }

    /**
     * Clears the text and files, resets voice and add button state, drops the tag word and the
     * one-shot popup flags, and restores the editor's minimum height.
     */
    private fun resetStatus() {
        clearContent()
        handleVoiceViewStatus()
        handleAddIconVisibility()
        recommendWord = null
        showSelectFilePopup = false
        isEnterAnimationEnd = false
        etEditor.minHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height)
    }

    /**
     * Opens the AI write file popup, or dismisses it when it is showing. The one-shot flag is
     * cleared first, so the popup requested on entry is never retried after a refusal.
     */
    private fun showAiWriteSelectFilePopup() {
        showSelectFilePopup = false
        val presenter = presenter ?: return
        val aiWriteData: SearchAiWriteCmsData.AiWriteData? = presenter.aiWriteData
        // PPT categories take no attachments and get a toast instead.
        if (QkEvoSearchAiWritePresenter.isPptCategory(aiWriteData?.id)) {
            ToastManager.getInstance().showToast("PPT 暂不支持上传附件", Toast.LENGTH_SHORT)
            return
        }
        // The remaining picks are the presenter's pageMode minus the attached files: with 5 and 5
        // files, 0 remain and a toast says the limit is reached.
        val maxSelectCount = presenter.pageMode - fileItems.size
        if (maxSelectCount <= 0) {
            ToastManager.getInstance().showToast("附件选择数量已达上限", Toast.LENGTH_SHORT)
            return
        }
        // A second call while the popup shows just dismisses it.
        if (selectFilePopup != null && selectFilePopup!!.isShowing) {
            selectFilePopup?.dismiss()
            return
        }
        // The existing popup is reused and its callbacks are replaced, so the picks use this
        // call's remaining count.
        val popup = selectFilePopup ?: SearchFileSelectPopup(context)
        popup.setItemEnable(true, true)
        popup.onPhotoClickListener = { selectAiWritePictures(presenter, maxSelectCount, this) }
        popup.onDocClickListener = { selectAiWriteDocuments(presenter, maxSelectCount, this) }
        // Dismissing turns the add icon back, matching the turn started just below.
        popup.setOnDismissListener { rotateAddIconBack(this) }
        popup.showWithAnchor(ivAdd)
        startAddIconAnimation(false)
        selectFilePopup = popup
        SearchUTStatHelper.statAiWriteSelect("ai_write")
    }

    /**
     *  通知附件列表 可见度变更
     */
    private fun notifyFileListVisibilityChanged(isVisible: Boolean) {
        if (presenter != null) {
            presenter!!.onFileListViewVisibilityChanged(isVisible)
        }
    }

    /**
     * 通知附件录像视图 可见度变更
     */
    private fun notifyAIVideoFileViewVisibilityChanged(isVisible: Boolean) {
        if (presenter != null) {
            presenter!!.onAIVideoFileViewVisibilityChanged(isVisible)
        }
    }

    /**
     * Needs the one-shot flag, the finished enter animation, a mirror manager that is present and
     * not showing, and an allowed add button. A null mirror manager blocks it, because null ==
     * false is false.
     */
    private fun showSelectFilePopupIfNeeded() {
        if (!showSelectFilePopup) return
        if (!isEnterAnimationEnd) return
        val shouldShow =
            mirrorManager?.isMirrorShowing == false && isCanShowAddButton()
        if (shouldShow) {
            // The mirror callback is removed before showing, so the popup opens only once per
            // entry.
            mirrorManager?.onVisibilityChanged = null
            showAiWriteSelectFilePopup()
        }
    }

    /**
     * Turns the add icon by 45 degrees over 200ms: false turns it from 0 to 45 as the popup opens,
     * and true turns it back to 0.
     */
    private fun startAddIconAnimation(expand: Boolean) {
        val fromRotation: Float
        val toRotation: Float
        if (expand) {
            fromRotation = 45f
            toRotation = 0f
        } else {
            fromRotation = 0f
            toRotation = 45f
        }
        ObjectAnimator.ofFloat(ivAdd, "rotation", fromRotation, toRotation).apply {
            duration = 200
        }.start()
    }

    /**
     * Posted so the visibility check runs after layout; the stat needs a visible add button and a
     * known entry source.
     */
    private fun statUploadBtnShowIfNeed() {
        post {
            if (ivAdd.visibility == View.VISIBLE && hasEnter()) {
                SearchUTStatHelper.statUploadBtnShow(getCurrentUploadScene())
            }
        }
    }

    /**
     * An open AI panel shows the text label unless the model wants the icon style. INVISIBLE keeps
     * the hidden view's space, so the button keeps its size.
     */
    private fun updateActionStyle() {
        if (isAiPanelOpen() && !SearchPageModel.isActionIconStyle()) {
            tvAction.visibility = View.VISIBLE
            ivAction.visibility = View.INVISIBLE
        } else {
            tvAction.visibility = View.INVISIBLE
            ivAction.visibility = View.VISIBLE
        }
    }

    /**
     * Picks the action label in this order: the polishing label while AI_PIC is polishing, the AI
     * tool's own title when the AI view shows, the current model's title otherwise, and then a
     * label per action.
     */
    @Suppress("ComplexMethod")
    private fun updateActionText(action: SearchAction = curAction) {
        // A polish status of 1 shows the polishing label.
        if (action == SearchAction.AI_PIC && MellaZoTextPolishManger.getStatus() == 1) {
            tvAction.text = ResHelper.getString(R.string.search_address_bar_text_ai_pic_polishing)
            return
        }
        // A tool with no title, or no tool data, falls through to the label per action.
        val aiTool = SearchPageModel.getToolId()
        if (SearchPageModel.isAiViewVisible()) {
            var name: String?
            SearchAiToolCmsModel.getInstance().getToolData(aiTool)?.let {
                name = it.searchButtonTitle
                if (!TextUtils.isEmpty(name)) {
                    tvAction.text = name
                    return
                }
            }
        } else {
            val actionName = SearchPageModel.getCurrentAiModel()?.searchBtnTitle
            if (!TextUtils.isEmpty(actionName)) {
                tvAction.text = SearchPageModel.getCurrentAiModel()?.searchBtnTitle ?: ""
                return
            }
        }
        // AI_PIC and AI_VIDEO share one label, and every action not listed gets the search label.
        val text = when (action) {
            SearchAction.AI_WRITE -> ResHelper.getString(R.string.search_address_bar_text_ai_write)
            SearchAction.AI_ANALYZE -> ResHelper.getString(R.string.search_address_bar_text_ai_analyze)
            SearchAction.AI_TRANSLATE -> ResHelper.getString(R.string.search_address_bar_text_ai_translate)
            SearchAction.AI_PIC, SearchAction.AI_VIDEO -> ResHelper.getString(R.string.search_address_bar_text_ai_pic)
            SearchAction.OPEN_URL -> ResHelper.getString(R.string.search_address_bar_text_enter)
            else -> ResHelper.getString(R.string.search_address_bar_text_search)
        }
        tvAction.text = text
    }

    /**
     * Sets the editor hint: a pending temp hint wins once, and otherwise the hint is chosen by
     * action.
     */
    @Suppress("ComplexMethod")
    private fun updateInputHint(action: SearchAction = curAction) {
        // The temp hint is emptied as soon as it is shown, so the next call goes back to the
        // action's hint.
        if (tempHint.isNotEmpty()) {
            etEditor.hint = tempHint
            tempHint = ""
        } else {
            val hint = when (action) {
                SearchAction.AI_ANALYZE -> InputHintModel.getInstance().aiAnalyzeHint
                SearchAction.AI_WRITE -> InputHintModel.getInstance().aiWriteHint
                SearchAction.AI_TRANSLATE -> InputHintModel.getInstance().aiTranslateHint
                SearchAction.AI_PIC -> InputHintModel.getInstance().mellaZoHint
                SearchAction.AI_VIDEO -> InputHintModel.getInstance().aiVideoHint
                SearchAction.SEARCH_PIC -> ResHelper.getString(R.string.search_address_bar_hint_pic_search)
                SearchAction.PRESET_HINT -> PresetWordManager.getInstance().carriedPresetWordHint
                SearchAction.AI_DOC -> InputHintModel.getInstance().aiFileHint
                SearchAction.DEEP_THINK_READ ->
                    InputHintModel.getInstance().resolveHint(SearchPageModel.getToolId(), R.string.search_address_bar_hint_text)
                SearchAction.AI_SUPERMARKET -> InputHintModel.getInstance().resolveHint("ai_supermarket", R.string.search_address_bar_hint_text)
                SearchAction.AI_DEEP_THINK -> InputHintModel.getInstance().deepThinkHint
                SearchAction.AI_DEEP_THINK_PANEL -> InputHintModel.getInstance().deepThinkPanelHint
                else -> InputHintModel.getInstance().defaultHint
            }
            etEditor.hint = hint
            getEditText().requestLayout()
        }
    }

    /**
     * An empty tip hides the tip view. Otherwise the tip gets the text and switches to URL or
     * query style.
     */
    private fun updateQueryTipView(text: String) {
        val queryTipView = queryTipView ?: return
        if (StringUtils.isEmpty(text)) {
            queryTipView.hideSelf()
            return
        }
        queryTipView.setTipText(text)
        // Setting the text again runs the text watcher, which hides the tip, so showSelf must stay
        // last.
        etEditor.text = etEditor.text
        when (URLUtilWrapper.getInputType(text)) {
            URLUtil.InputType.URL -> queryTipView.switchUrlStatus()
            else -> queryTipView.switchQueryStatus()
        }
        queryTipView.showSelf()
    }

    /**
     * If either argument is PRESET_HINT, the button is enabled exactly when the first one is.
     * Otherwise it is enabled when a doc, a photo or typed text is present.
     */
    private fun updateSearchBtnStatus(from: SearchAction, to: SearchAction) {
        when {
            from == SearchAction.PRESET_HINT || to == SearchAction.PRESET_HINT -> {
                dealWithSearchBtnStatus(from == SearchAction.PRESET_HINT)
            }
            hasDoc() || hasPhoto() || !TextUtils.isEmpty(getInputText()) -> {
                dealWithSearchBtnStatus(true)
            }
            else -> {
                dealWithSearchBtnStatus(false)
            }
        }
    }

    /**
     * Does nothing without an uploader; otherwise each file's upload is cancelled and both lists
     * are emptied, and after layout clearFileItemViews hides the list and the AI video view.
     */
    fun cancelAllFiles() {
        fileUploader?.let { uploader ->
            fileItems.forEach { uploader.cancel(it) }
            fileItems.clear()
            fileAdapter.notifyItemRangeRemoved(0, fileAdapterItems.size)
            fileAdapterItems.clear()
            rvFileList.post {
                clearFileItemViews()
            }
            dealWithAction()
            handleFileRecViewVisibility()
        }
    }

    /**
     * Clears the files and text and tells the presenter. The uploader is released and dropped, and
     * the batch id cleared, only when both the uploader and the presenter's upload config exist.
     */
    override fun clearContent() {
        clearFileItemViews()
        etEditor.setText("")
        presenter?.notifyContentChanged("")
        val uploader = fileUploader
        val config = presenter?.fileUploadConfig
        handleSearchModeViewVisibility()
        if (uploader != null && config != null) {
            BatchIdStore.clearBatchId("search", "search_mid_page")
            uploader.release()
            fileUploader = null
            Log.e("devuser42", "clear content ${0}")
        }
    }

    /**
     * 根据当前模式和配置，更新深度思考按钮与参考图按钮的显示状态
     */
    fun dealWithMellaZoBtnVisible() {
        // Deep think shows for AI_PIC with the polish template and the file list hidden, or for
        // AI_VIDEO with its polish template and the AI video view hidden.
        mellaZoDeepThinkBtn.visibility = if (curAction == SearchAction.AI_PIC &&
            currentSelectPolishId == "autoPolish" &&
            rvFileList.visibility != View.VISIBLE
        ) {
            VISIBLE
        } else if (curAction == SearchAction.AI_VIDEO &&
            currentAIVideoSelectPolishId == "autoPolish" &&
            getSearchAIVideoFileView().visibility != View.VISIBLE
        ) {
            VISIBLE
        } else {
            GONE
        }
        // The reference picture button shows in either mode only while uploads are enabled.
        mellaZoReferPicBtn.visibility = when {
            isCurrentMellaZoAndUploadEnable -> VISIBLE
            isCurrentAiVideoAndUploadEnable -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Showing picks the next tag word for the tool key and styles the tag with that tool's
     * colours; when no word is found nothing changes. Hiding hides the tag layout and its icon.
     */
    override fun dealWithRecommendWord(text: String?, show: Boolean) {
        if (show) {
            this@OldSearchEditor.recommendWord =
                AiToolTagConfigCmsModel.getInstance().nextTagWord(text)
            if (recommendWord != null) {
                val tagColor = AiToolTagConfigCmsModel.getInstance().getToolColor(text)
                layoutTag.visibility = VISIBLE
                tvTag.text = AiToolTagConfigCmsModel.getInstance().ellipsize(recommendWord?.title)
                tvTag.setTextColor(tagColor.textColor)
                ivTagGo.setColorFilter(tagColor.textColor)
                // The day theme uses the tool's background at full alpha; other themes use a light
                // blue background with the tag at 80% alpha.
                if (ResHelper.isDayTheme()) {
                    layoutTag.background = ResHelper.createRoundRectDrawable(
                        ResHelper.dpToPxF(4f),
                        tagColor.backgroundColor
                    )
                    tvTag.alpha = 1f
                    ivTagGo.alpha = 1f
                } else {
                    layoutTag.background = ResHelper.createRoundRectDrawable(
                        ResHelper.dpToPxF(4f), ResHelper.getThemeColor(
                            "Button_LightBlue", 1f
                        )
                    )
                    tvTag.alpha = 0.8f
                    ivTagGo.alpha = 0.8f
                }
            }
        } else {
            layoutTag.visibility = GONE
            ivTag.visibility = GONE
        }
    }

    /**
     * Enables or disables the action button and colours it: full blue with a shadow when enabled,
     * blue at 25% with no shadow when disabled.
     */
    fun dealWithSearchBtnStatus(enabled: Boolean) {
        slAction.setEnabled(enabled)
        val bgColor =
            if (enabled) ResHelper.getThemeColor("Button_Blue", 1F) else ResHelper.getThemeColor(
                "Button_Blue",
                0.25F
            )
        val shadowColor = if (enabled) Color.parseColor("#40213883") else Color.TRANSPARENT
        slAction.setBgColor(bgColor)
        slAction.setShadowColor(shadowColor)
        // Only a disabled button in the night theme dims: the icon to 25% and the text to white at
        // alpha 128 of 255, about half.
        if (enabled || !ResHelper.isNightTheme()) {
            ivAction.alpha = 1f
            tvAction.setTextColor(Color.WHITE)
        } else {
            ivAction.alpha = 0.25f
            tvAction.setTextColor(Color.argb(128, 255, 255, 255))
        }
    }

    override fun getMellaZoDeepThinkBtn(): MellaZoDeepThinkBtn {
        return this.mellaZoDeepThinkBtn
    }

    override fun getMellaZoReferPicBtn(): MellaZoReferPicImageBtn {
        return this.mellaZoReferPicBtn
    }

    override fun getMellaZoTextPolishLayer(): MellaZoTextPolishLayer? = mellaZoPolishLayer

    fun getBizUploadDisableSearchToastMsg(): String {
        return bizUploadDisableSearchToastMsg
    }

    fun getCurAction(): SearchAction = curAction

    /**
     * Open so that a subclass can supply the polish id; null when there is no presenter or no
     * template.
     */
    protected open val currentAIVideoSelectPolishId: String?
        get() = presenter?.getAiVideoTemplate()?.polishId

    protected open val currentSelectPolishId: String?
        get() = presenter?.getMellaZoTemplate()?.polishId

    fun getDelMellaZoRefImgCallback(): (() -> Unit)? {
        return delMellaZoRefImgCallback
    }

    override fun getEditLayout(): ConstraintLayout = clEditor

    override fun getEditText(): AppCompatEditText = etEditor

    fun getEtEditor(): AppCompatEditText = etEditor

    override fun getFileAddBtn(): ImageView = ivAdd

    override fun getFileItems(): MutableList<SearchFileItem> = fileItems

    fun getFileUploader(): IUploader<SearchFileItem, SearchExtra>? = fileUploader

    fun getIvAdd(): ImageView = ivAdd

    fun getIvVoice(): ImageView = ivVoice

    fun getMirrorManager(): SearchBarMirrorManager? = mirrorManager

    fun getQueryTipView(): QueryTipView? {
        return queryTipView
    }

    /**
     * Null when there are no files or when neither an image search nor a doc search is valid;
     * otherwise the uploader's result for all files, or null without an uploader.
     */
    override fun getSearchExtra(): SearchExtra? {
        return if (fileItems.isEmpty() || (!isValidImgSearch() && !isValidDocSearch())) {
            null
        } else {
            fileUploader?.getResult(fileItems)
        }
    }

    /**
     * Unlike getSearchExtra, any attached file gives a result, whatever its upload state.
     */
    override fun getSearchExtraForMellaZo(): SearchExtra? {
        return if (fileItems.isEmpty()) {
            null
        } else {
            fileUploader?.getResult(fileItems)
        }
    }

    /**
     * Returns the uploader's result for the AI video files, with its upload map reordered to
     * follow the view's order.
     */
    override fun getSearchExtraForAiVideo(): SearchExtra? {
        val dataList = getSearchAIVideoFileView().getData()
        if (dataList.isEmpty()) return null

        val result = fileUploader?.getResult(dataList.toMutableList())
        // 多张图片时，按源数据的顺序重新整理上传结果与文件的对应关系
        if (result != null && dataList.size > 1) {
            // Only a map with more than one entry is reordered, and only when there is more than
            // one file.
            val originalSpuIds = result.getAiOSSInfo()?.getUploadResultMap()
            if (originalSpuIds != null && originalSpuIds.size > 1) {
                // mutableMapOf keeps insertion order, so entries are re-added file by file.
                // Example: files [A, B] and a map {b→B, a→A} give {a→A, b→B}. An entry whose file
                // id matches no file is dropped.
                val resultSpuIds: MutableMap<AIOssCallbackResponse, SearchFileItem> = mutableMapOf()
                for (originItem in dataList) {
                    for ((key, value) in originalSpuIds) {
                        if (value.getFileId() == originItem.getFileId()) {
                            resultSpuIds[key] = value
                        }
                    }
                }
                result.getAiOSSInfo()?.setUploadResultMap(resultSpuIds)
            }
        }

        return result
    }

    fun getSearchModeView(): AiMultiModeContainer = searchModeView

    /**
     * With files attached and no text typed, the hint becomes the search text.
     */
    override fun getSearchText(): String {
        var searchText = getInputText()
        if (searchText.isEmpty() && fileItems.isNotEmpty()) {
            searchText = etEditor.hint.toString()
        }
        return searchText
    }

    fun getSlAction(): ShadowLayout = slAction

    fun getViewAiToolSplit(): View = viewAiToolSplit

    /**
     * Bounds are this view's own position within its parent, with its current width and height.
     */
    override fun getViewProperty(): ViewProperty {
        val property = ViewProperty()
        val x = left.toFloat()
        val y = top.toFloat()
        property.bounds.set(x, y, width + x, height + y)
        // ViewProperty keeps the stroke colour as width, the stroke width as positionY and the
        // corner radius as positionX (OutlineAnimator and the home search bar read them so).
        property.width = ResHelper.getColor("Line")
        property.positionY = ResHelper.dpToPxF(1.0f)
        property.positionX = SearchPageUtil.getSearchBarCornerRadius()
        return property
    }

    /**
     * Counts any doc, whatever its selection or upload state.
     */
    override fun hasDoc(): Boolean = fileItems.any { it is SearchDocItem }

    override fun hasFirstValidDoc(): Boolean = hasFirstValidDoc(fileItems)

    override fun hasPhoto(): Boolean = hasPhoto(fileItems)

    fun hideKeyboard() {
        SearchPageULog.info("SearchEditor", "hideKeyboard")
        SystemUtil.hideSoftInput(context, etEditor)
    }

    /**
     * Reads back the enabled state that dealWithSearchBtnStatus last set.
     */
    override fun isActionEnable(): Boolean = slAction.isEnabled

    fun isBizUploadEnable(): Boolean = isBizUploadEnable

    override fun isFileListViewVisible(): Boolean = rvFileList?.visibility == View.VISIBLE

    override fun isInEvoVoiceState(): Boolean = isVoiceSearch

    /**
     * Doc search is valid only while curAction is AI_WRITE.
     */
    override fun isValidDocSearch(): Boolean {
        if (!isMixUpload) {
            return false
        }
        // Document search is valid only if no document needing upload is still uploading or
        // deleting and at least one document has succeeded.
        val useStarDom = hasDoc() && fileItems.any {
            it is SearchDocItem && it.isNeedUpload() && (it.getUploadState() == SearchFileItem.UPLOAD_STATE_UPLOADING || it.getUploadState() == SearchFileItem.UPLOAD_STATE_DELETING)
        }
        // At least one doc must have finished uploading.
        val usePdfDom = fileItems.any { it is SearchDocItem && it.getUploadState() == SearchFileItem.UPLOAD_STATE_SUCCEED }
        return !useStarDom && usePdfDom
    }

    /**
     * Valid when at least one photo has uploaded and no photo that needs uploading is still
     * uploading or deleting. Example: one photo done and one still uploading gives false.
     */
    override fun isValidImgSearch(): Boolean {
        val useStarDom = hasPhoto() && fileItems.any {
            it is SearchPhotoItem && it.isNeedUpload() && (it.getUploadState() == SearchFileItem.UPLOAD_STATE_UPLOADING || it.getUploadState() == SearchFileItem.UPLOAD_STATE_DELETING)
        }
        val usePdfDom = fileItems.any { it is SearchPhotoItem && it.getUploadState() == SearchFileItem.UPLOAD_STATE_SUCCEED }
        return !useStarDom && usePdfDom
    }

    fun onAiModelStyleChanged() {
        handleSearchModeViewVisibility()
    }

    fun onAiToolViewVisibilityChanged() {
        clearContent()
        handleAddIconVisibility()
        handleSearchModeViewVisibility()
        if (isAiPanelOpen()) {
            viewAiToolSplit.visibility = View.VISIBLE
        } else {
            viewAiToolSplit.visibility = View.GONE
        }
    }

    /**
     * The split line's alpha follows the AI view. For the scholarship and translate views, the
     * editor's minimum height moves between its normal and its AI tool height.
     */
    fun onAiViewShowingChange(view: View, visible: Boolean, alpha: Float) {
        viewAiToolSplit.alpha = alpha
        val isAiToolView = (view is QkEvoScholarshipView) || (view is QkEvoSearchAiTranslateView)
        if (isAiToolView) {
            val maxHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height_for_ai_tool)
            val minHeight = ResHelper.getDimenInt(R.dimen.search_editor_min_height)
            val startHeight = if (visible) minHeight.toFloat() else maxHeight.toFloat()
            val targetHeight = if (visible) maxHeight.toFloat() else minHeight.toFloat()
            // Showing grows from the minimum toward the maximum by alpha, and hiding goes from the
            // maximum toward the minimum by 1 − alpha. With min 100 and max 160: showing at 0.5
            // gives 130, and hiding at 0.25 gives 160 − 60 × 0.75 = 115.
            val height = if (visible) {
                startHeight + (targetHeight - startHeight) * alpha
            } else {
                startHeight + (targetHeight - startHeight) * (1 - alpha)
            }
            etEditor.minHeight = height.toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Resets per-visit state in order: the location, the source, the keyboard flag and the last
     * stat action, then resetStatus and the hint, before any query is written.
     */
    override fun onEnter(from: String, query: String?, queryTip: String?, param: SearchPageController.SearchActionParam?) {
        location = null
        this.from = from
        autoShowKeyboard = true
        mLastActionWhenSetUploadBtnVisibility = null
        resetStatus()
        updateInputHint()
        // A given query is written and the cursor is put at its end.
        if (StringUtils.isNotEmpty(query)) {
            etEditor.setText(query)
            etEditor.setSelection(query!!.length)
        }
        isEnterAnimationEnd = false
        // The entry URL asks for file selection with is_select_file_state set to "1"; the mirror
        // callback then opens the popup when the mirror shows and hides it when the mirror hides.
        showSelectFilePopup = param?.urlParams?.get("is_select_file_state") == "1"
        if (showSelectFilePopup) {
            mirrorManager?.onVisibilityChanged = ({ visible: Boolean ->
                if (showSelectFilePopup && visible) {
                    showSelectFilePopupIfNeeded()
                } else if (!visible) {
                    hidePopup()
                }
            })
        } else {
            mirrorManager?.onVisibilityChanged = null
        }
        updateQueryTipView(queryTip ?: "")
        handleSearchModeViewVisibility()
    }

    /**
     * Marks the enter animation as done, which lets a waiting popup show. Voice data goes to the
     * presenter unless the bar is in voice mode with evo voice off, in which case the voice bar is
     * shown.
     */
    override fun onEnterAnimEnd(json: JSONObject?) {
        isEnterAnimationEnd = true
        if (!isVoiceSearch) {
            presenter?.handleVoiceFileData(json)
        } else if (EvoVoiceSearchConfigHelper.isEnabled()) {
            presenter?.handleVoiceFileData(json)
        } else {
            voiceBarListener?.onKeyboardIconDisplay()
            voiceBarListener?.onVoiceBarDisplay()
        }
        showSelectFilePopupIfNeeded()
    }

    fun onKeyboardDismiss() {
        hidePopup()
    }

    fun onKeyboardShow() {
        hidePopup()
    }

    /**
     * The content is placed at the top-left of this view at its measured size; the given bounds
     * are not used.
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight
        contentView.layout(0, 0, width, height)
    }

    /**
     * The uploader is released only when leaving for home; the source and the keyboard flag are
     * cleared on every leave.
     */
    override fun onLeave(to: String) {
        if (to == "home") {
            fileUploader?.release()
        }
        from = ""
        autoShowKeyboard = false
        fileItems.clear()
        handleSearchModeViewVisibility()
    }

    /**
     * A page mode change can change the tool, so the mode picker, the add button and the hint are
     * redone.
     */
    fun onPageModeChanged() {
        handleSearchModeViewVisibility()
        handleAddIconVisibility()
        updateInputHint()
    }

    /**
     * The file list shows only when the model allows it and files are attached.
     */
    override fun onSearchModelChanged(modelItem: AiSearchModelConfig.AiModelItem) {
        updateActionStyle()
        updateActionText()
        updateInputHint()
        setFileListVisible(SearchPageModel.isFileListEnabled() && fileItems.isNotEmpty())
    }

    /**
     * Reapplies theme colours and icons to every child view, including the popup and query tip
     * when they exist.
     */
    override fun onThemeChanged() {
        etEditor.setTextColor(ResHelper.getColor("Text_Black"))
        etEditor.setHintTextColor(ResHelper.getColor("Text_Grey3"))
        ivClear.setImageDrawable(ResHelper.getDrawable("search_page_ic_clear.png"))
        ivClear.setColorFilter(ResHelper.getColor("Icon_Black"))
        ivAdd.setImageDrawable(ResHelper.getDrawable("home_search_ai_picker.png"))
        handleAddIconEnableStyle()
        ivEditorBack.setImageDrawable(ResHelper.getIconDrawable("search_page_ic_back.png"))
        ivVoice.setImageDrawable(ResHelper.getIconDrawable("searchpage_voice_icon_ai.png"))
        selectFilePopup?.onThemeChanged()
        queryTipView?.onThemeChanged()
        viewAiToolSplit.setBackgroundColor(ResHelper.getColor("Line"))
        ivTagGo.setImageDrawable(ResHelper.getDrawable("searchpage_ai_tool_tag_go.png"))
        mellaZoDeepThinkBtn.onThemeChange()
        mellaZoReferPicBtn.onThemeChange()
        fileRecView.onThemeChanged()
        // Only the trailing add item is redrawn, so its icon picks up the new theme.
        if (fileAdapterItems.lastOrNull() is SearchAddFuncItem) {
            fileAdapter.notifyItemChanged(fileAdapterItems.size - 1)
        }
        handleVoiceLayoutStyle()
        handleVoiceViewStyle()
        searchModeView.onThemeChanged()
        aiToolViewFileSelectView.onThemeChanged()
        getSearchAIVideoFileView().onThemeChanged()
    }

    /**
     * Any visibility change of this view or of a parent dismisses the file popup.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        hidePopup()
    }

    fun onVoiceDisplay(text: String?) {
        voiceBarListener?.onVoiceDisplay(text)
    }

    override fun onWindowAfterPushIn() {
        statUploadBtnShowIfNeed()
    }

    /**
     * The keyboard shows on window start only when asked for and not in voice mode; the flag is
     * then set again for the next start.
     */
    override fun onWindowStart() {
        if (autoShowKeyboard && !isVoiceSearch) {
            showKeyboard()
        }
        autoShowKeyboard = true
    }

    /**
     * Replaces the AI video view's data. Only items still marked as uploading are passed on to be
     * uploaded, and only when the first file is a photo; an empty list does nothing further.
     */
    fun onReceiveAIVideoFileItems(fileList: List<SearchFileItem>, byUser: Boolean) {
        getSearchAIVideoFileView().setData(fileList)
        val item = fileList.firstOrNull()
        item?.let {
            val isPicFile = item is SearchPhotoItem
            presenter?.getFileSourceType(fileItems)
            dealWithAction()
            // Only items still uploading are passed on.
            val filterData = getSearchAIVideoFileView().getData().filter { it.uploadStatus == SearchFileItem.UPLOAD_STATE_UPLOADING }
            post { onReceiveAIVideoFileItemsAction(isPicFile, filterData) }
        }
    }

    /**
     * Adds new files to the list, skipping any with the same path and name as one already
     * attached. Example: of 3 files with 1 duplicate, a toast warns and 2 are added. If all are
     * duplicates, only the keyboard is shown.
     */
    fun onReceiveFileItems(fileList: List<SearchFileItem>, byUser: Boolean) {
        val item = fileList.firstOrNull()
        item?.let {
            val newDataList = fileList.filter { data ->
                !fileItems.any { f -> f.filePath == data.filePath && f.fileName == data.fileName }
            }
            val isPicFile = item is SearchPhotoItem
            presenter?.getFileSourceType(fileItems)
            if (newDataList.size != fileList.size) {
                val text = if (isPicFile) "请勿重复上传相同图片" else "请勿重复上传相同文件"
                ToastManager.getInstance().showToast(text, Toast.LENGTH_SHORT)
            }
            if (newDataList.isEmpty()) {
                showKeyboard()
                return
            }
            // The trailing add item is removed before the insert, so new files land after the
            // existing ones and before it.
            onBeforeAddFileItems()
            // With the suggestion switch off, the recommendation view gets the batch id here,
            // before uploading; with it on, handleImageSug sends it after uploads.
            if (!ProcessSafeSPUtil.getBoolean("cms_search_img_upload_service_sug_enable", true)) {
                fileRecView.onReceiveFileItems(BatchIdStore.getBatchId("search", "search_mid_page"))
            }
            // The insert position is the old count, which is also where the list scrolls to.
            val initInsertIndex = fileItems.size
            fileItems.addAll(newDataList)
            fileAdapterItems.addAll(newDataList)
            fileAdapter.notifyItemRangeInserted(initInsertIndex, newDataList.size)
            SearchPageULog.info(
                "SearchEditor",
                "onReceiveFileItems newFiles size: ${newDataList.size}, fileItems size: ${fileItems.size}"
            )
            dealWithAction()
            // Only files that need uploading are passed on.
            val uploadFileList = newDataList.filter { it.isNeedUpload() }
            // Posted so it runs after the adapter insert has been processed: the list shows from
            // the first new item, and the new files not uploaded yet go to the uploader (pictures
            // at once).
            post { onReceiveFileItemsAction(initInsertIndex, isPicFile, uploadFileList) }
        }
    }

    /**
     * Removes each AI video file through removeAIVideoFileItem, so each gets the cancel, batch and
     * stat handling.
     */
    fun removeCurrentIVideoFileItems() {
        getSearchAIVideoFileView().getData().takeIf { it.isNotEmpty() }?.forEach {
            removeAIVideoFileItem(it)
        }
    }

    /**
     * The URL must map to a model item; a null item throws on the non-null assertion.
     */
    override fun resetSearchMode(url: String?) {
        val aiSearchModel = AiSearchModelCmsModel.getInstance().getModelItem(url)
        searchModeView.changeMode(aiSearchModel!!, true)
        searchModeView.refreshView()
    }

    /**
     * With anim set and more than one file already in the view, a limit toast is shown. Otherwise
     * the helper is told of the click, the page is asked to hide the keyboard, and the keyboard is
     * set to return on the next window start.
     */
    fun selectAIVideoFileToUpload(anim: Boolean, showKeyboard: Boolean?) {
        if (anim && getSearchAIVideoFileView().size() > 1) {
            AiVideoLifecycleHelper.notifyFileClick(false)
            ToastManager.getInstance().showToast("图片选择数量已达上限", Toast.LENGTH_SHORT)
        } else {
            AiVideoLifecycleHelper.notifyFileClick(true)
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_HIDE_KEYBROAD)
            autoShowKeyboard = true
        }
    }

    override fun setAutoShowKeyboard(autoShowKeyboard: Boolean) {
        this.autoShowKeyboard = autoShowKeyboard
    }

    /**
     * Stores the flag and both toast messages; unlike the one-argument form, it does not touch the
     * AI video view.
     */
    fun setBizUploadEnable(
        isBizUploadEnable: Boolean,
        bizUploadDisableClickToastMsg: String,
        bizUploadDisableSearchToastMsg: String
    ) {
        this.isBizUploadEnable = isBizUploadEnable
        this.bizUploadDisableClickToastMsg = bizUploadDisableClickToastMsg
        this.bizUploadDisableSearchToastMsg = bizUploadDisableSearchToastMsg
    }

    fun setDelMellaZoRefImgCallback(block: (() -> Unit)?) {
        this.delMellaZoRefImgCallback = block
    }

    /**
     * The listener reaches the voice view now if it exists; otherwise initVoiceLayout gives it to
     * the view it builds.
     */
    override fun setEvoVoiceButtonListener(listener: EvoVoiceBarListener?) {
        voiceBarListener = listener
        if (voiceView != null) {
            voiceView?.setEvoVoiceButtonListener(listener)
        }
    }

    fun setFileUploader(fileUploader: IUploader<SearchFileItem, SearchExtra>?) {
        this.fileUploader = fileUploader
    }

    /**
     * Storing the flag and then applying it swaps between the editor and the voice layout.
     */
    override fun setInEvoVoiceModel(isVoiceSearch: Boolean) {
        this.isVoiceSearch = isVoiceSearch
        handleVoiceViewStatus()
    }

    override fun setInputText(text: String?) {
        etEditor.setText(text)
    }

    fun setMirrorManager(manager: SearchBarMirrorManager?) {
        mirrorManager = manager
    }

    /**
     * A presenter of another type is stored as null.
     */
    override fun setPresenter(presenter: MvpPresenter?) {
        this.presenter = presenter as? SearchBarPresenter
    }

    /**
     * A null or empty hint is ignored and the current hint stays.
     */
    override fun setTempHint(hint: String?) {
        if (hint == null || hint.length == 0) {
            return
        }
        tempHint = hint
        updateInputHint()
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // Focus is requested before the soft input is shown, since the input method attaches to
        // the focused editor; the mirror is resumed in between.
        etEditor.requestFocus()
        SearchPageULog.info("SearchEditor", "showKeyboard")
        if (mirrorManager != null) {
            mirrorManager!!.onMirrorResumed()
        }
        SystemUtil.showSoftInput(context, etEditor);
    }

    override fun switchSearchAction(action: SearchAction?) {
        // Repeating the current action is ignored, except PRESET_HINT, which is applied again.
        if (action == null || ((action == curAction) && action != SearchAction.PRESET_HINT)) {
            return
        }
        // The popup is dismissed and curAction updated before any restyling, since the steps below
        // read curAction.
        hidePopup()
        SearchPageULog.info("SearchEditor", "switchSearchAction() called with: action = $action")
        val lastAction: SearchAction = curAction
        curAction = action
        updateActionStyle()

        if (isAiPanelOpen()){
            viewAiToolSplit.visibility = VISIBLE
        } else {
            viewAiToolSplit.visibility = GONE
        }

        // The keyboard's enter key becomes Go for a URL and Search otherwise.
        if (action == SearchAction.OPEN_URL) {
            etEditor.imeOptions = EditorInfo.IME_ACTION_GO
        } else {
            etEditor.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }

        // Entering or leaving AI write or AI analyze shows or hides that tool's tag word; AI write
        // is checked first.
        if (curAction == SearchAction.AI_WRITE || lastAction == SearchAction.AI_WRITE) {
            dealWithRecommendWord("ai_write", curAction == SearchAction.AI_WRITE)
        } else if (curAction == SearchAction.AI_ANALYZE || lastAction == SearchAction.AI_ANALYZE) {
            dealWithRecommendWord("ai_decision", curAction == SearchAction.AI_ANALYZE)
        }

        // The new action is passed first, so entering PRESET_HINT enables the button and leaving
        // it disables the button.
        updateSearchBtnStatus(action, lastAction)

        // Switching into AI_PIC or AI_VIDEO clears the attached files and tells the deep-think
        // button which panel it serves.
        if (action == SearchAction.AI_PIC || action == SearchAction.AI_VIDEO) {
            if (lastAction == action) {
                return
            }
            clearFileItemViews()
            if (action == SearchAction.AI_PIC) {
                mellaZoDeepThinkBtn.setPanelType("ai_pic")
            } else{
                mellaZoDeepThinkBtn.setPanelType("ai_video")
            }
        }
        // Label, hint, back button, add button, mode picker and translate picker are redone for
        // the new action.
        updateActionText()
        updateInputHint()

        handleBackBtnVisibility()
        handleAddIconVisibility()
        handleSearchModeViewVisibility()
        dealWithAiToolViewFileSelectViewVisibility()
    }

    /**
     * The nullable forms assert non-null and call the base class's non-null overloads.
     */
    override fun switchVoiceMode(voiceSearch: Boolean?) {
        switchVoiceMode(voiceSearch!!)
    }

    /**
     * True only when the first file is a doc and at least one file is valid.
     */
    private fun hasFirstValidDoc(picItems: List<SearchFileItem>?): Boolean {
        if ((picItems == null) || picItems.firstOrNull() !is SearchDocItem) {
            return false
        }
        return picItems.any { it.isValid() }
    }

    /**
     * True when any file, at any position, is a photo.
     */
    private fun hasPhoto(picItems: List<SearchFileItem>?): Boolean {
        if ((picItems == null)) {
            return false
        }
        return picItems.any {
            it is SearchPhotoItem
        }
    }

    override fun switchVoiceMode(voiceSearch: Boolean?, isClick: Boolean?) {
        switchVoiceMode(voiceSearch!!, isClick!!)
    }

    private fun gotoMeltaBexAlbum(tagKey: Int) {
    }

    /**
     * The handlers here take the editor as thiz and reach its private members. surgeonFlag here is
     * shared by every editor.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /** The switch of the AI picture's reference picture button (SearchPageUtil.isReferPicEnabled's). */
        private const val CMS_NAME_REFER_PIC_SWITCH = "cms_search_page_ai_pic_refer_enable"

        /**
         * An AI image config item only hides the keyboard; any other item searches its text with
         * the uploaded files' result.
         */
        private fun onRecItemSelected(thiz: OldSearchEditor, item: SearchFileRecCmsData.SearchFileRecItem) {
            if (item.isAiImageConf) {
                thiz.hideKeyboard()
                return
            }
            val extra = thiz.fileUploader?.getResult(thiz.fileItems)
            thiz.presenter?.onClickActionBtn(false, item.text, extra)
        }

        /**
         * With uploads disabled, the click toast is shown and nothing else happens. Otherwise a
         * batch id is created before the uploader is built, so uploads start in a new batch.
         */
        private fun onUploadClick(thiz: OldSearchEditor, v: View) {
            if (!thiz.isBizUploadEnable) {
                ToastManager.getInstance().showToast(thiz.bizUploadDisableClickToastMsg, Toast.LENGTH_SHORT)
                return
            }
            BatchIdStore.createBatchId("search", "search_mid_page")
            thiz.initFileUploaderIfNeeded()
            if (thiz.isCurrentAiWrite()) {
                thiz.showAiWriteSelectFilePopup()
            } else {
                thiz.gotoSelectPicPage()
            }
            thiz.presenter?.hidePopupGuideTipView()
        }

        /**
         * With evo voice on, the click goes to the voice listener; otherwise the bar switches into
         * voice mode itself.
         */
        private fun onVoiceClick(thiz: OldSearchEditor, v: View) {
            if (EvoVoiceSearchConfigHelper.isEvoVoiceEnabled()) {
                thiz.voiceBarListener?.onVoiceClick()
            } else {
                thiz.switchVoiceMode(true)
            }
        }

        /**
         * Any running polish is stopped first; returning true consumes the touch and marks the
         * listener as active.
         */
        private fun onVoiceTouch(thiz: OldSearchEditor, onTouchListener: EvoVoiceTouchListener, v: View): Boolean {
            // 点击语音后，当AI润色打开的时候，自动关闭润色状态。
            thiz.interruptPolishIfNeed()
            onTouchListener.isActive = true
            return true
        }

        private fun onBackClicked(thiz: OldSearchEditor, v: View) {
            thiz.presenter?.onClickBackBtn()
        }

        /**
         * Does nothing until a tag word is picked; otherwise its query becomes the text and the
         * click is recorded.
         */
        private fun onRecommendClicked(thiz: OldSearchEditor, v: View) {
            thiz.recommendWord?.let {
                thiz.presenter?.setText(it.query)
                SearchUTStatHelper.statRecommendClick(it.query, it.toolId, it.title)
            }
        }

        /**
         * The photo pick is honoured only in translate status, while the doc handler has no such
         * check.
         */
        private fun onTranslatePicClicked(thiz: OldSearchEditor) {
            if (thiz.inTranslateStatus()) {
                prepareTranslateImage()
                thiz.autoShowKeyboard = true
                SearchUTStatHelper.statTranslate("ai_translate", "pic")
            }
        }

        private fun onTranslateDocClicked(thiz: OldSearchEditor) {
            prepareTranslateDoc()
            thiz.autoShowKeyboard = true
            SearchUTStatHelper.statTranslate("ai_translate", "doc")
        }

        private fun onFileRemoveRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.removeFileItem(item)
        }

        /**
         * The label is always refreshed; a status of 0 also recomputes the button states.
         */
        private fun onActionStatusChanged(thiz: OldSearchEditor, status: Int) {
            thiz.updateActionText()
            if (status == 0) {
                thiz.dealWithAction()
            }
        }

        private fun onFileRetryRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.onFileRetry(item)
        }

        /**
         * The remaining picks come from the photo config when the first file is a photo and from
         * the other config otherwise. With a maximum of 9 and 3 files, 6 can be picked; at 0 or
         * fewer no picker opens, but the stat is still recorded.
         */
        private fun onSelectFileClicked(thiz: OldSearchEditor) {
            val presenter = thiz.presenter ?: return
            val isPhoto = thiz.fileItems.firstOrNull() is SearchPhotoItem
            val selectConfig = if (isPhoto) {
                presenter.fileSelectConfig
            } else {
                presenter.fileSelectConfigAlt
            }
            val maxSelectCount = selectConfig.maxSelectCount - thiz.fileItems.size
            if (maxSelectCount > 0) {
                if (isPhoto) {
                    thiz.gotoMeltaBexAlbum(maxSelectCount)
                } else {
                    openDocPicker(maxSelectCount)
                }
            }
            SearchUTStatHelper.statSearchType(if (thiz.hasPhoto()) "pic" else "doc")
        }

        private fun onAiVideoRemoveRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.removeAIVideoFileItem(item)
        }

        private fun onAiVideoRetryRequested(thiz: OldSearchEditor, item: SearchFileItem) {
            thiz.onAIVideoFileRetry(item)
        }

        /**
         * A select request never animates and just passes on its voice flag.
         */
        private fun onAiVideoSelectRequested(thiz: OldSearchEditor, isFromVoiceMode: Boolean?) {
            thiz.selectAIVideoFileToUpload(false, isFromVoiceMode)
        }

        /**
         * Each touch dismisses the popup, and a press prefetches the current text unless the first
         * file is a valid doc. Returning false lets the editor handle the touch itself.
         */
        private fun onEditorTouch(thiz: OldSearchEditor, v: View, event: MotionEvent): Boolean {
            thiz.hidePopup()
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!thiz.hasFirstValidDoc()) {
                    val currentText = thiz.etEditor.text.toString()
                    thiz.presenter?.handlePrefetch(currentText, false)
                }
            }
            return false
        }

        private fun onVoiceKeyboardClicked(thiz: OldSearchEditor, v: View) {
            thiz.switchVoiceMode(false)
        }

        private fun onVoiceBackClicked(thiz: OldSearchEditor, v: View) {
            thiz.presenter?.onClickBackBtn()
        }

        /**
         * The photo format list must be non-null; the keyboard is set to return once the picker
         * closes.
         */
        private fun selectAiWritePictures(
            presenter: SearchBarPresenter,
            maxCount: Int,
            searchEditor: OldSearchEditor
        ) {
            val list = presenter.aiWriteFileConfigPrimary.formatList!!
            openPhotoPicker(
                maxCount,
                list,
                searchEditor.selectFileEntry
            )
            searchEditor.autoShowKeyboard = true
            SearchUTStatHelper.statSelectFileTypeClick("ai_write", "pic")
        }

        /**
         * As for pictures, but with the doc format list and the doc picker.
         */
        private fun selectAiWriteDocuments(
            presenter: SearchBarPresenter,
            maxCount: Int,
            searchEditor: OldSearchEditor
        ) {
            val list = presenter.aiWriteFileConfig.formatList!!
            openDocPicker(
                maxCount,
                list,
                searchEditor.selectFileEntry
            )
            searchEditor.autoShowKeyboard = true
            SearchUTStatHelper.statSelectFileTypeClick("ai_write", "doc")
        }

        /**
         * Passing true turns the add icon back from 45 to 0 degrees.
         */
        private fun rotateAddIconBack(searchEditor: OldSearchEditor) {
            searchEditor.startAddIconAnimation(true)
        }
    }

}
