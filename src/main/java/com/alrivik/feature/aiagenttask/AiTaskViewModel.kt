/*
 * triggerRefresh posts true to a LiveData that observers get from getRefreshState; it is delivered
 * on the main thread, and removeRefreshObserver detaches one observer.
 */
package com.alrivik.feature.aiagenttask

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

class AiTaskViewModel : ViewModel() {
    private val refreshState = MutableLiveData<Boolean>()

    fun getRefreshState(): LiveData<Boolean> = refreshState

    fun triggerRefresh() {
        refreshState.postValue(true)
    }

    fun removeRefreshObserver(observer: Observer<Boolean>) {
        refreshState.removeObserver(observer)
    }
}
