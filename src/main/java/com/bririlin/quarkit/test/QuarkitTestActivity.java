/*
 * Android test screen that runs a processing graph on bitmaps through an UpipeStreamProcessor and
 * shows or saves each "paiti_result" it returns. onCreate picks a HARDCODE_TEST_CONFIG by the
 * "task" intent extra and builds a scrolling column of buttons. The load and prepare buttons call
 * the static sFlowProcessor, so setFlowProcessor must run first. A successful prepare step calls
 * startPaitiV3, which keeps the processor in mStreamProcessor; the detect, repeat and album
 * buttons only send packets to it, so a prepare step has to succeed before them. The directory
 * test walks files one at a time through mTestDirRunnable, builds a separate processor per image
 * with startPaitiV3New, and writes annotated copies to TEST_OUTPUT_DIR.
 */
package com.bririlin.quarkit.test;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galvetro.upipe.UpipeNativeCallBackWithTimeStamp;
import com.galvetro.upipe.UpipeStreamProcessor;
import com.bririlin.quarkit.formats.proto.PaitiResultProto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Quarkit测试页面，用于测试单张图片
 * <p>
 * 重要常量
 * <p>
 * {@link #IMAGE_REQUEST_CODE} 选择图片标识
 * {@link #TEST_INPUT_DIR} 批量输入文件目录
 * {@link #TEST_OUTPUT_DIR} 批量输出文件目录（原文件名）
 * <p>
 * 重要数据结构
 * 1.{@link HARDCODE_TEST_CONFIG} 从本地硬编码加载图谱（Demo试用、ci测试环境）
 * 2.{@link DynamicTestConfig} 远程下发图谱
 */
public class QuarkitTestActivity extends Activity {

    /**
     * Shared by every instance of the activity; the load and prepare button handlers dereference
     * it directly, so it must be set before they are pressed.
     */
    public static IUpipeFlowProcessor sFlowProcessor;

    /**
     * Each step reports through IQuarkitTestResultCallback. The activity posts its toasts via
     * mLinearLayout.post, so it does not depend on which thread calls back.
     */
    public interface IUpipeFlowProcessor {
        void loadSo(IQuarkitTestResultCallback callback);//加载动态库

        void prepareDynamicRes(String testCaseName, IQuarkitTestResultCallback callback);//准备动态资源

        void prepareHardcodeRes(HARDCODE_TEST_CONFIG hardcodeTestConfig, IQuarkitTestResultCallback callback);//准备内置资源
    }

    /**
     * Value handed back by IUpipeFlowProcessor. success gates the call to startPaitiV3, and
     * dynamicTestConfig is read only after prepareDynamicRes reports success; info is not read in
     * this activity.
     */
    public static class FlowResult {
        public boolean success;
        public HashMap<String, String> info = new HashMap<>();
        public DynamicTestConfig dynamicTestConfig;
    }

    public interface IQuarkitTestResultCallback {
        void onResult(FlowResult flowResult);
    }

    public enum HARDCODE_TEST_CONFIG {
        PAITI_V3("paiti_v3", "quarkittest/quarkit_test.jpg", "quarkittest/paiti_v3/paiti_core_test_baseline.binarypb",
                "quarkittest/");
        private String mName;
        private String mGraphPath;
        private String mSearchPath;
        private String mTestImage;


        /**
         * The second argument is the test image and the third is the graph, which is not the field
         * order. Each path gets a "/sdcard/" prefix, so PAITI_V3's graph becomes
         * "/sdcard/quarkittest/paiti_v3/paiti_core_test_baseline.binarypb" and its search path
         * becomes "/sdcard/quarkittest/".
         */
        HARDCODE_TEST_CONFIG(String name, String testImagePath, String graphPath, String searchPath) {
            mName = name;
            mGraphPath = "/sdcard/" + graphPath;
            mSearchPath = "/sdcard/" + searchPath;
            mTestImage = "/sdcard/" + testImagePath;
        }

        public String getGraphPath() {
            return mGraphPath;
        }

        public String getName() {
            return mName;
        }

        public String getSearchPath() {
            return mSearchPath;
        }

        public String getTestImage() {
            return mTestImage;
        }
    }

    /**
     * Paths are kept exactly as given, with no prefix added. The hardcode prepare button wraps the
     * already-prefixed enum paths in one of these so that startPaitiV3 takes a single type.
     */
    public static class DynamicTestConfig {
        private String mGraphPath;
        private String mSearchPath;
        private String mName;

        public DynamicTestConfig(String name, String graphPath, String searchPath) {
            mGraphPath = graphPath;
            mSearchPath = searchPath;
            mName = name;
        }

        public String getGraphPath() {
            return mGraphPath;
        }

        public String getSearchPath() {
            return mSearchPath;
        }
    }

    /**
     * 批量目录测试Runnable，first为待处理文件，second为结束回调
     */
    public abstract static class RunnableEx<F, S> implements Runnable {
        /**
         * Holds the iterator of remaining input files for mTestDirRunnable; it is set before each
         * walk is posted.
         */
        private F first;

        private S second;

        public F first() {
            return first;
        }

        public S second() {
            return second;
        }

        public void setFirst(F first) {
            this.first = first;
        }

        public void setSecond(S second) {
            this.second = second;
        }


    }

    /**
     * 选择图片请求单号
     */
    private static final int IMAGE_REQUEST_CODE = 2021;

    /**
     * 输入文件目录 根目录
     */
    public static final String TEST_INPUT_DIR = "/sdcard/quarkit_dir";

    /**
     * 输出文件目录 根目录
     */
    public static final String TEST_OUTPUT_DIR = "/sdcard/quarkit_out";


    /**
     * 入参预设类型
     */
    private HARDCODE_TEST_CONFIG mGraphConfig;

    /**
     * 远程配置入参
     */
    private DynamicTestConfig mDynamicTestConfig;
    /**
     * Pipeline处理器
     */
    private UpipeStreamProcessor mStreamProcessor;
    /**
     * Bitmap预览View
     */
    private ImagePreview mImagePreview;
    /**
     * 输入图片
     */
    private Bitmap mProcessImage;
    /**
     * Java调用Start->AddPackage开始时间
     */
    private long mQuarkitProcessStartTimes = -1;

    /**
     * AddPacket返回的时间
     */
    private long mQuarkitProcessPacketTimes = -1;

    /**
     * 是否为连续100次检测
     */
    private boolean mIsMutiTest;
    /**
     * 当前已调用检测次数
     */
    private int mCurrentTimes;
    /**
     * 顶部拓展TextView
     */
    private TextView mInfoView;
    /**
     * 按钮列表
     */
    private LinearLayout mLinearLayout;

    /**
     * 批量目录测试Runnable
     */
    private final RunnableEx<Iterator<File>, Runnable> mTestDirRunnable = new RunnableEx<Iterator<File>, Runnable>() {
        // Handles one directory entry per call and then re-posts itself. For an image, the next
        // post happens only inside the result callback, so a result that never arrives stops the
        // walk.
        @Override
        public void run() {
            // When the iterator is exhausted, second() (the finish toast) runs and the info text
            // changes to "finish".
            if (first().hasNext()) {
                File file = first().next();
                // Directories and other non-file entries are skipped by posting this runnable
                // again straight away.
                if (file.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Uses mDynamicTestConfig, which only the dynamic prepare button sets, so that
                    // step must have succeeded first.
                    startPaitiV3New(mDynamicTestConfig, bitmap, ((result, timeStamp) -> {
                                List<Float> edgePointsList = result.getEdgePointsList();
                                List<RectF> rectFList = null;
                                // Edge points arrive as a flat x,y float list. Boxes are built
                                // only when there are at least four floats and an even count;
                                // otherwise the image is saved with a null box list.
                                if (edgePointsList != null && edgePointsList.size() >= 4 && edgePointsList.size() % 2 == 0) {

                                    // Pairs floats into points at index x/2. For example, [0.1,
                                    // 0.2, 0.8, 0.9] gives (0.1, 0.2) and (0.8, 0.9).
                                    PointF[] pointFArray = new PointF[edgePointsList.size() / 2];
                                    for (int x = 0; x < edgePointsList.size(); x += 2) {
                                        PointF pf = new PointF(edgePointsList.get(x), edgePointsList.get(x + 1));
                                        int index = x / 2;
                                        pointFArray[index] = pf;
                                    }


                                    rectFList = new ArrayList<>();
                                    // Consecutive points form one box, the first giving left/top
                                    // and the second right/bottom. The rect + 1 < length test
                                    // drops an odd trailing point, so three points yield one box
                                    // and four yield two.
                                    for (int rect = 0; rect + 1 < pointFArray.length; rect += 2) {
                                        RectF rectF = new RectF();
                                        rectF.left = pointFArray[rect].x;
                                        rectF.top = pointFArray[rect].y;
                                        rectF.right = pointFArray[rect + 1].x;
                                        rectF.bottom = pointFArray[rect + 1].y;


                                        // The bounds passed keep left and top within 0..1 and use
                                        // the clamped left and top as the lower bound for right
                                        // and bottom.
                                        rectF.left = BitmapSaver.clamp(rectF.left, 0.0f, 1.0f);
                                        rectF.right = BitmapSaver.clamp(rectF.right, rectF.left, 1.0f);

                                        rectF.top = BitmapSaver.clamp(rectF.top, 0, 1.0f);
                                        rectF.bottom = BitmapSaver.clamp(rectF.bottom, rectF.top, 1.0f);

                                        rectFList.add(rectF);
                                    }
                                    // The output file keeps the input file's name under
                                    // TEST_OUTPUT_DIR, and the result code is passed as the label
                                    // text.
                                    BitmapSaver.save(TEST_OUTPUT_DIR + "/" + file.getName(), bitmap, rectFList, "" + result.getResultCode());
                                } else {
                                    BitmapSaver.save(TEST_OUTPUT_DIR + "/" + file.getName(), bitmap, rectFList, "" + result.getResultCode());
                                }


                                // Inside this lambda, this is still mTestDirRunnable, so the
                                // progress text is updated and the next entry starts from the
                                // view's message queue rather than from the callback.
                                mInfoView.post(() -> {
                                    mInfoView.setText("porcess:" + file.getAbsolutePath());
                                    this.run();
                                });
                            }
                    ));

                } else {
                    mInfoView.post(this);
                }
            } else {
                second().run();
                mInfoView.setText("finish");
            }
        }
    };

    /**
     * 计算Bitmap在指定像素下的缩放
     *
     * @param width
     * @param height
     * @param target
     * @return
     */
    private static float getScale(int width, int height, int target) {
        // A zero in any argument returns 1 instead of dividing by zero.
        if (target == 0 || width == 0 || height == 0) {
            return 1.0F;
        }
        // Scales so the shorter side equals target and never enlarges. For 1280x720 with target
        // 640, the result is 640/720 ≈ 0.889; an image whose shorter side is at most 640 gets 1.0.
        int m = Math.min(width, height);
        if (m <= target) {
            return 1.0F;
        }
        return ((float) target) / Math.min(width, height);
    }

    /**
     * Bitmap resize for 640
     *
     * @param bitmap
     * @return
     */
    private static Bitmap resizeBitmap(Bitmap bitmap) {
        long handlerBitmapRotateTime = System.currentTimeMillis();
        float scaleFactor = getScale(bitmap.getWidth(), bitmap.getHeight(), 640);
        Matrix matrix = new Matrix();
        // The rotation is applied before the scale, so a 1280x720 input comes out about 640x1138,
        // with the scale still chosen from the unrotated shorter side.
        matrix.postRotate(90);
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap res = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        String.format("resizeBitmap %d ms", System.currentTimeMillis() - handlerBitmapRotateTime);
        return res;
    }

    /**
     * 拉起选择图片
     */
    private void selectPhoto() {
        // Opens a picker over external MediaStore images; the choice comes back to
        // onActivityResult under IMAGE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    public static void setFlowProcessor(IUpipeFlowProcessor TempFlowProcessor) {
        sFlowProcessor = TempFlowProcessor;
    }


    /**
     * v3
     *
     * @param testCase
     * @return
     */
    private int startPaitiV3(DynamicTestConfig testCase) {
        // Releases any earlier processor before building the new one, so repeating a prepare step
        // replaces the graph instead of leaving two running. The return value is start()'s code,
        // and callers treat only 0 as success.
        String graphPath = testCase.getGraphPath();
        String searchPath = testCase.getSearchPath();
        new StringBuilder().append("Load graph_path : ").append(graphPath);
        new StringBuilder().append("Config search_path : ").append(searchPath);
        if (mStreamProcessor != null) {
            mStreamProcessor.release();
        }
        mStreamProcessor = new UpipeStreamProcessor(this, null, graphPath, searchPath);

        mStreamProcessor.addCallbackWithTimeStamp("paiti_result", ((paiti_result2, timestamp2) -> {
            // Timings rely on mQuarkitProcessStartTimes and mQuarkitProcessPacketTimes being set
            // around each send, which every sender in this activity does.
            long javaToCallbackTime = mQuarkitProcessPacketTimes - mQuarkitProcessStartTimes;
            new StringBuilder().append("Java->OnNewFrame Time : ").append(javaToCallbackTime).append("ms");
            new StringBuilder().append("OnNewFrame->Callback Total Time : ").append(System.currentTimeMillis() - timestamp2).append("ms");
            new StringBuilder().append("Java Interface Total Time : ").append(System.currentTimeMillis() - mQuarkitProcessStartTimes).append("ms");

            // Repeat mode resends the same bitmap from inside the callback until mCurrentTimes
            // reaches 100. The first press sends packet 1 with the count at 0, and each result
            // raises the count and resends, so 101 packets run in total. None of these results are
            // drawn.
            if (mIsMutiTest) {
                if (mCurrentTimes < 100) {
                    mCurrentTimes++;
                    mQuarkitProcessStartTimes = System.currentTimeMillis();
                    mQuarkitProcessPacketTimes = mStreamProcessor.addPacketsWithTimestamp(new HashMap<String, Object>() {{
                        put("input_video", mProcessImage);
                        put("input_rotate", 0);
                    }});
                    mInfoView.post(() -> mInfoView.setText("count:" + mCurrentTimes));
                } else {
                    mIsMutiTest = false;
                    mCurrentTimes = 0;
                }
            } else {
                // Single-shot results are drawn over mProcessImage, which each sender sets before
                // sending.
                fillPaitiUI(mProcessImage, paiti_result2);
            }
        }), PaitiResultProto.PaitiResult.class);

        return mStreamProcessor.start();
    }


    /**
     * v3 helper
     *
     * @param bitmap
     */
    private void startPaitiV3New(DynamicTestConfig testCase, final Bitmap bitmap, UpipeNativeCallBackWithTimeStamp<PaitiResultProto.PaitiResult> callback) {
        // Builds a processor that is separate from mStreamProcessor. It registers the callback
        // before start and sends one packet with rotation 0 after it, the same order the other
        // senders follow, and then releases the processor.
        String graphPath = testCase.getGraphPath();
        String searchPath = testCase.getSearchPath();
        new StringBuilder().append("Load graph_path : ").append(graphPath);
        new StringBuilder().append("Config search_path : ").append(searchPath);

        UpipeStreamProcessor upipeProcessor = new UpipeStreamProcessor(this, null, graphPath, searchPath);
        upipeProcessor.addCallbackWithTimeStamp("paiti_result", callback, PaitiResultProto.PaitiResult.class);
        upipeProcessor.start();
        upipeProcessor.addPacketsWithTimestamp(new HashMap<String, Object>() {{
            put("input_video", bitmap);
            put("input_rotate", 0);
        }});

        //end
        upipeProcessor.release();
    }

    /**
     * paiti image
     *
     * @param bitmap
     * @param res
     */
    public void fillPaitiUI(Bitmap bitmap, PaitiResultProto.PaitiResult res) {
        // Formats the result code and the two timing fields, the timings to two decimals, using
        // Locale.CHINA.
        String info = String.format(Locale.CHINA, "code:%d; mnn:%.2f; total:%.2f", res.getResultCode(), res.getMnnSessionTime(), res.getMnnTotalTime());
        RectF rectF = null;
        // Only the first four floats are used, as a single left, top, right, bottom box, whereas
        // the directory test builds one box per point pair. With fewer than four floats the box
        // stays null.
        if (res.getEdgePointsList() != null && res.getEdgePointsList().size() >= 4) {
            List<Float> edge = res.getEdgePointsList();
            rectF = new RectF(edge.get(0), edge.get(1), edge.get(2), edge.get(3));
        }

        final RectF finalRect = rectF;
        // The preview update is posted to the view's queue, so this method can be called from the
        // processor callback.
        mImagePreview.post(() -> {
            mImagePreview.setImageBitmap(bitmap);
            mImagePreview.updateBoxLayer(finalRect, null, info);
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the processor and nulls the reference so no later code sends to a released
        // processor.
        if (mStreamProcessor != null) {
            mStreamProcessor.release();
            mStreamProcessor = null;
        }
        super.onDestroy();
    }

    /**
     * 处理相册选择的图片并触发检测
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Cursor cursor = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the content Uri to a file path through the DATA column and then decodes
                // the bitmap from that path.
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                mProcessImage = BitmapFactory.decodeFile(picturePath);

                // Clears repeat mode so the result is drawn instead of resent. This path sends
                // only "input_video", with no "input_rotate", and needs mStreamProcessor from a
                // prepare step.
                mIsMutiTest = false;
                mQuarkitProcessStartTimes = System.currentTimeMillis();
                mQuarkitProcessPacketTimes = mStreamProcessor.addPacketWithTimestamp("input_video", mProcessImage);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "task" extra selects the case; if no name matches, the activity shows a toast and
        // finishes before building any UI.
        String testCaseName = getIntent().getStringExtra("task");

        // The loop does not break, so the last match would win; the enum has one constant.
        for (HARDCODE_TEST_CONFIG config : HARDCODE_TEST_CONFIG.values()) {
            if (TextUtils.equals(config.getName(), testCaseName)) {
                mGraphConfig = config;
            }
        }

        if (mGraphConfig == null) {
            Toast.makeText(this, "没有符合的测试Case:" + testCaseName, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        setTitle("单图测试");


        mInfoView = new TextView(this);
        mLinearLayout.addView(mInfoView);
        mInfoView.setText(String.format(Locale.CHINA, "name : %s \nimage path : %s\ngraph : %s \nsearch : %s",
                mGraphConfig.getName(), mGraphConfig.getTestImage(),
                mGraphConfig.getGraphPath(),
                mGraphConfig.getSearchPath()));


        mImagePreview = new ImagePreview(this, null);
        // The preview takes the full width and a fixed height of 300 dp, converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImagePreview.dp2Pixel(QuarkitTestActivity.this, 300));
        mLinearLayout.addView(mImagePreview, layoutParams);


        //加载动态库
        Button loadSoButton = new Button(this);
        loadSoButton.setText("加载动态库");
        loadSoButton.setTextColor(Color.RED);
        loadSoButton.setOnClickListener((v) -> {
            // The toast is posted to the layout's queue because the loader's callback thread is
            // not fixed here.
            sFlowProcessor.loadSo((result) -> {
                mLinearLayout.post(() -> {
                    Toast.makeText(QuarkitTestActivity.this, "加载动态库:" + result.success, Toast.LENGTH_LONG).show();
                });
            });
        });
        mLinearLayout.addView(loadSoButton);


        //准备预设资源
        Button hardCodePrepareButton = new Button(this);
        hardCodePrepareButton.setText("准备本地测试模型");
        hardCodePrepareButton.setTextColor(Color.RED);
        hardCodePrepareButton.setOnClickListener((v) -> {
                    // Only PAITI_V3 is started, and retCode stays -1 otherwise. A start code of 0
                    // makes the button unclickable so the graph is not rebuilt.
                    sFlowProcessor.prepareHardcodeRes(mGraphConfig, (result) -> {
                        int retCode = -1;
                        if (result.success && mGraphConfig == HARDCODE_TEST_CONFIG.PAITI_V3) {
                            retCode = startPaitiV3(new DynamicTestConfig(mGraphConfig.getName(), mGraphConfig.getGraphPath(), mGraphConfig.getSearchPath()));
                            if (retCode == 0) {
                                hardCodePrepareButton.setClickable(false);
                            }
                        }
                        int finalRet = retCode;
                        mLinearLayout.post(() -> {
                            Toast.makeText(QuarkitTestActivity.this, "Upip Start:" + (result.success && finalRet == 0), Toast.LENGTH_LONG).show();
                        });
                    });
                }
        );
        mLinearLayout.addView(hardCodePrepareButton);


        //远程准备下发资源按钮
        Button dynamicPrepareButton = new Button(this);
        dynamicPrepareButton.setText("准备应用环境资源");
        dynamicPrepareButton.setTextColor(Color.RED);
        dynamicPrepareButton.setOnClickListener((v) -> {
            // Stores the remote config for later use by the directory test, then starts it. This
            // button is never disabled, so pressing it again rebuilds the graph through
            // startPaitiV3's release.
            sFlowProcessor.prepareDynamicRes(testCaseName, (result) -> {
                int retCode = -1;
                if (result.success) {
                    QuarkitTestActivity.this.mDynamicTestConfig = result.dynamicTestConfig;
                    retCode = startPaitiV3(mDynamicTestConfig);
                }
                int finalRet = retCode;
                mLinearLayout.post(() -> {
                    Toast.makeText(QuarkitTestActivity.this, "Upip Start:" + (result.success && finalRet == 0), Toast.LENGTH_LONG).show();
                });
            });
        });
        mLinearLayout.addView(dynamicPrepareButton);


        //图片触发检测
        Button detectButton = new Button(this);
        detectButton.setText("触发检测:" + mGraphConfig.getTestImage());
        detectButton.setTextSize(8.0F);
        detectButton.setOnClickListener((v) -> {
            // Decodes the test image on every press and records the start time just before
            // sending, so the callback's totals cover the whole call.
            mProcessImage = BitmapFactory.decodeFile(mGraphConfig.getTestImage());
            mQuarkitProcessStartTimes = System.currentTimeMillis();
            mQuarkitProcessPacketTimes = mStreamProcessor.addPacketsWithTimestamp(new HashMap<String, Object>() {{
                put("input_video", mProcessImage);
                put("input_rotate", 0);
            }});
        });
        mLinearLayout.addView(detectButton);


        //图片触发检测 100 count
        Button detectButton100 = new Button(this);
        detectButton100.setText("触发检测100次:" + mGraphConfig.getTestImage());
        detectButton100.setTextSize(8.0F);
        detectButton100.setOnClickListener((v) -> {
            // Resets the count and sets the repeat flag before the first send, so the callback
            // already sees repeat mode when the first result arrives.
            Bitmap bitmap = BitmapFactory.decodeFile(mGraphConfig.getTestImage());
            mCurrentTimes = 0;
            mProcessImage = bitmap;
            mIsMutiTest = true;
            mInfoView.setText("count:" + mCurrentTimes);
            mQuarkitProcessStartTimes = System.currentTimeMillis();
            mQuarkitProcessPacketTimes = mStreamProcessor.addPacketsWithTimestamp(new HashMap<String, Object>() {{
                put("input_video", bitmap);
                put("input_rotate", 0);
            }});
        });
        mLinearLayout.addView(detectButton100);


        //图片触发检测 触发选图测试
        Button detectImageButton = new Button(this);
        detectImageButton.setText("相册选择");
        detectImageButton.setOnClickListener((v) -> {
            selectPhoto();
        });
        mLinearLayout.addView(detectImageButton);


        //批量测试按钮
        Button testDirButton = new Button(this);
        testDirButton.setText("目录测试：/sdcard/quarkit_dir");
        testDirButton.setTextSize(8.0F);
        testDirButton.setOnClickListener(v -> {
            // The output directory is created if missing, and input entries are visited in the
            // order listFiles returns them.
            File testDir = new File(TEST_INPUT_DIR);
            File outDir = new File(TEST_OUTPUT_DIR);
            if (outDir.exists()) {
                outDir.delete();
            }
            outDir.mkdirs();
            Iterator<File> inputFiles = Arrays.asList(testDir.listFiles()).iterator();
            // Both fields are set before posting because run reads them on its first call.
            mTestDirRunnable.setFirst(inputFiles);
            mTestDirRunnable.setSecond(() -> Toast.makeText(QuarkitTestActivity.this, "finish", Toast.LENGTH_LONG).show());
            mInfoView.post(mTestDirRunnable);
        });
        mLinearLayout.addView(testDirButton);


        // The column is wrapped in a ScrollView so that the buttons below the 300 dp preview stay
        // reachable.
        ScrollView sc = new ScrollView(this);
        sc.addView(mLinearLayout);
        setContentView(sc);
    }
}
