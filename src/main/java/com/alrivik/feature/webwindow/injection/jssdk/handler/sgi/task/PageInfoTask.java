/*
 * Relays page identifiers sent by the search page's JS call into the app. buildResult copies each
 * payload field into a Bundle and adds the calling web view's id. It records a one-line summary
 * with RobotTracer under that web view, broadcasts the Bundle as MSG_SGI_SEARCH_INFO, then logs
 * it. No reply payload is produced, since every path returns null.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.os.Bundle;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.robot.RobotTracer;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * 页面信息
 * 载荷参数payload：
 * 字段名称　类型
 * page_id　string
 * agent_id　string
 * hid　string
 * rid　string
 * query　string
 * query_id　string
 * ds_to_agg　string　缺省为"0"
 * <p>
 * 字段与web_view_id一起通过MSG_SGI_SEARCH_INFO分发，无应答数据。
 */
public class PageInfoTask extends BaseSgiTask {
    /**
     * Apart from KEY_WEB_VIEW_ID, which only appears in the Bundle, each key is both the payload
     * field name and the Bundle key, so receivers read the same names the page sends.
     */
    public static final String KEY_QUERY = "query";
    public static final String KEY_WEB_VIEW_ID = "web_view_id";
    public static final String KEY_PAGE_ID = "page_id";
    public static final String KEY_AGENT_ID = "agent_id";
    public static final String KEY_QUERY_ID = "query_id";
    public static final String KEY_HID = "hid";
    public static final String KEY_RID = "rid";
    public static final String KEY_DS_TO_AGG = "ds_to_agg";

    @Override
    protected JSApiResult buildResult(String apiName, JSONObject jsonObject, int webViewId, String callerUrl, IJsSDKCallback callback) {
        // A null payload ends the call before anything is traced or dispatched.
        if (null == jsonObject) {
            return null;
        }
        Bundle bundle = new Bundle();
        // Absent fields become empty strings rather than null, so receivers never see a missing
        // key; for example a payload holding only page_id "p1" yields page_id "p1" and empty
        // agent_id, hid, rid, query and query_id.
        String pageId = jsonObject.optString(KEY_PAGE_ID, "");
        bundle.putString(KEY_PAGE_ID, pageId);
        bundle.putInt(KEY_WEB_VIEW_ID, webViewId);
        // payload
        String agentId = jsonObject.optString(KEY_AGENT_ID, "");
        bundle.putString(KEY_AGENT_ID, agentId);
        String hid = jsonObject.optString(KEY_HID, "");
        bundle.putString(KEY_HID, hid);
        String rid = jsonObject.optString(KEY_RID, "");
        bundle.putString(KEY_RID, rid);
        String query = jsonObject.optString(KEY_QUERY, "");
        bundle.putString(KEY_QUERY, query);
        String queryId = jsonObject.optString(KEY_QUERY_ID, "");
        bundle.putString(KEY_QUERY_ID, queryId);
        // ds_to_agg is the one field with a non-empty default, "0".
        String dsToAgg = jsonObject.optString(KEY_DS_TO_AGG, "0");
        bundle.putString(KEY_DS_TO_AGG, dsToAgg);
        // Values are read back from the Bundle for the trace text; webViewId is stored as an int,
        // so String.valueOf turns it into its decimal form.
        String pageIdStr = String.valueOf(bundle.get(KEY_PAGE_ID));
        String webViewIdStr = String.valueOf(bundle.get(KEY_WEB_VIEW_ID));
        String agentIdStr = String.valueOf(bundle.get(KEY_AGENT_ID));
        String queryIdStr = String.valueOf(bundle.get(KEY_QUERY_ID));
        String hidStr = String.valueOf(bundle.get(KEY_HID));
        String ridStr = String.valueOf(bundle.get(KEY_RID));
        String queryStr = String.valueOf(bundle.get(KEY_QUERY));
        String dsToAggStr = String.valueOf(bundle.get(KEY_DS_TO_AGG));
        RobotTracer.getInstance().addData(webViewId, "pageData:"
                + "{pageId='" + pageIdStr
                + "',webViewId='" + webViewIdStr
                + "',agentId='" + agentIdStr
                + "',queryId='" + queryIdStr
                + "',hid='" + hidStr
                + "',rid='" + ridStr
                + "',query='" + queryStr + "'"
                + "dsToAgg='" + dsToAggStr + "'"
                + "}");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SGI_SEARCH_INFO, bundle);
        SGILog.log(String.format("PageInfoTask have received msg injecting info, pageId=%s, webViewId=%d, agentId=%s, hId=%s, rId=%s, queryText=%s, dsToAgg=%s.",
                pageId, webViewId, agentId, hid, rid, query, dsToAgg), true);
        return null;
    }
}
