/*
 * Shows a list of health records in a RecyclerView, choosing one of two row layouts from each
 * record's type string. setData replaces the list and redraws everything; getItemViewType maps the
 * type to a view type, and onCreateViewHolder picks the layout from it. Each holder parses the
 * record's JSON data into a bean to fill its texts. When isClickEnable is true, taps on a row or
 * one of its fields go to listener with the record, a field key and the position.
 */
package com.aliyun.tongyi.hybridfeed.vh.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeHealthInfoBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeHealthMsgFillinBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeCommonDataBean
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeInfoDataBean
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeItemBean
import com.aliyun.tongyi.hybridfeed.util.DateUtils
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger

class HealthMsgFillinAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "HealthMsgFillinAdapter"
    /**
     * Read only while a row is bound, so a change shows on rows as they are next bound, such as
     * after setData.
     */
    var isClickEnable = true

    // 数据存储
    private var items: ArrayList<HealthTypeItemBean> = arrayListOf()
    /**
     * Nullable; with no listener set, taps do nothing.
     */
    var listener: HealthMsgFillinAdapterListener? = null

    interface HealthMsgFillinAdapterListener {
        /**
         * subTypeStr is "" for a whole-row tap on a common row, or one of "gender", "birthday",
         * "height", "weight" or "sport_frequency" for a field tap on the personal info row.
         */
        fun onItemClick(item: HealthTypeItemBean, subTypeStr: String, position: Int)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: ArrayList<HealthTypeItemBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 根据viewType返回不同的ViewHolder
        return when (viewType) {
            // The five common record types share one layout and one holder.
            1, 2, 3, 4, 5 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_native_health_msg_fillin, parent, false
                )
                ItemViewHolder(view)
            }

            // 个人信息
            6 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_native_health_info, parent, false
                )
                ItemInfoViewHolder(view)
            }

            else -> {
                // Covers the -1 that getItemViewType returns for an unknown type, so such a row
                // still gets the common layout.
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_native_health_msg_fillin, parent, false
                )
                ItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so one of these two checks matches.
        if (holder is ItemViewHolder) {
            holder.bind(position, items, listener)
        } else if (holder is ItemInfoViewHolder) {
            holder.bind(position, items, listener)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // 根据position判断viewType
        try {
            // For example, "health_surgery" gives 2 and "health_info" gives 6; an index outside
            // the list throws, is logged, and falls through to -1.
            when (items[position].type) {
                "health_info" -> {
                    return 6
                }
                "health_disease" -> {
                    return 1
                }
                "health_surgery" -> {
                    return 2
                }
                "health_medicine" -> {
                    return 3
                }
                "health_allergy" -> {
                    return 4
                }
                "health_addiction" -> {
                    return 5
                }
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "getItemViewType() error ${e.message}")
        }
        // Reached for any type not listed above, or after an exception.
        return -1
    }

    // 定义一个通用的ViewHolder
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds to the common row layout, which has a name, a value and an arrow.
         */
        val binding = ItemNativeHealthMsgFillinBinding.bind(itemView)

        fun bind(position: Int, items: ArrayList<HealthTypeItemBean>, listener: HealthMsgFillinAdapterListener?) {
            val dataJson = items[position].data
            val type = items[position].type
            try {
                // On a parse failure or a null bean, the name and value texts are left as they
                // were; the click setup below still runs.
                val bean = JSON.parseObject(dataJson, HealthTypeCommonDataBean::class.java)
                if (bean != null) {
                    binding.itemName.text = bean.name
                    binding.itemValue.text = getItemHintStr(position, items, bean)
                }
            } catch (e: Exception) {
                TLogger.error(TAG, "ItemInfoViewHolder bind() error: ${e.message}")
            }
            // 此处设置是否可点击
            if (isClickEnable) {
                // The lambda uses the position captured at bind time but looks up the record only
                // when tapped.
                binding.itemLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "", position)
                }
                binding.arrowIcon.visibility = View.VISIBLE
                // 此处根据type设置是否显示箭头
                if (type == "health_allergy" || type == "health_addiction") {
                    binding.arrowIcon.visibility = View.GONE
                } else {
                    binding.arrowIcon.visibility = View.VISIBLE
                }
            } else {
                binding.arrowIcon.visibility = View.GONE
            }
        }

        /**
         * 设置 value Str
         * */
        fun getItemHintStr(position: Int, items: ArrayList<HealthTypeItemBean>, bean: HealthTypeCommonDataBean): String {
            // A time of 0 means nothing is filled in and shows the type's hint text; any other
            // time, taken as milliseconds, is formatted with DateUtils.SDF_DATA. Allergy always
            // shows "无", and addiction shows "无" only when state is exactly "None", else "有".
            // Other types give an empty string.
            return when (items[position].type) {
                "health_surgery" -> {
                    if (bean.time == 0L) {
                        ContextUtil.getString(R.string.health_surgery_hint)
                    } else {
                        DateUtils.formatMilliSeconds(DateUtils.SDF_DATA, bean.time).toString()
                    }
                }
                "health_medicine" -> {
                    if (bean.time == 0L) {
                        ContextUtil.getString(R.string.health_medicine_hint)
                    } else {
                        DateUtils.formatMilliSeconds(DateUtils.SDF_DATA, bean.time).toString()
                    }
                }
                "health_disease" -> {
                    if (bean.time == 0L) {
                        ContextUtil.getString(R.string.health_disease_hint)
                    } else {
                        DateUtils.formatMilliSeconds(DateUtils.SDF_DATA, bean.time).toString()
                    }
                }
                "health_allergy" -> {
                    "无"
                }
                "health_addiction" -> {
                    if (bean.state == "None") "无" else "有"
                }
                else -> {
                    ""
                }
            }
        }
    }

    // 定义一个通用的ViewHolder
    inner class ItemInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds to the personal info layout, which has five field rows, each with its own tap area
         * and arrow.
         */
        val binding = ItemNativeHealthInfoBinding.bind(itemView)

        /**
         * The height and weight texts are built by joining the value and unit, which is why the
         * lint warning is suppressed.
         */
        @SuppressLint("SetTextI18n")
        fun bind(position: Int, items: ArrayList<HealthTypeItemBean>, listener: HealthMsgFillinAdapterListener?) {
            val dataJson = items[position].data
            TLogger.debug(TAG, "ItemInfoViewHolder bind Type: ${items[position].type} dataJson: $dataJson")
            try {
                // As in the common holder, a parse failure leaves all five field texts unchanged.
                val bean = JSON.parseObject(dataJson, HealthTypeInfoDataBean::class.java)
                if (bean != null) {
                    // Only gender 1 shows "男"; any other number, such as 0 or 2, shows "女".
                    binding.itemGenderValue.text = if (bean.gender == 1) "男" else "女"
                    // birthday is taken as milliseconds and formatted with the same date pattern
                    // used for the common rows.
                    binding.itemBirthdayValue.text = DateUtils.formatMilliSeconds(DateUtils.SDF_DATA, bean.birthday).toString()
                    // The number is joined directly to the unit, so a height of 170 shows as
                    // "170cm".
                    binding.itemHeightValue.text = "${bean.height}cm"
                    binding.itemWeightValue.text = "${bean.weight}kg"
                    // The match is exact and case sensitive; any other value, including null,
                    // shows "无".
                    binding.itemSportFrequencyValue.text = when (bean.exiseFrequency) {
                        "large" -> ContextUtil.getString(R.string.health_sport_high_title)
                        "mid" -> ContextUtil.getString(R.string.health_sport_few_title)
                        "medium" -> ContextUtil.getString(R.string.health_sport_middle_title)
                        "seldom" -> ContextUtil.getString(R.string.health_sport_none_title)
                        else -> "无"
                    }
                }
            } catch (e: Exception) {
                TLogger.error(TAG, "ItemInfoViewHolder bind() error: ${e.message}")
            }

            // 此处设置是否可点击
            if (isClickEnable) {
                // Each field row reports its own key, so the listener can tell which field of the
                // same record was tapped.
                binding.itemGenderLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "gender", position)
                }
                binding.itemBirthdayLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "birthday", position)
                }
                binding.itemHeightLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "height", position)
                }
                binding.itemWeightLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "weight", position)
                }
                binding.itemSportFrequencyLayout.setOnClickListener {
                    listener?.onItemClick(item = items[position], "sport_frequency", position)
                }
                binding.arrow1Icon.visibility = View.VISIBLE
                binding.arrow2Icon.visibility = View.VISIBLE
                binding.arrow3Icon.visibility = View.VISIBLE
                binding.arrow4Icon.visibility = View.VISIBLE
                binding.arrow5Icon.visibility = View.VISIBLE
            } else {
                // Only the arrows are hidden here; click listeners set by an earlier bind of this
                // holder stay attached.
                binding.arrow1Icon.visibility = View.GONE
                binding.arrow2Icon.visibility = View.GONE
                binding.arrow3Icon.visibility = View.GONE
                binding.arrow4Icon.visibility = View.GONE
                binding.arrow5Icon.visibility = View.GONE
            }
        }
    }
}
