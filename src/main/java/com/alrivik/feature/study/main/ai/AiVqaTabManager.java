/*
 * Runs the AI visual-question camera tab: it picks a window mode from the camera view model's
 * extras, captures one or more pictures through a VQAMultiTakePicProcess, passes them through an
 * AiVqaPreProcessManager and hands the results to a mode-specific tab handler. The constructor
 * fixes the mode, handler, picture limit and bottom-menu flags. getEffectView builds the effect
 * view and registers this manager on its lifecycle, which drives the annotated onCreate, onResume
 * and onTabDestroy. The finishing flag is shared by image finishing and QR-code opening so only
 * one of them ends the session, and onActive clears it again.
 */
package com.alrivik.feature.study.main.ai;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.util.concurrent.ListenableFuture;
import com.bririlin.browser.R;
import com.meltabex.utils.MainThreadExecutor;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.feature.aichat.KMPAIUploadPreLinkHelper;
import com.alrivik.feature.aichat.stat.AIChatStatConstants;
import com.alrivik.feature.study.edit.task.data.CameraOriginPicItem;
import com.alrivik.feature.study.edit.task.main.IMultiTakePicListener;
import com.alrivik.feature.study.edit.task.main.MultiTakePicVModel;
import com.alrivik.feature.study.edit.task.main.TakeMorePicParams;
import com.alrivik.feature.study.edit.task.main.TakePicContinuesMode;
import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.home.tab.biz.CameraSampleCMSItem;
import com.alrivik.feature.study.home.tab.biz.SampleDataManager;
import com.alrivik.feature.study.home.tab.biz.VqaBannerDataManager;
import com.alrivik.feature.study.home.tab.biz.VqaBottomTipCmsItem;
import com.alrivik.feature.study.home.toast.TipsToastUIData;
import com.alrivik.feature.study.home.tools.CameraToolsShowHelper;
import com.alrivik.feature.study.main.IUIActionHandler;
import com.alrivik.feature.study.main.def.CommonOptDef;
import com.alrivik.feature.study.main.detector.OpenUrlQSRealtimeQRCodeHelper;
import com.alrivik.feature.study.main.detector.QSRealtimeQRCodeHelper;
import com.alrivik.feature.study.main.detector.qsdetector.QRDetectResult;
import com.alrivik.feature.study.main.detector.qsdetector.QRDetectResultItem;
import com.alrivik.feature.study.main.effect.GeneralEffect;
import com.alrivik.feature.study.main.model.CameraTipsDialogModel;
import com.alrivik.feature.study.main.standard.CommonImageInfo;
import com.alrivik.feature.study.main.tab.CameraTabData;
import com.alrivik.feature.study.main.tab.CameraTabManager;
import com.alrivik.feature.study.main.tab.CameraTabViewFactory;
import com.alrivik.feature.study.main.tab.ICameraTabLifeCycle;
import com.alrivik.feature.study.main.tab.config.TabBottomBarConfig;
import com.alrivik.feature.study.main.tab.config.TabTipsConfig;
import com.alrivik.feature.study.main.tab.config.TabTopBarConfig;
import com.alrivik.feature.study.main.tab.config.TopBarLogoType;
import com.alrivik.feature.study.main.viewmodel.BottomMenuVModel;
import com.alrivik.feature.study.main.viewmodel.CameraSubTabVModel;
import com.alrivik.feature.study.main.viewmodel.CameraViewModel;
import com.alrivik.feature.study.main.viewmodel.PaperScanningVModel;
import com.alrivik.feature.study.main.viewmodel.TipsDialogVModel;
import com.alrivik.feature.study.main.window.IStudyCameraMainWindowManager;
import com.alrivik.files.db.FileEnum;
import com.alrivik.files.util.FileTypeUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.brivanix.cache.Image4WebCacheManager;
import com.alrivik.brivanix.cache.ImageCacheData;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.List;

public class AiVqaTabManager extends CameraTabManager {

