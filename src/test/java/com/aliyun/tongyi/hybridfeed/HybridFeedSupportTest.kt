/*
 * Checks two pieces of support code under Robolectric: the Markwon instance that MarkwonUtil
 * builds, and the shared podcast controller's play/pause states. The markdown check first calls
 * initMarkwon with a theme, then builds from getMarkwonTextViewBuilder. It renders a fenced code
 * block and walks parsed trees for JLatexMathNode instances. The podcast check uses one controller
 * from getInstance, after confirming it is the same object as the instance property. It moves that
 * controller from idle to prepared and playing, then through pause and back.
 */
package com.aliyun.tongyi.hybridfeed

import android.graphics.Color
import android.text.Spanned
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.PodcastMusicControllerState
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme
import com.aliyun.tongyi.infra.util.MarkwonUtil
import io.noties.markwon.core.spans.CodeBlockIndicatorSpan
import io.noties.markwon.ext.latex.JLatexMathNode
import org.commonmark.node.Node
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The feed's markdown set-up (infra MarkwonUtil, as the card view holders build it) and the podcast
 * player's play/pause rules that the podcast cards and their handlers rely on.
 */
@RunWith(RobolectricTestRunner::class)
class HybridFeedSupportTest {

    @Test
    fun feedMarkdownMarksCodeBlocksAndParsesInlineLatex() {
        MarkwonUtil.initMarkwon(MarkwonGlobalTheme(false, 42f, Color.BLACK))
        val markwon = MarkwonUtil.getMarkwonTextViewBuilder(RuntimeEnvironment.getApplication()).build()

        val code = markwon.toMarkdown("```kotlin\nval a = 1\n```") as Spanned
        assertTrue(code.toString().contains("val a = 1"))
        // The span count covers the whole text range, so the one fenced block yields 1; a second
        // marking of it would make it 2.
        assertEquals(1, code.getSpans(0, code.length, CodeBlockIndicatorSpan::class.java).size)

        // \( \) delimiters become $ ... $ and reach the LaTeX processor ahead of the backslash escape
        val latex = mutableListOf<String>()
        // parse is used rather than toMarkdown so that the commonmark tree can be walked; "\\(" in
        // the Kotlin string is a single backslash and paren in the markdown.
        collectLatex(markwon.parse("area \\(x^2\\) here"), latex)
        assertEquals(listOf("x^2"), latex)

        // an escaped dollar stays text
        val none = mutableListOf<String>()
        // Each "\\$" is a backslash-escaped dollar in the markdown, so no math span may open
        // between 5 and 6.
        collectLatex(markwon.parse("costs \\$5 and \\$6"), none)
        assertTrue(none.isEmpty())
    }

    @Test
    fun podcastPlayOrPauseTogglesOnlyAPreparedEpisode() {
        val controller = IPodcastMusicController.getInstance()
        assertTrue(controller === IPodcastMusicController.instance)

        // Toggling before any prepare must change nothing: playInfo stays null and the controller
        // stays idle.
        controller.playOrPause()
        assertNull(controller.playInfo.value)
        assertTrue(controller.isIdle)
        assertFalse(controller.isPrepared)

        val first = EpisodeEntity().apply { uuid = "e1"; duration = 120 }
        val second = EpisodeEntity().apply { uuid = "e2"; duration = 60 }
        // The second episode is passed as the start item, so playItem must match uuid e2 and not
        // the list's first entry; right after prepare the state is already PLAYING.
        controller.prepare(RuntimeEnvironment.getApplication(), listOf(first, second), second, "main_chat", tabType = "recommend")
        assertTrue(controller.isPrepared)
        assertFalse(controller.isIdle)
        // A fresh EpisodeEntity carrying only uuid e2 is compared, so the match is by uuid and not
        // by reference.
        assertTrue(EpisodeEntity().apply { uuid = "e2" }.isSameUuid(controller.playInfo.value?.playItem))
        assertEquals(PodcastMusicControllerState.PLAYING, controller.playInfo.value?.playState)

        // Two toggles in a row check the round trip from PLAYING to PAUSED and back to PLAYING.
        controller.playOrPause()
        assertEquals(PodcastMusicControllerState.PAUSED, controller.playInfo.value?.playState)
        controller.playOrPause()
        assertEquals(PodcastMusicControllerState.PLAYING, controller.playInfo.value?.playState)

        // an episode without uuid is never the same as another
        assertFalse(EpisodeEntity().isSameUuid(EpisodeEntity()))
    }

    /**
     * Depth-first walk over firstChild and next that collects every JLatexMathNode's latex text in
     * document order; it also descends into the children of math nodes.
     */
    private fun collectLatex(node: Node, out: MutableList<String>) {
        if (node is JLatexMathNode) out.add(node.latex())
        var child = node.firstChild
        while (child != null) {
            collectLatex(child, out)
            child = child.next
        }
    }
}
