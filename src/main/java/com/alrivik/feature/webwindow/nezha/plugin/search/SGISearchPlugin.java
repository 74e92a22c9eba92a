/*
 * Web plugin that builds the JavaScript injected into a search result page and keeps the page's
 * search info in step with the URLs being loaded. onLoad seeds jsBuffer with an init script that
 * carries the status bar height in vw units, environment, bridge and timestamp snippets. addJs and
 * addPendingJs append snippets, skipping any that are already present. getT0InjectJs appends page
 * info and the pending snippets, clears the pending buffer, updates the search info from the URL,
 * and adds a search-data script built from that updated info. jsBuffer is never cleared after
 * injection, so each later call returns everything appended so far plus one more page-info script.
 */
package com.alrivik.feature.webwindow.nezha.plugin.search;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.util.base.device.HardwareUtil;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.robot.RobotTracer;
import com.alrivik.feature.searchweb.window.sgi.statusbar.StatusBarDataModel;
import com.alrivik.feature.webwindow.nezha.service.security.time.TimeStampAdjustMgr;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.Locale;

public class SGISearchPlugin extends AbstractWebPlugin {
    /**
     * When InstrumentAPI.support accepts a method's key, the call is forwarded through
     * surgeon$dispatch instead of running the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /** 发送给网页的JS语句 */
    private StringBuilder jsBuffer = new StringBuilder();
    /**
     * Snippets queued for the next injection only: getT0InjectJs moves them into jsBuffer and then
     * empties this buffer.
     */
    private StringBuilder pendingJs = new StringBuilder();
    /** 查询信息 */
    private SearchDataInfo searchInfo;
    private String referrer;
    /**
     * Also serves as the fallback in getRealSearchWebUrl when the search info has no URL.
     */
    private String pageUrl;

    static {
        ReportUtil.addClassCallTime(1395971593);
    }

