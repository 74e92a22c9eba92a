/*
 * Keeps an in-memory map of mini-game bundles keyed by bundle name, loaded lazily from a JSON file
 * under the bundle catalog and written back after a download finishes. When the cache framework
 * parses a bundle entry, the new bundle takes its game metadata from the stored entry of the same
 * name. When a download finishes, the metadata comes from the bundle's own uc.game.json instead,
 * and the bundle is then stored and persisted. A bundle counts as usable only when it is unzipped
 * and has non-empty game, app and client IDs, and only usable bundles are preloaded.
 */
package com.uc.minigame.ucache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.util.MiniGameCDUtil;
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

public class MiniGameCacheBizHandler implements IUCacheBizHandlerV2 {

    /**
     * Business name, and also the directory under the bundle catalog that holds the persisted
     * bundle list.
     */
    public static final String BIZ_GAME_OFFLINE = "gameoffline";

    /**
     * CD param key read by checkBundleInUse.
     */
    private static final String ENABLE_BUNDLE_IN_USE_CHECK = "enable_check_mini_game_bundle_use_status";

    /**
     * Keyed by bundle name, so a later bundle with the same name replaces the earlier one; created
     * lazily in initBundleInfo.
     */
    private Map<String, UCacheBundleInfo> mBundleInfos;
    /**
     * Set before the file is read, so loading is tried at most once even when the file is missing
     * or malformed.
     */
    private boolean mIsInit;

    /**
     * Becomes true after the first parseBizBundleInfo call and is never reset.
     */
    private boolean mIsParseFinish;

    /**
     * Milliseconds taken by the latest parseBizBundleInfo call, measured with uptimeMillis.
     */
    private long mParseBizCostTime;

    /**
     * Character length of the stored JSON at load time; stays 0 when the file is missing or empty.
     */
    private int mBizJsonLen;

    static {
        ReportUtil.addClassCallTime(1345192514);
        ReportUtil.addClassCallTime(1392989247);
    }

    /**
     * Produces {"data":[...]} with one object per MiniGameBundle, written by serializeToMiniGame,
     * and skips other bundle types; a null or empty map gives "". A map holding only other types
     * gives {"data":[]}, and the order follows the map's iteration order.
     */
    public static String bundleInfosToJson(Map<String, UCacheBundleInfo> bundleInfos){
        if(bundleInfos == null || bundleInfos.isEmpty()){
            return "";
        }
        final JSONObject object = new JSONObject();
        final JSONArray array = new JSONArray();
        try {
            object.put("data", array);
        } catch (JSONException ignored) {
            return "";
        }
        for (UCacheBundleInfo info : bundleInfos.values()) {
            if(!(info instanceof MiniGameBundle)){
                continue;
            }
            final JSONObject infoJsonObject = new JSONObject();
            ((MiniGameBundle) info).serializeToMiniGame(infoJsonObject);
            array.put(infoJsonObject);
        }
        return object.toString();
    }

    private String getGameBundleInfoPath(){
        return UCacheBundlePath.BUNDLE_CATALOG + BIZ_GAME_OFFLINE + "/gameoffline-bundle-info";
    }

    /**
     * Each array element that is an object is read by the bundle's parseFrom and then by parse for
     * game metadata. Later elements with the same name overwrite earlier ones. A missing, empty or
     * unparsable file leaves an empty but initialized map.
     */
    private void initBundleInfo(){
        if(mIsInit){
            return;
        }
        mIsInit = true;
        if(mBundleInfos == null){
            mBundleInfos = new HashMap<>();
        }
        final String json = IoUtils.loadFile(getGameBundleInfoPath());
        if(TextUtils.isEmpty(json)){
            return;
        }
        mBizJsonLen = json.length();
        JSONArray dataArray = null;
        try {
            // Parse exceptions are swallowed; a null array ends the load with no entries.
            dataArray = UCacheJsonParser.getArray(json);
        }catch (Exception ignored){
        }
        if(dataArray == null){
            return;
        }
        for(int i = 0; i < dataArray.length(); i++){
            final JSONObject object = dataArray.optJSONObject(i);
            if(object == null){
                continue;
            }
            final MiniGameBundle bundleInfo = new MiniGameBundle();
            bundleInfo.parseFrom(object);
            parse(bundleInfo, object);
            mBundleInfos.put(bundleInfo.getName(), bundleInfo);
        }
    }

    /**
     * Rejects a bundle that is not unzipped or that lacks any of game ID, app ID or client ID.
     */
    private boolean isBundleValid(MiniGameBundle miniGameBundle){
        if(miniGameBundle == null){
            return false;
        }
        if(miniGameBundle.getDownloadState() != UCacheBundleInfo.DL_STATE_UNZIPED){
            return false;
        }
        if(StringUtils.isEmpty(miniGameBundle.getGameId())){
            return false;
        }
        if(StringUtils.isEmpty(miniGameBundle.getAppId())){
            return false;
        }
        if(StringUtils.isEmpty(miniGameBundle.getClientId())){
            return false;
        }
        return true;
    }

