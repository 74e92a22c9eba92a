/*
 * Receives view intents from a flow and routes each one by type to AiVideoPanelViewModel, which
 * holds all the panel state touched here: the current templateData, the template list and two
 * readiness flags. InitTemplateList seeds templateData once, filling empty size, bgm and polish
 * ids from CMS defaults or shared preferences, then merges the CMS templates into the list.
 * InitFuncList builds the option list from the ids held in templateData. Generate gathers the head
 * and tail frame URLs from the upload responses, then either generates at once or runs the polish
 * layer first when autoPolish is chosen. Any other intent is ignored.
 */
package com.alrivik.feature.aipicvideo

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.dialog.SuspendHelper
import com.alrivik.feature.mellazo2.dialog.ViewIntent
import com.alrivik.feature.mellazo2.tools.MellaZoUtil
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger
import com.alrivik.feature.mellazo2.dialog.DataEvent
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel
import com.alrivik.feature.searchpage.cms.AiVideoTemplateCmsModel
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collection calls emit for each intent in turn and waits for it to return, so intents are
 * handled one after another, in the order they were emitted.
 */
class IntentCollector(private val model: AiVideoPanelViewModel) : FlowCollector<ViewIntent> {
    override suspend fun emit(value: ViewIntent) {
        handleIntent(value)
    }