    public static final String TAG = "AiVqaTabManager";
    /**
     * Read once when the class loads, so a config change made later in the process does not change
     * the Normal-mode limit.
     */
    private static final int maxPicCount;

    static {
        maxPicCount = getMaxCaptureCount();
    }

    private final IAiVqaTabHandler tabHandler;
    private final WindowMode windowMode;
    private final BottomMenuVModel bottomMenuVModel;
    private final VQAMultiTakePicProcess multiTakePicProcess;
    private final IStudyCameraMainWindowManager mainWindowManager;
    private final AIVqaRedirectHelper redirectHelper;
    /**
     * Makes setupPicListener run its body only once per manager; later onActive calls return
     * early.
     */
    private boolean started = false;
    /**
     * Upper bound on pictures per session; any value above 1 starts the tab in forced continuous
     * mode (see setContinuesMode).
     */
    private int takePicMaxNum = 1;
    /**
     * Set by finishWithImages or by a QR-code open, and cleared in onActive; while it is true,
     * further finish or open attempts return without doing anything.
     */
    private boolean finishing = false;
    /**
     * Stays null until setupPicListener creates it on the first onActive.
     */
    private AiVqaPreProcessManager preProcessManager;
    /**
     * Only created in onCreate in Normal mode, so every use checks it for null.
     */
    private QSRealtimeQRCodeHelper qrCodeHelper;
    /**
     * Null until getEffectView runs; finishWithImages then passes null view params to the handler.
     */
    private AiVqaEffect effect;

    public enum WindowMode {
        CaptureMore,
        Normal
    }

    /**
     * Effect view that adds a bottom tip banner and relabels the continuous-shot toggle; the tip
     * is filled from banner data for the current entry scene and hidden when the tips-dialog
     * stream delivers a non-null value.
     */
    public static class AiVqaEffect extends GeneralEffect {
        private AiBottomTipView mTipView;

        public AiVqaEffect(@NonNull Context context, String bizName, CameraViewModel cameraViewModel, MutableLiveData<Boolean> showPaperScanningLiveData, boolean supportCms) {
            super(context, bizName, cameraViewModel, showPaperScanningLiveData, supportCms);
            // Runs after the base constructor, so mCameraViewModel and the base views already
            // exist when the tip view is added.
            initView();
        }

        private void initView() {
            mTipView = new AiBottomTipView(getContext(), mCameraViewModel);
            mTipView.setMinimumWidth(ResHelper.j(210));
            FrameLayout.LayoutParams tipsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.j(60));
            tipsLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            this.addView(mTipView, tipsLp);
            // Falls back to "default" when the entry scene option is not set; the value selects
            // which banner item VqaBannerDataManager returns.
            String entry = mCameraViewModel.a().j(CommonOptDef.CAMERA_ENTRY_SCENE, "default");
            //顶部tips显示后隐藏
            mCameraViewModel.c(TipsDialogVModel.class).c().o(data -> {
                if (data != null) {
                    mTipView.hide();
                }
            });
            VqaBannerDataManager.INSTANCE.h(entry, new ValueCallback<VqaBottomTipCmsItem>() {
                @Override
                public void onReceiveValue(VqaBottomTipCmsItem vqaBottomTipCmsItem) {
                    // A null item leaves the tip view unbound.
                    if (vqaBottomTipCmsItem != null) {
                        mTipView.bindData(vqaBottomTipCmsItem);
                    }
                }
            });
        }

        // 自定义连拍开关文案
        @Override
        protected void addContinuousView(CameraViewModel viewModel, MutableLiveData<Boolean> showPaperScanningLiveData) {
            mContinuousSingleText = "拍单图";
            mContinuousDoubleText = "拍多图";
            super.addContinuousView(viewModel, showPaperScanningLiveData);
        }

