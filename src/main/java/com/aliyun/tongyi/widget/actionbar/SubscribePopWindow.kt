/*
 * Shows a popup that slides down from under an anchor view. It holds either recommendation cards
 * or a list of summary sectors, taken from a SubscribeBean, and it hands user actions to a
 * Listener while logging tracking events. The constructor inflates and binds the layout. setData
 * fills the views and rebuilds a cropped bitmap background. show tints the status bar, calls
 * onOpen and slides the container in. dismissWithAnimator slides the container back up and then
 * calls dismiss, which calls onClosed and clears the status bar tint. show and dismiss cast the
 * context to Activity, so the popup must be built with an Activity.
 */
package com.aliyun.tongyi.widget.actionbar

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.beans.SectorBean
import com.aliyun.tongyi.beans.SubscribeBean
import com.aliyun.tongyi.databinding.PopSubscribeLayoutBinding
import com.aliyun.tongyi.recommend.SummaryView
import com.aliyun.tongyi.recommend.v2.RecommendCardListener
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.utils.StatusBarUtils
import kotlin.math.min

/**
 * The popup has the full screen width and uses the host Activity's status bar. The ctx passed in
 * must be an Activity, because show and dismiss cast it and would throw a ClassCastException
 * otherwise.
 */
class SubscribePopWindow(private val ctx: Context, private val mListener: Listener) :
    PopupWindow(ctx), View.OnClickListener {
    /**
     * Stays null until setData, fakeShow or setMockData assigns it. While it is null, fillData
     * changes nothing.
     */
    private var mData: SubscribeBean? = null
    private val binding: PopSubscribeLayoutBinding
    /**
     * Holds the natural height of the content, measured once in init with unconstrained specs.
     * show does not use it and sizes the window from the screen height instead.
     */
    var mHeight = 0
    private var blankSpaceHeight = 0
    /**
     * Caches the generated background so setNinePatchBackground can reuse it. setData and fakeShow
     * set it back to null so the next build reflects new content.
     */
    private var mainBackgroundDrawable: Drawable? = null
    /**
     * Set when the slide-out animation starts and cleared when it ends. dismissWithAnimator checks
     * it so repeated taps do not stack animations.
     */
    private var inDismissing = false // 是否正在消失
    /**
     * Chooses which card layout fillData fills: cardLayoutV2 when true,
     * cardLayoutOperationalActivity when false.
     */
    private var isDefaultBg = true

    init {
        val inflater = LayoutInflater.from(ctx)
        isDefaultBg = true

        val contentView = inflater.inflate(R.layout.pop_subscribe_layout, null)
        this.contentView = contentView
        binding = PopSubscribeLayoutBinding.bind(contentView)
        this.width = ScreenUtils.getScreenWidth(ctx)
        this.isFocusable = false
        isTouchable = true
        isOutsideTouchable = false
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
        // mData is still null here, so this call leaves the views as initView set them.
        fillData()
        // Measuring with UNSPECIFIED in both directions gives the content's wrap size, which is
        // then stored in mHeight.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mHeight = contentView.measuredHeight

        // This is read only after the init-time fillData, so it affects later setData calls. Any
        // host other than ConversationActivity keeps the default of true.
        isDefaultBg = (ctx as? ConversationActivity)?.isDefaultBg ?: true
    }

    /**
     * Passed to both card layouts. Each callback closes the popup with the animation and forwards
     * the action. The action index is 1 for opening a card, 2 for switching to another book and 3
     * for play, with args holding isPlay.
     */
    private val recommendCardListener: RecommendCardListener =
        object : RecommendCardListener {
            override fun onBookCardChange(cardBean: CardBean) {
                dismissWithAnimator()
                mListener.onCardAction(CardType.BOOK, 2, null, null)
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "changeToAnotherBook",
                    mapOf(
                        Pair("c1", cardBean.id?: ""),
                        Pair("c2", "floating")
                    )
                )
            }

            override fun onBookCardPlay(bean: CardBean, isPlay: Boolean) {
                dismissWithAnimator()
                val args = mapOf("isPlay" to isPlay)
                mListener.onCardAction(CardType.BOOK, 3, bean, args)
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "playBookBtn",
                    mapOf(
                        Pair("c1", bean.id?: ""),
                        Pair("c2", "floating"),
                        Pair("c3", if (!isPlay) "playing" else "not_playing")
                    )
                )
            }

            // Only NEWS and BOOK card types dismiss the popup and forward the action. Cards of any
            // other type are still tracked, but the popup stays open.
            override fun onCardClick(bean: CardBean) {
                if (CardType.NEWS.value == bean.cardType) {
                    dismissWithAnimator()
                    mListener.onCardAction(CardType.NEWS, 1, bean, null)
                } else if (CardType.BOOK.value == bean.cardType) {
                    dismissWithAnimator()
                    mListener.onCardAction(CardType.BOOK, 1, bean, null)
                }
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "internetCardClk",
                    mapOf(
                        Pair("c1", bean.id?: ""),
                        Pair("c2", bean.cardType?: ""),
                        Pair("c3", bean.cardSource?: ""),
                        Pair("c4", "floating")
                    )
                )
            }

            override fun onMarketNewsClick(marketBean: MarketBean?, item: NewsItem?) {
                dismissWithAnimator()
                mListener.onMarketNewsClickAction(marketBean, item)
            }
        }

    /**
     * Moves the container up by one full height of its own (0 to -1 relative to self). fillAfter
     * keeps it hidden at the end so it does not flash back before onEnd runs. Only the translate
     * animation is started, and its listener drives inDismissing and onEnd.
     */
    private fun dismissAnimator(onEnd: () -> Unit) {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = ANIMATOR_DURATION
        alphaAnimation.fillAfter = true
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f
        )
        translateAnimation.duration = ANIMATOR_DURATION
        translateAnimation.fillAfter = true

        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                inDismissing = true
            }

            override fun onAnimationEnd(animation: Animation) {
                inDismissing = false
                onEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        binding.container.startAnimation(translateAnimation)
    }


    /**
     * Cards take priority: if cardList is non-empty, the sector list is ignored. If both lists are
     * null or empty, nothing is changed and the views keep their previous state.
     */
    private fun fillData() {
        if (mData?.cardList?.isNotEmpty() == true) {
            binding.title.text = ctx.getString(R.string.subscribe_desc_1)
            binding.title.setTypeface(null, Typeface.BOLD)
            binding.goManage.visibility = View.VISIBLE
            if (isDefaultBg) {
                binding.cardLayoutV2.visibility = View.VISIBLE
                binding.cardLayoutV2.setCardListData(mData?.cardList)
                binding.cardLayoutV2.setItemClick(recommendCardListener)
            } else {
                binding.cardLayoutOperationalActivity.visibility = View.VISIBLE
                binding.cardLayoutOperationalActivity.setCardListData(mData?.cardList)
                binding.cardLayoutOperationalActivity.setItemClick(recommendCardListener)
            }
            binding.summary.visibility = View.GONE
        } else if (mData?.sectorList?.isNotEmpty() == true) {
            binding.title.text = ctx.getString(R.string.subscribe_desc_3)
            binding.goManage.visibility = View.GONE
            binding.cardLayoutV2.visibility = View.GONE
            binding.cardLayoutOperationalActivity.visibility = View.GONE
            binding.cardLayout.visibility = View.GONE
            binding.summary.visibility = View.VISIBLE
            // In the sector branch, a summary item tap adds that subscription without closing the
            // popup, while onManage closes it at once with no animation.
            mData?.sectorList?.let { binding.summary.setData(it) }
            binding.summary.setItemClick(object : SummaryView.ItemClick {
                override fun onItemClick(subscriptionId: Long) {
                    mListener.onSummaryAdd(subscriptionId)
                }

                override fun onManage() {
                    dismiss()
                    mListener.onManager()
                }
            })
        }
    }

    /**
     * Builds measure specs from the view's own LayoutParams and returns 0 if it has none. A
     * positive size is measured EXACTLY. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both become
     * UNSPECIFIED, so for example a height of 300 yields exactly 300 while wrap_content yields the
     * content height.
     */
    private fun getMeasureViewHeight(v: View): Int {
        //得到view的LayoutParams
        val params = v.layoutParams ?: return 0
        val width = params.width
        //根据原view的LayoutParams的width得到对应的MeasureSpec
        var widthMeasureSpec = 0
        widthMeasureSpec = if (width > 0) {
            //精确模式，精确值width即为原view的width
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        } else {
            //无限制，即父容器对子View不施加任何约束
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        val height = params.height
        //根据原view的LayoutParams的height得到对应的MeasureSpec
        var heightMeasureSpec = 0
        heightMeasureSpec = if (height > 0) {
            //精确模式，精确值height即为原view的height
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        } else {
            //无限制，即父容器对子View不施加任何约束
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        v.measure(widthMeasureSpec, heightMeasureSpec)
        return v.measuredHeight
    }

    private fun initView() {
        binding.cardLayoutV2.visibility = View.GONE
        binding.summary.visibility = View.GONE
        binding.cardLayout.visibility = View.GONE

        binding.maskLayout.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.goManage.setOnClickListener(this)

        binding.cardLayoutV2.setShowLoading(false)
        binding.cardLayoutV2.setNewsViewLoading(false)
    }

    /**
     * Draws a background bitmap that is cropSize pixels taller than the container, then cuts off
     * that top strip. What remains lines up with the nine-patch as if it began behind the status
     * bar and a 60dp bar above. The result is cached in mainBackgroundDrawable.
     */
    private fun setNinePatchBackground() {
        if (mainBackgroundDrawable != null) {
            binding.container.background = mainBackgroundDrawable
            return
        }
        val resources = ctx.resources
        blankSpaceHeight = if (isDefaultBg) {
           0
        } else {
            0
        }
        val layoutParams = binding.placeHolderView.layoutParams
        if (layoutParams != null) {
            layoutParams.height = blankSpaceHeight
        }
        binding.placeHolderView.layoutParams = layoutParams
        val originalDrawable: Drawable = resources.getDrawable(R.drawable.bg_main_chats)
        // The cast throws if the drawable resource is not a nine-patch.
        val ninePatchDrawable = originalDrawable as NinePatchDrawable

        val startX = ninePatchDrawable.intrinsicWidth
        val startY = ninePatchDrawable.intrinsicHeight

        // 创建一个Bitmap来绘制NinePatch
        val containerHeight = getMeasureViewHeight(binding.container)
        // Worked example at density 3 with a 72px status bar: 72 + 180 - blankSpaceHeight gives
        // 252 when blankSpaceHeight is 0. With a 600px container the bitmap is 852px tall before
        // cropping.
        var cropSize = StatusBarUtils.getStatusBarHeight(ctx) + DensityUtils.dp2px(ctx, 60f) - blankSpaceHeight
        val bitmapWidth = ninePatchDrawable.intrinsicWidth
        val bitmapHeight = cropSize + containerHeight
        // The width comes from the drawable's intrinsic width rather than the screen width, and
        // the BitmapDrawable is stretched to the container's bounds when assigned.
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val path = Path()
        // The path runs straight along the top and right edges and then takes a quarter arc from 0
        // to 90 degrees at the bottom right. It crosses the bottom edge and takes an arc from 90
        // to 180 degrees at the bottom left. close returns up the left edge, so only the bottom
        // corners are rounded with this 20dp radius.
        val cornerRadius = DensityUtils.dp2px(ctx, 20f).toFloat()
        // 左上
        path.moveTo(0f, 0f)

        // 右上
        path.lineTo(bitmapWidth.toFloat(), 0f)

        // 右下角圆角
        path.lineTo(bitmapWidth.toFloat(), bitmapHeight - cornerRadius)
        path.arcTo(
            bitmapWidth.toFloat() - cornerRadius * 2,
            bitmapHeight.toFloat() - cornerRadius * 2,
            bitmapWidth.toFloat(),
            bitmapHeight.toFloat(),
            0f,
            90f,
            false
        )

        // 左下角圆角
        path.lineTo(cornerRadius, bitmapHeight.toFloat())
        path.arcTo(
            0f,
            bitmapHeight.toFloat() - cornerRadius * 2,
            cornerRadius * 2,
            bitmapHeight.toFloat(),
            90f,
            90f,
            false
        )
        path.close()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ctx.getColor(R.color.main_bg)
        // Fills the whole shape with main_bg first, so any area the nine-patch leaves uncovered
        // still shows that colour.
        canvas.drawPath(path, paint)

        // 绘制NinePatch
        val area: Rect

        // The nine-patch is drawn at its intrinsic size, with its height limited to the bitmap
        // height so it never extends past the canvas.
        area = Rect(0, 0, startX, min(startY, bitmapHeight))
        ninePatchDrawable.bounds = area
        ninePatchDrawable.draw(canvas)
        // Keeps rows from cropSize downward. With the example above, that is 852 - 252 = 600 rows,
        // which matches containerHeight.
        val croppedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            cropSize,
            bitmapWidth - 0,
            bitmapHeight - cropSize
        )
        mainBackgroundDrawable = BitmapDrawable(resources, croppedBitmap)
        // 释放Bitmap资源
        bitmap.recycle()
        binding.container.background = mainBackgroundDrawable
    }

    /**
     * Slides the container down from one height above its place into position over
     * TRANSLATE_DURATION. Only the translate animation is started.
     */
    private fun showAnimator() {
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = ANIMATOR_DURATION
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        translateAnimation.duration = TRANSLATE_DURATION
        binding.container.startAnimation(translateAnimation)
    }

    /**
     * Overridden so that every close path, whether animated or immediate, calls onClosed and
     * clears the status bar tint set in show before the window goes away.
     */
    override fun dismiss() {
        mListener.onClosed()
        StatusBarUtils.setStatusBarColor(ctx as Activity, Color.TRANSPARENT)
        super.dismiss()
    }

    /**
     * Returns early if the popup is not showing or already animating out. When the slide ends, the
     * root is filled with the mask colour just before the real dismiss.
     */
    fun dismissWithAnimator() {
        if (!isShowing) return
        if (inDismissing) {
            return
        }
        dismissAnimator {
            binding.rootLayout.setBackgroundColor(maskColor)
            dismiss()
        }
    }

    /**
     * Shows a fixed list of four sector names without fillData. It sets a transparent root, shows
     * the summary view, builds the background and then shows the popup. Clearing the cached
     * drawable after show makes the next setNinePatchBackground call build a fresh one.
     */
    fun fakeShow(anchorView: View) {
        val data = SubscribeBean()
        data.setSectorList(
            sequenceOf(
                SectorBean().apply { sectorName = "热点总结" },
                SectorBean().apply { sectorName = "科技总结" },
                SectorBean().apply { sectorName = "娱乐总结" },
                SectorBean().apply { sectorName = "生活总结" }
            ).filterNotNull().toList()
        )
        mData = data

        binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)

        binding.title.text = ctx.getString(R.string.subscribe_desc_3)
        binding.goManage.visibility = View.GONE
        binding.cardLayoutV2.visibility = View.GONE
        binding.cardLayout.visibility = View.GONE
        binding.summary.visibility = View.VISIBLE
        mData?.sectorList?.let { binding.summary.setData(it, true) }

        setNinePatchBackground()

        show(anchorView)
        mainBackgroundDrawable = null
    }

    /**
     * A mask tap closes with the animation. Go-manage closes immediately and then calls onManager.
     * Taps on the content area are received here but cause no action.
     */
    override fun onClick(v: View?) {
        val vId = v?.id
        if (vId == R.id.mask_layout) {
            dismissWithAnimator()
        } else if (vId == R.id.go_manage) {
            dismiss()
            mListener.onManager()
        } else if (vId == R.id.content_layout) {
            // 点击内容区域不做处理
        }
    }

    /**
     * fillData runs before the background is built so the container's measured height, and with it
     * the bitmap height, follows the new content. The cache is cleared so setNinePatchBackground
     * does not return the old drawable.
     */
    fun setData(data: SubscribeBean) {
        mData = data
        fillData()
        mainBackgroundDrawable = null
        setNinePatchBackground()
    }

    /**
     * Loads sample data into the child views and the summary listener. It neither calls fillData
     * nor rebuilds the background.
     */
    fun setMockData() {
        val data = SubscribeBean()
        val books = ArrayList<CardBean>()
        val book = CardBean()
        val cardItem = CardItem()
        book.cardType = "books_recommend"
        book.cardSource = "zhiwen_books"
        cardItem.cardText =
            "22世纪，地球可以和平行宇宙进行物质交换，从此拥有了源源不绝的能源。但是，只有几个人才知道危险的真相：地球上的一个无人信任的科学家、能源"
        cardItem.cardTitle = "神们自己快速解读版本"
        cardItem.cardIcon =
            "https://cdn.example/avatar/sample_avatar.jpg"
        cardItem.audioUrl =
            "http://audio.example/book/audio/sample.wav?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2072903589&Signature=YOUR_SIGNATURE"
        book.cardBriefInfo = cardItem
        books.add(book)
        data.setCardList(books)

        val readingTaskList = ArrayList<SectorBean>()
        readingTaskList.add(SectorBean().apply { sectorName = "热点总结" })
        readingTaskList.add(SectorBean().apply { sectorName = "科技总结" })
        readingTaskList.add(SectorBean().apply { sectorName = "娱乐总结" })
        readingTaskList.add(SectorBean().apply { sectorName = "生活总结" })
        readingTaskList.add(SectorBean().apply { sectorName = "体育总结" })
        data.setSectorList(readingTaskList.filterNotNull().toList())

        mData = data
        binding.cardLayoutV2.setMockData()
        binding.cardLayout.setMockData()
        binding.summary.setMockData()
        binding.summary.setItemClick(object : SummaryView.ItemClick {
            override fun onItemClick(subscriptionId: Long) {
                mListener.onSummaryAdd(subscriptionId)
            }

            override fun onManage() {
                dismiss()
                mListener.onManager()
            }
        }
        )
    }

    /**
     * The window height is the screen height minus the anchor's measured height plus
     * blankSpaceHeight. For example, a 2400px screen and a 200px anchor give 2200 when
     * blankSpaceHeight is 0. The window is placed at the anchor's bottom edge, and disabling
     * clipping lets it extend past the screen bounds.
     */
    fun show(anchorView: View) {
        StatusBarUtils.setStatusBarColor(ctx as Activity, maskColor)

        mListener.onOpen()

        showAnimator()
        setHeight(ScreenUtils.getScreenHeight(ctx) - anchorView.measuredHeight + blankSpaceHeight)
        clippingEnabled = false
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, anchorView.bottom - blankSpaceHeight)
    }

    /**
     * Receives every user action from the popup. onOpen is called from show and onClosed from
     * dismiss, so the two come in pairs for each shown popup.
     */
    interface Listener {
        fun onCardAction(cardType: CardType?, actionIndex: Int, bean: CardBean?, args: Map<String, Any?>?)
        fun onSummaryAdd(sectorId: Long)
        fun onMarketNewsClickAction(marketBean: MarketBean?, newsItem: NewsItem?)
        fun onManager()
        fun onOpen()
        fun onClosed()
    }

    companion object {

        private val TAG = SubscribePopWindow::class.java.simpleName
        private const val TRANSLATE_DURATION = 200L
        private const val AUTO_DISMISS_DURATION = 3000L
        const val ANIMATOR_DURATION: Long = 200

        /**
         * Used as the status bar colour while the popup is open and as the root background during
         * the final step of the animated dismiss.
         */
        private val MASK_COLOR = Color.parseColor("#8C4D505D")
        val maskColor: Int
            get() = MASK_COLOR
    }
}
