/*
 * Builds an input-area panel for retouching one image. It parses a JSON parameter string into a
 * retouch param, publishes it to InputViewSceneDataCenter, and attaches a media-understand
 * controller to the inflated container. The controller's onFinish callback writes the uploaded
 * file's url and positive dimensions back into that same param object, republishes it, and asks
 * the host input view to refresh its send button. Every method first asks InstrumentAPI whether a
 * dispatch exists for its own key. If so, it forwards the call to surgeonFlag and skips its own
 * body.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.LayoutInputViewAiImageToImageRetouchBinding
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsButtonAction
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsConfig
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.ITYInputViewAction
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchExt
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchParam
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener

/**
 * 图生图，图像修正，view
 */
class InputViewAIImageToImageRetouch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    private val paramValue: String? = null,
    private val listenerValue: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set only in initParam and stays null when paramValue is null or parsing throws. onFinish
     * later mutates this same instance and republishes it, so it carries both the incoming
     * settings and the chosen image.
     */
    private var mAIImageToImageRetouchParam: AIImageToImageRetouchParam? = null

    private val binding: LayoutInputViewAiImageToImageRetouchBinding

    /**
     * Stays null if initMediaUsController is dispatched away, which is why initView reaches it
     * only through safe calls.
     */
    private var mMediaUsController: TYMediaUsController? = null

    /**
     * onClose and onFinish read the listener through this getter rather than the field, so a
     * registered dispatch can substitute the listener they use.
     */
    val listener: InputViewSceneViewListener?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-1721790147")) {
                return surgeonFlag!!.`surgeon$dispatch`("-1721790147", arrayOf<Any?>(this)) as InputViewSceneViewListener?
            }
            return this.listenerValue
        }

    /**
     * Returns the raw JSON string as passed in; the parsed form lives in
     * mAIImageToImageRetouchParam.
     */
    val param: String?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1344294206")) {
                return surgeonFlag!!.`surgeon$dispatch`("1344294206", arrayOf<Any?>(this)) as String?
            }
            return this.paramValue
        }

    /**
     * Order matters: binding must exist before the controller takes its container, and initParam
     * must run before initView reads the parsed url.
     */
    init {
        binding = LayoutInputViewAiImageToImageRetouchBinding.inflate(LayoutInflater.from(context), this, true)
        initParam()
        initMediaUsController()
        initView()
    }

    private fun initParam() {
        if (InstrumentAPI.support(surgeonFlag, "676813588")) {
            surgeonFlag!!.`surgeon$dispatch`("676813588", arrayOf<Any?>(this))
            return
        }
        try {
            val dataCenter = InputViewSceneDataCenter
            // Clearing first means a parse failure below leaves the data center holding null
            // rather than a config from an earlier scene, because the catch skips the second
            // update.
            dataCenter.updateAIImageToImageConfig(null)
            this.mAIImageToImageRetouchParam =
                if (paramValue != null) JsonUtil.fromJson<AIImageToImageRetouchParam>(
                    paramValue,
                    AIImageToImageRetouchParam::class.java
                ) else null
            val ext: AIImageToImageRetouchExt? = this.mAIImageToImageRetouchParam?.ext
            if (ext != null) {
                // The source tag is set only when the incoming JSON carried an ext object; without
                // one, the param is published untagged.
                ext.imageToImageSource = "photo_retouch"
            }
            dataCenter.updateAIImageToImageConfig(this.mAIImageToImageRetouchParam)
        } catch (e: Exception) {
            // Failures are only logged, so the view still builds with a null param and an empty
            // seeded url.
            TLogger.error(InputViewAIImageToImageRetouch.Companion.TAG, "initParam", e)
        }
    }

    private fun initMediaUsController() {
        if (InstrumentAPI.support(surgeonFlag, "-914832093")) {
            surgeonFlag!!.`surgeon$dispatch`("-914832093", arrayOf<Any?>(this))
            return
        }
        this.mMediaUsController = TYMediaUsController.Companion.buildInstance(getContext())
            .buildConfig(
                TYMediaUsConfig().apply {
                    // onFinish reads only the first returned file, which matches this single-image
                    // setting.
                    imageMaxSize = 1
                    videoMaxSize = 0
                    buttonAction = TYMediaUsButtonAction.NONE
                }
            )
            .buildContainerView(binding.mediaUnderstandContainer)
            .buildListener(object : TYMediaUsController.MediaUsListener {
                // This callback and the next three keep the interface's own default behaviour by
                // calling super.
                override fun onStart(list: List<FileBean>?) {
                    if (InstrumentAPI.support(surgeonFlag, "-1449565193")) {
                        surgeonFlag!!.`surgeon$dispatch`("-1449565193", arrayOf<Any?>(this, list))
                    } else {
                        super.onStart(list)
                    }
                }

                override fun onSingleSuccess(fileBean: FileBean) {
                    if (InstrumentAPI.support(surgeonFlag, "-2119528058")) {
                        surgeonFlag!!.`surgeon$dispatch`("-2119528058", arrayOf<Any?>(this, fileBean))
                    } else {
                        super.onSingleSuccess(fileBean)
                    }
                }

                override fun onFirstSuccess(fileBean: FileBean) {
                    if (InstrumentAPI.support(surgeonFlag, "-1432253784")) {
                        surgeonFlag!!.`surgeon$dispatch`("-1432253784", arrayOf<Any?>(this, fileBean))
                    } else {
                        super.onFirstSuccess(fileBean)
                    }
                }

                override fun onSingleClose(fileBean: FileBean) {
                    if (InstrumentAPI.support(surgeonFlag, "2119381873")) {
                        surgeonFlag!!.`surgeon$dispatch`("2119381873", arrayOf<Any?>(this, fileBean))
                    } else {
                        super.onSingleClose(fileBean)
                    }
                }

                override fun onClose() {
                    if (InstrumentAPI.support(surgeonFlag, "788273584")) {
                        surgeonFlag!!.`surgeon$dispatch`("788273584", arrayOf<Any?>(this))
                        return
                    }
                    // Closing the media strip asks the host input view to close the scene plugin
                    // with false; with no listener or input view, nothing happens.
                    val inputView: ITYInputViewAction? = listener?.getInputView()
                    inputView?.tryCloseScenePlugin(false)
                }

                override fun onFinish(hasSuccess: Boolean, fileBeans: List<FileBean>?) {
                    var height: Int
                    var width: Int
                    if (InstrumentAPI.support(surgeonFlag, "-1750715786")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-1750715786",
                            arrayOf<Any?>(
                                this,
                                hasSuccess,
                                fileBeans
                            )
                        )
                        return
                    }
                    // Only the first file is used, and hasSuccess is not checked. For a null or
                    // empty list, url becomes null and the param's url is cleared, while width and
                    // height keep their previous values.
                    val fileBean: FileBean? = fileBeans?.firstOrNull()
                    val url: String? = fileBean?.url
                    mAIImageToImageRetouchParam?.url = url
                    // Each dimension is copied only if positive. For example, imageWidth 1024 with
                    // imageHeight 0 sets width to 1024 and leaves height as it was.
                    if (fileBean != null) {
                        // only positive sizes are taken over
                        val imageWidth: Number? =
                            (if (fileBean.imageWidth > 0) fileBean.imageWidth else null)
                        if (imageWidth != null) {
                            width = imageWidth.toInt()
                            mAIImageToImageRetouchParam?.width = width
                        }
                        val imageHeight: Number? =
                            (if (fileBean.imageHeight > 0) fileBean.imageHeight else null)
                        if (imageHeight != null) {
                            height = imageHeight.toInt()
                            mAIImageToImageRetouchParam?.height = height
                        }
                    }
                    // Republished even when the param is null, so the data center always reflects
                    // the latest upload outcome before the send button is refreshed.
                    InputViewSceneDataCenter.updateAIImageToImageConfig(mAIImageToImageRetouchParam)
                    val inputView: ITYInputViewAction? = listener?.getInputView()
                    inputView?.updateSendButtonAndSpeakerColor()
                }

                override fun isHostMainChat(): Boolean {
                    if (InstrumentAPI.support(surgeonFlag, "513414434")) {
                        return surgeonFlag!!.`surgeon$dispatch`("513414434", arrayOf<Any?>(this)) as Boolean
                    }
                    // Returns true without any condition.
                    return true
                }
            })
    }

    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "1685146084")) {
            surgeonFlag!!.`surgeon$dispatch`("1685146084", arrayOf<Any?>(this))
            return
        }
        // Seeds the controller with the param's image already marked parse_success. The picture
        // arrives ready rather than re-uploaded, and its url may be null if no param was parsed.
        val fileBean: FileBean = FileBean()
        fileBean.url = this.mAIImageToImageRetouchParam?.url
        fileBean.fileType = TYInputUnderstandType.IMAGE.type
        fileBean.status = "parse_success"
        // When the context is not a ComponentActivity, nothing is launched and the controller is
        // never shown or started. launchWhenStarted holds the block until the activity reaches
        // STARTED.
        val componentActivity: ComponentActivity? = context as? ComponentActivity
        componentActivity?.lifecycleScope?.launchWhenStarted {
            // The padding, the visibility and start are all keyed by the IMAGE_TO_IMAGE_RETOUCH
            // code. Padding is 2dp in the first and third positions and 0dp in the second and
            // fourth.
            mMediaUsController?.setListPadding(
                InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code,
                UiKitUtils.dp2px(context, 2.0f), UiKitUtils.dp2px(context, 0.0f),
                UiKitUtils.dp2px(context, 2.0f), UiKitUtils.dp2px(context, 0.0f)
            )
            mMediaUsController?.setVisible(
                InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code,
                true
            )
            // Runs after padding and visibility are set, so the seeded file is laid out in the
            // prepared, visible list.
            mMediaUsController?.start(
                InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code,
                listOf(fileBean)
            )
        }
    }

    companion object {
        private const val TAG: String = "InputViewAIImageToImageRetouch"

        /**
         * Read by every InstrumentAPI.support check in this class.
         */
        private val surgeonFlag: ISurgeon? = null
    }
}
