/*
 * Lets the user pick an expansion ratio for an image and previews it by shrinking the loaded
 * picture. On save it builds two 1024-pixel-wide PNGs, the source centred on black and a white
 * mask with a black block where the source sits, uploads both, and opens ConversationActivity with
 * a prompt carrying the ratio. Glide's onResourceReady fills imageBitmap and curImagePixel, and
 * the save path needs both before it can do anything. Uploaded URLs are cached per ratio in
 * outPaintingUrl, maskUrl and cachedUrlRatio, so a retry after a partial failure only regenerates
 * what is missing. Every method first asks InstrumentAPI.support whether surgeonFlag should take
 * the call; when it does, the arguments are forwarded and the local body is skipped.
 */
package com.aliyun.tongyi.airetouch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.View
import androidx.lifecycle.lifecycleScope
import android.util.Size as PixelSize
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.airetouch.drawable.MosaicDrawable
import com.aliyun.tongyi.airetouch.util.AIRetouchConfigHelper
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.databinding.ActivityAiOutPaintingBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen state lives in the fields below and none of it is saved across recreation, so a new
 * instance reads the URL from the intent again and reloads the image.
 */
class AIOutPaintingActivity : TYBaseActivity() {
    companion object {
        private const val TAG = "AIOutPaintingActivity"
        private const val EXTRA_IMAGE_URL = "extra_image_url"
        /**
         * Width of both uploaded bitmaps; their height keeps the loaded image's aspect ratio, e.g.
         * 800x600 gives 1024x768.
         */
        private const val BITMAP_WIDTH_PIXEL = 1024
        /**
         * Stripped from a ratio code so that the remainder parses as a number.
         */
        private const val END_WITH_RATIO = "x"// 如 2x
        /**
         * prompt，引导智能体放大画面。
         */
        private const val PROMPT_OUT_PAINTING = "将原图的画面内容向四周扩展%s倍"
        /**
         * Entry point for other screens; the URL travels as EXTRA_IMAGE_URL and initData reads it
         * back.
         */
        fun launch(context: Context, imageUrl: String) {
            if (InstrumentAPI.support(surgeonFlag, "-1831576069")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1831576069", arrayOf(
                        Companion,  // 静态方法，将此类的class放在第一个参数
                        context, imageUrl
                    )
                )
                return
            }
            val intent = Intent(context, AIOutPaintingActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }

        /**
         * Handler that every guard passes to InstrumentAPI.support and, on a positive answer,
         * dispatches the call to.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    lateinit var binding: ActivityAiOutPaintingBinding
    /**
     * Set in initData; it is an empty string when the extra is absent.
     */
    lateinit var imageUrl: String
    /**
     * Decoded bitmap delivered by Glide; uploadOutputPainting does nothing while it is null.
     */
    var imageBitmap: Bitmap? = null
    /**
     * Uploaded URLs valid only for cachedUrlRatio; a null or empty value means that image must be
     * generated and uploaded again.
     */
    var maskUrl: String? = null
    var outPaintingUrl: String? = null
    /**
     * Dimensions of the bitmap Glide delivered, which is not necessarily a size read from the URL;
     * they are sent to the conversation as bizExtInfo.
     */
    var curImagePixel: PixelSize? = null
    /**
     * Ratio the two cached URLs were built for; saving with a different ratio clears both.
     */
    private var cachedUrlRatio: Float? = null

