package com.alrivik.feature.video.vps.model.response;

import java.util.ArrayList;
import java.util.List;

/** A series' episode list from one source (site). */
public class EpisodesInfo implements Cloneable {
    public String source;
    public String title;
    public List<EpisodesItemInfo> episodes = new ArrayList<>();
    /** How many episodes the source has. */
    public int total_episode;
    /** Where the list came from: 0 the parse service, 1 the page's script, 2 the sniffer, 3 the page's change-episode button. */
    public int fromType;

    /** A copy whose episodes are copies too, so marking the current one leaves this list as it was. */
    @Override
    public EpisodesInfo clone() {
        EpisodesInfo copy;
        try {
            copy = (EpisodesInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.episodes = new ArrayList<>();
        if (episodes != null) {
            for (EpisodesItemInfo item : episodes) {
                copy.episodes.add(item == null ? null : item.clone());
            }
        }
        return copy;
    }

    /** The kind of the series (3 a long video). */
    public int videoType;

    /** Where the series came from (3 the parse service, whose items play by their page). */
    public int sourceType;
}
