/*
 * Fans bundle lifecycle events out to registered observers. Each dispatch copies the observer list
 * under the object's lock and then calls the observers outside it, so an observer may add or
 * remove listeners during a callback. Single-package events go only to observers that
 * isTypeFocused2 accepts. The bulk load event instead filters the package map by each observer's
 * type list.
 */
package com.uc.pars.bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.IParsObserver;
import com.uc.pars.util.ParsLogUtils;
import com.uc.util.base.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BundleStateBroadcaster {

	/**
	 * Reads and writes of this list go through synchronized blocks on this object, except for the
	 * size shown in log lines.
	 */
	public ArrayList<IParsObserver> observers;

	static {
		ReportUtil.addClassCallTime(461902805);
	}

	/**
	 * Returns a shallow copy, so dispatch loops see a fixed set of observers even if the list
	 * changes while they run.
	 */
	public final ArrayList<IParsObserver> getObservers() {
		synchronized (this) {
			return (ArrayList<IParsObserver>) observers.clone();
		}
	}

	public BundleStateBroadcaster() {
		observers = new ArrayList<IParsObserver>();
	}

	/**
	 * Ignores an observer that is already present by equals, so registering twice does not produce
	 * duplicate callbacks.
	 */
	public void addBundleListener(IParsObserver observer) {
		synchronized (this) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void didParsInitialized() {
		for (IParsObserver listener : getObservers()) {
			listener.didParsInitialized();
		}
	}

	public void onManifestDownload(PackageInfo bundleInfo, final String catalogContent,
			int result) {
		if (bundleInfo == null) return;
		for (IParsObserver listener : getObservers()) {
			ParsLogUtils.log("onManifestDownload isTypeFocused(listener, bundleInfo)=" + isTypeFocused2(listener, bundleInfo) + ",manifest=" + catalogContent);
			// The manifest content is written onto bundleInfo inside the loop, so it is stored
			// only when at least one observer is registered.
			bundleInfo.setManifestContent(catalogContent);
			if (isTypeFocused2(listener, bundleInfo)) {
				listener.didManifestDownload(bundleInfo, catalogContent, result);
			}
		}
	}

	/**
	 * An observer receives the event if isFocused(b, a) accepts it, or if its type list is null,
	 * empty or contains a. A null listener never does.
	 */
	public final boolean isTypeFocused2(IParsObserver listener, PackageInfo bundleInfo) {
		if (listener != null) {
			if (listener.isFocused(bundleInfo.b, bundleInfo.a)) {
				return true;
			}
			List<String> focusedTypes = listener.getFocusOnPackageTypeList();
			if (focusedTypes == null || focusedTypes.isEmpty() || focusedTypes.contains(bundleInfo.a)) {
				return true;
			}
		}
		return false;
	}

	public void onParsBundleDelete(PackageInfo bundlePackage) {
		if (bundlePackage == null) return;
		for (IParsObserver listener : getObservers()) {
			if (isTypeFocused2(listener, bundlePackage)) {
				listener.didPackageRollback(bundlePackage);
			}
		}
	}

	public void onParsBundleDownload(PackageInfo bundlePackage, int result) {
		if (bundlePackage == null) return;
		for (IParsObserver listener : getObservers()) {
			if (isTypeFocused2(listener, bundlePackage)) {
				listener.didPackageDownload(bundlePackage, result);
			}
		}
	}

	public void onParsBundleLoaded(PackageInfo bundlePackage) {
		if (bundlePackage == null) return;
		for (IParsObserver listener : getObservers()) {
			if (isTypeFocused2(listener, bundlePackage)) {
				listener.didPackageUpgrade(bundlePackage);
			} else {
				ParsLogUtils.log("Broadcaster.onParsBundleLoaded not focus");
			}
		}
	}

	public void onParsBundlesLoaded(Map<String, PackageInfo> bundlePackages) {
		if (bundlePackages == null) return;
		ParsLogUtils.log("onParsBundlesLoaded. size=" + bundlePackages.size() + ",listener.size=" + observers.size());
		// Holds the map's own monitor for the whole dispatch. This only keeps the map stable if
		// the code that changes the map also synchronizes on it.
		synchronized (bundlePackages) {
			for (IParsObserver listener : getObservers()) {
				if (null == listener) {
					continue;
				}
				List<String> types = listener.getFocusOnPackageTypeList();
				// Builds a fresh list in type order, with packages matched by getBundleType. For
				// example, types [a, b] and packages p1(a), p2(b), p3(c) give [p1, p2]. A type
				// listed twice adds its packages twice. No isFocused check is made here.
				if (types != null && !types.isEmpty()) {
					ArrayList<PackageInfo> result = new ArrayList<PackageInfo>();
					for (String type : types) {
						for (PackageInfo packageInfo : bundlePackages.values()) {
							if (StringUtils.equals(packageInfo.getBundleType(), type)) {
								result.add(packageInfo);
							}
						}
					}
					listener.didParsLoad(result);
				} else {
					// An observer with a null or empty type list gets the map's live values view
					// rather than a copy.
					listener.didParsLoad(bundlePackages.values());
				}
			}
		}
	}

	/**
	 * Removes the first equal entry; an observer that is not registered is ignored.
	 */
	public void removeBundleListener(IParsObserver observer) {
		ParsLogUtils.log("removeBundleListener size= " + observers.size() + ",this=" + this);
		synchronized (this) {
			observers.remove(observer);
		}
	}

}