        /**
         * 隐藏设置项
         */
        private void hideTools() {
            // Hides every settings child whose tag under that key is not the Boolean.TRUE instance
            // itself (the check compares references), so only children tagged TRUE stay visible; a
            // missing settings container changes nothing.
            ViewGroup settingContent = mToolView.getSettingContent();
            if (settingContent != null) {
                for (int k = 0; k < settingContent.getChildCount(); k++) {
                    final View child = settingContent.getChildAt(k);
                    if (child.getTag(-909675094) != Boolean.TRUE) {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The order matters: the capture process exists before the mode is decided, the mode decides
     * the handler and limit, and the continuous mode is set only after the limit is known.
     */
    public AiVqaTabManager(CameraTabData data) {
        super(data);
        bottomMenuVModel = data.b.c(BottomMenuVModel.class);
        mCameraViewModel.c(TipsDialogVModel.class).b().postValue(false);
        mainWindowManager = data.c;
        // preProcessManager is still null here; the one used for pictures is passed later through
        // X in setupPicListener.
        multiTakePicProcess = new VQAMultiTakePicProcess(mCameraViewModel, this, mCameraSession, preProcessManager, null) {
            @Override
            public void S() {
                // The override reads windowMode when S runs, after the constructor has assigned
                // it, so the extra U update happens only in CaptureMore mode.
                super.S();
                bottomMenuVModel.V().postValue(false);
                if (windowMode == WindowMode.CaptureMore) {
                    bottomMenuVModel.U().postValue(false);
                }
            }
        };
        final Object takeMoreParams = mCameraViewModel.i().get("key_more_pic_params");
        // Any TakeMorePicParams stored under key_more_pic_params selects CaptureMore mode, and the
        // limit then comes from key_take_pic_max_num instead of the config value.
        if (takeMoreParams instanceof TakeMorePicParams) {
            windowMode = WindowMode.CaptureMore;
            tabHandler = new AiVqaTakeMoreTabHandler(mCameraViewModel);
            takePicMaxNum = (Integer) mCameraViewModel.i().get("key_take_pic_max_num");
            multiTakePicProcess.L0(takePicMaxNum);
            redirectHelper = new AIVqaRedirectHelper(false);
        } else {
            windowMode = WindowMode.Normal;
            tabHandler = new AiVqaTabHandler(mCameraViewModel);
            takePicMaxNum = maxPicCount;
            multiTakePicProcess.L0(takePicMaxNum);
            // In Normal mode the same v() value drives N0, the redirect helper and, when true, the
            // QRCodeCamera entry on the handler.
            multiTakePicProcess.N0(mCameraViewModel.a().v());
            redirectHelper = new AIVqaRedirectHelper(mCameraViewModel.a().v());
            if (mCameraViewModel.a().v()) {
                tabHandler.setEntry(AIChatStatConstants.QRCodeCamera);
            }
        }
        // Missing extras fall back to file picker off and image picker on; getBottomBarConfig
        // applies the same defaults.
        Boolean enableFilePicker = (Boolean) mCameraViewModel.i().get("key_enable_file_picker");
        bottomMenuVModel.R().setValue((Boolean) ObjectUtil.orDefault(enableFilePicker, false));
        Boolean enableImagePicker = (Boolean) mCameraViewModel.i().get("key_enable_image_picker");
        bottomMenuVModel.N().setValue((Boolean) ObjectUtil.orDefault(enableImagePicker, true));
        // Example: the default config limit of 10 gives forced continuous mode, while CaptureMore
        // with a max of 1 gives forced single mode.
        setContinuesMode(takePicMaxNum > 1);
        observeViewModels();
    }

    /**
     * Lets only the first finish through until onActive clears the flag. The window closes only
     * when the handler's finish returns true; otherwise it stays open with finishing still set.
     */
    private void finishWithImages(List<CommonImageInfo> images, String activeTiming) {
        if (finishing) {
            return;
        }
        finishing = true;
        if (tabHandler.finish(images, activeTiming, effect != null ? effect.getViewParamsMap() : null)) {
            mainWindowManager.closeWindow(false);
        }
    }

    /**
     * Reads the config parameter cd_ai_camera_max_capture_count and passes it with a fallback of
     * 10 to StringUtils.a0.
     */
    private static int getMaxCaptureCount() {
        String maxCount = CMSService.getInstance().getParamConfig("cd_ai_camera_max_capture_count", null);
        return StringUtils.a0(maxCount, 10);
    }

    /**
     * The observers use this manager as lifecycle owner; the multi-take observer is registered
     * only when the view model returns a MultiTakePicVModel.
     */
    private void observeViewModels() {
        mCameraViewModel.c(PaperScanningVModel.class).h().observe(this, this::onPaperScanningChanged);
        bottomMenuVModel.M().n(this, this::reportImagePickerStat);
        bottomMenuVModel.I().n(this, this::reportFilePickerStat);
        bottomMenuVModel.m().n(this, this::refreshTipsDialog);
        MultiTakePicVModel multiTakePicVModel = mCameraViewModel.c(MultiTakePicVModel.class);
        if (multiTakePicVModel != null) {
            multiTakePicVModel.s().observe(this, this::onMultiTakePicItemChanged);
        }
    }

    /**
     * Creates the pre-process manager and registers the picture listener on the first activation
     * only; each picture is added to the pre-process manager before the tab handler hears of it.
     */
    private void setupPicListener() {
        if (started) {
            return;
        }
        started = true;
        preProcessManager = new AiVqaPreProcessManager("ai_vqa");
        multiTakePicProcess.X(preProcessManager, new IMultiTakePicListener() {
            @Override
            public void onSinglePicture(CameraOriginPicItem item) {
                preProcessManager.addOriginPic(item);
                tabHandler.onSinglePicture(item);
            }

            @Override
            public void onMultiPictures(List<CameraOriginPicItem> items) {
                // A null or empty list skips the adding step, but the handler is still called with
                // it.
                if (items != null && items.size() > 0) {
                    for (CameraOriginPicItem item : items) {
                        preProcessManager.addOriginPic(item);
                    }
                }
                tabHandler.onMultiPictures(items);
            }

            @Override
            public void onAllPictureFinish(List<CameraOriginPicItem> allPicture, String detectorActiveTiming) {
                tabHandler.onAllPictureFinish(allPicture, detectorActiveTiming);
                // Finishes with the pre-processed page info, and clears that data only afterwards
                // so finishWithImages reads it first; the finishing guard keeps a repeat call from
                // finishing twice.
                finishWithImages(preProcessManager.getAllPageInfo(), detectorActiveTiming);
                multiTakePicProcess.M();
                preProcessManager.clearAllData();
            }

            @Override
            public void onWindowExit() {
                tabHandler.abandon();
            }
        });
    }

    private void loadTipsImage(CameraTipsDialogModel model) {
        loadSampleImage(model);
    }

    /**
     * A null model returns at once, so no task is handed to ThreadManager.j.
     */
    private void loadTipsImageAsync(CameraTipsDialogModel model) {
        if (model == null) {
            return;
        }
        ThreadManager.j(() -> loadTipsImage(model));
    }

    private void handleSampleItemAsync(CameraSampleCMSItem model) {
        handleSampleItem(model);
    }

    /**
     * The null posted below comes back through the observer set up in getEffectView and is stopped
     * by the null check at the top.
     */
    private void onSampleItemClicked(CameraSampleCMSItem item) {
        if (item == null) {
            return;
        }
        ThreadManager.j(() -> handleSampleItemAsync(item));
        mCameraViewModel.c(TipsDialogVModel.class).e().postValue(null);
    }

    private void onPaperScanningChanged(Boolean isOn) {
        setContinuesMode(isOn);
    }

    /**
     * Reports the current sub-tab, options, extras and paper-scanning state, then puts a fresh
     * object on the same tips-dialog stream that AiVqaEffect watches to hide its bottom tip.
     */
    private void reportImagePickerStat(IUIActionHandler.ActionData actionData) {
        AiVqaTabStatHelper.n((CameraSubTabID) mCameraViewModel.c(CameraSubTabVModel.class).a().getValue(), mCameraViewModel.a(), mCameraViewModel.i(),
                mCameraViewModel.c(PaperScanningVModel.class).h().getValue());
        mCameraViewModel.c(TipsDialogVModel.class).c().r(new Object());
    }

    private void reportFilePickerStat(IUIActionHandler.ActionData actionData) {
        AiVqaTabStatHelper.p((CameraSubTabID) mCameraViewModel.c(CameraSubTabVModel.class).a().getValue(), mCameraViewModel.a(), mCameraViewModel.i(),
                mCameraViewModel.c(PaperScanningVModel.class).h().getValue());
        mCameraViewModel.c(TipsDialogVModel.class).c().r(new Object());
    }

    private void refreshTipsDialog(Boolean aBoolean) {
        mCameraViewModel.c(TipsDialogVModel.class).c().r(new Object());
    }

    /**
     * Sets X true only for a null item in Normal mode; any item, or CaptureMore mode, sets it
     * false.
     */
    private void onMultiTakePicItemChanged(CameraOriginPicItem cameraOriginPicItem) {
        bottomMenuVModel.X().setValue(cameraOriginPicItem == null && windowMode == WindowMode.Normal);
        mCameraViewModel.c(TipsDialogVModel.class).c().r(new Object());
    }

    /**
     * Any failure, including a failed future or a null path, is caught and reported silently, and
     * no image is shown.
     */
    private void onSampleFilePathReady(ListenableFuture<String> listenableFuture) {
        try {
            String imgPath = listenableFuture.get();
            File realImgPath = new File(imgPath);
            cacheAndShowImage(realImgPath);
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    private void onAssetFilePathReady(ListenableFuture<String> listenableFuture) {
        try {
            String imgPath = listenableFuture.get();
            cacheAndShowImage(new File(imgPath));
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Any count above 1 goes to F0 with the current j0 value; a count of exactly 1 goes with
     * false. Counts below 1 never arrive here because shouldIntercept returns first.
     */
    private void updateMaxPicCount(int maxPicCount) {
        if (maxPicCount > 1) {
            multiTakePicProcess.F0(maxPicCount, CameraSubTabID.AI_VQA, bottomMenuVModel.j0());
        } else {
            multiTakePicProcess.F0(1, CameraSubTabID.AI_VQA, false);
        }
    }

    @NonNull
    @Override
    public TabBottomBarConfig getBottomBarConfig() {
        // The m flag is true only in Normal mode; the picker flags come from the same extras and
        // defaults as in the constructor.
        TabBottomBarConfig config = new TabBottomBarConfig()
                .m(windowMode == WindowMode.Normal);
        Boolean enableImagePicker = (Boolean) mCameraViewModel.i().get("key_enable_image_picker");
        config.j((Boolean) ObjectUtil.orDefault(enableImagePicker, true));
        Boolean enableFilePicker = (Boolean) mCameraViewModel.i().get("key_enable_file_picker");
        config.l((Boolean) ObjectUtil.orDefault(enableFilePicker, false));
        return config;
    }

    @Override
    public CameraTabViewFactory.ICameraTabEffect getEffectView() {
        Context context = mCameraViewModel.b();
        CameraViewModel viewModel = mCameraViewModel;
        MutableLiveData<Boolean> paperScanningLiveData;
        // Only a limit above 1 passes the paper-scanning live data to the effect; with a limit of
        // 1 it receives null.
        if (takePicMaxNum > 1) {
            paperScanningLiveData = viewModel.c(PaperScanningVModel.class).h();
        } else {
            paperScanningLiveData = null;
        }
        effect = new AiVqaEffect(context, "", viewModel, paperScanningLiveData, true);
        // 建立 关联
        effect.bindToastViewModel(mToastVModel);
        // Registering this manager on the effect's lifecycle delivers the ON_CREATE, ON_RESUME and
        // ON_DESTROY callbacks below.
        effect.getLifecycle_2().addObserver(this);
        multiTakePicProcess.K(ContextManager.getContext(), effect, effect);
        // Both observers are tied to the effect's lifecycle rather than to the manager.
        mCameraViewModel.c(TipsDialogVModel.class).i().observe(effect, model -> {
            this.loadTipsImageAsync(model);
        });
        mCameraViewModel.c(TipsDialogVModel.class).e().observe(effect, item -> {
            this.onSampleItemClicked(item);
        });
        return effect;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onTabDestroy() {
        multiTakePicProcess.E0();
    }

    @Override
    public void onWindowDestroy() {
        super.onWindowDestroy();
        VqaBannerDataManager.INSTANCE.q();
    }

    @Override
    public boolean onWindowExitEvent() {
        // When I0 returns false, the handler abandons the session and the false result goes back
        // to the caller.
        boolean exit = multiTakePicProcess.I0();
        if (!exit) {
            tabHandler.abandon();
        }
        return exit;
    }

    /**
     * Resolves the sample's image file and shows it. When the file is not detected as an image and
     * the sample URL yields a suffix, it tries FileUtils.b1 with the suffixed path, e.g.
     * .../sample plus png gives .../sample.png, and switches to that path only on success.
     */
    public void loadSampleImage(CameraTipsDialogModel model) {
        File file = CameraTipsDialogModel.getImgFromSample(model);
        if (file == null) {
            return;
        }
        try {
            final FileEnum.FileType fileType = FileTypeUtil.a(file);
            if (fileType != FileEnum.FileType.image) {
                String sampleUrl = model.getSampleUrl();
                if (!TextUtils.isEmpty(sampleUrl)) {
                    String imgExt = FileUtils.S(sampleUrl);
                    if (!TextUtils.isEmpty(imgExt)) {
                        String path = file.getAbsolutePath();
                        String newPath = path + "." + imgExt;
                        if (FileUtils.b1(file, newPath)) {
                            file = new File(newPath);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        ImageCacheData.FileImageCache vmData = new ImageCacheData.FileImageCache(600 * 1000);
        vmData.I(file.getAbsolutePath());
        Image4WebCacheManager.a().b().f(vmData);
        multiTakePicProcess.D0(vmData, false, null);
    }

    /**
     * Does nothing for a null or missing file, so callers may pass paths that were never created.
     */
    private void cacheAndShowImage(File file) {
        if (file != null && file.exists()) {
            ImageCacheData.FileImageCache vmData = new ImageCacheData.FileImageCache(600 * 1000);
            vmData.I(file.getAbsolutePath());
            Image4WebCacheManager.a().b().f(vmData);
            multiTakePicProcess.D0(vmData, false, null);
        }
    }

    /**
     * Asset samples use a file-path future: a pending one gets a main-thread listener, and a done
     * or missing one is read at once. Other samples are read from saveDir plus the image name,
     * e.g. /data/s and a.jpg give /data/s/a.jpg.
     */
    private void handleSampleItem(CameraSampleCMSItem sampleItem) {
        if (sampleItem.getInAssets()) {
            ListenableFuture<String> listenableFuture = sampleItem.getFilePathFuture();
            if (listenableFuture != null && !listenableFuture.isDone()) {
                listenableFuture.addListener(() -> onAssetFilePathReady(listenableFuture), MainThreadExecutor.a());
            } else {
                try {
                    // get on a finished future returns without blocking; a failed future throws
                    // and is caught below.
                    String path = listenableFuture != null ? listenableFuture.get() : null;
                    // A missing future, or a finished one with an empty path, triggers a fresh
                    // copy. The new future is stored on the item so later clicks reuse it.
                    if (!StringUtils.isEmpty(path)) {
                        cacheAndShowImage(new File(path));
                    } else {
                        ListenableFuture<String> copyFuture = SampleDataManager.Companion.c(sampleItem.getSampleImage());
                        sampleItem.setFilePathFuture(copyFuture);
                        copyFuture.addListener(() -> onSampleFilePathReady(copyFuture), MainThreadExecutor.a());
                    }
                } catch (Throwable e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
        } else {
            String filePath = sampleItem.getSaveDir() + File.separator + sampleItem.getSampleImage();
            cacheAndShowImage(new File(filePath));
        }
    }

    /**
     * Continuous capture and live QR detection exclude each other; the helper checks matter
     * because the constructor calls this before onCreate creates the helper.
     */
    private void setContinuesMode(boolean isOn) {
        if (isOn) {
            multiTakePicProcess.K0(TakePicContinuesMode.FORCE_CONTINUES);
            if (qrCodeHelper != null) {
                qrCodeHelper.disable();
            }
        } else {
            multiTakePicProcess.K0(TakePicContinuesMode.FORCE_SINGLE);
            if (qrCodeHelper != null) {
                qrCodeHelper.enable();
            }
        }
    }


    @Override
    public void onActive() {
        super.onActive();
        // Resetting finishing after setup lets a session finished earlier run again after the tab
        // becomes active.
        setupPicListener();
        finishing = false;
        // 恢复菜单栏设置
        bottomMenuVModel.u().setValue(CameraToolsShowHelper.a());
        bottomMenuVModel.s().setValue(true);
        multiTakePicProcess.y0();
        AIVqaPreConnectHelper.INSTANCE.c();
        if (qrCodeHelper != null) {
            // QR detection turns back on only when paper scanning is off, matching
            // setContinuesMode.
            if (!mCameraViewModel.c(PaperScanningVModel.class).h().getValue()) {
                qrCodeHelper.enable();
            }
        }
        //预连接
        KMPAIUploadPreLinkHelper.INSTANCE.a();
        // The toast shows for 3000 ms, and b is called right after.
        if (redirectHelper.a()) {
            mToastVModel.G().postValue(new TipsToastUIData(ResHelper.p0(R.string.sk_qrcode_redirect_ai_vqa_toast), 3000));
            redirectHelper.b();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        mToastVModel.I();
        if (windowMode == WindowMode.Normal) {
            qrCodeHelper = new OpenUrlQSRealtimeQRCodeHelper(QSRealtimeQRCodeHelper.StreamMode.QStream,
                    mCameraViewModel, mToastVModel, this, mCameraTabData.d) {
                @Override
                protected void openSingleQRCodeUrl(QRDetectResult result, QRDetectResultItem item) {
                    // Shares the finishing flag with finishWithImages, so a scanned link is opened
                    // at most once and never after images have been finished.
                    if (finishing) return;
                    finishing = true;
                    super.openSingleQRCodeUrl(result, item);
                }
            };
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        if (getTabStateTriggerFactor() == ICameraTabLifeCycle.TriggerFactor.TAB_CHANGE) {
            tabHandler.setEntry(null);
            // Tab切出的话，菜单栏额外设置会恢复
            bottomMenuVModel.u().setValue(true);
            multiTakePicProcess.N0(false);
            mCameraViewModel.c(CameraSubTabVModel.class).e().setValue(null);
        }
        if (qrCodeHelper != null) {
            qrCodeHelper.disable();
        }
        mToastVModel.G().postValue(null);
    }

    @Override
    public boolean shouldIntercept(IUIActionHandler.ActionData action) {
        int maxPicCount = bottomMenuVModel.c();
        if (maxPicCount < 1) {
            return true;
        }
        ThreadManager.N(() -> updateMaxPicCount(maxPicCount));
        return true;
    }

    @NonNull
    @Override
    public TabTopBarConfig getTopBarConfig() {
        return new TabTopBarConfig()
                .s(true)
                .v(TopBarLogoType.TYPE_AI);
    }

    @Override
    @NonNull
    public TabTipsConfig getTabTipsConfig() {
        // The base tips setting is replaced only when key_enable_show_tips is present; a missing
        // key keeps the base value.
        final TabTipsConfig baseConfig = super.getTabTipsConfig();
        final Boolean enableTips = (Boolean) mCameraViewModel.i().get("key_enable_show_tips");
        if (enableTips != null) {
            baseConfig.b(enableTips);
        }
        return baseConfig;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        multiTakePicProcess.y0();
    }
}
