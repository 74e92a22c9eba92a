/*
 * Presents caption style assets and watermark choices for the picture editor, and applies the
 * user's pick to the current EffectEditor. Caption assets come from host CMS data through
 * AssetsManager. Watermark entries are built locally once two caption style packages are installed
 * through the Nvs asset package manager, and results reach the view through its callbacks. A
 * watermark is one effect tagged "workMark" whose "water_mark" attachment holds its WorkMarkData;
 * applyWorkMark writes it and getCurrentWorkMarkIndex reads it back. toStyleType and
 * toDisplayIndex share one table that translates between list position and style value.
 */
package com.veltatix.editor.caption.presenter;

import com.meicam.effect.sdk.NvsAssetPackageManager;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.caption.bean.CaptionData;
import com.veltatix.editor.caption.bean.WaterMarkData;
import com.veltatix.editor.caption.intef.CaptionMaterialContract;
import com.veltatix.editor.common.asset.AssetsManager;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.WorkMarkXmlUtils;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.impl.IBaseInfo;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 字幕素材
 */
public class CaptionMaterialPresenter extends CaptionMaterialContract.CaptionMaterialPresenter {
    private static final String TAG = "CaptionMaterialPresenter";
    /**
     * When set through setClearWorkMarkOnSelect, picking a watermark entry first calls
     * CaptionEventHelper.onWorkMarkSelected, before the new mark is applied.
     */
    private boolean clearWorkMarkOnSelect;

    @Override
    public void loadAssets() {
        // Results are forwarded unchanged, so the view receives either the full asset list or the
        // error message.
        requestCaptionAssets(new CaptionStylePresenter.OnResultCallBack() {
            @Override
            public void onSuccess(List<AssetInfo> assetInfos) {
                getView().onDataCallBack(assetInfos);
            }

            @Override
            public void onError(String message) {
                getView().onDataCallBackError(message);
            }
        });
    }

    @Override
    public void refreshData() {
        // The watermark list is built only after installation finishes; if no SDK context exists,
        // installAssetPackages still fires the callback, so the list appears anyway.
        installAssetPackages(
                new String[]{
                        "assets:/warkmark/style/4DED9D59-71E5-4B7B-B5DD-DA0DA8479356.2.captionstyle",
                        "assets:/warkmark/style/38F14B05-5985-4953-923D-54F16E44CD840.2.captionstyle"
                },
                new String[]{
                        "assets:/warkmark/style/4DED9D59-71E5-4B7B-B5DD-DA0DA8479356.lic",
                        "assets:/warkmark/style/38F14B05-5985-4953-923D-54F16E44CD84.lic"
                },
                new InstallCallBack() {
                    @Override
                    public void onFinished() {
                        // Starts from an empty list, so the view gets just the no-watermark entry
                        // followed by one entry per host watermark.
                        ArrayList<AssetInfo> assets = new ArrayList<>();
                        addWaterMarkAssets(assets);
                        getView().onAssetsDataCallBack(assets);
                    }
                }
        );
    }

    @Override
    public void downloadAsset(AssetInfo assetInfo, int index) {
        // The index is handed to the listener's constructor and comes back as its data field, cast
        // to int, so each callback tells the view which row changed.
        AssetsManager.getInstance().download(assetInfo, true, new AssetsManager.DownloadListener(index) {
            @Override
            public void onComplete() {
                getView().onDownloadStart((int) data);
            }

            @Override
            public void onDownloaded(AssetInfo info) {
                getView().onDownloadFinish((int) data);
            }

            @Override
            public void onError2(String message) {
                getView().onDownloadError((int) data);
            }
        });
    }

    @Override
    public void handleItemClick(AssetInfo assetInfo, int index) {
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        // Without a current editor nothing is applied, refreshed or reported to the view.
        if (effectEditor == null) {
            return;
        }
        // Type 24 is the type addWaterMarkAssets gives watermark entries; any other type is
        // handled as a caption style.
        if (assetInfo.getType() == 24) {
            if (clearWorkMarkOnSelect) {
                CaptionEventHelper.onWorkMarkSelected();
            }
            // The tag is the watermark position, or -1 for the no-watermark entry; only real
            // positions are written as the package id, e.g. tag 3 becomes "3".
            int position = (int) assetInfo.getTag();
            if (position >= 0) {
                assetInfo.setPackageId("" + position);
            }
            applyWorkMark(position);
        } else {
            // A caption style needs a selected caption; without one the method returns before the
            // refresh and the view callback.
            if (effectEditor.getSelectedCaption() == null) {
                return;
            }
            CaptionEventHelper.setCaptionStyle(assetInfo.getPackageId());
        }
        // Both branches end here, so the editor redraws before the view is told the click is done.
        EffectEditorManager.getInstance().refresh(effectEditor, 0);
        getView().onHandleItemClickedFinished(assetInfo, index);
    }

