/*
 * Shows up to two recommended notes side by side as image cards with footer text, plus a "more"
 * label when the list holds more than two. createContentView inflates the layout into the root
 * FrameLayout and caches the five child views in lateinit fields, so it must run before onBind.
 * onBind reads the note list from the view model and stops on a missing or empty list. Otherwise
 * bindCards fills the left card and the optional right card, and bindMoreButton sets the label.
 * Tapping a card opens its url through ChatFileUtil after appendBizParams adds a fixed uc_biz_str
 * parameter.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.alrivik.chat_native.contentview.chatlist.trace.CardImageLoadTracker
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.model.MDRecommendNote
import com.alrivik.chat_native.contentview.utils.ChatFileUtil
import com.aliyun.tongyi.kit.extension.gone
import com.aliyun.tongyi.kit.extension.visible
import com.ucweb.common.util.Should
import com.ucweb.common.util.network.URLUtil
import io.noties.markwon.recycler.opt.MarkwonAdapter

class MDRecommendNoteCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDRecommendNoteCardViewModel>(rootView, quarkCustomBlockHandler) {
    companion object {
        const val TAG = "MDRecommendNoteCardHolder"
    }

    /**
     * These are assigned in createContentView, and reading any of them before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftImage: ImageView
    private lateinit var leftText: TextView
    private lateinit var rightImage: ImageView
    private lateinit var rightText: TextView
    private lateinit var moreText: TextView

    override fun onBind(viewModel: MDRecommendNoteCardViewModel) {
        // If the view model returns null or its list is null, the run branch calls Should.fail and
        // returns, so the views keep whatever an earlier bind put in them.
        val noteList = viewModel.getRecommendListData()?.list ?: run {
            Should.fail()
            return
        }

        // bindCards reads noteList[0] unconditionally, so this check keeps that index valid.
        if (noteList.isEmpty()) {
            Should.fail()
            return
        }
        bindCards(noteList)
        bindMoreButton(noteList)
    }

    private fun bindCards(noteList: List<MDRecommendNote>) {
        // 左侧卡片
        val firstCard = noteList[0]
        CardImageLoadTracker.startTrack(leftImage)
        // Glide is bound to the ImageView, which ties the request to that view's lifecycle and
        // replaces any earlier request into the same view.
        Glide.with(leftImage)
            .load(firstCard.src)
            .listener(CardImageLoadTracker.imageLoadListener())
            .into(leftImage)
        leftText.text = firstCard.footerText

        // A note without a url makes the tap do nothing. Otherwise the url, with biz params added,
        // is opened with the source tag recommend_note.
        leftImage.setOnClickListener {
            firstCard.url?.let { url ->
                ChatFileUtil.openUrl(appendBizParams(url), "recommend_note")
            }
        }

        // 右侧卡片
        if (noteList.size > 1) {
            // The second card shows only for two or more notes. Visibility is set again here
            // because an earlier bind with one note may have hidden it.
            rightImage.visible()
            rightText.visible()
            val secondCard = noteList[1]
            rightText.text = secondCard.footerText
            Glide.with(rightImage)
                .load(secondCard.src)
                .listener(CardImageLoadTracker.imageLoadListener())
                .into(rightImage)
            rightImage.setOnClickListener {
                // This reads noteList[1] at tap time from the captured list, which is the same
                // note as secondCard.
                noteList[1].url?.let { url ->
                    ChatFileUtil.openUrl(appendBizParams(url), "recommend_note")
                }
            }
        } else {
            // With one note the right card is hidden and its listener removed, so a note from an
            // earlier bind of this holder can no longer be opened.
            rightImage.gone()
            rightText.gone()
            rightImage.setOnClickListener(null)
        }
    }

    private fun bindMoreButton(noteList: List<MDRecommendNote>) {
        // The label appears only beyond the two cards: 3 notes shows it, while 2 or 1 hide it.
        if (noteList.size > 2) {
            moreText.visible()
        } else {
            moreText.gone()
        }
        // The listener is attached in both branches, and a gone view receives no taps.
        moreText.setOnClickListener {
            onMoreClick(it)
        }
    }

    private fun onMoreClick(it: View) {

    }

    /**
     * This returns URLUtil.addParamsToUrl applied with the key uc_biz_str and one fixed
     * pipe-separated option string, so the added value is identical on every call.
     */
    private fun appendBizParams(url: String) : String {
        return URLUtil.addParamsToUrl(
            url,
            "uc_biz_str",
            "qk_enable_gesture:true" +
                    "|OPT:BACK_BTN_STYLE@0" +
                    "|OPT:TOOLBAR_STYLE@0" +
                    "|OPT:IMMERSIVE@1" +
                    "|OPT:W_PAGE_REFRESH@0" +
                    "|OPT:W_ENTER_ANI@1" +
                    "|OPT:S_KB_ADJUST_FRAME@1" +
                    "|OPT:S_KB_DISABLE_ADJUST_SCROLL@1"
        )
    }

    override fun createContentView(rootView: FrameLayout) {
        // The card fills the parent's width and its height wraps the inflated content.
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With attachToRoot set to true, the layout becomes a child of rootView, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(rootView.context).inflate(R.layout.layout_md_recommend_note_card, rootView, true)
        leftImage = rootView.findViewById(R.id.ivLeft)
        leftText = rootView.findViewById(R.id.tvLeft)
        rightImage = rootView.findViewById(R.id.ivRight)
        rightText = rootView.findViewById(R.id.tvRight)
        moreText = rootView.findViewById(R.id.tvMore)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        super.onThemeChanged(theme)
    }
}
