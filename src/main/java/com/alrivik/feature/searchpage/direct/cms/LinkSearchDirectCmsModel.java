/*
 * Lazily loads the CMS multi-data config "cms_link_search_direct" into a list of link rules and an
 * image-pack save path, then registers this object as a listener so later pushes replace both.
 * Both public accessors call loadConfig first, and the atomic flag lets only the first call load
 * and register. matchLinkData walks the rules in list order, compiles each rule's pattern, and
 * returns the first rule whose pattern is found anywhere in the input. Before returning that rule,
 * it writes the found substring into the rule's link field. The single instance is reached through
 * getInstance.
 */
package com.alrivik.feature.searchpage.direct.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSearchDirectCmsModel implements MultiDataConfigListener<LinkSearchDirectData> {

    private final AtomicBoolean configLoaded = new AtomicBoolean(false);

    private List<LinkSearchDirectData> bizDataList;
    private String savePath;

    public static LinkSearchDirectCmsModel getInstance() {
        return LinkSearchDirectCmsModel.SingletonHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        // The flag flips before loading, so later calls return at once even if this load found
        // nothing; the list then stays null until a listener push arrives.
        if (!configLoaded.compareAndSet(false, true)) return;
        CMSMultiData<LinkSearchDirectData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_link_search_direct",LinkSearchDirectData.class);
        if (multiDataConfig != null) {
            if (multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
                bizDataList = multiDataConfig.getBizDataList();
                // A path such as "/a/b" is stored as "/a/b/", so callers can append a file name
                // directly.
                savePath = multiDataConfig.getImagePackSavePath() + File.separator;
            }
        }
        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_link_search_direct", false, this);
    }

    public String getSavePath(){
        loadConfig();
        return savePath;
    }

    public LinkSearchDirectData matchLinkData(String text){
        loadConfig();
        if (CollectionUtil.isEmpty(bizDataList) || StringUtils.isEmpty(text)) return null;
        for (LinkSearchDirectData linkSearchDirectData : bizDataList) {
            // Null entries and entries with an empty pattern are skipped rather than failing the
            // scan.
            if (linkSearchDirectData == null || !StringUtils.isNotEmpty(linkSearchDirectData.regular)) continue;
            String regular = linkSearchDirectData.regular;
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(text);
            // find() accepts a match anywhere, so a rule for a domain matches "go to abc.com now"
            // and yields only the matched part.
            if (matcher.find()){
                // The rule object belongs to the cached list, so its link keeps the text of the
                // latest match until the next one.
                linkSearchDirectData.link = matcher.group();
                return linkSearchDirectData;
            }
        }
        return null;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<LinkSearchDirectData> cmsMultiData, boolean b) {
        // A null or empty push keeps the previous list and path.
        if (cmsMultiData != null) {
            if (cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList().isEmpty()) {
                bizDataList = cmsMultiData.getBizDataList();
                savePath = cmsMultiData.getImagePackSavePath() + File.separator;
            }
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static LinkSearchDirectCmsModel INSTANCE = new LinkSearchDirectCmsModel();
    }

    private LinkSearchDirectCmsModel(){}
}
