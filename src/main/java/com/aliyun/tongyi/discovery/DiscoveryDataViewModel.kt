/*
 * Keeps a nullable Bundle in a ViewModel; its accessors only store and return it.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import androidx.lifecycle.ViewModel

public class DiscoveryDataViewModel : ViewModel() {
    var bundle: Bundle? = null
        set(bundle) {
            field = bundle
        }
        get() {
            return field
        }
}
