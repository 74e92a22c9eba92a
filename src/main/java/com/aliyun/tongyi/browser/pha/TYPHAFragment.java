/*
 * Hosts a PHA web app inside a fragment, tracks network changes, and handles a native share panel
 * and an error ("busy") page. onCreate reads the manifest URL from the arguments, derives the app
 * name and background colour, and starts the manifest request. onViewCreated then builds a
 * TYAppController from the request's hash code, and each later lifecycle callback is forwarded to
 * it. Between onStart and onStop the fragment listens to EventBus messages and network callbacks,
 * which can drive the top web view, show or close the busy page, or open the share layer. Closing
 * the busy page clears the cached manifest, destroys the controller and builds a new one.
 */
package com.aliyun.tongyi.browser.pha;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.midware.ServiceManager;
import com.aliyun.midware.popup.share.ISharePopupDialog;
import com.aliyun.midware.popup.share.ISharePopupDialogListener;
import com.aliyun.midware.popup.share.ISharePopupService;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;
import com.aliyun.midware.popup.share.ShareModelEnum;
import com.aliyun.midware.share.api.IShareService;
import com.aliyun.tongyi.beans.ShareCreateRequest;
import com.aliyun.tongyi.beans.ShareBean;
import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.pha.config.TYPhaConfig;
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView;
import com.aliyun.tongyi.chatcard.bean.SharePanelParam;
import com.aliyun.tongyi.databinding.FragmentPhaBinding;
import com.aliyun.tongyi.event.bean.ShareParamsEventAgent;
import com.aliyun.tongyi.event.bean.ShareParamsMessageItem;
import com.aliyun.tongyi.utils.ColorUtil;
import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.messagelist.share.ShareMemoryCache;
import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.network.utils.NetworkStateNotify;
import com.aliyun.tongyi.uikit.dark.DarkThemeManager;
import com.aliyun.tongyi.utils.ShareHelper;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.manifest.ManifestCacheManager;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.ui.fragment.AppFragment;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the PHA fragment host: PHA calls attachToHost to place its content fragment, and asks
 * for layout values and downgrade decisions through the other IFragmentHost methods.
 * NetworkStateNotify calls onLost, onAvailable and notifyNetwork.
 */
public class TYPHAFragment extends TYBaseFragmentWithBinding<FragmentPhaBinding> implements IFragmentHost, NetworkStateNotify.NetworkStateListener {

    /**
     * Checked at the top of every method, including those of the anonymous inner classes, each of
     * which has its own flag. When InstrumentAPI.support accepts the method's id string, the call
     * is handed to surgeon$dispatch with this and the arguments. Value-returning methods return
     * the dispatch result, unboxed where needed; the others return without running their own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "TYPHAFragment";
    /**
     * Built in onViewCreated and rebuilt by retryPhaManifest. Lifecycle methods forward to it only
     * when it is non-null. Public, so outside code may read it.
     */
    public TYAppController appController;
    /**
     * Taken from the "manifestUrl" argument. When it is null, onCreate starts no manifest request
     * and mUriHashCode stays 0.
     */
    protected String mManifestUrl;
    /**
     * From the "pha_timestamp" argument; Bundle.getLong yields 0 when the key is absent. Returned
     * unchanged by getNavStartTime.
     */
    protected long mNavStartTime;
    /**
     * The int returned by ManifestManager.startRequestManifest. It is passed to the controller
     * constructor, so the controller and the request it was started for must agree; a retry
     * replaces both together.
     */
    protected int mUriHashCode;
    /**
     * Created in onCreate after the arguments are parsed. It is handed to every controller and
     * supplies the background colour in attachToHost.
     */
    protected TYPhaConfig mPhaConfig;
    /**
     * The last path segment of the manifest URL; a manifest path ending in /pages/home gives
     * "home". Busy-page events are matched by checking whether a web view URL contains it, and it
     * is sent as data with the close-input and reload events.
     */
    @NonNull
    private String mAppName;
    /**
     * The page name given to UT tracking when the fragment becomes invisible. It is also checked
     * against three fixed names when a tab sync refresh arrives. It can be replaced by
     * event_pha_set_ut_page_name unless needUpdatePageName is false.
     */
    protected String pageName;
    protected boolean needUpdatePageName = true;
    /**
     * Set to true by attachToHost; nothing in this class clears it.
     */
    public boolean isAttachedHost = false;
    protected NetworkStateNotify mNetworkStateNotify;
    /**
     * Inflated once by inflateBusyPage and afterwards only shown or hidden. It stays null until
     * showBusyPage first runs, so every visibility check first tests it for null.
     */
    private View busyPage;
    private View rootView;
    /**
     * Static, so one value is shared by all instances; whichever showShareLayer call ran last
     * supplies the agent id for every share request and for obtainAgentCardJson.
     */
    private static ShareBean.AgentInfo agentInfo;
    /**
     * The full object parsed from the share-panel event. buildShareCreateRequest reads its share
     * type, module and dialog messages, falling back to defaults while it is null.
     */
    private SharePanelParam panelParam;
    /**
     * A copy of four fields of panelParam. showShareLayer fills in its dialog messages, and the
     * BUILD_IMAGE and BUILD_LINK actions read them.
     */
    private SharePanelParam sharePanel;
    /**
     * Extra share data passed to showShareLayer and copied into each platform share request; null
     * until the first showShareLayer call.
     */
    private JSONObject customData = null;
    private IShareService shareService;
    /**
     * Created lazily on the first showShareLayer call and reused after that, so its light or dark
     * style is fixed at creation time.
     */
    private ISharePopupDialog sharePopupDialog;
    private ISharePopupService sharePopupService;

