/*
 * Builds analytics maps for short drama playback, home bubbles, boot performance and errors, and
 * passes each to StatAgent.customEvent with a page name, event id, arg1 and a three-part spm.
 * Every map starts with ev_ct, and caller args are added after it in a LinkedHashMap. An ev_ct in
 * args replaces the value but keeps the first position. Player events run through statPlayerEvent,
 * which turns pageType into a page and spm, then statVideoEvent2, which reads the player's
 * article. The object keeps no state between calls.
 */
package com.alrivik.feature.solvirex.stat

import android.util.Log
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.UtBootStatHelper
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.video.constant.VideoConstant
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer

object MiniSeriesStatHelper {
    /**
     * Logs args at error level, then reports them under event 19999 with arg1 utdid_error.
     */
    fun statUtdidError2(args: Map<String, String>) {
        Log.e("MiniSeriesStatHelper", "statUtdidError() called with: args = $args")
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "shortdrama"
        ut.putAll(args)
        StatAgent.customEvent(
            "shortdrama",
            19999,
            "utdid_error",
            null,
            null,
            Spm.build("shortdrama_request", "0", "0"),
            ut
        )
    }

    fun statPerfTrace2(args: Map<String, String>, bootScene: UtBootStatHelper.BootScene) {
        // Only BW_ACTIVATE and QKLINK are reported; any other boot scene returns before a map is
        // built.
        if (bootScene != UtBootStatHelper.BootScene.BW_ACTIVATE && bootScene != UtBootStatHelper.BootScene.QKLINK) {
            return
        }
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "shortdrama"
        ut.putAll(args)
        var arg1 = "perf_trace"
        // QKLINK sends arg1 lahuo_perf_trace, while BW_ACTIVATE keeps perf_trace; both use the
        // same page, event id and spm.
        if (bootScene == UtBootStatHelper.BootScene.QKLINK) {
            arg1 = "lahuo_perf_trace"
        }
        StringBuilder().append("statPerfTrace() called: bootScene: ").append(bootScene).append(", arg1: ").append(arg1)
            .append(", args: ").append(ut)
        StatAgent.customEvent(
            "shortdrama",
            19999,
            arg1,
            null,
            null,
            Spm.build("perf_trace", "0", "0"),
            ut
        )
    }

    /**
     * Returns without sending when the article is not a MiniSeriesArticle, which includes a null
     * article.
     */
    private fun statVideoEvent2(
        pageName: String,
        spm: String,
        eventId: Int,
        arg1: String,
        player: QkVFVideoPlayer
    ) {
        val article = player.article
        if (article !is MiniSeriesArticle) {
            return
        }
        val articleTmp = article as MiniSeriesArticle
        // Only the SYSTEM view type is reported as "System"; every other type is reported as
        // "Apollo".
        val type =
            if (player.getPlayerType() === VideoConstant.VideoViewType.SYSTEM) "System" else "Apollo"
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "shortdrama"
        ut["content_id"] = article.episodeInfo.seriesId
        val title = articleTmp.seriesName
        // An empty series name leaves content_title out of the map rather than sending an empty
        // value.
        if (title.isNotEmpty()) {
            ut["content_title"] = title
        }
        ut["episode_id"] = article.episodeInfo.episodeId
        ut["entry"] = articleTmp.entry
        ut["player_type"] = type
        // recoid and episode_type are sent only on the feed page. A null anywhere along
        // contentObj, episode or recoid is sent as an empty string.
        if ("Page_a2s0k_shortdrama_feed" == pageName) {
            val recoId = article.contentObj?.episode?.recoid ?: ""
            ut["recoid"] = recoId
            ut["episode_type"] = article.episodeInfo.type.toString() + ""
        }
        // The duration is attached only when the system player reports a stop.
        if (VideoConstant.VideoViewType.SYSTEM == player.getPlayerType() && "video_stop" == arg1) {
            ut["sys_duration"] = player.getPlayDuration().toString() + ""
        }
        StringBuilder().append("statVideoEvent() called with: pageName = ").append(pageName).append(", arg1 = ").append(arg1)
            .append(", args: ").append(ut)
        StatAgent.customEvent(pageName, eventId, arg1, null, null, Spm.build(spm, "0", "0"), ut)
    }

