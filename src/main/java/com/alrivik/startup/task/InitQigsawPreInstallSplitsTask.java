/*
 * An idle-time task that initializes the Walle implementation, starts installing the dynamic
 * assets and PDF viewer modules, and then registers a network listener. Each time the listener
 * reports a connected network, it asks Walle to pre-download and starts again any of the two
 * module installs that is not yet done, so installs that did not finish while offline can complete
 * later.
 */
package com.alrivik.startup.task;

import android.text.TextUtils;

import com.bririlin.launcher.task.IdleTask;
import com.uc.sdk.cms.CMSService;
import com.alrivik.bundle.DynamicAssetsLoader;
import com.alrivik.feature.study.main.mnndebug.WalleUtils;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.callback.WalleInitProcessListener;
import com.alrivik.office.pdf.PDFViewerModuleLoader;
import com.ucweb.common.util.networkstate.NetworkStateModel;

public class InitQigsawPreInstallSplitsTask extends IdleTask {

    private static final String TAG = "QigsawPreInstall";

    public InitQigsawPreInstallSplitsTask(int priority) {
        super(priority, TAG);
    }

    @Override
    public Void execute() {
        doTaskInner();
        return null;
    }

    private void doTaskInner() {
        // Both callbacks are empty, so init success or failure changes nothing that follows, and
        // the installs start without waiting for init.
        WalleImplMgr.getInstance().init(new WalleInitProcessListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
            }
        });
        DynamicAssetsLoader.getInstance().install();
        PDFViewerModuleLoader.getInstance().installModule(null, true);
        initNetWorkListener();
    }

    private boolean enablePreDownloadTinyApp() {
        String preDlTinyApp = CMSService.getInstance().getParamConfig("cms_pre_dl_tinyapp_enable", "1");
        return TextUtils.equals("1", preDlTinyApp);
    }

    private boolean enablePreInitTinyApp() {
        String enablePreInit = CMSService.getInstance().getParamConfig("enable_tiny_app_pre_init", "1");
        return "1".equals(enablePreInit);
    }

    private void initNetWorkListener() {
        // The listener's second flag is ignored; only the connected state is forwarded.
        NetworkStateModel.getInstance().addListener((isNetConnectedOnUiThread, receivedNetStateChanged) -> onNetworkStateChanged(isNetConnectedOnUiThread), false);
    }

    private void onNetworkStateChanged(boolean isNetConnectedOnUiThread) {
        if (isNetConnectedOnUiThread) {
            WalleUtils.preDownload(null, true);
            // Dynamic assets are installed again only when neither installed nor installing, which
            // avoids a second concurrent install; the PDF module checks installed state only.
            if (!DynamicAssetsLoader.getInstance().isModuleInstall() && !DynamicAssetsLoader.getInstance().isInstalling()) {
                DynamicAssetsLoader.getInstance().install();
            }
            if (!PDFViewerModuleLoader.getInstance().isModuleInstall()) {
                PDFViewerModuleLoader.getInstance().installModule(null, true);
            }
        }
    }
}
