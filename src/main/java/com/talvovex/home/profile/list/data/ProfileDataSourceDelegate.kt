/*
 * Supplies list data for one profile tab by forwarding reads and load requests to a
 * ProfileRepository keyed by the tab type. Each override first asks InstrumentAPI whether the
 * companion's ISurgeon hook handles its method id and, if so, dispatches the call there instead.
 */
package com.talvovex.home.profile.list.data

import com.talvovex.home.profile.data.ProfileRepository
import com.talvovex.xchannel.XChannelListResponse
import com.talvovex.xchannel.mvp.AbsXChannelDataSourceDelegate
import com.talvovex.xchannel.mvp.XChannelDataSourceDelegate
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * 个人页各Tab的数据代理
 */
class ProfileDataSourceDelegate(
    private val repository: ProfileRepository,
    private val tabType: ProfileTabType
) : AbsXChannelDataSourceDelegate() {

    override fun findDataSource(): XChannelListResponse {
        val instrument = InstrumentAPI.support(`$surgeonFlag`, "1")
        return if (instrument) {
            // The hook receives this first, and its result is cast to the response type.
            `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this)) as XChannelListResponse
        } else {
            repository.getTabData(tabType).response
        }
    }

    override fun requestData(
        flush: Boolean,
        params: Map<String, Any?>?,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?
    ) {
        val instrument = InstrumentAPI.support(`$surgeonFlag`, "2")
        if (instrument) {
            // Arguments follow this in declared order, so a patch for id 2 reads them by position.
            `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, flush, params, callback))
        } else {
            // The repository takes callback before params, unlike this method's signature.
            repository.requestTabData(tabType, flush, callback, params)
        }
    }

    companion object {
        // Hot-patch hook; the patch framework looks this field up by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        private const val TAG = "ProfileDataSourceDelegate"

        init {
            // Runs once at class load, reporting this numeric id to ReportUtil.
            ReportUtil.addClassCallTime(1922710786)
        }
    }
}
