/*
 * Runs a camera QR scanner on top of the scan SDK service and acts on the decoded text. onCreate
 * builds the service, its camera handler and a ScanHandler, then opens the camera once camera
 * permission is granted. The SDK's onParametersSetted callback and the preview view's readiness
 * both lead into configPreviewAndRecognitionEngine, which attaches the display and starts
 * recognition. Results reach processQrResult through the ToolScanTopView callbacks; it either
 * returns the text to the caller or routes it. The pauseOrResume flag, shared with the SDK
 * callbacks, makes them ignore events that arrive after onPause.
 */
package com.aliyun.tongyi.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.qrcode.common.env.ScanEnvironment;
import com.aliyun.tongyi.qrcode.common.util.AutoZoomOperator;
import com.aliyun.tongyi.qrcode.common.util.NotchUtils;
import com.aliyun.tongyi.qrcode.scan.camera.ScanHandler;
import com.aliyun.tongyi.qrcode.scan.widget.APTextureView;
import com.aliyun.tongyi.qrcode.scan.widget.ScanType;
import com.aliyun.tongyi.qrcode.scan.widget.ma.ToolScanTopView;
import com.aliyun.tongyi.router.RouterHelper;
import com.aliyun.tongyi.ut.PageTrack;
import com.aliyun.tongyi.utils.StatusBarUtils;
import com.aliyun.tongyi.widget.dialog.CommonDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scanner screen; it also supplies the ScanHandler with result callbacks through
 * makeScanResultCallback.
 */
@PageTrack("5176.scanQr.0.0")
public class AlipayScanQrActivity extends TongYiBaseActivity implements ScanHandler.ScanResultCallbackProducer {
    private static final String ALIYUN_SCAN_LOGIN_URL = "account.aliyun.com/login/uni_qr_login.htm";
    private static final String ALIYUN_TEST_LOGIN_WITHOUT_AP_URL = "aliyun.com/login_without_ap/";
    /**
     * Request code for the image picker launched by selectPic, matched again in onActivityResult.
     */
    private static final int LOCAL_PICS_REQUEST = 0x02;
    public static final int RC_PERM_CAMERA = 0x101;
    public static final int SCAN_FOR_LOGIN_SUCCESS = 6;
    private final String TAG = "ToolsCaptureActivity";
    /**
     * Current scan and engine types, re-applied by configPreviewAndRecognitionEngine through
     * setScanType with the force flag set.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    private MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    private AutoZoomOperator autoZoomOperator;
    /**
     * Set only by onParametersSetted; configPreviewAndRecognitionEngine returns early until it is
     * true.
     */
    private boolean bqcServiceSetup;
    private ScanHandler scanHandler;
    private BQCCameraParam.MaEngineType mEngineType = BQCCameraParam.MaEngineType.DEFAULT;
    /**
     * True when onCreate or a permission grant has already started the scan, so the next onResume
     * skips starting it again; onPause clears it so later resumes restart.
     */
    private boolean firstAutoStarted = false;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; the SurfaceView path waits on it.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * While true, setScanType and startPreview leave live recognition off.
     */
    private boolean albumRecognizing;
    private boolean isPermissionGranted = false;
    /**
     * 0 before the first resume, 1 after onResume and -1 after onPause; SDK callbacks check for
     * -1.
     */
    private int pauseOrResume = 0;
    /**
     * Set when a result arrives; it blocks restarting in onResume and setScanType until
     * restartScan clears it.
     */
    private boolean scanSuccess = false;
    /**
     * Value delivered by onParametersSetted and handed back to cameraScanHandler.release in
     * onPause; -1 until then.
     */
    private long postcode = -1;
    /**
     * Computed on the first preview frame and reused afterwards.
     */
    private Rect scanRect;

    private APTextureView mTextureView;
    private ToolScanTopView mScanTopView;
    private SurfaceView mSurfaceView;
    /**
     * Chosen in onCreate from isSkiaGlOpen; true selects the SurfaceView, false the TextureView,
     * and it is also passed to the service as scan_use_new_surface.
     */
    private boolean mUseNewSurface = false;
    private CommonDialog mCommonDialog = null;
    private String scanLoginUrl = null;

