/*
 * Drives the AI home window by feeding CMS-driven config into the view model and reacting to the
 * view model's event streams. On construction, option items, the quark-man toggle and the title
 * config are loaded first, and then observers are attached for exit, authorize, open-URL and query
 * events. A query is stored in the in-memory app state cache, a deep link is loaded in a fresh
 * window, and a close of this home window is posted. Authorization and URL opening both go through
 * ObsaTroAuthorizeHelper and act only when its JSON result carries code 0. An exit first clears an
 * authorized state and closes the window only when nothing was authorized.
 */
package com.alrivik.feature.obsatro;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.uc.base.jssdk.JSApiResult;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.business.appstate.AppStateMemoryCache;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.obsatro.model.ObsaTroListCmsData;
import com.alrivik.feature.obsatro.model.ObsaTroOptionsDefaultModel;
import com.alrivik.feature.obsatro.model.ObsaTroTitleConfigCmsData;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.presenter.BaseLifeCycleWindowPresenter;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObsaTroHomePresenter extends BaseLifeCycleWindowPresenter {
    private final ObsaTroHomeViewModel viewModel;
    private final ObsaTroHomeContext context;

    public ObsaTroHomePresenter(@NonNull AbsWindowManager windowManager,
                                @NonNull ObsaTroHomeViewModel viewModel,
                                @NonNull ObsaTroHomeContext context) {
        super(windowManager);
        this.viewModel = viewModel;
        this.context = context;
        // Config is pushed with setValue, which LiveData allows only on the main thread, so this
        // constructor must run there.
        loadCmsConfig();
        bindViewModel();
    }

    /**
     * With inAiPage true, the CMS or default link gets
     * "&entry=quark_ai&compass_params=prerender%3A1" appended; with false it is returned
     * unchanged.
     */
    public static String getQuarkManUrl(boolean inAiPage) {
        String deepLink = CMSServiceUtil.getString("cms_ai_home_quark_man_deeplink", "https://ai-assistant.example/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AIMMERSIVE%401%7COPT%3AN_BAR_BG_MODE%401&uc_param_str=dnntnwvepffrgibijbprsvpidsdicheiutgpnxkp");
        return inAiPage ? deepLink + "&entry=quark_ai&compass_params=prerender%3A1" : deepLink;
    }

    private void loadCmsConfig() {
        CMSMultiData<ObsaTroListCmsData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_ai_home_options", ObsaTroListCmsData.class);
        List<ObsaTroListCmsData> list;
        // A missing config or an empty list falls back to the built-in defaults, whose imagePath
        // is left as the defaults set it.
        if (cmsData == null || CollectionUtil.isEmpty(cmsData.getBizDataList())) {
            list = ObsaTroOptionsDefaultModel.getDefaultOptions();
        } else {
            list = cmsData.getBizDataList();
            for (ObsaTroListCmsData model : list) {
                // Builds the icon path from the image pack folder plus the item's icon name, e.g.
                // folder "/p" and icon "a.png" give "/p/a.png".
                model.imagePath = cmsData.getImagePackSavePath() + File.separator + model.icon;
            }
        }
        viewModel.getOptionsData().setValue(list);
        // Defaults to true when the key is absent.
        boolean quarkManEnabled = CMSServiceUtil.getBoolean("cms_ai_home_enable_quarkman", true);
        viewModel.getQuarkManEnabled().setValue(quarkManEnabled);
        CMSMultiData<ObsaTroTitleConfigCmsData> titleData = CMSService.getInstance().getMultiDataConfig("cms_cd_ai_home_title_config", ObsaTroTitleConfigCmsData.class);
        // Only the first title entry is used; without one, titleConfig keeps its previous value,
        // which starts as null.
        if (titleData != null && !CollectionUtil.isEmpty(titleData.getBizDataList())) {
            ObsaTroTitleConfigCmsData data = titleData.getBizDataList().get(0);
            // An empty icon leaves imagePath untouched, so the view cannot rely on it being set.
            if (!TextUtils.isEmpty(data.icon)) {
                data.imagePath = titleData.getImagePackSavePath() + File.separator + data.icon;
            }
            viewModel.getTitleConfig().setValue(data);
        }
    }

    private void bindViewModel() {
        // Observers are bound to the presenter's lifecycle owner, so LiveData stops delivering
        // once that lifecycle is destroyed.
        viewModel.getExitEvent().observe(getLifecycleOwner(), this::onExitEvent);
        viewModel.getAuthorizeEvent().observe(getLifecycleOwner(), this::requestAuthorize);
        viewModel.getOpenUrlEvent().observe(getLifecycleOwner(), ObsaTroHomePresenter::authorizeAndOpenUrl);
        viewModel.getQueryEvent().observe(getLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadObsaTroPage(s);
            }
        });
    }

    private void loadObsaTroPage(String query) {
        JSONObject params = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null query leaves params empty.
        try {
            params.put("query", query);
        } catch (JSONException ignore) {
        }
        // The query reaches the loaded page only through this shared cache entry, and each call
        // overwrites the previous one.
        AppStateMemoryCache.getInstance().put("biz_data@27700df2fb496da9a4e511c601edaaa6", params);
        UrlLoadParam param = new UrlLoadParam();
        param.url = getQuarkManUrl(true);
        Map<String, String> bizConf = BizCustomUrlHelper.parseBizParams(param.url);
        // The fallback flags apply only when the URL yields no biz params at all; a partial set
        // from the URL is kept as is.
        if (bizConf.size() == 0) {
            bizConf.put("BACK_BTN_STYLE", "0");
            bizConf.put("TOOLBAR_STYLE", "1");
            bizConf.put("qk_enable_gesture", "false");
            bizConf.put("LK_CAN_CLOSE_WINDOW_BY_BACK", "1");
            bizConf.put("W_EXIT_ANI", "0");
        }
        // Set after the fallback so the enter animation is switched off in every case, overriding
        // any value parsed from the URL.
        bizConf.put("W_ENTER_ANI", "0");
        param.openType = 1;
        param.newWindow = true;
        param.reuseExisting = false;
        param.bizParams = bizConf;
        HashMap<String, Object> data = new HashMap<>();
        data.put("animate", false);
        param.putExtra("route_params", data);
        // The load is sent synchronously so it is dispatched before the home window close, which
        // is posted to run afterwards.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, param);
        ThreadManager.post(ObsaTroHomePresenter::closeHomeWindow);
    }

    private void onExitEvent(Void ignore) {
        onWindowExitEvent(false);
    }

    private void onAuthorizeResult(JSApiResult result) {
        // A null result, invalid JSON or a non-zero code leaves authorized unchanged; optInt
        // returns 0 for a missing "code", so that case counts as success.
        if (result.getResult() != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.getResult());
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // postValue is used because the helper's callback thread is not fixed here.
                    viewModel.getAuthorized().postValue(true);
                }
            } catch (JSONException ignore) {
            }
        }
    }

    private void requestAuthorize(Void ignore) {
        ObsaTroAuthorizeHelper.authorize(this::onAuthorizeResult);
    }

    private static void onAuthorizedOpenUrl(String url, JSApiResult result) {
        // Same success check as onAuthorizeResult, but on success the given URL is opened
        // asynchronously instead of a flag being set.
        if (result.getResult() != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.getResult());
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    UrlLoadParam param = new UrlLoadParam();
                    param.url = url;
                    param.openType = 1;
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                }
            } catch (JSONException ignore) {
            }
        }
    }

    private static void authorizeAndOpenUrl(String url) {
        // A null URL is ignored, so posting null to openUrlEvent does nothing.
        if (url != null) {
            ObsaTroAuthorizeHelper.authorize(result -> onAuthorizedOpenUrl(url, result));
        }
    }

    private static void closeHomeWindow() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_QUARK_AI_HOME_WINDOW, null);
    }

    @Override
    public void onWindowExitEvent(boolean isImmediately) {
        // The identity check works because autoboxed true is always Boolean.TRUE; an authorized
        // state absorbs one exit by resetting to false, and only the next exit closes the window.
        if (viewModel.getAuthorized().getValue() == Boolean.TRUE) {
            viewModel.getAuthorized().setValue(false);
        } else {
            closeHomeWindow();
        }
    }
}
