/*
 * Resolves a search query to a direct link by asking LinkSearchDirectCmsModel for matching link
 * data and returning that data's link, or null when nothing matches.
 */
package com.alrivik.feature.searchpage.direct;

import com.alrivik.feature.searchpage.direct.cms.LinkSearchDirectCmsModel;
import com.alrivik.feature.searchpage.direct.cms.LinkSearchDirectData;

public class LinkSearchMatcher implements ISearchDirectMatcher {
    @Override
    public String matchDirect(String query) {
        String result = null;
        LinkSearchDirectData data = LinkSearchDirectCmsModel.getInstance().matchLinkData(query);
        if (data != null) {
            result = data.link;
        }
        return result;
    }
}
