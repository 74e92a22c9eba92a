/*
 * Init job that sets up the network environment and does not use its action argument.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager

class NetworkConfigInitJob : IInitJob {
    override fun execute(action: String) {
        NetworkEnvManager.initNetworkEnv()
    }


}
