package com.alrivik.feature.searchpage.searchbar

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.browser.R
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.KmpMultimodalUploaderFactory
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.SearchDirectUploaderBuilder
import com.alrivik.brarelor.component.querytip.QueryTipView
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItemAdapter
import com.alrivik.feature.searchpage.searchbar.file.SearchFileSelectPopup
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.searchpage.searchbar.translate.QkAiToolViewFileSelectView
import com.alrivik.feature.searchpage.util.DocumentSummaryUtil
import com.alrivik.feature.voice.util.EvoVoiceTouchListener
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.SystemUtil
import com.ucweb.common.util.string.StringUtils

/**
 * Deprecated in favour of SearchEditor. Each method below first asks surgeonFlag whether it
 * supports that method's id. If it does, the dispatched call replaces the rest of the body.
 */
@Deprecated("请使用 SearchEditor")
@SuppressLint("ViewConstructor")
class OldSearchEditor : AbsSearchBar {
    private val slAction: ShadowLayout
    val etEditor: AppCompatEditText
    private val ivClear: ImageView
    private val ivAdd: ImageView
    private val ivVoice: ImageView
    private val ivEditorBack: ImageView
    private val layoutTag: LinearLayout
    private val fileItems: MutableList<SearchFileItem> = mutableListOf()
    private val rvFileList: RecyclerView
    private val clEditor: ConstraintLayout
    private val queryTipView: QueryTipView?
    private val fileAdapter = SearchFileItemAdapter()
    private val fileRecView: SearchFileRecView

    private var voiceView: EvoVoiceView? = null
    private var ivKeyboard: ImageView? = null
    private var ivVoiceBack: ImageView? = null
    private var clVoiceSearch: ConstraintLayout? = null
    private var selectFilePopup: SearchFileSelectPopup? = null

