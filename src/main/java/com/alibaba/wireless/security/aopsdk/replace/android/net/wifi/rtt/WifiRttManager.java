/*
 * Routes WifiRttManager.startRanging through the AOP bridge when configuration enables it, and
 * otherwise calls the platform method directly. On the enabled path the receiver and arguments go
 * into an Invocation. callBeforeBridge then picks one of two paths. The hooked path runs the
 * before hook, the optional real call, the after hook, the timing report and resultBridgeV, in
 * that order. The direct path only calls through and reports timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.rtt;

import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResultCallback;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.concurrent.Executor;

public class WifiRttManager
{
	public WifiRttManager()
	{
	}

	public static void startRanging(android.net.wifi.rtt.WifiRttManager _this, RangingRequest request, Executor executor, RangingResultCallback callback)
		throws java.lang.Throwable
	{
		// With configuration disabled, no Invocation is built and no bridge method runs.
		if (!ConfigManager.getInstance().isEnabled())
		{
			_this.startRanging(request, executor, callback);
			return;
		}
		else
		{
		
			Invocation invocation = new Invocation("android.net.wifi.rtt.WifiRttManager.startRanging(android.net.wifi.rtt.RangingRequest,java.util.concurrent.Executor,android.net.wifi.rtt.RangingResultCallback)", _this, request, executor, callback);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				// The real call runs unless the invocation is marked to be skipped; the after hook
				// below runs in both cases.
				if (!invocation.shouldBlock())
				{
					try
					{
						// Arguments are read back from the invocation rather than the parameters,
						// so changes made in callBeforeBridge reach the platform call; indices
						// follow the constructor's argument order.
						RangingRequest _request = (RangingRequest)invocation.getArgL(0);
						Executor _executor = (Executor)invocation.getArgL(1);
						RangingResultCallback _callback = (RangingResultCallback)invocation.getArgL(2);
						long start = bridge.getTp() ? System.nanoTime() : 0;
						_this.startRanging(_request, _executor, _callback);
						if (bridge.getTp())
						{
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						Object result = null;
						invocation.setResult(result);
					}
					catch (Throwable t)
					{
						// The exception is stored, not thrown, so callAfterBridge and
						// resultBridgeV still run.
						invocation.setThrowable(t);
					}
				}
				
				bridge.callAfterBridge(invocation);
				if (bridge.getTp())
				{
					bridge.reportTimeCost(invocation);
				}
			
				bridge.resultBridgeV(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				try
				{
					_this.startRanging(request, executor, callback);
				}
				catch (Throwable t)
				{
					if (bridge.getTp())
					{
						invocation.invokeTimeCost =  (System.nanoTime() - start) / 1000;
						bridge.reportTimeCost(invocation);
					}
					throw t;
				}
			
				if (bridge.getTp())
				{
					invocation.invokeTimeCost =  (System.nanoTime() - start) / 1000;
					bridge.reportTimeCost(invocation);
				}
			}
		}
	}
}
