/*
 * Full-screen camera screen that hosts a CustomCameraView and reports the captured media back to
 * its caller through setResult. onCreate reads the tab type and optional origin image info from
 * the extras and routes the view's listener callbacks into the success, cancel and food paths. On
 * success, onCheck offers the media to the selector's interceptor under request code 70; if the
 * interceptor takes it, the final result is built in onActivityResult, otherwise the output URI is
 * returned at once. isHandled records that a result has been chosen, so the process-wide stop
 * observer and the cancel button do not override it. The language pair chosen in the wheel dialog
 * via clickConfirm is attached to the media in both paths.
 */
package com.aliyun.tongyi.camerax;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.aliyun.tongyi.camerax.activity.PhotoFoodActivity;
import com.aliyun.tongyi.camerax.bean.WheelBean;
import com.aliyun.tongyi.camerax.constants.CameraTabEnum;
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter;
import com.aliyun.tongyi.camerax.dialog.LangExtensionKt;
import com.aliyun.tongyi.camerax.dialog.TopDialogFragment;
import com.aliyun.tongyi.camerax.event.InputMenuTabBean;
import com.aliyun.tongyi.camerax.listener.CameraListener;
import com.aliyun.tongyi.camerax.listener.IObtainCameraView;
import com.aliyun.tongyi.camerax.permissions.PermissionChecker;
import com.aliyun.tongyi.camerax.permissions.PermissionResultCallback;
import com.aliyun.tongyi.camerax.utils.SimpleXSpUtils;
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.obj.OtherQuestionInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SPM(page = "Qwen-App-Page-Camera-UnderStanding",value = "5176.29698509")
public class PictureCameraActivity extends AppCompatActivity implements IObtainCameraView, TopDialogFragment.ClickCallBack {

