/*
 * Keeps a registry of experiments keyed by their online or pre-release id, and feeds them
 * experiment data once initAbMate is called. Initialization stores the context, an SP-backed
 * repository and the online flag. It then launches two independent coroutines on GlobalScope. One
 * reads cached items from SP and registers each with the experiment matching its expId. The other
 * requests the same ids over the network and writes a non-empty result back to SP. The id set
 * comes from the lazily built expMap, so the online flag must be set before that map is first
 * read.
 */
package com.velriria.infra.abmate

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.aliyun.tongyi.network.beans.ResultState
import com.velriria.infra.abmate.experiments.AgentChatNativeExp
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp2
import com.velriria.infra.abmate.experiments.DiscoveryRecommendExp
import com.velriria.infra.abmate.experiments.IExperiment
import com.velriria.infra.abmate.experiments.InspirationSquareExp
import com.velriria.infra.abmate.experiments.ReplaceAPngIntoWebpExp
import com.velriria.infra.abmate.model.AbMateResponseBean
import com.velriria.infra.abmate.repository.NetworkRepository
import com.velriria.infra.abmate.repository.SPRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object AbMate {
    const val TAG = "AbMate"

    private lateinit var context: Application

    @SuppressLint("StaticFieldLeak") // 上下文是application单例没问题
    internal lateinit var spRepository: SPRepository

    internal val networkRepository: NetworkRepository by lazy {
        NetworkRepository()
    }

    /**
     * Read only when expMap is first built; changing it afterwards does not change which ids the
     * map holds.
     */
    internal var isOnline: Boolean = true

    /**
     * Default logger: of its five methods, only e and w reach android.util.Log, under the tag
     * built by getTag.
     */
    var logger: ILogger = object : ILogger {
        override fun i(tag: String, msg: String) {
            getTag(tag)
        }

        override fun e(tag: String, msg: String) {
            Log.e(getTag(tag), msg)
        }

        override fun d(tag: String, msg: String) {
            getTag(tag)
        }

        override fun w(tag: String, msg: String) {
            Log.w(getTag(tag), msg)
        }

        override fun v(tag: String, msg: String) {
            getTag(tag)
        }
    }
        /**
         * Replaceable only through initAbMate, and only when a non-null logger is passed.
         */
        private set

    /**
     * Maps each experiment id to its experiment object: five entries, using either all online or
     * all pre-release ids, depending on isOnline at first access.
     */
    internal val expMap: Map<String, IExperiment> by lazy {
        if (isOnline) {
            mutableMapOf<String, IExperiment>().apply {
                put(InspirationSquareExp.provideOnlineExpId(), InspirationSquareExp)
                put(DiscoveryCuratedExp2.provideOnlineExpId(), DiscoveryCuratedExp2)
                put(DiscoveryRecommendExp.provideOnlineExpId(), DiscoveryRecommendExp)
                put(AgentChatNativeExp.provideOnlineExpId(), AgentChatNativeExp)
                put(ReplaceAPngIntoWebpExp.provideOnlineExpId(), ReplaceAPngIntoWebpExp)
            }
        } else {
            mutableMapOf<String, IExperiment>().apply {
                put(InspirationSquareExp.providePreExpId(), InspirationSquareExp)
                put(DiscoveryCuratedExp2.providePreExpId(), DiscoveryCuratedExp2)
                put(DiscoveryRecommendExp.providePreExpId(), DiscoveryRecommendExp)
                put(AgentChatNativeExp.providePreExpId(), AgentChatNativeExp)
                put(ReplaceAPngIntoWebpExp.providePreExpId(), ReplaceAPngIntoWebpExp)
            }
        }
    }


    /**
     * Initializes AbMate, then loads experiment data from SP and from the network.
     *
     * @param context The Android Application Context.
     * @param isOnline Whether the online experiment ids are used instead of the pre-release ones.
     * @param logger Optional logger replacing the default one.
     */
    fun initAbMate(
        context: Application,
        isOnline: Boolean,
        logger: ILogger? = null
    ) {
        if (logger != null) {
            this.logger = logger
        }
        this.logger.i(TAG, "initAbMate isOnline = $isOnline")
        this.context = context
        this.spRepository = SPRepository(context)
        // Set before the fetches so the coroutines launched below read expMap with this value,
        // unless expMap was already built earlier.
        this.isOnline = isOnline

        // Both calls return at once; the SP read and the network write run concurrently, with no
        // ordering between them.
        fetchSP()
        fetchNetwork()
    }

    /**
     * 通过网络拉取配置或实验数据
     */
    private fun fetchNetwork() {
        logger.i(TAG, "fetchNetwork")

        GlobalScope.launch {
            networkRepository.getGuideABListByExpIds(expMap.keys.toList())
                .collect(NetworkCollector)
        }
    }

    /**
     * 从SP中获取配置或实验数据
     */
    private fun fetchSP() {
        logger.i(TAG, "fetchSP")

        GlobalScope.launch {
            spRepository.getGuideABListByExpIds(expMap.keys.toList())
                .collect(SPCollector(this@launch))
        }
    }


    /**
     * For example, tag "Net" gives "AbMate-Net".
     */
    fun getTag(tag: String): String {
        return "$TAG-$tag"
    }


    /**
     * Turns each SP result into experiment registrations.
     */
    private class SPCollector(private val scope: CoroutineScope) :
        FlowCollector<ResultState<List<AbMateResponseBean>?>> {
        override suspend fun emit(value: ResultState<List<AbMateResponseBean>?>) {
            when (value) {
                is ResultState.Success -> {
                    logger.i(TAG, "fetchSP data = ${value.data}")

                    // Items whose expId has no experiment are skipped, and runCatching keeps an
                    // exception from one register call from stopping the rest.
                    value.data?.forEach {
                        runCatching {
                            expMap[it.expId]?.register(it)
                        }
                    }
                }

                else -> {
                    // Non-success states are only logged; nothing is registered.
                    logger.i(TAG, "fetchSP error = $value")
                }
            }
        }
    }


    /**
     * Persists network results to SP; failures and non-success states are dropped without logging.
     */
    private object NetworkCollector :
        FlowCollector<ResultState<List<AbMateResponseBean>?>> {
        override suspend fun emit(value: ResultState<List<AbMateResponseBean>?>) {
            if (value is ResultState.Success) {
                val data = value.data
                if (data != null) {
                    logger.i(TAG, "fetchNetwork data = $data")


                    // Only a successful, non-null, non-empty result is written to SP; this
                    // collector itself calls no register.
                    if (data.isNotEmpty()) {
                        spRepository.putItems(data)
                    }
                }
            }
        }
    }


    /**
     * Five-level logging sink; each method takes a raw tag, which the default implementation
     * prefixes via getTag.
     */
    interface ILogger {
        fun d(tag: String, msg: String)
        fun e(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun v(tag: String, msg: String)
        fun w(tag: String, msg: String)
    }
}