    /**
     * Both services are looked up while the fragment is constructed, before any lifecycle
     * callback, so the share code can rely on these fields being set from then on.
     */
    public TYPHAFragment() {
        sharePopupService = ServiceManager.INSTANCE.getService(ISharePopupService.class);
        shareService = ServiceManager.INSTANCE.getService(IShareService.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "548140951")) {
            $surgeonFlag.surgeon$dispatch("548140951", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // Without arguments every parsed field keeps its default: the manifest URL stays null, and
        // onCreate returns after creating the config.
        Bundle args = getArguments();

        if (args != null) {
            parseBundleData(args);
        }

        // Has to run after parseBundleData, because the background colour is derived from
        // mManifestUrl.
        initTYPhaConfig();
        if (mManifestUrl == null) {
            return;
        }

        // The request starts here, before any view exists, and the hash code is stored so
        // onViewCreated can tie the controller to this request.
        mUriHashCode = startRequestManifest();
    }

    protected void parseBundleData(@NonNull Bundle args) {
        if (InstrumentAPI.support($surgeonFlag, "934267617")) {
            $surgeonFlag.surgeon$dispatch("934267617", new Object[]{this, args});
            return;
        }
        // A missing "need_update_page_name" defaults to true, so the page name may be replaced by
        // events unless the caller passes false explicitly.
        mManifestUrl = args.getString("manifestUrl");
        mNavStartTime = args.getLong("pha_timestamp");
        this.needUpdatePageName = args.getBoolean("need_update_page_name", true);
        this.pageName = args.getString("page_name");
        // The app name is derived only when a URL is present; otherwise mAppName stays at its
        // initial null.
        if (mManifestUrl != null) {
            initAppName(mManifestUrl);
        }
    }

    protected void initAppName(@NonNull String manifestUrl) {
        if (InstrumentAPI.support($surgeonFlag, "-1331916288")) {
            $surgeonFlag.surgeon$dispatch("-1331916288", new Object[]{this, manifestUrl});
            return;
        }
        final Uri manifestUri = Uri.parse(manifestUrl);
        // A URL with no path segment leaves mAppName unchanged and only logs a warning.
        if (manifestUri == null || manifestUri.getLastPathSegment() == null) {
            TLogger.warn(TAG, "manifestUri or getLastPathSegment error,manifestUri=" + manifestUri);
            return;
        }
        mAppName = manifestUri.getLastPathSegment();
    }

    protected int startRequestManifest() {
        if (InstrumentAPI.support($surgeonFlag, "870035599")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("870035599", new Object[]{this})).intValue();
        }
        // Parses mManifestUrl, so it must only be called once onCreate has confirmed the URL is
        // non-null.
        return ManifestManager.instance().startRequestManifest(Uri.parse(mManifestUrl));
    }

    protected void initTYPhaConfig() {
        if (InstrumentAPI.support($surgeonFlag, "-471546852")) {
            $surgeonFlag.surgeon$dispatch("-471546852", new Object[]{this});
            return;
        }
        mPhaConfig = new TYPhaConfig();
        // The colour is read from the manifest URL itself, so a page can choose its background
        // colour before the manifest has loaded.
        mPhaConfig.pageBgColor = ColorUtil.getPageBgColorFromUrl(mManifestUrl);
    }

