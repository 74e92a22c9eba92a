/*
 * Holds the parsed metadata of one mini game's cache bundle on top of the base cache bundle info:
 * ids, name, description, icon, four deprecated id strings, sub-package info and five string
 * lists. Setters fill the fields and getters read them back. serializeToMiniGame writes the base
 * fields first, then these fields, into a caller-supplied JSON object. preload creates a
 * GameBundleCache on first use and passes it the preload path list, after which isCacheValid
 * reports whether that cache has finished loading. The local flag is only stored and returned.
 */
package com.uc.minigame.ucache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.game.webview.GameBundleCache;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameBundle extends UCacheBundleInfo {
    /**
     * Created by the first preload call and reused by later ones; it stays null until then, so
     * isCacheValid returns false before any preload.
     */
    private GameBundleCache mBundleCache;
    /**
     * Set only through setLocalFlag and read back by isFromLocal; nothing else in this class looks
     * at it.
     */
    private boolean mIsFromLocal;
    private String mAppId;
    private String mClientId;
    @Deprecated
    private String mHCBannerId;
    @Deprecated
    private String mHCRewardId;
    @Deprecated
    private String mTTBannerId;
    @Deprecated
    private String mTTRewardId;
    private String mGameDes;
    private String mGameIcon;
    private String mGameId;
    private String mGameName;
    /**
     * Written to JSON under "subpackages" only when set.
     */
    private SubPackageInfo mSubPackageInfo;
    /**
     * This list and the four below may be null. The setters store the caller's list itself, not a
     * copy, so later changes the caller makes show up in the getters and in serializeToMiniGame.
     */
    private List<String> mCrossDomains;
    private List<String> mInnerInvokeApiList;
    private List<String> mNavigateToH5List;
    /**
     * Used both as the paths handed to GameBundleCache.preload and as the "preloadPathList" JSON
     * array.
     */
    private List<String> mPreloadPathList;
    private List<String> mNavigateToMiniProgramAppList;

    static {
        ReportUtil.addClassCallTime(888909731);
    }

    @Nullable
    public String getAppId() {
        return mAppId;
    }

    @Nullable
    public GameBundleCache getBundleCache() {
        return mBundleCache;
    }

    @Nullable
    public String getClientId() {
        return mClientId;
    }

    @Nullable
    public List<String> getCrossDomains() {
        return mCrossDomains;
    }

    @Nullable
    @Deprecated
    public String getGameDes() {
        return mGameDes;
    }

    @Nullable
    @Deprecated
    public String getGameIcon() {
        return mGameIcon;
    }

    @Nullable
    public String getGameId() {
        return mGameId;
    }

    @Nullable
    public String getGameName() {
        return mGameName;
    }

    @Deprecated
    public String getHCBannerId() {
        return mHCBannerId;
    }

    @Deprecated
    public String getHCRewardId() {
        return mHCRewardId;
    }

    @Nullable
    public List<String> getInnerInvokeApiList() {
        return mInnerInvokeApiList;
    }

    @Nullable
    public List<String> getNavigateToH5List() {
        return mNavigateToH5List;
    }

    @Nullable
    public List<String> getNavigateToMiniProgramAppList() {
        return mNavigateToMiniProgramAppList;
    }

    public List<String> getPreloadPathList() {
        return mPreloadPathList;
    }

    @Nullable
    public SubPackageInfo getSubPackageInfo() {
        return mSubPackageInfo;
    }

    @Deprecated
    public String getTTBannerId() {
        return mTTBannerId;
    }

    @Deprecated
    public String getTTRewardId() {
        return mTTRewardId;
    }

    /**
     * 游戏的预先拉下来的H5资源包是否有效
     */
    public boolean isCacheValid() {
        // With no cache object there is nothing to ask, so the answer is false; otherwise the
        // result is the cache's own isLoadFinished.
        if (mBundleCache == null) {
            return false;
        }
        return mBundleCache.isLoadFinished();
    }

    public boolean isFromLocal() {
        return mIsFromLocal;
    }

    /**
     * 开始准备好游戏的预加载H5资源包
     */
    public void preload(String gameId) {
        // Calling preload again keeps the same cache instance instead of replacing it.
        if (mBundleCache == null) {
            mBundleCache = new GameBundleCache();
        }
        // Without a preload list the cache object still gets created, but it is never given any
        // paths to load.
        if (mPreloadPathList != null) {
            mBundleCache.preload(gameId, mPreloadPathList);
        }
    }

    public void serializeToMiniGame(JSONObject jsonObject) {
        // Base fields are written first, so any base key that is also written below is replaced by
        // the value set here.
        super.serializeTo(jsonObject);
        // A null object is skipped here, after the base call has already been made with it.
        if(jsonObject != null) {
            // A JSONException stops writing at the key that failed. Keys already put stay in the
            // object, and the exception is not rethrown.
            try {
                // JSONObject.put with a null value removes the key, so fields that were never set
                // are left out rather than written as null.
                jsonObject.put("gameId", mGameId);
                jsonObject.put("gameName", mGameName);

                jsonObject.put("gameIcon", mGameIcon);
                jsonObject.put("gameDes", mGameDes);

                jsonObject.put("appId", mAppId);
                jsonObject.put("clientId", mClientId);

                jsonObject.put("ttBannerId", mTTBannerId);
                jsonObject.put("ttRewardId", mTTRewardId);
                jsonObject.put("hcBannerId", mHCBannerId);
                jsonObject.put("hcRewardId", mHCRewardId);

                // With no sub-package info, no "subpackages" key is written at all.
                if(mSubPackageInfo != null) {
                    jsonObject.put("subpackages", mSubPackageInfo.toJSONObject());
                }

                // Null entries and empty strings are dropped, but order is kept. For example,
                // ["a", "", null, "b"] becomes ["a","b"]. A non-empty list whose entries are all
                // empty still produces an empty array. A null or empty list produces no key.
                if(mCrossDomains != null && mCrossDomains.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for(String s : mCrossDomains) {
                        if(!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    jsonObject.put("crossDomainList", jsonArray);
                }

                if(mNavigateToMiniProgramAppList != null && mNavigateToMiniProgramAppList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for(String s : mNavigateToMiniProgramAppList) {
                        if(!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    jsonObject.put("navigateToMiniProgramAppList", jsonArray);
                }

                if(mNavigateToH5List != null && mNavigateToH5List.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for(String s : mNavigateToH5List) {
                        if(!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    jsonObject.put("navigateToH5List", jsonArray);
                }

                if(mInnerInvokeApiList != null && mInnerInvokeApiList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for(String s : mInnerInvokeApiList) {
                        if(!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    jsonObject.put("innerInvokeApiList", jsonArray);
                }

                // Same filtering rule as the other lists. This array mirrors the paths that
                // preload hands to the bundle cache.
                if(mPreloadPathList != null && mPreloadPathList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for(String s : mPreloadPathList) {
                        if(!TextUtils.isEmpty(s)) {
                            jsonArray.put(s);
                        }
                    }
                    jsonObject.put("preloadPathList", jsonArray);
                }


            }catch (JSONException e) {
            }
        }

    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setCrossDomains(List<String> domains) {
        mCrossDomains = domains;
    }

    @Deprecated
    public void setGameDes(String gameDes) {
        mGameDes = gameDes;
    }

    @Deprecated
    public void setGameIcon(String gameIcon) {
        mGameIcon = gameIcon;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs "this" to reach the
     * field.
     */
    public void setGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    @Deprecated
    public void setHCBannerId(String HCBannerId) {
        mHCBannerId = HCBannerId;
    }

    @Deprecated
    public void setHCRewardId(String HCRewardId) {
        mHCRewardId = HCRewardId;
    }

    public void setInnerInvokeApiList(List<String> innerInvokeApiList) {
        mInnerInvokeApiList = innerInvokeApiList;
    }

    public void setLocalFlag(boolean localFlag) {
        mIsFromLocal = localFlag;
    }

    public void setNavigateToH5List(List<String> navigateToH5List) {
        mNavigateToH5List = navigateToH5List;
    }

    public void setNavigateToMiniProgramAppList(List<String> navigateToMiniProgramAppList) {
        mNavigateToMiniProgramAppList = navigateToMiniProgramAppList;
    }

    public void setPreloadPathList(List<String> preloadPathList) {
        mPreloadPathList = preloadPathList;
    }

    public void setSubPackageInfo(SubPackageInfo subPackageInfo) {
        mSubPackageInfo = subPackageInfo;
    }

    @Deprecated
    public void setTTBannerId(String TTBannerId) {
        mTTBannerId = TTBannerId;
    }

    @Deprecated
    public void setTTRewardId(String TTRewardId) {
        mTTRewardId = TTRewardId;
    }
}