    /**
     * Inflation must come before initData and initView because both use binding, and initData must
     * run before initView because the Glide load uses imageUrl.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "-492411715")) {
            surgeonFlag!!.`surgeon$dispatch`("-492411715", arrayOf(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        binding = ActivityAiOutPaintingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
    }

    private fun initData() {
        if (InstrumentAPI.support(surgeonFlag, "-24138440")) {
            surgeonFlag!!.`surgeon$dispatch`("-24138440", arrayOf(this))
            return
        }
        // A missing extra falls back to an empty string, which is then handed to Glide as the load
        // target.
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic_filter_extend_size.0",
            "main_agent",
            "edit_pic_filter_extend_size_show"
        )
    }

    /**
     * Wires the ratio selector, the close, cancel and save buttons, and the image load; the
     * default selection is set before the load starts.
     */
    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "-1013105571")) {
            surgeonFlag!!.`surgeon$dispatch`("-1013105571", arrayOf(this))
            return
        }
        // Holds the activity so that the click guards can pass it as the receiver.
        val that = this
        AssetsUtils.setAnimationForImageView(
            binding.ivLoadingIcon, this,
            "images/icon_star_chat_loading.png"
        )
        binding.ivBackground.setImageDrawable(MosaicDrawable())
        binding.ivstRatioTitle.updateTitle(
            getString(com.aliyun.tongyi.R.string.ai_out_painting_ratio)
        )
        // Ratio items come from AIRetouchConfigHelper; getExpandRatio parses their code strings,
        // such as "2x".
        val ratioList = AIRetouchConfigHelper.getAIOutPaintingRatioList()
        binding.llRatioList.setButtonData(ratioList)
        binding.ivClose.setOnClickListener { v: View? ->
            if (InstrumentAPI.support(surgeonFlag, "2042066455")) {
                surgeonFlag!!.`surgeon$dispatch`("2042066455", arrayOf(that, v))
                return@setOnClickListener
            }
            finish()
        }
        binding.root.setBackgroundResource(com.aliyun.tongyi.R.color.transparent)
        binding.root.updateMargin(top = 38.dp)
        // Cancel reports the selected ratio, when one parses, and then closes; nothing is
        // uploaded.
        binding.tvCancel.setOnClickListener { v: View? ->
            if (InstrumentAPI.support(surgeonFlag, "-922066572")) {
                surgeonFlag!!.`surgeon$dispatch`("-922066572", arrayOf(that, v))
                return@setOnClickListener
            }
            val item = binding.llRatioList.selectedItem
            if (item != null) {
                val ratio = getExpandRatio(item)
                if (ratio != null) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.edit_pic_filter_extend_size_cancel.0",
                        "main_agent",
                        "edit_pic_filter_extend_size_cancel_click",
                        mapOf("c2" to getRatioStr(ratio))
                    )
                }
            }
            finish()
        }
        // Save reports the ratio the same way cancel does, then hands off to uploadOutputPainting,
        // which checks the bitmap and the selection again itself.
        binding.tvSave.onDebounceClick { v: View ->
            if (InstrumentAPI.support(surgeonFlag, "1762152028")) {
                surgeonFlag!!.`surgeon$dispatch`("1762152028", arrayOf(that, v))
                return@onDebounceClick
            }
            val item = binding.llRatioList.selectedItem
            if (item != null) {
                val ratio = getExpandRatio(item)
                if (ratio != null) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.edit_pic_filter_extend_size_confirm.0",
                        "main_agent",
                        "edit_pic_filter_extend_size_confirm_click",
                        mapOf("c2" to getRatioStr(ratio))
                    )
                }
            }
            uploadOutputPainting()
        }
        // 默认选中 2x
        binding.llRatioList.setItemSelected(ratioList.indexOfFirst { it.code == "2x" })
        // Loads the image as a Bitmap so the decoded pixels can be kept for drawing the upload
        // images.
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : BitmapImageViewTarget(binding.ivContent) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (InstrumentAPI.support(surgeonFlag, "1873735941")) {
                        surgeonFlag!!.`surgeon$dispatch`("1873735941", arrayOf(this, resource, transition))
                        return
                    }
                    // imageBitmap and curImagePixel are set together here, so once the bitmap
                    // exists its size is known too.
                    imageBitmap = resource
                    curImagePixel =
                        PixelSize(resource.width, resource.height)
                    // Applies the preview scale for whichever ratio is selected when the image
                    // arrives.
                    updateSelectRatio()
                    // Lets BitmapImageViewTarget put the bitmap into ivContent.
                    super.onResourceReady(resource, transition)
                }
            })
    }


    /**
     * Formats with at most two decimals and no trailing zeros: 2.0 becomes "2", 1.5 stays "1.5"
     * and 1.333 becomes "1.33", while null gives an empty string. The decimal separator follows
     * the default locale.
     */
    fun getRatioStr(ratio: Float?): String {
        if (InstrumentAPI.support(surgeonFlag, "1675859779")) {
            return surgeonFlag!!.`surgeon$dispatch`("1675859779", arrayOf(this, ratio)) as String
        }
        val df = DecimalFormat("#.##")
        return ratio?.let { df.format(it) } ?: ""
    }

    /**
     * Shrinks the on-screen image by the inverse of the selected ratio, the same factor used to
     * place the source in the uploaded bitmaps; e.g. 2x gives a scale of 0.5. An unparsable code
     * leaves the current scale unchanged.
     */
    private fun updateSelectRatio() {
        if (InstrumentAPI.support(surgeonFlag, "-1688827502")) {
            surgeonFlag!!.`surgeon$dispatch`("-1688827502", arrayOf(this))
            return
        }
        val item = binding.llRatioList.selectedItem ?: return
        val ratio = getExpandRatio(item)
        if (ratio != null) {
            val shrinkRatio = 1 / ratio
            binding.ivContent.scaleX = shrinkRatio
            binding.ivContent.scaleY = shrinkRatio
        }
    }

    /**
     * Lowercases the code, removes every "x" and parses what is left: "2X" gives 2.0, "1.5x" gives
     * 1.5, and text that doesn't parse gives null. A null code throws from the !! operator.
     */
    private fun getExpandRatio(item: InputFormSubBaseItem): Float? {
        if (InstrumentAPI.support(surgeonFlag, "-1449172578")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1449172578", arrayOf(this, item)) as Float?
        }
        return item.code!!.lowercase(Locale.ROOT).replace(END_WITH_RATIO, "").toFloatOrNull()
    }

    /**
     * 根据选择倍数，生成上传扩图及mask图
     */
    private fun uploadOutputPainting() {
        // Returns before showing the loading layer when the bitmap, the selection or a parsable
        // ratio is missing; past that point, the main-thread block hides the loading layer again
        // once the coroutine finishes its work.
        if (InstrumentAPI.support(surgeonFlag, "-69740596")) {
            surgeonFlag!!.`surgeon$dispatch`("-69740596", arrayOf(this))
            return
        }
        if (imageBitmap == null) {
            TLogger.info(TAG, "uploadOutputPainting: bitmap empty")
            return
        }
        val item = binding.llRatioList.selectedItem ?: return
        val ratio = getExpandRatio(item) ?: return
        val shrinkRatio = 1 / ratio
        // The output is 1024 wide with an integer height: an 800x600 image gives 1024x768, and a
        // 1000x333 image gives 1024x340 after truncation.
        val outputSize =
            Size(BITMAP_WIDTH_PIXEL, imageBitmap!!.height * BITMAP_WIDTH_PIXEL / imageBitmap!!.width)
        binding.clLoading.visibility = View.VISIBLE
        // Cached URLs count only for the ratio they were made for; switching from 2x to 1.5x
        // discards both, while retrying at the same ratio keeps any URL that succeeded.
        if (cachedUrlRatio != ratio) {
            outPaintingUrl = null
            maskUrl = null
            cachedUrlRatio = ratio
        }
        // lifecycleScope runs on the main dispatcher and the async blocks inherit it, so both
        // tasks draw on the main thread and overlap only while their uploads are suspended.
        lifecycleScope.launch {
            TLogger.info(TAG, "task: start")
            // A task is started only for a URL that is still empty, so a retry after one failed
            // upload repeats just that upload.
            val task1 =
                if (TextUtils.isEmpty(outPaintingUrl)) async {
                    generateOutPaintingImageUrl(
                        imageBitmap!!,
                        outputSize, shrinkRatio
                    )
                } else null
            val task2 =
                if (TextUtils.isEmpty(maskUrl)) async {
                    generateMaskImageUrl(
                        outputSize, shrinkRatio
                    )
                } else null
            // A finished task returns "" rather than null on failure, so the elvis fallback
            // applies only when no task ran; a failed result overwrites the field with "" and so
            // marks it for regeneration.
            outPaintingUrl = task1?.await() ?: outPaintingUrl
            maskUrl = task2?.await() ?: maskUrl
            TLogger.info(TAG, "task: temp ${outPaintingUrl} ${maskUrl}")
            // This code is already on the main thread; the block hides the loading layer and then
            // either reports an error or moves on to the conversation.
            withContext(Dispatchers.Main) {
                TLogger.info(TAG, "task: success")
                binding.clLoading.visibility = View.GONE
                // Either URL being empty counts as failure; the snackbar leaves the user able to
                // tap save again, and any URL that succeeded stays cached.
                if (TextUtils.isEmpty(outPaintingUrl) || TextUtils.isEmpty(maskUrl)) {
                    KAliyunUI.showSnackBar(
                        this@AIOutPaintingActivity,
                        getString(com.aliyun.tongyi.R.string.network_error_please_retry),
                        KAliyunUI.ToastType.EXCEPTION
                    )
                } else {
                    //跳转到对话
                    val prompt = String.format(PROMPT_OUT_PAINTING, getRatioStr(ratio))
                    val inputViewSceneDataCenter = InputViewSceneDataCenter
                    // The three image URLs are written onto the cached AI retouch config before
                    // the conversation starts; if no config is cached, this step is skipped and
                    // only sendMsgModel carries imageUrl.
                    val configItem =
                        inputViewSceneDataCenter.getAIRetouchConfigFromCache()
                    configItem?.apply {
                        baseImageUrl = this@AIOutPaintingActivity.imageUrl
                        maskImageUrl = this@AIOutPaintingActivity.maskUrl
                        editBaseImageUrl = this@AIOutPaintingActivity.outPaintingUrl
                    }
                    val intent = Intent(
                        this@AIOutPaintingActivity,
                        ConversationActivity::class.java
                    )
                    // inputText and formData both carry the prompt, whose %s holds the text from
                    // getRatioStr, e.g. "2" for 2x.
                    val sendMsgModel = SendMsgModel()
                    sendMsgModel.action = InputViewNavBarEnum.AI_RETOUCH.code
                    sendMsgModel.inputText = prompt
                    sendMsgModel.formData =
                        InputViewQueryHelper.getAIRetouchFormData(prompt)
                    sendMsgModel.imageUrl = imageUrl
                    sendMsgModel.imgSource = InputViewNavBarEnum.AI_RETOUCH.code
                    // bizExtInfo is attached only when the size is known; it records the delivered
                    // bitmap's size as a combined string, as separate width and height, and again
                    // as a resolution string.
                    curImagePixel?.run {
                        val jSONObject = JSONObject()
                        jSONObject.put("imgPixel", "${width}*${height}")
                        jSONObject.put("width", width)
                        jSONObject.put("height", height)
                        jSONObject.put("resolution", "${width}*${height}")
                        sendMsgModel.bizExtInfo = jSONObject
                    }
                    TLogger.info(
                        TAG,
                        "task: sendMsgModel ${JsonUtil.toJson(sendMsgModel)}"
                    )
                    // The whole request travels to the conversation as the "sendMsg" extra.
                    intent.putExtra("sendMsg", sendMsgModel)
                    startActivity(intent)
                    // The reset runs right after startActivity returns, and this activity itself
                    // stays open.
                    inputViewSceneDataCenter.resetAIRetouchConfig()
                }
            }
        }
    }

    /**
     * 扩图
     */
    suspend fun generateOutPaintingImageUrl(
        src: Bitmap,
        outputSize: Size, shrinkRatio: Float
    ): String {
        // Draws, saves, uploads and deletes the temp file, in that order. Any exception along the
        // way, or a null upload URL, yields "", which callers treat as failure. A failed delete is
        // only logged and does not discard a good URL.
        if (InstrumentAPI.support(surgeonFlag, "1637527916")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1637527916",
                arrayOf(this, src, outputSize, shrinkRatio)
            ) as String
        }
        return try {
            val bitmap = createOutPaintingBitmap(
                src, outputSize, shrinkRatio
            )
            val file = saveBitmapToFile(bitmap, "out_painting")
            val result = uploadImage(file);
            try {
                FileUtils.deleteFileOrUri(this, file.absolutePath)
            } catch (e: Exception) {
                TLogger.info(TAG, "generateOutPaintingImageUrl: error $e")
            }
            result ?: ""
        } catch (e: Exception) {
            TLogger.info(TAG, "generateOutPaintingImageUrl: error $e")
            ""
        }
    }

    /**
     * 生成扩图
     */
    private fun createOutPaintingBitmap(
        src: Bitmap,
        imgSize: Size, shrinkRatio: Float
    ): Bitmap {
        if (InstrumentAPI.support(surgeonFlag, "1027416134")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1027416134",
                arrayOf(this, src, imgSize, shrinkRatio)
            ) as Bitmap
        }
        // ARGB_8888 canvas; it is filled with black straight away, so no transparent pixel remains
        // outside the drawn source.
        val dst = Bitmap.createBitmap(imgSize.width, imgSize.height, Bitmap.Config.ARGB_8888)
        //纯黑色背景
        val canvas = Canvas(dst)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        // The source goes into a centred rectangle shrinkRatio times the canvas size. For 1024x768
        // at 0.5, startX is (1024-512)/2 = 256 and startY is (768-384)/2 = 192, so src lands in
        // 256,192 to 768,576.
        val startX = (imgSize.width - shrinkRatio * imgSize.width) / 2
        val startY = (imgSize.height - shrinkRatio * imgSize.height) / 2
        //背景填充黑色
        paint.color = getColor(com.aliyun.tongyi.R.color.black)
        canvas.drawRect(
            0f,
            0f, imgSize.width.toFloat(), imgSize.height.toFloat(), paint
        )
        //居中大小缩放绘制
        val srcRect = Rect(0, 0, src.width, src.height)
        val extentRect =
            RectF(
                startX,
                startY,
                startX + imgSize.width * shrinkRatio,
                startY + imgSize.height * shrinkRatio
            )
        // With a null paint, src is drawn with default settings; its whole area is scaled to
        // extentRect, whose aspect matches src apart from the height truncation in outputSize.
        canvas.drawBitmap(src, srcRect, extentRect, null)
        return dst
    }

    private fun saveBitmapToFile(bitmap: Bitmap, tag: String): File {
        if (InstrumentAPI.support(surgeonFlag, "-1561156540")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1561156540",
                arrayOf(this, bitmap, tag)
            ) as File
        }
        // FileUtils creates the temp file from TAG and the given tag with a .png suffix.
        val file =
            FileUtils.createTempFile(this, TAG, tag, ".png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality value of
        // 100 has no effect on it.
        FileOutputStream(file).use { out ->
            //保存图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }
        return file
    }

    private suspend fun uploadImage(file: File): String? {
        if (InstrumentAPI.support(surgeonFlag, "1576830059")) {
            return surgeonFlag!!.`surgeon$dispatch`("1576830059", arrayOf(this, file)) as String?
        }
        // Turns the OSSFileUpdate callbacks into one suspended result: success resumes with
        // originUrl, which may itself be null, and fail resumes with null. The progress, cancel
        // and stage callbacks only run their guards.
        return suspendCancellableCoroutine { continuation ->
            OSSFileUpdate(
                Uri.fromFile(file),
                file.name, "image",
                object : OSSFileUpdate.UpdateListener {
                    override fun success(
                        originUrl: String?,
                        thumbNailUrl: String?
                    ) {
                        if (InstrumentAPI.support(surgeonFlag, "-1023087494")) {
                            surgeonFlag!!.`surgeon$dispatch`(
                                "-1023087494", arrayOf(
                                    this,
                                    originUrl, thumbNailUrl
                                )
                            )
                            return
                        }
                        // thumbNailUrl is ignored; only the original URL is returned.
                        continuation.resume(originUrl)
                        TLogger.info(
                            TAG,
                            "uploadImage: sucess $originUrl"
                        )
                    }

                    override fun fail(
                        error: OSSFileUpdate.OSSError,
                        errorMsg: String
                    ) {
                        if (InstrumentAPI.support(surgeonFlag, "238200759")) {
                            surgeonFlag!!.`surgeon$dispatch`(
                                "238200759", arrayOf(
                                    this,
                                    error, errorMsg
                                )
                            )
                            return
                        }
                        continuation.resume(null)
                        TLogger.info(
                            TAG,
                            "uploadImage: faillure $error"
                        )
                    }

                    override fun uploadProgress(progress: Int) {
                        if (InstrumentAPI.support(surgeonFlag, "-91146160")) {
                            surgeonFlag!!.`surgeon$dispatch`("-91146160", arrayOf(this, progress))
                            return
                        }
                    }

                    override fun cancel() {
                        if (InstrumentAPI.support(surgeonFlag, "-1978737049")) {
                            surgeonFlag!!.`surgeon$dispatch`("-1978737049", arrayOf(this))
                            return
                        }
                    }

                    override fun stage(stage: OSSFileUpdate.STAGE) {
                        if (InstrumentAPI.support(surgeonFlag, "1759054148")) {
                            surgeonFlag!!.`surgeon$dispatch`("1759054148", arrayOf(this, stage))
                            return
                        }
                    }
                }).setOSSSource("imageEdit").start()
        }
    }

    /**
     * mask 图：白底黑图，黑色区域为原图区域，白色区域为扩图区域
     */
    suspend fun generateMaskImageUrl(
        outputSize: Size,
        shrinkRatio: Float
    ): String {
        // Follows the same draw, save, upload and delete sequence as generateOutPaintingImageUrl
        // and returns "" on any failure; it needs only the size and the ratio, not the source
        // bitmap.
        if (InstrumentAPI.support(surgeonFlag, "1060906134")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1060906134",
                arrayOf(this, outputSize, shrinkRatio)
            ) as String
        }
        return try {
            val bitmap =
                createMaskBitmap(outputSize, shrinkRatio)
            val file = saveBitmapToFile(bitmap, "mask")

            val result = uploadImage(file)
            try {
                FileUtils.deleteFileOrUri(this, file.absolutePath)
            } catch (e: Exception) {
                TLogger.info(TAG, "generateMaskImageUrl: faillure $e")
            }
            result ?: ""
        } catch (e: Exception) {
            TLogger.info(TAG, "generateMaskImageUrl: faillure $e")
            ""
        }
    }

    /**
     * 生成裁剪 mask Bitmap
     * mask 图：白底黑图，黑色区域为原图区域，白色区域为扩图区域
     */
    private fun createMaskBitmap(
        imgSize: Size, shrinkRatio: Float
    ): Bitmap {
        if (InstrumentAPI.support(surgeonFlag, "-1759035962")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1759035962",
                arrayOf(this, imgSize, shrinkRatio)
            ) as Bitmap
        }
        val dst = Bitmap.createBitmap(imgSize.width, imgSize.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dst)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        // Uses the same startX and startY formula as createOutPaintingBitmap, so the black block
        // matches the area where the source was drawn, e.g. 256,192 to 768,576 for 1024x768 at
        // 0.5.
        val startX = (imgSize.width - shrinkRatio * imgSize.width) / 2
        val startY = (imgSize.height - shrinkRatio * imgSize.height) / 2
        //背景填充白色
        paint.color = getColor(com.aliyun.tongyi.R.color.white)
        canvas.drawRect(
            0f,
            0f, imgSize.width.toFloat(), imgSize.height.toFloat(), paint
        )
        //中间绘制黑色
        paint.color = getColor(com.aliyun.tongyi.R.color.black)
        canvas.drawRect(
            startX,
            startY,
            startX + imgSize.width * shrinkRatio,
            startY + imgSize.height * shrinkRatio,
            paint
        )
        return dst
    }

    override fun onStart() {
        if (InstrumentAPI.support(surgeonFlag, "117456469")) {
            surgeonFlag!!.`surgeon$dispatch`("117456469", arrayOf(this))
            return
        }
        super.onStart()
        // Registration spans onStart to onStop, so ratio events are handled only while the screen
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        if (InstrumentAPI.support(surgeonFlag, "1540606321")) {
            surgeonFlag!!.`surgeon$dispatch`("1540606321", arrayOf(this))
            return
        }
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "-2227395")) {
            surgeonFlag!!.`surgeon$dispatch`("-2227395", arrayOf(this))
            return
        }
        // After super, the selection flag is cleared on every item that AIRetouchConfigHelper
        // returns, so those items carry no leftover selection.
        super.onDestroy()
        //选项置为未选择
        AIRetouchConfigHelper.getAIOutPaintingRatioList().forEach { item ->
            item.isSelected = false
        }
    }

    /**
     * The Subscribe mode delivers this on the main thread; for the ratio event it reports the
     * current selection and reapplies the preview scale, while other event types go only to the
     * base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        if (InstrumentAPI.support(surgeonFlag, "1009656871")) {
            surgeonFlag!!.`surgeon$dispatch`("1009656871", arrayOf(this, event))
            return
        }
        super.onMessageEvent(event)
        if (event.type == "event_input_view_ai_out_painting_ratio") {
            val item = binding.llRatioList.selectedItem
            if (item != null) {
                val ratio = getExpandRatio(item)
                if (ratio != null) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.edit_pic_filter_extend_size_chose.0",
                        "main_agent",
                        "edit_pic_filter_extend_size_chose_click",
                        mapOf("c2" to getRatioStr(ratio))
                    )
                }
            }
            updateSelectRatio()
        }
    }
}
