/*
 * Sends analytics events for novel-video playback through StatAgent. The play, pause, complete,
 * exit and stop callbacks read the player's article and send a custom event only when it is a
 * NovelVideoArticle, filling in shared article fields and an SPM page, module and action.
 * onVideoStop also saves the article in a shared list. A later reportPlayerTime call finds that
 * article by matching data["a_url"] against the saved play URL, removes it, and reports the
 * duration. A duration is therefore reported only after a stop for the same URL.
 */
package com.alrivik.feature.solvirex.stat.novel

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

object NovelVideoStatHelper {

    private const val TAG = "NovelVideoStatHelper"

    private const val VIDEO_PLAY_EVENT = "video_play"
    private const val VIDEO_STOP_EVENT = "video_stop"
    private const val VIDEO_COMP_EVENT = "video_comp"
    private const val VIDEO_PAUSE_EVENT = "video_pause"
    private const val PLAYER_TIME_EVENT = "player_time"
    private const val EXIT_CLICK_EVENT = "exit_clk"

    private const val PAGE_NAME = "page_kknovel_video"

    private const val SPM_PAGE_NAME = "page_kknovel_video"

    private const val VIDEO_CATEGORY = "video"
    private const val EXIT_ACTION = "exit"
    private const val PLAYER_MODULE = "player"

    private const val PLAY_ACTION = "play"
    private const val STOP_ACTION = "stop"
    private const val COMP_ACTION = "comp"
    private const val CLICK_ACTION = "clk"
    private const val TIME_ACTION = "time"
    private const val PAUSE_ACTION = "pause"

    private const val EXIT_EVENT_ID = 2101
    private const val TIME_EVENT_ID = 19999
    private const val PLAY_EVENT_ID = 12002
    private const val STOP_EVENT_ID = 12003

    private const val EV_CT_VALUE = "kknovel"

    /**
     * Sends nothing unless an article saved by onVideoStop has the same URL. The match is removed
     * first, so a second report for that URL needs another stop.
     */
    fun reportPlayerTime(data: HashMap<String, String>) {
        val article = findArticle(data)
        if (article == null) return

        articles.remove(article)

        // A missing an_play_dur counts as "0". A value that is not a number makes toLong throw.
        val playDurationStr = data["an_play_dur"] ?: "0"
        val playDuration = playDurationStr.toLong()

        val args: MutableMap<String, String> = LinkedHashMap()
        // Integer division drops the remainder: 2500 becomes "2" and 999 becomes "0". Zero or
        // negative durations are reported as "0".
        args["player_time"] = if (playDuration > 0) (playDuration / 1000).toString() else "0"

        statVideoEvent3(
            PAGE_NAME,
            SPM_PAGE_NAME,
            PLAYER_MODULE,
            TIME_ACTION,
            TIME_EVENT_ID,
            PLAYER_TIME_EVENT,
            article,
            args
        )
    }

    fun onVideoComplete(player: QkVFVideoPlayer) {
        statPlayerEvent(
            PAGE_NAME,
            SPM_PAGE_NAME,
            "video",
            "comp",
            TIME_EVENT_ID,
            VIDEO_COMP_EVENT,
            player
        )
    }

    fun onExitClick(player: QkVFVideoPlayer) {
        statPlayerEvent(
            PAGE_NAME,
            SPM_PAGE_NAME,
            EXIT_ACTION,
            "clk",
            EXIT_EVENT_ID,
            EXIT_CLICK_EVENT,
            player
        )
    }

    fun onVideoPause(player: QkVFVideoPlayer) {
        statPlayerEvent(
            PAGE_NAME,
            SPM_PAGE_NAME,
            "video",
            "pause",
            EXIT_EVENT_ID,
            VIDEO_PAUSE_EVENT,
            player
        )
    }

    /**
     * Holds stopped articles until their duration is reported. onVideoStop adds to it and
     * reportPlayerTime removes from it. Stopping the same article twice saves it twice.
     */
    private val articles: MutableList<NovelVideoArticle> = ArrayList()

    /**
     * Scans in insertion order and returns the first match. Articles with a null or empty play URL
     * are skipped, so an empty a_url never matches them.
     */
    fun findArticle(data: HashMap<String, String>): NovelVideoArticle? {
        for (article in articles) {
            val videoUrl = article.playInfo?.url
            if (videoUrl == null || videoUrl.isEmpty()) continue
            val argsUrl = data["a_url"]
            if (videoUrl == argsUrl) {
                return article
            }
        }
        return null
    }

    fun onVideoPlay(player: QkVFVideoPlayer) {
        statPlayerEvent(
            PAGE_NAME,
            SPM_PAGE_NAME,
            VIDEO_CATEGORY,
            PLAY_ACTION,
            PLAY_EVENT_ID,
            VIDEO_PLAY_EVENT,
            player
        )
    }

    fun onVideoStop(player: QkVFVideoPlayer) {
        // The article is saved before the stop event is sent, and it is saved even when that event
        // carries no extra args.
        val article = player.article
        if (article != null && article is NovelVideoArticle) {
            articles.add(article)
        }
        statPlayerEvent(
            PAGE_NAME,
            SPM_PAGE_NAME,
            VIDEO_CATEGORY,
            STOP_ACTION,
            STOP_EVENT_ID,
            VIDEO_STOP_EVENT,
            player
        )
    }

    /**
     * Drops the event silently when the player has no article or the article is not a
     * NovelVideoArticle. It passes no extra args, so only the common article fields are sent.
     */
    private fun statPlayerEvent(
        pageName: String,
        spmPageName: String,
        spmModule: String,
        spmAction: String,
        eventId: Int,
        arg1: String,
        player: QkVFVideoPlayer
    ) {
        val article: QkVideoPlayArticle? = player.article
        if (article == null || article !is NovelVideoArticle) {
            return
        }

        statVideoEvent3(
            pageName,
            spmPageName,
            spmModule,
            spmAction,
            eventId,
            arg1,
            article,
            null
        )
    }

    /**
     * Puts the fixed fields in first and the caller's args after them. Because putAll overwrites,
     * a caller key such as "entry" replaces the article's value. A null article sends nothing.
     */
    private fun statVideoEvent3(
        pageName: String,
        spmPageName: String,
        spmModule: String,
        spmAction: String,
        eventId: Int,
        arg1: String,
        article: NovelVideoArticle?,
        args: Map<String, String>?
    ) {
        if (article == null) return
        val myArgs: MutableMap<String, String> = LinkedHashMap()
        myArgs["ev_ct"] = EV_CT_VALUE
        myArgs["entry"] = article.entry
        myArgs["video_category"] = article.playInfo.category
        myArgs["article_id"] = article.articleId
        myArgs["video_id"] = article.oriId
        myArgs["video_name"] = article.playInfo.videoTitle

        if (args != null) {
            myArgs.putAll(args)
        }
        // Debug message; built but not logged
        "statVideoEvent() called with: pageName = $pageName, arg1 = $arg1, args: $myArgs"
        // The Spm is built from spmPageName, module and action, while pageName, eventId and arg1
        // identify the event itself.
        StatAgent.customEvent(pageName, eventId, arg1, null, null, Spm.create(spmPageName, spmModule, spmAction), myArgs)
    }
}