    /**
     * 添加水印素材（tag=-1表示无水印）
     *
     * @param assets 待填充的素材列表
     */
    public void addWaterMarkAssets(List<AssetInfo> assets) {
        // Entries are inserted from the front: with three host watermarks the list starts
        // [none(-1), 0, 1, 2], ahead of anything already in it, and each tag indexes cms for its
        // cover.
        List<WaterMarkData> cms = PictureEditorHostService.getInstance().getWaterMarkData();
        int bsrSize = cms.size();

        AssetInfo clear = new AssetInfo();
        clear.setHadDownloaded(true);
        clear.setType(24);
        clear.setTag(-1);
        assets.add(0, clear);

        for (int i = 0; i < bsrSize; i++) {
            AssetInfo assetInfo = new AssetInfo();
            assetInfo.setHadDownloaded(true);
            assetInfo.setType(24);
            assetInfo.setTag(i);
            assetInfo.coverPath = cms.get(i).getCover();
            assets.add(i + 1, assetInfo);
        }
    }

    /**
     * 由水印样式下标得到水印样式值
     *
     * @param index 水印样式下标
     * @return 水印样式值
     */
    private int toStyleType(int index) {
        // Index i maps to style value ids[i], e.g. index 2 gives 6; an index outside 0..6 throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {
                0,
                2,
                6,
                5,
                1,
                4,
                3
        };
        return ids[index];
    }

    /**
     * 由水印样式值得到水印样式下标，未找到时返回0
     *
     * @param styleId 水印样式值
     * @return 水印样式下标
     */
    private int toDisplayIndex(int styleId) {
        // Must stay identical to the table in toStyleType so the two are inverses, e.g. 6 maps
        // back to 2; an unknown value falls back to 0, the same result as style 0.
        int[] ids = {
                0,
                2,
                6,
                5,
                1,
                4,
                3
        };
        for (int i = 0; i < ids.length; i++) {
            if (styleId == ids[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 应用水印样式，-1表示移除水印
     *
     * @param index 水印样式下标
     */
    public void applyWorkMark(int index) {
        // The editor is used without a null check, so callers must make sure one exists, as
        // handleItemClick does.
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (index == -1) {
            //去除水印
            List<EffectFx> effectFxCaptions = effectEditor.getEffectListByTag("workMark");
            if (effectFxCaptions != null) {
                for (EffectFx effectFx : effectFxCaptions) {
                    effectEditor.removeFx(effectFx);
                }
            }
            return;
        }

        // The list position becomes the style value used for the defaults, the width handling and
        // the resource folder below.
        int styleId = toStyleType(index);
        WorkMarkData markData = new WorkMarkData();
        markData.setDefault(styleId);

        String[] keys = new String[]{
                "assets:/warkmark/style/4DED9D59-71E5-4B7B-B5DD-DA0DA8479356.2.captionstyle",
                "assets:/warkmark/style/38F14B05-5985-4953-923D-54F16E44CD840.2.captionstyle"};
        // Style 6 sizes its two text rects from measured widths: with w1 = 120 and w2 = 80, the
        // first rect is 120 wide and the second 80, both 100 high.
        if (styleId == 6) {
            // 该样式的两行文字区域按文字宽度设置
            int w1 = CaptionEventHelper.getTextWidth(markData.texts[0], keys[0]);
            int w2 = CaptionEventHelper.getTextWidth(markData.texts[1], keys[1]);
            int w3 = Math.max(w1, w2);
            int w4 = Math.min(w3, w2);
            markData.textRects[0] = new WorkMarkData.RectImp(0, 0, w3, 100);
            markData.textRects[1] = new WorkMarkData.RectImp(0, 0, w4, 100);
        }

        // The XML is built after any rect changes, so the description carries the measured widths.
        String desc = WorkMarkXmlUtils.getInstance().toXml(markData);

        // An existing workMark effect is reused, so a repeat pick overwrites its settings instead
        // of adding a second one; a Storyboard effect at a 9:16 rational is created only when none
        // exists.
        VideoFxCommand workMarkCmd = (VideoFxCommand) effectEditor.getFx("workMark");
        if (workMarkCmd == null) {
            workMarkCmd = (VideoFxCommand) effectEditor.addFx(
                    "Storyboard",
                    "workMark",
                    new EffectRational(9, 16)
            );
        }
        // This attachment is what getCurrentWorkMarkIndex and the CaptionStylePresenter watermark
        // getters read back; water_mark_id keeps the raw list index.
        workMarkCmd.setAttachmentCmd("water_mark", markData.copy());
        workMarkCmd.setAttachmentCmd("water_mark_id", index);
        workMarkCmd.setStringValCmd("Description String", desc);
        // Resources are looked up in a folder named after the style value, e.g. style 6 reads
        // assets:/warkmark/6.
        workMarkCmd.setStringValCmd("Resource Dir", "assets:/warkmark/" + styleId);
    }


    /**
     * 获取水印样式
     *
     * @return 水印样式下标加1，无水印时返回-1
     */
    public int getCurrentWorkMarkIndex() {
        if (EffectEditorManager.getInstance().getCurrentEditor() != null) {
            EffectFx mCaption = EffectEditorManager.getInstance().getCurrentEditor().getFx("workMark");
            if (mCaption != null) {
                WorkMarkData workMarkData = (WorkMarkData) mCaption.getAttachment("water_mark");
                if (workMarkData != null) {
                    // The stored index goes through the display table and is shifted by one,
                    // because the list holds the no-watermark entry at 0; if it holds 6, this
                    // returns 3.
                    return toDisplayIndex(workMarkData.index) + 1;
                }
            }
        }
        return -1;
    }

    /**
     * 获取字幕样式ID
     * @return 字幕样式ID
     */
    public String getCaptionStyleId() {
        // Stays null when there is no editor or no caption.
        String defaultId = null;
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (effectEditor != null) {
            EffectCaption effectFxCaption = effectEditor.getCaption();
            if (effectFxCaption != null) {
                defaultId = effectFxCaption.getStyleId();
            }
        }
        return defaultId;
    }

    public void setClearWorkMarkOnSelect(boolean result) {
        clearWorkMarkOnSelect = result;
    }

    /**
     * 异步请求字幕素材
     *
     * @param callBack 请求完成回调
     */
    private void requestCaptionAssets(CaptionStylePresenter.OnResultCallBack callBack) {
        List<CaptionData> cms = PictureEditorHostService.getInstance().getCaptionCmsData();
        // Each CMS entry becomes one IBaseInfo request, in CMS order.
        List<IBaseInfo> assetURLs = new ArrayList<>(cms.size());
        for (CaptionData cm : cms) {
            assetURLs.add(cm.toBaseInfo());
        }
        // Failures are passed on to the callback's onError, so the view gets an error callback.
        AssetsManager.getInstance().requestAssets(assetURLs, 2, new AssetsManager.RequestCallback() {
            @Override
            public void onSuccess(List<AssetInfo> list) {
                callBack.onSuccess(list);
            }

            @Override
            public void onError(String message) {
                // 请求失败时通知回调
                callBack.onError(message);
            }
        });
    }

    /**
     * Called once, when every package has either finished installing or been counted as done.
     */
    private interface InstallCallBack {
        void onFinished();
    }

    private void installAssetPackages(String[] package1, String[] package2, InstallCallBack callBack) {
        // With a missing or empty array the callback never fires, so the watermark list is not
        // delivered; package2 must be at least as long as package1, since both are indexed
        // together.
        if (package1 == null || package1.length == 0 || package2 == null || package2.length == 0) {
            return;
        }

        NvsEffectSdkContext sdkContext = NvsEffectSdkContext.getInstance();
        if (sdkContext == null) {
            if (callBack != null) {
                callBack.onFinished();
            }
            return;
        }
        // 尚未完成安装的素材包数量
        int[] errTimes = new int[]{package1.length};
        final NvsAssetPackageManager packageManager = sdkContext.getAssetPackageManager();
        packageManager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error) {
                // Each finished installation counts, whatever its error code; the last one reports
                // completion and unregisters the listener so later installs don't reach it.
                if (--errTimes[0] == 0) {
                    if (callBack != null) {
                        callBack.onFinished();
                    }
                    packageManager.setCallbackInterface(null);
                }
            }

            @Override
            public void onFinishAssetPackageUpgrading(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error) {
            }
        });

        for (int i = 0; i < package1.length; i++) {
            String key = package1[i];
            StringBuilder builder = new StringBuilder();
            // Each package is installed together with the license path at the same index.
            int ret = packageManager.installAssetPackage(key, package2[i], 2, false, builder);
            // A return of 2 is counted as finished here rather than in the callback.
            if (ret == 2) {
                --errTimes[0];
            }
        }

        // When every package was counted in the loop, completion is reported here; e.g. two
        // packages that both return 2 take the counter from 2 to 0.
        if (errTimes[0] == 0) {
            packageManager.setCallbackInterface(null);
            if (callBack != null) {
                callBack.onFinished();
            }
        }
    }
}
