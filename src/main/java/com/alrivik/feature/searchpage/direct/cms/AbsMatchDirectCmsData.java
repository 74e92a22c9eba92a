/*
 * Base for CMS config items that act as matchers. matchDirect first rejects an item that isInvalid
 * reports unusable, then a query that isMatch rejects, and only then asks directUrl for the link.
 * Subclasses can therefore assume directUrl runs only on a valid, matching item.
 */
package com.alrivik.feature.searchpage.direct.cms;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.alrivik.feature.searchpage.direct.ISearchDirectMatcher;

public abstract class AbsMatchDirectCmsData
        extends BaseCMSBizData implements ISearchDirectMatcher {

    @Override
    public String matchDirect(String query) {
        logTag();
        new StringBuilder().append("try to match direct: input = ").append(query).append(" , cmsData = ").append(toString());
        if (isInvalid()) {
            logTag();
            return null;
        }
        if (!isMatch(query)) {
            logTag();
            return null;
        }
        String directUrl = directUrl(query);
        logTag();
        new StringBuilder().append("match direct success: directUrl = ").append(directUrl);
        return directUrl;
    }

    protected abstract boolean isInvalid();

    protected abstract boolean isMatch(String query);

    protected abstract String directUrl(String query);

    protected abstract String logTag();//调试用的tag
}
