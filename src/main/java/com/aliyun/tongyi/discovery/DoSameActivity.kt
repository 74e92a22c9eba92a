/*
 * Gives a static entry point that opens this page and passes a JSON parameter string and an
 * optional type as intent extras. onCreate only delegates to the base activity.
 */
package com.aliyun.tongyi.discovery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aliyun.tongyi.base.TYBaseActivity

/**
 * “做同款”页面的Activity。
 */
class DoSameActivity : TYBaseActivity() {

    companion object {
        private const val TAG = "DoSameActivity"
        private const val KEYBOARD_ANIMATION_DURATION = 250L
        private const val EXTRA_KEY_PARAM_JSON = "extra_key_param_json"
        private const val EXTRA_KEY_TYPE = "extra_key_type"

        /**
         * 启动 DoSameActivity。
         *
         * @param context 上下文
         * @param paramJson 传递的JSON参数
         * @param type 类型
         */
        fun launch(context: Context?, paramJson: String, type: String?) {
            // A null context turns the launch into a silent no-op.
            if (context == null) return
            val intent = Intent(context, DoSameActivity::class.java)
            intent.putExtra(EXTRA_KEY_PARAM_JSON, paramJson)
            // A null type is stored as a null extra.
            intent.putExtra(EXTRA_KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
