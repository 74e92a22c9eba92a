/*
 * Adapter for a two-column grid of inspiration cards whose cover height follows each item's aspect
 * ratio. The ratio travels as the view type (ratio times 1000), and onCreateViewHolder turns it
 * back into a card height. Binding shows a loading skeleton until Glide reports the cover as ready
 * or failed. It then reveals the author row, the make-same button and the play icon, and wires the
 * card and make-same taps. Like toggles go through TYInspirationSquareDataHelper before the icon
 * and count change. Every bind, click and like also reports a tracking event built from the
 * curated or capsule parameter set, chosen by the item's fromSource.
 */
package com.aliyun.tongyi.widget.square

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InspirationSquareItemTagBinding
import com.aliyun.tongyi.databinding.InspirationSquareItemView2Binding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import java.util.HashMap

/**
 * Takes a Context that must be an Activity for like results to reach the screen, and a listener
 * that receives item taps and make-same detail results.
 */
class TYInspirationSquareRecyclerAdapter(
    val activity: Context,
    private val listener:OnItemClickListener
) :
    RecyclerView.Adapter<TYInspirationSquareRecyclerAdapter.TYInspirationSquareViewHolder>() {

    /**
     * Backing list, mutated only by setData and addData; while it is empty the adapter reports
     * placeholder rows instead.
     */
    private val data = ArrayList<TYInspirationSquareItem>()
    /**
     * When true, statItemExposure sends nothing, so showing cached items reports no exposures;
     * setData can change it.
     */
    private var isCache:Boolean = false
    /**
     * Column count from resources times 10, e.g. 2 columns give 20 placeholder rows while no data
     * has arrived.
     */
    private val DEFAULT_PAGE_SIZE = activity.resources.getInteger(R.integer.inspirate_square_column_num) * 10

    /**
     * An empty list is ignored and the current items stay on screen; a null isCache keeps the
     * previous flag while the list is still replaced.
     */
    fun setData(list: List<TYInspirationSquareItem>, isCache: Boolean?) {
        if (list.isEmpty()) {
            return
        }
        data.clear()
        data.addAll(list)
        isCache?.let {
            this.isCache = it
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items and announces only the new range, e.g. 20 existing plus 10
     * new notifies positions 20 to 29.
     */
    fun addData(list: List<TYInspirationSquareItem>) {
        if (list.isEmpty()) {
            return
        }
        val count = data.size
        data.addAll(list)
        notifyItemRangeInserted(count, list.size)
    }

    /**
     * Returns the position of the first item whose workUid equals the given id, or null when none
     * matches.
     */
    fun findDataIndexByWorkUid(agentId: String?): Int? {
        val index = data.indexOfFirst {
            it.workUid == agentId
        }
        return if (index == -1) null else index
    }

    /**
     * Gap between the two columns; onCreateViewHolder subtracts it once from the screen width
     * before halving.
     */
    private val spaceDp = activity.dp2px(16f)
    /**
     * Same 16dp converted to Float, as setCorners takes float radii for the author icon.
     */
    private val dp16 = activity.dp2px(16f) * 1.0f
    /**
     * Read once at construction, so card widths do not follow later changes to the display width.
     */
    private val screenWidth = UiKitUtils.getDisplayWidth(activity)

    /**
     * The ratio holder classes add no behaviour; each only tags a view created for one ratio.
     */
    private class ViewHolderRatio4_3(view: View) : TYInspirationSquareViewHolder(view)

    private class ViewHolderRatio7_6(view: View) : TYInspirationSquareViewHolder(view)

    private class ViewHolderRatio1_1(view: View) : TYInspirationSquareViewHolder(view)

    private class ViewHolderRatio6_7(view: View) : TYInspirationSquareViewHolder(view)

    private class ViewHolderRatio330_396(view: View) : TYInspirationSquareViewHolder(view)

    private class ViewHolderRatio3_4(view: View) : TYInspirationSquareViewHolder(view)

    /**
     * Implemented by the host screen; onDoSameClick and onDetailFail are called only after the
     * detail request made for a make-same tap completes.
     */
    interface OnItemClickListener {

        fun onItemClick(item: TYInspirationSquareItem)

        fun onDoSameClick(input: String, param: JSONObject)

        fun onDetailFail()
    }


    /**
     * Base holder that keeps the inflated root so it can be bound again later through
     * InspirationSquareItemView2Binding.bind.
     */
    open class TYInspirationSquareViewHolder(private val view: View): RecyclerView.ViewHolder(view) {
        fun getView(): View {
            return view
        }
    }

    /**
     * Sizes the card once per created holder, so every holder of one view type shares one height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TYInspirationSquareViewHolder {
        val binding = InspirationSquareItemView2Binding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        // Each card takes half the screen width minus one gap, e.g. (1080 - 48) / 2 = 516 px at 3x
        // density.
        binding.coverRoot.layoutParams.width = (screenWidth - spaceDp) / 2

        // All four corners use the same 16dp radius.
        binding.contentAuthorIcon.setCorners(dp16, dp16, dp16, dp16)

        val params = binding.cardBg.layoutParams as? ConstraintLayout.LayoutParams

        // 默认为 3:4
        var height = binding.coverRoot.layoutParams.width

        // Height is width divided by ratio in integer maths, e.g. ratio 1.333 on 516 px gives 516
        // * 3 / 4 = 387, and 0.75 gives 688. Any value matching no branch, including 0 from an
        // empty position, falls back to 4:3 height over width.
        val ratio = viewTypeToRatio(viewType)
        when (ratio) {
            1.333f -> {
                height = height * 3 / 4
            }
            1.166f -> {
                height = height * 6 / 7
            }
            1f -> {
                height = height * 1 / 1
            }
            0.857f -> {
                height = height * 7 / 6
            }
            0.837f -> {
                height = height * 396 / 330
            }
            0.75f -> {
                height = height * 4 / 3
            }
            else -> {
                height = height * 4 / 3
            }
        }
        // The safe cast leaves height unset when cardBg's params are not ConstraintLayout params.
        params?.height = height

        binding.cardBg.layoutParams = params

        // 加载中
        updateLoading(binding, true)

        // Picks the holder class with the same ratio matching as the height branch, with the same
        // 3:4 fallback.
        return when (viewTypeToRatio(viewType)) {
            1.333f -> {
                ViewHolderRatio4_3(binding.root)
            }
            1.166f -> {
                ViewHolderRatio7_6(binding.root)
            }
            1f -> {
                ViewHolderRatio1_1(binding.root)
            }
            0.857f -> {
                ViewHolderRatio6_7(binding.root)
            }
            0.837f -> {
                ViewHolderRatio330_396(binding.root)
            }
            0.75f -> {
                ViewHolderRatio3_4(binding.root)
            }
            else ->  {
                ViewHolderRatio3_4(binding.root)
            }
        }
    }

    /**
     * The loading state hides the author row with INVISIBLE so it keeps its space, and hides the
     * button and play icon entirely.
     */
    private fun updateLoading(binding: InspirationSquareItemView2Binding, isLoading: Boolean, data: TYInspirationSquareItem? = null) {
        if (isLoading) {
            binding.authorContainerLoading.visibility = View.VISIBLE
            binding.authorContainer.visibility = View.INVISIBLE

            binding.buttonContainer.visibility = View.GONE
            binding.contentPlay.visibility = View.GONE
        } else {
            binding.authorContainerLoading.visibility = View.GONE
            binding.authorContainer.visibility = View.VISIBLE

            // A null item counts as not enabled, so the make-same button stays hidden.
            if (data?.makeSameEnabled == true) {
                binding.buttonContainer.visibility = View.VISIBLE
            } else {
                binding.buttonContainer.visibility = View.GONE
            }

            // The play badge appears only for video items.
            if (data?.type == TYInspirationSquareItem.Type.VIDEO) {
                binding.contentPlay.visibility = View.VISIBLE
            } else {
                binding.contentPlay.visibility = View.GONE
            }
        }
    }

    /**
     * Returns null for any position outside the list, which covers the placeholder rows reported
     * while the list is empty.
     */
    fun getData(position: Int): TYInspirationSquareItem? {
        if (position in data.indices) {
            return data[position]
        }
        return null
    }

    /**
     * Placeholder rows return here unbound, so they keep the loading look set when the holder was
     * created.
     */
    override fun onBindViewHolder(holder: TYInspirationSquareViewHolder, position: Int) {
        val data = getData(position) ?: return
        // Rebinds the existing views of the recycled root rather than inflating new ones.
        val binding = InspirationSquareItemView2Binding.bind(holder.itemView)
        bindData(binding, data, position)
        statItemExposure(data, position)
    }

    /**
     * The like, cover and tag state are all rebuilt on every call because the views may still show
     * a previous item.
     */
    fun bindData(binding: InspirationSquareItemView2Binding, data: TYInspirationSquareItem, position: Int) {
        val context: Context = binding.run {
            root.context
        } ?: return
        // Liked shows the colourful drawable with its tint cleared; not liked tints the outline
        // icon with the caption colour.
        if (data.likeFlag) {
            binding.contentLikeIcon.setColorFilter(null)
            binding.contentLikeIcon.setImageResource(R.drawable.ic_like_colourful)
        } else {
            binding.contentLikeIcon.setColorFilter(context.getColor(R.color.text_caption), PorterDuff.Mode.SRC_IN)
            binding.contentLikeIcon.setImageResource(R.drawable.ic_like_status)
        }
        Glide.with(context)
            .load(data.authorIcon)
            .into(binding.contentAuthorIcon)
        binding.contentAuthorName.text = data.authorName
        // The like count is shown exactly as its number.
        binding.contentLikeNum.text = String.format(data.likeNum.toString())
        // The tap reads likeFlag at tap time, so the action and the reported new state, "1" for
        // like and "0" for cancel, always invert the current flag.
        binding.contentLikeContainer.setOnClickListener {
            val action = if (data.likeFlag) "cancel" else "like"
            statLikeClick(data, position, if (data.likeFlag) "0" else "1")
            TYInspirationSquareDataHelper.reportSquareItemLike(data, action, object : TYInspirationSquareDataHelper.TYInspirationSquareLikeCallback {
                override fun onSuccess() {
                    // Only on success and only when the Context is an Activity are the flag, count
                    // and icon flipped on the UI thread, e.g. liked with 12 becomes unliked with
                    // 11.
                    if (activity is Activity) {
                        activity.runOnUiThread {
                            if (data.likeFlag) {
                                binding.contentLikeIcon.setColorFilter(context.getColor(R.color.text_caption), PorterDuff.Mode.SRC_IN)
                                binding.contentLikeIcon.setImageResource(R.drawable.ic_like_status)
                                data.likeNum = data.likeNum - 1
                                data.likeFlag = false
                                binding.contentLikeNum.text = String.format(data.likeNum.toString())
                            } else {
                                binding.contentLikeIcon.setColorFilter(null)
                                binding.contentLikeIcon.setImageResource(R.drawable.ic_like_colourful)
                                data.likeNum = data.likeNum + 1
                                data.likeFlag = true
                                binding.contentLikeNum.text = String.format(data.likeNum.toString())
                            }
                        }
                    }
                }

                // A failed report changes nothing, so the icon and count stay as they were.
                override fun onFailure() {

                }
            })
        }

        val color = context.getColor(R.color.background_weaken)
        // Rounded 16dp block in the weakened background colour shown until an image arrives.
        val shapeDrawable = ShapeUtils.getShapeDrawable(color, UiKitUtils.dp2px(context, 16.0f))
        val width = binding.coverRoot.layoutParams.width
        val height = binding.cardBg.layoutParams.height
        // Low-resolution preview decoded at one third of the card size, e.g. 516 by 688 becomes
        // 172 by 229.
        val thumbnailRequest = Glide.with(context)
            .load(data.cover)
            .apply(RequestOptions.overrideOf(width / 3, height / 3))
        // The full cover uses the original card size and caches both the source and the decoded
        // result on disk.
        Glide.with(context)
            .load(data.cover)
            .thumbnail(thumbnailRequest)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object: RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only a ready cover attaches the make-same and card tap handlers, so before
                    // that, taps do nothing new for this bind.
                    updateLoading(binding, false, data)

                    binding.contentDoSame.setOnClickListener {
                        onDoSameClick(data, position)
                    }

                    binding.root.setOnClickListener {
                        onItemClick(data, position)
                    }
                    // Returning false lets Glide put the image into contentImage itself.
                    return false
                }

                // A failed load still leaves the loading state, so the card shows its author row
                // over the placeholder.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    updateLoading(binding, false, data)
                    return false
                }
            })
            .placeholder(shapeDrawable)
            .into(binding.contentImage)

        // Clearing first keeps tags from a recycled item from piling up.
        binding.tagContainer.removeAllViews()
        // Curated items show their work module as one tag; others show every entry of their tag
        // list in order.
        if (data.fromSource == "curated") {
            addTagView(context, data.workModule, binding)
        } else {
            data.tag.forEach {
                addTagView(context, it, binding)
            }
        }
    }

    private fun addTagView(context: Context, t: String, binding: InspirationSquareItemView2Binding) {
        // Inflated without a parent; the tag view gets wrap-content params and vertical centring
        // when added to the container.
        val childBinding = InspirationSquareItemTagBinding.inflate(LayoutInflater.from(context), null, false)
        childBinding.tvTag.text = t

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        binding.tagContainer.addView(childBinding.tvTag, params)
    }

    /**
     * Positions without an item yield type 0, which maps to the 3:4 fallback layout.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getData(position) ?: return 0
        return data.ratio.ratioToViewType()
    }

    /**
     * With no items, reports DEFAULT_PAGE_SIZE placeholder rows so the grid shows loading cards.
     */
    override fun getItemCount(): Int {
        return if (data.size == 0) DEFAULT_PAGE_SIZE else data.size
    }

    /**
     * Exposes the placeholder count to callers.
     */
    fun getPageSize():Int{
        return DEFAULT_PAGE_SIZE
    }

    /**
     * The follow event is reported right away, before the detail request answers.
     */
    private fun onDoSameClick(item: TYInspirationSquareItem, position: Int) {
        TYInspirationSquareDataHelper.requestDataDetail(item, object : TYInspirationSquareDataHelper.TYInspirationSquareDetailCallback {
            override fun onFailure() {
                listener.onDetailFail()
            }

            override fun onSuccess(input: String, param: JSONObject) {
                listener.onDoSameClick(input, param)
            }
        })
        statFollowClick(item, position)
    }

    /**
     * Tells the listener first, then records the click.
     */
    private fun onItemClick(item: TYInspirationSquareItem, position: Int) {
        listener.onItemClick(item)
        statItemClick(item, position)
    }

    private fun statItemClick(item: TYInspirationSquareItem, position: Int) {
        if (item.fromSource == "curated") {
            UTTrackerHelper.viewClickReporterSpm("5176.select_page.square.0", "select_page", "select_page_square_click", getCuratedParam(position, item))
        } else {
            UTTrackerHelper.viewClickReporterSpm("5176.capsule_square.0.0", "capsule_square", "capsule_square_click", getCapsuleParam(position, item))
        }
    }

    /**
     * Runs on every bind, so a card scrolled back into view is reported again.
     */
    private fun statItemExposure(item: TYInspirationSquareItem, position: Int) {
        if (isCache) {
            return
        }
        if (item.fromSource == "curated") {
            UTTrackerHelper.viewExposureManualReporterSpm("5176.select_page.square.0", "select_page", "select_page_square_show", getCuratedParam(position, item))
        } else {
            UTTrackerHelper.viewExposureManualReporterSpm("5176.capsule_square.0.0", "capsule_square", "capsule_square_show", getCapsuleParam(position, item))
        }
    }

    /**
     * Adds is_like to the chosen parameter set, holding the state the tap asks for.
     */
    private fun statLikeClick(item: TYInspirationSquareItem, position: Int, action: String) {
        if (item.fromSource == "curated") {
            val curatedParam = getCuratedParam(position, item)
            curatedParam["is_like"] = action
            UTTrackerHelper.viewClickReporterSpm("5176.select_page.square.0", "select_page", "select_page_work_like_click", curatedParam)
        } else {
            val capsuleParam = getCapsuleParam(position, item)
            capsuleParam["is_like"] = action
            UTTrackerHelper.viewClickReporterSpm("5176.capsule_square.0.0", "capsule_square", "capsule_square_work_like_click", capsuleParam)
        }
    }

    private fun statFollowClick(item: TYInspirationSquareItem, position: Int) {
        if (item.fromSource == "curated") {
            UTTrackerHelper.viewClickReporterSpm("5176.select_page.square.0", "select_page", "select_page_work_follow_click", getCuratedParam(position, item))
        } else {
            UTTrackerHelper.viewClickReporterSpm("5176.capsule_square.0.0", "capsule_square", "capsule_square_work_follow_click", getCapsuleParam(position, item))
        }
    }

    /**
     * Capsule events carry the position, the content kind derived from type, ids and a fixed
     * from_page.
     */
    private fun getCapsuleParam(position: Int, item: TYInspirationSquareItem): HashMap<String, String> {
        val tmpMap = HashMap<String, String>()
        tmpMap["c1"] = position.toString()
        tmpMap["c2"] = if (item.type == TYInspirationSquareItem.Type.VIDEO) "ai视频" else "ai生图"
        tmpMap["work_id"] = item.workId
        tmpMap["work_code"] = item.workCode
        tmpMap["from_page"] = "capsule"
        return tmpMap;
    }

    /**
     * Curated events send workModule both as c2 and as work_module.
     */
    private fun getCuratedParam(position: Int, item: TYInspirationSquareItem): HashMap<String, String> {
        val tmpMap = HashMap<String, String>()
        tmpMap["c1"] = position.toString()
        tmpMap["c2"] = item.workModule
        tmpMap["work_id"] = item.workId
        tmpMap["work_code"] = item.workCode
        tmpMap["work_division"] = item.workDivision
        tmpMap["work_module"] = item.workModule
        return tmpMap
    }

    /**
     * Keeps three decimals by scaling and truncating, e.g. 0.837 becomes 837.
     */
    private fun Float.ratioToViewType(): Int {
        return (this * 1000).toInt()
    }

    /**
     * Reverses the encoding, e.g. 750 gives 0.75; the when branches match only values that come
     * back exactly.
     */
    private fun viewTypeToRatio(viewType: Int): Float {
        return viewType.toFloat() / 1000
    }
}
