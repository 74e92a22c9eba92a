/*
 * Matcher over one CMS config: each call fetches the current config for the name and class the
 * subclass supplies and returns the first non-null link among its items.
 */
package com.alrivik.feature.searchpage.direct.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.feature.searchpage.direct.ISearchDirectMatcher;

import java.util.List;

public abstract class AbsSearchDirectCmsModel<T extends BaseCMSBizData & ISearchDirectMatcher>
        implements ISearchDirectMatcher {
    @Override
    public String matchDirect(String query) {
        // The config is read again on every call, so updates apply on the next query. A missing
        // config or item list gives null, and null items are skipped.
        CMSData<T> cmsData = CMSService.getInstance().getDataConfig(getConfigName(), getDataClass());
        if (cmsData == null) {
            return null;
        }
        List<T> list = cmsData.getBizDataList();
        if (list == null) {
            return null;
        }
        for (T oneCms : list) {
            if (oneCms == null) {
                continue;
            }
            String direct = oneCms.matchDirect(query);
            if (direct != null) {
                return direct;
            }
        }
        return null;
    }

    protected abstract String getConfigName();

    protected abstract Class<T> getDataClass();
}
