/*
 * Passes the picture selector's result on to PersonalInfoEditActivity. It takes the first picked
 * LocalMedia, logs its cutOrRealPath, and launches PersonalHeaderEditActivity through the
 * activity's launchImgEditResult, with that path as the "imgUrl" extra. The edited image then
 * comes back to that launcher's handler in the activity. Cancelling does nothing locally.
 */
package com.aliyun.tongyi.personal

import android.content.Intent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.TLogger
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class ImageSelectCallback(private val activity: PersonalInfoEditActivity): OnResultCallbackListener<LocalMedia> {
    companion object {
        // 由热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
        // When InstrumentAPI.support accepts the flag and the id, the call goes to the ISurgeon
        // with the receiver and arguments instead of the local body. onCancel has the same guard.
        if (InstrumentAPI.support(`$surgeonFlag`, "312553196")) {
            `$surgeonFlag`?.`surgeon$dispatch`("312553196", arrayOf(this, result))
        } else {
            // A null or empty result launches nothing. Only index 0 is used, even if several items
            // were picked.
            result?.let { it ->
                it.firstOrNull()?.let { media ->
                    TLogger.debug(activity.TAG,"selImg: ${media.cutOrRealPath}")
                    activity.launchImgEditResult.launch(Intent(activity, PersonalHeaderEditActivity::class.java).also{
                        it.putExtra("imgUrl", media.cutOrRealPath)
                    })
                }
            }
        }
    }

    override fun onCancel() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1710917121")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1710917121", arrayOf(this))
        } else {
            // do nothing
        }
    }
}
