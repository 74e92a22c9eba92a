package com.alrivik.feature.security.cms;

import android.net.Uri;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;

/**
 * A security list from the remote config (its key from getCmsKey): read on first use, kept up to
 * date by the config's listener. A rule matches a URL when it is "*", the URL's host or one of its
 * parent domains, or a prefix of the URL; "*" inside a rule stands for any text.
 */
public abstract class SecurityConfigListCmsModel<T extends BaseCMSBizData> implements MultiDataConfigListener<T> {

    public interface Matcher<T> {
        boolean isMatch(T cmsData);
    }

    private volatile List<T> dataList;
    private boolean loaded;

    protected abstract String getCmsKey();

    protected abstract Class<T> getDataClass();

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        CMSMultiData<T> data = CMSService.getInstance().getMultiDataConfig(getCmsKey(), getDataClass());
        if (data != null) {
            dataList = data.getBizDataList();
        }
        CMSService.getInstance().addMultiDataConfigListener(getCmsKey(), false, this);
    }

    /** The first entry that the matcher takes, or null. */
    protected T findMatch(Matcher<T> matcher) {
        load();
        List<T> list = dataList;
        if (list == null) {
            return null;
        }
        for (T item : list) {
            if (matcher.isMatch(item)) {
                return item;
            }
        }
        return null;
    }

    protected static boolean isUrlMatched(String url, String rule) {
        if (StringUtils.isEmpty(rule) || "*".equals(rule)) {
            return true;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (rule.contains("*")) {
            return isValueMatched(url, rule, true);
        }
        String host = Uri.parse(url).getHost();
        if (host != null && (host.equalsIgnoreCase(rule) || host.toLowerCase().endsWith("." + rule.toLowerCase()))) {
            return true;
        }
        return url.startsWith(rule);
    }

    protected static boolean isValueMatched(String value, String rule, boolean ignoreCase) {
        if (StringUtils.isEmpty(rule) || "*".equals(rule)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder(ignoreCase ? "(?i)" : "");
        for (String part : rule.split("\\*", -1)) {
            if (regex.length() > (ignoreCase ? 4 : 0)) {
                regex.append(".*");
            }
            regex.append(java.util.regex.Pattern.quote(part));
        }
        return value.matches(regex.toString());
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<T> data, boolean fromCache) {
        if (data != null) {
            dataList = data.getBizDataList();
        }
    }
}
