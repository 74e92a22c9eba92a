/*
 * Maps where a video playback came from into a two-part entry label, a main entry and a sub-entry.
 * fillPlayFrom derives the pair from a player callback's play source and writes it back with
 * setEntry. resolveEntryNames turns a page-load scene code into the same kind of pair and returns
 * it. onWebVideoPlay is the null-tolerant hook that runs fillPlayFrom only when the callback has
 * no entry yet. The ENTRY_* strings are the main-entry labels that both paths draw on.
 */
package com.alrivik.feature.video.web;

import android.text.TextUtils;

import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.webwindow.UrlLoadParam;

public class WebVideoEntryHelper {
    /**
     * These are main-entry labels. resolveEntryNames pairs most of them with themselves as the
     * sub-entry, for example normal/normal. History, search, url, cloud, novel, third and tts take
     * a descriptive sub-entry instead.
     */
    public static final String ENTRY_NORMAL = "normal";

    public static final String ENTRY_PUSH = "push";

    public static final String ENTRY_BOOKMARK = "bookmark";

    public static final String ENTRY_HISTORY = "history";

    public static final String ENTRY_DOODLE = "doodle";

    public static final String ENTRY_AIRSHIP = "airship";

    public static final String ENTRY_CRASH_RECOVERY = "crashrec";

    public static final String ENTRY_RECENT = "recent";

    public static final String ENTRY_NAVI = "navigation";

    public static final String ENTRY_SEARCH = "search";

    public static final String ENTRY_URL = "url";

    public static final String ENTRY_CLOUD = "cloud";

    public static final String ENTRY_TTS = "tts";

    public static final String ENTRY_NOVEL = "novel";

    public static final String ENTRY_THIRD = "third";

    public static final String ENTRY_UNKNOWN = "unknown";
    /**
     * Within this code these two are used only by fillPlayFrom, for web downloads and web play
     * history, and no load scene maps to them.
     */
    public static final String ENTRY_VIDEO_URL = "video_url";
    public static final String ENTRY_VIDEO_HISTORY = "video_history";

    /**
     * Only fills the pair when the entry is empty, so a value that is already set is never overwritten.
     * Web download and web play history each get a fixed pair. Every other PlayFrom, including
     * null, falls through to "shell".
     */
    public static void fillPlayFrom(PlayerCallBackData data) {
        // Null and empty both count as unset here, while onWebVideoPlay tests only for null. data
        // is dereferenced at once, so it must not be null.
        if (!TextUtils.isEmpty(data.getEntry())) {
            return;
        }
        // Index 0 holds the main entry and index 1 the sub-entry, and they are passed to setEntry
        // in that order.
        String[] entries = new String[2];
        VideoConstant.PlayFrom playFrom = data.getPlayFrom();
        if (playFrom == VideoConstant.PlayFrom.FROM_WEB_DOWNLOAD) {
            entries[0] = ENTRY_VIDEO_URL;
            // Download and play history share the sub-entry "default", so only the main entry
            // tells them apart.
            entries[1] = "default";
        } else if (playFrom == VideoConstant.PlayFrom.FROM_WEB_PLAY_HISTORY) {
            entries[0] = ENTRY_VIDEO_HISTORY;
            entries[1] = "default";
        } else {
            entries[0] = "shell";
            // The play-from type is turned into text, so a value of 5 becomes the sub-entry "5".
            entries[1] = String.valueOf(data.getPlayFromType());
        }
        data.setEntry(entries[0], entries[1]);
    }