    private List<String> urlBlackList = new ArrayList<String>();
    /**
     * Camera and service events from the SDK; the handlers that touch views or fields switch to
     * the UI thread with runOnUiThread first.
     */
    private BQCScanCallback bqcCallback =  new BQCScanCallback() {

        @Override
        public void onCameraAutoFocus(boolean succeed) {
        }

        @Override
        public void onCameraClose() {
        }

        @Override
        public void onCameraFrameRecognized(boolean lightEnough, long dataInput) {

        }

        @Override
        public void onCameraManualFocusResult(boolean successful) {
        }

        @Override
        public void onCameraOpened() {
            if(pauseOrResume == -1 ){
                return;
            }
        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onEngineLoadSuccess() {

        }

        @Override
        public void onError(final BQCScanError error) {
            // Errors after onPause or while finishing produce no dialog.
            if (pauseOrResume == -1) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            // The dialog's only button finishes the activity, so a camera error ends the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pop error UI.
                    showAlertDialog(getString(R.string.msg_camera_open_error));
                }
            });
        }

        @Override
        public void onOuterEnvDetected(boolean isLightEnough) {

        }

        @Override
        public void onParametersSetted(final long postcode) {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified because the callback parameter shadows the field.
                    AlipayScanQrActivity.this.postcode = postcode;
                    bqcServiceSetup = true;
                    // Either this call or the surface becoming ready runs last, and that one
                    // completes the configuration.
                    configPreviewAndRecognitionEngine();
                }
            });

        }

        @Override
        public void onPreOpenCamera() {

        }


        @Override
        public void onPreviewFrameShow() {
            if (pauseOrResume == -1) {
                return;
            }

            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The scan rectangle depends on the view size, so it waits until a preview
                    // frame has been shown.
                    initScanRect();
                }
            });
        }


        @Override
        public void onSetEnable() {
        }

        @Override
        public void onStartingPreview() {

        }

        @Override
        public void onSurfaceAvaliable() {
            if(pauseOrResume == -1){
                return;
            }
            if(bqcScanService != null)
                cameraScanHandler.onSurfaceViewAvailable();
        }

        @Override
        public void onSurfaceUpdated() {

        }
    };


    /**
     * Lets the single anonymous object in makeScanResultCallback serve both as the result callback
     * and as the decode-info listener.
     */
    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {

    }

    /**
     * Order matters: the camera handler gets bqcCallback and the ScanHandler gets this activity as
     * its callback producer before startPreview opens the camera. Callers are onCreate, the camera
     * permission grant, onResume and the top view's startPreview.
     */
    private void autoStartScan() {
        cameraScanHandler.init(this, bqcCallback);
        scanHandler.init(this, this);
        startPreview();
    }

    /**
     * Called from initViews, surfaceCreated and onParametersSetted; it does its work only once the
     * service parameters are set and the display target exists. Each full run re-attaches the
     * display and re-applies the scan type.
     */
    private void configPreviewAndRecognitionEngine() {
        if (!mUseNewSurface) {
            if(mTextureView == null)
                return;
            if(!bqcServiceSetup){
                return;
            }
            bqcScanService.setDisplay(mTextureView);
            cameraScanHandler.onSurfaceViewAvailable();
             // Ensures a ScanHandler bound to the service exists before setScanType uses it.
             if(scanHandler == null){
                 scanHandler = new ScanHandler();
                 scanHandler.bindService(bqcScanService);
             }
            scanHandler.setFrameCallbackEnabled(false);
            // Forced so the type is applied even though mScanType already matches; this is what
            // starts recognition.
            setScanType(mScanType, mEngineType, true);

        } else {

            if(!bqcServiceSetup){
                return;
            }

            // The SurfaceView path must wait for surfaceCreated to supply a holder.
            if (mSurfaceHolder == null) {
                return;
            }

            if(scanHandler == null){
                scanHandler = new ScanHandler();
                scanHandler.bindService(bqcScanService);
            }
            bqcScanService.setDisplay(mSurfaceView);

            cameraScanHandler.onSurfaceViewAvailable();
            scanHandler.setFrameCallbackEnabled(false);
            setScanType(mScanType, mEngineType, true);
        }
    }

    /**
     * Sends only SDK warnings and two-argument errors to Logcat; info, debug, verbose and the
     * Throwable variant of e are dropped, and isDebuggable reports false.
     */
    private void enableSdkLog() {
        if(bqcScanService != null){
            bqcScanService.setTraceLogger(new MPaasLogger.BqcLogger() {
                @Override
                public boolean isDebuggable() {
                    return false;
                }

                @Override
                public void i(String s, String s1) {

                }

                @Override
                public void d(String s, String s1) {

                }

                @Override
                public void w(String s, String s1) {
                    Log.w(s, s1);
                }

                @Override
                public void e(String s, String s1) {
                    Log.e(s, s1);
                }

                @Override
                public void e(String s, String s1, Throwable throwable) {

                }

                @Override
                public void v(String s, String s1) {

                }
            });
        }
    }


    /**
     * Builds the string options handed to configAndOpenCamera; startPreview adds one more key
     * before opening the camera.
     */
    private Map<String, Object> initCameraControlParams() {
        Map<String, Object> cameraParamsMap = new HashMap<String, Object>();
        String TEMP_CAPTUREACTIVITY_PARAM_SUPPORT_PICTURE_SIZE = "support_picture_size";
        cameraParamsMap.put(TEMP_CAPTUREACTIVITY_PARAM_SUPPORT_PICTURE_SIZE, "no");
        String TEMP_CAPTUREACTIVITY_PARAM_ENABLE_COMPATIBLE = "enable_compatible";
        cameraParamsMap.put(TEMP_CAPTUREACTIVITY_PARAM_ENABLE_COMPATIBLE, "no");
        String PARAM_MERGE_CONFIGURATIONS = "merge_camera_param";
        String TEMP_CAPTUREACTIVITY_PARAM_MERGE_CONFIGURATIONS = ",,,,yes,,yes,c_picture,,";
        cameraParamsMap.put(PARAM_MERGE_CONFIGURATIONS, TEMP_CAPTUREACTIVITY_PARAM_MERGE_CONFIGURATIONS);
        return cameraParamsMap;
    }

    /**
     * Reads the size of whichever preview view is active, so it is meaningful only after layout,
     * which is why it runs from onPreviewFrameShow. The scan region and focus area are pushed to
     * the service on every call.
     */
    private void initScanRect() {
        //根据父布局的具体大小适配scannerView
        int width, height;
        if (!mUseNewSurface) {
            width = mTextureView.getWidth();
            height = mTextureView.getHeight();
        } else {
            width = mSurfaceView.getWidth();
            height = mSurfaceView.getHeight();
        }
        mScanTopView.onStartScan();
        if (scanRect == null) {
            // Cached, so later preview frames and resumes reuse the first rectangle even if the
            // view size changes.
            scanRect = mScanTopView.getScanRect(bqcScanService.getCamera(), width, height);
            String cropWidthLog = "cropWidth: " + mScanTopView.getCropWidth();
        }
        bqcScanService.setScanRegion(scanRect);
        // The focus area comes from the top view's scanning region and can differ from scanRect.
        Rect scanningRegion = mScanTopView.getScanRegion();
        bqcScanService.setFocusArea(scanningRegion);
    }

    /**
     * The TextureView needs no callback, while the SurfaceView registers holder callbacks so
     * configuration can run once its surface exists. The top view is wired last and gets
     * topViewCallback.
     */
    private void initViews() {
        String modeLog = "mUseNewSurface= " + mUseNewSurface;
        if (mUseNewSurface) {
            mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            mSurfaceView.setVisibility(View.VISIBLE);
            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mSurfaceHolder = holder;
                    configPreviewAndRecognitionEngine();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // With the holder cleared, later configPreviewAndRecognitionEngine calls
                    // return early until the surface is recreated.
                    mSurfaceHolder = null;
                }
            });
        } else {
            mTextureView = (APTextureView) findViewById(R.id.textureView);
            mTextureView.setVisibility(View.VISIBLE);
        }

        // In the SurfaceView case this returns early unless surfaceCreated has already supplied a
        // holder.
        configPreviewAndRecognitionEngine();
        mScanTopView = (ToolScanTopView) findViewById(R.id.top_view);
        mScanTopView.setTopViewCallback(topViewCallback);
        mScanTopView.attachActivity(this);
    }

    /**
     * Returns false below Android O without checking. Otherwise it reads debug.hwui.renderer
     * through the hidden SystemProperties class by reflection; any reflection failure leaves the
     * value null and gives false. Only the exact value skiagl returns true; empty or other values
     * return false.
     */
    private static boolean isSkiaGlOpen() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        // 检测是否是 skiagl，通过系统属性（debug.hwui.renderer）获取
        String skiaRenderType = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            skiaRenderType = (String) (get.invoke(null, "debug.hwui.renderer"));

        } catch (IllegalAccessException e) {
            Log.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Log.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        if (!TextUtils.isEmpty(skiaRenderType) && TextUtils.equals(skiaRenderType, "skiagl")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Lets ToolScanTopView drive the activity: album and final results, photo picking, starting
     * and stopping the preview, and the torch.
     */
    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {
        @Override
        public void clearSurface() {
        }

        @Override
        public void onAlbumResult(MaScanResult scanResult) {
            // An album result marks success and stops live scanning before the result goes to the
            // top view, as live results do.
            scanSuccess = true;
            albumRecognizing = false;
            if (scanHandler != null) {
                scanHandler.stop();
            }
            if (mScanTopView != null) {
                mScanTopView.onResultMa(scanResult);
            }
        }

        @Override
        public void maResult(MaScanResult finalResult) {
            processQrResult(finalResult);

        }

        @Override
        public void scanSuccess() {
            scanSuccess = true;
        }

        @Override
        public void selectPic() {
            // On Android 13 and later READ_EXTERNAL_STORAGE is not checked. Below that, a missing
            // grant is requested with code 2, and onRequestPermissionsResult calls selectPic again
            // once it is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && PermissionChecker.checkSelfPermission(AlipayScanQrActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AlipayScanQrActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, LOCAL_PICS_REQUEST);
            }
        }

        @Override
        public void setOnAlbumRecognized(boolean albumRecognized) {
            albumRecognizing = albumRecognized;
        }

        // This is the callback's startPreview. autoStartScan calls the activity's own
        // startPreview, not this one.
        @Override
        public void startPreview() {
            if(scanHandler == null){
                scanHandler = new ScanHandler();
                scanHandler.bindService(bqcScanService);
            }

            // Opens the camera only when the service has none, so repeated calls do not reopen an
            // open camera.
            if(bqcScanService != null && bqcScanService.getCamera() == null)
                autoStartScan();
        }

        @Override
        public void stopPreview(boolean clearSurface) {
            // clearSurface is not used; the camera is always closed and scanning stopped.
            realStopPreview();
        }

        @Override
        public void turnEnvDetection(boolean envDetection) {

        }

        // Flips the torch and returns the state read back from the service, so the caller sees the
        // actual state; returns false when there is no service.
        @Override
        public boolean turnTorch() {
            boolean result = false;
            if (null != bqcScanService) {
                boolean current = bqcScanService.isTorchOn();
                bqcScanService.setTorch(!current);

                result = bqcScanService.isTorchOn();
            }
            return result;
        }
    };

    private void processQrResult(MaScanResult result) {

        // 解析
        if(result == null){
            return;
        }


        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("requestCode")) {
            Intent intent = new Intent();
            intent.putExtra("result", result.text);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        String scanURL = result.text;

        String scanURLLog = "scanURL:" + scanURL;

        Uri uri = Uri.parse(scanURL);
        if(scanURL.contains("agent-hybrid-chat")){
            uri = Uri.parse("tongyi://page/agentChat").buildUpon()
                    .appendQueryParameter("manifestUrl", scanURL)
                    .appendQueryParameter("debug", "true")
                    .build();
        }

        RouterHelper.INSTANCE.open(this,uri);

        // The activity finishes after handing off to the router.
        finish();
    }

    /**
     * Used by onPause, only when permission was granted, and by the top view's stopPreview.
     */
    private void realStopPreview() {
        cameraScanHandler.closeCamera();
        scanHandler.stop();
    }

    /**
     * Used for camera errors and refused permissions; its only button finishes the activity.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.show();

    }

    public boolean isTorchOn() {
        return bqcScanService != null ? bqcScanService.isTorchOn() : false;
    }


    /**
     * The ScanHandler asks for one callback per scan type; only SCAN_MA gets one and other types
     * get null. Average gray and code proportion are forwarded to the top view, while the stage,
     * blur and source reports are ignored.
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        if (scanType == ScanType.SCAN_MA) {
                return new MaScanCallbackWithDecodeInfoSupport() {

                    @Override
                    public void onGetAvgGray(int avgGray) {
                        if (mScanTopView != null) {
                            mScanTopView.onGetAvgGray(avgGray);
                        }
                    }

                    @Override
                    public void onGetMaProportion(float maProportion) {
                        if (mScanTopView != null) {
                            mScanTopView.onGetMaProportion(maProportion);
                        }
                    }

                    @Override
                    public void onGetMaProportionAndSource(float a, int b) {
                    }

                    @Override
                    public void onGetRecognizeStage(int stage) {
                    }

                    @Override
                    public void onGetWhetherFrameBlur(float whetherBlur, float whetherNoTex, boolean hasGLCode) {
                    }

                    @Override
                    public void onResultMa(MultiMaScanResult scanResult) {
                        // The handler is stopped and told of the success before the top view
                        // receives the result, so recognition is already halted while the result
                        // is handled.
                        scanSuccess = true;
                        if (scanHandler != null) {
                            scanHandler.stop();
                            scanHandler.onScanSuccess();
                        }
                        if (mScanTopView != null) {
                            mScanTopView.onResultMa(scanResult);
                        }
                    }
                };
        }
        return null;
    }

    /**
     * A null data intent is ignored. Only the picker request is handled, and its image Uri goes to
     * the top view for recognition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        Uri uri;
        switch (requestCode) {
            case LOCAL_PICS_REQUEST:
                uri = data.getData();
                if (mScanTopView != null) {
                    mScanTopView.onPictureSelected(uri);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the screen on and turns it on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Opens without a transition animation.
		overridePendingTransition(0, 0);
        //开启沉浸式显示
        if (NotchUtils.hasNotch() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On notched devices, draws the layout under a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_aliyun_scan_qr);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK);

        // Must be decided before the service parameters are set and before initViews chooses a
        // view.
        mUseNewSurface = isSkiaGlOpen();
        ScanEnvironment.init();
        autoZoomOperator = new AutoZoomOperator(this);

        bqcScanService = new MPaasScanServiceImpl();
        bqcScanService.serviceInit(null);
        Map<String, String> scanParams = new HashMap<String, String>();
        scanParams.put("scan_use_new_surface", mUseNewSurface ? "yes" : "no");
        bqcScanService.setServiceParameters(scanParams);

        // The service and both handlers exist before the permission check, because autoStartScan
        // uses them immediately.
        cameraScanHandler = bqcScanService.getCameraHandler();
        scanHandler =  new ScanHandler();
        scanHandler.bindService(bqcScanService);
        enableSdkLog();
        // Request code 1 is matched in onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(AlipayScanQrActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AlipayScanQrActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            isPermissionGranted = true;
            firstAutoStarted = true;
            // Start failures are logged and swallowed so the views are still built.
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
        // Runs after any camera start, so its configPreviewAndRecognitionEngine call may be the
        // one that attaches the display.
        initViews();
    }

    /**
     * Ends the service, releases and destroys the ScanHandler, detaches the top view and frees the
     * zoom helper; ScanEnvironment.release pairs with init in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        if (scanHandler != null) {
            scanHandler.release();
            scanHandler.destroy();
        }

        if (mScanTopView != null) {
            mScanTopView.detachActivity();
        }

        if(autoZoomOperator != null) {
            autoZoomOperator.release();
        }
        ScanEnvironment.release();
    }

    /**
     * Setting -1 makes the SDK callbacks ignore late events, and clearing firstAutoStarted lets
     * the next onResume restart scanning. The camera is closed only when permission was granted,
     * and release gets the postcode from onParametersSetted.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseOrResume = -1;
        firstAutoStarted = false;
        if (isPermissionGranted) {
            realStopPreview();
        }
        if (bqcScanService != null) {
            if (cameraScanHandler != null) {
                cameraScanHandler.release(postcode);
            }
        }
        if (scanHandler != null) {
            scanHandler.pause();
        }
    }

    /**
     * Code 1 is the camera and code 2 is storage. Only the first matching permission entry is
     * acted on, and empty arrays from a cancelled request do nothing. A refusal shows a dialog
     * that finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1 && permissions != null && grantResults != null) {
            for(int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if(TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // permission denied, //直接退出
                        showPermissionDenied(requestCode);
                    } else {
                        isPermissionGranted = true;
                        firstAutoStarted = true;
                        try {
                            autoStartScan();
                        } catch (Exception e) {
                            Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                        }
                    }
                    break;
                }
            }

        } else if(requestCode == 2 && permissions != null && grantResults != null) {
            for(int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if(TextUtils.equals(permissions[i], Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // permission denied, //直接退出
                        showPermissionDenied(requestCode);
                    } else {
                        // Re-enters selectPic, which now passes the check and opens the picker.
                        topViewCallback.selectPic();
                    }
                    break;
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Example: on a first launch with permission, onCreate set firstAutoStarted, so this resume
     * skips autoStartScan. After a pause it is false, and scanning restarts unless a result is
     * pending, the views are not built, or permission is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        pauseOrResume = 1;
        if(scanHandler == null){
            scanHandler = new ScanHandler();
            scanHandler.bindService(bqcScanService);
        }
        if (!firstAutoStarted && !scanSuccess && mScanTopView != null && isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
    }

    /**
     * scanSuccess is cleared only when a handler exists.
     */
    public void restartScan() {
        if (scanHandler != null) {
            scanHandler.start();
            scanSuccess = false;
        }
    }

    public void revertZoom() {
        if (bqcScanService != null) {
            bqcScanService.setZoom(Integer.MIN_VALUE);
        }
    }

    /**
     * whatever set to true forces re-application. When it is false and the type is unchanged,
     * nothing happens; for example, SCAN_MA requested while mScanType is SCAN_MA returns at once.
     * Otherwise the handler is stopped, the new types are applied, and recognition restarts unless
     * album recognition or a result is pending.
     */
    public void setScanType(ScanType scanType, BQCCameraParam.MaEngineType engineType, boolean whatever) {

        if (!whatever && mScanType == scanType) {
            return;
        }

        if (null == bqcScanService) {
            return;
        }

        scanHandler.stop();

        mScanType = scanType;
        mEngineType = engineType;

        scanHandler.applyScanType(scanType, engineType);
        if (!albumRecognizing && !scanSuccess) {
            scanHandler.start();
        }
    }

    public void setZoom(final int zoom) {
        if (bqcScanService == null) {
            return;
        }

        bqcScanService.setZoom(zoom);
    }

    /**
     * Does nothing while finishing or for codes other than 1 and 2.
     */
    void showPermissionDenied(int requestCode) {
        if(isFinishing()) {
            return;
        }

        if(requestCode == 1) {
            showAlertDialog(getString(R.string.msg_camera_no_permission));
        }else if(requestCode == 2) {
            showAlertDialog(getString(R.string.msg_read_no_permission));
        }
    }

    public void startContinueZoom(int delta) {
        if (autoZoomOperator != null) {
            autoZoomOperator.zoomContinuously(delta, 0);
        }
    }

    /**
     * Adds frame-callback support to the camera options, opens the camera, then enables scanning
     * unless album recognition is running.
     */
    public void startPreview() {
        Map<String, Object> cameraParamsMap = initCameraControlParams();
        String TEMP_CAPTUREACTIVITY_PARAM_KEY_SUPPORT_FRAME_CALLBACK = "key_support_frame_callback";
        cameraParamsMap.put(TEMP_CAPTUREACTIVITY_PARAM_KEY_SUPPORT_FRAME_CALLBACK, "yes");
        cameraScanHandler.configAndOpenCamera(cameraParamsMap);
        if (!albumRecognizing) {
            bqcScanService.setScanEnable(true);
        }
    }
}
