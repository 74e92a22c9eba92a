/*
 * Keeps an in-memory cache of group security policies that arrive as JSON under the
 * "group_security_policy" entry of a package's extra info map. As a Pars observer, package
 * upgrades and full loads parse that JSON and store the policy under its id. Rollbacks read only
 * the id from the same JSON and drop that entry, while the two download callbacks do nothing. The
 * "biz_type" entry of the same map is turned into an int and set on the policy before it is
 * stored. registerObserver adds the shared instance to Pars, and getPolicy reads the cache.
 */
package com.uc.compass.manifest;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.export.app.GroupSecurityPolicy;
import com.uc.pars.api.Pars;
import com.uc.pars.api.ParsObserver;
import com.uc.pars.bundle.PackageInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central manager for group security policies.
 *
 * <p>Parses {@code group_security_policy} from {@link PackageInfo#getExtraInfo()}
 * and provides lookup by policy id. Policies are cached in a single map
 * keyed by policy id. Duplicate ids are handled by overwriting (last wins).
 */
public class GroupPolicyManager extends ParsObserver {

    private static final String TAG = "GroupPolicyManager";
    private static final String KEY_GROUP_SECURITY_POLICY = "group_security_policy";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_POLICY_ID = "id";

    private static final GroupPolicyManager sInstance;

    static {
        ReportUtil.addClassCallTime(1090086804);
        sInstance = new GroupPolicyManager();
    }

    /**
     * Lets registerObserver add this instance to Pars at most once, even when several threads call
     * it at the same time.
     */
    private final AtomicBoolean mRegistered = new AtomicBoolean(false);

    /**
     * Policy storage: key = policy id
     */
    private final Map<String, GroupSecurityPolicy> mPolicies = new ConcurrentHashMap<>();

    public static GroupPolicyManager getInstance() {
        return sInstance;
    }

    /** Parse biz_type string (int in string form) to int, default 0. */
    private static int parseBizType(@Nullable String s) {
        // Null, empty or non-numeric text falls back to 0, so "12" gives 12 while "abc", "1.5" and
        // out-of-range text such as "3000000000" all give 0.
        if (TextUtils.isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @VisibleForTesting
    void clear() {
        mPolicies.clear();
    }

    // ---- ParsObserver callbacks ----

    @Override
    public void didManifestDownload(PackageInfo info, String bundleName, int state) {
        // No-op
    }

    @Override
    public void didPackageDownload(PackageInfo info, int state) {
        // No-op
    }

    @Override
    public void didPackageUpgrade(PackageInfo info) {
        if (info == null) return;
        String bn = info.getName();
        extractAndStore(info.getExtraInfo(), bn);
    }

    @Override
    public void didParsLoad(Collection<PackageInfo> infos) {
        if (infos == null) return;
        // Packages are stored in iteration order, so when two packages carry the same policy id,
        // the one met later replaces the earlier entry.
        for (PackageInfo info : infos) {
            String bn = info.getName();
            extractAndStore(info.getExtraInfo(), bn);
        }
    }

    @Override
    public void didPackageRollback(PackageInfo info) {
        if (info == null) return;
        String bn = info.getName();
        // Only the entry with the rolled-back policy's id is removed, and no earlier policy is
        // restored in its place; the id stays absent until another upgrade or load stores it
        // again.
        extractAndRemove(info.getExtraInfo(), bn);
    }

    // ---- Internal ----

    public void extractAndStore(@Nullable Map<String, String> extraInfo, @Nullable String bundleName) {
        if (extraInfo == null) return;
        String policyJson = extraInfo.get(KEY_GROUP_SECURITY_POLICY);
        // A package without a policy entry leaves the cache untouched.
        if (TextUtils.isEmpty(policyJson)) return;
        try {
            GroupSecurityPolicy policy = parsePolicy(policyJson);
            // A policy with no id is dropped, because the map is keyed by id and has nowhere to
            // put it.
            if (policy != null && !TextUtils.isEmpty(policy.getId())) {
                // Extract biz_type from extraInfo and set on policy
                String bizTypeStr = extraInfo.get(KEY_BIZ_TYPE);
                // The business type comes from the package's own extra info and not from the
                // policy JSON, so a biz_type of "3" is set as 3 on the stored policy.
                policy.setBizType(parseBizType(bizTypeStr));
                // put replaces any policy already cached under the same id, so the most recent
                // package wins.
                mPolicies.put(policy.getId(), policy);
                new StringBuilder().append("stored policy, id=").append(policy.getId()).append(", bizType=").append(policy.getBizType()).append(", bn=").append(bundleName);
            }
        } catch (Exception e) {
            // Any parse or conversion failure is logged and leaves the existing cache entries as
            // they were.
            Log.e(TAG, "failed to parse group_security_policy, bn=" + bundleName, e);
        }
    }

    public void extractAndRemove(@Nullable Map<String, String> extraInfo, @Nullable String bundleName) {
        if (extraInfo == null) return;
        String policyJson = extraInfo.get(KEY_GROUP_SECURITY_POLICY);
        if (TextUtils.isEmpty(policyJson)) return;
        try {
            JSONObject jo = JSON.parseObject(policyJson);
            // If parsing yields no object or the JSON has no "id", nothing is removed.
            String policyId = jo == null ? null : jo.getString(KEY_POLICY_ID);
            if (!TextUtils.isEmpty(policyId)) {
                mPolicies.remove(policyId);
                new StringBuilder().append("removed policy, id=").append(policyId).append(", bn=").append(bundleName);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to parse group_security_policy on remove, bn=" + bundleName, e);
        }
    }

    /**
     * Get a cached policy by its id.
     *
     * @param policyId the policy id
     * @return the policy, or null if not found
     */
    @Nullable
    public GroupSecurityPolicy getPolicy(@Nullable String policyId) {
        // Returning early avoids ConcurrentHashMap.get, which throws on a null key.
        if (TextUtils.isEmpty(policyId)) return null;
        return mPolicies.get(policyId);
    }

    @Nullable
    private static GroupSecurityPolicy parsePolicy(String policyJson) {
        JSONObject jo = JSON.parseObject(policyJson);
        // A null result makes extractAndStore skip storing.
        if (jo == null) return null;

        GroupSecurityPolicy p = new GroupSecurityPolicy();
        p.setId(jo.getString(KEY_POLICY_ID));
        p.setName(jo.getString("name"));
        p.setVersion(jo.getString("version"));

        // Without a "permissions" object, the JSAPI whitelist and network permissions stay unset
        // on the new policy.
        JSONObject permissions = jo.getJSONObject("permissions");
        if (permissions != null) {
            List<String> jsapiWhitelist = toStringList(
                    permissions.getJSONArray("jsapi"));
            p.setJsapiWhitelist(jsapiWhitelist);

            JSONObject network = permissions.getJSONObject("network");
            if (network != null) {
                GroupSecurityPolicy.NetworkPermissions np = new GroupSecurityPolicy.NetworkPermissions();
                np.setRequest(toStringList(network.getJSONArray("request")));
                np.setSocket(toStringList(network.getJSONArray("socket")));
                np.setUpload(toStringList(network.getJSONArray("upload")));
                np.setDownload(toStringList(network.getJSONArray("download")));
                p.setNetworkPermissions(np);
            }
        }

        JSONObject ext = jo.getJSONObject("ext");
        if (ext != null) {
            p.setExt(ext);
        }

        return p;
    }

    @Nullable
    private static List<String> toStringList(@Nullable JSONArray array) {
        // A missing array and an empty array both give null, so callers see null rather than an
        // empty list for "jsapi": [].
        if (array == null || array.isEmpty()) return null;
        return array.toJavaList(String.class);
    }

    // ---- Lifecycle ----

    public void registerObserver() {
        // Only the first call flips the flag from false to true and registers, so later calls do
        // nothing.
        if (mRegistered.compareAndSet(false, true)) {
            Pars.addObserver(this);
        }
    }
}
