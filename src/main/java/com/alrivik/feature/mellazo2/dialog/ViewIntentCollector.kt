/*
 * Turns each ViewIntent emitted to the panel's flow into work on the shared MellaZoPanelViewModel.
 * That work covers loading the function and template lists from the CMS singletons, applying
 * template selections, managing the single reference image, and starting generation. emit forwards
 * every value to handleIntent, whose when-branches read and write the model's templateData,
 * templateList, refImageList and readiness flags. Generation either submits at once or first runs
 * the text polish layer, with a TextWatcher kept in polishWatcher so typing during polishing
 * interrupts it. Image picking leaves this class through MsgDispatcher and comes back through the
 * PicSelectParams callback, which dispatches the picked image as back data.
 */
package com.alrivik.feature.mellazo2.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelBackUpdateManger
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.searchpage.mellazo.data.PicSelectParams
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoTemplateCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import kotlinx.coroutines.flow.FlowCollector

class ViewIntentCollector(
    private val model: MellaZoPanelViewModel
) : FlowCollector<ViewIntent> {

    /**
     * At most one watcher is attached at a time. It is removed before a new one is added, and
     * again when polishing returns a result.
     */
    private var polishWatcher: TextWatcher? = null

    /**
     * handleIntent is awaited here, though work scheduled through SuspendHelper.postDelayed may
     * finish after emit returns.
     */
    override suspend fun emit(value: ViewIntent) {
        handleIntent(value)
    }

    private suspend fun handleIntent(intent: ViewIntent) {
        when (intent) {
            is ViewIntent.JumpHistory -> {
                MellaZoPanelViewModel.openHistoryPanel(intent.isTop)
            }
            is ViewIntent.TryInterruptPolish -> {
                model.updateEditText(intent.editText)
            }
            is ViewIntent.InitFuncList -> {
                // Restores templateData from initialTemplateData via copyTemplateData when one
                // exists; otherwise the current templateData is kept as is.
                model.initialTemplateData?.let { model.templateData = MellaZoPanelViewModel.copyTemplateData(it) }

                val cmsModel = MellaZoCmsModel.getInstance()
                // Each lookup takes the current template's id, which may be null, and the results
                // are combined into one list by buildFuncList.
                val sizeList = cmsModel.getSizeItem(model.templateData?.sizeId)
                val polishStyleList = cmsModel.getPolishItem(model.templateData?.polishId)
                val definition = cmsModel.getClarityItem(model.templateData?.clarityId)
                val v5Filters = cmsModel.getStyleItem(model.templateData?.featureId)
                val list = cmsModel.buildFuncList(sizeList, polishStyleList, definition, v5Filters, cmsModel.getStyleExtraItem(model.templateData?.featureId))
                model.emitDataEvent(DataEvent.FuncList(list))
                model.lifecycleView.getSearchEditor()?.let {
                    it.dealWithMellaZoBtnVisible()
                }
                // The ready flag is set only after the list has been emitted and the editor button
                // visibility updated.
                model.isFuncListReady.set(true)
            }

            is ViewIntent.InitTemplateList -> {
                // Creates and stores an empty template when none exists, then overwrites its size,
                // feature and clarity ids with the CMS defaults.
                val templateData = model.templateData ?: MellaZoTemplateData().also {
                    model.templateData = it
                }
                templateData.sizeId = MellaZoCmsModel.getInstance().getDefaultSizeId()
                templateData.featureId = MellaZoCmsModel.getInstance().getDefaultFeatureId()
                templateData.clarityId = MellaZoCmsModel.getInstance().getDefaultClarityId()
                val autoPolishId = MellaZoCmsModel.getInstance().getDefaultPolishId()
                // A polish id saved under ai_pic_auto_polish_id takes precedence over the CMS
                // default.
                templateData.polishId = ProcessSafeSPUtil.getString("ai_pic_auto_polish_id", autoPolishId)
                val templateList = MellaZoTemplateCmsModel.getInstance().getTemplates()
                model.templateList.addAll(templateList!!)
                // addAll appends to whatever the list already held, and distinctBy keeps the first
                // entry per templateId. For example, held ids [A, B] plus CMS ids [B, C] give [A,
                // B, B, C], which becomes [A, B, C].
                val distinctTemplates = model.templateList.distinctBy { it?.templateId }
                model.templateList.clear()
                model.templateList.addAll(distinctTemplates)
                model.emitDataEvent(DataEvent.TemplateList(model.templateList))
                model.isTemplateListReady.set(true)
            }

            is ViewIntent.SelectTemplate -> {
                // Only a template with a non-empty templateId and no linkUrl becomes the working
                // templateData. lastTemplateData and isTemplateEdited are updated for every
                // selection.
                if (intent.selectData.templateId?.isNotEmpty() == true &&
                    intent.selectData.linkUrl.isNullOrEmpty()
                ) {
                    model.templateData = MellaZoPanelViewModel.copyTemplateData(intent.selectData)
                }
                model.lastTemplateData = intent.selectData
                model.isTemplateEdited = intent.isUserSelect
                // The click handling is deferred by intent.dealClickDelay, while refreshFuncList
                // below is called directly.
                SuspendHelper.postDelayed(intent.dealClickDelay) {
                    handleSelectTemplate(model, intent)
                }
                model.refreshFuncList()
            }

            is ViewIntent.ClickFuncItem -> {
                model.onFuncItemClick(intent.view, intent.data)
            }

            is ViewIntent.ClickTemplateItem -> {
                model.onTemplateClick(intent.data)
            }

            ViewIntent.UploadRefImage -> {
                MellaZoPanelStatHelper.statUploadRefImageClick(true)
                // Only one reference image is allowed. With one already present, a toast is shown
                // and the picking flag is cleared instead of opening the picker.
                if (model.refImageList.size >= 1) {
                    MellaZoLifecycleHelper.setPickingImage(false)
                    ToastManager.getInstance().showToast("图片选择数量已达上限", Toast.LENGTH_SHORT)
                } else {
                    MellaZoLifecycleHelper.setPickingImage(true)
                    // The panel is dismissed first, and the picker is opened 300 ms later by
                    // openImagePicker.
                    SimpleEventCenter.post("ai_pic_panel_dismiss_with_out_pop_win", true)
                    SuspendHelper.postDelayed(300) {
                        openImagePicker(model)
                    }
                }
            }

            ViewIntent.DelRefImage -> {
                model.refImageList.clear()
                // Removing the reference image resets the size to the CMS default size id,
                // refreshes the functions and posts a null reference-image update.
                val defaultTemplateId = MellaZoCmsModel.getInstance().getDefaultSizeId()
                model.setSizeId(defaultTemplateId)
                model.refreshFuncList()
                SimpleEventCenter.post("ai_pic_ref_image_update", null)
            }

            ViewIntent.Generate -> {
                val searchEditor = model.lifecycleView.getSearchEditor()
                val mellaZoTextPolishLayer = searchEditor?.getMellaZoTextPolishLayer()
                val text = model.lifecycleView.getEditableView().text
                val searchResultData = AIOSSCallBackResponseHelper.parse(model.lifecycleView.getSearchEditor()?.getSearchExtra())
                // ws_gid is empty when the parsed search extra has no data.
                val ws_gid = if (searchResultData?.data != null) searchResultData.data.ws_gid else ""
                // A non-empty ws_gid skips polishing. The text is submitted with 1 when polishId
                // is autoPolish, else with 0.
                if (!TextUtils.isEmpty(ws_gid)) {
                    model.submitGenerate(text?.toString(), if ("autoPolish" == model.templateData?.polishId) 1 else 0)
                    return
                }
                // Polishing runs only with autoPolish selected, non-empty text and polish not
                // disabled. For example, autoPolish with empty text falls to the else branch and
                // submits with 1.
                if (model.templateData != null &&
                    "autoPolish" == model.templateData?.polishId &&
                    !TextUtils.isEmpty(text) &&
                    TextUtils.isEmpty(ws_gid) &&
                    !MellaZoUtil.isPolishDisabled()
                ) {
                    model.lifecycleView.getSearchEditor()?.dealWithSearchBtnStatus(false)
                    // Detaching any earlier watcher first means each edit calls tryInterrupt once,
                    // not once per past generate.
                    polishWatcher?.let { model.lifecycleView.getEditableView().removeTextChangedListener(it) }
                    model.lifecycleView.getEditableView().addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(editable: Editable) {
                            MellaZoTextPolishManger.tryInterrupt()
                        }
                    }.also { polishWatcher = it })
                    MellaZoTextPolishManger.markPolishing()
                    mellaZoTextPolishLayer?.showLayer(
                        text?.toString(),
                        model.templateData?.featureId,
                        object : MellaZoTextPolishLayer.PolishCallback {
                            // The watcher is detached on result. The editor text is then submitted
                            // with 1 when polishText is non-null and with 2 when it is null.
                            override fun onResult(polishText: String?) {
                                polishWatcher?.let { model.lifecycleView.getEditableView().removeTextChangedListener(it) }
                                if (polishText != null) {
                                    MellaZoPanelStatHelper.statPolishGenerate(true, "ai_pic", text?.toString(), polishText)
                                    model.submitGenerate(text?.toString(), 1)
                                } else {
                                    model.submitGenerate(text?.toString(), 2)
                                }
                            }
                        }
                    )
                } else {
                    model.submitGenerate(text?.toString(), if ("autoPolish" == model.templateData?.polishId) 1 else 0)
                }
            }

            is ViewIntent.RenderBackData -> {
                // A null backData is ignored.
                intent.backData?.let { model.handleShowBack(it) }
            }

            // The video panel's template intents are its own collector's (aipicvideo).
            else -> {}
        }
    }

    /**
     * The cast holds because this is only scheduled from the SelectTemplate branch.
     */
    private fun handleSelectTemplate(model: MellaZoPanelViewModel, intent: ViewIntent) {
        val data = (intent as ViewIntent.SelectTemplate).selectData
        model.onTemplateClick(data)
    }

    private fun openImagePicker(model: MellaZoPanelViewModel) {
        // The first argument is false in lite mode. The lambda receives the picker's result list
        // and hands it to onImagePicked.
        val content = PicSelectParams(
            !SearchPageUtil.isLiteMode(),
            1
        ) { list ->
            onImagePicked(model, list)
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER, content)
    }

    /**
     * Only the first list entry is used, and a null or empty list does nothing. The function
     * returns false in every case.
     */
    private fun onImagePicked(model: MellaZoPanelViewModel, list: List<*>?): Boolean {
        val imagePickerData = list?.firstOrNull() as MellaZoPickImageData?
        imagePickerData?.let {
            val selectPath = it.url
            // Any URL that is not a network URL marks the item as a local photo.
            val isLocalPhoto = !URLUtil.isNetworkUrl(selectPath)
            val item = SearchPhotoItem(selectPath, isLocalPhoto, 0, null, null)
            item.setType("ai_image")
            item.setUploadScene("image_refer")
            imagePickerData.path?.let { item.setFilePath(it) }
            item.setPictureSource(imagePickerData.source)
            val arrayList = ArrayList<SearchPhotoItem>()
            arrayList.add(item)
            MellaZoLifecycleHelper.notifyFileChosen(item)
            // After the file-chosen notification, the single-item list and the current
            // templateData are dispatched as SelectRefImage back data.
            MellaZoPanelBackUpdateManger.dispatchBackData(ShowBackData.SelectRefImage(arrayList, model.templateData))
        }
        return false
    }
}
