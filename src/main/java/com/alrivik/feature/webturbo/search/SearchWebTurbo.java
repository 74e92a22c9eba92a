/*
 * Decides whether a navigation hits the current pre-render and, on a hit, commits it through the
 * inherited callback and reports the outcome. The hit test and the commit read inherited state
 * (preRenderQuery, preRenderUrl, lastPreRenderSuccess) and write resultState, commitErrorCode and
 * lastCommitSuccess back into it. A successful commit informs WebStatePlugin at once and posts a
 * page-show notification 300 ms later; a failed one goes to statPreRenderFailed. Every hit,
 * committed or not, ends in a searchturbo_commit_prerender stat event.
 */
package com.alrivik.feature.webturbo.search;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.webwindow.nezha.plugin.WebStatePlugin;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

public class SearchWebTurbo extends SearchTurbo {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(669402046);
    }

    public SearchWebTurbo(ISearchPredictor searchPredictor) {
        super(searchPredictor);
    }

    @Override
    protected boolean commitHitPreRender(String query, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, query, url})).booleanValue();
        } else if (this.callback == null) {
            return false;
        } else {
            boolean committed = false;
            // A hit needs either the same query plus a stored pre-render URL that
            // isSearchUrlWithQuery accepts, or an incoming url that URLUtil treats as the same as
            // or equivalent to preRenderUrl; a null query can still hit through the URL tests.
            if ((query != null && query.equals(this.preRenderQuery) && isSearchUrlWithQuery(this.preRenderUrl)) || URLUtil.isSameUrl(url, this.preRenderUrl) || URLUtil.isEquivalentUrl(url, this.preRenderUrl)) {
                if (DEBUG) {
                    new StringBuilder().append("hit preRender query:").append(query).append(" url:").append(url);
                }
                String exception = null;
                try {
                    // Set on every hit before the commit is tried, even when lastPreRenderSuccess
                    // is false and nothing is committed.
                    this.resultState = 1;
                    // Without a successful pre-render the commit is skipped and lastCommitSuccess
                    // is left as it was, yet the stat event below still goes out with success
                    // false.
                    if (this.lastPreRenderSuccess) {
                        // The stored preRenderUrl is committed, not the incoming url, which may
                        // only be equivalent to it.
                        int errorCode = this.callback.commitPreRenderWithErrorCode(query, this.preRenderUrl, getHid());
                        this.commitErrorCode = errorCode;
                        // Only code 0 counts as committed; any other code is passed to
                        // statPreRenderFailed together with the query and preRenderUrl.
                        committed = errorCode == 0;
                        if (committed) {
                            if (DEBUG) {
                                new StringBuilder().append("commit code:").append(this.commitErrorCode).append(" url:").append(url);
                            }
                            // preRenderUrl is captured now, so the task run 300 ms later posts the
                            // committed URL even if a new pre-render starts in between.
                            final String committedUrl = this.preRenderUrl;
                            ThreadManager.postDelayed(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void run() {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    NotificationCenter.getInstance().postNotification(NotificationDef.N_ON_PRERENDER_PAGE_SHOW, committedUrl);
                                }
                            }, 300L);
                            WebStatePlugin.onPreRenderCommitted(this.preRenderUrl);
                        } else {
                            statPreRenderFailed(errorCode, query, this.preRenderUrl);
                        }
                        this.lastCommitSuccess = committed;
                    }
                } catch (Exception e) {
                    // Catching here lets the stat event still go out; committed keeps the value it
                    // had reached before the throw.
                    exception = e.getMessage();
                }
                HashMap<String, String> args = new HashMap<>();
                // url is the incoming navigation URL; exception stays null when nothing was
                // thrown.
                args.put("url", url);
                args.put("query", query);
                args.put("exception", exception);
                args.put("success", String.valueOf(committed));
                args.put("ev_ct", "search_perf");
                args.put("bucket", TextUtils.isEmpty(this.bucket) ? "" : this.bucket);
                args.put("sgs_bucket", TextUtils.isEmpty(this.sgsBucket) ? "" : this.sgsBucket);
                args.put("predict_hid", !TextUtils.isEmpty(getHid()) ? getHid() : "");
                StatAgent.onCustomEvent(null, 19999, "searchturbo_commit_prerender", null, null, null, args);
            }
            return committed;
        }
    }
}