    /**
     * Maps pageType 1 to the feed page and 2 to the player page; any other value sends nothing.
     * For example, statVideoPlay(player, 2) sends event 12002 video_play on
     * Page_a2s0k_shortdrama_player with spm parts shortdrama_player, 0, 0.
     */
    private fun statPlayerEvent(player: QkVFVideoPlayer, pageType: Int, eventId: Int, arg1: String) {
        var spm: String
        var pageName: String
        if (pageType == 1) {
            pageName = "Page_a2s0k_shortdrama_feed"
            spm = "shortdrama_feed"
        } else if (pageType != 2) {
            return
        } else {
            pageName = "Page_a2s0k_shortdrama_player"
            spm = "shortdrama_player"
        }
        statVideoEvent2(pageName, spm, eventId, arg1, player)
    }

    fun statVideoExposure(player: QkVFVideoPlayer, pageType: Int) {
        statPlayerEvent(player, pageType, 2201, "video_exp")
    }

    fun statVideoPlay(player: QkVFVideoPlayer, pageType: Int) {
        statPlayerEvent(player, pageType, 12002, "video_play")
    }

    fun statVideoStop(player: QkVFVideoPlayer, pageType: Int) {
        statPlayerEvent(player, pageType, 12003, "video_stop")
    }

    fun statVideoComplete(player: QkVFVideoPlayer, pageType: Int) {
        statPlayerEvent(player, pageType, 19999, "video_comp")
    }

    /**
     * Sends a page view with event 2001, an empty arg1 and a map holding only ev_ct.
     */
    fun statFeedPageView() {
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "shortdrama"
        val spm = Spm.build("shortdrama_feed", "0", "0")
        StatAgent.customEvent("Page_a2s0k_shortdrama_feed", 2001, "", null, null, spm, ut)
        // The map sent with the page view also becomes the page's properties: they are kept by page name
        // (StatAgent.commit looks them up by the hit's page), so the page name goes here, not the spm.
        StatAgent.updatePageProperties("Page_a2s0k_shortdrama_feed", ut)
    }

    /**
     * This event uses solvirex rather than shortdrama, and an all-"0" spm.
     */
    fun statSolviRexPlayError(args: Map<String, String>) {
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "solvirex"
        // Caller args follow ev_ct and can overwrite it.
        ut.putAll(args)
        StatAgent.customEvent(
            "solvirex",
            19999,
            "video_flow_play_error",
            null,
            null,
            Spm.build("0", "0", "0"),
            ut
        )
    }

    fun statBubbleExposure(seriesId: String, title: String, episodeNo: Int) {
        statBubbleEvent(seriesId, title, episodeNo, 2201, "drama_bubble_exp")
    }

    fun statBubbleJump(seriesId: String, title: String, episodeNo: Int) {
        statBubbleEvent(seriesId, title, episodeNo, 19999, "drama_bubble_jump")
    }

    fun statBubbleClose(seriesId: String, title: String, episodeNo: Int) {
        statBubbleEvent(seriesId, title, episodeNo, 19999, "drama_bubble_close")
    }

    /**
     * Sends bubble events on Page_home_default with spm parts 8937521, drama_bubble, 0. The title
     * is sent even when empty, and episodeNo is sent as its decimal text, so 3 becomes "3".
     */
    private fun statBubbleEvent(
        seriesId: String,
        title: String,
        episodeNo: Int,
        eventId: Int,
        arg1: String
    ) {
        val sb = StringBuilder()
        sb.append("statHomePageBubbleEvent() called with: seriesId = $seriesId")
        sb.append(", title = $title")
        sb.append(", episodeNo = $episodeNo")
        sb.append(", eventId = $eventId")
        sb.append(", arg1 = $arg1")
        val ut = LinkedHashMap<String, String?>()
        ut["ev_ct"] = "shortdrama"
        ut["content_id"] = seriesId
        ut["content_title"] = title
        ut["episode_num"] = episodeNo.toString() + ""
        StatAgent.customEvent(
            "Page_home_default",
            eventId,
            arg1,
            null,
            null,
            Spm.build("8937521", "drama_bubble", "0"),
            ut
        )
    }
}
