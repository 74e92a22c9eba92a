/*
 * Holds the personal center's state as LiveData that the page observes. Each request method starts
 * its own coroutine on viewModelScope and posts a Result, so the page sees either a failure or the
 * data. Session pages load one at a time, guarded by sessionLogHasQuerying. Each page carries its
 * next token to the page inside SessionItemWithToken. Deletions report back the ids they were
 * asked for, paired with the outcome.
 */
package com.aliyun.tongyi.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.AgentHistoryData
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.CreationMessageResponse
import com.aliyun.tongyi.beans.MemberInfoResponse
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.beans.SessionLogResponse
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.adapter.PersonCenterItemType
import com.aliyun.tongyi.session.SessionConst
import com.aliyun.tongyi.session.data.SessionItem

import kotlinx.coroutines.launch

/**
 * The personal center's data: the member's profile, the unread and creation message counts, the
 * recently used agents and the paged session list, each fetched through the app's ApiCaller; and
 * the deletion of sessions.
 */
class PersonalCenterViewModel : TYBaseViewModel() {

    private val mutableMemberInfo = MutableLiveData<Result<MemberInfoResponse>>()
    val memberInfoLiveData: LiveData<Result<MemberInfoResponse>> get() = mutableMemberInfo

    private val mutableMessage = MutableLiveData<Result<Int>>()
    val messageLiveData: LiveData<Result<Int>> get() = mutableMessage

    private val mutableCreateMessage = MutableLiveData<Result<CreationMessageResponse>>()
    val createMessageLiveData: LiveData<Result<CreationMessageResponse>> get() = mutableCreateMessage

    /** Unread plus creation messages, once both counts are known. */
    private val mutableTotalMessage = MutableLiveData<Int>()
    val totalMessageLiveData: LiveData<Int> get() = mutableTotalMessage

    private val mutableAgentHistory = MutableLiveData<Result<AgentHistoryData>>()
    val agentHistoryLiveData: LiveData<Result<AgentHistoryData>> get() = mutableAgentHistory

    private val mutableSessionData = MutableLiveData<Result<ConversationRecordViewModel.SessionItemWithToken>>()
    val sessionData: LiveData<Result<ConversationRecordViewModel.SessionItemWithToken>> get() = mutableSessionData

    /**
     * Created on first use; the page reads it through deleteSessionData_2.
     */
    private val deleteSessionData by lazy {
        SingleLiveData<Pair<List<String>, ApiDataResp<String>>>()
    }
    val deleteSessionData_2: LiveData<Pair<List<String>, ApiDataResp<String>>> get() = deleteSessionData

    /**
     * Sent as nextToken for every page after the first; no code in this class writes it, so
     * whoever loads further pages must store the token from each SessionItemWithToken here.
     */
    var sessionLogNextToken: String = ""

    /**
     * requestData sets it back to true, and nothing in this class sets it to false.
     */
    var isFirstInitialize = true

    private var sessionLogHasQuerying = false

    /** Everything the page shows, the session list from its first page. */
    fun requestData() {
        // Member info and agent history run in separate coroutines, so either may be posted first.
        viewModelScope.launch {
            mutableMemberInfo.postValue(
                ApiCaller.getInstance().callPostApi(PersonalConst.URL_MEMBER_INFO, clazz = MemberInfoResponse::class.java)
            )
        }
        viewModelScope.launch {
            // Asks for page 1 with three entries only.
            mutableAgentHistory.postValue(
                ApiCaller.getInstance().callPostApi(
                    PersonalConst.URL_AGENT_RECENTLY_USED, mapOf("pageNo" to 1, "pageSize" to 3),
                    clazz = AgentHistoryData::class.java
                )
            )
        }
        requestMessage()
        isFirstInitialize = true
        fetchSessionLogData(true)
    }

