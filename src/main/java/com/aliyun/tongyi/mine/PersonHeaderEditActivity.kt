/*
 * Avatar crop screen. It loads the image named by the "imgUrl" extra into a crop image view under
 * an overlay fixed to a 1:1 ratio with a circular dimmed layer, and lets the user zoom but not
 * rotate. Listeners keep the overlay and the image view in step: overlay changes set the crop
 * rect, and crop bound changes refit the image. On confirm the image is cropped and saved, and the
 * saved file path goes back to the caller as the "imgUrl" result extra.
 */
package com.aliyun.tongyi.mine

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityPersonHeaderEditBinding
import com.aliyun.tongyi.utils.ImageExt
import com.aliyun.tongyi.utils.StatusBarUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.imageview.crop.CropImgCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonHeaderEditActivity : TongYiBaseActivity() {

    private val TAG = "PersonHeaderEditActivity"
    private lateinit var binding: ActivityPersonHeaderEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarMode(this, true, 0)
        binding = ActivityPersonHeaderEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
    }

    private fun initListener() {
        // When the crop bounds change, the image is reset: the ratio is forced back to 1:1, the
        // zoom is set to the view's minimum scale, and the image is refitted to wrap the crop
        // bounds.
        binding.imageViewCrop.setCropBoundsChangeListener {
            binding.viewOverlay.setTargetAspectRatio(1f)
            binding.imageViewCrop.zoomInImage(binding.imageViewCrop.minScale)
            binding.imageViewCrop.setImageToWrapCropBounds(false)
        }
        binding.imageViewCrop.setTransformImageListener(TransformLogListener())
        binding.viewOverlay.setOverlayViewChangeListener {
            // Each overlay change passes its new rect to the image view, so the crop area matches
            // what the user sees.
            binding.imageViewCrop.setCropRect(it)
        }

        binding.llCancel.setOnClickListener {
            finish()
        }

        binding.llConfirm.setOnClickListener {
            binding.imageViewCrop.cropAndSave(false, object : CropImgCallback {
                override fun onFail() {
                    // runOnUiThread runs the snackbar and the result handling on the main thread,
                    // whatever thread the callback arrives on.
                    runOnUiThread {
                        KAliyunUI.showSnackBar(
                            this@PersonHeaderEditActivity, "保存失败",
                            KAliyunUI.ToastType.EXCEPTION
                        )
                    }
                }

                override fun onSuccess(filePath: String) {
                    runOnUiThread {
                        // putExtra returns the launch intent itself, so the result is that same
                        // intent with "imgUrl" overwritten by the saved file path.
                        setResult(
                            RESULT_OK,
                            intent.putExtra("imgUrl", filePath)
                        )
                        finish()
                    }
                }
            })
        }

    }

    private fun initView() {
        binding.imageViewCrop.isRotateEnabled = false
        binding.imageViewCrop.isScaleEnabled = true
        // Zoom is allowed up to a multiplier of 10 while rotation stays disabled.
        binding.imageViewCrop.maxScaleMultiplier = 10f
        binding.viewOverlay.setTargetAspectRatio(1f)
        binding.viewOverlay.setDimmedColor(ContextCompat.getColor(this, R.color.black_a_45))
        binding.viewOverlay.setShowCropFrame(false)
        binding.viewOverlay.setShowCropGrid(false)
        binding.viewOverlay.setCircleDimmedLayer(true, 64)

        lifecycleScope.launch(Dispatchers.Main) {
            val imgUrl = intent.getStringExtra("imgUrl") ?: ""
            val bitmap = with(ImageExt) { this@PersonHeaderEditActivity.loadBitmap(imgUrl, 2048) }
            // A null bitmap leaves the crop view without an image.
            if (bitmap != null) {
                binding.imageViewCrop.setImageBitmap(bitmap)
            }
        }

    }

}