    public void addPendingJs(String js){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, js});
            return;
        }
        // The check is a substring test on the whole buffer. For example, "a();" is skipped when
        // the buffer already holds "a();b();", and an empty string is always skipped because
        // indexOf returns 0 for it.
        if(pendingJs.indexOf(js) != -1){
            return;
        }
        pendingJs.append(js);
    }

    public void addJs(String js){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, js});
            return;
        }
        // Same substring de-duplication as addPendingJs. Snippets added before onLoad are lost
        // because onLoad replaces this buffer.
        if(jsBuffer.indexOf(js) != -1){
            return;
        }
        jsBuffer.append(js);
    }

    public String getSearchKeyword(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns an empty string rather than null when no search info has been set.
        if(searchInfo != null){
            return searchInfo.getSearchText();
        }
        return "";
    }

    public StringBuilder buildInitJs(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (StringBuilder) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // A non-positive device width falls back to 1080 so the vw division below never divides by
        // zero.
        float width = HardwareUtil.getDeviceWidth() > 0 ? (float) HardwareUtil.getDeviceWidth() : 1080f;
        float statusBarHeight = SystemUIUtil.getStatusBarHeight();
        Context context = ContextManager.getContext();
        String vwStatusBar;
        if(context != null){
             vwStatusBar = SGIHelper.getStatusBarHeightVw(context, statusBarHeight, width, StatusBarDataModel.getInstance().getVmOffset(), StatusBarDataModel.getInstance().getPxOffset());
        }else{
            // Without a context the height is converted directly as a percentage of width, and
            // only the vm offset is added; the pixel offset is not used in this branch. For
            // example, 72 / 1080 * 100 with zero offset gives "6.6666667vw", and Locale.US keeps
            // the decimal point regardless of the device locale.
            vwStatusBar = String.format(Locale.US, "%.7fvw", statusBarHeight / width * 100f + StatusBarDataModel.getInstance().getVmOffset());
        }
        StringBuilder init = new StringBuilder();
       // Snippet order is status bar, vm, env, bridge, then a timestamp taken from the adjusted
       // clock at the moment this method is called.
       return init.append(JsHelper.buildStatusBarHeightJs(vwStatusBar))//statusBar
                .append(JsHelper.buildVmJs())
                .append(JsHelper.buildEnvJs())
                .append(JsHelper.buildBridgeJs())
                .append(JsHelper.buildTimeStampJs(TimeStampAdjustMgr.getInstance().getAdjustedTime()));
    }

    public void setSearchInfo(SearchDataInfo searchInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, searchInfo});
            return;
        }
        this.searchInfo = searchInfo;
    }

    public void setReferrer(String referrer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, referrer});
            return;
        }
        this.referrer = referrer;
    }

    public void setPageUrl(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    @Override
    protected String[] getObserveKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String[]) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return new String[0];
    }

    @Override
    protected void onLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Replaces the buffer rather than appending to it, discarding anything added through addJs
        // before the plugin loaded.
        jsBuffer = buildInitJs();
    }

    @Override
    protected void onUnload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void onSettingChanged(String settingName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, settingName});
        }
    }


    @Override
    public String getT0InjectJs(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this, url});
        }
        // Page info is appended to the persistent buffer, so repeated calls accumulate one
        // page-info script per call.
        jsBuffer.append(JsHelper.buildPageInfoJs(pageUrl, referrer,"quark_ai_search"));
        jsBuffer.append(pendingJs);
        // The pending buffer is cleared only after it has been copied, so its snippets are
        // injected once through this path. They still remain in jsBuffer for later calls.
        pendingJs.setLength(0);

        // The snapshot is taken before the search data is added, so the search-data script is
        // never stored in jsBuffer and is rebuilt from the current info on every call.
        String result = jsBuffer.toString();

        // Runs before the search-data script is built, so that script reflects the page id, query
        // id and keyword parsed from this URL.
        updateSgiInfo(url,true);
        if(searchInfo != null){
            // The robot trace is recorded only for URLs that carry a q parameter.
            if(URLUtil.hasQueryParameter(url,"q")){
                RobotTracer.getInstance().recordInjectData(searchInfo.getPageId(),searchInfo.getQueryId(),searchInfo.getSearchText());
            }
            result = result + JsHelper.buildSearchDataJs(searchInfo);
        }
        return result;
    }

    /**
     * With allowReset, a pending reset is marked done. A URL with both a page id and q sets the
     * page id and origin page id, and when the switch allows it, the query id as well. For
     * example, "...?q=cat&queryid=42" with the switch on sets search text "cat" and query id "42".
     * Other URLs only update the stored URL, and only when URL sync is on and the URL is an SGI
     * URL.
     */
    public void updateSgiInfo(String targetUrl,boolean allowReset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, targetUrl, allowReset});
            return;
        }
        if (searchInfo == null) {
            SGILog.log(" search plugin update sgi info,  mSearchDataInfo  is null. ");
            return;
        }
        if(allowReset && searchInfo.isPendingReset()) {
            searchInfo.setResetDone(true);
            searchInfo.setPendingReset(false);
        }

        //根据 url 是否带 pageId 来判断逻辑
       boolean hasPageId = SearchWebInterceptor.hasPageId(targetUrl);
       if(hasPageId && URLUtil.hasQueryParameter(targetUrl,"q")){
           String pageId = SearchWebInterceptor.extractPageId(targetUrl);
           searchInfo.setPageId(pageId);
           searchInfo.setOriginPageId(pageId);
           String queryId = URLUtil.getQueryParameter(targetUrl,"queryid");
           //补充支持queryId 逻辑，支持开关控制是否 重新获取
           boolean refetchQueryIdCache = ProcessSafeSPUtil.getBoolean("cms_ai_search_refetch_queryid_switch",true);
           // An empty or missing queryid keeps the previous query id.
           if(refetchQueryIdCache && !TextUtils.isEmpty(queryId)){
               searchInfo.setQueryId(queryId);
               searchInfo.setOriginQueryId(queryId);
           }

           //qs 关键词,补充开关逻辑控制 重新获取
           String q;
           if(refetchQueryIdCache){
               q = URLUtil.getQueryParameter(targetUrl, "q");
           }else{
               // With the switch off, the keyword comes from the URL already held in the search
               // info, not from the target URL.
               q = URLUtil.getQueryParameter(searchInfo.getUrl(), "q");
           }

           SGILog.log(" search plugin update sgi info,  pageId = " + pageId + ", q =" + q);
           // An empty keyword leaves the previous search text and origin query unchanged.
           if(!TextUtils.isEmpty(q)){
               searchInfo.setSearchText(q);
               searchInfo.setOriginQuery(q);
           }

       }else {
           if (SGIHelper.isUrlSyncEnabled()) {
               if (SGIHelper.isSgiUrl(targetUrl)) {
                   searchInfo.setUrl(targetUrl);
                   searchInfo.setOriginUrl(targetUrl);
               }
           }
       }
    }

    /** The address the result page's search stands at now (its search info's, else the page's). */
    public String getRealSearchWebUrl() {
        // Returns pageUrl whenever search info is missing or has an empty URL, and that value is
        // null if setPageUrl was never called.
        return searchInfo != null && !TextUtils.isEmpty(searchInfo.getUrl()) ? searchInfo.getUrl() : pageUrl;
    }
}
