/*
 * Receives manifest events from the resource service and turns them into ManifestManager entries.
 * The single instance registers with ModuleServices when it is built and attaches itself as the
 * manifest listener of each resource service it is told about. Loaded and downloaded manifests go
 * through handleManifest, which reports a start stage, converts and enriches the manifest, adds it
 * to ManifestManager and reports a finish stage; only downloads also run JsAot generation. Deletes
 * and download errors clear the manifest by name, and a download error may schedule a fallback
 * download.
 */
package com.uc.compass.manifest;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.cache.CompassPackageInfo;
import com.uc.compass.export.module.IModuleService;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.preheat.JsAot;
import com.uc.compass.service.ModuleServices;

import java.util.List;

/**
 * Manifest listener, a single instance class.
 */
public class ManifestListener implements IResourceService.IManifestListener, ModuleServices.IListener {
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(341001894);
        ReportUtil.addClassCallTime(1672667791);
        ReportUtil.addClassCallTime(1443414704);
        TAG = ManifestListener.class.getSimpleName();
    }

    /**
     * The nested class is initialized on the first getInstance call, so the listener and its
     * ModuleServices registration are created lazily, and JVM class initialization ensures a
     * single instance across threads.
     */
    private static final class Holder {
        private static final ManifestListener INSTANCE;

        static {
            ReportUtil.addClassCallTime(1995396756);
            INSTANCE = new ManifestListener();
        }
    }

    public static ManifestListener getInstance() {
        return Holder.INSTANCE;
    }

    private ManifestListener() {
        ModuleServices.addListener(this);
    }

    @Override
    public void onServiceChanged(IModuleService service) {
        // Other module services are ignored; only a resource service gets this listener attached.
        if (service instanceof IResourceService) {
            ((IResourceService) service).addManifestListener(this);
        }
    }

    @Override
    public void onLoad(IResourceService.IManifest manifest) {
        new StringBuilder().append("onManifestLoad name=").append(manifest.getName());
        handleManifest(manifest, false);
    }

    @Override
    public void onDownload(IResourceService.IManifest manifest) {
        new StringBuilder().append("onManifestDownload name=").append(manifest.getName());
        handleManifest(manifest, true);
    }

    @Override
    public void onUpdate(IResourceService.IManifest manifest) {
        new StringBuilder().append("onUpdate name=").append(manifest.getName()).append(", data=").append(manifest.getData());
    }

    @Override
    public void onDelete(IResourceService.IManifest manifest) {
        new StringBuilder().append("onDelete name=").append(manifest.getName());
        // The entry is cleared by name alone, whatever version it held.
        ManifestManager.getInstance().clearManifest(manifest.getName());
    }

    @Override
    public void onDownloadError(CompassPackageInfo packageInfo, int state) {
        String name = packageInfo != null ? packageInfo.name : null;
        new StringBuilder().append("onDownloadError name=").append(name);
        // Without a package name there is nothing to clear and no fallback to name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // remove manifest config
        ManifestManager.getInstance().clearManifest(name);
        // The fallback runs only when the state is -2 and the "cps_fallback_manifest" setting is
        // on; other states just leave the manifest cleared.
        if (packageInfo != null
                && state == -2
                && Settings.getInstance().getBoolean("cps_fallback_manifest")) {
            // try to fallback download manifest
            final String manifestUrl = packageInfo.manifestUrl;
            if (!TextUtils.isEmpty(manifestUrl)) {
                // The download is posted through TaskRunner.postGlobal rather than run inline; a
                // null manifest in the callback adds nothing.
                TaskRunner.postGlobal(() -> ManifestManager.getInstance().fallbackManifestDownload(manifestUrl, name, manifest -> {
                    // compass manifest try to download callback
                    if (manifest != null) {
                        // The package's match URLs are joined with the downloaded manifest's; a
                        // null result keeps the manifest's own list.
                        List<String> list = ManifestManager.uniqueJoinList(packageInfo.matchUrls, manifest.matchUrls);
                        if (list != null) {
                            manifest.matchUrls = list;
                        }
                        ManifestManager.getInstance().addManifest(manifest);
                        new StringBuilder().append("fallbackManifestDownload, success, name=").append(manifest.simpleName());
                    }
                }));
                // Logged right after posting, so it records the attempt, not its outcome.
                Log.w(TAG, "fallbackManifestDownload, name=" + name + ", url=" + manifestUrl);
            }
        }
    }

    private void handleManifest(IResourceService.IManifest manifest, boolean isDownload) {
        new StringBuilder().append("load manifest, name=").append(manifest != null ? manifest.getName() : "").append(", isDownload=").append(isDownload);
        String stage = isDownload ? ManifestManager.MANIFEST_STAGE_DL_START : ManifestManager.MANIFEST_STAGE_LOAD_START;
        // The start stage is reported before parsing; if Manifest.create returns null, the method
        // returns after logging and no finish stage follows.
        ManifestManager.getInstance().onManifestStage(stage, manifest.getName());

        Manifest m = Manifest.create(manifest);
        if (m == null) {
            Log.e(TAG, "handleManifest error, name=" + manifest.getName() + ", data=" + manifest.getData());
            return;
        }

        // Resource list version and publish time come from the service's manifest, not from the
        // parsed data.
        m.resourceListVersion = manifest.getResourceListVersion();
        m.resourceListPublishTime = manifest.getResourcePublishTime();

        // Match URLs from the service are merged with those parsed from the manifest data; a null
        // result keeps the parsed list.
        List<String> list = ManifestManager.uniqueJoinList(manifest.getMatchUrls(), m.matchUrls);
        if (list != null) {
            m.matchUrls = list;
        }

        // The manifest is added before JsAot generation, so it is already registered when
        // generation runs.
        ManifestManager.getInstance().addManifest(m);

        if (isDownload) {
            JsAot.getInstance().generate(m);
        }

        String finishStage = isDownload ? ManifestManager.MANIFEST_STAGE_DL_FINISH : ManifestManager.MANIFEST_STAGE_LOAD_FINISH;
        ManifestManager.getInstance().onManifestStage(finishStage, manifest.getName());
    }
}
