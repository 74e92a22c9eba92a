/*
 * Resolves a URL to a CompassPageInfo from a manifest's page list, with
 * CompassPageInfo.parseFrom(url, manifest name) as the fallback when no listed page fits. There
 * are two lookups. createPageInfo wants an exact mUrlKey match in the manifest's own pages.
 * queryPageInfo follows pagesRef to another manifest, filters pages by type, and accepts a page
 * whose matcher or key prefix fits the URL. When the caller gives no manifest, it is fetched from
 * the ManifestManager singleton using the load parameters.
 */
package com.uc.compass.page;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.manifest.ManifestManager;
import com.uc.compass.page.model.CompassPageInfo;

import java.util.List;

public class CompassPageUtil {
    static {
        ReportUtil.addClassCallTime(1703684175);
    }

    /**
     * Exact-key lookup only: unlike queryPageInfo it ignores pagesRef and page matchers, and takes
     * the first page whose mUrlKey equals the URL.
     */
    private static CompassPageInfo createPageInfo(Manifest manifest, String url) {
        List<CompassPageInfo> pages = null;
        if (manifest != null) {
            pages = manifest.getPages();
        }
        if (pages != null) {
            for (CompassPageInfo pageInfo : pages) {
                if (TextUtils.equals(url, pageInfo.mUrlKey)) {
                    return pageInfo;
                }
            }
        }

        // No listed page matched, or there was no manifest or page list, so a description is
        // parsed from the URL itself, tagged with the manifest name when there is one.
        return CompassPageInfo.parseFrom(url, manifest != null ? manifest.name : null);
    }

    @NonNull
    public static CompassPageInfo createPageInfoByFuzzy(Manifest manifest, LoadUrlParams loadUrlParams) {
        String url = loadUrlParams.url;

        if (manifest == null) {
            manifest = ManifestManager.getInstance().getManifest(loadUrlParams);
        }
        CompassPageInfo pageInfo = queryPageInfo(manifest, loadUrlParams);
        if (pageInfo == null) {
            return CompassPageInfo.parseFrom(url, manifest != null ? manifest.name : null);
        }

        return pageInfo;
    }

    @Deprecated
    public static CompassPageInfo createPageInfoFromUrl(String url) {
        // Wraps the bare URL in LoadUrlParams so the manifest is looked up the same way as in the
        // LoadUrlParams overload.
        return createPageInfoFromUrl(new LoadUrlParams(url));
    }

    /**
     * query CompassPageInfo from Manifest which match with loadUrlParams
     * @param manifest
     * @param loadUrlParams
     * @return
     */
    public static CompassPageInfo queryPageInfo(Manifest manifest, LoadUrlParams loadUrlParams) {
        if (loadUrlParams == null) {
            return null;
        }
        // A null page type is handed on, so whether any type filter applies depends on
        // CompassPageInfo.checkType.
        return queryPageInfo(manifest, loadUrlParams.url, null);
    }

    /**
     * create CompassPageInfo from url
     *
     * @param loadUrlParams params
     * @return PageInfo
     */
    public static CompassPageInfo createPageInfoFromUrl(LoadUrlParams loadUrlParams) {
        // Unlike createPageInfoByFuzzy, this always asks ManifestManager for the manifest and uses
        // exact-key lookup; loadUrlParams must be non-null.
        Manifest manifest = ManifestManager.getInstance().getManifest(loadUrlParams);
        return createPageInfo(manifest, loadUrlParams.url);
    }

    /**
     * Query CompassPageInfo from Manifest which match the url
     *
     * @param manifest manifest
     * @param url url
     * @param pageType pageType
     * @return PageInfo
     */
    public static CompassPageInfo queryPageInfo(Manifest manifest, String url, CompassPageInfo.PageType pageType) {
        if (manifest == null || TextUtils.isEmpty(url)) {
            return null;
        }

        List<CompassPageInfo> pages = null;

        String pagesRef = manifest.pagesRef;
        // When pagesRef is set, only the referenced manifest's pages are searched; if that
        // manifest cannot be found, pages stays null and the result is null, without falling back
        // to this manifest's own pages.
        if (!TextUtils.isEmpty(pagesRef)) {
            Manifest pagesRefManifest = ManifestManager.getInstance().getManifest(pagesRef);
            if (pagesRefManifest != null) {
                pages = pagesRefManifest.getPages();
            }
        } else {
            pages = manifest.getPages();
        }
        if (pages == null || pages.isEmpty()) {
            return null;
        }
            // Pages are tested in list order and the first fit wins, so an earlier broad prefix
            // hides later, more specific entries.
            for (CompassPageInfo pageInfo : pages) {
                if (!pageInfo.checkType(pageType)) {
                    continue;
                }
                boolean isMatch;
                Manifest.Match urlMatch = pageInfo.mMatcher;
                // A page's matcher takes precedence; the prefix test runs only for pages without
                // one.
                if (urlMatch != null) {
                    isMatch = urlMatch.isMatch(url);
                } else {
                    // Plain prefix test: key "/home" fits "/home?tab=1" and also "/homepage"; an
                    // empty key never fits.
                    isMatch = !TextUtils.isEmpty(pageInfo.mUrlKey) && url.startsWith(pageInfo.mUrlKey);
                }
                if (isMatch) {
                    return pageInfo;
                }
            }
        return null;
    }
}