    private var curAction: SearchAction
    private val aiToolViewFileSelectView: QkAiToolViewFileSelectView
    private var from = ""
    private var isVoiceSearch = false
    private var presenter: SearchBarPresenter? = null
    private var voiceBarListener: EvoVoiceBarListener? = null
    private var fileUploader: IUploader<SearchFileItem, SearchExtra>? = null

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    private fun inTranslateStatus(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "27")) {
            // The dispatched result is cast to Boolean, so any other result type throws
            // ClassCastException.
            return surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(this)) as Boolean
        }
        return curAction == SearchAction.AI_TRANSLATE
    }



    private fun handleVoiceViewStyle() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon!!.`surgeon$dispatch`("36", arrayOf<Any?>(this))
            return
        }
        if (ResHelper.isDefaultTheme()) {
            // In the default theme an enabled icon has no filter. Other themes tint with
            // Icon_Black at full alpha when enabled and 0.3 when disabled.
            ivVoice.colorFilter = if (ivVoice.isEnabled) null else disabledIconColorFilter()
        } else {
            ivVoice.setColorFilter(if (ivVoice.isEnabled) ResHelper.getColor("Icon_Black", 1.0f) else ResHelper.getColor("Icon_Black", 0.3f), PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun handleVoiceViewStatus() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon!!.`surgeon$dispatch`("49", arrayOf<Any?>(this))
            return
        }
        // Focus is cleared before the editor is hidden, so the hidden editor keeps no input focus.
        // The voice layout is built only on entering voice mode, which is why clVoiceSearch is
        // accessed with a safe call.
        if (isVoiceSearch) {
            etEditor.clearFocus()
            initVoiceLayout()
        }
        clEditor.visibility = if (isVoiceSearch) GONE else VISIBLE
        clVoiceSearch?.visibility = if (isVoiceSearch) VISIBLE else GONE
        handleBackBtnVisibility()
    }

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

    private fun hasEnter(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "129")) {
            return surgeon!!.`surgeon$dispatch`("129", arrayOf<Any?>(this)) as Boolean
        }
        // True only when from is non-empty.
        return StringUtils.isNotEmpty(from)
    }

    private fun initAnimViewSize() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this))
            return
        }
        // The voice and add icons are fixed at 24dp in both dimensions. Views without layout
        // params are left unchanged.
        ivVoice.layoutParams?.width = ResHelper.dpToPx(24f)
        ivVoice.layoutParams?.height = ResHelper.dpToPx(24f)
        ivAdd.layoutParams?.width = ResHelper.dpToPx(24f)
        ivAdd.layoutParams?.height = ResHelper.dpToPx(24f)
    }

    private fun initEditText() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this))
            return
        }
        etEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        etEditor.paint?.isFakeBoldText = true
        val fontMetricsInt = etEditor.paint.getFontMetricsInt(null)
        // setLineHeight exists only from API 28. Older versions keep the font's own height, and
        // the line height is never below 20dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val fixLineHeight = Math.max(fontMetricsInt, ResHelper.dipToPixel(20f))
            etEditor.lineHeight = fixLineHeight
        }
        // 默认为4.5行,如果不是整数行默认会显示4行内容之后再滑动。
        val paddingHeight = ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_top) + ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_bottom)
        val textHeight: Int
        // Max height is 4.5 lines plus vertical padding, so a half line shows that more text can
        // be scrolled. For example, a 60px line and 40px padding give 60 * 4.5 + 40 = 310px.
        if (SystemUtil.needsFontMetricsLineHeight()) {
            // On this path the line height comes from the font metrics, scaled by the spacing
            // multiplier, with the extra spacing added twice.
            val lineHeight = (fontMetricsInt * etEditor.lineSpacingMultiplier + 2 * etEditor.lineSpacingExtra).toInt()
            textHeight = (lineHeight * 4.5f + paddingHeight).toInt()
        } else if (SystemUtil.needsExtraLineSpacing()) {
            // Extra spacing is counted three times here, once for each gap between the four full
            // lines.
            textHeight = (etEditor.lineHeight * 4.5f + etEditor.lineSpacingExtra * 3).toInt() + paddingHeight
        } else {
            textHeight = (etEditor.lineHeight * 4.5f + paddingHeight).toInt()
        }
        etEditor.maxHeight = textHeight
    }

    private fun initFileList() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this))
            return
        }
        // The file list is horizontal, and smooth scrolling is routed through
        // PositionSmoothScroller so the target position drives the scroll.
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
                val smoothScroller: RecyclerView.SmoothScroller = PositionSmoothScroller(context);
                smoothScroller.targetPosition = position;
                startSmoothScroll(smoothScroller)
            }
        }
        rvFileList.adapter = fileAdapter
        // With no item animator, file chips appear, change and disappear without animation.
        rvFileList.itemAnimator = null
        // Items may draw into the padding, so the first and last chips are not clipped at the
        // edges.
        rvFileList.clipToPadding = false
    }

    private var bizUploadDisableSearchToastMsg=""
    private var isBizUploadEnable=false

    private fun initFileUploaderIfNeeded() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon!!.`surgeon$dispatch`("61", arrayOf<Any?>(this))
            return
        }
        // The uploader is created once and reused on later calls.
        if (fileUploader != null) return
        fileUploader = KmpMultimodalUploaderFactory().createUploader(
            SearchDirectUploaderBuilder()
                .setBizType("search")
                .setScene("search_mid_page")
        )
    }



    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon!!.`surgeon$dispatch`("26", arrayOf<Any?>(this))
            return
        }
        etEditor.addTextChangedListener(object : TextWatcher {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, s, start, count, after))
                    return
                }
                // Any edit dismisses the file select popup and the guide tip before the text
                // changes.
                hidePopup()
                presenter?.hidePopupGuideTipView()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, s, start, before, count))
                    return
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, s))
                    return
                }
                dealWithAction()
                // The clear button is shown only while the editor holds text.
                ivClear.visibility = if (etEditor.text?.isNotEmpty() == true) VISIBLE else GONE
            }

        })

        ivClear.setOnClickListener { view: View ->
            val clearSurgeon = surgeonFlag
            if (InstrumentAPI.support(clearSurgeon, "135")) {
                clearSurgeon!!.`surgeon$dispatch`("135", arrayOf<Any?>(this, view))
                return@setOnClickListener
            }
            // Setting empty text fires the watcher, which calls dealWithAction and hides ivClear
            // before the presenter is told.
            etEditor.setText("")
            presenter?.onClickClearBtn()
        }

        fileAdapter.deleteListener = { fileItem ->
            onDeleteFileItem(fileItem)
        }
        fileAdapter.itemClickListener = { fileItem ->
            onFileItemClick(fileItem)
        }
        fileAdapter.addClickListener = {
            onAddFileClick()
        }
        getSearchAIVideoFileView().setOnRemoveClicked { it ->
            onAiVideoRemoveClicked(it)
        }
        getSearchAIVideoFileView().setOnUploadRetry { it ->
            onAiVideoUploadRetry(it)
        }
        getSearchAIVideoFileView().setSelectToUpload { onAiVideoSelectToUpload(it) }

        slAction.setOnTouchListener { view, event ->
            onActionTouch(view, event)
        }

        slAction.setOnClickListener {
            val clickSurgeon = surgeonFlag
            if (InstrumentAPI.support(clickSurgeon, "143")) {
                clickSurgeon!!.`surgeon$dispatch`("143", arrayOf<Any?>(this, it))
                return@setOnClickListener
            }
            // Without business upload enabled, a search is allowed only when nothing is attached.
            // AI_VIDEO checks the video file view, and every other action checks fileItems.
            val canSearch = if (curAction == SearchAction.AI_VIDEO) {
                isBizUploadEnable || getSearchAIVideoFileView().getData().isEmpty()
            } else {
                isBizUploadEnable || fileItems.isEmpty()
            }
            if (!canSearch) {
                ToastManager.getInstance().showToast(bizUploadDisableSearchToastMsg, Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            var query = searchText;
            // AI_PIC and AI_VIDEO send the raw inputText, while every other action sends
            // searchText.
            if (SearchAction.AI_PIC == curAction || curAction == SearchAction.AI_VIDEO) {
                query = inputText;
            }
            // The document summary path is taken only when the first attached item is a
            // SearchDocItem, at least one item is uploaded, and the action is neither OPEN_URL nor
            // AI_WRITE. It skips the presenter entirely.
            val item = fileItems.firstOrNull()
            if (item is SearchDocItem) {
                if (fileItems.isNotEmpty()) {
                    val isDocUploaded = fileItems.any { it.isUploaded() }
                    if (isDocUploaded && curAction != SearchAction.OPEN_URL && curAction != SearchAction.AI_WRITE) {
                        // 仅含空白的输入给出提示，其余情况直接触发文档总结
                        if (inputText.isNotEmpty() && inputText.isBlank()) {
                            ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_address_bar_text_no_empty_warnning),
                                    Toast.LENGTH_SHORT)
                            return@setOnClickListener
                        }
                        DocumentSummaryUtil.openDocumentSummary(query, fileItems, true)
                        return@setOnClickListener
                    }
                }
            }
            if (curAction == SearchAction.AI_VIDEO) {
                // The first argument is true when the query is empty, so the presenter can tell an
                // empty submit from a real one.
                presenter?.onClickActionBtn(TextUtils.isEmpty(query),
                        query,
                        searchExtraForAiVideo)
            } else {
                presenter?.onClickActionBtn(TextUtils.isEmpty(query),
                        query,
                        searchExtra)
            }
        }
        fileRecView.setOnItemClickListener { fileRecItem ->
            onFileRecItemClick(fileRecItem)
        }

        ivAdd.setOnClickListener {
            onAddClick(it)
        }
        ivVoice.setOnClickListener {
            onVoiceClick(it)
        }

        // Touch and long-press handling is attached only when voice search or voice input is
        // enabled. Otherwise ivVoice reacts to clicks alone.
        if (EvoVoiceSearchConfigHelper.isVoiceSearchEnabled() || EvoVoiceSearchConfigHelper.isVoiceInputEnabled()) {
            // 如果开启了新的语音搜索相关配置，才添加长按监听事件处理长按事件
            val voiceTouchListener: EvoVoiceTouchListener = object : EvoVoiceTouchListener() {
                @Transient
                private var surgeonFlag: ISurgeon? = null

                override fun onVoiceStart() {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                        return
                    }
                    // Any running text polish is interrupted as soon as voice capture starts.
                    interruptPolishIfNeed()
                }
            }
            voiceTouchListener.setVoiceBarListener(object : EvoVoiceBarListener() {
                @Transient
                private var surgeonFlag: ISurgeon? = null

                override fun onVoiceBtnLongClick() {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                        return
                    }
                    // The long click is forwarded to the voiceBarListener field as it is at click
                    // time, and nothing happens while that field is null.
                    voiceBarListener?.onVoiceBtnLongClick()
                }
            })
            ivVoice.setOnTouchListener(voiceTouchListener)
            ivVoice.setOnLongClickListener {
                onVoiceLongClick(it, voiceTouchListener)
            }
        }

        ivEditorBack.setOnClickListener {
            onEditorBackClick(it)
        }

        layoutTag.setOnClickListener {
            onLayoutTagClick(it)
        }

        // presenter is passed by value here, so a presenter assigned after this call never reaches
        // queryTipView.
        queryTipView?.setQueryTipClickListener(presenter)

        aiToolViewFileSelectView.setOnPhotoClickListener {
            this.onPhotoClick()
        }
        aiToolViewFileSelectView.setOnDocClickListener {
            this.onDocClick()
        }

        // ai文生图润色监听
        MellaZoTextPolishManger.addListener {
            onPolishStatus(it)
        }

    }
}
