/*
 * Reads feature switches and a cache limit through CMSService and CMSServiceUtil, and finds which
 * episode list, and which item in it, matches the page being shown. findMatchingEpisodes calls
 * markCurrentEpisode up to twice, strict then fuzzy. That method walks the lists, tests each item
 * with isSameEpisode, sets curpage on the first hit and returns that item's list. cloneEpisodes
 * builds element-wise copies, and getDocType maps a source label to a number. Every method except
 * getDocType first offers the call to the $surgeonFlag dispatcher.
 */
package com.alrivik.feature.video.episodes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoEpisodesHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String vpsEnableKey = "video_episode_vps_enable";
    private static final String jsEnableKey = "video_episode_js_enable";
    private static final String sniffEnableKey = "video_episode_sniff_enable";
    private static final String maxCacheCountKey = "video_episode_max_cache_count";

    static {
        ReportUtil.addClassCallTime(1807969376);
    }

    /**
     * Builds a new list holding each element's clone() in source order. When
     * CollectionUtil.isEmpty reports the source empty, the result is an empty list rather than
     * null.
     */
    public static List<EpisodesInfo> cloneEpisodes(List<EpisodesInfo> sourceInfos) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (List) iSurgeon.surgeon$dispatch("8", new Object[]{sourceInfos});
        }
        List<EpisodesInfo> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(sourceInfos)) {
            Iterator<EpisodesInfo> it = sourceInfos.iterator();
            while (it.hasNext()) {
                list.add(it.next().clone());
            }
        }
        return list;
    }

    /**
     * Skips lists whose source differs from currentSource's, and scans every list when
     * currentSource is null. The first item isSameEpisode accepts gets curpage set to true as a
     * side effect, and its list is returned. If nothing matches, the result is null.
     */
    private static EpisodesInfo markCurrentEpisode(String pageUrl, String pageTitle, List<EpisodesInfo> infos, EpisodesInfo currentSource, EpisodesItemInfo episodesItemInfo, boolean fuzzy) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (EpisodesInfo) iSurgeon.surgeon$dispatch("6", new Object[]{pageUrl, pageTitle, infos, currentSource, episodesItemInfo, Boolean.valueOf(fuzzy)});
        }
        EpisodesInfo currentEpisodes = null;
        for (EpisodesInfo episodesInfo : infos) {
            if (currentSource == null || StringUtils.equals(episodesInfo.source, currentSource.source)) {
                Iterator<EpisodesItemInfo> it = episodesInfo.episodes.iterator();
                while (it.hasNext()) {
                    EpisodesItemInfo itemInfo = it.next();
                    if (isSameEpisode(pageUrl, pageTitle, itemInfo, episodesItemInfo, fuzzy)) {
                        // This break leaves only the item loop; the check below then leaves the
                        // list loop, so at most one item is marked per call.
                        itemInfo.curpage = true;
                        currentEpisodes = episodesInfo;
                        break;
                    }
                }
            }
            if (currentEpisodes != null) {
                break;
            }
        }
        return currentEpisodes;
    }

    public static int getMaxCacheCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[0])).intValue();
        }
        // 50 is the default handed to getIntConfig with the key.
        return CMSServiceUtil.getIntConfig(maxCacheCountKey, 50);
    }

    public static boolean isJsEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        // Enabled only when the configured string equals "1". The default passed is "1".
        return StringUtils.equals("1", CMSService.getInstance().getParamConfig(jsEnableKey, "1"));
    }

    public static boolean isSniffEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[0])).booleanValue();
        }
        // Uses the boolean helper with default true, unlike the string "1" checks of the JS and
        // VPS switches.
        return CMSServiceUtil.getBoolConfig(sniffEnableKey, true);
    }

    public static boolean isVpsEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        return StringUtils.equals("1", CMSService.getInstance().getParamConfig(vpsEnableKey, "1"));
    }

    public static boolean isSameEpisode(String pageUrl, String pageTitle, EpisodesItemInfo itemInfo, EpisodesItemInfo episodesItemInfo, boolean fuzzy) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{pageUrl, pageTitle, itemInfo, episodesItemInfo, Boolean.valueOf(fuzzy)})).booleanValue();
        }
        // When a target item is given, only names are compared; URL, title and the fuzzy flag are
        // ignored.
        if (episodesItemInfo != null) {
            return StringUtils.equals(episodesItemInfo.name, itemInfo.name);
        }
        // Otherwise the URL must match ignoring case, and unless fuzzy the page title must equal
        // the item's title or its name. Example: an item with url "A/x", title "Ep 1" and name "1"
        // matches a page at "a/x" titled "1" strictly, through the name. A page at "a/x" titled
        // "Ep 2" matches only when fuzzy.
        return StringUtils.equalsIgnoreCase(itemInfo.url, pageUrl) && (fuzzy || StringUtils.equals(pageTitle, itemInfo.title) || StringUtils.equals(pageTitle, itemInfo.name));
    }

    public static EpisodesInfo findMatchingEpisodes(String pageUrl, String jsUrl, String pageTitle, List<EpisodesInfo> infos, EpisodesInfo currentSource, EpisodesItemInfo episodesItemInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (EpisodesInfo) iSurgeon.surgeon$dispatch("5", new Object[]{pageUrl, jsUrl, pageTitle, infos, currentSource, episodesItemInfo});
        }
        // Null is returned when CollectionUtil.isEmpty reports infos empty, or when neither pass
        // finds a match.
        if (!CollectionUtil.isEmpty(infos)) {
            // Strict match first; fall back to a match that ignores the title.
            EpisodesInfo currentEpisodes = markCurrentEpisode(pageUrl, pageTitle, infos, currentSource, episodesItemInfo, false);
            // The fuzzy pass runs only after the strict pass found and marked nothing.
            if (currentEpisodes == null) {
                return markCurrentEpisode(pageUrl, pageTitle, infos, currentSource, episodesItemInfo, true);
            }
            return currentEpisodes;
        }
        return null;
    }

    /** The document type the shell shows for where the episodes came from: 1 page script, 2 sniffed, 3 parse service, 0 none. */
    public static int getDocType(String episodeSource) {
        // Each test calls equals on the literal, so a null source falls through to 0 instead of
        // throwing.
        if ("js".equals(episodeSource)) {
            return 1;
        }
        if ("sniff".equals(episodeSource)) {
            return 2;
        }
        if ("vps".equals(episodeSource)) {
            return 3;
        }
        return 0;
    }
}
