/*
 * Process-wide holder; only updateSectors writes the list, and it stays null until then.
 */
package com.aliyun.tongyi.recommend

import com.aliyun.tongyi.beans.SectorBean

/**
 * 最近一次加载到的推荐板块列表
 */
object SectorStore {

    @Volatile
    var sectors: List<SectorBean>? = null
        private set

    fun updateSectors(sectors: List<SectorBean>?) {
        this.sectors = sectors
    }
}
