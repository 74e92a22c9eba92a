/*
 * Names five singleton view states, with a "before" state declared ahead of each of Shown and
 * Dismissed.
 */
package com.alrivik.feature.mellazo2.dialog

sealed class ViewState {
    data object Initial : ViewState()
    data object ShowBefore : ViewState()
    data object Shown : ViewState()
    data object DismissBefore : ViewState()
    data object Dismissed : ViewState()
}
