/*
 * Binds one voice row of the timbre list: its title, up to two remote tag images sized from a
 * "w*h" string, a selection icon, and an action image. The action image is a tinted static icon,
 * or, for a selected voice that is playing, an APNG animation decoded off the main thread. After
 * bean.duration, a posted runnable swaps the animation back to the static icon. The decode job and
 * that runnable are the only state kept between calls. initData cancels any earlier job before it
 * rebinds. clear cancels the job and removes the runnable.
 */
package com.aliyun.tongyi.setting.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.bumptech.glide.Glide
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.scwang.smart.refresh.layout.util.SmartUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimbreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: RelativeLayout = itemView.findViewById(R.id.root_view)
    var split: View = itemView.findViewById(R.id.split1)
    private val actionImg: ImageView = itemView.findViewById(R.id.actionImage)
    private val actionTv: TextView = itemView.findViewById(R.id.actionTv)
    private val firstTag: ImageView = itemView.findViewById(R.id.firstTag)
    private val secondTag: ImageView = itemView.findViewById(R.id.secondTag)
    private val selIcon: ImageView = itemView.findViewById(R.id.sel_img)
    /**
     * actionImgRunnable reverts the animated icon to the static one, and actionImgJob is the
     * coroutine that decodes the animation; clear undoes both.
     */
    private var actionImgRunnable: Runnable? = null
    private var actionImgJob: Job? = null

    fun initData(
        bean: VoiceTimbreItem,
    ) {
        // Cancelling here keeps an animation from an earlier binding from landing on this row
        // after it has been rebound.
        actionImgJob?.cancel()
        actionImgJob = null
        // Without a ComponentActivity there is no lifecycleScope, so binding stops here and leaves
        // every view as the previous binding set it.
        val activity = rootView.context as? ComponentActivity ?: return
        actionTv.textSize = 15.0f
        actionTv.text = bean.title

        // 初始化隐藏标签
        firstTag.visibility = View.GONE
        // Both tags are hidden first so a reused row shows no tags left over from its previous
        // item.
        secondTag.visibility = View.GONE

        val tags = bean.tags

        tags?.let {
            // 设置文本省略
            if (it.size >= 2 && bean.title.length > 4) {
                // With two or more tags the title is cut to make room, so "ABCDEFG" becomes
                // "ABCD..."; titles of four characters or fewer stay whole.
                actionTv.text = bean.title.take(4) + "..."
            }

            // 处理第一个标签（安全访问）
            it.getOrNull(0)?.let { tag ->
                firstTag.visibility = View.VISIBLE
                // When tagSize is null, the layout params keep whatever size they already had,
                // which may come from an earlier binding.
                tag.tagSize?.let { sizeStr ->
                    val (width, height) = getImageViewConfigWH(sizeStr)
                    (firstTag.layoutParams as ViewGroup.LayoutParams).apply {
                        // getImageViewConfigWH returns dp values; dp2px turns them into the pixel
                        // ints that layout params need.
                        this.width = SmartUtil.dp2px(width)
                        this.height = SmartUtil.dp2px(height)
                        firstTag.layoutParams = this
                    }
                }
                Glide.with(itemView.context)
                    .load(tag.tagUrl)
                    .into(firstTag)
                // Only the first tag's view records its URL in View.tag; the second tag's view
                // does not.
                firstTag.tag = tag.tagUrl
            }

            // 处理第二个标签（安全访问）
            it.getOrNull(1)?.let { tag ->
                secondTag.visibility = View.VISIBLE
                tag.tagSize?.let { sizeStr ->
                    val (width, height) = getImageViewConfigWH(sizeStr)
                    (secondTag.layoutParams as ViewGroup.LayoutParams).apply {
                        this.width = SmartUtil.dp2px(width)
                        this.height = SmartUtil.dp2px(height)
                        secondTag.layoutParams = this
                    }
                }
                Glide.with(itemView.context)
                    .load(tag.tagUrl)
                    .into(secondTag)
            }
        }

        // 设置选中状态
        if (bean.isSelected) {
            selIcon.visibility = View.VISIBLE
            if (bean.isPlaying) {
                // The APNG drawable is built on Dispatchers.Default, and only the view updates
                // switch to Main; the job lives in the activity's lifecycleScope, so it also stops
                // when the activity is destroyed.
                actionImgJob = activity.lifecycleScope.launch(Dispatchers.Default) {
                    val loader =
                        AssetStreamLoader(activity, "images/img_voice_animation.png")
                    val drawable = APNGDrawable(loader)
                    withContext(Dispatchers.Main) {
                        actionImg.visibility = View.VISIBLE
                        actionImg.setImageDrawable(drawable)
                    }
                }
                actionImgRunnable = Runnable {
                    setActionImage(actionImg, activity, R.color.text_theme)
                }
                // postDelayed takes milliseconds, so a duration of 3000 shows the animation for
                // about three seconds before the theme-tinted static icon replaces it.
                actionImg.postDelayed(actionImgRunnable, bean.duration)
            } else {
                setActionImage(actionImg, activity, R.color.text_theme)
            }
        } else {
            setActionImage(actionImg, activity, R.color.text_caption)
            selIcon.visibility = View.GONE
        }
    }

    /**
     * Stops both the pending decode and the delayed revert; whatever image is showing stays in
     * place.
     */
    fun clear() {
        actionImgJob?.cancel()
        actionImgJob = null
        actionImgRunnable?.let {
            actionImg.removeCallbacks(it)
        }
    }

    /**
     * Sets the largest circle that fits, centred in the view: a 100×60 view gives diameter 60,
     * left 20 and top 0, so the oval is (20, 0, 80, 60).
     */
    class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val diameter = minOf(view.width, view.height)
            val left = (view.width - diameter) / 2
            val top = (view.height - diameter) / 2
            outline.setOval(left, top, left + diameter, top + diameter)
        }
    }

    private fun setActionImage(actionImg: ImageView, context: Context, @ColorRes colorId: Int) {
        val originalDrawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_voice)
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of ic_voice; if the resource is null, the image stays unchanged.
        val tintedDrawable = originalDrawable?.mutate()?.apply {
            setTintList(ColorStateList.valueOf(context.getColor(colorId)))
        } ?: return
        actionImg.setImageDrawable(tintedDrawable)
    }

    /**
     * Parses "w*h" into dp values, so "32*16" gives (32f, 16f); a string without "*" or with a
     * non-number part throws.
     */
    private fun getImageViewConfigWH(dimensionString: String): Pair<Float, Float> {
        val parts = dimensionString.split("*")
        val width = parts[0].trim().toFloat()
        val height = parts[1].trim().toFloat()
        return Pair(width, height)
    }
}