    public void initShareLayer() {
        if (InstrumentAPI.support($surgeonFlag, "2068059222")) {
            $surgeonFlag.surgeon$dispatch("2068059222", new Object[]{this});
            return;
        }
        // Builds the dialog with the service's default platforms and functions. The theme is
        // chosen from DarkThemeManager at this moment, and the listener passed here handles every
        // click.
        sharePopupDialog = sharePopupService.createShareCustomLayer(getActivity(), DarkThemeManager.isLightMode() ? ShareLayerStyle.LIGHT : ShareLayerStyle.DARK, sharePopupService.getDefaultPlatforms(), sharePopupService.getDefaultFunctions(), new ISharePopupDialogListener() {
            private static transient ISurgeon $surgeonFlag;

            // Merges the static agentInfo with panelParam into a platform share request. While
            // panelParam is null it uses type "url", the CHAT module and no messages. Otherwise
            // each dialog message becomes one MsgIdPair of message id and session id, so three
            // messages give three pairs in the same order.
            private ShareCreateRequest buildShareCreateRequest() {
                if (InstrumentAPI.support($surgeonFlag, "-1603246210")) {
                    return (ShareCreateRequest) $surgeonFlag.surgeon$dispatch("-1603246210", new Object[]{this});
                }
                String agentId = agentInfo.getAgentId();
                String module = ShareModelEnum.CHAT.getValue();
                String shareType = "url";
                List<ShareParamsMessageItem> dialogMessages = new ArrayList<ShareParamsMessageItem>();
                if (panelParam != null) {
                    shareType = panelParam.getShareType();
                    module = panelParam.getModule();
                    dialogMessages = panelParam.getDialogMessages();
                }
                ShareCreateRequest request = new ShareCreateRequest();
                request.setShareChannel("app");
                request.setShareType(shareType);
                request.setShareModel(module);
                request.setAgentId(agentId);
                request.setCustomData(customData);
                // The request id comes from the process-wide ShareMemoryCache rather than from
                // this fragment.
                request.setShareRequestId(ShareMemoryCache.INSTANCE.getRequestId());
                List<ShareCreateRequest.MsgIdPair> msgList = new ArrayList();
                for (ShareParamsMessageItem item : dialogMessages) {
                    msgList.add(new ShareCreateRequest.MsgIdPair(item.getMsgId(), item.getSessionId()));
                }
                request.setDialogMessages(msgList);
                return request;

            }

            // onShow, onClose and onDismiss only run the dispatch check; this fragment takes no
            // action of its own for them.
            @Override
            public void onShow() {
                if (InstrumentAPI.support($surgeonFlag, "-38607409")) {
                    $surgeonFlag.surgeon$dispatch("-38607409", new Object[]{this});
                }
            }

            @Override
            public void onClose() {
                if (InstrumentAPI.support($surgeonFlag, "236144358")) {
                    $surgeonFlag.surgeon$dispatch("236144358", new Object[]{this});
                }
            }

            @Override
            public void onDismiss() {
                if (InstrumentAPI.support($surgeonFlag, "2064505556")) {
                    $surgeonFlag.surgeon$dispatch("2064505556", new Object[]{this});
                }
            }

            @Override
            public boolean onSharePlatformClick(@NonNull SharePlatform sharePlatform, @NonNull ISharePopupDialog popupDialog) {
                if (InstrumentAPI.support($surgeonFlag, "-1164811792")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("-1164811792", new Object[]{this, sharePlatform, popupDialog})).booleanValue();
                }
                // Builds a fresh request on each click, so it reflects the latest panelParam and
                // customData. It returns false after passing the share to the service.
                shareService.shareByPlatform(getActivity(), buildShareCreateRequest(), sharePlatform, null);
                return false;
            }

            @Override
            public boolean onShareFunctionClick(@NonNull ShareFunction shareFunction, @NonNull ISharePopupDialog popupDialog) {
                if (InstrumentAPI.support($surgeonFlag, "1606185126")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1606185126", new Object[]{this, shareFunction, popupDialog})).booleanValue();
                }
                // Only BUILD_IMAGE and BUILD_LINK are handled; any other function falls through
                // and the method returns false.
                switch (shareFunction) {

                    case BUILD_IMAGE:
                        // The share page URL is formatted with the CHAT module and the agent id,
                        // whatever module the panel reported.
                        String shareUrl = String.format(Constants.URL_SHARE_H5, ShareModelEnum.CHAT.getValue(), agentInfo.getAgentId());
                        if (null != sharePanel) {
                            String shareJsonStr = ShareHelper.INSTANCE.obtainNeedSharedMsgV2(sharePanel.getDialogMessages(), agentInfo);
                            // The message JSON is stored in ShareMemoryCache before the PHA page
                            // is started, so it is already in the cache when the page opens. With
                            // no sharePanel, nothing is stored and no page is opened.
                            ShareMemoryCache.INSTANCE.setShareJsonString(shareJsonStr);
                            TYPHAUtil.startPHA(Uri.parse(shareUrl), getActivity());
                        }
                        break;
                    case BUILD_LINK:
                        // Builds its own request instead of calling buildShareCreateRequest:
                        // platform "generateLink", no custom data and no request id. Messages are
                        // attached only when sharePanel has at least one.
                        ShareCreateRequest shareRequest = new ShareCreateRequest();
                        shareRequest.setShareType("url");
                        shareRequest.setShareModel(ShareModelEnum.CHAT.getValue());
                        shareRequest.setSharePlatform("generateLink");
                        shareRequest.setAgentId(agentInfo.getAgentId());
                        if (null != sharePanel && !sharePanel.getDialogMessages().isEmpty()) {
                            List<ShareCreateRequest.MsgIdPair> msgList = new ArrayList();
                            for (int i = 0; i < sharePanel.getDialogMessages().size(); i++) {
                                ShareCreateRequest.MsgIdPair pair = new ShareCreateRequest.MsgIdPair();
                                pair.setMsgId(sharePanel.getDialogMessages().get(i).getMsgId());
                                pair.setSessionId(sharePanel.getDialogMessages().get(i).getSessionId());
                                msgList.add(pair);
                            }
                            shareRequest.setDialogMessages(msgList);
                        }
                        shareService.shareByFunction(getActivity(), shareRequest, shareFunction, agentInfo);
                        break;
                }
                return false;
            }
        });

    }

    @Override

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "309304205")) {
            return (View) $surgeonFlag.surgeon$dispatch("309304205", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated without attaching to the container, as onCreateView requires. It is kept in a
        // field because the busy page is added to it and the error views are looked up in it.
        rootView = inflater.inflate(R.layout.fragment_pha, container, false);
        return rootView;
    }

    @Override

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "-1241461328")) {
            $surgeonFlag.surgeon$dispatch("-1241461328", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The controller is built only once. If the view is created again, the existing controller
        // and its state are kept. The app name is set before onCreate, and the config is set after
        // it.
        if (appController == null) {
            TLogger.debug("PHA", "TYPHAFragment onViewCreated, f = " + this);
            appController = createAppController(getContext(), mManifestUrl,
                    PHAContainerType.GENERIC, this, mUriHashCode);
            TLogger.debug("PHA", "appController inited");
            appController.setAppName(mAppName);
            appController.onCreate(savedInstanceState);
            appController.setPhaConfig(mPhaConfig);
            TLogger.debug("PHA", "appController onCreate ");
            // onStart and onStop call this object without a null check, so they depend on it being
            // created here first.
            mNetworkStateNotify = new NetworkStateNotify();
        }
    }

    @NonNull

    public String getAppName() {
        if (InstrumentAPI.support($surgeonFlag, "1112654270")) {
            return (String) $surgeonFlag.surgeon$dispatch("1112654270", new Object[]{this});
        }
        return mAppName;
    }

    private void inflateBusyPage(Context mContext) {
        if (InstrumentAPI.support($surgeonFlag, "-886245115")) {
            $surgeonFlag.surgeon$dispatch("-886245115", new Object[]{this, mContext});
            return;
        }
        // Inflates only once; later calls see a non-null busyPage and return. The view is inflated
        // with no parent, so full-size layout params are supplied, and it is added only when
        // rootView is a FrameLayout.
        if (mContext != null && busyPage == null) {
            busyPage = LayoutInflater.from(mContext).inflate(R.layout.layout_busy_page, null);
            FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (rootView instanceof FrameLayout) {
                ((FrameLayout) rootView).addView(busyPage, parmas);
            }
        }
    }

    protected TYAppController createAppController(@NonNull Context context, @NonNull String manifestUrl, @NonNull PHAContainerType type, @NonNull IFragmentHost fragment, int uriHashCode) {
        if (InstrumentAPI.support($surgeonFlag, "-1601630090")) {
            return (TYAppController) $surgeonFlag.surgeon$dispatch("-1601630090", new Object[]{this, context, manifestUrl, type, fragment, Integer.valueOf(uriHashCode)});
        }
        // Both onViewCreated and retryPhaManifest go through this method, so a subclass that
        // overrides it changes both paths.
        return new TYAppController(context, manifestUrl, type, fragment, uriHashCode);
    }

    @Override

    public void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "434389551")) {
            $surgeonFlag.surgeon$dispatch("434389551", new Object[]{this});
            return;
        }
        super.onStart();
        // Registering here and unregistering in onStop means EventBus messages and network
        // callbacks reach this fragment only while it is started.
        EventBus.getDefault().register(this);
        mNetworkStateNotify.registerNotify(getContext(), this);
        if (appController != null) {
            appController.onStart();
        }
    }

    @Override

    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "892712268")) {
            $surgeonFlag.surgeon$dispatch("892712268", new Object[]{this});
            return;
        }
        super.onResume();
        if (appController != null) {
            appController.onResume();
        }
    }

    @Override

    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "391284763")) {
            $surgeonFlag.surgeon$dispatch("391284763", new Object[]{this});
            return;
        }
        super.onPause();
        if (appController != null) {
            appController.onPause();
        }
    }

    @Override

    public void onStop() {
        if (InstrumentAPI.support($surgeonFlag, "-388832681")) {
            $surgeonFlag.surgeon$dispatch("-388832681", new Object[]{this});
            return;
        }
        super.onStop();
        EventBus.getDefault().unregister(this);
        mNetworkStateNotify.unregisterNotify(getContext());
        if (appController != null) {
            appController.onStop();
        }
    }

    @Override

    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "-372213609")) {
            $surgeonFlag.surgeon$dispatch("-372213609", new Object[]{this});
            return;
        }
        // The controller is destroyed only after the fragment's own onDestroy has run.
        super.onDestroy();
        if (appController != null) {
            appController.onDestroy();
        }
    }

    @Override
    protected void onVisible() {
        if (InstrumentAPI.support($surgeonFlag, "111588639")) {
            $surgeonFlag.surgeon$dispatch("111588639", new Object[]{this});
            return;
        }
        // Reports a page appearance for the activity each time the fragment becomes visible.
        TYPHAUserTrack.getDefaultTracker().pageAppearDonotSkip(getActivity());
    }

    @Override
    protected void onInvisible() {
        if (InstrumentAPI.support($surgeonFlag, "-1625820924")) {
            $surgeonFlag.surgeon$dispatch("-1625820924", new Object[]{this});
            return;
        }
        // On hiding, the activity's UT page name is set to pageName, which may by then have been
        // replaced by event_pha_set_ut_page_name.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageName);
    }


    /**
     * Two steps. The event type string is first mapped to a char code, and a second switch then
     * acts on that code. An unknown type maps to 65535, which matches no case and is ignored. For
     * example, "event_pha_set_ut_page_name" maps to '\b' (8), which reaches the page-name update.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        char c;
        if (InstrumentAPI.support($surgeonFlag, "624162701")) {
            $surgeonFlag.surgeon$dispatch("624162701", new Object[]{this, event});
            return;
        }
        switch (event.type) {
            case "event_tab_sync_refresh":
                c = 2;
                break;
            case "event_show_busy_page":
                c = 7;
                break;
            case "event_reload_pha_page":
                c = 5;
                break;
            case "event_set_scroll_enabled":
                c = 0;
                break;
            case "event_voice_open_share_panel":
                c = 3;
                break;
            case "event_pha_set_ut_page_name":
                c = '\b';
                break;
            case "event_video_chat_pha_translate_switch":
                c = 1;
                break;
            case "event_video_chat_pha_send_say_message":
                c = 4;
                break;
            case "event_pha_top_tab_change":
                c = 6;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                // Applies only when the top page's view is a TYPHAWVUCWebView; objectData is cast
                // to Boolean and used to turn scrolling on or off.
                if (appController.getTopPageView() != null && appController.getTopPageView().getView() != null
                        && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                    ((TYPHAWVUCWebView) appController.getTopPageView().getView()).setScrollEnabled((Boolean) event.objectData);
                }
                break;
            case 1:
                // Forwards the event's data string to the page's JS as
                // TYVoiceChatEvent.onClickTranslateBtn.
                if (appController.getTopPageView() != null && appController.getTopPageView().getView() != null
                        && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                    postJSEvent((TYPHAWVUCWebView) appController.getTopPageView().getView(), "TYVoiceChatEvent.onClickTranslateBtn",
                            event.data);
                }
                break;
            case 2:
                // Only the three listed home-style pages react to a sync refresh. closeBusyPage
                // itself does nothing unless the busy page is visible.
                if ("Qwen-App-Page-AgentHome".equals(pageName) || "Qwen-App-Page-RoleHome".equals(pageName) || "Qwen-App-Page-AppSquare".equals(pageName)) {
                    closeBusyPage();
                }
                break;
            case 3:
                handleNativeShareShow(event);
                break;
            case 4:
                // Forwards the data to JS as TYVoiceChatEvent.onEventTypeChange, using the same
                // top-web-view check as the other cases.
                if (appController.getTopPageView() != null && appController.getTopPageView().getView() != null
                        && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                    postJSEvent((TYPHAWVUCWebView) appController.getTopPageView().getView(), "TYVoiceChatEvent.onEventTypeChange",
                            event.data);
                }
                break;
            case 5:
                // Reloads only the top page's web view; the controller and manifest are left as
                // they are.
                if (appController.getTopPageView() != null && appController.getTopPageView().getView() != null
                        && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                    ((TYPHAWVUCWebView) appController.getTopPageView().getView()).reload();
                }
                break;
            case 6:
                // Posted directly instead of through postJSEvent, so this notification is not
                // logged.
                if (appController.getTopPageView() != null && appController.getTopPageView().getView() != null
                        && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                    WVStandardEventCenter.postNotificationToJS((TYPHAWVUCWebView) appController.getTopPageView().getView(),
                            "topTabChange", event.data);
                }
                break;
            case 7:
                // Only a WVMessageEvent carries the sending web view. A plain MessageEvent of this
                // type is ignored, and so is one whose web view or URL is null.
                if (!(event instanceof WVMessageEvent)) {
                    break;
                }
                IWVWebView webView = ((WVMessageEvent) event).iWVWebView;
                String url = webView != null ? webView.getUrl() : null;
                // A URL-substring match ties the event to this app. With mAppName "home", a URL
                // whose path contains home/index shows the busy page.
                if (url != null && url.contains(mAppName)) {
                    showBusyPage();
                }
                break;
            case '\b':
                // When the arguments set need_update_page_name to false, pageName keeps its
                // argument value and these events are ignored.
                if (needUpdatePageName) {
                    this.pageName = event.data;
                }
                break;
        }
    }

    private void postJSEvent(IWVWebView webView, String eventName, String eventData) {
        if (InstrumentAPI.support($surgeonFlag, "546479417")) {
            $surgeonFlag.surgeon$dispatch("546479417", new Object[]{this, webView, eventName, eventData});
            return;
        }
        // Sends the notification first and then logs the name and data together.
        WVStandardEventCenter.postNotificationToJS(webView, eventName, eventData);
        TLogger.info(TAG, "postJSEvent: eventName:"+eventName+"eventData:"+eventData);
    }

    /**
     * Turns the JSON share-panel event into the objects the share layer needs and replies through
     * the event's callback. Any exception, whether from parsing or from showing the layer, is
     * caught and reported as callback(false, message); success replies callback(true, "").
     */
    private void handleNativeShareShow(MessageEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "-2011368452")) {
            $surgeonFlag.surgeon$dispatch("-2011368452", new Object[]{this, event});
            return;
        }
        String eventData = event.data;
        TLogger.debug(TAG, "原生分享");
        try {
            panelParam = JSON.parseObject(eventData, SharePanelParam.class);
            // sharePanel copies only type, module, agent id and agent type; its dialog messages
            // are filled in later by showShareLayer.
            sharePanel = new SharePanelParam();
            sharePanel.setShareType(panelParam.getShareType());
            sharePanel.setModule(panelParam.getModule());
            sharePanel.setAgentId(panelParam.getAgentId());
            sharePanel.setAgentType(panelParam.getAgentType());
            ShareParamsEventAgent agentParam = new ShareParamsEventAgent();
            agentParam.setAgentId(panelParam.getAgentId());
            agentParam.setAgentType(panelParam.getAgentType());
            // The agent built from the event gets an empty name and picture URL and a fixed
            // "public" scope.
            agentParam.setName("");
            agentParam.setProfilePictureUrl("");
            agentParam.setPublishScope("public");
            // The customData string is parsed into a local JSONObject, which becomes the
            // customData field inside showShareLayer.
            JSONObject customData = JSON.parseObject(panelParam.getCustomData());
            showShareLayer(agentParam, sharePanel, customData);
            event.callback.onCallback(true, "");
        } catch (Exception e) {
            TLogger.error(TAG, "nativeShare error!");
            e.printStackTrace();
            event.callback.onCallback(false, e.getMessage());
        }
    }

    public void showShareLayer(ShareParamsEventAgent agentParam, SharePanelParam panelParam, JSONObject customData) {
        if (InstrumentAPI.support($surgeonFlag, "526983413")) {
            $surgeonFlag.surgeon$dispatch("526983413", new Object[]{this, agentParam, panelParam, customData});
            return;
        }
        // customData is stored first, so even a call with a null agentParam replaces the custom
        // data used by later platform shares.
        this.customData = customData;
        if (sharePopupDialog == null) {
            initShareLayer();
        }
        // With a null agentParam the previous static agentInfo is kept and the dialog is still
        // shown.
        if (null != agentParam) {
            ShareBean.AgentInfo param = new ShareBean.AgentInfo();
            param.setAgentId(agentParam.getAgentId());
            param.setAgentType(agentParam.getAgentType());
            param.setName(agentParam.getName());
            param.setProfilePictureUrl(agentParam.getProfilePictureUrl());
            param.setDescription(agentParam.getDescription());
            param.setPublishScope(agentParam.getPublishScope());
            agentInfo = param;
            // The dialog messages come from agentParam and are written into the passed panel
            // object, which is what the BUILD_IMAGE and BUILD_LINK handlers read.
            panelParam.setDialogMessages(agentParam.getDialogMessages());
            // For the CREATOR module the function row is narrowed to BUILD_LINK alone. Other
            // modules keep whatever functions the dialog already has.
            if (ShareModelEnum.CREATOR.getValue().equals(panelParam.getModule())) {
                List<ShareFunction> functions = new ArrayList<>();
                functions.add(ShareFunction.BUILD_LINK);
                if (sharePopupDialog != null) {
                    sharePopupDialog.updateFunctions(functions);
                }
            }
        } else {
            TLogger.debug(TAG, "missing param:  agentParam ...");
        }
        TLogger.debug(TAG, "showShareLayer...");
        if (sharePopupDialog != null) {
            sharePopupDialog.show();
        }
    }

    @Override

    public boolean attachToHost(Fragment fragment) {
        if (InstrumentAPI.support($surgeonFlag, "434434252")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("434434252", new Object[]{this, fragment})).booleanValue();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (null != fragmentManager) {
            // Replaces any earlier content fragment in the container. commitNowAllowingStateLoss
            // runs the change synchronously and does not throw if state has already been saved.
            fragmentManager.beginTransaction().replace(R.id.pha_nested_scroll_view, fragment).commitNowAllowingStateLoss();
        }
        // The background colour is applied only to an AppFragment, and only once the config
        // exists. The method returns true in every case.
        if (fragment instanceof AppFragment && mPhaConfig != null) {
            ((AppFragment) fragment).setBackgroundColor(mPhaConfig.pageBgColor);
        }
        isAttachedHost = true;
        return true;
    }

    @Override

    public long getNavStartTime() {
        if (InstrumentAPI.support($surgeonFlag, "1414364068")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("1414364068", new Object[]{this})).longValue();
        }
        return mNavStartTime;
    }

    @Override
    public boolean downgrade(@NonNull Uri uri, Boolean fromCache, DowngradeType downgradeType) {
        if (InstrumentAPI.support($surgeonFlag, "21766403")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("21766403", new Object[]{this, uri, fromCache, downgradeType})).booleanValue();
        }
        TLogger.debug("TYLocalCache", " downgrade " + downgradeType + ", uri = " + uri);
        // Only MANIFEST_DATA_EMPTY is handled here: the busy page is shown and true is returned.
        // Every other downgrade type returns false.
        if (downgradeType.equals(DowngradeType.MANIFEST_DATA_EMPTY)) {
            TLogger.debug("TYLocalCache", "---downgrade from  MANIFEST_DATA_EMPTY----");
            showBusyPage();
            return true;
        }
        return false;
    }

    @Override

    public void initData() {
        if (InstrumentAPI.support($surgeonFlag, "1210852510")) {
            $surgeonFlag.surgeon$dispatch("1210852510", new Object[]{this});
        }
    }

    @Override

    public void initView() {
        if (InstrumentAPI.support($surgeonFlag, "221885379")) {
            $surgeonFlag.surgeon$dispatch("221885379", new Object[]{this});
        }
    }

    /**
     * Rebuilds the controller from scratch. The manifest cache for the URL is cleared so the new
     * request is not answered from it, the old controller is destroyed, and a new request and
     * controller are created. onCreate gets null because there is no saved state to restore.
     */
    public void retryPhaManifest() {
        if (InstrumentAPI.support($surgeonFlag, "773561288")) {
            $surgeonFlag.surgeon$dispatch("773561288", new Object[]{this});
            return;
        }
        Uri uri = Uri.parse(mManifestUrl);
        ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
        if (cacheManager != null) {
            cacheManager.clearCache(uri);
        }
        if (appController != null) {
            appController.onDestroy();
        }
        // The new hash code replaces the old one before the controller is built, so the new
        // controller is bound to the new request.
        mUriHashCode = createRetryManifestRequest(uri);
        appController = createAppController(getContext(), mManifestUrl,
                PHAContainerType.GENERIC, this, mUriHashCode);
        TLogger.debug("PHA", "appController inited from retry");
        appController.setAppName(mAppName);
        appController.onCreate(null);
        appController.setPhaConfig(mPhaConfig);
        TLogger.debug("PHA", "appController onCreate from retry");
    }

    protected int createRetryManifestRequest(Uri uri) {
        if (InstrumentAPI.support($surgeonFlag, "1633167862")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1633167862", new Object[]{this, uri})).intValue();
        }
        // Starts the request for an already parsed Uri; retryPhaManifest uses it after clearing
        // that URI's cache.
        return ManifestManager.instance().startRequestManifest(uri);
    }

    @Override

    public boolean isFragment() {
        if (InstrumentAPI.support($surgeonFlag, "-1545494750")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1545494750", new Object[]{this})).booleanValue();
        }
        // The host values that follow are fixed: a fragment with no immersive status bar, a hidden
        // navigation bar and zero bar, notch and status-bar heights.
        return true;
    }

    @Override
    public boolean isImmersiveStatus() {
        if (InstrumentAPI.support($surgeonFlag, "310821811")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("310821811", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isNavigationBarHidden() {
        if (InstrumentAPI.support($surgeonFlag, "-892255913")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-892255913", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override

    public int getNavigationBarHeight() {
        if (InstrumentAPI.support($surgeonFlag, "-893189061")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-893189061", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public int getNotchHeight() {
        if (InstrumentAPI.support($surgeonFlag, "885472322")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("885472322", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override

    public boolean isTrustedUrl(@NonNull String url) {
        if (InstrumentAPI.support($surgeonFlag, "108629380")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("108629380", new Object[]{this, url})).booleanValue();
        }
        return true;
    }

    @Override

    public boolean back() {
        if (InstrumentAPI.support($surgeonFlag, "1499893")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1499893", new Object[]{this})).booleanValue();
        }
        // Returns true without any navigation of its own.
        return true;
    }

    @Override

    public int getStatusBarHeight() {
        if (InstrumentAPI.support($surgeonFlag, "-54603367")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-54603367", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void onLost() {
        if (InstrumentAPI.support($surgeonFlag, "1849243637")) {
            $surgeonFlag.surgeon$dispatch("1849243637", new Object[]{this});
            return;
        }
        // Returns early when the fragment is detached, because the network lookup needs a Context.
        if (getContext() == null) {
            return;
        }
        // Acts only when getNetworkState returns -1. The top web view's load status then decides:
        // 1 or 2 shows the busy page, 3 sends "disconnected" to JS, and any other status does
        // nothing.
        if (NetworkStateNotify.getNetworkState(getContext(), null) == -1) {
            if (appController != null && appController.getTopPageView() != null
                    && appController.getTopPageView().getView() != null
                    && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {
                TYPHAWVUCWebView webView = (TYPHAWVUCWebView) appController.getTopPageView().getView();
                int status = webView.getPageLoadStatus();
                switch (status) {
                    case 1:
                    case 2:
                        showBusyPage();
                        break;
                    case 3:
                        sendNetworkStatus2JS(webView, false);
                        break;
                }

            }
        }
    }

    @Override
    public void onAvailable() {
        if (InstrumentAPI.support($surgeonFlag, "-2142240664")) {
            $surgeonFlag.surgeon$dispatch("-2142240664", new Object[]{this});
        }
    }

    /**
     * Sends {"status":"connected"} or {"status":"disconnected"} to the page as
     * TYNetworkEvent.statusChanged. The JSON is built on the caller's thread, and the post to JS
     * is queued on the main looper.
     */
    protected void sendNetworkStatus2JS(final TYPHAWVUCWebView webView, boolean availabled) {
        if (InstrumentAPI.support($surgeonFlag, "-1788943501")) {
            $surgeonFlag.surgeon$dispatch("-1788943501", new Object[]{this, webView, Boolean.valueOf(availabled)});
            return;
        }
        String networkData = availabled ? "connected" : "disconnected";
        try {
            final JSONObject networkDataJson = new JSONObject();
            networkDataJson.put("status", networkData);
            MainLooper.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "-702001547")) {
                        $surgeonFlag.surgeon$dispatch("-702001547", new Object[]{this});
                        return;
                    }
                    WVStandardEventCenter.postNotificationToJS(
                            webView,
                            "TYNetworkEvent.statusChanged",
                            networkDataJson.toString());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyNetwork(int netType) {
        if (InstrumentAPI.support($surgeonFlag, "-712219562")) {
            $surgeonFlag.surgeon$dispatch("-712219562", new Object[]{this, Integer.valueOf(netType)});
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (netType == 1 || netType == 0) {
            if (appController != null && appController.getTopPageView() != null
                    && appController.getTopPageView().getView() != null
                    && appController.getTopPageView().getView() instanceof TYPHAWVUCWebView) {

                TYPHAWVUCWebView webView = (TYPHAWVUCWebView) appController.getTopPageView().getView();
                int status = webView.getPageLoadStatus();
                switch (status) {
                    case 1:
                    case 2:
                        if (busyPage != null && busyPage.getVisibility() == View.VISIBLE) {
                            closeBusyPage();
                        }
                        break;
                    case 3:
                        sendNetworkStatus2JS(webView, true);
                        break;
                }
            } else {
                if (busyPage != null && busyPage.getVisibility() == View.VISIBLE) {
                    closeBusyPage();
                }
            }
        }
    }

    private void showBusyPage() {
        if (InstrumentAPI.support($surgeonFlag, "-182117933")) {
            $surgeonFlag.surgeon$dispatch("-182117933", new Object[]{this});
            return;
        }
        // A detached fragment shows nothing and posts no close-input event.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The view work runs on the UI thread. The close-input event below is posted immediately
        // and may arrive before the busy page becomes visible.
        activity.runOnUiThread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1785511286")) {
                    $surgeonFlag.surgeon$dispatch("1785511286", new Object[]{this});
                    return;
                }
                if (rootView == null) {
                    return;
                }
                // The busy page is inflated lazily inside the runnable, and the refresh button is
                // then looked up through rootView.
                inflateBusyPage(activity);
                TextView tvRefresh = rootView.findViewById(R.id.tv_refresh_page);
                tvRefresh.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        if (InstrumentAPI.support($surgeonFlag, "-2067440627")) {
                            $surgeonFlag.surgeon$dispatch("-2067440627", new Object[]{this, v});
                            return;
                        }
                        // Closing first hides the page; this click runs on the UI thread, so
                        // runOnUiThread executes the hide at once. When the posted sync-refresh
                        // event reaches onMessageEvent, closeBusyPage finds the page already gone
                        // and does nothing more.
                        closeBusyPage();
                        EventBus.getDefault().post(new MessageEvent("event_tab_sync_refresh", ""));
                    }
                });
                busyPage.setVisibility(View.VISIBLE);
                // The icon and texts depend on the current network state: -1 shows the
                // network-error version, and any other value shows the unknown-error version.
                if (NetworkStateNotify.getNetworkState(activity, null) == -1) {
                    updateErrorPageStateUI(R.drawable.icon_network_error, R.string.busy_page_network_error, R.string.busy_page_network_error_tip);
                } else {
                    updateErrorPageStateUI(R.drawable.icon_error, R.string.busy_page_unknown_error, R.string.busy_page_unknown_error_tip);
                }
            }
        });
        EventBus.getDefault().post(new MessageEvent("event_close_input_view", mAppName));
    }

    public void closeBusyPage() {
        if (InstrumentAPI.support($surgeonFlag, "741680850")) {
            $surgeonFlag.surgeon$dispatch("741680850", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Only a visible busy page triggers anything. Hiding it is queued on the UI thread, while
        // the manifest retry and the reload event run at once on the calling thread.
        if (busyPage != null && busyPage.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "-21943177")) {
                        $surgeonFlag.surgeon$dispatch("-21943177", new Object[]{this});
                        return;
                    }
                    if (busyPage != null) {
                        busyPage.setVisibility(View.GONE);
                    }
                }
            });
            retryPhaManifest();
            EventBus.getDefault().post(new MessageEvent("event_reload_pha_page_for_busy_page", mAppName));
        }
    }

    /**
     * Each error view is looked up in rootView and updated only if found, so a layout without one
     * of them still gets the others.
     */
    private void updateErrorPageStateUI(@DrawableRes int picResId, @StringRes int titleResId, @StringRes int tip) {
        if (InstrumentAPI.support($surgeonFlag, "-979180286")) {
            $surgeonFlag.surgeon$dispatch("-979180286", new Object[]{this, Integer.valueOf(picResId), Integer.valueOf(titleResId), Integer.valueOf(tip)});
            return;
        }
        ImageView errorView = rootView.findViewById(R.id.iv_unexpected_error);
        TextView tvErrorTip = rootView.findViewById(R.id.tv_error_tip);
        TextView tvTip = rootView.findViewById(R.id.tv_tip);
        if (errorView != null) {
            errorView.setImageResource(picResId);
        }
        if (tvErrorTip != null) {
            tvErrorTip.setText(getString(titleResId));
        }
        if (tvTip != null) {
            tvTip.setText(getString(tip));
        }
    }

    /**
     * Serialises the static agentInfo shared by all instances, and returns an empty string when
     * serialisation throws.
     */
    public static String obtainAgentCardJson() {

        if (InstrumentAPI.support($surgeonFlag, "1376779558")) {
            return (String) $surgeonFlag.surgeon$dispatch("1376779558", new Object[0]);
        }
        String agentCardJson = "";
        try {
            agentCardJson = JSON.toJSONString(agentInfo);
        } catch (Throwable e) {
        }
        return agentCardJson;

    }

    /**
     * Whether the microphone may be used; when not, asks for it, and the answer comes to
     * onRequestPermissionsResult under requestCode.
     */
    public boolean checkAudioPermission(int requestCode) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only be called while attached.
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, requestCode);
        return false;
    }
}
