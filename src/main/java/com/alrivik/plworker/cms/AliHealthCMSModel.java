/*
 * Keeps one process-wide set of URL prefixes and regular expressions read from the
 * "alihealth_cp_entrance" CMS config, and answers whether a URL belongs to it. The instance is
 * built lazily on the first getInstance call and loads the config in its constructor; loadConfig
 * can be called again to reread it. Only urlPrefixes take part in isMatch.
 */
package com.alrivik.plworker.cms;

import android.text.TextUtils;

import com.uc.application.plworker.plugin.IUrlMatcher;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;

import java.util.ArrayList;
import java.util.List;

public class AliHealthCMSModel implements IUrlMatcher {

    private AliHealthCMSData cmsData = null;

    public List<String> urlPrefixes = new ArrayList<>();
    public List<String> urlRegulars = new ArrayList<>();

    /**
     * The holder class defers creation until getInstance is first called, and class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        private static final AliHealthCMSModel INSTANCE = new AliHealthCMSModel();

        static AliHealthCMSModel get() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static AliHealthCMSModel getInstance() {
        return AliHealthCMSModel.SingletonHolder.get();
    }

    private AliHealthCMSModel() { loadConfig(); }

    private void updateFromData(AliHealthCMSData data) {
        if(data == null) {
            return;
        }
        // A list is replaced only when its field is non-empty, so an empty field keeps the
        // previous entries. Example: "a\nb" becomes [a, b].
        String urlPre = data.urlPrefix;
        if(!TextUtils.isEmpty(urlPre)) {
            urlPrefixes.clear();
            String[] urlLists = urlPre.split("\n");
            if(urlLists != null && urlLists.length > 0) {
                for(String u : urlLists) {
                    urlPrefixes.add(u);
                }
            }
        }
        String urlRule = data.urlRegul;
        if(!TextUtils.isEmpty(urlRule)) {
            urlRegulars.clear();
            String[] urlRules = urlRule.split("\n");
            if(urlRules != null && urlRules.length > 0) {
                for(String u : urlRules) {
                    urlRegulars.add(u);
                }
            }
        }
    }

    public void loadConfig() {
        CMSData<AliHealthCMSData> cmsItemUiData = CMSService.getInstance().getDataConfig("alihealth_cp_entrance", AliHealthCMSData.class);
        if (cmsItemUiData != null) {
            List<AliHealthCMSData> datas = cmsItemUiData.getBizDataList();
            // Only the first record is used; any others in the list are ignored.
            if (datas != null && datas.size() > 0) {
                // 去第一个吧
                cmsData = datas.get(0);
                updateFromData(cmsData);
            }
        }
    }

    @Override
    public String getBizId() {
        // Before any config is loaded, the getters return an empty string instead of null.
        if(cmsData == null) {
            return "";
        }
        return cmsData.bizId;
    }

    @Override
    public String getBundleName() {
        if(cmsData == null) {
            return "";
        }
        return cmsData.bundleName;
    }

    @Override
    public State getInitScene() {
        return null;
    }

    @Override
    public boolean isMatch(String url, String data) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean find = false;
        // Empty entries, such as those from a blank line between prefixes, are skipped; the data
        // argument and urlRegulars are not consulted.
        for (String s : urlPrefixes) {
            if(!TextUtils.isEmpty(s) && url.startsWith(s)) {
                find = true;
                break;
            }
        }
        return find;
    }
}