    /**
     * One-shot callback for the next onRequestPermissionsResult; it is cleared after one dispatch.
     */
    private PermissionResultCallback mPermissionResultCallback;
    private CustomCameraView mCameraView;
    private SelectorConfig selectorConfig;
    /**
     * Tab type from the launch extras, empty by default; onResume maps it to the tab index it
     * reports.
     */
    private String openTabType = "";
    private WheelBean srcLang;
    private WheelBean targetLang;
    /**
     * Kept from onPictureSearchSuccess so it can be added to the result when request 70 returns.
     */
    private OtherQuestionInfo mQuestionInfo;
    /**
     * Becomes true once a success or cancel result has been set; onInterrupt checks it so that a
     * later background stop or cancel click does not replace that result.
     */
    private volatile boolean isHandled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent status and navigation bars let the camera preview draw beneath the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The cutout-mode field exists only from API 28, hence the version check; the helper only
        // assigns the field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowAttributesHelper.setLayoutInDisplayCutoutMode(lp,1); // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            getWindow().setAttributes(lp);
        }

        // Keeps the display awake while the camera preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        OtherQuestionInfo originImageInfo = null;
        if(bundle != null){
            openTabType = bundle.getString("com.aliyun.tongyi.camerax.tabType","");
            // Optional extra; it is passed to the camera view only when the caller supplied it.
            originImageInfo = (OtherQuestionInfo) bundle.getSerializable("com.aliyun.tongyi.camerax.originImageInfo");
        }

        mCameraView = new CustomCameraView(this);
        if(originImageInfo != null){
            mCameraView.setmOtherQuestionInfo(originImageInfo);
        }
        // -1 is MATCH_PARENT, so the camera view fills the window in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-1);
        mCameraView.setLayoutParams(params);
        setContentView(mCameraView);

        // Posted so the configuration is applied on a later main-thread pass, after setContentView
        // has attached the view.
        mCameraView.post(() -> mCameraView.setCameraConfig(getIntent()));
        // Loads through the static image engine only when one is set, and resets the flash mode in
        // either case.
        mCameraView.setImageCallbackListener((url, imageView) -> {
            if (CustomCameraConfig.imageEngine != null) {
                CustomCameraConfig.imageEngine.loadImage(imageView.getContext(), url, imageView);
            }
            mCameraView.resetFlashMode();
        });
        mCameraView.setCameraListener(new CameraListener() {

            @Override
            public void onPictureSuccess() {
                InputMenuTabBean inputMenuTabBean =  new InputMenuTabBean();
                inputMenuTabBean.setTabSpmName(mCameraView.getTabSpmName());
                inputMenuTabBean.setImgFrom("photo");
                // Reports a camera-sourced image for tracking before the result is handled; the
                // album path below reports "album" instead.
                EventBus.getDefault().post(new MessageEvent("event_input_tracker",inputMenuTabBean));
                // A plain capture carries no question info.
                handleCameraSuccess(null);
            }

            @Override
            public void onRecordSuccess(@NonNull String url) {
                handleCameraSuccess(null);
            }

            @Override
            public void onPictureSelect(LocalMedia localMedia) {
                // Choosing an existing item ends this screen through the cancel path, returning
                // RESULT_CANCELED.
                handleCameraCancel();
            }

            @Override
            public void onPictureSearchSuccess(OtherQuestionInfo otherQuestionInfo) {
                mQuestionInfo = otherQuestionInfo;
                // Stored in mQuestionInfo above so that the request 70 result can carry it as
                // well.
                handleCameraSuccess(otherQuestionInfo);
            }

            @Override
            public void onPhotoFoodSuccess() {
                // Opens PhotoFoodActivity; its outcome comes back under request code 1003.
                handleCameraPhotoFoodSuccess();
            }

            @Override
            public void onPictureSelectClick() {
                InputMenuTabBean inputMenuTabBean =  new InputMenuTabBean();
                inputMenuTabBean.setTabSpmName(mCameraView.getTabSpmName());
                inputMenuTabBean.setImgFrom("album");
                EventBus.getDefault().post(new MessageEvent("event_input_tracker",inputMenuTabBean));
            }

            @Override
            public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                // Errors only show a toast; the screen stays open.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
        // Routed through onInterrupt so the cancel button does nothing once a result has been
        // handled.
        mCameraView.setOnCancelClickListener(this::onInterrupt);
        // Observes the whole app process, so onStop fires when the app goes to the background, not
        // merely when this activity stops; it is removed in onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);
        selectorConfig = SelectorProviders.getInstance().getSelectorConfig();
        List<WheelBean> transLangList =  LangExtensionKt.langList();
        mCameraView.setDateList(transLangList);
        // Defaults to entry 1 as the source language and entry 0 as the target, so langList must
        // return at least two entries or get throws IndexOutOfBoundsException.
        srcLang = transLangList.get(1);
        targetLang = transLangList.get(0);
        mCameraView.setTitle(srcLang.getShortName(),targetLang.getShortName());
        // Runs once per creation of this screen.
        updateCameraData();
    }

    private static void updateCameraData() {
        CameraSpSettings spSettings = CameraSpSettings.INSTANCE;
        // Only a state of "func_click" advances to "func_page_open"; every other state is left
        // unchanged.
        if (spSettings.getFoodFuncEntranceGuideState().equals("func_click")) {
            spSettings.tryUpdateFoodFuncEntranceGuideState("func_page_open");
        }
    }

    /**
     * Holds this activity for as long as it is registered with the process lifecycle.
     */
    private final LifecycleObserver appObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            onInterrupt();
        }
    };

    private void onInterrupt() {
        // Cancels only while no result has been set yet.
        if (!isHandled) {
            handleCameraCancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraTabEnum cameraTabEnum = CameraTabEnum.Companion.getEnum(openTabType);
        // An unknown or empty tab type falls back to index 1 in the exposure event's c1 value.
        int tabIndex = cameraTabEnum != null ? cameraTabEnum.getSpmIndex() : 1;
        HashMap<String,String> map = new HashMap<>();
        map.put("c1",String.valueOf(tabIndex));
        UTTrackerHelper.viewExposureManualReporter("camera_tab","camera_page_show","camera_tab_camera_page_show",map);
    }

    /**
     * Returns the caller's own EXTRA_OUTPUT URI. When onCheck returns false, because there is no
     * interceptor, no URI, or the interceptor declines, the result is set to RESULT_OK and the
     * screen finishes. When onCheck returns true, the screen stays open and waits for request 70.
     */
    private void handleCameraSuccess(OtherQuestionInfo otherQuestionInfo){
        Uri originOutput = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri originAdjustedOutput = getIntent().getParcelableExtra("com.aliyun.tongyi.camerax.originImageUri");
        if (!onCheck(originOutput, otherQuestionInfo,originAdjustedOutput)) {
            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originOutput);
            setResult(RESULT_OK, intent);
            isHandled = true;
            finishSafely();
        }
    }


    private void handleCameraPhotoFoodSuccess(){
        // Forwards the caller's output URI so PhotoFoodActivity writes to the same destination.
        Uri originOutput = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent intent = new Intent(this, PhotoFoodActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originOutput);
        startActivityForResult(intent,1003);
    }

    /**
     * Wraps the URI in a LocalMedia tagged with the view's source, purpose, language pair,
     * question info and, if present, the original adjusted URI, then lets the interceptor process
     * it with request code 70. For example, with an interceptor set, a non-null URI and onProcess
     * returning true, the caller keeps the activity open. A missing interceptor or URI returns
     * false.
     */
    private boolean onCheck(Uri uri, OtherQuestionInfo otherQuestionInfo,Uri originAdjustedUri) {
        if (selectorConfig.interceptor != null && uri != null) {
            LocalMedia media = LocalMedia.generateLocalMedia(this, uri.toString());
            if (mCameraView != null) {
                media.setSource(mCameraView.mediaSource());
                media.setPurpose(mCameraView.purpose());
                media.setExtraInfo(LangExtensionKt.langExtraInfo(srcLang,targetLang));
                media.setQuestionInfo(otherQuestionInfo);
                if(originAdjustedUri != null){
                    media.setOriginLocalOptUri(originAdjustedUri.toString());
                }

            }
            return selectorConfig.interceptor.onProcess(this, null, media, 70);
        }
        return false;
    }

    /**
     * Notifies the view first, then sets RESULT_CANCELED and marks the result handled before
     * finishing.
     */
    private void handleCameraCancel() {
        mCameraView.onCancelMedia();
        setResult(Activity.RESULT_CANCELED);
        isHandled = true;
        finishSafely();
    }

    private void finishSafely() {
        // Prevents a second finish when the cancel and result paths overlap.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key cancels, and the event still goes to super; that can reach
            // onBackPressed, whose finishSafely then does nothing because finishing has already
            // started.
            handleCameraCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCameraView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result itself; the back-key path has already set
        // RESULT_CANCELED in onKeyDown.
        finishSafely();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 returns from the camera permission flow: if the permission is granted, camera use
        // cases are built; otherwise the denial is stored under the permission name and the screen
        // cancels.
        if (requestCode == 1102) {

            if (PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.CAMERA})) {
                mCameraView.buildUseCameraCases();
            } else {
                SimpleXSpUtils.putBoolean(this, Manifest.permission.CAMERA, true);
                handleCameraCancel();
            }
        } else if (requestCode == 1103) {

            // 1103 (audio permission) only warns when the permission is missing; the screen stays
            // open either way.
            if (!PermissionChecker.checkSelfPermission(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                SimpleXSpUtils.putBoolean(this, Manifest.permission.RECORD_AUDIO, true);
                Toast.makeText(getApplicationContext(), "Missing recording permission", Toast.LENGTH_LONG)
                        .show();
            }
        } else if(requestCode == 1003){
            if (resultCode == RESULT_OK) {
                boolean closePage = false;
                if(data != null){
                    closePage = data.getBooleanExtra("close_current_page",false);
                }
                // When PhotoFoodActivity asks to close, this screen finishes too, without setting
                // a result here.
                if(closePage){
                    finish();
                }else{
                    boolean hideBottomTab = false;
                    if(data != null){
                        hideBottomTab = data.getBooleanExtra("hide_bottom_tab",false);
                    }

                    ViewGroup viewGroup = getCustomCameraView();
                    HashMap<String,String> map = new HashMap<>();
                    // Reports how many food items are currently collected, as c1.
                    int foodSize = PhotoFoodDataCenter.INSTANCE.getFoodFileBeanWraps().size();
                    map.put("c1",String.valueOf(foodSize));

                    UTTrackerHelper.viewExposureManualReporterSpm("5176.camera_food_result.food_result_add_camera.0",
                            "camera_food_result","food_result_add_camera_show",map);
                    // getCustomCameraView returns a ViewGroup, so the type is checked before tab
                    // hiding is applied.
                    if(viewGroup instanceof CustomCameraView){
                        ((CustomCameraView) viewGroup).handleTabHidden(hideBottomTab);
                    }
                }

            }

        }else if(requestCode == 70){
            // 70 is the interceptor's request code from onCheck. The result starts with the
            // original output URI, then copies all extras from data, so an EXTRA_OUTPUT key in
            // data replaces it. The source, purpose, language pair and question info are then
            // added on top.
            if (resultCode == RESULT_OK) {
                Uri originOutput = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Intent originIntent = new Intent();
                originIntent.putExtra(MediaStore.EXTRA_OUTPUT, originOutput);
                if(data != null){
                    originIntent.putExtras(data);
                }

                if(mCameraView != null){
                    originIntent.putExtra("output_media_source",mCameraView.mediaSource());
                    originIntent.putExtra("output_media_purpose",mCameraView.purpose());
                    if(srcLang != null && targetLang !=null){
                        originIntent.putExtra("output_media_extra",LangExtensionKt.langExtraInfo(srcLang,targetLang));
                    }
                    if(mQuestionInfo != null){
                        originIntent.putExtra("output_media_other_question",mQuestionInfo);
                    }
                }
                setResult(RESULT_OK, originIntent);
                finish();
            }else {
                // A non-OK result is forwarded to the interceptor only when it carries an
                // output_err extra; the screen stays open either way.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("output_err")) {
                    String outputError = data.getExtras().getString("output_err");
                    if (selectorConfig.interceptor != null) {
                        selectorConfig.interceptor.onCancel(this, outputError);
                    }
                }
            }
        }
    }

    /**
     * The callback is used for one permission result only; each request needs a new call.
     */
    public void setPermissionsResultAction(PermissionResultCallback resultCallback) {
        mPermissionResultCallback = resultCallback;
    }


    @Override
    protected void onDestroy() {
        // Static camera config is cleared before the view tears itself down.
        CustomCameraConfig.destroy();
        mCameraView.onDestroy();
        super.onDestroy();
        // Without this removal, the process lifecycle would keep this activity reachable after it
        // is destroyed.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(appObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionResultCallback != null) {
            // Dispatches the grant results to the pending callback, then drops it so that later
            // results are not delivered to it.
            PermissionChecker.getInstance().onRequestPermissionsResult(grantResults, mPermissionResultCallback);
            mPermissionResultCallback = null;
        }
    }

    @Override
    public ViewGroup getCustomCameraView() {
        // Exposes the hosted camera view through IObtainCameraView.
        return mCameraView;
    }


    @Override
    public void clickConfirm(WheelView srcWheelView, WheelView targetWheelView) {
        // The confirmed wheel items become the language pair used by onCheck and by the request 70
        // result; the casts assume the wheels hold WheelBean items.
        srcLang = (WheelBean)srcWheelView.getCurrentItem();
        targetLang = (WheelBean)targetWheelView.getCurrentItem();
        mCameraView.setTitle(srcLang.getShortName(),targetLang.getShortName());
        TLogger.debug("PictureCameraActivity", "clickConfirm: "+srcLang.getShortName() + "code=" +srcLang.getCode()
                +" "+targetLang.getShortName() + "code=" +targetLang.getCode());
    }

}