    fun requestMessage() {
        viewModelScope.launch {
            // javaObjectType gives the boxed Integer class, which the parser can fill, where
            // Int::class.java would give the primitive int class.
            val unread = ApiCaller.getInstance().callPostApi(PersonalConst.URL_MESSAGE_UNREAD_COUNT, clazz = Int::class.javaObjectType)
            val creation = ApiCaller.getInstance().callPostApi(PersonalConst.URL_CREATION_MESSAGE, clazz = CreationMessageResponse::class.java)
            // Both counts are posted together only after both calls have returned, since the calls
            // run one after the other.
            mutableMessage.postValue(unread)
            mutableCreateMessage.postValue(creation)
            // A failed count adds 0: unread 3 with a failed creation call gives 3, and unread 3
            // with a creation count of 2 gives 5.
            mutableTotalMessage.postValue((unread.getOrNull() ?: 0) + (creation.getOrNull()?.count ?: 0))
        }
    }

    fun fetchSessionLogData(isFirstQuery: Boolean) {
        viewModelScope.launch {
            // A call while a page is loading is dropped.
            if (sessionLogHasQuerying) {
                // The check and the set that follows run in the same coroutine on viewModelScope's
                // main dispatcher, so two calls cannot both pass.
                return@launch
            }
            sessionLogHasQuerying = true
            val query = hashMapOf<String, Any>(
                "limit" to PAGE_SIZE,
                "nextToken" to (if (isFirstQuery) "" else sessionLogNextToken),
                "sortField" to "modifiedTime"
            )
            // Set, not posted: the page takes a first page before a second load (its onPreload, then its
            // onResume) can start, else that load's first page is appended as a later one.
            ApiCaller.getInstance().callPostApi(
                SessionConst.URL_SESSION_RECENTLY_USED, query, clazz = SessionLogResponse::class.java
            ).onSuccess { response ->
                sessionLogHasQuerying = false
                // A null data list also ends up as the empty failure below.
                val records = response.data?.map {
                    SessionItem(it, false, "", PersonCenterItemType.TYPE_NORMAL_ITEM.code)
                }
                // An empty page is reported as the "data is empty" failure the page tells apart.
                if (records.isNullOrEmpty()) {
                    mutableSessionData.value = Result.failure(Exception("data is empty"))
                } else {
                    // A null or empty token means no further page, so the list ends with the
                    // no-more footer; a token ends it with the loading footer.
                    val footer = if (response.nextToken.isNullOrEmpty()) {
                        PersonCenterItemType.TYPE_NO_MORE_FOOTER
                    } else {
                        PersonCenterItemType.TYPE_LOADING_FOOTER
                    }
                    // The footer is one extra item with an empty SessionLogData: 50 records with
                    // token "abc" give 51 items, the last a loading footer, and "abc" is carried
                    // as the token.
                    val items = records + SessionItem(SessionLogData(), false, "", footer.code)
                    mutableSessionData.value =
                        Result.success(ConversationRecordViewModel.SessionItemWithToken(items, response.nextToken ?: ""))
                }
            }.onFailure {
                sessionLogHasQuerying = false
                // The failure is rewrapped in a plain Exception, so only the message reaches the
                // observer.
                mutableSessionData.value = Result.failure(Exception(it.message))
            }
        }
    }

    fun deleteSession(sessionIds: List<String>) {
        viewModelScope.launch {
            val result = ApiCaller.getInstance().callPostApi(
                SessionConst.URL_SESSION_BATCH_DELETE, mapOf("sessionIdList" to sessionIds), clazz = String::class.java
            )
            // Turns the Result into the ApiDataResp shape the observer reads; a failure without a
            // message leaves errorMsg empty.
            val resp = ApiDataResp<String>().apply {
                success = result.isSuccess
                result.onSuccess { data = it }
                result.onFailure { errorMsg = it.message ?: "" }
            }
            // The ids travel with the outcome, so the observer knows which sessions to drop or
            // keep.
            deleteSessionData.postValue(sessionIds to resp)
        }
    }

    companion object {
        /**
         * Sent as the limit of each session page.
         */
        private const val PAGE_SIZE = 50
    }
}