    /**
     * Translates a UrlLoadParam load scene into a freshly allocated {main, sub} array. The
     * branches are tested from top to bottom, so if two scene constants ever shared a value the
     * earlier branch would win. For example, LOAD_FROM_VOICE_SEARCH gives {"search","voice"}.
     */
    public static String[] resolveEntryNames(int scene) {
        String[] entries = new String[2];
        // Both slots start as unknown, so any value with no matching branch still gets a complete
        // pair, {"unknown","unknown"}, and the result is never null.
        entries[0] = ENTRY_UNKNOWN;
        entries[1] = ENTRY_UNKNOWN;
        if (scene == UrlLoadParam.LOAD_FROM_NORMAL) {
            entries[0] = ENTRY_NORMAL;
            entries[1] = ENTRY_NORMAL;
        } else if (scene == UrlLoadParam.LOAD_FROM_PUSH) {
            entries[0] = ENTRY_PUSH;
            entries[1] = ENTRY_PUSH;
        } else if (scene == UrlLoadParam.LOAD_FROM_BOOKMARK) {
            entries[0] = ENTRY_BOOKMARK;
            entries[1] = ENTRY_BOOKMARK;
        } else if (scene == UrlLoadParam.LOAD_FROM_HISTORY) {
            entries[0] = ENTRY_HISTORY;
            // History is the one self-named main entry whose sub-entry differs from it, giving
            // {"history","web"}.
            entries[1] = "web";
        } else if (scene == UrlLoadParam.LOAD_FROM_DOODLE) {
            entries[0] = ENTRY_DOODLE;
            entries[1] = ENTRY_DOODLE;
        } else if (scene == UrlLoadParam.LOAD_FROM_AIRSHIP) {
            entries[0] = ENTRY_AIRSHIP;
            entries[1] = ENTRY_AIRSHIP;
        } else if (scene == UrlLoadParam.LOAD_FROM_CRASH_RECOVERY) {
            entries[0] = ENTRY_CRASH_RECOVERY;
            entries[1] = ENTRY_CRASH_RECOVERY;
        } else if (scene == UrlLoadParam.LOAD_FROM_RECENT) {
            entries[0] = ENTRY_RECENT;
            entries[1] = ENTRY_RECENT;
        } else if (scene == UrlLoadParam.LOAD_FROM_NAVI) {
            entries[0] = ENTRY_NAVI;
            entries[1] = ENTRY_NAVI;
        } else if (scene == UrlLoadParam.LOAD_FROM_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "default";
        } else if (scene == UrlLoadParam.LOAD_FROM_SEARCH_RECOMMEND) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "recommend";
        } else if (scene == UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "webview";
        } else if (scene == UrlLoadParam.LOAD_FROM_VOICE_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "voice";
        } else if (scene == UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "evo_voice";
        } else if (scene == UrlLoadParam.LOAD_FROM_FREE_COPY_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "free_copy";
        } else if (scene == UrlLoadParam.LOAD_FROM_VERTICAL_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "vertical";
        } else if (scene == UrlLoadParam.LOAD_FROM_INSIDE_IMAGE_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "inside_image";
        } else if (scene == UrlLoadParam.LOAD_FROM_OUTSIDE_IMAGE_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "outside_image";
        } else if (scene == UrlLoadParam.LOAD_FROM_SUG_CARD) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "suggestion";
        } else if (scene == UrlLoadParam.LOAD_FROM_SEARCH_HISTORY) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "history";
        } else if (scene == UrlLoadParam.LOAD_FROM_QRCODE_SEARCH) {
            entries[0] = ENTRY_SEARCH;
            entries[1] = "qrcode";
        }
        // 从url来
        else if (scene == UrlLoadParam.LOAD_FROM_INPUT_URL) {
            entries[0] = ENTRY_URL;
            entries[1] = "input";
        } else if (scene == UrlLoadParam.LOAD_FROM_PASTE_URL_AND_ENTER) {
            entries[0] = ENTRY_URL;
            entries[1] = "paste";
        } else if (scene == UrlLoadParam.LOAD_FROM_COPY_URL) {
            entries[0] = ENTRY_URL;
            entries[1] = "copy";
        }
        //来自网盘
        else if (scene == UrlLoadParam.LOAD_FROM_CLOUD_DRIVE) {
            entries[0] = ENTRY_CLOUD;
            entries[1] = "default";
        }
        // 来自书架
        else if (scene == UrlLoadParam.LOAD_FROM_BOOKSHELF) {
            entries[0] = ENTRY_NOVEL;
            entries[1] = "shelf";
        }
        // 来自论坛
        else if (scene == UrlLoadParam.LOAD_FROM_NOVEL_COMMUNITY) {
            entries[0] = ENTRY_NOVEL;
            entries[1] = "community";
        }
        else if (scene == UrlLoadParam.LOAD_FROM_THIRD_PARTY_VIEW) {
            entries[0] = ENTRY_THIRD;
            entries[1] = "view";
        }
        else if (scene == UrlLoadParam.LOAD_FROM_THIRD_PARTY_SEARCH) {
            entries[0] = ENTRY_THIRD;
            entries[1] = "search";
        }
        // TTS 播放
        else if (scene == UrlLoadParam.LOAD_FROM_TTS_PLAYER) {
            entries[0] = ENTRY_TTS;
            entries[1] = "default";
        }
        // TTS 自动播放
        else if (scene == UrlLoadParam.LOAD_FROM_TTS_PLAYER_AUTO_PLAY) {
            entries[0] = ENTRY_TTS;
            entries[1] = "auto_play";
        }
        // TTS 播放类别
        else if (scene == UrlLoadParam.LOAD_FROM_TTS_PLAYER_CATEGORY) {
            entries[0] = ENTRY_TTS;
            entries[1] = "category";
        }
        // Each call builds a new array, so the caller may change the returned one without
        // affecting later results.
        return entries;
    }

    /** A page's video started to play: its entry and play source are filled in if still empty. */
    public static void onWebVideoPlay(PlayerCallBackData data) {
        // Only null is tested here, so an entry already set to an empty string is left alone,
        // although calling fillPlayFrom directly would overwrite it. A null data is ignored
        // instead of being passed on.
        if (data != null && data.getEntry() == null) {
            fillPlayFrom(data);
        }
    }
}
