/*
 * Holds only a companion helper that empties two legacy SharedPreferences files by name.
 */
package com.aliyun.tongyi.discovery

import android.content.Context
import com.aliyun.tongyi.base.TYBaseViewModel

class DiscoveryViewModel : TYBaseViewModel() {

    companion object {
        @Deprecated("已废弃,早期很多ab实验用不到的数据")
        const val SP_DISCOVERY_MODEL_FILE = "sp_discovery_model_file"

        @Deprecated("已废弃,第二版的数据")
        private val SP_DISCOVERY_MODEL_FILE2 = "sp_discovery_model_file2"

        /**
         * 清除老的sp
         */
        fun clearOldSp(context: Context) {
            // clear() removes every key in each file, and apply() saves the change asynchronously.
            // The files themselves are not deleted.
            context.getSharedPreferences(SP_DISCOVERY_MODEL_FILE, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()

            context.getSharedPreferences(SP_DISCOVERY_MODEL_FILE2, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }

}
