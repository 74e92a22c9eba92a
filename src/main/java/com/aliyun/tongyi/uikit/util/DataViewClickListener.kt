package com.aliyun.tongyi.uikit.util

import android.view.View

abstract class DataViewClickListener<T>(private val data: T) : View.OnClickListener {

    fun getData(): T {
        return data
    }

    override fun equals(other: Any?): Boolean {
        // Compares against another listener's data, or against other itself, so a listener equals
        // its raw data. hashCode mirrors the data hash to match.
        if (other is DataViewClickListener<*>) return data == other.getData()
        return data == other
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }
}
