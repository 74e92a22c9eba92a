/*
 * Feeds CMS entries into the download-dialog black list and the scheme-dialog white list
 * singletons through onMultiDataChanged. It then asks matchesUrls whether a page URL and a target
 * (a download URL or an app name) both match one entry.
 */
package com.alrivik.feature.security;

import com.alrivik.feature.security.cms.DownloadDialogBlackListCmsModel;
import com.alrivik.feature.security.cms.DownloadDialogCmsData;
import com.alrivik.feature.security.cms.SchemeDialogCmsData;
import com.alrivik.feature.security.cms.SchemeDialogWhiteListCmsModel;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The download and app-launch dialogs' security lists: one entry must match both the page (its
 * host, a parent domain or a wildcard) and the download or app; an entry naming neither is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityListCmsModelTest {

    @After
    public void clearLists() {
        // An empty CMSMultiData replaces each singleton's list, so the next test starts with no
        // entries.
        DownloadDialogBlackListCmsModel.getInstance().onMultiDataChanged("", new CMSMultiData<>(), false);
        SchemeDialogWhiteListCmsModel.getInstance().onMultiDataChanged("", new CMSMultiData<>(), false);
    }

    @Test
    public void anEntryMustMatchBothThePageAndWhatItStarts() {
        DownloadDialogCmsData apk = new DownloadDialogCmsData();
        apk.pageUrl = "example.com";
        apk.downloadUrl = "*.apk";
        CMSMultiData<DownloadDialogCmsData> downloads = new CMSMultiData<>();
        // The first entry is left blank: it names neither page nor download and must be skipped
        // rather than match everything.
        downloads.setBizDataList(new ArrayList<>(Arrays.asList(new DownloadDialogCmsData(), apk)));
        DownloadDialogBlackListCmsModel.getInstance().onMultiDataChanged("cms_download_dlg_black_list", downloads, false);

        DownloadDialogBlackListCmsModel model = DownloadDialogBlackListCmsModel.getInstance();
        // 'example.com' matches m.example.com as a parent domain, and '*.apk' matches app.APK, so
        // the extension is compared without case.
        assertTrue(model.matchesUrls("https://m.example.com/page", "https://cdn.other.org/app.APK"));
        assertFalse(model.matchesUrls("https://m.example.com/page", "https://cdn.other.org/file.zip"));
        // notexample.com ends with the same letters but is not a subdomain, so the host must match
        // on a dot boundary.
        assertFalse(model.matchesUrls("https://notexample.com/", "https://cdn.other.org/app.apk"));

        SchemeDialogCmsData app = new SchemeDialogCmsData();
        app.pageUrl = "https://shop.example.org/";
        app.launchApp = "Shop";
        CMSMultiData<SchemeDialogCmsData> schemes = new CMSMultiData<>();
        schemes.setBizDataList(new ArrayList<>(Arrays.asList(app)));
        SchemeDialogWhiteListCmsModel.getInstance().onMultiDataChanged("cms_auto_scheme_dlg_white_list", schemes, false);
        // 'Shop' in the entry matches 'shop', so the app name is compared without case. The page
        // entry here is a full URL and still matches a deeper path on the same host.
        assertTrue(SchemeDialogWhiteListCmsModel.getInstance().matchesUrls("https://shop.example.org/item/1", "shop"));
        assertFalse(SchemeDialogWhiteListCmsModel.getInstance().matchesUrls("https://shop.example.org/item/1", "other"));
    }
}
