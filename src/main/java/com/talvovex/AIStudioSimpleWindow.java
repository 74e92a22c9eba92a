/*
 * Shows the AI picture expand or definition screen. It builds a container whose view controller is
 * set up from the CMS cut and expand options and the route data, and it starts uploading a local
 * picture. When the user picks an option, it builds a result page URL and sends it out to open in
 * a new window. The route data is shared state: the upload response is stored on it, and its
 * "from" value is filled in on show and cleared after a generate click. Closing is handed to the
 * OnCloseListener, which the owner must set. load stamps the open time.
 */
package com.talvovex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvovex.cms.AiCutCmsModel;
import com.talvovex.cms.AiCutOptionData;
import com.talvovex.listener.AIStudioHandlerActionListener;
import com.talvovex.listener.AIStudioMediaUploadListener;
import com.talvovex.publish.upload.AIStudioFileUploadTools;
import com.talvovex.tools.AIStudioNetEnvTool;
import com.talvovex.tools.AIStudioStatHelper;
import com.talvovex.view.AIStudioSimpleConfig;
import com.talvovex.view.AIStudioSimpleHDConfig;
import com.talvovex.view.AIStudioSimpleRatioConfig;
import com.talvovex.view.AIStudioSimpleViewController;
import com.bririlin.skbase.aioss.AIOssCallbackResponse;
import com.bririlin.skbase.aioss.AIOssConsts;
import com.uc.util.base.assistant.UCAssert;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AIStudioSimpleWindow extends AbsWindow implements WindowCallBacks, AIStudioHandlerActionListener,
        IUtStatPage, OnResetContainerListener {

    /**
     * Holds the view controller and is replaced on every initContainer; if it already exists, the
     * layer container is cleared first.
     */
    public FrameLayout mContainer;
    private AIStudioSimpleViewController viewController;
    /**
     * Only read by the back key path, when no close listener is set.
     */
    private AbsWindowManager mAbsWindowManager;
    private OnCloseListener onCloseListener;
    /**
     * Set by load. Both close paths subtract it from the current time.
     */
    private long windowOpenTimestamp;

    /**
     * Group name given to every studio window.
     */
    private static final String windowGroupID = "aistudio";

    private AiStudioRouteData mRouteData;

    @Override
    public void onWindowStateChange(AbsWindow window, byte windowState) {
    }

    public AIStudioSimpleWindow(Context context, AbsWindowManager windowManager, AiStudioRouteData routeData) {
        super(context);
        setWindowGroup(windowGroupID);
        setTransparent(true);
        setSingleTop(false);
        // Swipe and edge slide are turned off, so the window leaves only through the back key or
        // the view's back click.
        setEnableSwipeGesture(false);
        setEnableEdgeSlide(false);
        setEnableSwipeGesture(false);
        setClickable(true);
        this.mAbsWindowManager = windowManager;
        getWindowSwipeHelper().attachWindow(this);

        // initContainer reads the CMS options, so the model's config is expected to be loaded
        // before construction.
        initContainer(context, routeData);
    }

    private void initContainer(Context context, AiStudioRouteData routeData) {
        mRouteData = routeData;
        // On a reset a container already exists, so all layer views are removed before the new
        // container is added. The first call, from the constructor, skips this.
        if (mContainer != null) {
            //需要先清空之前的资源
            getLayerContainer().removeAllViews();
        }
        mContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(layoutParams);
        mContainer.setBackgroundColor(Color.WHITE);
        getLayerContainer().addView(mContainer);

        AIStudioSimpleConfig config = new AIStudioSimpleConfig();
        config.setRouteData(mRouteData);
        // The type is always set to HD here, while both the HD and the ratio option lists are
        // built and handed over.
        config.setType(AIStudioSimpleConfig.Type.HD);
        List<AiCutOptionData> cutOptions = AiCutCmsModel.getInstance().getCutOptions();
        // The hd list has one entry per CMS cut option, in order.
        List<AIStudioSimpleHDConfig> hdConfigs = ConfigBuilder.createHdConfigs(cutOptions, routeData.getFileUrl(),
                mRouteData.getGenType(), mRouteData.isFromCloudDrive());
        config.setHdConfigs(hdConfigs);

        List<AIStudioSimpleRatioConfig> ratioConfigs = ConfigBuilder.createRatioConfigs(
                AiCutCmsModel.getInstance().getExpandOptions(), routeData.getFileUrl(), mRouteData.isFromCloudDrive());
        config.setRatioConfigs(ratioConfigs);
        viewController = new AIStudioSimpleViewController(context, config, mRouteData.getGenType());
        // The view's back click goes through closeWindow, which only notifies the listener.
        viewController.setOnBackClickListener(this::closeWindow);
        viewController.setOnResetContainerListener(this);
        viewController.setActionListener(this);
        mContainer.addView(viewController);

        // The upload runs on every build, resets included, but only for local pictures with a
        // non-empty path.
        startUploadImage();
    }

    /**
     * Builds the result page URL from the route and the chosen option, sends LOAD_URL to open it
     * in a new window, then sends the generate-click stat. An exception before the message is sent
     * means no page opens; any exception goes to UCAssert.fail.
     */
    private void startPublishGenImage(Object config, AIOssCallbackResponse response) {
        try {
            String url = AIStudioNetEnvTool.getBaseUrl();
            // "q" is appended with an empty value.
            url = URLUtil.appendParam(url, "q", "");
            url = URLUtil.appendParam(url, "gen_type", mRouteData.getGenType());
            url = URLUtil.appendParam(url, "uc_param_str", "dnntnwvepffrbijbprsvchgputdemennosstodcaaagidsdieinipi");
            url = URLUtil.appendParam(url, "from", "kkframenew");
            url = URLUtil.appendParam(url, "fp_from", "result_page");
            url = URLUtil.appendParam(url, "t_show_material", mRouteData.isShowMaterial() ? "1" : "0");
            String uploadImagePath = mRouteData.getFileUrl();
            // The picture path is URL-encoded as UTF-8. For cloud drive picks, the same encoded
            // path is also sent as clouddrive_img_url.
            url = URLUtil.appendParam(url, "file_url", URLEncoder.encode(uploadImagePath, "UTF-8"));
            url = URLUtil.appendParam(url, "stat_refer_pic_from", mRouteData.isExpand() ? "ai_expand" : "ai_definition");
            url = URLUtil.appendParam(url, "file_from",
                    mRouteData.isFromCloudDrive() ? ImagePickerData.FROM_CLOUD_DRIVE : ImagePickerData.FROM_LOCAL);
            if (mRouteData.isFromCloudDrive()) {
                url = URLUtil.appendParam(url, "clouddrive_img_url", URLEncoder.encode(uploadImagePath, "UTF-8"));
                // A thumbnail parameter is added only when the thumbnail URL is non-empty.
                if (!TextUtils.isEmpty(mRouteData.getThumbnailUrl())) {
                    url = URLUtil.appendParam(url, "clouddrive_thumbnail",
                            URLEncoder.encode(mRouteData.getThumbnailUrl(), "UTF-8"));
                }
            }
            // An expand route needs a ratio config to add the size, crop, centre and ratio
            // parameters. Otherwise an HD route adds the size name as resolution. A route that is
            // neither adds no shape parameters.
            if (mRouteData.isExpand() && config instanceof AIStudioSimpleRatioConfig) {
                url = URLUtil.appendParam(url, "out_shape", URLEncoder.encode(
                        ((AIStudioSimpleRatioConfig) config).getOriginSize(), "UTF-8"));
                url = URLUtil.appendParam(url, "out_ori_shape", URLEncoder.encode(
                        ((AIStudioSimpleRatioConfig) config).getCropSize(), "UTF-8"));
                url = URLUtil.appendParam(url, "out_central_point", URLEncoder.encode(
                        ((AIStudioSimpleRatioConfig) config).getPosition(), "UTF-8"));
                url = URLUtil.appendParam(url, "out_rotation", ((AIStudioSimpleRatioConfig) config).getRatio());
            } else if (mRouteData.isHd()) {
                url = URLUtil.appendParam(url, "resolution", ((AIStudioSimpleHDConfig) config).getSizeName());
            }

            // The response is null until a local upload succeeds, and always for cloud drive
            // picks, so no material parameters are added then. If the response has no data, both
            // parameters are empty strings.
            if (response != null) {
                url = URLUtil.appendParam(url, "material_id", URLEncoder.encode(
                        response.data != null ? response.data.ws_gid : "", "UTF-8"));
                // The CDN address is preferred. Example: with an empty CDN field, material_url
                // carries material_url itself.
                url = URLUtil.appendParam(url, "material_url", URLEncoder.encode(response.data == null ? ""
                        : StringUtils.isNotEmpty(response.data.material_cdn_url)
                        ? response.data.material_cdn_url : response.data.material_url, "UTF-8"));
            }

            UrlLoadParam param = new UrlLoadParam();
            param.url = url;
            param.openInNewWindow = true;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

            // Each stat value defaults to "". itemId and ratio come only from a ratio config, and
            // quality only from an HD config.
            String itemId = "";
            String quality = "";
            String ratio = "";
            if (config instanceof AIStudioSimpleRatioConfig) {
                itemId = ((AIStudioSimpleRatioConfig) config).getIcon();
            }
            if (config instanceof AIStudioSimpleHDConfig) {
                quality = ((AIStudioSimpleHDConfig) config).getSizeName();
            }
            if (config instanceof AIStudioSimpleRatioConfig) {
                ratio = ((AIStudioSimpleRatioConfig) config).getDisplaySize().toRatioString();
            }
            AIStudioStatHelper.sendGenerateClick(mRouteData.isExpand(), mRouteData.getFrom(), itemId, quality, ratio);
            // Clearing "from" makes the next STATE_SHOW set it to "result_page" again.
            mRouteData.setFrom("");
        } catch (Exception e) {
            UCAssert.fail(e);
        }
    }

    @Override
    public void handleExpandAction(Object config) {
        // Passes the upload response stored on the route, which is null while the upload is
        // pending or after it fails.
        startPublishGenImage(config, mRouteData.getUploadResponse());
    }

    /**
     * Does not pop the window itself. Without a listener, nothing closes, unlike the back key
     * path.
     */
    public void closeWindow(boolean showAnimation) {
        logStayDuration(System.currentTimeMillis() - windowOpenTimestamp);
        if (onCloseListener != null) {
            onCloseListener.onClose(showAnimation);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed only on ACTION_UP and hands the close to the listener, or pops
        // this window through the window manager when no listener is set. Other key events go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            logStayDuration(System.currentTimeMillis() - windowOpenTimestamp);
            if (onCloseListener != null) {
                onCloseListener.onClose(true);
            } else if (mAbsWindowManager != null) {
                mAbsWindowManager.popWindow(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String getPageName() {
        // With no route, it falls back to the definition page name; getSpm uses the same choice.
        return mRouteData != null && mRouteData.isExpand() ? "page_ai_pic_expand" : "page_ai_pic_definition";
    }

    @Override
    public String getSpm() {
        boolean isExpand = mRouteData != null && mRouteData.isExpand();
        return Spm.create(isExpand ? "ai_pic_expand" : "ai_pic_definition", "0", "0");
    }

    public void load(AiStudioRouteData route) {
        // Only stamps the open time used for stay duration.
        windowOpenTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public View onGetViewBehind(View view) {
        // Returns null, so no view is given as the one behind.
        return null;
    }

    @Override
    public void onReset(AiStudioRouteData route) {
        // Rebuilds the whole container for the new route. This replaces mRouteData, the configs
        // and the view controller, and starts the upload again.
        initContainer(getContext(), route);
    }

    @Override
    public void onWindowExitEvent(boolean b) {

    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onWindowStateChange(byte state) {
        // Stats are sent only for STATE_SHOW. An empty "from" is set to "result_page" before the
        // page view and exposure are sent.
        if (state == STATE_SHOW) {
            if (mRouteData != null) {
                if (TextUtils.isEmpty(mRouteData.getFrom())) {
                    mRouteData.setFrom("result_page");
                }
                AIStudioStatHelper.sendPageView(this, mRouteData.isExpand(), mRouteData.getFrom());
                AIStudioStatHelper.sendExpose(mRouteData.isExpand(), mRouteData.getFrom());
                if (viewController != null) {
                    viewController.statPicExpose();
                }
            }
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    private void logStayDuration(long durationMillisecond) {
    }

    /**
     * A picture from the device is uploaded as the AI picture material; the answer, kept in the
     * route data, gives the generation its material parameters. A cloud drive picture goes by its
     * address instead.
     */
    private void startUploadImage() {
        // Cloud drive or pathless routes skip the upload and are referenced by address in the
        // generated URL.
        if (mRouteData == null || !mRouteData.isLocalImage() || TextUtils.isEmpty(mRouteData.getFileUrl())) {
            return;
        }
        // Holding the route in a local variable means a reset during the upload stores the
        // response on the route that was uploaded, not on its replacement.
        final AiStudioRouteData routeData = mRouteData;
        AIStudioFileUploadTools.startUpload(AIStudioFileUploadTools.getHost(), AIOssConsts.BIZ_ID.AI_IMAGE,
                AIOssConsts.ENTRY.IMAGE_REFER, routeData.getFileUrl(), new AIStudioMediaUploadListener() {
                    @Override
                    public void onUploadSucceed(AIOssCallbackResponse response, String path, long cost, long fileSize) {
                        // handleExpandAction reads this stored response later. Failure and
                        // progress are ignored, so a failed upload leaves the response unset.
                        routeData.setUploadResponse(response);
                    }

                    @Override
                    public void onUploadFailed(String path, String errorCode, String errorMsg, Map<String, String> extra) {
                    }

                    @Override
                    public void onUploadProgress(String path, int percent) {
                    }
                });
    }
}
