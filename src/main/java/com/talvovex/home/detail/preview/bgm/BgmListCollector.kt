package com.talvovex.home.detail.preview.bgm

import com.bririlin.aistudio.bgm.model.BGMItemModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * The emitted list is ignored; every emission just triggers a refresh of the model's list.
 */
class BgmListCollector(private val model: ASBgmVModel) : FlowCollector<List<BGMItemModel?>?> {
    override suspend fun emit(bgmList: List<BGMItemModel?>?) {
        // Called every time the bgm list flow emits.
        model.refreshBgmList()
    }
}
