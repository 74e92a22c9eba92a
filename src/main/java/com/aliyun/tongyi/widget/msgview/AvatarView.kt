/*
 * A MotionLayout card that shows an agent's avatar, name, brief text, like control and like and
 * chat counts, and animates between a large start state and a compact end state. setData fills the
 * views and edits the start and end ConstraintSets so hidden counts stay hidden in either state.
 * Clicks on the like icon and the hot row flip the nullable flags in avatarData and report the new
 * value through clkCallback. useBigCard, useSmallCard and motionToSmallCard move the transition
 * only when progress is at the matching end, and setEnabled collapses a big card when it is
 * disabled.
 */
package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.taobao.windvane.util.DPUtil
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.AppContext
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.RegexUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MotionLayout(context, attrs, defStyle) {

    data class AvatarData(
        val avatarUrl: String,
        val name: String,
        val briefLong: String,
        val briefShort: String,
        var isHot: Boolean?,
        val likeCountTextL: String,
        var chatCountTextL: String,
        var isLike: Boolean?
    )

    interface AvatarCallback {
        fun onLike(isLike: Boolean)
        fun onHot(isHot: Boolean)
    }

    interface AvatarMotionCallback {
        fun onTransitionCompleted()
    }

    /**
     * Set to true when useSmallCard starts the transition, and cleared by that transition's
     * completion lambda.
     */
    internal var isSmallCardInitializing = false
    /**
     * A white rectangle with 16dp corners, used as the card background once useSmallCard runs.
     */
    internal val gradientDrawable: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(ContextCompat.getColor(context, R.color.white))
        cornerRadius = DensityUtils.dp2px(context, 16f).toFloat()
    }

    private val avatar: ImageView by lazy { findViewById(R.id.avatar) }
    private val textLL: LinearLayout by lazy { findViewById(R.id.text_ll) }
    internal val name: TextView by lazy { findViewById(R.id.name) }
    internal val brief: TextView by lazy { findViewById(R.id.brief) }
    internal val hotLL: LinearLayout by lazy { findViewById(R.id.hot_ll) }
    private val chatCountLL: LinearLayout by lazy { findViewById(R.id.chat_count_ll) }
    private val likeCountLL: LinearLayout by lazy { findViewById(R.id.favor_ll) }
    private val hotLLS: LinearLayout by lazy { findViewById(R.id.hot_ll_s) }
    private val hotLogo: ImageView by lazy { findViewById(R.id.hot_logo) }
    private val hotTextS: TextView by lazy { findViewById(R.id.hot_text_s) }
    private val favorTextB: TextView by lazy { findViewById(R.id.favor_text_b) }
    private val hotTextB: TextView by lazy { findViewById(R.id.hot_text_b) }
    private val like: ImageView by lazy { findViewById(R.id.like) }

    /**
     * The transition listener is attached on first access, which happens inside initView, so it is
     * in place from construction.
     */
    val motionLayout: MotionLayout by lazy {
        (findViewById<MotionLayout>(R.id.motionLayout)).apply { setTransitionListener(AvatarTransitionListener(this@AvatarView, context)) }
    }

    private val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
    internal var avatarData: AvatarData? = null
    var clkCallback : AvatarCallback? = null

    internal var callback: AvatarMotionCallback? = null

    companion object {
        const val TAG = "AvatarView"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_agent_avatar, this)
        initView()
    }

    private fun initView() {
        updateAvatar(16f)
        // In the start state the avatar height is the screen width minus 24dp. For example, at
        // 1080px width and density 3 this gives 1080 - 72 = 1008px.
        val constraintSet: ConstraintSet = motionLayout.getConstraintSet(R.id.start)
        constraintSet.constrainHeight(R.id.avatar, AppContext.getScreenWidth(context) - DensityUtils.dp2px(context, 24f))
        motionLayout.updateState(R.id.start, constraintSet)
        like.setOnClickListener {
            // A null isLike means the card has no like control, so the click does nothing. The
            // icon is chosen from the old value, so a card that was liked shows the unliked icon.
            val isLike = avatarData?.isLike ?: return@setOnClickListener
            avatarData?.isLike = !isLike
            like.setImageResource(if (isLike) R.drawable.ic_like else R.drawable.ic_like_select)
            clkCallback?.onLike(!isLike)
        }
        hotLL.setOnClickListener {
            // A null isHot ignores the click. Only the flag and the callback change here; no view
            // is updated.
            val isHot = avatarData?.isHot ?: return@setOnClickListener
            avatarData?.isHot = !isHot
            clkCallback?.onHot(!isHot)
        }
    }

    /**
     * Clips the avatar to the outline from AvatarOutlineProvider with the given corner radius: 16
     * for the big card and 14 for the small one.
     */
    internal fun updateAvatar(radius: Float) {
        avatar.apply {
            outlineProvider = AvatarOutlineProvider(this, radius)
            clipToOutline = true
        }
    }

    /**
     * Any progress below 0.9 counts as big, so a card that is nearly collapsed already reports
     * small.
     */
    fun isBigCard(): Boolean {
        return motionLayout.progress < 0.9f
    }

    fun like() {
        like.setImageResource(R.drawable.ic_like_select)
    }

    /**
     * Starts collapsing only from the exact start state; a transition that is already under way is
     * left alone.
     */
    fun motionToSmallCard() {
        if (motionLayout.progress == 0f) motionLayout.transitionToEnd()
    }

    fun setAvatarMotionCallback(callback : AvatarMotionCallback) {
        this.callback = callback
    }

    fun setData(data: AvatarData) {
        avatarData = data

        // Asks RegexUtils for a 300dp by 300dp version of the avatar URL before Coil loads it,
        // with a default header as placeholder.
        val url = RegexUtils.useAlicdnCustomImage(data.avatarUrl, DPUtil.dip2px(300f), DPUtil.dip2px(300f))
        avatar.apply {
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context).data(url).target(this).apply {
                placeholder(R.drawable.ic_header_default)
            }.build()
            imageLoader.enqueue(request)
        }

        name.text = data.name

        //更新like数
        favorTextB.text = String.format(resources.getString(R.string.agent_like_count_format), data.likeCountTextL)
        hotTextB.text = String.format(resources.getString(R.string.agent_chat_count_format), data.chatCountTextL)
        hotTextS.text = data.chatCountTextL
        likeCountLL.visibility = if (TextUtils.isEmpty(data.likeCountTextL)) GONE else VISIBLE
        chatCountLL.visibility = if (TextUtils.isEmpty(data.chatCountTextL)) GONE else VISIBLE
        // The small chat row follows the chat text alone, but the hot row is removed only when
        // both the like text and the chat text are empty. The like icon then gets a 6dp left
        // margin whenever at least one count is shown.
        motionLayout.getConstraintSet(R.id.start).setVisibility(R.id.hot_ll_s, if (TextUtils.isEmpty(data.chatCountTextL)) GONE else VISIBLE)
        motionLayout.getConstraintSet(R.id.start).setVisibility(R.id.hot_ll, if (TextUtils.isEmpty(data.likeCountTextL) && TextUtils.isEmpty(data.chatCountTextL)) GONE else VISIBLE)
        if (!TextUtils.isEmpty(data.likeCountTextL) || !TextUtils.isEmpty(data.chatCountTextL)) {
            motionLayout.getConstraintSet(R.id.start).setMargin(R.id.like, ConstraintSet.LEFT, DensityUtils.dp2px(context, 6f))
        }
        motionLayout.getConstraintSet(R.id.end).setVisibility(R.id.hot_ll_s, if (TextUtils.isEmpty(data.chatCountTextL)) GONE else VISIBLE)

        //更新like状态
        brief.text = data.briefShort
        // Only a non-null isLike puts the like icon into the start state. The view itself also
        // stays hidden while the card is disabled.
        data.isLike?.let { isLike ->
            motionLayout.getConstraintSet(R.id.start).setVisibility(R.id.like, VISIBLE)
            like.visibility = if (isEnabled) VISIBLE else GONE
            like.setImageResource(if (isLike) R.drawable.ic_like_select else R.drawable.ic_like)
        } ?: run {
            motionLayout.getConstraintSet(R.id.start).setVisibility(R.id.like, GONE)
        }
    }

    fun useBigCard() {
        // A progress of 0 means the card is already big, so the return also skips swapping in the
        // long brief.
        if (motionLayout.progress == 0f) return
        motionLayout.transitionToStart() // 执行动画 开始状态
        brief.text = avatarData?.briefLong
    }

    override fun setEnabled(enabled: Boolean) {
        // Disabling a big card collapses it, but motionToSmallCard acts only at progress 0. A card
        // between 0 and 0.9 therefore stays as it is.
        if (!enabled && isBigCard()) {
            motionToSmallCard()
        }
        // A null isLike gives GONE whatever the enabled flag is. Otherwise a disabled card uses
        // INVISIBLE, so the icon keeps its space; the same value is written to both constraint
        // sets, so the state does not flip during the animation.
        val likeVisibility = if (avatarData?.let { it.isLike == null } == true) GONE else if (enabled) VISIBLE else INVISIBLE
        like.visibility = likeVisibility
        motionLayout.getConstraintSet(R.id.start).setVisibility(R.id.like, likeVisibility)
        motionLayout.getConstraintSet(R.id.end).setVisibility(R.id.like, likeVisibility)
        like.setEnabled(enabled)
        hotLL.setEnabled(enabled)
        motionLayout.setEnabled(enabled)
        motionLayout.setClickable(enabled)
        super.setEnabled(enabled)
    }

    fun useSmallCard()  {
        // Returns at progress 1 so the flag is not left true when no transition will run to clear
        // it.
        if (motionLayout.progress == 1f) return
        isSmallCardInitializing = true
        motionLayout.transitionToEnd { isSmallCardInitializing = false} // 执行动画 结束状态
        // After the transition starts, the brief is restyled as a single line ending in an
        // ellipsis, the rounded white background is applied, and the text sizes shrink.
        brief.setSingleLine()
        brief.setEllipsize(TextUtils.TruncateAt.END)
        brief.text = avatarData?.briefShort
        motionLayout.background = gradientDrawable
        brief.setTextColor(ContextCompat.getColor(context, R.color.ai_partner_text_3))
        name.textSize = 16f
        brief.textSize = 12f
        hotLL.setBackgroundColor(Color.TRANSPARENT)
        updateAvatar(14f)
    }


}