    /**
     * Overwrites the game metadata of a freshly parsed bundle with the values of the stored entry
     * of the same name, including empty or null values. With no stored entry, the bundle is left
     * unchanged.
     */
    private void mergeBundleInfo(MiniGameBundle bundleInfo){
        // Loads the persisted list on first use, so the stored metadata is available here.
        initBundleInfo();
        if(mBundleInfos == null){
            return;
        }
        final MiniGameBundle oldBundleInfo = (MiniGameBundle) mBundleInfos.get(bundleInfo.getName());
        if(oldBundleInfo == null){
            return;
        }
        bundleInfo.setTTRewardId(oldBundleInfo.getTTRewardId());
        bundleInfo.setTTBannerId(oldBundleInfo.getTTBannerId());
        bundleInfo.setHCRewardId(oldBundleInfo.getHCRewardId());
        bundleInfo.setHCBannerId(oldBundleInfo.getHCBannerId());
        bundleInfo.setGameName(oldBundleInfo.getGameName());
        bundleInfo.setGameId(oldBundleInfo.getGameId());
        bundleInfo.setGameIcon(oldBundleInfo.getGameIcon());
        bundleInfo.setGameDes(oldBundleInfo.getGameDes());
        bundleInfo.setClientId(oldBundleInfo.getClientId());
        bundleInfo.setAppId(oldBundleInfo.getAppId());
        bundleInfo.setSubPackageInfo(oldBundleInfo.getSubPackageInfo());
        bundleInfo.setCrossDomains(oldBundleInfo.getCrossDomains());
        bundleInfo.setNavigateToMiniProgramAppList(oldBundleInfo.getNavigateToMiniProgramAppList());
        bundleInfo.setNavigateToH5List(oldBundleInfo.getNavigateToH5List());
        bundleInfo.setInnerInvokeApiList(oldBundleInfo.getInnerInvokeApiList());
        bundleInfo.setPreloadPathList(oldBundleInfo.getPreloadPathList());
    }

    @Override
    public UCacheBundleInfo createBundleInfo(UCacheBundleUpgradeInfo upgradeInfo) {
        final MiniGameBundle miniGameBundle = new MiniGameBundle();
        miniGameBundle.parseFromUpgradeInfo(upgradeInfo);
        miniGameBundle.setProduct(MiniGameBundleManager.getInstance().getMiniGameProduct());
        return miniGameBundle;
    }

    /**
     * Reports whether the bundle is used by a running game; the check can be switched off by a CD param.
     */
    @Override
    public boolean checkBundleInUse(String bundleName) {
        // A missing param falls back to "1"; only the exact value "1" enables the check, and any
        // other value reports the bundle as not in use.
        if ("1".equals(MiniGameCDUtil.getUcParam(ENABLE_BUNDLE_IN_USE_CHECK, "1"))) {
            return MiniGameManager.getInstance().inUse(bundleName);
        } else {
            return false;
        }
    }

    public int getBizJsonLen() {
        return mBizJsonLen;
    }

    public long getParseBizCostTime() {
        return mParseBizCostTime;
    }

    @Override
    public void handleBundleInfoOnDownloadFinish(UCacheBundleInfo bundleInfo) {
        if(!(bundleInfo instanceof MiniGameBundle)) {
            return;
        }
        final MiniGameBundle miniGameBundle = (MiniGameBundle) bundleInfo;
        // An empty file or malformed JSON leaves the bundle without game metadata, which also
        // makes it fail isBundleValid.
        final String json = IoUtils.loadFile(miniGameBundle.getPath() + "/uc.game.json");
        if (StringUtils.isNotEmpty(json)) {
            try {
                parse(miniGameBundle, new JSONObject(json));
            } catch (JSONException e) {
            }
        }
        // Must run before the put below; loading afterwards would overwrite this bundle with the
        // stale stored entry of the same name.
        initBundleInfo();
        if (mBundleInfos == null) {
            mBundleInfos = new HashMap<>();
        }
        mBundleInfos.put(bundleInfo.getName(), miniGameBundle);
        preload(miniGameBundle);
        // Rewrites the whole map, not just this bundle.
        saveFile();
    }

    @Override
    public boolean isBizBundleValid(UCacheBundleInfo bundleInfo) {
        if(bundleInfo instanceof MiniGameBundle){
            return isBundleValid((MiniGameBundle) bundleInfo);
        }
        return false;
    }

    public boolean isParseFinish() {
        return mIsParseFinish;
    }

