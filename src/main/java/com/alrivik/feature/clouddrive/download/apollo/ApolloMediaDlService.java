/*
 * Connects the download framework to the app through IApolloMediaDlService. Each method either
 * forwards to one app utility (download switch, CMS config, free storage, member type, Apollo
 * feature check, MIME test) or creates a fresh ApolloMediaDownloader. Before forwarding, every
 * method checks the static surgeon hook for its own string key. When the hook supports that key,
 * the method returns the hook's dispatched result instead, passing this followed by the method's
 * arguments. The class keeps no state of its own, so calls can come in any order.
 */
package com.alrivik.feature.clouddrive.download.apollo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlService;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDownloader;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.cache.download.downloader.apollo.ApolloVideoDownloadHelper;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.alrivik.services.cms.CMSServiceUtil;

public class ApolloMediaDlService implements IApolloMediaDlService {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1596313527);
        ReportUtil.addClassCallTime(857066431);
    }

    @Override
    public boolean isSupport() {
        ISurgeon surgeon = $surgeonFlag;
        // Reports support exactly when ApolloVideoDownloadHelper says Apollo downloading is
        // enabled, so this service shares its gate with that helper.
        return !InstrumentAPI.support(surgeon, "1") ? ApolloVideoDownloadHelper.isApolloDownloadEnabled() : ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
    }

    @Override
    public IApolloMediaDownloader getApolloDownloader() {
        ISurgeon surgeon = $surgeonFlag;
        // A new downloader is built on every call rather than shared, so callers that need the
        // same instance must keep the reference.
        return !InstrumentAPI.support(surgeon, "2") ? new ApolloMediaDownloader() : (IApolloMediaDownloader) surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    @Override
    public boolean isUseStrategyOpt() {
        ISurgeon surgeon = $surgeonFlag;
        // A fixed CMS key with default false, so the strategy option is off unless the config
        // switch is set; this uses hook key 3, while the generic CMS getters below use 5 and 6.
        return !InstrumentAPI.support(surgeon, "3") ? CMSServiceUtil.getBooleanConfig("cloud_driver_apollo_dwn_connects_opt_switch", false) : ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
    }

    @Override
    public boolean getCmsParamBoolean(String key, boolean defVal) {
        ISurgeon surgeon = $surgeonFlag;
        // defVal is boxed into the hook's argument array and the result is unboxed, so a hook on
        // key 5 must return a non-null Boolean.
        return !InstrumentAPI.support(surgeon, "5") ? CMSServiceUtil.getBooleanConfig(key, defVal) : ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, key, Boolean.valueOf(defVal)})).booleanValue();
    }

    @Override
    public String getCmsParam(String key, String defVal) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "6") ? CMSServiceUtil.getStringConfig(key, defVal) : (String) surgeon.surgeon$dispatch("6", new Object[]{this, key, defVal});
    }

    @Override
    public long getSDCardAvailableSize() {
        ISurgeon surgeon = $surgeonFlag;
        // Free storage comes from CloudDriveUtils; a hook on key 7 must return a non-null Long
        // because the result is unboxed.
        return !InstrumentAPI.support(surgeon, "7") ? CloudDriveUtils.getSDCardAvailableSize() : ((Long) surgeon.surgeon$dispatch("7", new Object[]{this})).longValue();
    }

    @Override
    public String getUserType() {
        ISurgeon surgeon = $surgeonFlag;
        // Reads the MemberModel singleton on each call; nothing is cached in this class.
        return !InstrumentAPI.support(surgeon, "8") ? MemberModel.getInstance().getMemberType() : (String) surgeon.surgeon$dispatch("8", new Object[]{this});
    }

    @Override
    public boolean isFeatureSupport(String key) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "9") ? ApolloProxy.isFeatureSupported(key) : ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, key})).booleanValue();
    }

    @Override
    public boolean isVideo(String fileName, String mimetype) {
        ISurgeon surgeon = $surgeonFlag;
        // Hook key 4 is out of method order here. The local call passes mimetype first and
        // fileName second, reversed from this method's parameters, while the hook receives them in
        // parameter order.
        return !InstrumentAPI.support(surgeon, "4") ? MimeTypeUtility.isVideo(mimetype, fileName) : ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, fileName, mimetype})).booleanValue();
    }
}
