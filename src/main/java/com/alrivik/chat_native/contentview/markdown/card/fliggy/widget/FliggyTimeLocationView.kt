/*
 * Renders the departure-to-arrival summary of a flight or train journey card: start and end times,
 * stations, total and transfer durations, a transfer tag, and an end-date label. setData reads the
 * journey's non-null segments, taking departure fields from the first segment and arrival fields
 * from the last. It stores the transfer count, which onThemeChanged reuses to rebuild the tag text
 * with the current theme colours. onThemeChanged restyles every view from ResHelper colours, so it
 * is meant to be called whenever the theme changes, in addition to setData.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.bririlin.chat_native.databinding.ChatFliggyTimeLocationViewBinding
import com.alrivik.chat_native.contentview.markdown.card.fliggy.FliggyCardHelper
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardJourneyData
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper

class FliggyTimeLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout as soon as the view is constructed.
     */
    private val binding: ChatFliggyTimeLocationViewBinding = ChatFliggyTimeLocationViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    /**
     * Written by setData from FliggyCardHelper.isSameDate. It is read only within that same call.
     */
    private var isSameDay = true
    /**
     * Non-zero only when the journey has three or more segments. It lets onThemeChanged rebuild
     * the "转N次" spans in the new colours.
     */
    private var transferCount = 0

    fun onThemeChanged() {
        binding.tvStartDate.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvStartTime.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvStartTime.setFontWeight(500)
        binding.tvStartLocation.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvEndDate.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvEndTime.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvEndTime.setFontWeight(500)

        binding.tvEndLocation.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvTotalDuration.setTextColor(ResHelper.getColor("Default_Grey50"))

        binding.lineLeft.setBackgroundColor(ResHelper.getColor("Default_Grey5"))
        binding.lineRight.setBackgroundColor(ResHelper.getColor("Default_Grey5"))
        binding.ivArrow.setColorFilter(
            ResHelper.getColor("Default_Grey5")
        )

        binding.tvTransferTag1.setFontWeight(500)
        binding.tvTransferTag1.setPadding(
            ResHelper.dpToPx(4f),
            ResHelper.dpToPx(1f),
            ResHelper.dpToPx(4f),
            ResHelper.dpToPx(1f)
        )
        // The transfer text carries per-span colours, which setTextColor would not override, so it
        // is rebuilt. With two segments the tag holds a plain city name, so a text colour is
        // enough.
        if (transferCount > 0) {
            binding.tvTransferTag1.text = buildSpannedString {
                color(ResHelper.getColor("Default_Black100")) {
                    append("转")
                }
                color(ResHelper.getColor("Default_Black100")) {
                    append(transferCount.toString())
                }
                color(ResHelper.getColor("Default_Black100")) {
                    append("次")
                }
            }
        } else {
            binding.tvTransferTag1.setTextColor(ResHelper.getColor("Default_Black100"))
        }

        binding.tvTransferTag2.setFontWeight(500)
        binding.tvTransferTag2.setPadding(
            ResHelper.dpToPx(4f),
            ResHelper.dpToPx(1f),
            ResHelper.dpToPx(4f),
            ResHelper.dpToPx(1f)
        )
        binding.tvTransferTag2.setTextColor(ResHelper.getColor("Default_Black100"))

        binding.tvTransferDuration.setTextColor(ResHelper.getColor("Default_Grey50"))
    }

    /**
     * Returns early if segments is null or has no non-null entries. In that case every view keeps
     * whatever it showed before.
     */
    fun setData(journey: FliggyFlightTrainCardJourneyData) {
        val segments = journey.segments?.filterNotNull() ?: return
        if (segments.isEmpty()) {
            return
        }

        // segments is non-empty here, so both of these are non-null. For a single segment they are
        // the same object.
        val firstSegment = segments.firstOrNull()
        val lastSegment = segments.lastOrNull()

        // 出发
        binding.tvStartTime.text =
            (FliggyCardHelper.formatTime(firstSegment?.depDateTime) ?: "")
        // For "火车" only the station short name is shown. For any other type the terminal is
        // appended, e.g. short name "X" with term "T2" gives "XT2".
        binding.tvStartLocation.text = buildString {
            val depStationShortName = firstSegment?.depStationShortName ?: ""
            val depTerm = firstSegment?.depTerm ?: ""
            append(
                when (firstSegment?.transportType) {
                    "火车" -> depStationShortName
                    else -> depStationShortName + depTerm
                }
            )
        }
        // 到达
        binding.tvEndTime.text = (FliggyCardHelper.formatTime(lastSegment?.arrDateTime) ?: "")
        // The same rule is applied to the arrival station and terminal. The choice of rule is
        // keyed on the first segment's transport type.
        binding.tvEndLocation.text = buildString {
            val arrStationShortName = lastSegment?.arrStationShortName ?: ""
            val arrTerm = lastSegment?.arrTerm ?: ""
            append(
                when (firstSegment?.transportType) {
                    "火车" -> arrStationShortName
                    else -> arrStationShortName + arrTerm
                }
            )
        }

        //总时长
        binding.tvTotalDuration.text =
            "总${FliggyCardHelper.formatDuration(journey.totalDuration) ?: ""}"

        //中转时长
        val transferDuration =
            FliggyCardHelper.formatDuration(journey.transferDuration)

        // A null formatted transfer duration hides the label with GONE. Otherwise the prefix
        // depends on transport type: "换乘" for trains, "停" for anything else.
        if (transferDuration != null) {
            binding.tvTransferDuration.visibility = VISIBLE
            binding.tvTransferDuration.text = when (firstSegment?.transportType) {
                "火车" -> "换乘$transferDuration"
                else -> "停$transferDuration"
            }
        } else {
            binding.tvTransferDuration.visibility = GONE
        }

        // 有无需要落地/转机城市
        transferCount = 0
        // One segment means no transfer, so the whole transfer block is removed from the layout.
        if (segments.size <= 1) {
            binding.layoutTransfer.visibility = GONE
        } else {
            binding.layoutTransfer.visibility = VISIBLE
            // With two segments there is exactly one stop, so the tag shows the first segment's
            // arrival city name.
            if (segments.size == 2) {
                binding.tvTransferTag1.visibility = VISIBLE
                binding.tvTransferTag1.text = segments.getOrNull(0)?.arrCityName ?: ""
                binding.tvTransferTag2.visibility = GONE
            } else {
                binding.tvTransferTag1.visibility = VISIBLE
                // With N segments there are N - 1 transfers. For example, three segments give
                // transferCount 2 and the tag "转2次".
                transferCount = segments.size - 1
                binding.tvTransferTag1.text = buildSpannedString {
                    color(ResHelper.getColor("Default_Black100")) {
                        append("转")
                    }
                    color(ResHelper.getColor("Default_Black100")) {
                        append(transferCount.toString())
                    }
                    color(ResHelper.getColor("Default_Black100")) {
                        append("次")
                    }
                }
                binding.tvTransferTag2.visibility = GONE
            }
        }

        // 出发/到达城市是否在境外
        val isDepLanding = when (firstSegment == null) {
            true -> false
            else -> firstSegment.depCityAbroad == true
        }

        val isArrLanding = when (lastSegment == null) {
            true -> false
            else -> lastSegment.arrCityAbroad == true
        }

        // 是否是同一天出发或落地
        isSameDay = FliggyCardHelper.isSameDate(
            firstSegment?.depDateTime, lastSegment?.arrDateTime
        )

        // The start date is hidden with INVISIBLE rather than GONE, so the space it takes in the
        // layout is kept.
        binding.tvStartDate.visibility = INVISIBLE

        // When arrival is abroad, the end date is always shown with the "当地" prefix. Only when the
        // days differ are the arrival time and weekday abbreviation appended, e.g. "当地" + arrTime
        // + weekday.
        if (isArrLanding) {
            binding.tvEndDate.visibility = VISIBLE
            if (isSameDay) {
                binding.tvEndDate.text = "当地"
            } else {
                val time = lastSegment?.arrTime ?: ""
                // A null or empty weekday abbreviation becomes "", so nothing extra is appended.
                val day: String = when (lastSegment?.arrWeekAbbrName.isNullOrEmpty()) {
                    true -> ""
                    else -> lastSegment?.arrWeekAbbrName ?: ""
                }
                binding.tvEndDate.text = "当地$time$day"
            }
        } else {
            // For a domestic same-day arrival the end date is hidden but still holds its space. On
            // a different day it shows the arrival time followed by the weekday, with no prefix.
            if (isSameDay) {
                binding.tvEndDate.visibility = INVISIBLE
            } else {
                binding.tvEndDate.visibility = VISIBLE
                val time = lastSegment?.arrTime ?: ""
                val day: String = when (lastSegment?.arrWeekAbbrName.isNullOrEmpty()) {
                    true -> ""
                    else -> lastSegment?.arrWeekAbbrName ?: ""
                }
                binding.tvEndDate.text = "$time$day"
            }
        }
        // The colour is applied on every call, in both the visible and hidden cases, so a reused
        // view matches the current theme.
        binding.tvEndDate.setTextColor(
            ResHelper.getColor("Default_Black100")
        )
    }
}
