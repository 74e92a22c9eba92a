/*
 * Tab component that only shows a static error layout. createView inflates it without attaching it
 * to the parent, which is passed only for layout params. bindData ignores its Unit data, so
 * refreshes change nothing.
 */
package com.alrivik.chat_native.contentview.markdown.card.ui.taldetra.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil

class TabErrorPage(
    parent: ViewGroup,
    currentParams: TaldeTraTabComponent.TaldeTraParams
) : TaldeTraTabComponent<Unit>(
    parent,
    currentParams
) {
    companion object {
        init {
            ReportUtil.addClassCallTime(2134551732)
        }
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.chat_ai_track_card_error_layout,
            parent, false
        )
    }

    override fun bindData(data: Unit?, isRefresh: Boolean) {
    }
}
