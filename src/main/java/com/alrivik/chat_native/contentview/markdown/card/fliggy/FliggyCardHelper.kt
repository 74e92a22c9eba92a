/*
 * Formats journey strings and fills the views of a flight or train card. The formatters take
 * space-separated "date time" strings, price text and "N分钟" durations, and return null or the raw
 * input when parsing fails, so they never throw. The bind methods read a segment list, set tag
 * visibility, load icons through Glide and set label text. Card authorization is passed to
 * CardCheckOauthHelper, and openWebOrRunDefault also asks it whether the user is authorized. The
 * grab-time hint and the book button both branch on the first segment's descCode, read through
 * private extensions. The object holds no mutable state.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bririlin.kmp.base.utils.ValueCallback
import com.alrivik.chat.qk_export.delegate.ChatWebDelegate
import com.alrivik.chat.utils.CardCheckOauthHelper
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardJourneyData
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardSegmentData
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.math.BigDecimal
import org.json.JSONObject

object FliggyCardHelper {

    private const val TAG = "FliggyCardHelper"

    const val TRANSPORT_TYPE_FLIGHT = "飞机"
    const val TRANSPORT_TYPE_TRAIN = "火车"

    /**
     * 格式化日期
     */
    fun formatDate(dateStr: String?): String? {
        // Keeps the text before the first space. split always returns at least one element, so
        // input without a space comes back unchanged rather than failing.
        return try {
            if (dateStr.isNullOrEmpty()) null else dateStr.split(" ").get(0)
        } catch (e: Exception) {
            Log.e(TAG, "formatDate error", e)
            null
        }
    }

    /**
     * 格式化价格
     */
    fun formatPrice(price: String): String {
        var price = price
        // Drops a leading yen sign and surrounding whitespace. For example, "¥120.50" becomes
        // "120.5", and "100.00" becomes "100" because toPlainString avoids the "1E+2" form. Text
        // that is not a number is returned trimmed but otherwise unchanged.
        price = price.removePrefix("\u00a5").trim()
        return try {
            // 将字符串转换为 BigDecimal（支持任意精度）
            val bd = BigDecimal(price)
            // 去掉末尾多余的 0，并输出普通格式（非科学计数法）
            bd.stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            price
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(dateStr: String?): String? {
        return try {
            if (dateStr.isNullOrEmpty()) null else {
                // Takes the second space-separated token and keeps its first two colon fields, so
                // "d 08:30:00" gives "08:30". A missing time part throws an index error, which is
                // caught and turned into null.
                val hour = dateStr.split(" ").get(1)
                    .split(":")
                    .get(0)
                val minute = dateStr.split(" ").get(1)
                    .split(":")
                    .get(1)
                "$hour:$minute"
            }
        } catch (e: Exception) {
            Log.e(TAG, "formatTime error", e)
            null
        }
    }

    /**
     * 格式化时长
     */
    fun formatDuration(duration: String?): String? {
        return try {
            // This return leaves the whole function directly, not just the try expression.
            if (duration.isNullOrEmpty()) return null

            // duration目前为 xxx分钟, 将"分钟" 去掉
            val minutesStr = duration.split("分钟")[0]
            // Only whole minutes parse. For example, "135分钟" gives 2h15m, "120分钟" gives "2h" and
            // "45分钟" gives "45m". A value such as "90.5" fails toInt and yields null.
            val totalMins = minutesStr.toInt()
            val hrs = totalMins / 60
            val mins = totalMins % 60
            if (hrs > 0) {
                if (mins > 0) "${hrs}h${mins}m" else "${hrs}h"
            } else {
                "${mins}m"
            }
        } catch (e: Exception) {
            Log.e(TAG, "formatDuration error", e)
            null
        }
    }

    /**
     * 判断是否是同一天
     */
    fun isSameDate(date1: String?, date2: String?): Boolean {
        // Compares only the part before the first space. It returns false when either side is null
        // or empty, even if both are.
        if (date1.isNullOrEmpty() || date2.isNullOrEmpty()) return false
        return date1.split(" ")[0] == date2.split(" ")[0]
    }

    fun buildTransportNoSummary(segments: List<FliggyFlightTrainCardSegmentData>): String? {
        // With zero segments the result is an empty string, and with one it is name plus number.
        // With two it is both numbers joined by a slash. With more it is the first number followed
        // by the total count.
        return when (segments.size) {
            0 -> ""
            1 -> {
                val name = segments.firstOrNull()?.marketingTransportName
                val no = segments.firstOrNull()?.marketingTransportNo
                "${name}${no}"
            }
            2 -> {
                val first = segments.firstOrNull()?.marketingTransportNo
                val last = segments.lastOrNull()?.marketingTransportNo
                "${first}/${last}"
            }
            else -> {
                val first = segments.firstOrNull()?.marketingTransportNo
                "${first}等${segments.size}趟火车"
            }
        }
    }

    fun bindTransportTags(
        segments: List<FliggyFlightTrainCardSegmentData>,
        context: Context,
        llTag1: LinearLayout,
        llTag2: LinearLayout,
        ivTag1: android.widget.ImageView,
        ivTag2: android.widget.ImageView,
        tvTag1: android.widget.TextView,
        tvTag2: android.widget.TextView
    ) {
        // A single segment shows its own icon, name and number. INVISIBLE on tag2 keeps its layout
        // space, so tag1 does not shift.
        if (segments.size == 1) {
            llTag1.visibility = View.VISIBLE
            llTag2.visibility = View.INVISIBLE
            Glide.with(context)
                .load(segments.firstOrNull()?.marketingTransportIcon)
                .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
                .into(ivTag1)
            tvTag1.text = "${segments.firstOrNull()?.marketingTransportName} ${segments.firstOrNull()?.marketingTransportNo}"
        } else {
            // 1. 从 segments 中收集所有不重复的 transportName，并记录对应的 icon（后出现的 icon 覆盖先前的）
            val transportMap = mutableMapOf<String?, String?>() // key: transportName, value: icon url

            // Segments missing either a name or an icon are ignored entirely. An empty input list
            // ends up in the isEmpty branch below.
            val validSegments = segments.filter {
                !it.marketingTransportName.isNullOrEmpty() && !it.marketingTransportIcon.isNullOrEmpty()
            }
            for (seg in validSegments) {
                // mutableMapOf keeps insertion order, so keys.first() is the first distinct name
                // seen. A repeated name replaces the icon but keeps its original position.
                transportMap[seg.marketingTransportName] = seg.marketingTransportIcon
            }

            // 2. 根据收集到的不重复项数量进行分支处理
            if (transportMap.isEmpty()) {
                llTag1.visibility = View.INVISIBLE
                llTag2.visibility = View.INVISIBLE
            } else if (transportMap.size == 1) {
                llTag1.visibility = View.VISIBLE
                llTag2.visibility = View.INVISIBLE
                Glide.with(context)
                    .load(transportMap.values.first())
                    .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
                    .into(ivTag1)
                tvTag1.text = transportMap.keys.first()
            } else if (transportMap.size == 2) {
                llTag1.visibility = View.VISIBLE
                llTag2.visibility = View.VISIBLE
                Glide.with(context)
                    .load(transportMap.values.first())
                    .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
                    .into(ivTag1)
                tvTag1.text = transportMap.keys.first()
                Glide.with(context)
                    .load(transportMap.values.last())
                    .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
                    .into(ivTag2)
                tvTag2.text = transportMap.keys.last()
            } else {
                llTag1.visibility = View.VISIBLE
                llTag2.visibility = View.INVISIBLE
                Glide.with(context)
                    .load(transportMap.values.first())
                    .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
                    .into(ivTag1)
                tvTag1.text = "${transportMap.keys.first()}等${transportMap.size}个航司"
            }
        }
    }

    fun bindTransportNames(
        segments: List<FliggyFlightTrainCardSegmentData>,
        context: Context,
        llTag1: LinearLayout,
        llTag2: LinearLayout,
        ivTag1: android.widget.ImageView,
        ivTag2: android.widget.ImageView,
        tvTag1: android.widget.TextView,
        tvTag2: android.widget.TextView
    ) {
        // Tag2 is GONE here rather than INVISIBLE, so it frees its space. The icon load runs even
        // for an empty list, in which case it receives a null model.
        llTag2.visibility = View.GONE
        Glide.with(context)
            .load(segments.firstOrNull()?.marketingTransportIcon)
            .transform(FitCenter(), RoundedCorners(ResHelper.dpToPxI(2.0f)))
            .into(ivTag1)

        val transportNames = segments.map {
            "${it.marketingTransportName}${it.marketingTransportNo}"
        }
        if (transportNames.isEmpty()) {
            llTag1.visibility = View.INVISIBLE
        } else {
            llTag1.visibility = View.VISIBLE
            // For example, two segments give "A1 · B2", while three give "A1等3趟火车" built from the
            // first entry only.
            val displayText = if (transportNames.size <= 2) {
                transportNames.joinToString(" · ")
            } else {
                "${transportNames.firstOrNull().orEmpty()}等${transportNames.size}趟火车"
            }

            tvTag1.text = displayText
        }
    }

    fun hideTagsContainer(tagsContainer: View) {
        tagsContainer.visibility = View.GONE
    }

    fun checkCardAuth(cardId: String, authResultCallback: (isAppAuthSuccess: Boolean) -> Unit) {
        // The two fixed strings identify this card type to the shared helper. The outcome arrives
        // only through authResultCallback, not as a return value.
        CardCheckOauthHelper.checkCardOauth(cardId, "fliggy", "qwen_to_fliggy", authResultCallback)
    }

    fun openWebOrRunDefault(redirectUrl: String?, defaultAction: () -> Unit) {
        // 链接不为空且已授权时直接打开链接，否则执行默认操作
        if (!redirectUrl.isNullOrEmpty() && CardCheckOauthHelper.isAuthorized()) {
            // A URL is opened only when it is non-empty and authorization has already been
            // granted. Failing either check runs defaultAction instead.
            ChatWebDelegate.getWebService().openUrl(redirectUrl)
        } else {
            defaultAction.invoke()
        }
    }


    fun checkOauthCallback(data: JSONObject, callback: ValueCallback<Boolean>? = null) {
        // Passes the raw result JSON straight through. The callback is optional and defaults to
        // null.
        CardCheckOauthHelper.handleOauthResult(data, callback)
    }

    fun dismissWebDialog() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_FORCE_POP_WEB_DIALOG)
    }

    fun updateGrabTimeCard(
        lastJourneyData: FliggyFlightTrainCardJourneyData?,
        clSingleTransCard: ConstraintLayout,
        tvGrabTime: TextView
    ) {
        // A null journey, no segments or a null descCode all give a null code, so isPreSell is
        // false.
        val isPreSell = lastJourneyData.getFirstDescCode() == FliggyTransDescCode.PRE_SELL.code

        val preSellDate = lastJourneyData.formatPreSellDate()
        // This fallback runs when the card is not pre-sale or when the pre-sale date cannot be
        // formatted. WAIT shows a red hint on a tinted background, and any other code hides the
        // hint and uses a transparent background. The early return skips the spannable path.
        if (!isPreSell || preSellDate.isNullOrEmpty()) {
            val code = lastJourneyData.getFirstDescCode()
            if (code == FliggyTransDescCode.WAIT.code) {
                clSingleTransCard.background = ResHelper.getRoundRectDrawable(
                    ResHelper.dpToPxI(12.0f), ResHelper.getColor("Default_Black5")
                )
                tvGrabTime.visibility = View.VISIBLE
                tvGrabTime.text = "暂无余票，建议开启候补购票"
                tvGrabTime.setTextColor(ResHelper.getColor("Warning_Red"))
            } else {
                clSingleTransCard.background = ResHelper.getRoundRectDrawable(
                    ResHelper.dpToPxI(12.0f), ResHelper.getColor("transparent")
                )
                tvGrabTime.visibility = View.GONE
            }
            return
        }

        clSingleTransCard.background = ResHelper.getRoundRectDrawable(
            ResHelper.dpToPxI(12.0f), ResHelper.getColor("Default_Black5")
        )
        tvGrabTime.visibility = View.VISIBLE

        val spannable = SpannableStringBuilder()

        // 先添加起售时间并设置颜色
        val priceColor = ResHelper.getColor("Warning_Red")
        val priceSpan = ForegroundColorSpan(priceColor)
        // Each span covers exactly the text appended just before it. The date is colored red and
        // the fixed label default black, with no overlap between them.
        val start = spannable.length
        spannable.append(preSellDate)
        spannable.setSpan(priceSpan, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // 再添加固定文字
        val labelColor = ResHelper.getColor("Default_Black100")
        val labelSpan = ForegroundColorSpan(labelColor)
        val start2 = spannable.length
        spannable.append("起售，先下单，开售自动抢票")
        spannable.setSpan(labelSpan, start2, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // SpannedString makes an immutable copy of the builder for the TextView.
        tvGrabTime.text = SpannedString(spannable)
    }

    private fun FliggyFlightTrainCardJourneyData?.formatPreSellDate(): String? {
        return try {
            // The elvis return exits the extension with null when no pre-sale date exists.
            val preSellDate = this?.segments?.firstOrNull()?.preSellDate ?: return null
            // 从 preSellDate 中提取月、日、时、分
            val datePart = preSellDate.trim().split(" ")
            // The input must be exactly "date time" with a dash-separated date of three parts and
            // at least hours and minutes. Seconds are optional and ignored.
            if (datePart.size != 2) return null
            val ymd = datePart[0].split("-")
            val hms = datePart[1].split(":")
            if (ymd.size != 3 || hms.size < 2) return null

            // Single-digit fields are zero-padded, so month "3" and hour "9" become "03" and "09"
            // in the output pattern.
            val month = ymd[1].padStart(2, '0')
            val day = ymd[2].padStart(2, '0')
            val hour = hms[0].padStart(2, '0')
            val minute = hms[1].padStart(2, '0')

            val formattedDate = "${month}月${day}日${hour}点${minute}分"

            formattedDate

        } catch (e: Exception) {
            Log.e(TAG, "getPreSellDate error", e)
            // On an unexpected exception the raw pre-sale string is returned instead of null.
            this?.segments?.firstOrNull()?.preSellDate
        }
    }

    fun updateBookButton(lastJourneyData: FliggyFlightTrainCardJourneyData?, tvBook: TextView) {
        // Precondition: the button's layout params must be MarginLayoutParams, otherwise this cast
        // throws.
        val layoutParams = tvBook.layoutParams as ViewGroup.MarginLayoutParams
        // Every branch sets the same 44dp width, and only the label varies. Null or unknown codes
        // fall to the default "订票" label.
        when (lastJourneyData.getFirstDescCode()) {
            FliggyTransDescCode.NORMAL.code -> {
                layoutParams.width = ResHelper.dpToPxI(44.0f)
                tvBook.text = "订票"
            }
            FliggyTransDescCode.PRE_SELL.code -> {
                layoutParams.width = ResHelper.dpToPxI(44.0f)
                tvBook.text = "预约"
            }
            FliggyTransDescCode.WAIT.code -> {
                layoutParams.width = ResHelper.dpToPxI(44.0f)
                tvBook.text = "候补"
            }
            else -> {
                layoutParams.width = ResHelper.dpToPxI(44.0f)
                tvBook.text = "订票"
            }
        }
        // Assigning the params back is what makes the width change take effect.
        tvBook.layoutParams = layoutParams
    }

    private fun FliggyFlightTrainCardJourneyData?.getFirstDescCode(): Int? {
        // Only the first segment's code decides the state for the whole journey.
        return this?.segments?.firstOrNull()?.descCode
    }
}
