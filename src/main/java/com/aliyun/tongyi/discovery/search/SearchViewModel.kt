/*
 * Backs an agent search screen: typed or submitted queries run paged searches through SearchRepo,
 * a recent-search history is kept in memory, in SharedPreferences and on the server, and category
 * tabs of suggested agents are cached per category. Text from onQueryChanged passes through a
 * SharedFlow that is debounced and deduplicated before performSearch runs. searchImmediately and
 * requestMore call performSearchInternal directly. That shared path uses the mutable
 * searchAgentRequest, hasNextPage and a generation counter, so only the latest search publishes.
 * Results reach the UI through StateFlows, chiefly the DiscoveryAgentsResult built by
 * publishAgents. Cached tabs and history are restored at construction, and initData later
 * refreshes them from the network.
 */
package com.aliyun.tongyi.discovery.search

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.alibaba.fastjson.TypeReference
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.agentChat.entity.request.AgentTagParam
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.kit.utils.saveSpJson

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Every getter and method reads this field first: when InstrumentAPI.support reports the
         * id string given at that call site as supported, the member returns whatever
         * surgeon$dispatch returns, with this and the arguments packed into an array, and skips
         * its own body.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        const val TAG = "SearchViewModel2"
        /**
         * Name of the private SharedPreferences file opened by prefs; the two keys below hold the
         * cached tab list and the recent history.
         */
        private const val SP_SEARCH_TAB_DATA = "sp_search_tab_data"
        private const val SP_KEY_TAB_LIST = "sp_key_tab_list"
        private const val SP_KEY_RECENTLY_HISTORY = "sp_key_recently_history"
    }

    /**
     * Mirrors the text last typed or submitted; it is set synchronously, so the field updates
     * before any debounced search runs.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-191134472")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-191134472", arrayOf<Any>(this)) as StateFlow<String>
            }
            return field
        }

    /**
     * Null until the first search finishes; after that it holds the current query's results,
     * replaced by an initial search and extended by page loads.
     */
    private val _searchResults = MutableStateFlow<List<DiscoveryAgent>?>(null)
    val searchResults: StateFlow<List<DiscoveryAgent>?> = _searchResults.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-1941712814")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-1941712814", arrayOf<Any>(this)) as StateFlow<List<DiscoveryAgent>?>
            }
            return field
        }

    /**
     * Tab configurations; start empty and are filled from SharedPreferences or the network.
     */
    private val _tabConfigs = MutableStateFlow<List<TabConfig>?>(null)
    val tabConfigs: StateFlow<List<TabConfig>?> = _tabConfigs.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "1088105276")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("1088105276", arrayOf<Any>(this)) as StateFlow<List<TabConfig>?>
            }
            return field
        }

    /**
     * Backing value of defaultTabConfig, which callers may read or overwrite.
     */
    private var _defaultTabConfig = "视频生成"
    var defaultTabConfig: String
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "119936373")) {
                return inst!!.`surgeon$dispatch`("119936373", arrayOf<Any>(this)) as String
            }
            return _defaultTabConfig
        }
        set(value) {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-1748734455")) {
                inst!!.`surgeon$dispatch`("-1748734455", arrayOf<Any>(this, value))
                return
            }
            _defaultTabConfig = value
        }

    /**
     * Agents per tab category, filled by updateCategoryList (only tabs that have agents) and by
     * onTabSelected fetches; it is cleared and rebuilt whenever the tab list is replaced.
     */
    private val tabMap = mutableMapOf<String, AgentResponse>()
    /**
     * Agents of the tab currently shown; null means no tab with agents yet, a fetch in progress,
     * or a failed fetch.
     */
    private val _guessLike = MutableStateFlow<AgentResponse?>(null)
    val guessLike: StateFlow<AgentResponse?> = _guessLike.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-1630598798")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-1630598798", arrayOf<Any>(this)) as StateFlow<AgentResponse?>
            }
            return field
        }

    /**
     * Most recent query first, never more than 10 entries and, when built by updateSearchHistory,
     * without duplicates.
     */
    private val _searchHistory = MutableStateFlow<List<String>>(emptyList())
    val searchHistory: StateFlow<List<String>> = _searchHistory.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-1296772492")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-1296772492", arrayOf<Any>(this)) as StateFlow<List<String>>
            }
            return field
        }

    /**
     * Outcome of clearHistory: null means no pending event, an empty string means success and any
     * other text is the failure message. A StateFlow drops a value equal to its current one, so
     * the UI resets it through onClearHistoryEventConsumed; otherwise a second successful clear
     * would not be seen.
     */
    private val _clearHistoryEvent = MutableStateFlow<String?>(null)
    val clearHistoryEvent: StateFlow<String?> = _clearHistoryEvent
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-1346477747")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-1346477747", arrayOf<Any>(this)) as StateFlow<String?>
            }
            return field
        }

    /**
     * Becomes true only after guessSearchAgents succeeds; until then initData may run again, and
     * onTabSelected and getAgentsForCategory do nothing.
     */
    private var isInited = false

    /**
     * True only while an initial search runs, driving the full-screen loader; page loads leave it
     * false.
     */
    private val _isSearchLoading = MutableStateFlow(false)
    val isSearchLoading: StateFlow<Boolean> = _isSearchLoading.asStateFlow()
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-2106269596")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("-2106269596", arrayOf<Any>(this)) as StateFlow<Boolean>
            }
            return field
        }

    /**
     * Raw query stream fed by onQueryChanged; with no replay, values emitted while no collector
     * runs are dropped, and the collector started by observeSearchQuery is what receives them.
     */
    private val searchQueryFlow = MutableSharedFlow<String>()

    /**
     * Holds the parameters of the current search; all search operations read from and write to it.
     */
    private var searchAgentRequest = SquareSearchAgentRequest("")

    /**
     * Whether the server reported more result pages.
     */
    private var hasNextPage = true

    /**
     * Guards against overlapping search requests.
     */
    private var isRequestInProgress = false
        private set

    /**
     * Counts started searches; only the latest one publishes results and releases the guard.
     */
    private var searchGeneration = 0

    /**
     * Emits hasNextPage after each current search whose response carries agents, whether it
     * replaced or extended the list.
     */
    private val _loadFinishedEvent = MutableSharedFlow<Boolean>()
    val loadFinishedEvent: SharedFlow<Boolean> = _loadFinishedEvent
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "877168742")) {
                @Suppress("UNCHECKED_CAST")
                return inst!!.`surgeon$dispatch`("877168742", arrayOf<Any>(this)) as SharedFlow<Boolean>
            }
            return field
        }

    /**
     * The query collector starts before the cache restore; both run on viewModelScope and are
     * cancelled with the ViewModel.
     */
    init {
        observeSearchQuery()
        loadSP()
    }

    /**
     * Restores the cached history and tab configs from SharedPreferences.
     */
    private fun loadSP() {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-293032048")) {
            inst!!.`surgeon$dispatch`("-293032048", arrayOf<Any>(this))
            return
        }

        // Cached tabs go through updateCategoryList like fresh ones, so tabMap and _guessLike are
        // filled before the network answers; cached history is cut to 10 entries.
        viewModelScope.launch {
            // Load history
            prefs.getSpByKey<List<String>>(
                SP_KEY_RECENTLY_HISTORY,
                object : TypeReference<List<String>>() {})?.let {
                _searchHistory.value = it.take(10)
            }
            // Load cached tab configs (which is just List<TabConfig>)
            prefs.getSpByKey<List<TabConfig>>(
                SP_KEY_TAB_LIST,
                object : TypeReference<List<TabConfig>>() {})?.let {
                updateCategoryList(it)
            }
        }
    }

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    private fun observeSearchQuery() {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "386538351"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("386538351", arrayOf<Any>(this))
            return
        }

        viewModelScope.launch {
            // Example: typing c, ca and cat within 300 ms of each other lets only cat through. If
            // cats is then typed and deleted back to cat before 300 ms pass, the debounced value
            // is cat again, distinctUntilChanged drops it, and no repeat search starts.
            searchQueryFlow
                .debounce(300)
                .distinctUntilChanged()
                .collect { query ->
                    if (query.isNotBlank()) {
                        updateSearchHistory(query)
                        performSearch(query)
                    } else {
                        // A blank query empties the results and publishes an error-free result.
                        // That result keeps the text of the previous request, because
                        // searchAgentRequest is not reset here.
                        _searchResults.value = emptyList()
                        publishAgents(hasError = false)
                    }
                }
        }
    }

    fun getCurrentQuery(): String {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-2021428641")) {
            return inst!!.`surgeon$dispatch`("-2021428641", arrayOf<Any>(this)) as String
        }
        return _query.value
    }

    fun onQueryChanged(query: String) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "-1583968814"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1583968814", arrayOf<Any>(this, query))
            return
        }
        _query.value = query
        // emit suspends until the collector takes the value, so it runs in its own coroutine; the
        // search itself happens later, in observeSearchQuery.
        viewModelScope.launch { searchQueryFlow.emit(query) }
    }

    /**
     * Skips the debounce and the distinct filter: a blank query is ignored, and any other query
     * updates the history and searches page 0 at once, even when the same text was just searched.
     */
    fun searchImmediately(query: String) {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "712617355")) {
            inst!!.`surgeon$dispatch`("712617355", arrayOf<Any>(this, query))
            return
        }

        if (query.isBlank()) return
        _query.value = query
        viewModelScope.launch {
            updateSearchHistory(query) // Ensure history is updated

            // Reset paging for a new search
            searchAgentRequest.text = query
            searchAgentRequest.index = 0

            performSearchInternal(isInitialSearch = true)
        }
    }

    fun requestMore() {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-1081990029")) {
            inst!!.`surgeon$dispatch`("-1081990029", arrayOf<Any>(this))
            return
        }

        // Exit if already loading or no more pages to load
        if (_isSearchLoading.value || isRequestInProgress || !hasNextPage) return

        // Advance to the next page and run the search
        viewModelScope.launch {
            // Example: for a page size of 20, index goes 0, 20, 40 as pages load; a failed page
            // load in performSearchInternal subtracts the page size again, so the next requestMore
            // retries the same offset.
            searchAgentRequest.index += searchAgentRequest.pageSize
            performSearchInternal(isInitialSearch = false)
        }
    }

    /**
     * Runs the search described by [searchAgentRequest], guarded against overlapping requests,
     * and publishes the results.
     */
    private suspend fun performSearchInternal(isInitialSearch: Boolean) {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-1246324611")) {
            inst!!.`surgeon$dispatch`("-1246324611", arrayOf<Any>(this, isInitialSearch))
            return
        }

        // A page load is ignored while another request is in progress; a new search replaces it.
        if (isRequestInProgress && !isInitialSearch) return
        // Each call takes a new generation number. If search A (generation 1) is still waiting
        // when search B starts (generation 2), A's response is ignored and A's finally leaves the
        // guard and loader alone; only B clears them.
        val generation = ++searchGeneration

        TLogger.info(TAG, "Performing search: text='${searchAgentRequest.text}', index=${searchAgentRequest.index}, isInitialSearch=$isInitialSearch")
        // Lock the request flag
        isRequestInProgress = true
        // Set before the request starts, so isLoadingMore tells page loads from new searches while
        // the request is pending.
        loadingMore = !isInitialSearch
        // For initial search, show a full-screen loading indicator
        if (isInitialSearch) {
            _isSearchLoading.value = true
        }

        try {
            // onSuccess and onFailure are inline, which lets the suspending emit run inside their
            // lambdas.
            SearchRepo.searchAgents(searchAgentRequest)
                .onSuccess { response ->
                    if (generation != searchGeneration) return@onSuccess
                    // A missing hasNext counts as no further page, which makes requestMore return
                    // early from then on.
                    response.agents?.let { agentResponse ->
                        // Update paging state
                        hasNextPage = agentResponse.hasNext ?: false
                        if (isInitialSearch) {
                            // Replace the list for a new search
                            _searchResults.value = ArrayList<DiscoveryAgent>().apply { addAll(agentResponse.data) }
                            _loadFinishedEvent.emit(hasNextPage)
                        } else {
                            // Append to the existing list for pagination
                            val currentList = _searchResults.value
                            val newList = agentResponse.data
                            // plus builds a new list, so the StateFlow receives a value unequal to
                            // the old one and notifies collectors.
                            _searchResults.value = currentList?.plus(newList)
                            _loadFinishedEvent.emit(hasNextPage)
                        }
                    } ?: run {
                        // A response without agents empties an initial search but leaves paged
                        // results and hasNextPage unchanged.
                        if (isInitialSearch) _searchResults.value = emptyList()
                    }
                    publishAgents(hasError = false)
                }
                .onFailure {
                    TLogger.error(TAG, "Search failed:", it)
                    // Failures are logged even for outdated searches, but only the current one
                    // changes state.
                    if (generation != searchGeneration) return@onFailure
                    // A failed page load keeps the results already shown and can be retried.
                    if (!isInitialSearch) searchAgentRequest.index -= searchAgentRequest.pageSize
                    if (isInitialSearch) _searchResults.value = emptyList()
                    publishAgents(hasError = true)
                }
        } finally {
            // Only the latest request releases the request guard
            if (generation == searchGeneration) {
                isRequestInProgress = false
                if (isInitialSearch) {
                    // Hide the full-screen loading indicator
                    _isSearchLoading.value = false
                }
            }
            TLogger.info(TAG, "Search finally")
        }
    }

    /**
     * A search answer as the search window shows it: the whole list so far, its query, whether
     * more pages follow and whether the request failed.
     */
    data class DiscoveryAgentsResult(
        val agents: List<DiscoveryAgent>,
        val query: String,
        val hasMore: Boolean,
        val hasError: Boolean
    )

    /**
     * Combined snapshot for the search window, rebuilt by publishAgents after each current search
     * outcome and when the query turns blank.
     */
    private val _discoveryAgents = MutableStateFlow<DiscoveryAgentsResult?>(null)

    /** Whether the request in progress, or the last one, loads a further page. */
    private var loadingMore = false

    /**
     * Exposes the StateFlow directly; no LiveData is involved despite the name.
     */
    fun discoveryAgentsLiveData(): StateFlow<DiscoveryAgentsResult?> = _discoveryAgents

    fun isLoadingMore(): Boolean = loadingMore

    private fun publishAgents(hasError: Boolean) {
        // Takes the text from searchAgentRequest rather than _query, so the snapshot names the
        // query that was actually sent.
        _discoveryAgents.value = DiscoveryAgentsResult(
            _searchResults.value.orEmpty(), searchAgentRequest.text, hasNextPage, hasError
        )
    }

    /**
     * Starts a new search for [query] from the first page.
     */
    private suspend fun performSearch(query: String) {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "592857320")) {
            inst!!.`surgeon$dispatch`("592857320", arrayOf<Any>(this, query))
            return
        }
        // Writes into the shared request object that requestMore later advances; index 0 restarts
        // paging from the first page.
        searchAgentRequest.text = query
        searchAgentRequest.index = 0

        performSearchInternal(isInitialSearch = true)
    }

    /**
     * Moves [query] to the top of the history, saves it locally and syncs it to the server.
     */
    private fun updateSearchHistory(query: String) {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-2089251362")) {
            inst!!.`surgeon$dispatch`("-2089251362", arrayOf<Any>(this, query))
            return
        }

        viewModelScope.launch {
            // Example: history [b, a, c] with query a gives [a, b, c]; a new query on a full list
            // of 10 pushes out the tenth, oldest entry.
            val currentHistory = _searchHistory.value.toMutableList()
            // Move the query to the top without duplicates
            currentHistory.remove(query)
            currentHistory.add(0, query)
            val newHistory = currentHistory.take(10)
            _searchHistory.value = newHistory

            // The same JSON is stored locally and sent to the server; an upload failure is only
            // logged and does not roll back the local change.
            val historyJson = JsonUtil.toJson(newHistory)
            prefs.saveSpJson(SP_KEY_RECENTLY_HISTORY, historyJson)

            SearchRepo.updateSearchHistoryConfig(historyJson)
                .onSuccess {
                    TLogger.info(TAG, "Update search history success: $historyJson")
                }.onFailure {
                    TLogger.error(TAG, "Update search history failed:", it)
                }
        }
    }

    /**
     * Removes a single item from the search history, updating both local state
     * and the remote server configuration.
     * @param query The search query to remove.
     */
    fun removeHistoryItem(query: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1860045630")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1860045630", arrayOf<Any>(this, query))
            return
        }

        viewModelScope.launch {
            val currentHistory = _searchHistory.value.toMutableList()
            // remove drops the first match only; histories built by updateSearchHistory hold each
            // query once.
            val removed = currentHistory.remove(query)

            if (!removed) {
                // The item wasn't in the list, so no need to update.
                return@launch
            }

            // Update the local state immediately for responsive UI
            _searchHistory.value = currentHistory.toList()

            // Prepare the new history for saving and syncing
            val newHistoryJson = JsonUtil.toJson(currentHistory)

            // Save to local SharedPreferences
            prefs.saveSpJson(SP_KEY_RECENTLY_HISTORY, newHistoryJson)

            // Sync with the remote server
            SearchRepo.updateSearchHistoryConfig(newHistoryJson)
                .onSuccess {
                    TLogger.info(TAG, "Successfully removed history item: $query")
                }.onFailure {
                    TLogger.error(TAG, "Failed to remove history item on server:", it)
                }
        }
    }

    /**
     * Starts true, so it reports more pages before any search has run.
     */
    fun hasNext(): Boolean {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-658315602")) {
            return inst!!.`surgeon$dispatch`("-658315602", arrayOf<Any>(this)) as Boolean
        }
        return hasNextPage // Expose our internal state
    }

    fun clearHistory() {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-370013492")) {
            inst!!.`surgeon$dispatch`("-370013492", arrayOf<Any>(this))
            return
        }

        viewModelScope.launch {
            val newHistory = emptyList<String>()

            _searchHistory.value = newHistory
            // Locally the history becomes an empty list, while the stored and uploaded value is an
            // empty string.
            prefs.saveSpJson(SP_KEY_RECENTLY_HISTORY, "")

            SearchRepo.updateSearchHistoryConfig("")
                .onSuccess {
                    TLogger.info(TAG, "Successfully cleared search history on server.")
                    _clearHistoryEvent.value = ""
                }
                .onFailure {
                    TLogger.error(TAG, "Failed to clear search history on server:", it)
                    // Notify UI of the failure.
                    _clearHistoryEvent.value = it.message?:"clear history error"
                }

        }
    }

    fun onClearHistoryEventConsumed() {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "554102459")) {
            inst!!.`surgeon$dispatch`("554102459", arrayOf<Any>(this))
            return
        }
        _clearHistoryEvent.value = null
    }

    /**
     * Loads suggestions first and history second, one after the other in a single coroutine;
     * isCommit is passed to the SharedPreferences save helpers.
     */
    fun initData(isCommit: Boolean = false) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "-1599509413"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1599509413", arrayOf<Any>(this, isCommit))
            return
        }

        if (isInited) return
        viewModelScope.launch {
            // 1. guessSearchAgents
            SearchRepo.guessSearchAgents()
                .onSuccess { agents ->
                    // Before the first initialisation, keep cached data that is already complete.
                    if (!isInited) {
                        // If there's already cached data, use it; otherwise, update with latest data.
                        if (_tabConfigs.value.isNullOrEmpty() || _guessLike.value?.data.isNullOrEmpty()) {
                            // Example: with cached tabs that already yield a non-empty selected
                            // tab, the first response is saved but not shown; with no cache, or
                            // none of its tabs having agents, it replaces the tabs at once.
                            updateCategoryList(agents)
                        }
                    } else {
                        // Already initialised: always update.
                        updateCategoryList(agents)
                    }

                    // Set only on success, so a failed suggestion request lets the next initData
                    // call try again. The list is saved even when it is not shown, and loadSP
                    // restores it next time.
                    isInited = true
                    prefs.saveSp(SP_KEY_TAB_LIST, agents, isCommit)
                }
                .onFailure { TLogger.error(TAG, "guessSearchAgents failed:", it) }

            // 2. getSearchHistory
            SearchRepo.getSearchHistoryConfig()
                .onSuccess { configListBean ->
                    val historyConfig = configListBean.configValue
                    // Server history replaces the local one outright, capped to 10, and a null
                    // parse result gives an empty list; the raw server string, not the capped
                    // list, is what gets stored.
                    val newHistory =
                        JsonUtil.parseObject(
                            historyConfig,
                            object : TypeReference<List<String>>() {})?.take(10)
                            ?: emptyList()
                    prefs.saveSpJson(SP_KEY_RECENTLY_HISTORY, historyConfig, isCommit)
                    _searchHistory.value = newHistory
                }
                .onFailure { TLogger.error(TAG, "getSearchHistoryConfig failed:", it) }
        }
    }

    private fun updateCategoryList(categoryList: List<TabConfig>) {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "1922749407")) {
            inst!!.`surgeon$dispatch`("1922749407", arrayOf<Any>(this, categoryList))
            return
        }

        // Rebuilt from scratch, so categories missing from the new list are no longer served from
        // the map.
        tabMap.clear()
        var firstAgentResponse: AgentResponse? = null

        for (item in categoryList) {
            val agentResponse = item.agents
            // Skip tabs without agents
            if (agentResponse != null && agentResponse.data.isNotEmpty()) {
                // Stamps the tab's category onto the AgentResponse object that _tabConfigs also
                // references.
                agentResponse.category = item.category

                tabMap[item.category] = agentResponse
                // Default to the first tab, or the one marked as selected
                if (firstAgentResponse == null || item.selectTab == true) {
                    firstAgentResponse = agentResponse
                }
            }
        }

        // The full list, including tabs without agents, goes to the UI; selecting one of those
        // tabs makes onTabSelected fetch its agents.
        _tabConfigs.value = categoryList // store the full list for the UI
        _guessLike.value = firstAgentResponse
    }

    /**
     * Shows the cached agents for [category], or fetches them from the network when not cached.
     */
    fun onTabSelected(category: String) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "1958165936"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1958165936", arrayOf<Any>(this, category))
            return
        }

        // Ignored until guessSearchAgents has succeeded, even when tabs were restored from the
        // cache.
        if (!isInited) return

        tabMap[category]?.let {
            _guessLike.value = it
        } ?: run {
            // If data is not cached, fetch it from the network.
            viewModelScope.launch {
                // Cleared first, so the UI stops showing the previous tab's agents while this one
                // loads.
                _guessLike.value = null
                SearchRepo.getAgentsByCategory(category)
                    .onSuccess { response ->
                        response.agents?.let { agentResponse ->
                            agentResponse.category = category
                            // Only the first 10 agents are kept, shown and cached for this
                            // category.
                            agentResponse.data = ArrayList(agentResponse.data.take(10))
                            tabMap[category] = agentResponse
                            _guessLike.value = agentResponse
                        }
                    }
                    .onFailure {
                        _guessLike.value = null // Notify UI of failure.
                        TLogger.error(TAG, "getAgentsByCategory for $category failed:", it)
                    }
            }
        }
    }

    fun getAgentsForCategory(category: String): AgentResponse? {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-1584401427")) {
            return inst!!.`surgeon$dispatch`("-1584401427", arrayOf<Any>(this, category)) as AgentResponse?
        }
        // Returns null before initialisation, even when tabMap already holds tabs restored by
        // loadSP.
        return if (isInited) tabMap[category] else null
    }

    fun preLoadData() {
        val inst = `$surgeonFlag`
        if (InstrumentAPI.support(inst, "-1886141660")) {
            inst!!.`surgeon$dispatch`("-1886141660", arrayOf<Any>(this))
            return
        }
        // Reads the tab-list key that initData writes; when that read gives null or an empty list,
        // a full initData runs with isCommit set to true.
        val data = prefs.getSpByKey<List<DiscoveryAgent>>(SP_KEY_TAB_LIST, object : TypeReference<List<DiscoveryAgent>>() {})
        // prevent duplicate API calls if data is already available.
        if (data.isNullOrEmpty()) {
            initData(true)
        }
    }

    fun updateAgentEventInfo(agentId: String?, event: String) {
        if (InstrumentAPI.support(
                `$surgeonFlag`,
                "-962427973"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-962427973", arrayOf<Any?>(
                    this,
                    agentId,
                    event
                )
            )
            return
        }
        if (agentId == null) {
            return
        }
        // Sent in the background; the outcome is only logged and no state in this class changes.
        val agentTagParam = AgentTagParam(agentId, event, true)
        viewModelScope.launch {
            TYAgentChatRepo.reqSetAgentLike(agentTagParam).onSuccess {
                TLogger.debug(TAG, "updateAgentEventInfo,agentId=$agentId,event=$event")
            }.onFailure {
                TLogger.debug(TAG, "updateAgentEventInfo,agentId=$agentId,error: $it")
            }
        }
    }

    val prefs: SharedPreferences
        get() {
            val inst = `$surgeonFlag`
            if (InstrumentAPI.support(inst, "-611807219")) {
                return inst!!.`surgeon$dispatch`(
                    "-611807219", arrayOf<Any>(
                        this
                    )
                ) as SharedPreferences
            }
            // Looked up on every access through the app context; Android returns the same instance
            // for the same file name within a process.
            return AppContext.get().applicationContext.getSharedPreferences(
                SP_SEARCH_TAB_DATA, Context.MODE_PRIVATE
            )
        }
}
