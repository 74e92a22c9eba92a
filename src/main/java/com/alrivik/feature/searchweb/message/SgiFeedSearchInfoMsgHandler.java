/*
 * Receives search result page data as a Bundle and merges it into the SgiFeedInfo that
 * sgiController keeps for the given web view. The fields are nested bottom-up: a RidVo goes into a
 * HidVo, the HidVo into an AgentIdVo, and that into the PageIdVo held by the feed info. The feed
 * info and the page ID object are created on first use. The updated info is then handed back with
 * the query text through recordFeedInfo.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIController;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sigfeed.vo.AgentIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.HidVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.PageIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.RidVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;

/**
 * 回传搜后页信息数据
 */
public class SgiFeedSearchInfoMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(871519887);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        // Any payload that is not a Bundle is ignored, including null, and so is a missing
        // controller.
        if (!(message instanceof Bundle)) {
            return;
        }
        SGIController controller = sgiController;
        if (controller == null) {
            return;
        }
        Bundle bundle = (Bundle) message;
        String pageName = bundle.getString("page_id");
        int webviewId = bundle.getInt("web_view_id");
        // Only agent_id and query_id default to an empty string. page_id, hid, rid, query and
        // ds_to_agg may be null, and a missing web_view_id reads as 0.
        String appName = bundle.getString("agent_id", "");
        String queryId = bundle.getString("query_id", "");
        String hId = bundle.getString("hid");
        String rId = bundle.getString("rid");
        String queryText = bundle.getString("query");
        String deepSearchToAggUrl = bundle.getString("ds_to_agg");

        SGILog.log("SgiFeedSearchInfoMsgHandler have received msg injecting sgiFeedSearchInfo, pageId=%s, " +
                "webViewId=%d, agentId=%s, queryId=%s, hId=%s, rId=%s, queryText=%s, deepSearchToAgg=%s", true, pageName,
                        webviewId, appName, queryId, hId, rId, queryText, deepSearchToAggUrl);

        // 制造hid对象
        RidVo ridVo = new RidVo(pageName, appName, queryId, hId, rId);
        HidVo hidVo = new HidVo(pageName, appName, queryId, hId);
        hidVo.setQuery(queryText);
        hidVo.addRid(ridVo);

        // 制造appnameVo对象
        AgentIdVo appNameVo = new AgentIdVo(pageName, appName);
        appNameVo.addHid(hidVo);

        // The first message for a web view creates a feed info and saves it under that ID before
        // it is filled in.
        SgiFeedInfo info = controller.getFeedInfo(webviewId);
        if (info == null) {
            info = new SgiFeedInfo();
            controller.saveFeedInfo(webviewId, info);
        }
        PageIdVo pageIdVo = info.getPageId();
        if (pageIdVo == null) {
            // An existing page ID object is reused, but its page name is overwritten with the
            // latest page_id. Each message builds one new AgentIdVo and passes it to addAgent.
            pageIdVo = new PageIdVo(pageName, webviewId);
        }
        pageIdVo.setPageName(pageName);
        pageIdVo.addAgent(appNameVo);


        info.setPageId(pageIdVo);
        // The feed URL and query text are replaced on every message, even with null values from
        // the bundle.
        info.setFeedUrl(deepSearchToAggUrl);
        info.setQueryText(queryText);

        controller.recordFeedInfo(webviewId, queryText, info);
    }
}
