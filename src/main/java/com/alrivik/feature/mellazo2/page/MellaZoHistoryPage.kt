/*
 * Wraps a history refresh view in a base window and shares the page's view model with it;
 * refresh() only forwards to that view's own refresh.
 */
package com.alrivik.feature.mellazo2.page

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alrivik.feature.mellazo2.base.MellaZoBaseWindow
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.vm.MellaZoHistoryViewModel
import com.alrivik.feature.mellazo2.widget.MellaZoHistoryRefreshView

class MellaZoHistoryPage(context: Context) : MellaZoBaseWindow(context) {

    /**
     * Declared before mellaZoView because properties initialise in order and that view's apply
     * block reads this model; the window itself is the ViewModelProvider owner.
     */
    val viewModel = ViewModelProvider(this).get(MellaZoHistoryViewModel::class.java)

    private val mellaZoView: MellaZoHistoryRefreshView = MellaZoHistoryRefreshView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        vm = viewModel
        setPadding(20.dp, 0, 20.dp, 0)
    }

    override suspend fun onObserve() {
    }

    fun refresh() {
        mellaZoView.refresh()
    }

}
