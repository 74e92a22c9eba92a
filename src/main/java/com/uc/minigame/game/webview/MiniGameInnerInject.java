/*
 * Builds script text to inject into a page. It loads the "plwminigame" bundle info synchronously
 * and keeps the items of type "inject" whose host rules accept the page's host. Each kept item
 * contributes its script, or on internal builds the online debug data for its resource id when
 * that is present. Non-empty pieces are joined, each followed by CRLF. The result is an empty
 * string when no bundle info is found.
 */
package com.uc.minigame.game.webview;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.ucache.InjectJSItem;
import com.uc.application.plworker.ucache.PLWBundleInfo;
import com.uc.application.plworker.ucache.PLWBundleManager;
import com.uc.minigame.game.ShellFeatureConfig;
import com.uc.minigame.plworker.MiniGameOnlineDebugHelper;
import com.uc.util.base.net.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class MiniGameInnerInject {

	static {
		ReportUtil.addClassCallTime(1583688310);
	}

	public static String getInjectJs(String url) {
		StringBuffer sb = new StringBuffer();
		PLWBundleInfo bundleInfo = getUCacheInjectBundleInfo();
		if (bundleInfo != null) {
			List<String> ucacheData = generateJsFromUCache(
					bundleInfo.getItemList(), url);
			appendInjectData(sb, ucacheData);
		}
		return sb.toString();
	}

	private static PLWBundleInfo getUCacheInjectBundleInfo() {
		return PLWBundleManager.getInstance().loadBundleInfoSync(
				"plwminigame");
	}

	private static List<String> generateJsFromUCache(List<InjectJSItem> list,
			String url) {
		if (TextUtils.isEmpty(url) || list == null) {
			return null;
		}
		String host = URLUtil.getHostFromUrl(url);
		List<String> resultList = new ArrayList<String>();
		// The whitelist wins: a host matching any white host adds the item at once and skips the
		// blacklist; otherwise a black-host match skips the item.
		outer: for (InjectJSItem item : list) {
			if (item != null
					&& TextUtils.equals(item.mType, "inject")) {
				for (String whiteHost : item.mWhiteHosts) {
					if (checkHost(host, whiteHost)) {
						addDataToList(resultList, item);
						continue outer;
					}
				}
				// An item is added when black hosts are listed and the host matches none of
				// them.
				for (String blackHost : item.mBlackHosts) {
					if (checkHost(host, blackHost)) {
						continue outer;
					}
				}
				// With no white-host match and an empty black-host list, the item is left out, so
				// an item that lists neither kind of host is never injected.
				if (item.mBlackHosts.length > 0) {
					addDataToList(resultList, item);
				}
			}
		}
		return resultList;
	}

	private static void addDataToList(List<String> list, InjectJSItem item) {
		// Internal builds prefer the online debug data for the item's resource id over its bundled
		// script.
		if (ShellFeatureConfig.IS_INTERNAL_VERSION && !TextUtils.isEmpty(MiniGameOnlineDebugHelper.getOnlineData(item.mResId))) {
			list.add(MiniGameOnlineDebugHelper.getOnlineData(item.mResId));
		} else {
			list.add(item.mInjectJS);
		}
	}

	private static void appendInjectData(StringBuffer sb, List<String> list) {
		if (list != null && list.size() > 0) {
			for (String data : list) {
				if (!TextUtils.isEmpty(data)) {
					sb.append(data);
					sb.append("\r\n");
				}
			}
		}
	}

	/**
	 * Three forms are accepted: "*" matches any host; an exact host matches itself; a leading-dot
	 * suffix such as ".example.com" matches "a.example.com" but not "example.com".
	 */
	private static boolean checkHost(String srcHost, String injectHost) {
		if (null == srcHost || null == injectHost) {
			return false;
		}
		if ("*".equals(injectHost) || srcHost.equals(injectHost)) {
			return true;
		}
		if (injectHost.startsWith(".") && srcHost.endsWith(injectHost)) {
			return true;
		}
		return false;
	}
}
