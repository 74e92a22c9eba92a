/*
 * Binds one voice timbre entry into a list row, showing its title, a gender and age line with a
 * gender icon, up to two Glide-loaded image tags, a selection mark and an action icon. initData
 * resets the views it reuses before filling them, then picks the action icon from the selected and
 * playing flags. A selected, playing item shows an animation and posts a delayed callback that is
 * stored in actionImgRunnable. clear() removes that callback, so a callback left queued from an
 * earlier bind can otherwise still change actionImg after the holder shows another item.
 */
package com.aliyun.tongyi.assistant.viewholder

import android.content.Context
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.util.SmartUtil
import kotlin.math.min

class OfficialVoiceItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val actionImg: ImageView =
        itemView.findViewById(R.id.actionImage)
    private val actionTv: TextView = itemView.findViewById(R.id.actionTv)
    private val genderFemale: ImageView = itemView.findViewById(R.id.gender_female)
    private val genderMale: ImageView = itemView.findViewById(R.id.gender_male)
    private val firstTag: ImageView = itemView.findViewById(R.id.firstTag)
    private val secondTag: ImageView = itemView.findViewById(R.id.secondTag)
    private val selIcon: ImageView = itemView.findViewById(R.id.sel_img)
    private val tvGender: TextView = itemView.findViewById(R.id.tvGender)
    /**
     * Holds the last callback posted on actionImg, so that clear() can remove it from the view's
     * queue.
     */
    private var actionImgRunnable: Runnable? = null
    var split: View = itemView.findViewById(R.id.split1)
    var rootView: RelativeLayout = itemView.findViewById(R.id.root_view)

    fun initData(bean: VoiceTimbreItem) {
        // If the context is not a FragmentActivity, binding stops before any view is reset, so the
        // row keeps whatever it showed before.
        val mActivity: FragmentActivity = rootView.context.tryAsFragmentActivity() ?: return
        actionTv.textSize = 15f
        actionTv.text = bean.title
        // All four icons are hidden and the gender text is emptied first because a reused holder
        // may still show the previous item's gender or tags.
        genderFemale.visibility = View.GONE
        genderMale.visibility = View.GONE
        firstTag.visibility = View.GONE
        secondTag.visibility = View.GONE
        tvGender.text = ""
        // Only "female" and "male" fill tvGender. With ageStage "A" and emotion "B" it reads "女 |
        // A | B", and empty parts are skipped.
        if (bean.gender == "female") {
            genderFemale.visibility = View.VISIBLE
            val builder = StringBuilder()
            builder.append("女")
            if (bean.ageStage.isNotEmpty()) {
                builder.append(" | " + bean.ageStage)
            }
            if (bean.emotion.isNotEmpty()) {
                builder.append(" | " + bean.emotion)
            }
            tvGender.text = builder.toString()
        } else if (bean.gender == "male") {
            genderMale.visibility = View.VISIBLE
            val builder = StringBuilder()
            builder.append("男")
            if (bean.ageStage.isNotEmpty()) {
                builder.append(" | " + bean.ageStage)
            }
            if (bean.emotion.isNotEmpty()) {
                builder.append(" | " + bean.emotion)
            }
            tvGender.text = builder.toString()
        }
        val tags = bean.tags
        if (tags != null && tags.isNotEmpty()) {
            val totalLength = bean.title.length
            // Shorten the title so that two tags fit beside it
            if (tags.size >= 2 && totalLength > 4) {
                actionTv.text = bean.title.take(4) + "..."
            }
            firstTag.visibility = View.VISIBLE
            val tagSize = tags[0].tagSize
            // Without a tagSize the view keeps the size set in the layout or by an earlier bind.
            if (tagSize != null) {
                val (w, h) = getImageViewConfigWH(tagSize)
                val lp: ViewGroup.LayoutParams = firstTag.layoutParams
                lp.width = SmartUtil.dp2px(w)
                lp.height = SmartUtil.dp2px(h)
                firstTag.layoutParams = lp
            }
            Glide.with(itemView.context).load(tags[0].tagUrl).into(firstTag)
            firstTag.tag = tags[0].tagUrl
            if (tags.size >= 2) {
                secondTag.visibility = View.VISIBLE
                val tagSize2 = tags[1].tagSize
                if (tagSize2 != null) {
                    val (w, h) = getImageViewConfigWH(tagSize2)
                    val lp: ViewGroup.LayoutParams = secondTag.layoutParams
                    lp.width = SmartUtil.dp2px(w)
                    lp.height = SmartUtil.dp2px(h)
                    secondTag.layoutParams = lp
                }
                Glide.with(itemView.context).load(tags[1].tagUrl).into(secondTag)
            }
        }
        if (bean.isSelected) {
            selIcon.visibility = View.VISIBLE
            if (bean.isPlaying) {
                actionImg.visibility = View.VISIBLE
                AssetsUtils.setAnimationForImageView(
                    actionImg,
                    mActivity,
                    "images/icon_voice_speed_animation_light.png"
                )
                // After the clip's duration, show the static icon again if playback has stopped
                val runnable = Runnable {
                    if (bean.isSelected && !bean.isPlaying) {
                        setActionImage(actionImg, mActivity, R.color.text_theme)
                    }
                }
                actionImgRunnable = runnable
                // postDelayed takes milliseconds, so duration is read as milliseconds. The
                // callback reads the bean's flags when it runs, so it sees changes made after the
                // bind.
                actionImg.postDelayed(runnable, bean.duration)
            } else {
                setActionImage(actionImg, mActivity, R.color.text_theme)
            }
        } else {
            setActionImage(actionImg, mActivity, R.color.line_theme50)
            selIcon.visibility = View.GONE
        }
    }

    /**
     * This does nothing if nothing was ever posted. The reference is kept, so calling this again
     * only removes the same callback again.
     */
    fun clear() {
        val runnable = actionImgRunnable ?: return
        actionImg.removeCallbacks(runnable)
    }

    private fun setActionImage(actionImg: ImageView, context: Context, @ColorRes colorId: Int) {
        val bitmapDrawable: Drawable? =
            AppCompatResources.getDrawable(context, R.drawable.ic_start_broadcast_line)
        if (bitmapDrawable != null) {
            // mutate() keeps the tint off other drawables loaded from the same resource. SRC_IN
            // keeps the icon's shape and alpha and replaces its colour.
            val drawable = bitmapDrawable.mutate()
            if (drawable != null) {
                drawable.setColorFilter(
                    ContextCompat.getColor(context, colorId),
                    PorterDuff.Mode.SRC_IN
                )
                actionImg.setImageDrawable(drawable)
            }
        }
    }

    class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // This makes a circle as wide as the shorter side, centred in the view. For a 100 by
            // 60 view, size is 60, offsetX is 20 and offsetY is 0, giving the oval from (20,0) to
            // (80,60).
            val size = min(view.width, view.height)
            val offsetX = (view.width - size) / 2
            val offsetY = (view.height - size) / 2
            outline.setOval(offsetX, offsetY, offsetX + size, offsetY + size)
        }
    }

    // Parses a "width*height" size string into its two dp values
    private fun getImageViewConfigWH(dimensionString: String): Pair<Float, Float> {
        // For example, "40*16" gives (40f, 16f). A string without "*" throws
        // IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        val parts = dimensionString.split("*")
        val width = parts[0].trim().toFloat()
        val height = parts[1].trim().toFloat()
        return Pair(width, height)
    }
}
