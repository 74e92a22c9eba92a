/*
 * Gives the square activity's view binding inflation as one shared function object, so callers can
 * pass it wherever a function from LayoutInflater to the binding is expected.
 */
package com.aliyun.tongyi.discovery.square

import android.view.LayoutInflater
import com.aliyun.tongyi.databinding.ActivityTyinspirationSquareBinding

/**
 * As a Kotlin object, one stateless instance is shared by every caller.
 */
object TYInspirationSquareActivityBindingInflater : (LayoutInflater) -> ActivityTyinspirationSquareBinding {
    override fun invoke(inflater: LayoutInflater): ActivityTyinspirationSquareBinding = ActivityTyinspirationSquareBinding.inflate(inflater) // Inflate the layout for the square activity
}
