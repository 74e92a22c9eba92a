/*
 * Full-screen activity that shows one or more images in a fragment and offers a share panel over
 * them. The static launch methods pack the image URLs or image items, the start position and the
 * share options into Intent extras. onCreate builds the fragment named in the extras by reflection
 * and hands it every extra as its arguments. The activity talks to the rest of the app through
 * EventBus MessageEvents in both directions. It posts preview-open, preview-closed and share-panel
 * actions, and it listens for permission and share requests only between onResume and onPause,
 * when it is registered.
 */
package com.aliyun.tongyi.widget.imageview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.midware.ServiceManager;
import com.aliyun.midware.popup.share.ISharePopupDialog;
import com.aliyun.midware.popup.share.ISharePopupDialogListener;
import com.aliyun.midware.popup.share.ISharePopupService;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;
import com.aliyun.midware.share.api.IShareService;
import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.base.TYBaseActivity;
import com.aliyun.tongyi.beans.ImageBean;
import com.aliyun.tongyi.beans.PreviewBean;
import com.aliyun.tongyi.event.bean.PicPreviewBean;
import com.aliyun.tongyi.event.bean.PicShareActionBean;
import com.aliyun.tongyi.utils.CollectionUtils;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.ScreenUtils;
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.utils.PermissionUtil;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicPreviewActivity extends TYBaseActivity {
    /**
     * Instrumentation hook shared by every method here. Each method first asks
     * InstrumentAPI.support whether the hook handles its string key; if so, the arguments go to
     * surgeon$dispatch and the local body is skipped. Methods that return a value return the
     * hook's result instead.
     */
    private transient static ISurgeon surgeonFlag;

    /**
     * Used both when requesting the storage permission and when matching the result in
     * onRequestPermissionsResult. The field is not final, so both sides read whatever value it
     * holds at the time.
     */
    public static int STORAGE_REQUEST_CODE = 2456;

    private TYHeader header;
    /**
     * Built once in onCreate by initShareLayer and reused each time openShareLayer runs. It stays
     * null until then.
     */
    protected ISharePopupDialog sharePopupDialog;
    private IShareService shareService;
    private ISharePopupService sharePopupService;

    static {
        ReportUtil.addClassCallTime(901868748);
    }

    /**
     * The services are looked up in the constructor, before onCreate, so initShareLayer can use
     * sharePopupService as soon as the layout is set.
     */
    public PicPreviewActivity() {
        sharePopupService = ServiceManager.INSTANCE.getService(ISharePopupService.class);
        shareService = ServiceManager.INSTANCE.getService(IShareService.class);
    }

    private void hideSystemBar() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Immersive sticky mode: a swipe shows the system bars for a moment and they hide again by
        // themselves, without the activity having to restore the flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressLint("WrongConstant")
    private void initWindow() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // setFlags with the same flag as value and mask turns that flag on and leaves other window
        // flags alone. Together these make the window full screen with a translucent status bar
        // and a translucent navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Display-cutout modes exist only from API 28. Short-edges mode lets the image area extend
        // into a notch, and FLAG_LAYOUT_NO_LIMITS lets the window go past the screen decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Starts the preview at the first image, using the app's own share panel (useSystemShare
     * false).
     */
    public static void launch(Context context, @NonNull String[] imageUrls) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{context, imageUrls});
            return;
        }
        launch(context, imageUrls, false);
    }

    private void requestWriteExternalStorage(Activity activity) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this, activity});
            return;
        }
        // A null activity is ignored, so no permission dialog appears.
        if (null != activity) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * The extras set here must match the keys that onCreate and the fragment read. image_list_urls
     * is the array onCreate reads and re-posts on the event bus.
     */
    public static void launch(Context context, @NonNull String[] imageUrls, boolean useSystemShare) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{context, imageUrls, useSystemShare});
            return;
        }
        Intent intent = new Intent(context, PicPreviewActivity.class);
        // The position is stored as a String, not an int, so it has to be read back with
        // getStringExtra or Bundle.getString.
        intent.putExtra("image_position", "0");
        intent.putExtra("image_list_urls", imageUrls);
        // onCreate loads this class by reflection, so it needs a public no-argument constructor.
        intent.putExtra("fragmentClassName", HorizontalImageListFragment.class.getName());
        intent.putExtra("use_system_share", useSystemShare);
        intent.putExtra("KEY_FROM_AROUTER_", true);
        context.startActivity(intent);

    }

    /**
     * Builds the preview intent from a JSON description and reports the outcome through callback.
     * It reports false with a message when no images are given, and true after startActivity. In
     * every path that returns, callback is invoked exactly once.
     */
    public static void launch(Context context, String jsonStr, Boolean useSystemShare, final MessageCallback callback) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{context, jsonStr, useSystemShare, callback});
            return;
        }
        final String DEFAULT_POSITION = "0";
        String position = DEFAULT_POSITION;
        String shareSpmConfig;
        String saveSpmConfig;

        // fastjson maps the JSON fields onto PreviewBean; the flag read next picks between the
        // array form and the single-URL form.
        PreviewBean previewBean = JSON.parseObject(jsonStr, PreviewBean.class);
        boolean useArrayParameter = previewBean.getUseArrayParameter();
        shareSpmConfig = previewBean.getShareSpmConfig();
        saveSpmConfig = previewBean.getSaveSpmConfig();

        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        // Array form: the start index comes from selectIndex instead of the default "0". A plain
        // URL list takes priority over a list of ImageBean items.
        if (useArrayParameter) {
            ArrayList<String> imageUrlList = previewBean.getImageUrls();
            ArrayList<ImageBean> imageItemList = previewBean.getImageItems();
            position = previewBean.getSelectIndex();
            if (!CollectionUtils.isEmpty(imageUrlList)) {
                String[] imageUrls = imageUrlList.toArray(new String[]{});
                intent.putExtra("image_list_urls", imageUrls);
            } else if (!CollectionUtils.isEmpty(imageItemList)) {
                bundle.putSerializable("image_link_list_urls", imageItemList);
                intent.putExtras(bundle);
            } else {
                // The activity is not started when neither list has entries.
                callback.onCallback(false, "imageUrls || imageItems is null");
                return;
            }
        } else {
            // Single form: one URL is wrapped in a one-element array. For example,
            // {"imageUrl":"a"} becomes image_list_urls = ["a"] with position "0".
            String imageUrl = previewBean.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                callback.onCallback(false, "imageUrl is null");
                return;
            }
            String[] imageUrls = new String[]{imageUrl};
            intent.putExtra("image_list_urls", imageUrls);
        }

        intent.putExtra("image_position", position);
        intent.putExtra("fragmentClassName", HorizontalImageListFragment.class.getName());
        intent.putExtra("image_preview_share_spm_config", shareSpmConfig);
        intent.putExtra("image_preview_save_spm_config", saveSpmConfig);
        intent.putExtra("use_system_share", useSystemShare);
        intent.putExtra("KEY_FROM_AROUTER_", true);
        context.startActivity(intent);
        // Reported as success once the start has been requested; the activity itself has not been
        // created at this point.
        callback.onCallback(true, "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag.surgeon$dispatch("7", new Object[]{this, savedInstanceState});
            return;
        }
        // requestWindowFeature has to come before any content is set, so it is the first step.
        // initWindow and hideSystemBar then run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();
        hideSystemBar();
        setContentView(R.layout.activity_pic_preview);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        /** 当前设备类型 **/
        String DEVICE_TYPE = ScreenUtils.getDeviceType(this);
        // Anything other than the exact string "Phone" leaves orientation to the system. Only
        // phones are locked to portrait.
        if(DEVICE_TYPE.equals("Phone")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // This reads the extras bundle directly; an intent started without extras has no bundle to
        // read from.
        String[] imagesList = bundle.getStringArray("image_list_urls");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String fragmentClassName = getIntent().getStringExtra("fragmentClassName");
        if (fragmentClassName != null && fragmentClassName.length() > 0) {
            // Instantiate the preview fragment by class name through reflection
            try {
                // Loads the fragment class named by fragmentClassName. If loading or construction
                // throws, the catch drops the exception and the container stays empty, while the
                // header and share panel are still set up.
                Class cls = getClassLoader().loadClass(fragmentClassName);
                Constructor constructor = cls.getConstructor();
                Fragment fragment = (Fragment) constructor.newInstance();
                // The fragment receives the whole extras bundle, including the URL array or
                // ImageBean list, the position string, the spm configs and use_system_share.
                fragment.setArguments(bundle);
                ft.add(R.id.browser_fragment_layout, fragment);
                ft.commit();
            } catch (Exception e) {
            }
        }
        header = findViewById(R.id.header);
        header.setLeftButtonClickListener(v -> finish());
        initShareLayer();

        // Tells subscribers that a preview with these URLs is open. onDestroy later posts the
        // matching closed event.
        if (null != imagesList) {
            EventBus.getDefault().post(new MessageEvent("event_pic_preview", new PicPreviewBean(true, new ArrayList<>(Arrays.asList(imagesList)))));
        }
    }

    /**
     * Creates the share panel with the service's default platforms and functions, and a listener
     * that turns each user action into an event_pic_preview_share_action event. The panel style
     * depends on DarkThemeManager.isDarkMode() at creation time and does not change later.
     */
    public void initShareLayer() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        sharePopupDialog = sharePopupService.createShareCustomLayer(this,
                DarkThemeManager.isDarkMode() ? ShareLayerStyle.LIGHT : ShareLayerStyle.DARK,
                sharePopupService.getDefaultPlatforms(),
                sharePopupService.getDefaultFunctions(),
                new ISharePopupDialogListener() {
                    private transient static ISurgeon surgeonFlag;

                    static {
                        ReportUtil.addClassCallTime(1222219350);
                        ReportUtil.addClassCallTime(1043008422);
                    }

                    // Posts a "share" action carrying the platform's value. The dialog gets false
                    // back.
                    @Override
                    public boolean onSharePlatformClick(@NonNull SharePlatform sharePlatform, @NonNull ISharePopupDialog iSharePopupDialog) {
                        if (InstrumentAPI.support(surgeonFlag, "5")) {
                            return (Boolean) surgeonFlag.surgeon$dispatch("5", new Object[]{this, sharePlatform, iSharePopupDialog});
                        }
                        PicShareActionBean picShareActionBean = new PicShareActionBean();
                        picShareActionBean.setAction("share");
                        picShareActionBean.setPlatform(sharePlatform.getValue());
                        EventBus.getDefault().post(new MessageEvent("event_pic_preview_share_action", picShareActionBean));
                        return false;
                    }

                    // Posts a "function" action carrying the ShareFunction object itself, not a
                    // value taken from it.
                    @Override
                    public boolean onShareFunctionClick(@NonNull ShareFunction shareFunction, @NonNull ISharePopupDialog iSharePopupDialog) {
                        if (InstrumentAPI.support(surgeonFlag, "4")) {
                            return (Boolean) surgeonFlag.surgeon$dispatch("4", new Object[]{this, shareFunction, iSharePopupDialog});
                        }
                        PicShareActionBean picShareActionBean = new PicShareActionBean();
                        picShareActionBean.setAction("function");
                        picShareActionBean.setFunction(shareFunction);
                        EventBus.getDefault().post(new MessageEvent("event_pic_preview_share_action", picShareActionBean));
                        return false;
                    }

                    // Posts a "close" action with neither a platform nor a function set.
                    @Override
                    public void onClose() {
                        if (InstrumentAPI.support(surgeonFlag, "3")) {
                            surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                            return;
                        }
                        PicShareActionBean picShareActionBean = new PicShareActionBean();
                        picShareActionBean.setAction("close");
                        EventBus.getDefault().post(new MessageEvent("event_pic_preview_share_action", picShareActionBean));
                    }

                    // No local behaviour beyond the hook.
                    @Override
                    public void onShow() {
                        if (InstrumentAPI.support(surgeonFlag, "2")) {
                            surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                    }

                    // No local behaviour beyond the hook.
                    @Override
                    public void onDismiss() {
                        if (InstrumentAPI.support(surgeonFlag, "1")) {
                            surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                    }

                });


    }


    /**
     * Posts preview closed (false, null list) before calling super, so subscribers hear of it
     * while the activity is still being torn down.
     */
    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        EventBus.getDefault().post(new MessageEvent("event_pic_preview", new PicPreviewBean(false, null)));
        super.onDestroy();
    }

    /**
     * Called on the main thread. With sticky = true, registering in onResume also delivers the
     * latest MessageEvent sent with postSticky, so such an event can be handled again on every
     * resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag.surgeon$dispatch("13", new Object[]{this, messageEvent});
            return;
        }

        // Only these two types are handled; any other type, including the events this activity
        // posts itself, falls through and nothing happens.
        switch (messageEvent.type) {
            case "event_pic_preview_permission":
                requestWriteExternalStorage(this);
                break;
            case "event_pic_preview_share":
                openShareLayer();
                break;
        }
    }

    /**
     * Unregistering here pairs with registering in onResume, so events posted while the activity
     * is paused or stopped are not received.
     */
    @Override
    protected void onPause() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only STORAGE_REQUEST_CODE results with at least one entry are handled. An empty array, as
     * when the request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag.surgeon$dispatch("15", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (STORAGE_REQUEST_CODE == requestCode && grantResults.length > 0) {
            // A single permission is requested, so index 0 holds its result.
            int grantResult = grantResults[0];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.INSTANCE.onPermissionGranted();
            } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                PermissionUtil.onPermissionDenied(this, permissions);
            }
        }
    }

    /**
     * Registers on every resume; the matching unregister in onPause keeps it from registering
     * twice.
     */
    @Override
    protected void onResume() {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onStart();

    }

    /**
     * Invoked for event_pic_preview_share. If initShareLayer has not run yet, the dialog is still
     * null and the request is dropped.
     */
    protected void openShareLayer() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (sharePopupDialog != null) {
            sharePopupDialog.show();
        }
    }

}
