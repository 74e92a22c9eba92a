/*
 * Shows a bottom-sheet dialog for booking a voice/video chat feature, whose single action button
 * has one of three states: booked, upgrade or book now. The state comes from the constructor's
 * configValue and a process-wide reserved flag. Tapping book now posts a config update to the
 * server, and the async callback switches the button to booked and reports the result as a toast
 * and a click-tracking event. Tapping upgrade opens the app market page and closes the dialog.
 */
package com.aliyun.tongyi.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AppointmentResponse
import com.aliyun.tongyi.databinding.DialogAppointmentBinding
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MarketUtil
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.ut.tracker.UTTrackerHelper
import okhttp3.Call
import java.util.HashMap

/**
 * configValue selects the button state: 1 means booked, 2 means upgrade, and anything else,
 * including null, means book now.
 */
class AppointmentDialog(private val configValue: Int? = null) : TyBottomSheetDialogFragment() {
    private lateinit var binding: DialogAppointmentBinding
    private lateinit var dialog: Dialog

    companion object {
        /**
         * Shared by every instance in the process and only ever set to true, after a successful
         * reservation, so later dialogs open in the booked state whatever their configValue.
         */
        var isReserved = false

        @JvmStatic
        fun show(context: Context, configValue: Int? = null) {
            // Any other Context type is ignored and no dialog is shown.
            if (context is FragmentActivity) {
                AppointmentDialog(configValue).show(context.supportFragmentManager, "AppointmentDialog")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // binding and dialog are lateinit and assigned here; the reservation callback later reads
        // both.
        binding = DialogAppointmentBinding.inflate(layoutInflater)
        super.setupDialog(dialog, style)
        this.dialog = dialog
        dialog.setContentView( binding.root)
        dialog.setCanceledOnTouchOutside(false)

        // The booked branch is checked first, so configValue 2 with isReserved true shows booked,
        // while null with isReserved false falls to book now.
        if ((configValue != null && configValue == 1) || isReserved) {
            binding.tvGot.text = getString(R.string.dialog_appointment_booked_text)
            binding.tvGot.setTextColor(ContextUtil.getColor(R.color.white_half_transparent))
            binding.tvGot.setBackground(ContextUtil.getDrawable(R.drawable.bg_videochat_appointment_booked_btn))
        } else if (configValue != null && configValue == 2) {
            binding.tvGot.text = getString(R.string.dialog_appointment_upgrade_text)
            binding.tvGot.setTextColor(ContextUtil.getColor(R.color.white))
            binding.tvGot.setBackground(ContextUtil.getDrawable(R.drawable.bg_rectangle_solid_general_color_round_24))
        } else {
            binding.tvGot.text = getString(R.string.dialog_appointment_book_now_text)
            binding.tvGot.setTextColor(ContextUtil.getColor(R.color.white))
            binding.tvGot.setBackground(ContextUtil.getDrawable(R.drawable.bg_rectangle_solid_general_color_round_24))
        }

        binding.ivBack.setOnClickListener { dismiss() }
        binding.tvGot.setOnClickListener {
            // Only 0 and 2 act, so 1, null or any other value makes the tap do nothing.
            when (configValue) {
                0 -> {
                    updateVideoChatReserve()
                }
                2 -> {
                    // 跳转应用市场
                    MarketUtil.startMarketDetails(context as FragmentActivity)
                    dismiss()
                    UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Voice-Chat", "upProductExperienceClk", null)
                }
            }
        }
    }

    private fun updateVideoChatReserve() {
        // Sent as a JSON body that marks the reservation config as set.
        val map = mapOf("configKey" to "videoChatReserve", "configValue" to "1")
        ApiCaller.getInstance().callApiAsync(URLConst.URL_GENERAL_CONFIG_UPDATE, "POST", JSON.toJSONString(map), object : ApiCaller.ApiCallback<AppointmentResponse>() {
            override fun onResponse(response: AppointmentResponse?) {
                super.onResponse(response)
                // A null response produces no toast and no tracking event.
                response?.let {
                    if (it.isSuccess()) {
                        // Only the button change is posted to the main thread, while the toast and
                        // tracking run on whichever thread delivers the callback.
                        MainLooper.runOnUiThread {
                            isReserved = true
                            binding.tvGot.text = dialog.context.getString(R.string.dialog_appointment_booked_text)
                            binding.tvGot.setTextColor(ContextUtil.getColor(R.color.white_half_transparent))
                            binding.tvGot.setBackground(ContextUtil.getDrawable(R.drawable.bg_videochat_appointment_booked_btn))
                        }
                        showToast(dialog.context.getString(R.string.dialog_appointment_success_text))
                        trackReservationClk(true)
                    } else {
                        showToast(dialog.context.getString(R.string.dialog_appointment_fail_text))
                        trackReservationClk(false)
                    }
                }
            }

            // On a network error the button keeps its book now state and the user sees the fail
            // text.
            override fun onFailure(call: Call?, e: Exception?) {
                super.onFailure(call, e)
                showToast(dialog.context.getString(R.string.dialog_appointment_fail_text))
                trackReservationClk(false)
            }
        })
    }

    private fun trackReservationClk(result: Boolean) {
        val map: MutableMap<String, String> = HashMap()
        // The c1 parameter carries success or fail for the reservationClk event.
        map["c1"] = if (result) "success" else "fail"
        UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Voice-Chat", "reservationClk", map)
    }

    private fun showToast(msg: String) {
        KAliyunUI.showToast(msg)
    }
}
