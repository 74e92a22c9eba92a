/*
 * MutableLiveData subclass that drops any set or post whose value equals the one currently held,
 * so observers are not notified again for an unchanged value.
 */
package com.aliyun.tongyi.kit.lifecycle

import androidx.lifecycle.MutableLiveData

class NotDuplicatesMutableLiveData<T> : MutableLiveData<T?>() {

    override fun postValue(value: T?) {
        // The check uses equals against the value held now, not against a value posted but not yet
        // delivered.
        if (value == getValue()) {
            return
        }
        super.postValue(value)
    }

    override fun setValue(value: T?) {
        if (value == getValue()) {
            return
        }
        super.setValue(value)
    }
}
