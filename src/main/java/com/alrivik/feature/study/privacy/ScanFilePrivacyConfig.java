/*
 * Developer tool that runs a filter algorithm over each image in a fixed sdcard folder and saves
 * the results to another folder. buildDevSettingConfig exposes the two paths, an editable filter
 * type flag and a start button. The button calls startScan, which checks storage permission and a
 * non-empty input folder, then schedules processImages through ThreadManager. processImages
 * decodes each file and passes the bitmap to runFilterAlgo, which submits it to the WalleImplMgr
 * "scan_file_flow" module. The callback saves the output bitmap and toasts the cost; progress and
 * failure toasts are posted through ThreadManager.N.
 */
package com.alrivik.feature.study.privacy;

import android.graphics.Bitmap;

import com.bririlin.browser.R;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevIntergerOperator;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.callback.ImageAlgoCallback;
import com.alrivik.model.SettingFlags;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionInterceptor;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.brivanix.utils.ProImageUtils;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ScanFilePrivacyConfig {
    /**
     * Fixed absolute paths: input images are read from the first folder and results are written
     * into the second.
     */
    private static final String SCAN_IN_DIR = "/sdcard/scan_in_images";
    private static final String SCAN_OUT_DIR = "/sdcard/scan_out_images";
    /**
     * Settings flag holding the filter type; every read in this class uses the default 8 when the
     * flag is unset.
     */
    private static final String PRIVACY_TEST_FILTER_KEY = "privacy_test_filter";

    static void startScan() {
        processInputDirectory();
    }

    private static void processInputDirectory() {
        // Without storage permission nothing is scanned, and the user only sees a toast.
        if (!PermissionInterceptor.c(ContextManager.getContext(), PermissionConstants.PERMISSIONS_STORAGE)) {
            ToastManager.getInstance().showToast(ResHelper.p0(R.string.ScanFilePrivacyConfig_e9e29258), (byte) 0);
            return;
        }
        File file = new File(SCAN_IN_DIR);
        if (!file.exists() || !file.isDirectory()) {
            ToastManager.getInstance().showToast(SCAN_IN_DIR + ResHelper.p0(R.string.ScanFilePrivacyConfig_12cefdb3), (byte) 0);
            return;
        }
        // listFiles can return null on an I/O error, so it is checked before taking the length; an
        // empty folder also stops here.
        if (file.listFiles() != null && file.listFiles().length != 0) {
            // processImages is scheduled through ThreadManager.L rather than called inline, so
            // this method returns right after scheduling it.
            ThreadManager.L(() -> processImages(file));

        } else {
            ToastManager.getInstance().showToast(SCAN_IN_DIR + ResHelper.p0(R.string.ScanFilePrivacyConfig_38032885), (byte) 0);
        }
    }

    private static void processImages(File inputDirectory) {
        // The count comes from a fresh listing, and each loop pass lists the folder again, so the
        // folder is expected to stay unchanged while a run is in progress.
        int totalImages = inputDirectory.listFiles().length;
        try {
            File outDir = new File(SCAN_OUT_DIR);
            // A failure to create the output folder is swallowed, and the scan continues.
            FileUtils.y(outDir);
        } catch (Throwable t) {
        }
        int imageIndex = 0;
        for (int i = 0; i < totalImages; i++) {
            File file = inputDirectory.listFiles()[i];
            // When the decode returns null, the file is still counted, but only a failure toast
            // with its index is shown.
            Bitmap bitmap = ProImageUtils.q(file.getAbsolutePath(), -1L);
            // The index is 1-based and counts failed files too, so with 5 files where the 2nd
            // fails, the toasts read 1, 2 (failed), 3, 4 and 5 of 5.
            imageIndex++;
            if (bitmap != null) {
                String fileName = file.getName();
                // Copied into a final local so that the lambdas capture this pass's value.
                int currentImageIndex = imageIndex;
                ThreadManager.N(() -> showProgressToast(currentImageIndex, totalImages));
                // 执行算法
                runFilterAlgo(bitmap, currentImageIndex, fileName);
            } else {
                int currentImageIndex = imageIndex;
                ThreadManager.N(() -> showFailedImageToast(currentImageIndex));
            }
        }
    }

    private static void showProgressToast(int currentImageIndex, int totalImages) {
        ToastManager.getInstance().showToast(String.format(ResHelper.p0(R.string.ScanFilePrivacyConfig_dcf6353b), currentImageIndex, totalImages), (byte) 0);
    }

    /**
     * 使用滤镜算法处理图片
     */
    private static void runFilterAlgo(Bitmap bitmapInput, int index, String fileName) {
        // Keys passed to the module are the wrapped image, format 0 and the filter type.
        Map<String, Object> input = new HashMap<>();
        Object inputImage = WalleImplMgr.a().wrapBitmapToMNNCVImageByModule(bitmapInput, "scan_file_flow");
        input.put("input_image", inputImage);
        input.put("format", 0);
        // The filter type is read per image, so changing the flag mid-run affects the images that
        // follow.
        input.put("filter_type", SettingFlags.l(PRIVACY_TEST_FILTER_KEY, 8));
        long startTime = System.currentTimeMillis();
        ImageAlgoCallback callback = new ImageAlgoCallback() {

            private static void showSuccessToast() {
                ToastManager.getInstance().showToast(ResHelper.p0(R.string.ScanFilePrivacyConfig_7a36b84f), (byte) 1);
            }

            @Override
            public void onError(String task, int errorCode, String detail) {
                ThreadManager.N(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.getInstance().showToast(String.format(ResHelper.p0(R.string.ScanFilePrivacyConfig_14c8afe2), index), (byte) 0);
                    }
                });
            }

            @Override
            public void onSuccess(String task, Map<String, Object> output, Map<String, String> middle) {
                // With no output_image key, nothing is saved and only the generic success toast is
                // posted.
                if (!output.containsKey("output_image")) {
                    ThreadManager.N(() -> showSuccessToast());
                    return;
                }
                // The target name is the first piece that j0 returns for the file name and ".",
                // then "-滤镜类型", the filter flag (read again here) and ".jpg"; with flag 8 and a
                // first piece "cat", this gives /sdcard/scan_out_images/cat-滤镜类型8.jpg.
                ProImageUtils.U(WalleImplMgr.a().getBitmapFromMNNCVImage(output, "output_image"), SCAN_OUT_DIR + "/" + StringUtils.j0(fileName, ".")[0] + "-滤镜类型" + SettingFlags.l(PRIVACY_TEST_FILTER_KEY, 8) + ".jpg");

                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                // cost must be a Number for DecimalFormat.format; it is shown with up to two
                // decimals, so 3.14159 becomes 3.14 and 2.0 becomes 2.
                String format = decimalFormat.format(output.get("cost"));
                // Unlike the other toasts, this one is not posted through ThreadManager.N, so it
                // runs on whatever thread calls onSuccess.
                ToastManager.getInstance().showToast(String.format(ResHelper.p0(R.string.ScanFilePrivacyConfig_39950d95), index, format), (byte) 0);
            }
        };

        // The same module name is used both for wrapping the bitmap and for running the algorithm.
        WalleImplMgr.a().runImageAlgo("scan_file_flow", input, callback);

    }

    private static void showFailedImageToast(int currentImageIndex) {
        ToastManager.getInstance().showToast(String.format(ResHelper.p0(R.string.ScanFilePrivacyConfig_b1923686), currentImageIndex), (byte) 0);
    }

    public static DevSettingParentConfig buildDevSettingConfig() {
        // Four entries are added: two read-only path labels, the editable filter type and a start
        // button.
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("扫描文件隐私模式", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // Only the label carries the path; the operator returns null and ignores writes.
        parentConfig.d(new DevSettingValueConfig("原图路径:" + SCAN_IN_DIR, DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_NOT_WRITE_ALL, new IDevStringOperator() {
            @Override
            public String getValue() {
                return null;
            }

            @Override
            public void setValue(String s) {

            }
        }));

        parentConfig.d(new DevSettingValueConfig("结果图路径:" + SCAN_OUT_DIR, DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_NOT_WRITE_ALL, new IDevStringOperator() {
            @Override
            public String getValue() {
                return null;
            }

            @Override
            public void setValue(String s) {

            }
        }));

        // Reads and writes the same flag that the scan uses, with a default of 8.
        parentConfig.d(new DevSettingValueConfig("滤镜类型", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevIntergerOperator() {
            @Override
            public Integer getValue() {
                return SettingFlags.l(PRIVACY_TEST_FILTER_KEY, 8);
            }

            @Override
            public void setValue(Integer integer) {
                SettingFlags.E(PRIVACY_TEST_FILTER_KEY, integer);
            }
        }));


        // Each tap starts a new scan, even if one is already running.
        parentConfig.d(new DevSettingClickConfig("开始处理图片", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                startScan();
            }
        }));
        return parentConfig;
    }
}
