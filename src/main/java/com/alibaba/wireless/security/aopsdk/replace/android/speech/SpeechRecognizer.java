/*
 * Wraps SpeechRecognizer.startListening so that the call can pass through the AOP bridge when
 * configuration enables it, and otherwise calls straight through. The hooked path lets hooks
 * replace the intent or skip the call, then finishes with callAfterBridge and resultBridgeV. The
 * direct path calls the platform method and reports timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.speech;

import android.content.Intent;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SpeechRecognizer
{
	public SpeechRecognizer()
	{
	}

	public static void startListening(android.speech.SpeechRecognizer _this, Intent recognizerIntent)
		throws java.lang.Throwable
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			_this.startListening(recognizerIntent);
			return;
		}
		else
		{
		
			Invocation invocation = new Invocation("android.speech.SpeechRecognizer.startListening(android.content.Intent)", _this, recognizerIntent);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				if (!invocation.shouldBlock())
				{
					try
					{
						// The intent is re-read from invocation argument 0, so a replacement made
						// in callBeforeBridge is what gets started.
						Intent _recognizerIntent = (Intent)invocation.getArgL(0);
						long start = bridge.getTp() ? System.nanoTime() : 0;
						_this.startListening(_recognizerIntent);
						if (bridge.getTp())
						{
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						// The method is void, so the recorded result is always null.
						Object result = null;
						invocation.setResult(result);
					}
					catch (Throwable t)
					{
						invocation.setThrowable(t);
					}
				}
				
				bridge.callAfterBridge(invocation);
				if (bridge.getTp())
				{
					bridge.reportTimeCost(invocation);
				}
			
				// resultBridgeV is the void counterpart of resultBridge; nothing is returned to
				// the caller.
				bridge.resultBridgeV(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				try
				{
					_this.startListening(recognizerIntent);
				}
				catch (Throwable t)
				{
					// On failure, the timing is reported before the same throwable propagates.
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
