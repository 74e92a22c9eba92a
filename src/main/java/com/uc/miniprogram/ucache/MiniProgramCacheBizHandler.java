/*
 * Handles the "miniprogram" business type for the UCache bundle system. It builds
 * MiniProgramBundle objects from upgrade info or from cached JSON, checks that they are usable,
 * and fills in their game metadata. The metadata lives in mBundleInfos, a map keyed by bundle name
 * that is read once from the offline-bundle-info file under the bundle catalog and written back
 * whole by saveFile. When a download finishes, the bundle's project.config.json is parsed into the
 * bundle, which is then put into the map and saved. When the cache later rebuilds a bundle from
 * its own JSON, parseBizBundleInfo copies the stored metadata back onto it. Only bundles that pass
 * isBundleValid are preloaded or handed back to the cache.
 */
package com.uc.miniprogram.ucache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.util.MiniProgramCDUtil;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.ucache.biz.IUCacheBizHandlerV2;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.ucache.bundlemanager.UCacheBundlePath;
import com.uc.ucache.bundlemanager.UCacheBundleUpgradeInfo;
import com.uc.ucache.util.IoUtils;
import com.uc.ucache.util.UCacheJsonParser;
import com.uc.util.base.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramCacheBizHandler implements IUCacheBizHandlerV2 {

    /**
     * Folder under UCacheBundlePath.BUNDLE_CATALOG that holds this handler's metadata file.
     */
    public static final String BIZ_MINIPROGRAM_OFFLINE = "miniprogram_offline";

    /**
     * Set by the first initBundleInfo call before the file is read. The file is therefore read at
     * most once, even when it is missing or cannot be parsed.
     */
    private boolean mIsInit;
    /**
     * Bundle name to metadata. It is created by the first initBundleInfo call or by
     * handleBundleInfoOnDownloadFinish, and stays null until one of them runs.
     */
    private Map<String, UCacheBundleInfo> mBundleInfos;
    /**
     * Holds the duration of the latest parseBizBundleInfo call only; each call overwrites it.
     */
    private long mParseBizCostTime;
    private boolean mIsParseFinish;
    /**
     * Character count of the metadata file text read by initBundleInfo; it stays 0 when the file
     * is empty or absent.
     */
    private int mBizJsonLen;

    /**
     * Remote parameter key that switches the in-use check in checkBundleInUse.
     */
    private static final String ENABLE_BUNDLE_IN_USE_CHECK = "enable_check_mini_game_bundle_use_status";

    static {
        ReportUtil.addClassCallTime(807407204);
        ReportUtil.addClassCallTime(1392989247);
    }

    /**
     * The check is on only when the parameter equals "1", which is also the default when it is
     * unset. Any other value reports every bundle as not in use without asking MiniProgramManager.
     */
    @Override
    public boolean checkBundleInUse(String bundleName) {
        String enableStr = MiniProgramCDUtil.getUcParam(ENABLE_BUNDLE_IN_USE_CHECK, "1");
        if ("1".equals(enableStr)) {
            return MiniProgramManager.getInstance().inUse(bundleName);
        }
        return false;
    }

    @Override
    public UCacheBundleInfo createBundleInfo(UCacheBundleUpgradeInfo upgradeInfo) {
        MiniProgramBundle bundleInfo = new MiniProgramBundle();
        bundleInfo.parseFromUpgradeInfo(upgradeInfo);
        return bundleInfo;
    }

    public int getBizJsonLen() {
        return this.mBizJsonLen;
    }

    public long getParseBizCostTime() {
        return mParseBizCostTime;
    }

    /**
     * Full path of the saved metadata file, that is BUNDLE_CATALOG followed by
     * "miniprogram_offline/offline-bundle-info". Both initBundleInfo and saveFile use it.
     */
    private String getGameBundleInfoPath() {
        return UCacheBundlePath.BUNDLE_CATALOG + BIZ_MINIPROGRAM_OFFLINE + "/" + "offline-bundle-info";
    }

    @Override
    public void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniProgramBundle) {
            MiniProgramBundle bundle = (MiniProgramBundle) bundleInfo;
            String projectConfigJson = IoUtils.loadFile(bundle.getPath() + "/project.config.json");
            if (StringUtils.isNotEmpty(projectConfigJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(projectConfigJson);
                    parse(bundle, jsonObject);
                } catch (JSONException e) {
                }
                bundle.setOriginProjectConfigJson(projectConfigJson);
            }
            // Loading the saved file before the put puts its earlier entries into the map, so
            // saveFile rewrites them too instead of keeping only this bundle. An entry with the
            // same name is replaced.
            initBundleInfo();
            if (mBundleInfos == null) {
                mBundleInfos = new HashMap<String, UCacheBundleInfo>();
            }
            mBundleInfos.put(bundleInfo.getName(), bundle);
            preload(bundle);
            // Saves at once on this thread, not through the delayed save in
            // MiniProgramBundleManager.
            saveFile();
        }
    }

    private String getMiniProgramBundleInfoDeleteFlag() {
        return UCacheBundlePath.BUNDLE_CATALOG + BIZ_MINIPROGRAM_OFFLINE + "/" + "offline-bundle-info-deleted";
    }

    /**
     * Each entry is first filled by the bundle's own parseFrom and then overlaid with the metadata
     * keys read by parseFromBundleInfoPath. Array elements that are not objects are skipped. A
     * later entry with an existing name replaces the earlier one. A missing, empty or unparsable
     * file leaves the map empty, but mIsInit stays true.
     */
    private void initBundleInfo() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mBundleInfos == null) {
            mBundleInfos = new HashMap<String, UCacheBundleInfo>();
        }
        String bundleInfoJson = IoUtils.loadFile(getGameBundleInfoPath());
        if (TextUtils.isEmpty(bundleInfoJson)) {
            return;
        }
        mBizJsonLen = bundleInfoJson.length();
        JSONArray jsonArray = null;
        try {
            // A parse failure leaves jsonArray null, and the method returns with the map empty.
            jsonArray = UCacheJsonParser.getArray(bundleInfoJson);
        } catch (Exception e) {
        }
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                MiniProgramBundle bundle = new MiniProgramBundle();
                bundle.parseFrom(jsonObject);
                parseFromBundleInfoPath(bundle, jsonObject);
                mBundleInfos.put(bundle.getName(), bundle);
            }
        }
    }

    /**
     * A bundle counts as valid only when it is non-null, its download state is DL_STATE_UNZIPED,
     * and its game id, app id and client id are all non-empty. preload, parseBizBundleInfo and
     * isBizBundleValid all depend on this.
     */
    private boolean isBundleValid(MiniProgramBundle bundleInfo) {
        if (bundleInfo == null) {
            return false;
        }
        if (bundleInfo.getDownloadState() != UCacheBundleInfo.DL_STATE_UNZIPED) {
            return false;
        }
        if (StringUtils.isEmpty(bundleInfo.getGameId())) {
            return false;
        }
        if (StringUtils.isEmpty(bundleInfo.getAppId())) {
            return false;
        }
        if (StringUtils.isEmpty(bundleInfo.getClientId())) {
            return false;
        }
        return true;
    }

    /**
     * Copies every metadata field from the stored entry with the same name, overwriting whatever
     * parseFrom set, even when the stored value is empty. With no stored entry the bundle is left
     * unchanged.
     */
    private void mergeBundleInfo(MiniProgramBundle bundleInfo) {
        initBundleInfo();
        if (mBundleInfos == null) {
            return;
        }
        MiniProgramBundle localGameBundle = (MiniProgramBundle) mBundleInfos.get(bundleInfo.getName());
        if (localGameBundle == null) {
            return;
        }
        //广告配置
        bundleInfo.setTTRewardId(localGameBundle.getTTRewardId());
        bundleInfo.setTTBannerId(localGameBundle.getTTBannerId());
        bundleInfo.setHCRewardId(localGameBundle.getHCRewardId());
        bundleInfo.setHCBannerId(localGameBundle.getHCBannerId());
        //project
        bundleInfo.setGameName(localGameBundle.getGameName());
        bundleInfo.setGameId(localGameBundle.getGameId());
        bundleInfo.setGameIcon(localGameBundle.getGameIcon());
        bundleInfo.setGameDes(localGameBundle.getGameDes());
        bundleInfo.setClientId(localGameBundle.getClientId());
        bundleInfo.setAppId(localGameBundle.getAppId());
        bundleInfo.setEntrance(localGameBundle.getEntrance());
        bundleInfo.setSubPackageInfo(localGameBundle.getSubPackageInfo());

        bundleInfo.setCrossDomains(localGameBundle.getCrossDomains());
        bundleInfo.setNavigateToMiniProgramAppList(localGameBundle.getNavigateToMiniProgramAppList());
        bundleInfo.setNavigateToH5List(localGameBundle.getNavigateToH5List());
        bundleInfo.setInnerInvokeApiList(localGameBundle.getInnerInvokeApiList());
        bundleInfo.setPreloadPathList(localGameBundle.getPreloadPathList());
    }

    /**
     * Reads project.config.json keys. Its id, name, icon and des keys differ from the gameId,
     * gameName, gameIcon and gameDes keys of the saved file, which is why two parsers exist.
     * optString returns "" for a missing key, so an absent scalar key clears that field.
     */
    private void parse(MiniProgramBundle bundle, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        bundle.setGameId(jsonObject.optString("id"));
        bundle.setGameName(jsonObject.optString("name"));
        bundle.setGameIcon(jsonObject.optString("icon"));
        bundle.setGameDes(jsonObject.optString("des"));
        bundle.setEntrance(jsonObject.optString("entrance"));
        bundle.setAppId(jsonObject.optString("appId"));
        bundle.setClientId(jsonObject.optString("clientId"));
        //解析广告id
        bundle.setTTBannerId(jsonObject.optString("ttBannerId"));
        bundle.setTTRewardId(jsonObject.optString("ttRewardId"));
        bundle.setHCBannerId(jsonObject.optString("hcBannerId"));
        bundle.setHCRewardId(jsonObject.optString("hcRewardId"));

        // subpackages is applied only when it is a JSON object; otherwise the previous
        // SubPackageInfo is kept.
        JSONObject subpackages = jsonObject.optJSONObject("subpackages");
        if (subpackages != null) {
            SubPackageInfo subPackageInfo = new SubPackageInfo();
            subPackageInfo.parse(subpackages);
            bundle.setSubPackageInfo(subPackageInfo);
        }

        // Each of the five lists follows the same rule. It is replaced only when the array exists
        // and is non-empty. Entries that getString cannot read, or that are empty, are dropped, so
        // ["a.com", "", "b.com"] becomes [a.com, b.com]. An absent or empty array leaves the old
        // list in place.
        JSONArray crossDomainList = jsonObject.optJSONArray("crossDomainList");
        if (crossDomainList != null) {
            if (crossDomainList.length() > 0) {
                List<String> crossDomainJavaList = new ArrayList<String>();
                for (int i = 0, size = crossDomainList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = crossDomainList.getString(i);
                    } catch (JSONException e) {
                    }
                    if (!TextUtils.isEmpty(domain)) {
                        crossDomainJavaList.add(domain);
                    }
                }
                bundle.setCrossDomains(crossDomainJavaList);
            }
        }

        JSONArray toMpAppList = jsonObject.optJSONArray("navigateToMiniProgramAppList");
        if (toMpAppList != null) {
            if (toMpAppList.length() > 0) {
                List<String> toMpAppJavaList = new ArrayList<String>();
                for (int i = 0, size = toMpAppList.length(); i < size; i++) {
                    String toMpAppId = null;
                    try {
                        toMpAppId = toMpAppList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(toMpAppId)) {
                        toMpAppJavaList.add(toMpAppId);
                    }
                }
                bundle.setNavigateToMiniProgramAppList(toMpAppJavaList);
            }
        }

        JSONArray toH5List = jsonObject.optJSONArray("navigateToH5List");
        if (toH5List != null) {
            if (toH5List.length() > 0) {
                List<String> toH5JavaList = new ArrayList<String>();
                for (int i = 0, size = toH5List.length(); i < size; i++) {
                    String toH5Domain = null;
                    try {
                        toH5Domain = toH5List.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(toH5Domain)) {
                        toH5JavaList.add(toH5Domain);
                    }
                }
                bundle.setNavigateToH5List(toH5JavaList);
            }
        }

        JSONArray innerInvokeList = jsonObject.optJSONArray("innerInvokeApiList");
        if (innerInvokeList != null) {
            if (innerInvokeList.length() > 0) {
                List<String> innerInvokeJavaList = new ArrayList<String>();
                for (int i = 0, size = innerInvokeList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = innerInvokeList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(domain)) {
                        innerInvokeJavaList.add(domain);
                    }
                }
                bundle.setInnerInvokeApiList(innerInvokeJavaList);
            }
        }
        //设置预加载的白名单
        JSONArray preloadPathList = jsonObject.optJSONArray("preloadPathList");
        if (preloadPathList != null) {
            if (preloadPathList.length() > 0) {
                List<String> preloadPathJavaList = new ArrayList<String>();
                for (int i = 0, size = preloadPathList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = preloadPathList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(domain)) {
                        preloadPathJavaList.add(domain);
                    }
                }
                bundle.setPreloadPathList(preloadPathJavaList);
            }
        }
    }


    /**
     * Same rules as parse, for one entry of the saved metadata file, whose first four keys are
     * gameId, gameName, gameIcon and gameDes. The entry is then logged whole at debug level.
     */
    private void parseFromBundleInfoPath(MiniProgramBundle bundle, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        bundle.setGameId(jsonObject.optString("gameId"));
        bundle.setGameName(jsonObject.optString("gameName"));
        bundle.setGameIcon(jsonObject.optString("gameIcon"));
        bundle.setGameDes(jsonObject.optString("gameDes"));
        bundle.setEntrance(jsonObject.optString("entrance"));
        bundle.setAppId(jsonObject.optString("appId"));
        bundle.setClientId(jsonObject.optString("clientId"));
        //解析广告id
        bundle.setTTBannerId(jsonObject.optString("ttBannerId"));
        bundle.setTTRewardId(jsonObject.optString("ttRewardId"));
        bundle.setHCBannerId(jsonObject.optString("hcBannerId"));
        bundle.setHCRewardId(jsonObject.optString("hcRewardId"));

        JSONObject subpackages = jsonObject.optJSONObject("subpackages");
        if (subpackages != null) {
            SubPackageInfo subPackageInfo = new SubPackageInfo();
            subPackageInfo.parse(subpackages);
            bundle.setSubPackageInfo(subPackageInfo);
        }

        JSONArray crossDomainList = jsonObject.optJSONArray("crossDomainList");
        if (crossDomainList != null) {
            if (crossDomainList.length() > 0) {
                List<String> crossDomainJavaList = new ArrayList<String>();
                for (int i = 0, size = crossDomainList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = crossDomainList.getString(i);
                    } catch (JSONException e) {
                    }
                    if (!TextUtils.isEmpty(domain)) {
                        crossDomainJavaList.add(domain);
                    }
                }
                bundle.setCrossDomains(crossDomainJavaList);
            }
        }

        JSONArray toMpAppList = jsonObject.optJSONArray("navigateToMiniProgramAppList");
        if (toMpAppList != null) {
            if (toMpAppList.length() > 0) {
                List<String> toMpAppJavaList = new ArrayList<String>();
                for (int i = 0, size = toMpAppList.length(); i < size; i++) {
                    String toMpAppId = null;
                    try {
                        toMpAppId = toMpAppList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(toMpAppId)) {
                        toMpAppJavaList.add(toMpAppId);
                    }
                }
                bundle.setNavigateToMiniProgramAppList(toMpAppJavaList);
            }
        }

        JSONArray toH5List = jsonObject.optJSONArray("navigateToH5List");
        if (toH5List != null) {
            if (toH5List.length() > 0) {
                List<String> toH5JavaList = new ArrayList<String>();
                for (int i = 0, size = toH5List.length(); i < size; i++) {
                    String toH5Domain = null;
                    try {
                        toH5Domain = toH5List.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(toH5Domain)) {
                        toH5JavaList.add(toH5Domain);
                    }
                }
                bundle.setNavigateToH5List(toH5JavaList);
            }
        }

        JSONArray innerInvokeList = jsonObject.optJSONArray("innerInvokeApiList");
        if (innerInvokeList != null) {
            if (innerInvokeList.length() > 0) {
                List<String> innerInvokeJavaList = new ArrayList<String>();
                for (int i = 0, size = innerInvokeList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = innerInvokeList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(domain)) {
                        innerInvokeJavaList.add(domain);
                    }
                }
                bundle.setInnerInvokeApiList(innerInvokeJavaList);
            }
        }
        //设置预加载的白名单
        JSONArray preloadPathList = jsonObject.optJSONArray("preloadPathList");
        if (preloadPathList != null) {
            if (preloadPathList.length() > 0) {
                List<String> preloadPathJavaList = new ArrayList<String>();
                for (int i = 0, size = preloadPathList.length(); i < size; i++) {
                    String domain = null;
                    try {
                        domain = preloadPathList.getString(i);
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(domain)) {
                        preloadPathJavaList.add(domain);
                    }
                }
                bundle.setPreloadPathList(preloadPathJavaList);
            }
        }
        MiniProgramLog.d("parseFromBundleInfoPath: " + jsonObject.toString());
    }

    /**
     * Anything that is not a MiniProgramBundle is rejected.
     */
    @Override
    public boolean isBizBundleValid(UCacheBundleInfo bundleInfo) {
        if (bundleInfo instanceof MiniProgramBundle) {
            return isBundleValid((MiniProgramBundle) bundleInfo);
        }
        return false;
    }

    /**
     * True once parseBizBundleInfo has run at least once; it is never reset.
     */
    public boolean isParseFinish() {
        return mIsParseFinish;
    }

    /**
     * Invalid bundles are skipped, so nothing is preloaded before unzipping or without the three
     * ids. A valid bundle is given its own path to preload from.
     */
    private void preload(MiniProgramBundle bundleInfo) {
        if (!isBundleValid(bundleInfo)) {
            return;
        }
        String path = bundleInfo.getPath();
        bundleInfo.preload(path);
    }

    @Override
    public UCacheBundleInfo parseBizBundleInfo(JSONObject jsonObject) {
        long startTime = SystemClock.uptimeMillis();
        MiniProgramBundle bundle = new MiniProgramBundle();
        bundle.parseFrom(jsonObject);
        mergeBundleInfo(bundle);
        bundle.setLocalFlag(true);
        preload(bundle);
        mParseBizCostTime = SystemClock.uptimeMillis() - startTime;
        mIsParseFinish = true;
        return isBundleValid(bundle) == false ? null : bundle;
    }

    /**
     * Overwrites the metadata file with the whole map. When the map is null or empty, the written
     * content is an empty string. MiniProgramBundleManager's delayed save also calls this.
     */
    public void saveFile() {
        String json = bundleInfosToJson(mBundleInfos);
        IoUtils.saveFile(getGameBundleInfoPath(), json.getBytes(), false);
    }

    /**
     * Produces {"data":[...]} with one object per MiniProgramBundle, each filled by
     * serializeToMiniGame. Other types are skipped, and the order follows the map's iteration
     * order. Two bundles give {"data":[{...},{...}]}. A null or empty map, or a failure to attach
     * the array, gives "".
     */
    public static String bundleInfosToJson(Map<String, UCacheBundleInfo> bundleInfos) {
        if (bundleInfos == null || bundleInfos.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The array is attached before it is filled; later puts into jsonArray still show up
            // in the output because the same array object is held by jsonObject.
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            return "";
        }
        for (UCacheBundleInfo bundleInfo : bundleInfos.values()) {
            if (!(bundleInfo instanceof MiniProgramBundle)) {
                continue;
            }
            JSONObject json = new JSONObject();
            ((MiniProgramBundle) bundleInfo).serializeToMiniGame(json);
            jsonArray.put(json);
        }
        return jsonObject.toString();
    }
}
