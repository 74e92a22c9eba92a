/*
 * Emulates traceroute by sending TEST_COUNT_PER_TTL pings for each TTL from 1 up to the hop limit,
 * each run on the diagnostic thread pool. startTrace fixes the expected probe count and then
 * queues probes TTL by TTL, stopping early once a reply has reached the target. Each reply arrives
 * in onPingResult, which under this object's lock files it into mRouters by TTL and forwards it to
 * the callback. When the answered count equals the expected count, it posts a single asynchronous
 * onEnd. getRouters renders the stored hops up to the first one that reached the target.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.diag.DiagnosticThreadPool;
import com.uc.base.net.unet.diag.traceroute.Traceroute;

import java.util.ArrayList;
import java.util.List;

// 使用基于Ping的方式模拟Traceroute功能  
public class TracerouteWithPing extends Traceroute implements Ping.Callback {

	public final static int TEST_COUNT_PER_TTL = 3;  // 每个TTL值的测试次数
	public final static int MAX_HOPS = 64;
	
	private static final String TAG = "NetDiag_TraceroutePing";
	
	/**
	 * Slot i holds the replies for TTL i+1; a slot stays null until its first reply arrives, and
	 * getRouters shows a null slot as a star line.
	 */
	PingResults[] mRouters = new PingResults[MAX_HOPS];
	private int mHops = 0;
	/**
	 * mTestCount is the number of probes expected and mResultCount the number answered; the end is
	 * reported when they become equal, and both are changed under this object's lock.
	 */
	private int mTestCount = 0;
	private int mResultCount = 0;
	
	private Traceroute.Callback mCallback;
	/**
	 * Set once the end has been posted, after which further replies are dropped and onEnd is never
	 * posted a second time.
	 */
	private boolean mIsEndNotified = false;

	static {
		ReportUtil.addClassCallTime(1973479664);
		ReportUtil.addClassCallTime(985300662);
	}
	
	public static class PingResults {
		private List<Ping.PingResult> pingResults; 

		static {
			ReportUtil.addClassCallTime(2004208899);
		}

		public PingResults() {
			pingResults = new ArrayList<Ping.PingResult>();
		}
		public void addResult(Ping.PingResult result) {
			pingResults.add(result);
		}
		
		public boolean isReached() {
			boolean reached = false;
			for (Ping.PingResult result : pingResults) {
				if(result.isReached) {
					reached = true;
					break;
				}
			}
			
			return reached;
		}
		
		@Override
		public String toString() {
			String ret = "";
			
			// Needs at least one result, which holds because onPingResult creates a PingResults
			// just before adding its first result; the first prints in full and later successful
			// ones add only their time, e.g. " 12ms 15ms".
			ret += pingResults.get(0).toString();
			for(int i=1; i < pingResults.size(); i++) {  // TODO: 对于成功的,是否不显示?
				if(pingResults.get(i).isSuccess) {
					ret += " " + pingResults.get(i).costTime + "ms";
				}
			}
			return ret;
		}
	}

	/**
	 * 异步结束通知
	 */
	private void notifyOnEnd(final boolean isReached) {
		// Posting with zero delay runs onEnd on the pool rather than inside onPingResult's
		// synchronized block.
		DiagnosticThreadPool.get().post(new Runnable() {
			@Override
			public void run() {
				mCallback.onEnd(TracerouteWithPing.this, isReached);
			}
		}, 0);
	}
	
	@Override
	public List<String> getRouters() {
		List<String> routers = new ArrayList<String>();
		synchronized (this) {
			for(int i = 0; i < mHops ; i++) {
				PingResults results = mRouters[i];
				
				if (results == null) {
					routers.add("seq=" + (i+1) + " * ");
				} else {
					routers.add(results.toString());
				}
				
				// Listing stops after the first hop that reached the target, so higher TTLs that
				// also reached it are left out.
				if(results != null && results.isReached()) {
					break;
				}
			}

			return routers;
		}
		
	}


	// 把Ping的结果保存起来, 如果结果时到达目的地点, 则停止traceroute. 
	@Override
	public void onPingResult(Ping ping, Ping.PingResult result) {
		
		synchronized (this) {
			
			// TODO: TODO: 为什么结束了还有trace event? 
	    	if (mIsEndNotified) {
	    		return;
	    	}
	    	
	        if (mTargetIp == null) {
				    mTargetIp = result.pingHostIp;
	        }
	        if (mCanonicalName == null) {  // 只记一次
	        	mCanonicalName = result.pingHostCanonicalName;
	        }
	        mIsUnknownHost = result.isUnknownHost;
			mResultCount ++;
			// TTL 1 maps to slot 0; startTrace only sends TTLs from 1 to MAX_HOPS, which keeps the
			// index inside mRouters.
			int index = result.ttl - 1;

			if (mRouters[index] == null) {
				mRouters[index] = new PingResults();
			}

			mRouters[index].addResult(result);

	        // 是否已经收到到达的包? 
	        if (!mIsReached && result.isReached) {
	            mIsReached = true;
	            mReachedTtl = result.ttl;
	        }

			NetLog.d(TAG, "trace:" + result.toString());
			mCallback.onTraceInfo(this, result.toString(), result.routerIp, result.ttl, result.costTime);

	        notifyEndIfAllAnswered(); // 所有返回,
		}
	}

	/** Reports the end once every queued probe has answered. The caller holds this object's lock. */
	private void notifyEndIfAllAnswered() {
		if (!mIsEndNotified && mResultCount == mTestCount) {
			mStopMills = SystemClock.uptimeMillis();
			notifyOnEnd(mIsReached);
			mIsEndNotified = true;
		}
	}
	
	@Override
    public void startTrace(final String hostOrIp, int hops, final long timeout, Traceroute.Callback callback) {
    	super.startTrace(hostOrIp, hops, timeout, callback);
        mCallback = callback;
    	
        // 对每个TTL测试用Ping方式发TEST_COUNT_PER_TTL次包
    	hops = hops <= 0 ? MAX_HOPS : hops;
    	// With the line above, zero or negative hops mean MAX_HOPS and larger values are capped,
    	// e.g. 100 becomes 64, giving mTestCount 192.
    	hops = Math.min(hops, MAX_HOPS);
    	mHops = hops;
    	synchronized (this) {
    		// Counted before any probe is queued, so the end waits for every probe.
    		mTestCount = hops * TEST_COUNT_PER_TTL;
    	}
        for(int i = 1; i <= hops ; i++) { // 从1到hops
        	synchronized (this) {
        		// If a reply reached the target while probes were still being queued, TTL i and
        		// above are never sent; e.g. reaching during i=5 cuts the expected count to 12,
        		// and the end is posted here if all 12 have answered, otherwise by the last reply.
        		if (mIsReached) {
        			// Only the TTLs before this one were queued.
        			mTestCount = (i - 1) * TEST_COUNT_PER_TTL;
        			notifyEndIfAllAnswered();
        			return;
				}
        	}
        	for(int j = 0; j < TEST_COUNT_PER_TTL; j++) {
     	        final Ping ping = new PingCmdImpl(); // TODO: 这里用的是Impl的包
     	        // The tag is the probe's index 0 to 2 within its TTL.
     	        ping.setTag(j);
     	        // Copied into a final local so the Runnable captures this iteration's TTL.
     	        final int ttl = i;
     	        DiagnosticThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        ping.start(hostOrIp, ttl, timeout, TracerouteWithPing.this, false);
                    }
                });
     	        
        	}
        }
    }

	@Override
	public void stopTrace() {

	}

}
