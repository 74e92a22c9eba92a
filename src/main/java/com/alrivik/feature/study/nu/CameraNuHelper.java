/*
 * Decides whether first-use guides appear in the camera and asset pages, using flags persisted
 * through SettingFlags. The export guide and the toolbar animation each follow a show-once pair.
 * The should method returns true only for a new install whose flag is still unset, and the
 * matching mark method sets that flag, so the caller must mark after showing or the guide repeats.
 * shouldShowAssetGuide weighs the page URL's entry, a force flag, the page-opened flag written by
 * markFlutterAssetPageOpened, a CMS switch and the local asset list, and records the entry for
 * AssetFakeStatHelper along the way.
 */
package com.alrivik.feature.study.nu;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager;
import com.bririlin.dorvebex.feature.asset.model.AssetItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.flutter.FlutterUtil;
import com.alrivik.model.SettingFlags;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class CameraNuHelper {
    private static transient ISurgeon $surgeonFlag;

    public static final String KEY_SHOULD_SHOW_EXPORT_GUIDE = "should_show_export_guide";

    public static final String NU_EXPORT_GUIDE_PATH = "lottie/scan_nu_export_guide/data.json";

    public static final String KEY_FORCE_NATIVE_ASSET_PAGE_SHOW = "force_native_asset_page_show";

    public static final String KEY_HAS_OPEN_FLUTTER_ASSET_PAGE = "has_open_flutter_asset_page";

    public static final String KEY_FIRST_USE = "first_use";

    public static final String KEY_FORCE_SHOW_CAMERA_ASSET_GUIDE = "force_show_camera_asset_guide";

    /**
     * Persisted key read by shouldShowCameraExportGuide and written by markCameraExportGuideShown;
     * the toolbar key below pairs the same way.
     */
    private static final String cameraExportGuideKey = "camera_export_guide_has_show";

    private static final String cameraToolBarAnimKey = "camera_tool_bar_anim_has_show";

    static {
        ReportUtil.addClassCallTime(1326013970);
    }

    public static boolean shouldShowCameraExportGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // A missing flag reads as false, so a new install that has never called
        // markCameraExportGuideShown gets true. Once the flag is marked, or whenever isNewInstall
        // is false, the result is false.
        return VersionHelper.isNewInstall() && !SettingFlags.getBoolean(cameraExportGuideKey, false);
    }

    public static boolean shouldShowToolBarAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return VersionHelper.isNewInstall() && !SettingFlags.getBoolean(cameraToolBarAnimKey, false);
    }

    public static void markCameraExportGuideShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        SettingFlags.setBoolean(cameraExportGuideKey, true);
    }

    public static void markToolBarAnimShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        SettingFlags.setBoolean(cameraToolBarAnimKey, true);
    }


    // 判断能否显示资产页新手引导
    public static boolean shouldShowAssetGuide(String flutterPageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{flutterPageUrl});
        }

        // 按入口过滤，以下入口不展示（logo入口、视觉搜索入口、全部工具入口、相机导出入口、运营活动入口）
        try {
            // Any exception from parsing, including one from a null or malformed URL, is
            // swallowed. The method then continues with the flag checks below as if no entry were
            // given, and setEntrySource is not called.
            JSONObject params = FlutterUtil.parseUrlParams(Uri.parse(flutterPageUrl));
            if (params != null) {
                String entry = params.optString("entry","");
                // The entry is stored for the stats helper before any filtering, so even a
                // rejected entry still tags later events; a missing entry is stored as "".
                AssetFakeStatHelper.setEntrySource(entry);
                if ("logo".equalsIgnoreCase(entry)) {
                    return false;
                }
                if ("visual".equalsIgnoreCase(entry)) {
                    return false;
                }
                if ("visual_alltools".equalsIgnoreCase(entry)) {
                    return false;
                }
                if ("camera_export".equalsIgnoreCase(entry)) {
                    return false;
                }
                // Both cg and actId must be present, whatever the entry value; either one alone
                // does not block the guide.
                if (params.has("cg") && params.has("actId")) {
                    return false;
                }
            }
        } catch (Throwable e) {}

        // 是否强开
        boolean forceShowAssetGuide = SettingFlags.getBoolean(KEY_FORCE_SHOW_CAMERA_ASSET_GUIDE, false);
        if (forceShowAssetGuide) {
            return true;
        }

        // 当前用户是否看过列表页
        boolean hasOpenFlutterAssetPage = SettingFlags.getBoolean(KEY_HAS_OPEN_FLUTTER_ASSET_PAGE, false);
        if (hasOpenFlutterAssetPage) {
            return false;
        }

        // 云控开关
        String nuPageSwitchValue = CMSService.getInstance().getParamConfig("cms_scan_king_nu_guide", "1");
        if (!"1".equalsIgnoreCase(nuPageSwitchValue)) {
            return false;
        }

        // 本地没有条目或者只有用户手册那一条
        List<AssetItem> assets = AssetDatabaseManager.INSTANCE.queryAssets(1, "at_desc", 0);
        if (assets == null || assets.size() == 0) {
            // 没有条目
            return true;
        } else if (assets.size() == 1) { // 只有一条，且是用户手册
            AssetItem item = assets.get(0);
            // The single item must carry a non-empty file name that exactly matches this fixed
            // literal. Any other single item, or two or more items, falls through to false.
            if (item != null && !StringUtils.isEmpty(item.getFileName()) && StringUtils.equals("\u5938\u514b\u626b\u63cf\u738b\u7528\u6237\u624b\u518c",item.getFileName())) {
                return true;
            }
        }
        return false;
    }

    public static void markFlutterAssetPageOpened() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        SettingFlags.setBoolean(KEY_HAS_OPEN_FLUTTER_ASSET_PAGE, true);
    }
}
