/*
 * Bottom strip of the food camera preview that may show a one-time demo tip. On construction it
 * checks a stored tips flag: if the flag allows, it fills the tip from the demo data center and
 * wires a debounced click, otherwise it hides the strip. A click posts an event, consumes the
 * flag, hides the tip and reports the click. It then opens PhotoFoodActivity in demo mode and
 * finishes the host if it is a TYCameraActivity. Orientation changes only rotate the focus tips
 * view.
 */
package com.aliyun.tongyi.camerax.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.CameraSpSettings
import com.aliyun.tongyi.camerax.TYCameraActivity
import com.aliyun.tongyi.camerax.TYCameraViewHelper
import com.aliyun.tongyi.camerax.activity.PhotoFoodActivity
import com.aliyun.tongyi.camerax.data.PhotoFoodDemoDataCenter
import com.aliyun.tongyi.camerax.listener.ITYCameraPreviewLineAction
import com.aliyun.tongyi.databinding.LayoutPhotoFoodPreviewLineBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

class PhotoFoodPreviewLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), ITYCameraPreviewLineAction {
    /**
     * Declared before the init block, so the layout is inflated and attached before initView reads
     * any binding view.
     */
    private val binding =
        LayoutPhotoFoodPreviewLineBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        initView()

    }

    private fun initView() {
        if (CameraSpSettings.showTips("key_photo_food_bottom_tips")) {
            binding.llBottomTips.visibility = View.VISIBLE
            binding.ivTipsThumb.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    PhotoFoodDemoDataCenter.getFoodDemo().thumbnail
                )
            )
            binding.tvTipsText.setText(PhotoFoodDemoDataCenter.getFoodDemo().welcome)
            binding.ivTipsRightIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_right_arrow
                )
            )
            // The tip is consumed and hidden before navigation starts. If context is not a
            // TYCameraActivity, both safe casts yield null, so no activity starts or finishes,
            // while the event, flag update and tracking still run.
            binding.llBottomTips.onDebounceClick {
                //设置消费
                EventBus.getDefault().post(MessageEvent("event_photo_food_add_demo", ""))
                CameraSpSettings.consumeTips("key_photo_food_bottom_tips")
                binding.llBottomTips.visibility = View.GONE
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.camera_tab.food_case.0",
                    "camera_tab",
                    "food_case_click",
                    null
                )
                //打开demo
                val intent = Intent(context, PhotoFoodActivity::class.java)
                intent.putExtra("key_is_demo", true)
                (context as? TYCameraActivity)?.startActivity(intent)
                (context as? TYCameraActivity)?.finishSafely()

            }
        } else {
            binding.llBottomTips.visibility = View.GONE
        }


    }

    /**
     * Only focusTips is rotated; the bottom tip strip keeps its layout orientation.
     */
    override fun onDoOrientationChanged(orientation: Int) {
        TYCameraViewHelper.rotateViews(
            orientation, binding.focusTips
        )
    }

}
