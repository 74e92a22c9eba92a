/*
 * Shows a translated photo next to its original, either as a horizontal image pager or as a pager
 * of translated paragraph pairs, with a thumbnail strip and a page counter. The two pagers and the
 * thumbnail strip stay in step through the view model's currentPosition live data. Swipes, arrow
 * taps and thumbnail taps all go through TranslateComparisonVM.setPosition, and observeData then
 * moves the other pager, highlights the thumbnail and updates the counter. onCreate must fill
 * imageLists and paragraphPairLists before initView and initListener, because imageSize reads the
 * lateinit imageLists. Copy and save act on paragraph text or on images depending on
 * displayByParagraph, and a launch timestamp from the intent is reported once as entry latency.
 */
package com.aliyun.tongyi.translate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.databinding.ActivityTranslateComparsionBinding
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.PhotoUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.translate.adapter.ParagraphTranslatePagerAdapter
import com.aliyun.tongyi.translate.adapter.PhotoTranslateListAdapter
import com.aliyun.tongyi.translate.adapter.PhotoTranslatePreviewListAdapter
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.KDownloadFile
import com.aliyun.tongyi.utils.PhotoSaveUtil
import com.aliyun.tongyi.widget.viewpager.LazyViewPager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.io.IOException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TranslateComparisonActivity : TYBaseVMActivity<ActivityTranslateComparsionBinding, TranslateComparisonVM>() {

    /**
     * Holds the elapsedRealtime stamp written by launch, or -1 when the extra was absent or the
     * latency has already been reported.
     */
    private var buttonClickTime: Long = -1L
    /**
     * Replaced in onCreate by the intent extra, which becomes null if the extra is missing or is
     * not a TranslateResult; every later read uses safe calls.
     */
    private var translateResult: TranslateResult? = TranslateResult()
    /**
     * Index 0 holds the translated image URLs and index 1 the original image URLs, each in
     * translateList order with null entries dropped, so the two lists can differ in length;
     * imageSize counts index 0 only.
     */
    private lateinit var imageLists: MutableList<MutableList<String>>
    /**
     * Holds one paragraph-pair list for each translateList entry that has one, so its indexes
     * match the images only when every entry has both.
     */
    private lateinit var paragraphPairLists: List<ArrayList<TranslateParagraphBean>>
    private val adapter = PhotoTranslateListAdapter(this)
    private val paragraphAdapter = ParagraphTranslatePagerAdapter(this)
    /**
     * The tapped thumbnail index `it` is sent with smooth true and fromUser false, so the observer
     * moves both pagers to it.
     */
    private val previewAdapter = PhotoTranslatePreviewListAdapter(this) {
        trackPreviewPhotoClick()
        TranslateComparisonVM.setPosition(viewModel.currentPosition, it, true, false)
    }
    private var displayByParagraph = false // 是按段落显示的还是图片显示
    private var imageSource = ""

    companion object {

        const val TAG = "TranslateComparisonActivity"

        const val TRANSLATE_RESULT = "translate_result"
        const val BUTTON_CLICK_TIME = "button_click_time"
        /**
         * Stores the result as a Serializable and the current elapsedRealtime, so onResume can
         * measure the time from tap to visible screen; imageSource is not set here, so it is read
         * as "".
         */
        fun launch(context: Context, params: TranslateResult?) {

            val bundle = Bundle()
            bundle.putSerializable(TRANSLATE_RESULT, params)
            bundle.putLong(TranslateComparisonActivity.BUTTON_CLICK_TIME, SystemClock.elapsedRealtime())
            val intent = Intent(context, TranslateComparisonActivity::class.java).putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun observeData() {
        // Each update is destructured as (position, smooth, fromUser). The hidden pager is always
        // moved, and the visible one is moved only when the change did not come from its own
        // swipe. For example, in paragraph mode a swipe to 2 yields (2, false, true): the image
        // pager jumps to 2 and the paragraph pager is left where the user put it.
        viewModel.currentPosition.observe(this) { (position, smooth, fromUser) ->
            if (displayByParagraph) {
                binding.imageHorizontalVp.setCurrentItem(position, smooth)
                if (!fromUser) {
                    binding.translationByParagraphVp.setCurrentItem(position, smooth)
                }
            } else {
                binding.translationByParagraphVp.setCurrentItem(position, smooth)
                if (!fromUser) {
                    binding.imageHorizontalVp.setCurrentItem(position, smooth)
                }
            }

            // The thumbnail highlight and the page counter follow every position change, whatever
            // its source.
            previewAdapter.setTargetPosition(position)
            onIndexViewChanged(position)
        }
    }

    /**
     * Switches the segmented button styles, which pager and bottom button list are visible, and
     * the copy/save labels. It also always hides the tips bar, so initView has to set the tips
     * visibility after calling it.
     */
    fun refreshDisplayModeBtn() {
        refreshBottomViewDisplay()
        if (displayByParagraph) {
            binding.btnPhotoOnly.setTextColor(ContextCompat.getColor(this, R.color.text_caption))
            binding.btnPhotoOnly.setBackground(null)
            binding.btnByParagraph.setTextColor(ContextCompat.getColor(this, R.color.text_theme))
            binding.btnByParagraph.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rectangle_setting_right_15))

            binding.imageHorizontalVp.visibility = View.GONE
            binding.translationByParagraphVp.visibility = View.VISIBLE
            binding.listBtnBottom.visibility = View.GONE
            binding.tvCopy.setText("复制全文")
            binding.tvSave.setText("导出word")
        } else {
            binding.btnPhotoOnly.setTextColor(ContextCompat.getColor(this, R.color.text_theme))
            binding.btnPhotoOnly.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rectangle_setting_left_15))
            binding.btnByParagraph.setTextColor(ContextCompat.getColor(this, R.color.text_caption))
            binding.btnByParagraph.setBackground(null)

            binding.imageHorizontalVp.visibility = View.VISIBLE
            binding.translationByParagraphVp.visibility = View.GONE
            binding.listBtnBottom.visibility = View.VISIBLE
            binding.tvCopy.setText(resources.getString(R.string.copy_translate_content))
            binding.tvSave.setText(resources.getString(R.string.save_translate_content))
        }

        binding.layoutTips.visibility = View.GONE
    }


    /**
     * With zero or one image, neither the counter nor the thumbnail strip is shown. Otherwise
     * paragraph mode shows thumbnails and image mode shows the counter.
     */
    fun refreshBottomViewDisplay() {
        if (imageSize <= 1) {
            binding.layoutPageIndex.visibility = View.GONE
            binding.imagePreviewContainer.visibility = View.GONE
            return
        }
        if (displayByParagraph) {
            binding.imagePreviewContainer.visibility = View.VISIBLE
            binding.layoutPageIndex.visibility = View.GONE
        } else {
            binding.imagePreviewContainer.visibility = View.GONE
            binding.layoutPageIndex.visibility = View.VISIBLE
        }
    }

    /**
     * The position is zero-based, so position 2 of 5 images is passed to R.string.rate as 3 and 5.
     */
    fun onIndexViewChanged(position: Int) {
        refreshBottomViewDisplay()
        binding.tvPageIndex.text = getString(R.string.rate, position + 1, imageSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // The as? cast yields null instead of throwing when the extra is missing or of another
        // type.
        translateResult = intent.getSerializableExtra(TRANSLATE_RESULT) as? TranslateResult
        imageSource = intent.getStringExtra("imageSource") ?: ""

        // These lists are built before initView, because refreshDisplayModeBtn reaches imageSize,
        // and reading an unset lateinit would throw.
        imageLists = mutableListOf()
        imageLists.add(translateResult?.translateList?.mapNotNull { it.translateImage }?.toMutableList() ?: mutableListOf())
        imageLists.add(translateResult?.translateList?.mapNotNull { it.originImage }?.toMutableList() ?: mutableListOf())
        paragraphPairLists = translateResult?.translateList?.mapNotNull { it.translateParagraph }?.toMutableList() ?: mutableListOf()
        initView()
        initListener()

        // The stamp keeps -1 when the activity was started without launch(); the value is only
        // read here and consumed in onResume.
        buttonClickTime = intent.getLongExtra(BUTTON_CLICK_TIME, -1L)
        if (buttonClickTime == -1L) {
            TLogger.debug(TAG, "未收到有效的按钮点击时间")
        }
    }

    override fun onResume() {
        super.onResume()
        // The stamp is reset to -1 after the report, so later resumes of the same screen do not
        // report again.
        if (buttonClickTime != -1L) {
            val elapsedTime = SystemClock.elapsedRealtime() - buttonClickTime
            UTTrackerHelper.viewClickReporterSpm(
                "5176.pic_trans.entry_pic_time.0",
                "pic_trans",
                "entry_pic_time",
                mapOf("c1" to elapsedTime.toString())
            )
            TLogger.debug(TAG, "elapsedTime: $elapsedTime")
            buttonClickTime = -1L
        }
    }

    /**
     * The exposure is tracked with the imageSource tag. The tips visibility is set after
     * refreshDisplayModeBtn, because that call hides the tips.
     */
    private fun initView() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.pic_trans.compare.0",
            "pic_trans",
            "pic_trans_compare_show",
            mapOf("c1" to imageSource)
        )
        refreshDisplayModeBtn()
        binding.layoutTips.visibility =
            if (TranslateSpSettings.showTips("key_translate_bottom_tips")) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tips key is consumed only when the screen is destroyed, so the showTips check made
        // in initView during this visit is not affected.
        TranslateSpSettings.consumeTips("key_translate_bottom_tips")
    }

    private fun initListener() {
        // Adapters are attached only when at least one translated image exists; otherwise both
        // pagers stay without adapters, even if paragraph pairs exist.
        if (imageLists.isNotEmpty() && imageLists[0].isNotEmpty()) {
            binding.imageHorizontalVp.adapter = adapter
            binding.translationByParagraphVp.adapter = paragraphAdapter
            binding.previewRv.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.previewRv.adapter = previewAdapter
            // The image adapter gets both the translated and the original lists, while the
            // thumbnails use only the translated ones.
            adapter.setImageUrls(imageLists)
            paragraphAdapter.setTranslationPages(paragraphPairLists)
            previewAdapter.setImageUrls(imageLists[0])
        }

        binding.imageHorizontalVp.setOnPageChangeListener(object :
            LazyViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Page selection is only tracked here; the shared position is published once scrolling
            // settles.
            override fun onPageSelected(position: Int) {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.pic_trans.change_pic.0",
                    "pic_trans",
                    "pic_trans_change_pic_click",
                    null
                )
            }

            // The current item is clamped to the valid range, so an item of 7 with 5 images
            // publishes 4. fromUser is true, so the observer leaves this pager alone and moves
            // only the other one.
            override fun onPageScrollStateChanged(state: Int) {
                // 0 为滚动停止的空闲状态
                if (state == 0) {
                    // 滑动的时候需要判断是哪个ViewPager2在滚动
                    TranslateComparisonVM.setPosition(
                        viewModel.currentPosition,
                        binding.imageHorizontalVp.currentItem.coerceAtLeast(0)
                            .coerceAtMost(imageSize - 1),
                        false,
                        true
                    )
                }
            }
        })

        // Mirrors the image pager's idle handling for the paragraph pager, using ViewPager2's idle
        // constant.
        binding.translationByParagraphVp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 滑动的时候需要判断是哪个ViewPager2在滚动
                    TranslateComparisonVM.setPosition(
                        viewModel.currentPosition,
                        binding.translationByParagraphVp.currentItem.coerceAtLeast(0)
                            .coerceAtMost(imageSize - 1),
                        false,
                        true
                    )
                }

            }

        })
        // The initial page comes from selectIndex and is set without animation, after the adapters
        // are attached so that the pagers can actually move.
        translateResult?.selectIndex?.let {
            TranslateComparisonVM.setPosition(
                viewModel.currentPosition,
                it.toInt().coerceAtLeast(0).coerceAtMost(imageSize - 1),
                scrollSmooth = false,
                scrollTopPreviewImg = false
            )
        }

        // When no position has been published yet, the fallback of 1 makes left go to 0 and right
        // go to 2 (clamped to the last index); at position 0, left stays at 0.
        binding.ivArrowLeft.setOnClickListener {
            TranslateComparisonVM.setPosition(
                viewModel.currentPosition,
                ((viewModel.currentPosition.value?.position
                    ?: 1) - 1).coerceAtLeast(0), scrollSmooth = true, false
            )
        }

        binding.ivArrowRight.setOnClickListener {
            TranslateComparisonVM.setPosition(
                viewModel.currentPosition,
                ((viewModel.currentPosition.value?.position
                    ?: 1) + 1).coerceAtMost(imageSize - 1), scrollSmooth = true, false
            )
        }
        binding.ivFinish.onDebounceClick {
            finish()
        }

        binding.btnClose.setOnClickListener {
            binding.layoutTips.visibility = View.GONE
        }

        binding.btnCopy.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.pic_trans.compare_pic_copy.0",
                "pic_trans",
                "pic_trans_compare_pic_copy_click",
                mapOf("c1" to imageSource)
            )
            // Paragraph mode copies the concatenated paragraph translation, and image mode copies
            // resultContent.
            Clipboard(this).copyWithToast(
                "translate_result",
                if (displayByParagraph) translateResult?.getConcatTranslateResult() else translateResult?.resultContent,
                getString(R.string.all_translations_reproduced)
            )
        }

        binding.btnSave.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.pic_trans.compare_pic_download.0",
                "pic_trans",
                "pic_trans_compare_pic_download_click",
                mapOf("c1" to imageSource)
            )
            if (displayByParagraph) {
                exportAsWord()
            } else{
                // Only the first translated URL is tested. If it ends in .base64, only that one
                // image is fetched, decoded and saved; otherwise the whole translated list goes to
                // PhotoSaveUtil.
                val url = imageLists.getOrNull(0)?.getOrNull(0)
                val isBase64Url = isBase64UrlPath(url)
                if (isBase64Url) {
                    downloadBase64Url(url ?: "") { result ->
                        result.let {
                            // Both a null bitmap (failed or empty download) and a failed gallery
                            // write end in the warning snackbar.
                            if (result != null && PhotoUtils.saveBitmap2Gallery(this, result)) {
                                KAliyunUI.showSnackBar(this,
                                    this.getString(R.string.translated_image_saved_to_album),
                                    KAliyunUI.ToastType.SUCCESS,
                                    duration = -1
                                )
                            } else {
                                KAliyunUI.showSnackBar(this,
                                    this.getString(R.string.translated_image_saved_to_album_fail),
                                    KAliyunUI.ToastType.WARNING,
                                    duration = -1
                                )
                            }
                        }
                    }
                } else {
                    PhotoSaveUtil.getInstance()
                        .savePhotos(imageLists[0], this@TranslateComparisonActivity,
                            object : PhotoSaveUtil.SaveCallback {
                                override fun onSuccess(count: Int?) {

                                    KAliyunUI.showSnackBar(
                                        this@TranslateComparisonActivity,
                                        getString(R.string.translated_n_image_saved_to_album, count),
                                        KAliyunUI.ToastType.SUCCESS,
                                        duration = -1
                                    )

                                }

                                override fun onFail() {
                                    KAliyunUI.showSnackBar(
                                        this@TranslateComparisonActivity,
                                        getString(R.string.save_failed),
                                        KAliyunUI.ToastType.WARNING,
                                        duration = -1
                                    )
                                }

                            })
                }
            }

        }

        // 切换
        binding.btnPhotoOnly.onDebounceClick {
            // Switching modes keeps the current position; both pagers were already moved to it by
            // the observer.
            displayByParagraph = false
            refreshDisplayModeBtn()
        }
        binding.btnByParagraph.onDebounceClick {
            // Tracking fires only when switching into paragraph mode.
            trackCompareClick()
            displayByParagraph = true
            refreshDisplayModeBtn()
        }

    }

    /**
     * 检查URL是否为Base64类型（忽略查询参数）
     * @param urlStr 要检查的URL字符串
     * @return 如果URL路径（去除查询参数）以".base64"结尾则返回true，否则返回false
     */
    private fun isBase64UrlPath(urlStr: String?): Boolean {
        // Null or empty input returns false without parsing.
        if (urlStr.isNullOrEmpty()) return false

        return try {
            val path = URL(urlStr).path
            // 检查路径是否以".base64"结尾（忽略查询参数）
            path.endsWith(".base64", ignoreCase = true)
        } catch (e: Exception) {
            TLogger.debug(TAG, "URL解析失败: ${e.message}")
            false
        }
    }

    /**
     * 下载Base64 URL并转换为Bitmap
     * @param base64Url Base64 URL字符串
     * @param callback 回调函数，参数为转换后的Bitmap（可能为null）
     */
    private fun downloadBase64Url(base64Url: String, callback: (Bitmap?) -> Unit) {
        // An empty URL returns without ever invoking the callback, so the caller shows no snackbar
        // at all.
        if (base64Url.isEmpty()) return

        ApiCaller.getInstance().downloadCallback(base64Url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failure reports a null bitmap, so the caller shows its failure message.
                callback(null)
                TLogger.error(TAG, "下载Base64 URL失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // The unread body is closed before returning so the connection is released.
                    response.close()
                    callback(null)
                    TLogger.error(TAG, "响应不成功: ${response}")
                    return
                }

                // string() reads the whole body and can be called only once. A missing or empty
                // body reports null.
                val base64Str = response.body?.string()
                // A successful response with an empty body is treated the same as a failure.
                if (!base64Str.isNullOrEmpty()) {
                    val bitmap = BitmapUtils.decodeBase64ToBitmap(base64Str)
                    callback(bitmap)
                } else {
                    callback(null)
                }
            }
        })
    }


    /**
     * Counts only the translated images; it is 0 when the outer list is empty, and reading it
     * before onCreate assigns imageLists throws.
     */
    val imageSize: Int get() = if (imageLists.isNotEmpty()) imageLists[0].size else 0

    /**
     * Asks for write-storage permission and, once it is granted, downloads event.data into the
     * library. The cast requires the event to be a WVMessageEvent and throws ClassCastException
     * for any other MessageEvent.
     */
    private fun downloadFile(event: MessageEvent) {
        PermissionHelper.requestWriteStoragePermission(
            this,
            object : IPermissionRequestCallback {
                override fun onGranted(
                    permissions: List<String>, allGranted: Boolean
                ) {
                    KDownloadFile().downloadToLibrary(
                        this@TranslateComparisonActivity,
                        event.data,
                        event as WVMessageEvent
                    )
                }

            }
        )
    }

    private fun exportAsWord() {
    }

    /**
     * Tracks the switch into paragraph comparison mode.
     */
    fun trackCompareClick() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.pic_trans.text_compare.0",
            "pic_trans",
            "pic_trans_text_compare_click"
        )
    }

    /**
     * Tracks a thumbnail tap in the preview strip; it is called before the position change is
     * published.
     */
    fun trackPreviewPhotoClick() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.pic_trans.text_compare_change_pic.0",
            "pic_trans",
            "pic_trans_text_compare_change_pic_click"
        )
    }
}
