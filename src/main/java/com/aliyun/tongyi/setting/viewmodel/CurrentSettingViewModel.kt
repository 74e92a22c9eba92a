/*
 * Holds the settings screen's display state. It maps the stored font size to a label, sets the
 * vibration switch, and keeps the remote userProfileSwitch value in LiveData.
 */
package com.aliyun.tongyi.setting.viewmodel

import android.widget.Switch
import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.setting.helper.GeneralConfig
import com.aliyun.tongyi.utils.ShareKeysUtils

class CurrentSettingViewModel : TYBaseViewModel() {

    var fontTxt: MutableLiveData<String> = MutableLiveData()
    /**
     * This stays false until the remote userProfileSwitch value arrives.
     */
    val personalAnswerLiveData = MutableLiveData<Boolean>(false)

    /**
     * Call this on the main thread, because fontTxt uses setValue. The cloud value uses postValue,
     * so its callback may run on any thread.
     */
    fun initData(vibrationSwitch: Switch) {
        // Only the sizes 14, 17 and 21 have labels. Any other stored size leaves fontTxt unset.
        when (ShareKeysUtils.getFontSize()) {
            14 -> {
                fontTxt.setValue(ContextUtil.getString(R.string.font_standard))
            }
            17 -> {
                fontTxt.setValue(ContextUtil.getString(R.string.font_big))
            }
            21 -> {
                fontTxt.setValue(ContextUtil.getString(R.string.font_max))
            }
        }

        vibrationSwitch.setChecked(VibrationUtils.isVibrationEnable)

        //  请求个人中心状态设置
        GeneralConfig.reqVoiceChatSwitchStatusConfig("userProfileSwitch") { cloudValue ->
            personalAnswerLiveData.postValue(cloudValue)
        }

    }

    /**
     * 保存个人中心switch状态
     */
    fun reqPersonalAnswerSwitchStatus(status: Boolean) {
        // The callback's value is posted, not the requested status, so observers see what the save
        // call reports back.
        GeneralConfig.reqSaveVoiceChatSwitchStatusConfig("userProfileSwitch", status) {
            personalAnswerLiveData.postValue(it)
        }
    }
}
