/*
 * Builds the Quarkit developer-settings group and, when the class is first initialised, registers
 * a flow processor with QuarkitTestActivity. The group holds a boolean switch stored in
 * SettingFlags under "quakit_use_test_local_so" and a click item that opens the test page for the
 * PAITI_V3 task. The processor handles three steps for the test page: loading the native library,
 * preparing a downloaded model and preparing hardcoded resources. Each step reports through a
 * FlowResult passed to the callback. isUseTestLocalSo reads the same key the switch writes, so the
 * key and the false default must stay in step.
 */
package com.alrivik.feature.setting.developer.customize;

import android.content.Intent;
import android.text.TextUtils;

import com.bririlin.quarkit.test.QuarkitTestActivity;
import com.alrivik.feature.torravel.TorraVelLoader;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevBooleanOperator;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.model.SettingFlags;
import com.alrivik.upipe.UpipeQuark;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.ucweb.common.util.ContextManager;

import org.jetbrains.annotations.Nullable;

public class QuarkitConfigFactory {

    /**
     * In the code shown, this path appears only in the switch's label.
     */
    public static final String LOCAL_TEST_SO_PATH = "/sdcard/quarkit_so/";

    // Registers the flow processor that the Quarkit test page uses to load libraries and resources.
    static {
        // The static block runs only when this class is initialised, for example on the first call
        // to createQuarkitDevConfig or isUseTestLocalSo.
        QuarkitTestActivity.setFlowProcessor(new QuarkitTestActivity.IUpipeFlowProcessor() {
            @Override
            public void loadSo(QuarkitTestActivity.IQuarkitTestResultCallback callback) {
                // The load outcome becomes a FlowResult whose success is true or false, and the
                // failure reason is dropped.
                UpipeQuark.loadLibrary(new TorraVelLoader.LoadStatusCallback() {
                    @Override
                    public void onLoadSuccess() {
                        QuarkitTestActivity.FlowResult flowResult = new QuarkitTestActivity.FlowResult();
                        flowResult.success = true;
                        callback.onResult(flowResult);
                    }

                    @Override
                    public void onLoadFail(@Nullable String reason) {
                        QuarkitTestActivity.FlowResult flowResult = new QuarkitTestActivity.FlowResult();
                        flowResult.success = false;
                        callback.onResult(flowResult);
                    }
                });
            }

            @Override
            public void prepareDynamicRes(String testName, QuarkitTestActivity.IQuarkitTestResultCallback callback) {
                // Only the PAITI_V3 test has a downloadable model.
                if (TextUtils.equals(testName, QuarkitTestActivity.HARDCODE_TEST_CONFIG.PAITI_V3.getName())) {
                    // On success, the result carries the test name together with the model's name
                    // and path, so the page can run against the downloaded files.
                    MNNDownloadManager.getInstance().prepareModel("topic_detect", "test", true, new MNNDownloadManager.IPrepareNetListener() {
                        @Override
                        public void onSuccess(DownloadData.ModelInfo modelInfo) {
                            QuarkitTestActivity.FlowResult flowResult = new QuarkitTestActivity.FlowResult();
                            flowResult.success = true;
                            flowResult.dynamicTestConfig = new QuarkitTestActivity.DynamicTestConfig(testName, modelInfo.getModelName(), modelInfo.getModelPath());
                            callback.onResult(flowResult);
                        }

                        @Override
                        public void onFail() {
                            // On failure, the result sent has no fields set, whereas the success
                            // branch sets success explicitly.
                            callback.onResult(new QuarkitTestActivity.FlowResult());
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }

            @Override
            public void prepareHardcodeRes(QuarkitTestActivity.HARDCODE_TEST_CONFIG config, QuarkitTestActivity.IQuarkitTestResultCallback callback) {
                // Success is reported at once for any config, with no preparation step.
                QuarkitTestActivity.FlowResult flowResult = new QuarkitTestActivity.FlowResult();
                flowResult.success = true;
                callback.onResult(flowResult);
            }
        });
    }

    public static DevSettingParentConfig createQuarkitDevConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("Quarkit", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // The switch reads through isUseTestLocalSo and writes the same SettingFlags key, so the
        // stored flag alone holds its state.
        config.addItem(new DevSettingValueConfig("加载本地调试库:" + LOCAL_TEST_SO_PATH, DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_WRITE_ALL, new IDevBooleanOperator() {
            @Override
            public Boolean getValue() {
                return isUseTestLocalSo();
            }

            @Override
            public void setValue(Boolean b) {
                SettingFlags.setBoolean("quakit_use_test_local_so", b);
            }
        }, true));

        config.addItem(new DevSettingClickConfig("打开调试页面", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                // The "task" extra is PAITI_V3's name, the one test name for which
                // prepareDynamicRes fetches a model.
                Intent intent = new Intent(ContextManager.getContext(), QuarkitTestActivity.class);
                intent.putExtra("task", QuarkitTestActivity.HARDCODE_TEST_CONFIG.PAITI_V3.getName());
                ContextManager.getContext().startActivity(intent);
            }
        }));

        return config;
    }

    public static boolean isUseTestLocalSo() {
        // Returns false when the flag has never been set.
        return SettingFlags.getBoolean("quakit_use_test_local_so", false);
    }
}