    /**
     * Missing scalar keys become "" through optString, so they overwrite earlier values.
     * Subpackages and the lists are set only when present and non-empty; otherwise the bundle
     * keeps its previous values.
     */
    private void parse(MiniGameBundle miniGameBundle, JSONObject object){
        if(object == null){
            return;
        }
        miniGameBundle.setGameId(object.optString("gameId"));
        miniGameBundle.setGameName(object.optString("gameName"));
        miniGameBundle.setGameIcon(object.optString("gameIcon"));
        miniGameBundle.setGameDes(object.optString("gameDes"));
        miniGameBundle.setAppId(object.optString("appId"));
        miniGameBundle.setClientId(object.optString("clientId"));
        miniGameBundle.setTTBannerId(object.optString("ttBannerId"));
        miniGameBundle.setTTRewardId(object.optString("ttRewardId"));
        miniGameBundle.setHCBannerId(object.optString("hcBannerId"));
        miniGameBundle.setHCRewardId(object.optString("hcRewardId"));
        final JSONObject subPackageObject = object.optJSONObject("subpackages");
        if(subPackageObject != null){
            final SubPackageInfo subPackageInfo = new SubPackageInfo();
            subPackageInfo.parse(subPackageObject);
            miniGameBundle.setSubPackageInfo(subPackageInfo);
        }
        // Drops entries that getString cannot read and empty strings; ["a.com", "", "b.com"]
        // becomes [a.com, b.com]. The next four lists are filtered the same way.
        final JSONArray crossDomainList = object.optJSONArray("crossDomainList");
        if(crossDomainList != null && crossDomainList.length() > 0){
            final List<String> list = new ArrayList<>();
            final int size = crossDomainList.length();
            for(int i = 0; i < size; i++){
                String domain = null;
                try {
                    domain = crossDomainList.getString(i);
                }catch (JSONException ignored){
                }
                if(!TextUtils.isEmpty(domain)){
                    list.add(domain);
                }
            }
            miniGameBundle.setCrossDomains(list);
        }
        final JSONArray navigateToMiniProgramAppList = object.optJSONArray("navigateToMiniProgramAppList");
        if(navigateToMiniProgramAppList != null && navigateToMiniProgramAppList.length() > 0){
            final List<String> list = new ArrayList<>();
            final int size = navigateToMiniProgramAppList.length();
            for(int i = 0; i < size; i++){
                String domain = null;
                try {
                    domain = navigateToMiniProgramAppList.getString(i);
                }catch (JSONException ignored){
                }
                if(!TextUtils.isEmpty(domain)){
                    list.add(domain);
                }
            }
            miniGameBundle.setNavigateToMiniProgramAppList(list);
        }

        final JSONArray navigateToH5List = object.optJSONArray("navigateToH5List");
        if(navigateToH5List != null && navigateToH5List.length() > 0){
            final List<String> list = new ArrayList<>();
            final int size = navigateToH5List.length();
            for(int i = 0; i < size; i++){
                String domain = null;
                try {
                    domain = navigateToH5List.getString(i);
                }catch (JSONException ignored){
                }
                if(!TextUtils.isEmpty(domain)){
                    list.add(domain);
                }
            }
            miniGameBundle.setNavigateToH5List(list);
        }
        final JSONArray innerInvokeApiList = object.optJSONArray("innerInvokeApiList");
        if(innerInvokeApiList != null && innerInvokeApiList.length() > 0){
            final List<String> list = new ArrayList<>();
            final int size = innerInvokeApiList.length();
            for(int i = 0; i < size; i++){
                String domain = null;
                try {
                    domain = innerInvokeApiList.getString(i);
                }catch (JSONException ignored){
                }
                if(!TextUtils.isEmpty(domain)){
                    list.add(domain);
                }
            }
            miniGameBundle.setInnerInvokeApiList(list);
        }
        final JSONArray preloadPathList = object.optJSONArray("preloadPathList");
        if(preloadPathList != null && preloadPathList.length() > 0){
            final List<String> list = new ArrayList<>();
            final int size = preloadPathList.length();
            for(int i = 0; i < size; i++){
                String domain = null;
                try {
                    domain = preloadPathList.getString(i);
                }catch (JSONException ignored){
                }
                if(!TextUtils.isEmpty(domain)){
                    list.add(domain);
                }
            }
            miniGameBundle.setPreloadPathList(list);
        }
    }

    @Override
    public UCacheBundleInfo parseBizBundleInfo(JSONObject bizObj) {
        long cost = SystemClock.uptimeMillis();
        final MiniGameBundle miniGameBundle = new MiniGameBundle();
        miniGameBundle.setProduct(MiniGameBundleManager.getInstance().getMiniGameProduct());
        miniGameBundle.parseFrom(bizObj);
        mergeBundleInfo(miniGameBundle);
        miniGameBundle.setLocalFlag(true);
        preload(miniGameBundle);
        // On the first call this time includes the lazy file load triggered by mergeBundleInfo.
        mParseBizCostTime = SystemClock.uptimeMillis() - cost;
        mIsParseFinish = true;
        return isBundleValid(miniGameBundle) ? miniGameBundle : null;
    }

    private void preload(final MiniGameBundle bundleInfo){
        // Only valid bundles are preloaded; the preload reads from the bundle's own path.
        if(!isBundleValid(bundleInfo)){
            return;
        }
        bundleInfo.preload(bundleInfo.getPath());
    }

    public void saveFile(){
        // A null or empty map writes empty content, which initBundleInfo treats as nothing stored.
        IoUtils.saveFile(getGameBundleInfoPath(), bundleInfosToJson(mBundleInfos).getBytes(), false);
    }
}
