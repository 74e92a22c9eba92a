/*
 * Holds one mini game's configuration on top of the UCache bundle info: identity and display data,
 * ad slot ids, subpackage info, and lists of cross domains, navigation targets, inner APIs and
 * preload paths. Plain setters fill the fields. serializeToMiniGame writes the base bundle fields
 * and these values into one JSON object, dropping empty list entries and leaving out null or empty
 * lists. preload lazily creates a GameBundleCache and hands it the preload path list, and
 * isCacheValid reports whether that cache has finished loading.
 */
package com.uc.miniprogram.ucache;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.webview.GameBundleCache;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramBundle extends UCacheBundleInfo {
    private String mId;

    private String mMiniName;

    private String mClientId;

    private String mHCRewardId;

    private String mHCBannerId;

    private String mTTRewardId;
    private String mTTBannerId;

    /**
     * Serialized under "subpackages" only when non-null.
     */
    private SubPackageInfo mSubPackageInfo;

    private String entrance;

    /**
     * The list setters keep the caller's list reference, and the getters return that same list.
     */
    private List<String> mCrossDomains;

    private List<String> mNavigateToMiniProgramAppList;
    private List<String> mNavigateToH5List;
    private List<String> mInnerInvokeApiList;

    private List<String> mPreloadPathList;

    private String mAppId;

    private String mMiniIcon;

    private String mMiniDes;

    /**
     * Kept only for its getter; serializeToMiniGame does not write it.
     */
    private String originProjectConfigJson;

    static {
        ReportUtil.addClassCallTime(1113692587);
    }

    public String getOriginProjectConfigJson() {
        return originProjectConfigJson;
    }

    public void setOriginProjectConfigJson(String originProjectConfigJson) {
        this.originProjectConfigJson = originProjectConfigJson;
    }

    /**
     * False until preload has created the cache; after that it is whatever the cache reports.
     */
    public boolean isCacheValid() {
        return mBundleCache == null ? false : mBundleCache.isLoadFinished();
    }

    /**
     * Set through setLocalFlag and not written by serializeToMiniGame.
     */
    private boolean mIsFromLocal;

    /**
     * Null until the first preload call, which creates it once and reuses it afterwards.
     */
    private GameBundleCache mBundleCache;

    public String getAppId() {
        return mAppId;
    }

    public GameBundleCache getBundleCache() {
        return mBundleCache;
    }

    public String getClientId() {
        return mClientId;
    }

    public List<String> getCrossDomains() {
        return mCrossDomains;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getGameDes() {
        return mMiniDes;
    }

    public String getGameIcon() {
        return mMiniIcon;
    }

    public String getGameId() {
        return mId;
    }

    public String getGameName() {
        return mMiniName;
    }

    public String getHCBannerId() {
        return mHCBannerId;
    }

    public String getHCRewardId() {
        return mHCRewardId;
    }

    public List<String> getInnerInvokeApiList() {
        return mInnerInvokeApiList;
    }

    public List<String> getNavigateToH5List() {
        return mNavigateToH5List;
    }

    public List<String> getNavigateToMiniProgramAppList() {
        return mNavigateToMiniProgramAppList;
    }

    public List<String> getPreloadPathList() {
        return mPreloadPathList;
    }

    public SubPackageInfo getSubPackageInfo() {
        return mSubPackageInfo;
    }

    public String getTTBannerId() {
        return mTTBannerId;
    }

    public String getTTRewardId() {
        return mTTRewardId;
    }

    public boolean isFromLocal() {
        return mIsFromLocal;
    }

    /**
     * The cache is created even when the preload list is null, but then no preload is started, so
     * isCacheValid depends only on the cache's own state.
     */
    public void preload(String path) {
        if (mBundleCache == null) {
            mBundleCache = new GameBundleCache();
        }
        if (mPreloadPathList != null) {
            mBundleCache.preload(path, mPreloadPathList);
        }
    }

    /**
     * The base class writes its fields first. With a null jsonObject only that super call runs.
     * Null scalar fields end up without a key, because org.json removes the mapping when put is
     * given null.
     */
    public void serializeToMiniGame(JSONObject jsonObject) {
        super.serializeTo(jsonObject);
        if (jsonObject != null) {
            try {
                jsonObject.put("gameId", mId);
                jsonObject.put("gameName", mMiniName);
                jsonObject.put("gameIcon", mMiniIcon);
                jsonObject.put("gameDes", mMiniDes);
                jsonObject.put("appId", mAppId);
                jsonObject.put("clientId", mClientId);
                jsonObject.put("ttBannerId", mTTBannerId);
                jsonObject.put("ttRewardId", mTTRewardId);
                jsonObject.put("hcBannerId", mHCBannerId);
                jsonObject.put("hcRewardId", mHCRewardId);
                jsonObject.put("entrance", entrance);
                if (mSubPackageInfo != null) {
                    jsonObject.put("subpackages", mSubPackageInfo.toJSONObject());
                }

                // The same pattern repeats for each list: it is written only when non-null and
                // non-empty, and null or empty items are skipped. For example, ["a.com", "", null]
                // becomes ["a.com"], and a list with only empty items becomes an empty array.
                if (mCrossDomains != null && mCrossDomains.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String crossDomainItem : mCrossDomains) {
                        if (!TextUtils.isEmpty(crossDomainItem))
                            jsonArray.put(crossDomainItem);
                    }
                    jsonObject.put("crossDomainList", jsonArray);
                }

                if (mNavigateToMiniProgramAppList != null && mNavigateToMiniProgramAppList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String navigateToMiniProgramAppItem : mNavigateToMiniProgramAppList) {
                        if (!TextUtils.isEmpty(navigateToMiniProgramAppItem))
                            jsonArray.put(navigateToMiniProgramAppItem);
                    }
                    jsonObject.put("navigateToMiniProgramAppList", jsonArray);
                }

                if (mNavigateToH5List != null && mNavigateToH5List.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String navigateToH5Item : mNavigateToH5List) {
                        if (!TextUtils.isEmpty(navigateToH5Item))
                            jsonArray.put(navigateToH5Item);
                    }
                    jsonObject.put("navigateToH5List", jsonArray);
                }

                if (mInnerInvokeApiList != null && mInnerInvokeApiList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String innerInvokeApiItem : mInnerInvokeApiList) {
                        if (!TextUtils.isEmpty(innerInvokeApiItem))
                            jsonArray.put(innerInvokeApiItem);
                    }
                    jsonObject.put("innerInvokeApiList", jsonArray);
                }

                if (mPreloadPathList != null && mPreloadPathList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String preloaPathItem : mPreloadPathList) {
                        if (!TextUtils.isEmpty(preloaPathItem))
                            jsonArray.put(preloaPathItem);
                    }
                    jsonObject.put("preloadPathList", jsonArray);
                }
                // Logs the whole object, including the base class fields.
                MiniProgramLog.d("serializeToMiniGame: " + jsonObject.toString());
            } catch (JSONException e) {
            }
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setClientId(String id) {
        mClientId = id;
    }

    public void setCrossDomains(List<String> crossDomains) {
        mCrossDomains = crossDomains;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setGameDes(String gameDescription) {
        mMiniDes = gameDescription;
    }

    public void setGameIcon(String gameIconPath) {
        mMiniIcon = gameIconPath;
    }

    public void setGameId(String id) {
        mId = id;
    }

    public void setGameName(String gameName) {
        mMiniName = gameName;
    }

    public void setHCBannerId(String HCBannerId) {
        mHCBannerId = HCBannerId;
    }

    public void setHCRewardId(String HCRewardId) {
        mHCRewardId = HCRewardId;
    }

    public void setInnerInvokeApiList(List<String> apiList) {
        mInnerInvokeApiList = apiList;
    }

    /**
     * Sets the flag that isFromLocal returns.
     */
    public void setLocalFlag(boolean isLocal) {
        mIsFromLocal = isLocal;
    }

    public void setNavigateToH5List(List<String> h5List) {
        mNavigateToH5List = h5List;
    }

    public void setNavigateToMiniProgramAppList(List<String> miniProgramAppList) {
        mNavigateToMiniProgramAppList = miniProgramAppList;
    }

    public void setPreloadPathList(List<String> preloadPathList) {
        mPreloadPathList = preloadPathList;
    }

    public void setSubPackageInfo(SubPackageInfo subPackageInfo) {
        mSubPackageInfo = subPackageInfo;
    }

    public void setTTBannerId(String TTBannerId) {
        mTTBannerId = TTBannerId;
    }

    public void setTTRewardId(String TTRewardId) {
        mTTRewardId = TTRewardId;
    }
}
