/*
 * Forwards every host call to one attached IPictureEditorHostService delegate, and supplies a
 * fixed fallback when none is attached: an empty string, a new empty list, false, or no action.
 * The shared instance is created through a holder class. attachHostService stores the delegate,
 * routes LogUtils output through a proxy that forwards to it, and pushes the delegate's draft
 * directory into PathUtils. Calls made before attachHostService therefore return fallbacks, and
 * every method rechecks the field on each call.
 */
package com.veltatix.editor;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.caption.bean.CaptionData;
import com.veltatix.editor.caption.bean.WaterMarkData;
import com.veltatix.editor.filter.bean.FilterTemplateData;
import com.veltatix.engine.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureEditorHostService implements IPictureEditorHostService {
    /**
     * Null until attachHostService runs; each override tests it before delegating.
     */
    private IPictureEditorHostService hostService;
    /**
     * The holder is initialised on first access to getInstance, so the JVM's class-initialisation
     * rules create the singleton exactly once.
     */
    private static final class PictureEditorHostHolder {
        private static final PictureEditorHostService instance = new PictureEditorHostService();
    }

    public static PictureEditorHostService getInstance() {
        return PictureEditorHostHolder.instance;
    }

    /**
     * The proxy reads hostService when each message arrives, so attaching a later delegate
     * redirects logging without reinstalling the proxy.
     */
    private final LogUtils.LogProxy logProxy = new LogUtils.LogProxy() {

        @Override
        public void log(int level, String tag, String log) {
            if (hostService != null) {
                hostService.log(level, tag, log);
            }
        }
    };

    /**
     * The field is assigned before the draft path is read because getDraftSaveDirPath consults it;
     * if the order were reversed, PathUtils would receive "". The path is read from the singleton,
     * so it reflects this delegate only when this method is called on that instance.
     */
    public void attachHostService(IPictureEditorHostService hostService) {
        this.hostService = hostService;
        LogUtils.Config config = LogUtils.getConfig();
        config.setLogSwitch(false);
        config.setLogProxy(logProxy);
        // With a null delegate this sets the draft directory to the empty string.
        PathUtils.setDraftSaveDirPath(PictureEditorHostService.getInstance().getDraftSaveDirPath());
    }

    @Override
    public String getImageSaveDirPath() {
        if (hostService != null) {
            return hostService.getImageSaveDirPath();
        }
        // Callers get "" rather than null when no host is attached.
        return "";
    }

    @Override
    public String getDraftSaveDirPath() {
        if (hostService != null) {
            return hostService.getDraftSaveDirPath();
        }
        return "";
    }

    @Override
    public String getMaterialSaveDirPath() {
        if (hostService != null) {
            return hostService.getMaterialSaveDirPath();
        }
        return "";
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (hostService != null) {
            hostService.log(level, tag, msg);
        }
    }

    @Override
    public void showToast(String text) {
        if (hostService != null) {
            hostService.showToast(text);
        }
    }

    @Override
    public String getPinYin(String value) {
        if (hostService != null) {
            return hostService.getPinYin(value);
        }
        return "";
    }

    @Override
    public List<CaptionData> getCaptionCmsData() {
        if (hostService != null) {
            return hostService.getCaptionCmsData();
        }
        // A fresh empty list is returned on each call, so a caller that modifies it affects no
        // other caller.
        return new ArrayList<>();
    }

    @Override
    public List<WaterMarkData> getWaterMarkData() {
        if (hostService != null) {
            return hostService.getWaterMarkData();
        }
        return new ArrayList<>();
    }

    @Override
    public void showPayPanel() {
        if (hostService != null) {
            hostService.showPayPanel();
        }
    }

    @Override
    public boolean isCloudDriveSvip() {
        if (hostService != null) {
            return hostService.isCloudDriveSvip();
        }
        // All three membership checks report false without a delegate.
        return false;
    }

    @Override
    public boolean isCloudDriveVip() {
        if (hostService != null) {
            return hostService.isCloudDriveVip();
        }
        return false;
    }

    @Override
    public boolean isCloudDriveZvip() {
        if (hostService != null) {
            return hostService.isCloudDriveZvip();
        }
        return false;
    }

    @Override
    public void gotoSelectImagePage(List<ImageInfo> fetchImageInfos, List<ImageInfo> choosedImages, int minImageCount, int maxImageCount) {
        if (hostService != null) {
            hostService.gotoSelectImagePage(fetchImageInfos, choosedImages, minImageCount, maxImageCount);
        }
    }

    @Override
    public void gotoSavePage(List<ImageInfo> imageInfoList, int i, Map<String, String> params) {
        if (hostService != null) {
            hostService.gotoSavePage(imageInfoList, i, params);
        }
    }

    @Override
    public List<FilterTemplateData> getFilterTemplateCmsData() {
        if (hostService != null) {
            return hostService.getFilterTemplateCmsData();
        }
        return new ArrayList<>();
    }

    @Override
    public void showPageStat(String page, String event, Map<String, String> attr) {
        if (hostService != null) {
            hostService.showPageStat(page, event, attr);
        }
    }

    @Override
    public void hidePageShat(String page, String event, Map<String, String> attr) {
        if (hostService != null) {
            hostService.hidePageShat(page, event, attr);
        }
    }

    @Override
    public void clickStat(String category, String action, String label, Map<String, String> params) {
        if (hostService != null) {
            hostService.clickStat(category, action, label, params);
        }
    }

    @Override
    public void exposeStat(String category, String action, String label, Map<String, String> params) {
        if (hostService != null) {
            hostService.exposeStat(category, action, label, params);
        }
    }

    @Override
    public void customStat(String category, String action, String label, Map<String, String> params) {
        if (hostService != null) {
            hostService.customStat(category, action, label, params);
        }
    }

    @Override
    public void addSpan(String spanName, HashMap<String, String> map) {
        if (hostService != null) {
            hostService.addSpan(spanName, map);
        }
    }

    @Override
    public void endSpan() {
        if (hostService != null) {
            hostService.endSpan();
        }
    }

    @Override
    public void exitPage() {
        if (hostService != null) {
            hostService.exitPage();
        }
    }
}
