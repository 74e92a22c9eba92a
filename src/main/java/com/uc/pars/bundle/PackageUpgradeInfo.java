/*
 * Holds the upgrade description of one bundle: name, URLs, md5, version, type, size and flags,
 * plus a free-form map of extra string parameters. Download occasion, download priority and
 * manifest URL are read from that map by key. toString renders a subset of the fields as JSON.
 */
package com.uc.pars.bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PackageUpgradeInfo {
	public String bundleName;
	public String bundleUrl;
	public boolean preDownload = false;
	public String md5;
	/**
	 * Stays -1 until setRespType is called.
	 */
	public int respType = -1;
	public String versionName;
	public String bundleType;
	public int size;
	public boolean isEmpty;
	public HashMap<String, String> extraParams;
    // sec_bundle_url
    public String secBundleUrl;

	static {
		ReportUtil.addClassCallTime(953834642);
	}

	public PackageUpgradeInfo(String bundleName, String bundleUrl) {
		this.bundleName = bundleName;
		this.bundleUrl = bundleUrl;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getBundleType() {
		return bundleType;
	}

	public String getBundleUrl() {
		return bundleUrl;
	}

	/**
	 * A missing key or a missing map gives null to parseInt, with 2 passed as the default.
	 */
	public int getDownloadOccasion() {
		return StringUtils.parseInt(getExtraParam("dl_occasion"), 2);
	}

	public int getDownloadPriority() {
		return StringUtils.parseInt(getExtraParam("dl_priority"), 2);
	}

	/**
	 * Safe to call before setExtraParams, because a null map returns null for every key.
	 */
	public String getExtraParam(String key) {
		return extraParams != null ? extraParams.get(key) : null;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object.
	 */
	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	public boolean getIsEmptyPkg() {
		return isEmpty;
	}

	public String getManifestUrl() {
		return getExtraParam("manifest_url");
	}

	public String getMd5() {
		return md5;
	}

	public int getRespType() {
		return respType;
	}

	public String getSecBundleUrl() {
		return secBundleUrl;
	}

	public int getSize() {
		return size;
	}

	public String getVersion() {
		return versionName;
	}

	public boolean isPreDownload() {
		return preDownload;
	}

	public void setBundleType(String bundleType) {
		this.bundleType = bundleType;
	}

	public void setExtraParams(HashMap<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPreDownload(boolean preDownload) {
		this.preDownload = preDownload;
	}

	public void setRespType(int respType) {
		this.respType = respType;
	}

    public void setSecBundleUrl(String secBundleUrl) {
        this.secBundleUrl = secBundleUrl;
    }

	public void setSize(int size) {
		this.size = size;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Writes only name, bundle_type, bundle_version and bundle_url, plus extra_info. A null field
	 * stores nothing, because org.json's put removes the key when given a null value. md5, size
	 * and secBundleUrl are not written.
	 */
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", bundleName);
			jsonObject.put("bundle_type", bundleType);
			jsonObject.put("bundle_version", versionName);
			jsonObject.put("bundle_url", bundleUrl);
			JSONObject jsonObject2 = new JSONObject();
			if (extraParams != null) {
				for (String key : extraParams.keySet()) {
					jsonObject2.put(key, extraParams.get(key));
				}
				// extra_info is the nested object serialized to a string, so readers must parse it
				// a second time. The key is left out when extraParams is null.
				jsonObject.put("extra_info", jsonObject2.toString());
			}
		} catch (Exception e) {

		}
		// If put throws, the JSON holds only the entries added before the failure.
		return jsonObject.toString();
	}
}
