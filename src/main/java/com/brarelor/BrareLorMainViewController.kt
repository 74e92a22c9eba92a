/*
 * Builds and drives an image-editing screen as a vertical LinearLayout with three children: a
 * header bar with back, save, undo and redo, a weighted content area holding a MainPanelView, and
 * a bottom tool bar. Construction first creates the editor state and one history observer, then an
 * EditHistory (at once, or inside mainScope when the route data has a compositionId), and only
 * then the child views, because the panel is set up with that history. Tool picks flow from the
 * bottom bar into the editor state and the panel. History changes come back through the observer
 * and are applied to the header, and for undo or redo also to the panel, on the main thread.
 * Saving runs a security check through the panel, then writes the panel's result bitmap to the
 * MediaStore gallery (with a plain-file fallback) or uploads it to cloud storage through
 * AIStudioSaveHelper, and reports through dialogs and statSave; onDestroy cancels the scopes and
 * releases the panel.
 */
package com.brarelor

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.OnHistoryCommitActionListener
import com.brarelor.cms.AEBottomCmsModel
import com.brarelor.cms.AEBottomItemData
import com.brarelor.history.EditorState
import com.brarelor.itrace.SaveImageTraceHelper
import com.brarelor.listener.OnSecurityExitActionListener
import com.brarelor.listener.SecurityRequestResultListener
import com.brarelor.manager.LoadingDialogManager
import com.brarelor.manager.ResultDialog
import com.brarelor.manager.SaveData
import com.brarelor.manager.SaveFormatPopupManager
import com.brarelor.manager.SharedPrefsHelper
import com.brarelor.stat.BrareLorStatHelper
import com.brarelor.utils.BrareLorWaterMarkUtils
import com.talvovex.view.BrareLorHeaderView
import com.talvovex.view.SaveButtonView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alrivik.feature.mellazo2.tools.func.dpToPx
import com.bririlin.kmp.base.kmp_base.CatchScope
import com.bririlin.kmp.base.utils.FileUtils
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistoryObserver
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.base.jssdk.IJsSDKCallback
import com.uc.base.jssdk.JSApiResult
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.mellazo2.dialog.SuspendHelper
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.thread.ThreadManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The security exit listener is read only once, in initPanelListener, while the panel is built.
 * The config's route data decides both which history is loaded and which tool is selected by
 * default.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class BrareLorMainViewController(
    context: Context,
    internal val config: AIStudioMainConfig,
    private var mSecurityExitActionListener: OnSecurityExitActionListener? = null
) : LinearLayout(context) {

    /**
     * Convenience constructor for callers that only have a Context: a MAIN-type config over a
     * fresh AiStudioRouteData, and no security exit listener.
     */
    constructor(context: Context) : this(
        context,
        AIStudioMainConfig(AIStudioMainConfig.Type.MAIN, AiStudioRouteData())
    )

    companion object {
        // Hot-patch hook, looked up by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(509895946)
        }
    }

    interface OnSaveActionListener {
        fun onSaveActionCompleted()
    }

    interface OnSaveClickListener {
        fun onSaveClick()
    }

    /**
     * Implemented once, in init, by toolSelectedListener, which forwards each pick to
     * handleToolSelection.
     */
    interface OnToolSelectedListener {
        fun onToolSelected(item: AEBottomItemData)
    }

    /**
     * Implemented in initPanelListener: the panel reports when loading starts and stops, and the
     * controller mirrors that state on the header and on the bottom bar.
     */
    interface OnButtonStateActionListener {
        fun onButtonLoadingState(loading: Boolean)
    }

    /**
     * Implemented in initPanelListener; the panel calls ready() when its canvas is ready, and only
     * then is the bottom bar's selected item applied as the default.
     */
    interface OnCanvasReadyActionListener {
        fun ready()
    }

    /**
     * Invoked from the header's back button through onBackPressed. It can be set with either
     * setOnBackClickListener overload.
     */
    interface OnBackClickListener {
        fun onBackClick()
    }

    /**
     * Span name passed to SaveImageTraceHelper.endSpan by both outcomes and by the exception path
     * of startSaveProcess.
     */
    internal val SPAN_IMG_SAVE = "span_image_save"

    /**
     * Scope for work tied to this controller: the deferred history creation in initView and the
     * temp-file save flow in showSaveFormatPopup. onDestroy cancels it first.
     */
    internal val mainScope = CatchScope()
    /**
     * Assigned either synchronously in initDefaultHistory or later inside mainScope, so it may be
     * unset for a while after the constructor returns. onDestroy checks isInitialized before
     * touching it; statSave and the undo/redo clicks do not check.
     */
    lateinit var editHistory: EditHistory
    /**
     * Handed to EditHistory.create as the history's scope. Its empty CoroutineExceptionHandler
     * receives any uncaught exception of a job launched on it and drops it, so such failures
     * neither crash nor surface.
     */
    var historyScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * Reachable only through getAsyncScope. It drops uncaught exceptions silently in the same way,
     * but runs on Dispatchers.Default.
     */
    private val asyncScope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    /**
     * Assigned in init after initView returns. That still works on the synchronous path, because
     * the bottom bar's selection callback reads this field when a pick happens, not when the
     * callback is installed.
     */
    private val toolSelectedListener: OnToolSelectedListener
    /**
     * Holds the selected tool, its position and the changed flag. initView creates it before
     * initBottomContainer runs, because that method calls updateItemChanged on it.
     */
    private lateinit var currentMode: EditorState
    /**
     * A single instance, created in initView, so that onDestroy can remove the very object that
     * registerEditHistoryObserver added.
     */
    private lateinit var editHistoryObserver: EditHistoryObserver
    internal var headerView: BrareLorHeaderView? = null
    /**
     * Only initContentContainer assigns it; callers outside the class can read it but not replace
     * it.
     */
    var mainPanelView: MainPanelView? = null
        private set
    private var bottomContainer: AIBottomContainer? = null
    private var contentContainer: FrameLayout? = null
    private var onBackClickListener: OnBackClickListener? = null
    /**
     * Created at the end of initContainer. Until then the save button's popup call finds null and
     * shows nothing.
     */
    private var saveFormatPopupManager: SaveFormatPopupManager? = null
    /**
     * Holds whichever ResultDialog was created last. Each dialog's dismiss listener sets the field
     * back to null.
     */
    private var resultDialog: ResultDialog? = null

    init {
        // initView builds the state, the history and the child views. toolSelectedListener is
        // assigned after it, but it is only read from the bottom bar's callback, which fires on
        // user picks after construction.
        orientation = VERTICAL
        initView()
        toolSelectedListener = object : OnToolSelectedListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onToolSelected(item: AEBottomItemData) {
                val surgeon = `$surgeonFlag`
                // Most methods here open with this guard. When InstrumentAPI.support accepts the
                // flag for the method's string key, the call and its arguments go to the flag's
                // surgeon$dispatch, and the local body below is skipped. Methods with a return
                // value cast the dispatched result back to their own type.
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, item))
                    return
                }

                // Local path: the tool pick is handed to the controller, which updates the editor
                // state, the panel and the bottom bar.
                handleToolSelection(item)
            }
        }
    }

    /**
     * Builds LinearLayout params centred horizontally. Callers adjust them afterwards: the bottom
     * bar changes gravity to BOTTOM, and the content area sets weight 1.
     */
    private fun createLayoutParams(width: Int, height: Int): LayoutParams {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, width, height)) as LayoutParams
        }

        return LayoutParams(width, height).apply {
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Opens the content read-only just to read its size from the descriptor; use closes the
     * descriptor again. A null descriptor or any exception, such as a missing row or denied
     * access, gives -1. Callers turn a null Uri into 0 instead, so in the stats -1 means the
     * lookup failed and 0 means there was no Uri.
     */
    fun getFileSizeFromUri(uri: Uri): Long {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "23")) {
            return surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this, uri)) as Long
        }

        return try {
            // statSize is itself -1 when the descriptor does not refer to a regular file, so -1
            // can also come from this path.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                pfd.statSize // 获取文件的大小（字节）
            } ?: run {
                // 无法获取 ParcelFileDescriptor 时返回 -1
                return -1
            }
        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * Maps a content Uri to a file path by reading MediaStore's DATA column from the first row. A
     * null cursor or an empty result gives null. getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider lacks that column, and nothing in this method
     * catches it.
     */
    private fun getFileUrlFromContentUri(context: Context, contentUri: Uri): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            return surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, context, contentUri)) as String?
        }

        // 查询 MediaStore 数据库
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(contentUri, projection, null, null, null)

        // use closes the cursor on every exit, including the non-local return from inside the
        // lambda when a row is found.
        return cursor?.use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
            null
        } ?: null
    }

    /**
     * Local path: returns BrareLorWaterMarkUtils' user comment for the history's edit context,
     * using an empty string when there is no context. It reads editHistory, so the history must
     * already be assigned.
     */
    internal suspend fun getWaterMarkUserCommentValue(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            // suspendCoroutineUninterceptedOrReturn lets the dispatched code either return the
            // value at once or resume the continuation later.
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, continuation))
            }
        }

        return BrareLorWaterMarkUtils.getUserComment(editHistory.getEditContext() ?: "")
    }

    /**
     * Handler for the generate button. It passes the button's message on to the panel as rid,
     * together with a HandleSaveActionListener for the outcome, and does nothing when the panel is
     * not built yet.
     */
    private fun handleSaveAction(rid: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, rid))
            return
        }

        mainPanelView?.handleSaveAction(rid, HandleSaveActionListener())
    }

    private fun handleToolSelection(item: AEBottomItemData) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, item))
            return
        }

        // The pick is recorded on the editor state before the panel switches mode to it and before
        // the bottom bar is updated.
        currentMode.updateSelectedItem(item)
        mainPanelView?.switchMode(item)
        // Each pick clears the random-input flag. INPUT mode is chosen only when the CMS model
        // reports the item's id as an input item; any other id gets NORMAL.
        bottomContainer?.updateInputRandom(false)
        bottomContainer?.updateInputMode(
            if (AEBottomCmsModel.getInstance().isInputItem(item.id)) {
                AIBottomContainer.InputMode.INPUT
            } else {
                AIBottomContainer.InputMode.NORMAL
            }
        )
        // The item's hindTxt field becomes the bottom bar's input hint.
        bottomContainer?.updateHint(item.hindTxt)
    }

    /**
     * Dismisses the shared LoadingDialogManager instance, the same one that showProgressDialog
     * shows. Most save branches below end with this call, including the asynchronous ones.
     */
    fun hideProgressDialog() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon!!.`surgeon$dispatch`("25", arrayOf<Any?>(this))
            return
        }

        LoadingDialogManager.getInstance(context).dismiss()
    }

    /**
     * Creates the bottom bar with a tool-selection callback, a generate callback and a starting
     * input mode. It is added last, 123dp tall, so it sits below the header and the weighted
     * content area.
     */
    private fun initBottomContainer() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            return
        }

        // controller keeps a handle on the outer instance, because inside apply, this refers to
        // the container.
        val controller = this
        val container = AIBottomContainer(context, config).apply {
            setToolSelectionCallback { item, itemPosition, isChanged ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "42")) {
                    surgeon!!.`surgeon$dispatch`("42", arrayOf<Any?>(controller, item, itemPosition, isChanged))
                    return@setToolSelectionCallback
                }

                // The position and the changed flag are stored on the editor state before the item
                // reaches toolSelectedListener, which init assigns after the container is built.
                controller.currentMode.updateSelectedPosition(itemPosition)
                controller.currentMode.updateItemChanged(isChanged)
                controller.toolSelectedListener.onToolSelected(item)
            }
            setGenerateButtonClickListener { message ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "43")) {
                    surgeon!!.`surgeon$dispatch`("43", arrayOf<Any?>(controller, message))
                    return@setGenerateButtonClickListener
                }

                // The generate button's message becomes the rid argument of handleSaveAction.
                controller.handleSaveAction(message)
            }
            // The starting mode comes from the CMS default, not from the default tool item. Every
            // later pick derives the mode again from that item in handleToolSelection.
            this.updateInputMode(
                if (AEBottomCmsModel.getInstance().isDefaultInputMode()) {
                    AIBottomContainer.InputMode.INPUT
                } else {
                    AIBottomContainer.InputMode.NORMAL
                }
            )
            // Marks the initial selection as changed. This relies on currentMode, which initView
            // creates before initContainer runs.
            controller.currentMode.updateItemChanged(true)
        }
        bottomContainer = container
        // The MATCH_PARENT × 123dp params are centred by createLayoutParams and then switched to
        // BOTTOM gravity.
        addView(
            container, createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(123)
            ).apply {
                this.gravity = Gravity.BOTTOM
            })
    }

    /**
     * The call order sets the vertical layout: header, then weighted content, then bottom bar. It
     * must run after editHistory is assigned, because initContentContainer gives that history to
     * the panel; both branches of initView keep that order.
     */
    internal fun initContainer() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }

        initHeaderView()
        initContentContainer()
        initBottomContainer()
        saveFormatPopupManager = SaveFormatPopupManager(context)
    }

    private fun initContentContainer() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }

        // A height of 0 with weight 1 lets the content area fill whatever space the 60dp header
        // and the 123dp bottom bar leave.
        contentContainer = FrameLayout(context).apply {
            layoutParams = createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 1f
            }
        }
        addView(contentContainer)

        // The panel gets the config and the same EditHistory object that the controller observes,
        // so commits from either side land in one history.
        mainPanelView = MainPanelView(context).apply {
            initView(config, editHistory)
            initHistory(editHistory)
        }
        // Runs while bottomContainer is still null. The listeners it installs look up the header
        // and the bottom bar only when they fire.
        initPanelListener()
        contentContainer?.addView(mainPanelView)
    }

    /**
     * Used when the route has no compositionId: the route's URL becomes the history id. Creation
     * and observer registration happen synchronously, before initContainer.
     */
    private fun initDefaultHistory() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }

        val compositionId = config.getRouteData().getUrl()
        editHistory = EditHistory.create(compositionId, historyScope)
        registerEditHistoryObserver()
    }

    private fun initHeaderView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }

        // controller refers to the outer instance inside the header's apply block and its
        // listeners.
        val controller = this
        headerView = BrareLorHeaderView(context).apply {
            setOnBackClickListener { view ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "39")) {
                    surgeon!!.`surgeon$dispatch`("39", arrayOf<Any?>(controller, view))
                    return@setOnBackClickListener
                }

                controller.onBackPressed()
            }
            setOnSaveClickListener(object : SaveButtonView.OnSaveButtonClickListener {
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null

                // The local path routes every save click to showSaveFormatPopup and returns true.
                // isRequestApi chooses between the format popup and the direct security-checked
                // cloud upload.
                override fun onClick(isRequestApi: Boolean): Boolean {
                    val surgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, isRequestApi)) as Boolean
                    }

                    controller.showSaveFormatPopup(isRequestApi)
                    return true
                }
            })
            setOnLeftIconClickListener { view ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "40")) {
                    surgeon!!.`surgeon$dispatch`("40", arrayOf<Any?>(controller, view))
                    return@setOnLeftIconClickListener
                }

                // The left icon undoes and the right icon redoes. The history's observer then
                // refreshes the header and the panel. The stat records the panel's edit type and
                // is skipped when there is no panel.
                controller.editHistory.undo()
                controller.mainPanelView?.let { panel ->
                    BrareLorStatHelper.statUndoClick(panel.getEditType())
                }
            }
            setOnRightIconClickListener { view ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "41")) {
                    surgeon!!.`surgeon$dispatch`("41", arrayOf<Any?>(controller, view))
                    return@setOnRightIconClickListener
                }

                controller.editHistory.redo()
                controller.mainPanelView?.let { panel ->
                    BrareLorStatHelper.statRedoClick(panel.getEditType())
                }
            }
        }
        // Header params are MATCH_PARENT × 60dp, centred horizontally. Because the header is added
        // first, it sits on top.
        addView(
            headerView,
            createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(60)
            )
        )
    }

    private fun initPanelListener() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }

        // The security exit listener is forwarded only when the constructor received one.
        this.mSecurityExitActionListener?.let {
            mainPanelView?.setOnSecurityExitActionListener(it)
        }
        mainPanelView?.setOnButtonStateListener(object : OnButtonStateActionListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onButtonLoadingState(loading: Boolean) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, loading))
                    return
                }

                // Loading state locks the header and the bottom bar together. The bottom bar also
                // learns whether the panel's mask is enabled; that is false when the panel is
                // gone.
                headerView?.setLoadingMode(loading)
                bottomContainer?.setLoadingMode(
                    loading,
                    mainPanelView?.isMaskEnable() == true
                )
            }
        })
        mainPanelView?.setCanvasReadyActionListener(object : OnCanvasReadyActionListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun ready() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                    return
                }

                // The bottom bar's selected item is passed as it is, and it is null if the bottom
                // bar does not exist.
                mainPanelView?.setDefaultSelectBottomItem(bottomContainer?.getSelectedPositionItem())
            }
        })
        mainPanelView?.setHistoryCommitActionListener(object : OnHistoryCommitActionListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun addEditActionCommit(editActionCommit: Any?) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, editActionCommit))
                    return
                }

                // Each kind of commit the panel produces is written straight into editHistory. The
                // controller only sees the result later, through editHistoryObserver.
                editHistory.addEditActionCommit(editActionCommit)
            }

            override fun addGenerateCommit(
                algorithm: Algorithm<out AlgorithmEditResult>,
                inputImage: Algorithm.InputImage?
            ): Deferred<ImageProcessTask> {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, algorithm, inputImage)) as Deferred<ImageProcessTask>
                }

                // The history's generate commit is returned as a Deferred, so the panel can await
                // the image-processing task.
                return editHistory.addGenerateCommit(algorithm, inputImage).deferred()
            }

            override fun addLocalCommit(commit2: String) {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, commit2))
                    return
                }

                editHistory.addLocalCommit(commit2)
            }

            override fun removeEditActions() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
                    return
                }

                editHistory.removeEditActions()
            }

        })
    }

    private fun initView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }

        // The default item comes from the CMS model for this route. The selected position starts
        // as null and the changed flag as false.
        currentMode = EditorState(
            AEBottomCmsModel.getInstance()
                .getDefaultItem(config.getRouteData()),
            null,
            false
        )
        val controller = this
        // The observer's slots, in order, are undo, redo, commit added and commit removed. The
        // first two share onUndoRedoStateChanged and are told apart only by its boolean.
        editHistoryObserver = EditHistoryObserver(
            { hist, commit ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "35")) {
                    surgeon!!.`surgeon$dispatch`("35", arrayOf<Any?>(controller, hist, commit))
                } else {
                    controller.onUndoRedoStateChanged(true, hist, commit)
                }
            },
            { hist, commit ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "36")) {
                    surgeon!!.`surgeon$dispatch`("36", arrayOf<Any?>(controller, hist, commit))
                } else {
                    controller.onUndoRedoStateChanged(false, hist, commit)
                }
            },
            { hist, commit ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "37")) {
                    surgeon!!.`surgeon$dispatch`("37", arrayOf<Any?>(controller, hist, commit))
                } else {
                    controller.historyDidAddCommit(hist, commit)
                }
            },
            { hist, commit ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "38")) {
                    surgeon!!.`surgeon$dispatch`("38", arrayOf<Any?>(controller, hist, commit))
                } else {
                    controller.historyDidRemoveCommit(hist, commit)
                }
            }
        )
        // 获取参数信息，根据后续业务处理
        val compositionId = config.getRouteData().compositionId
        // With a compositionId, history creation, observer registration and all view building run
        // inside mainScope, so the controller has no children until that block runs. Without one,
        // everything is done before the constructor returns, and the history is keyed by the route
        // URL instead.
        if (!TextUtils.isEmpty(compositionId)) {
            mainScope.launch {
                editHistory = EditHistory.create(compositionId, historyScope)
                registerEditHistoryObserver()
                initContainer()
            }
        } else {
            initDefaultHistory()
            initContainer()
        }
    }

    private fun onBackPressed() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this))
            return
        }

        // Does nothing when no back listener has been set.
        onBackClickListener?.onBackClick()
    }

    private fun onUndoRedoStateChanged(undo: Boolean, hist: EditHistory, commit: EditCommit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon!!.`surgeon$dispatch`("32", arrayOf<Any?>(this, undo, hist, commit))
            return
        }

        val controller = this
        // The history was created with historyScope on Dispatchers.IO, so this may be called from
        // a background thread. View updates are therefore posted to the main thread: the header is
        // refreshed first, and then the panel is told about the undo or the redo.
        SuspendHelper.runOnMain {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "62")) {
                surgeon!!.`surgeon$dispatch`("62", arrayOf<Any?>(controller, hist, undo, commit))
            } else {
                controller.headerView?.applyState(hist)
                if (undo) {
                    controller.mainPanelView?.historyDidUndo(hist, commit)
                } else {
                    controller.mainPanelView?.historyDidRedo(hist, commit)
                }
            }
        }
    }

    internal fun registerEditHistoryObserver() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }

        // Called right after each of the two places that create editHistory; accessing the
        // lateinit field before either has run would throw.
        editHistory.addObserver(editHistoryObserver)
    }

    private fun saveBitmapToFile(bitmap: Bitmap, format: String): File? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "22")) {
            return surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this, bitmap, format)) as File?
        }

        // The file name is the current millisecond plus the format. For example, format png at
        // millisecond 12345 gives Pictures/MyAppFolder/12345.png under the public external storage
        // directory.
        val fileName = "${System.currentTimeMillis()}.$format"
        val directory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The return value of this mkdirs is ignored. The check that decides is the one on the app
        // folder below.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, "MyAppFolder/$fileName")
        // If the app folder is missing and cannot be created, the method returns null without
        // writing anything.
        if (!file.parentFile.exists()) {
            if (!file.parentFile.mkdirs()) {
                return null
            }
        }
        return try {
            val fos = FileOutputStream(file)
            // JPEG is used for jpg or jpeg in any letter case, and PNG for anything else. Quality
            // 100 only affects JPEG, because PNG is lossless.
            bitmap.compress(
                if (format.equals(
                        "jpg",
                        ignoreCase = true
                    ) || format.equals("jpeg", ignoreCase = true)
                ) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, fos
            )
            // An IOException from opening, compressing or closing the stream makes the method
            // return null.
            fos.flush()
            fos.close()
            file
        } catch (e: IOException) {
            null
        }
    }

    private fun saveImageToGallery(
        bitmap: Bitmap,
        format: String,
        originUrl: String,
        forAutoUpload: Boolean = false,
        useWPathBackAlbum: Boolean = false,
        callback: (isSuccess: Boolean, fileUri: Uri?, shouldHideLoading: Boolean) -> Unit
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, bitmap, format, originUrl, forAutoUpload, useWPathBackAlbum, callback))
            return
        }

        val context = getContext()
        // This check comes first, so an unsupported format throws IllegalArgumentException to the
        // caller and never reaches callback. For example, jpg and PNG pass, while jpeg or webp
        // throw. The callback reports isSuccess, the stored Uri (only the MediaStore path supplies
        // one) and shouldHideLoading.
        val mimeType = when (format.uppercase()) {
            "JPG" -> "image/jpeg"
            "PNG" -> "image/png"
            else -> throw IllegalArgumentException("不支持的格式: $format")
        }
        val displayName = "${System.currentTimeMillis()}.$format"
        // forAutoUpload means uploading to the cloud through AIStudioSaveHelper instead of writing
        // to the device gallery. A user who is not logged in is sent through requireLogin, whose
        // lambda runs saveImageToGalleryLoggedOut.
        if (forAutoUpload) {
            if (!AccountManager.getInstance().isLogin) {
                AIStudioSaveHelper.requireLogin {
                    saveImageToGalleryLoggedOut(bitmap, format, originUrl, callback)
                }
            } else {
                // The source falls back to an empty string when the route data or its source is
                // null.
                AIStudioSaveHelper.saveToCloud(
                    config.getRouteData()?.getSource() ?: "",
                    bitmap,
                    format,
                    originUrl,
                    {
                        // The first saveToCloud lambda does nothing unless the guard dispatches
                        // it.
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "51")) {
                            surgeon!!.`surgeon$dispatch`("51", arrayOf<Any?>())
                        }
                    },
                    { record ->
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "53")) {
                            surgeon!!.`surgeon$dispatch`("53", arrayOf<Any?>(callback, record))
                        } else {
                            // The success lambda ignores record, switches to the main thread and
                            // reports success with a null Uri and shouldHideLoading set to true.
                            SuspendHelper.runOnMain {
                                val surgeon = `$surgeonFlag`
                                if (InstrumentAPI.support(surgeon, "52")) {
                                    surgeon!!.`surgeon$dispatch`("52", arrayOf<Any?>(callback))
                                } else {
                                    callback.invoke(true, null, true)
                                }
                            }
                        }
                    },
                    {
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "55")) {
                            surgeon!!.`surgeon$dispatch`("55", arrayOf<Any?>(callback))
                        } else {
                            // The failure lambda also reports on the main thread, with
                            // shouldHideLoading set to true; only the cloud paths pass true.
                            SuspendHelper.runOnMain {
                                val surgeon = `$surgeonFlag`
                                if (InstrumentAPI.support(surgeon, "54")) {
                                    surgeon!!.`surgeon$dispatch`("54", arrayOf<Any?>(callback))
                                } else {
                                    callback.invoke(false, null, true)
                                }
                            }
                        }
                    }
                )
            }
        } else {
            // Local path: a new MediaStore image row is inserted, and the bitmap is streamed into
            // it.
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                // RELATIVE_PATH is a MediaStore column that exists from API level 29 on; here it
                // files the image under the Pictures collection.
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val start = System.currentTimeMillis()
            // If insert returns null, the fallback runs. With the CMS switch
            // aistudio_edit_save_img at its default of 1, the bitmap is written with
            // saveBitmapToFile and handed to saveToAlbum, with callback wrapped in
            // SaveImageToGalleryCallback; otherwise callback(false, null, false) is called. Any
            // exception from insert also ends in callback(false, null, false).
            val uri = try {
                // 插入媒体库并获取 Uri
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: run {
                        // 如果插入失败，尝试直接写到 SD 卡
                        val cost = System.currentTimeMillis() - start
                        // 保存到SD卡路径
                        val used = CMSServiceUtil.getInt("aistudio_edit_save_img", 1) == 1
                        if (used) {
                            val file = saveBitmapToFile(bitmap, format)

                            if (file?.exists() == true) {
                                val jsonObject = JSONObject()
                                jsonObject.put("file_path", file.absolutePath)
                                saveToAlbum(jsonObject, SaveImageToGalleryCallback(callback))
                            } else {
                                callback(false, null, false)
                            }
                        } else {
                            callback(false, null, false)
                        }
                        // This return leaves saveImageToGallery itself, not just the run block, so
                        // no stream is opened when there is no Uri.
                        return
                    }
                val cost = System.currentTimeMillis() - start
                uri
            } catch (e: Exception) {
                // 如果捕获到异常，调用回调失败
                callback(false, null, false)
                return
            }

            // 写入文件内容
            var fos: OutputStream? = null
            try {
                // openOutputStream may return null for a row it cannot open. That case is reported
                // as a failure before any compression.
                fos = resolver.openOutputStream(uri)
                if (fos == null) {
                    // 写入失败时调用失败回调
                    val cost = System.currentTimeMillis() - start
                    callback(false, null, false)
                    return
                }
                // use closes the stream even when compress throws. The catch below then reports
                // the failure. Here the format is JPEG only for an exact uppercase JPG, and PNG
                // otherwise.
                fos.use {
                    bitmap.compress(
                        if (format.uppercase() == "JPG") Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                }

                // 调用成功回调
                callback(true, uri, false)

                // 通知媒体库更新
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // callback has already reported success before this scan request is sent for the
                // new Uri.
                intent.data = uri
                getContext().sendBroadcast(intent)
            } catch (e: Exception) {
                callback(false, null, false)
            }
        }
    }

    /**
     * Runs the same cloud upload and main-thread outcome reporting as the logged-in branch of
     * saveImageToGallery. It is reached only from the requireLogin lambda and has no gallery
     * fallback.
     */
    private fun saveImageToGalleryLoggedOut(
        bitmap: Bitmap,
        format: String,
        originUrl: String,
        callback: (isSuccess: Boolean, fileUri: Uri?, shouldHideLoading: Boolean) -> Unit
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon!!.`surgeon$dispatch`("50", arrayOf<Any?>(this, bitmap, format, originUrl, callback))
            return
        }

        AIStudioSaveHelper.saveToCloud(config.getRouteData()?.getSource() ?: "", bitmap, format, originUrl,
            {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "45")) {
                    surgeon!!.`surgeon$dispatch`("45", arrayOf<Any?>())
                }
            },
            { record ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "47")) {
                    surgeon!!.`surgeon$dispatch`("47", arrayOf<Any?>(callback, record))
                } else {
                    SuspendHelper.runOnMain {
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "46")) {
                            surgeon!!.`surgeon$dispatch`("46", arrayOf<Any?>(callback))
                        } else {
                            callback.invoke(true, null, true)
                        }
                    }
                }
            },
            {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "49")) {
                    surgeon!!.`surgeon$dispatch`("49", arrayOf<Any?>(callback))
                } else {
                    SuspendHelper.runOnMain {
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "48")) {
                            surgeon!!.`surgeon$dispatch`("48", arrayOf<Any?>(callback))
                        } else {
                            callback.invoke(false, null, true)
                        }
                    }
                }
            })
    }

    fun showCloudSaveDialog(bitmap: Bitmap?, type: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(this, bitmap, type))
            return
        }

        // type selects the message: 0 while saving, 1 when saved to the cloud folder, 2 on
        // failure. Any other value gives an empty message but still shows the dialog.
        val dialogMsg = when (type) {
            0 -> "保存中，请稍候..." // 保存中
            1 -> "已保存到网盘/示例上传文件/AI生图" // 保存成功
            2 -> "保存失败，请稍后重试" // 保存失败
            else -> ""
        }
        val controller = this
        // Every call creates a new ResultDialog and stores it in resultDialog, replacing the
        // previous reference. That dialog's dismiss listener clears the field.
        resultDialog = ResultDialog(context, bitmap).apply {
            setMessage(dialogMsg)
            setActionButton("查看") {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "57")) {
                    surgeon!!.`surgeon$dispatch`("57", arrayOf<Any?>(this, type, it))
                    return@setActionButton
                }

                this.dismiss()
                // After dismissing, type 1 opens the cloud drive's file tab at the save folder,
                // and every other type opens its upload transfer list. The page is opened
                // synchronously with a LOAD_URL message.
                val cacheUrl = if (type == 1) "https://www.cloud-drive.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"statParams\":{},\"flutter_view_mode\":{\"immerse\":true},\"params\":{\"tab\":\"file\",\"dir_path\":\"/示例上传文件/AI生图\"}}" else "https://www.cloud-drive.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"statParams\":{},\"flutter_view_mode\":{\"immerse\":true},\"params\":{\"tab\":\"transfer\",\"subTab\":\"upload\"}}"
                val browserParam = UrlLoadParam().apply {
                    url = cacheUrl
                }
                MsgDispatcher.getInstance()
                    .sendMessageSync(MessageDef.LOAD_URL, browserParam)
            }
            setOnShowListener {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "58")) {
                    surgeon!!.`surgeon$dispatch`("58", arrayOf<Any?>(type, controller, it))
                    return@setOnShowListener
                }

                // The smaller text size is applied only to the success message, once the dialog is
                // on screen.
                if (type == 1) {
                    // 弹框已展示
                    controller.resultDialog?.setMessageTextSize(14f)
                }
            }
            setOnDismissListener {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "59")) {
                    surgeon!!.`surgeon$dispatch`("59", arrayOf<Any?>(controller, it))
                    return@setOnDismissListener
                }

                // Clearing the field on dismiss keeps resultDialog from holding a closed dialog.
                controller.resultDialog = null
            }
        }
        resultDialog?.show()
    }

    private fun showProgressDialog() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", arrayOf<Any?>(this))
            return
        }

        // The loading dialog is shown over whatever Activity ContextManager reports as the top
        // one, not necessarily this view's own context.
        LoadingDialogManager.getInstance(context).show(ContextManager.getTopActivity())
    }

    fun showResultDialog(
        bitmap: Bitmap?, text: String, forAutoUpload: Boolean = false, quarkFileUri: Uri? = null,
        size: Long = 0L, fileFormat: String = ""
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon!!.`surgeon$dispatch`("26", arrayOf<Any?>(this, bitmap, text, forAutoUpload, quarkFileUri, size, fileFormat))
            return
        }

        // With forAutoUpload, the bitmap, Uri, resolved path, size and format go to the save view
        // through MsgDispatcher instead of a dialog. The text argument is not used on that path.
        if (forAutoUpload) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AI_EDITOR_OPEN_SAVE_VIEW, SaveData().apply {
                setBitmap(bitmap)
                // uriToUrl gives null for a null Uri or for a scheme it does not handle, so the
                // SaveData url can be null.
                setUrl(uriToUrl(context, quarkFileUri))
                setUri(quarkFileUri)
                setFileSize(size)
                setFormat(fileFormat)
            })
        } else {
            val controller = this
            // Non-upload path: a plain message dialog, tracked in resultDialog like the cloud
            // dialogs.
            resultDialog = ResultDialog(context, bitmap).apply {
                setMessage(text)
                setOnDismissListener {
                    val surgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon, "56")) {
                        surgeon!!.`surgeon$dispatch`("56", arrayOf<Any?>(controller, it))
                        return@setOnDismissListener
                    }

                    controller.resultDialog = null
                }
            }
            resultDialog?.show()
        }
    }

    private fun showSaveFormatPopup(useStorageManager: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, useStorageManager))
            return
        }

        // When useStorageManager is true, a format popup is shown and its answer goes to
        // showSaveFormatPopupAction. When it is false, the flow goes straight to the security
        // check and cloud upload below, using the format saved in preferences.
        if (useStorageManager) {
            saveFormatPopupManager?.showPopup(this) { result, clickSaveLocal ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "44")) {
                    surgeon!!.`surgeon$dispatch`("44", arrayOf<Any?>(this, result, clickSaveLocal))
                    return@showPopup
                }

                showSaveFormatPopupAction(result, clickSaveLocal)
            }
        } else {
            // 无网络且开启了安全校验
            if (!NetworkUtil.isConnected() && CMSServiceUtil.getInt("aistudio_securitycheck", 1) == 1) {
                showResultDialog(null, "网络失败，请链接网络", false)
                statSave("netNotConnect2", isSuccess = false)
                return
            }
            // From here on, every branch of onResult ends in hideProgressDialog; in the upload
            // branch it is called from the save callback.
            showProgressDialog()
            this.mainPanelView?.requestSecurityCheck(
                3,
                object : SecurityRequestResultListener {
                    @Transient
                    private var `$surgeonFlag`: ISurgeon? = null

                    override fun onResult(success: Boolean, status: Int) {
                        val surgeon = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, success, status))
                            return
                        }

                        // Outcomes of the check: success with status 0 saves. Status 0 without
                        // success means the content was rejected. Any other status shows the CMS
                        // error tip, or the default retry text when that tip is unset.
                        if (success && status == 0) {
                            val saveFormat = SharedPrefsHelper.getSaveFormat(context)
                            try {
                                val finishBitmap = mainPanelView?.getResultBitmap()
                                if (finishBitmap == null) {
                                    showResultDialog(null, "保存失败", false)
                                    statSave(
                                        "bitmapNull3",
                                        isSuccess = config.getRouteData().isCloudSave()
                                    )
                                    hideProgressDialog()
                                    return
                                }
                                // launch returns at once, so the surrounding catch only covers
                                // reading the format and the bitmap and starting the coroutine.
                                // Failures inside the block do not reach that catch.
                                mainScope.launch {
                                    // The temp file supplies the byte size used in the stats and
                                    // dialogs. The upload below still sends finishBitmap itself.
                                    val tempFile = finishBitmap?.let { saveBitmapToFile(it, saveFormat) }
                                    if (finishBitmap != null && tempFile != null && tempFile.exists()) {
                                        getWaterMarkUserCommentValue()
                                        // If the network dropped after the security check, the
                                        // bitmap is shown with the network-failure text and the
                                        // temp file's size, and no upload is attempted.
                                        if (!NetworkUtil.isConnected()) {
                                            showResultDialog(
                                                finishBitmap,
                                                "网络失败，请链接网络",
                                                false,
                                                null,
                                                tempFile.length()
                                            )
                                            hideProgressDialog()
                                        } else {
                                            statSave(
                                                "",
                                                isSuccess = config.getRouteData().isCloudSave(),
                                                fileSize = tempFile.length()
                                            )
                                            // The saving dialog (type 0) is shown before the
                                            // upload; the callback replaces it with type 1 or type
                                            // 2.
                                            showCloudSaveDialog(finishBitmap, 0)
                                            // The CMS value is treated as enabled only when it is
                                            // exactly 1; its default is 1.
                                            val useWPathBackAlbum = CMSServiceUtil.getInt(
                                                "brarelor_savephoto_wpath_backup_photo_album",
                                                1
                                            )
                                            // Passing true for forAutoUpload takes the cloud
                                            // branch of saveImageToGallery, which reports back on
                                            // the main thread.
                                            saveImageToGallery(
                                                finishBitmap,
                                                saveFormat,
                                                mainPanelView?.getOriginUrl() ?: "",
                                                true,
                                                useWPathBackAlbum == 1
                                            ) { isSuccess, _, _ ->
                                                SuspendHelper.runOnMain {
                                                    if (isSuccess) {
                                                        showCloudSaveDialog(finishBitmap, 1)
                                                        statSave(
                                                            "本地文件夹保存成功",
                                                            isSuccess = false,
                                                            fileSize = tempFile.length()
                                                        )
                                                    } else {
                                                        showCloudSaveDialog(finishBitmap, 2)
                                                        statSave(
                                                            "保存失败，请重试",
                                                            isSuccess = false,
                                                            fileSize = tempFile.length()
                                                        )
                                                    }
                                                    hideProgressDialog()
                                                }
                                            }
                                        }
                                    } else if (tempFile != null) {
                                        showResultDialog(null, "保存失败", false)
                                        statSave(
                                            "saveFile",
                                            isSuccess = config.getRouteData().isCloudSave()
                                        )
                                        hideProgressDialog()
                                    } else {
                                        showResultDialog(null, "保存失败", false)
                                        statSave(
                                            "obtain",
                                            isSuccess = config.getRouteData().isCloudSave()
                                        )
                                        hideProgressDialog()
                                    }
                                }
                            } catch (e: Exception) {
                                // Reached only for exceptions thrown before or while launching,
                                // such as those from getResultBitmap.
                                showResultDialog(null, "保存异常", false)
                                statSave(
                                    Log.getStackTraceString(e),
                                    isSuccess = config.getRouteData().isCloudSave()
                                )
                                hideProgressDialog()
                            }
                        } else if (status == 0) {
                            mainPanelView?.showLoadingToast("图片内容不合规，无法保存")
                            statSave("审核不通过")
                            hideProgressDialog()
                        } else {
                            mainPanelView?.showLoadingToast(
                                CMSServiceUtil.getParamConfig(
                                    "aistudio_securitycheck_errtips",
                                    "保存失败，请重试"
                                )
                            )
                            statSave("保存失败，请重试")
                            hideProgressDialog()
                        }
                    }
                })
        }
    }

    /**
     * Handles the format popup's answer. result is the chosen format, passed on as
     * saveImageToGallery's format, and clickSaveLocal says whether local saving was picked; it is
     * also reused as statSave's isSuccess flag on several paths.
     */
    private fun showSaveFormatPopupAction(result: String, clickSaveLocal: Boolean) {
        try {
            val finishBitmap = mainPanelView?.getResultBitmap()
            if (finishBitmap == null) {
                showResultDialog(null, "保存失败", false)
                statSave("bitmapNull1", isSuccess = clickSaveLocal)
                return
            }
            // 无网络且开启了安全校验
            if (!NetworkUtil.isConnected() && CMSServiceUtil.getInt("aistudio_securitycheck", 1) == 1) {
                showResultDialog(finishBitmap, "网络失败，请链接网络", false)
                statSave("netNotConnect", isSuccess = clickSaveLocal)
                return
            }
            // From here on, every branch of the check result hides the progress dialog, including
            // the asynchronous gallery callback.
            showProgressDialog()
            this@BrareLorMainViewController.mainPanelView?.requestSecurityCheck(
                3,
                object : SecurityRequestResultListener {
                    override fun onResult(success: Boolean, status: Int) {
                        if (success && status == 0) {
                            if (clickSaveLocal) {
                                // The gallery write is posted through ThreadManager.post with the
                                // same key that startSaveProcess uses, so it runs outside the
                                // security callback. Its outcome is moved back to the main thread
                                // before any dialog appears.
                                ThreadManager.post(3) {
                                    saveImageToGallery(
                                        finishBitmap,
                                        result,
                                        mainPanelView?.getOriginUrl() ?: ""
                                    ) { isSuccess, fileUri, _ ->
                                        SuspendHelper.runOnMain {
                                            if (isSuccess) {
                                                // The size is read back from the stored Uri: -1 if
                                                // getFileSizeFromUri cannot read it, and 0 when
                                                // there is no Uri.
                                                val fileSize = fileUri?.let { getFileSizeFromUri(it) } ?: 0L
                                                showResultDialog(
                                                    finishBitmap,
                                                    "已保存到相册",
                                                    false,
                                                    fileUri,
                                                    fileSize,
                                                    result
                                                )
                                                statSave(
                                                    "本地文件夹保存成功",
                                                    isSuccess = clickSaveLocal,
                                                    fileSize = fileSize
                                                )
                                            } else {
                                                showResultDialog(null, "保存失败，请重试", false)
                                                statSave("保存失败，请重试", isSuccess = false)
                                            }
                                            hideProgressDialog()
                                        }
                                    }
                                }
                            } else {
                                // If the check passes but local saving was not chosen, this method
                                // only hides the progress dialog and starts no save.
                                hideProgressDialog()
                            }
                        } else if (status == 0) {
                            // Status 0 without success is treated as rejected content and shown as
                            // a toast on the panel, not as a dialog.
                            mainPanelView?.showLoadingToast("图片内容不合规，无法保存")
                            statSave("审核不通过", isSuccess = false)
                            hideProgressDialog()
                        } else {
                            mainPanelView?.showLoadingToast("保存失败，请重试")
                            statSave("保存失败，请重试", isSuccess = false)
                            hideProgressDialog()
                        }
                    }
                })
        } catch (e: Exception) {
            showResultDialog(null, "保存异常", false)
            statSave(Log.getStackTraceString(e), isSuccess = clickSaveLocal)
        }
    }

    fun startSaveProcess(
        bitmap: Bitmap,
        saveFormat: String,
        originUrl: String,
        forAutoUpload: Boolean = false,
        useWPathBackAlbum: Boolean = false
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, bitmap, saveFormat, originUrl, forAutoUpload, useWPathBackAlbum))
            return
        }

        // The trace is named with the current millisecond, for example save_image_12345. The same
        // name closes the span in every outcome.
        val traceName = "save_image_${System.currentTimeMillis()}"
        SaveImageTraceHelper.startTrace(traceName)
        val start = System.currentTimeMillis()
        // The save runs as a Runnable posted through ThreadManager, and start is captured before
        // posting.
        ThreadManager.post(3, object : Runnable {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun run() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                    return
                }

                try {
                    saveImageToGallery(
                        bitmap,
                        saveFormat,
                        originUrl,
                        forAutoUpload,
                        useWPathBackAlbum
                    ) { isSuccess, fileUri, _ ->
                        val cost = System.currentTimeMillis() - start
                        // cost counts from just before posting, so it includes queueing time. On
                        // success the cloud dialog type 1 is shown, with the Uri's size in the
                        // stats; on failure type 2 is shown without a bitmap. Both paths hide the
                        // loading dialog.
                        SuspendHelper.runOnMain {
                            if (isSuccess) {
                                SaveImageTraceHelper.endSpan(SPAN_IMG_SAVE, traceName, "保存成功", cost)
                                showCloudSaveDialog(bitmap, 1)
                                statSave(
                                    "本地文件夹保存成功",
                                    isSuccess = false, fileSize = fileUri?.let { getFileSizeFromUri(it) } ?: 0L
                                )
                            } else {
                                SaveImageTraceHelper.endSpan(SPAN_IMG_SAVE, traceName, "保存失败，请重试", cost)
                                showCloudSaveDialog(null, 2)
                                statSave("保存失败，请重试", isSuccess = false)
                            }
                            hideProgressDialog()
                        }
                    }
                } catch (e: Exception) {
                    val cost = System.currentTimeMillis() - start
                    // This catch receives what saveImageToGallery throws synchronously, for
                    // example IllegalArgumentException for an unsupported format. The span ends
                    // with the exception message, or the fallback text when the message is null.
                    SaveImageTraceHelper.endSpan(SPAN_IMG_SAVE, traceName, e.message ?: "未知错误", cost)
                    SuspendHelper.runOnMain {
                        showResultDialog(null, "保存异常", false)
                    }
                    // Unlike the dialog, this stat call runs on the ThreadManager task, not on the
                    // main thread, and this path does not call hideProgressDialog.
                    statSave(
                        Log.getStackTraceString(e),
                        isSuccess = config.getRouteData().isCloudSave()
                    )
                }
            }
        })
    }

    internal fun statSave(exceptionTrace: String, isSuccess: Boolean = false, fileSize: Long = 0L) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, exceptionTrace, isSuccess, fileSize))
            return
        }

        // Returns without reporting when the panel is missing or reports no request duration. That
        // duration, converted to Long, is what is passed as menuName.
        val menuName = mainPanelView?.getRequestDurationTime()?.toLong() ?: return
        val genList = mainPanelView?.getGenList()
        val finalUrl = mainPanelView?.getFinalUrl()
        val originUrl = mainPanelView?.getOriginUrl()
        // isSuccess only chooses saveMethod: true gives wangpan and false gives local. The second
        // argument to statSaveResult is always false.
        val saveMethod = if (isSuccess) "wangpan" else "local"
        val prompt = mainPanelView?.getPrompt()
        // isMultiEdit is true when the history holds any edit commit or any generate commit. This
        // reads editHistory, which must already be assigned.
        val isMultiEdit = editHistory.hasEditCommits() || editHistory.hasGenerateCommits()
        BrareLorStatHelper.statSaveResult(
            genList, false,
            exceptionTrace, menuName, finalUrl,
            originUrl, saveMethod, prompt,
            isMultiEdit, fileSize, editHistory.getEditContext()
        )
    }

    private fun uriToUrl(context: Context, uri: Uri?): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            return surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, context, uri)) as String?
        }

        return when (uri?.scheme) {
            "http", "https" -> uri.toString()
            "file" -> uri.path
            "content" -> {
                // 对于 content:// URI，尝试获取实际文件路径
                getFileUrlFromContentUri(context, uri)
            }

            else -> null
        }
    }

    fun getAsyncScope(): CoroutineScope {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as CoroutineScope
        }

        // Returns the controller's Default-dispatcher scope. onDestroy does not cancel it.
        return asyncScope
    }

    fun getEditType(): AIStudioEditType? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "34")) {
            return surgeon!!.`surgeon$dispatch`("34", arrayOf<Any?>(this)) as AIStudioEditType?
        }

        val panel = mainPanelView
        // Falls back to AIStudioTypeNull when the panel has not been built.
        return if (panel != null) panel.getEditType() else AIStudioEditType.AIStudioTypeNull
    }

    fun historyDidAddCommit(hist: EditHistory, commit: EditCommit?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon!!.`surgeon$dispatch`("30", arrayOf<Any?>(this, hist, commit))
            return
        }

        val controller = this
        // Only the header is refreshed, on the main thread, from the history's current state;
        // commit is not used by the local body.
        SuspendHelper.runOnMain {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "60")) {
                surgeon!!.`surgeon$dispatch`("60", arrayOf<Any?>(controller, hist))
            } else {
                controller.headerView?.applyState(hist)
            }
        }
    }

    fun historyDidRemoveCommit(hist: EditHistory, commit: EditCommit?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon!!.`surgeon$dispatch`("31", arrayOf<Any?>(this, hist, commit))
            return
        }

        val controller = this
        // Same main-thread header refresh as for an added commit; the panel is not notified.
        SuspendHelper.runOnMain {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "61")) {
                surgeon!!.`surgeon$dispatch`("61", arrayOf<Any?>(controller, hist))
            } else {
                controller.headerView?.applyState(hist)
            }
        }
    }

    /**
     * Only defers to LinearLayout. Cleanup does not happen on detach, so the owner has to call
     * onDestroy itself.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Cancels mainScope, detaches the observer from the history and cancels the history's scope,
     * then destroys the panel. A second call repeats the same calls on already-cancelled scopes.
     */
    fun onDestroy() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon!!.`surgeon$dispatch`("33", arrayOf<Any?>(this))
            return
        }

        // The observer is removed first, so no callbacks reach this controller once the history
        // scope is cancelled. editHistory may not be assigned yet; with a compositionId that
        // happens asynchronously.
        mainScope.cancel()
        if (::editHistory.isInitialized) {
            editHistory.removeObserver(editHistoryObserver)
            // getScope may return null, in which case only the observer is removed.
            editHistory.getScope()?.cancel()
        }
        // The panel is destroyed last and is skipped when it was never built.
        mainPanelView?.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun saveToAlbum(
        params: JSONObject,
        callback: IJsSDKCallback
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this, params, callback))
            return
        }

        // optString returns an empty string for a missing key, so a missing file_path and an empty
        // one both fail the check below.
        val filePath = params.optString("file_path")
        // A missing, empty or nonexistent path reports UNKNOWN_ERROR with file not exist and sends
        // no broadcast. In the gallery fallback, this result reaches the
        // SaveImageToGalleryCallback wrapper.
        if (filePath.isNullOrEmpty() || !FileUtils.exists(filePath)) {
            val result = JSApiResult(
                JSApiResult.JsResultStatus.UNKNOWN_ERROR, "file not exist"
            )
            callback.onExecuted(result)
            return
        }
        // SystemInfo.sendBroadcast is given the application context and the path. The callback
        // then reports OK with status 1.
        SystemInfo.sendBroadcast(ContextManager.getApplicationContext(), filePath)
        val data = JSONObject()
        // JSONObject.put declares JSONException. If it were thrown, the empty catch would leave
        // data without status, but the result would still be OK.
        try {
            data.put("status", "1")
        } catch (e: Exception) {
        }
        val result = JSApiResult(
            JSApiResult.JsResultStatus.OK, data
        )
        callback.onExecuted(result)
    }

    /**
     * Both overloads write the same field, so whichever is called last replaces the other.
     */
    fun setOnBackClickListener(listener: OnBackClickListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon!!.`surgeon$dispatch`("28", arrayOf<Any?>(this, listener))
            return
        }

        onBackClickListener = listener
    }

    fun setOnBackClickListener(function: () -> Unit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon!!.`surgeon$dispatch`("29", arrayOf<Any?>(this, function))
            return
        }

        // The lambda overload wraps the function in an OnBackClickListener, so onBackPressed
        // treats both forms the same way.
        onBackClickListener = object : OnBackClickListener {
            override fun onBackClick() {
                function()
            }
        }
    }
}