    suspend fun handleIntent(intent: ViewIntent) {
        when (intent) {
            is ViewIntent.JumpHistory -> AiVideoPanelViewModel.checkAuthorize(intent.isTop)
            is ViewIntent.TryInterruptPolish -> model.applyGenerateText(intent.editText)
            is ViewIntent.InitFuncList -> {
                // 刷新选项
                val cmsModel = AiVideoCmsModel.getInstance()
                // Style and head/tail frame items come straight from CMS. Size, bgm and polish are
                // looked up by the ids in templateData, which are passed as null while
                // templateData is unset.
                val style = cmsModel.modelItem
                val lipModel = cmsModel.headTailFrameItem
                val size = cmsModel.getSizeItem(model.templateData?.sizeId)
                val bgm = cmsModel.getBgmItem(model.templateData?.bgmId)
                val polish = cmsModel.getPolishItem(model.templateData?.polishId)
                val data = cmsModel.buildFuncList(style, lipModel, size, bgm, polish, model.fileCount)
                model.updateData(DataEvent.FuncList(data))
                model.lifecycleView.searchEditor?.dealWithMellaZoBtnVisible()
                model.flagAtomicBooleanForTemplate.set(true)
            }

            is ViewIntent.InitTemplateList -> {
                // Template data is seeded only while it is null, so later InitTemplateList intents
                // keep the user's current choices and only refresh the list.
                if (model.templateData == null) {
                    model.initialTemplate?.let {
                        model.templateData = AiVideoPanelViewModel.copyTemplate(it)
                    }
                    //为空时初始化一个默认的
                    if (null == model.templateData) {
                        model.templateData = AiVideoTemplateData()
                    }
                    // The non-null assertion holds because the step above fills templateData
                    // whenever it is still null.
                    model.templateData!!.let { templateData ->
                        // sizeId 为空时置为默认值
                        if (templateData.sizeId.isNullOrEmpty()) {
                            templateData.sizeId = AiVideoCmsModel.getInstance().defaultSizeId
                        }
                        // bgmId 为空时从 SP 读取，默认用 cms 下发的值
                        if (templateData.bgmId.isNullOrEmpty()) {
                            val cmsBgm = AiVideoCmsModel.getInstance().defaultBgmId
                            // The CMS default is only the fallback passed to getString, so a bgm
                            // id stored under this key replaces it.
                            templateData.bgmId = ProcessSafeSPUtil.getString("ai_video_auto_bgm_id", cmsBgm)
                        }
                        // polishId 为空时从 SP 读取，默认用 cms 下发的值
                        if (templateData.polishId.isNullOrEmpty()) {
                            val cmsPolish = AiVideoCmsModel.getInstance().defaultPolishId
                            // As with bgm, a stored polish id is preferred over the CMS default.
                            templateData.polishId = ProcessSafeSPUtil.getString("ai_video_auto_polish_id", cmsPolish)
                        }
                        //设置首尾帧
                        model.applyFrameImages(templateData.headFrameImage, templateData.tailFrameImage)
                        //设置提示词
                        model.applyPrompt(templateData.prompt)
                    }
                }
                //更新模版列表
                val temps = AiVideoTemplateCmsModel.getInstance().templateList!!
                model.templateList.addAll(temps)
                // distinctBy keeps the first item for each templateId, so existing entries win
                // over CMS duplicates. For example, [A(old)] plus [A(new), B] gives [A(old), B].
                // Items whose templateId is null collapse into one entry.
                val distinctTemps = model.templateList.distinctBy { it?.templateId }
                model.templateList.clear()
                model.templateList.addAll(distinctTemps)
                model.updateData(DataEvent.AiVideoTemplateList(model.templateList))
                model.flagAtomicBooleanForFuncList.set(true)
            }

            is ViewIntent.SelectAiVideoTemplateData -> {
                // templateData is built from selectData through copyTemplate, while
                // pendingTemplate keeps selectData itself.
                model.templateData = AiVideoPanelViewModel.copyTemplate(intent.selectData)
                model.pendingTemplate = intent.selectData
                model.withReference = intent.isUserSelect
                // Applying the template is routed through runWithClickDelay with the intent's
                // dealClickDelay. The option list is then refreshed from the templateData set
                // above.
                SuspendHelper.runWithClickDelay(intent.dealClickDelay) {
                    model.applyTemplateData(intent.selectData)
                }
                model.refreshFuncList()
            }

            is ViewIntent.ClickFuncItem -> {
                model.handleFuncClick(intent.view, intent.data)
            }

            is ViewIntent.ClickAiVideoTemplateItem -> {
                // Unlike a selection, a plain item click applies the template without replacing
                // templateData or pendingTemplate.
                model.applyTemplateData(intent.data)
            }

            ViewIntent.Generate -> {
                val mellaZoTextPolishLayer = model.lifecycleView.searchEditor?.mellaZoTextPolishLayer
                val editable = model.lifecycleView.editableView.text
                val searchExtra = model.lifecycleView.searchEditor?.searchExtraForAiVideo
                var headUrl: String? = null
                var tailUrl: String? = null
                // The first response supplies the head frame URL and the second the tail frame
                // URL. Each prefers material_cdn_url and falls back to material_url when that is
                // empty. For example, with two responses where the first has no CDN URL, headUrl
                // is the first response's material_url and tailUrl is the second response's CDN
                // URL.
                val responseList: List<AIOssCallbackResponse>? = AIOSSCallBackResponseHelper.getResponseList(searchExtra)
                if (!responseList.isNullOrEmpty()) {
                    val response1: AIOssCallbackResponse = responseList[0]
                    headUrl = response1.data.material_cdn_url
                    if (TextUtils.isEmpty(headUrl)) {
                        headUrl = response1.data.material_url
                    }
                    if (responseList.size > 1) {
                        val response2: AIOssCallbackResponse = responseList[1]
                        tailUrl = response2.data.material_cdn_url
                        if (TextUtils.isEmpty(tailUrl)) {
                            tailUrl = response2.data.material_url
                        }
                    }
                }
                val response: AIOssCallbackResponse? = AIOSSCallBackResponseHelper.getResponse(searchExtra)
                // wsGid stays empty when there is no response or it has no data.
                var wsGid: String? = ""
                if (response?.data != null) {
                    wsGid = response.data.ws_gid
                }
                // When a ws_gid is present, the polish step is skipped. The polish argument is 1
                // for autoPolish and 0 otherwise.
                if (!TextUtils.isEmpty(wsGid)) {
                    model.generate(editable?.toString(), if ("autoPolish" == model.templateData?.polishId) 1 else 0, model.templateData?.bgmId, headUrl, tailUrl)
                    return
                }
                // 卡片所选自动润色
                if (null != model.templateData && "autoPolish" == model.templateData?.polishId) {
                    // Polishing runs only with non-empty text and with polishing not disabled.
                    // Otherwise control falls through to the plain generate call at the end.
                    if (!TextUtils.isEmpty(editable) && TextUtils.isEmpty(wsGid) && !MellaZoUtil.isPolishDisabled()) {
                        // 禁用生成按钮
                        model.lifecycleView.searchEditor?.dealWithSearchBtnStatus(false)
                        // 注册监听，监听用户输入
                        val polishWatcher = object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                            override fun afterTextChanged(s: Editable) {
                                MellaZoTextPolishManger.tryInterrupt()
                            }
                        }
                        model.lifecycleView.editableView.addTextChangedListener(polishWatcher)
                        // 标记润色中
                        MellaZoTextPolishManger.markPolishing()
                        // The callback first detaches the watcher so later edits no longer
                        // interrupt. A non-null polishText is recorded in stats and generates with
                        // polish argument 1, and null generates with 2. Both read the prompt from
                        // the live Editable at callback time, not from polishText.
                        mellaZoTextPolishLayer?.showLayer(editable?.toString(), null) { polishText ->
                            model.lifecycleView.editableView.removeTextChangedListener(polishWatcher)
                            if (null != polishText) {
                                MellaZoPanelStatHelper.statPolishGenerate(
                                    true,
                                    "ai_video",
                                    editable?.toString(),
                                    polishText,
                                )
                                model.generate(editable?.toString(), 1, model.templateData?.bgmId, headUrl, tailUrl)
                            } else {
                                model.generate(editable?.toString(), 2, model.templateData?.bgmId, headUrl, tailUrl)
                            }

                        }
                        // The return keeps the fallback generate below from firing while the
                        // polish layer is still pending.
                        return
                    }
                }
                // The fallback still passes 1 when autoPolish is selected but polishing was
                // skipped, for example because the text was empty.
                model.generate(editable?.toString(), if ("autoPolish" == model.templateData?.polishId) 1 else 0, model.templateData?.bgmId, headUrl, tailUrl)
            }

            is ViewIntent.RenderBackData -> {
                model.onShowBack(intent.backData)
            }

            // The picture panel's template and reference picture intents are its own collector's
            // (mellazo2's ViewIntentCollector).
            else -> {}
        }
    }
}
