/*
 * Binds one voice timbre row in a RecyclerView from a VoiceTimbreItem. bind gives the avatar a
 * circular clip and the item's color, sets the name size, subtitle and a popularity label, and
 * shows a Lottie wave tinted with the item's color on the active row only. formateHots turns the
 * raw count string into that label, and a "New" result decides which popularity views appear.
 * Holders are reused, so bind sets the wave and select-icon visibility in both the active and
 * inactive branches.
 */
package com.aliyun.tongyi.mine.viewholder

import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.VoiceTimbreItem
import com.aliyun.tongyi.mine.enmu.VoiceTimbreSource

import java.math.BigDecimal
import java.math.RoundingMode

class TimbreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: RelativeLayout = itemView.findViewById(R.id.root_view)
    private val avatarImage: ImageView = itemView.findViewById(R.id.actionImage)
    private val actionText: TextView = itemView.findViewById(R.id.actionTv)
    private val waveAnimation: LottieAnimationView = itemView.findViewById(R.id.item_wave)
    private val contentText: TextView = itemView.findViewById(R.id.actionContent)
    private val selectIcon: ImageView = itemView.findViewById(R.id.sel_img)
    var splitView: View = itemView.findViewById(R.id.split1)
    private val hotGroup: Group = itemView.findViewById(R.id.groupHotView)
    private val hotTextB: TextView = itemView.findViewById(R.id.hot_text_b)
    private val hotVoiceFrom: TextView = itemView.findViewById(R.id.hot_voice_from)
    private val hotTextNew: TextView = itemView.findViewById(R.id.hot_text_new)
    fun bind(bean: VoiceTimbreItem) {
        avatarImage.setBackgroundColor(bean.color)

        //支持头像的圆角
        avatarImage.clipToOutline = true
        avatarImage.outlineProvider = CircleOutlineProvider()

        // Names of user-made timbres are drawn at 14sp and those from any other source at 15sp.
        if (bean.source == VoiceTimbreSource.USER.value) {
            actionText.textSize = 14f
        } else {
            actionText.textSize = 15f
        }

        // 名称
        actionText.text = bean.name

        //subtitle
        hotVoiceFrom.text = bean.subtitle
        hotVoiceFrom.visibility = if (TextUtils.isEmpty(bean.subtitle)) View.GONE else View.VISIBLE

        //热度
        var countText = formateHots(bean.count)
        hotTextB.text = countText
        // formateHots returns "New" for an empty or non-numeric count or one below 1000. In that
        // case the count group is hidden, and the New tag shows only when a subtitle is present.
        if (countText == "New") {
            hotTextNew.visibility = if (TextUtils.isEmpty(bean.subtitle)) View.GONE else View.VISIBLE
            hotGroup.visibility = View.GONE
        } else {
            hotTextNew.visibility = View.GONE
            hotGroup.visibility = View.VISIBLE
        }

        //跟随文案
        if (bean.isActive) {
            //选择
            waveAnimation.visibility = View.VISIBLE
            selectIcon.visibility = View.VISIBLE
            contentText.text = bean.content
            contentText.setTextColor(bean.color)
            // Clears listeners from earlier binds before adding one, so a reused holder does not
            // keep tinting with a previous item's color.
            waveAnimation.removeAllLottieOnCompositionLoadedListener()
            waveAnimation.addLottieOnCompositionLoadedListener {
                // 创建颜色过滤器并应用到动画中每个图层的内容上
                val colorFilter: ColorFilter = SimpleColorFilter(bean.color)
                // The "**" key path matches every layer, so the whole animation takes bean.color.
                val keyPath = KeyPath("**")
                val callback = LottieValueCallback<ColorFilter>(colorFilter)
                waveAnimation.addValueCallback(
                    keyPath,
                    LottieProperty.COLOR_FILTER,
                    callback
                )
                // The content text becomes visible only after the composition has loaded and the
                // tint is in place.
                contentText.visibility = View.VISIBLE
            }
            if (bean.isPlaying) {
                //播放
                waveAnimation.playAnimation()
                // The wave plays for bean.delayMillis and then pauses itself, so it does not loop
                // forever.
                waveAnimation.postDelayed({ waveAnimation.pauseAnimation() }, bean.delayMillis)
            } else {
                waveAnimation.pauseAnimation()
            }
        } else {
            //暂停播放动画
            waveAnimation.pauseAnimation()
            //非选择
            waveAnimation.visibility = View.GONE
            contentText.visibility = View.GONE
            selectIcon.visibility = View.GONE

            //停止循环
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // AnimatedImageDrawable exists only from API 28, which is why this check sits
                // behind the SDK test.
                if (waveAnimation.getDrawable() is AnimatedImageDrawable) {
                    val avd: AnimatedImageDrawable = waveAnimation.getDrawable() as AnimatedImageDrawable
                    avd.stop()
                }
            }
        }
    }

    /**
     * Maps a digits-only count to its label. For example, "1234" becomes "1234", and "12345"
     * becomes 1.2345 and then "1.2万" after HALF_UP rounding to one place. "9990000" or more
     * becomes "999万+", while "0" to "999" and any non-digit input give "New".
     */
    private fun formateHots(originStr: String?): String {
        var newS = "New"
        if (!originStr.isNullOrEmpty()) {
            if (TextUtils.isDigitsOnly(originStr)) {
                val value = originStr.toLong()
                if (value in 1000L..<10000L) {
                    newS = value.toString()
                } else if (value in 10000L..<9990000L) {
                    val b1 = BigDecimal.valueOf(value)
                    val b2 = BigDecimal(10000)
                    // The division is exact because the divisor is a power of ten, so divide
                    // without a scale or MathContext cannot fail on a non-terminating result.
                    val b3 = b1.divide(b2)
                    val b4 = b3.setScale(
                        1,  /* roundingMode */
                        RoundingMode.HALF_UP
                    )
                    newS = b4.toString() + "万"
                } else if (value >= 9990000L) {
                    newS = "999万+"
                }
            }
        }
        return newS
    }

    /**
     * Uses the shorter side as the diameter and centers the circle. A 100x60 view, for example,
     * gets an oval from (20,0) to (80,60).
     */
    class CircleOutlineProvider() : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val size = Math.min(view.width, view.height)
            val x = (view.width - size) / 2
            val y = (view.height - size) / 2
            outline.setOval(x, y, x + size, y + size)
        }
    }
}
