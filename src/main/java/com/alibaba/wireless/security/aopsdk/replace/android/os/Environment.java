/*
 * Wraps four static android.os.Environment directory getters so that each call can pass through
 * the AOP bridge. Each method checks the configuration first and returns the platform result
 * directly when it is disabled. When enabled, it builds an Invocation with a null receiver. The
 * boolean from callBeforeBridge then picks one of two paths. The hooked path stores the outcome in
 * the invocation and returns whatever resultBridge yields. The direct path returns the platform
 * value unchanged and only reports timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Environment
{
	public Environment()
	{
	}

	public static java.io.File getExternalStorageDirectory()
		throws java.lang.Throwable
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			return android.os.Environment.getExternalStorageDirectory();
		}
		else
		{
		
			// The receiver is null because the wrapped method is static; the string names the
			// method and its parameter types.
			Invocation invocation = new Invocation("android.os.Environment.getExternalStorageDirectory()", (Object)null);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			// True takes the hooked path, where the outcome is kept in the invocation. False calls
			// the platform directly and rethrows failures.
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				if (!invocation.shouldBlock())
				{
					try
					{
						// Timing is measured only when getTp is true; otherwise start stays 0 and
						// is not read.
						long start = bridge.getTp() ? System.nanoTime() : 0;
						java.io.File _result = android.os.Environment.getExternalStorageDirectory();
						if (bridge.getTp())
						{
							// The nanosecond difference is divided by 1000 to give microseconds,
							// e.g. 1,250,000 ns becomes 1250.
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						Object result = _result;
						invocation.setResult(result);
					}
					catch (Throwable t)
					{
						// Storing the throwable lets callAfterBridge and resultBridge run; whether
						// it reaches the caller depends on resultBridge.
						invocation.setThrowable(t);
					}
				}
				
				bridge.callAfterBridge(invocation);
				if (bridge.getTp())
				{
					// The time is reported after the after hook. If the real call was skipped,
					// invokeTimeCost is not set here.
					bridge.reportTimeCost(invocation);
				}
			
				// The returned value comes from resultBridge rather than _result, so hooks can
				// substitute it; the cast requires a File or null.
				return (java.io.File)bridge.resultBridge(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				java.io.File _result;
				try
				{
					_result = android.os.Environment.getExternalStorageDirectory();
				}
				catch (Throwable t)
				{
					// The elapsed time is reported before the original exception is rethrown
					// unchanged.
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
				// The platform value is returned unchanged; no hook can alter it on this path.
				return _result;
			}
		}
	}

	public static java.io.File getExternalStoragePublicDirectory(String type)
		throws java.lang.Throwable
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			return android.os.Environment.getExternalStoragePublicDirectory(type);
		}
		else
		{
		
			// The type argument follows the null receiver, so it becomes invocation argument 0.
			Invocation invocation = new Invocation("android.os.Environment.getExternalStoragePublicDirectory(java.lang.String)", (Object)null, type);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				if (!invocation.shouldBlock())
				{
					try
					{
						// The type is re-read from the invocation so that a value replaced by a
						// before hook is used.
						String _type = (String)invocation.getArgL(0);
						long start = bridge.getTp() ? System.nanoTime() : 0;
						java.io.File _result = android.os.Environment.getExternalStoragePublicDirectory(_type);
						if (bridge.getTp())
						{
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						Object result = _result;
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
			
				return (java.io.File)bridge.resultBridge(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				java.io.File _result;
				try
				{
					_result = android.os.Environment.getExternalStoragePublicDirectory(type);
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
				return _result;
			}
		}
	}

	public static java.io.File getRootDirectory()
		throws java.lang.Throwable
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			return android.os.Environment.getRootDirectory();
		}
		else
		{
		
			// This follows the same flow as getExternalStorageDirectory with no arguments; only
			// the platform call and the name string differ.
			Invocation invocation = new Invocation("android.os.Environment.getRootDirectory()", (Object)null);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				if (!invocation.shouldBlock())
				{
					try
					{
						long start = bridge.getTp() ? System.nanoTime() : 0;
						java.io.File _result = android.os.Environment.getRootDirectory();
						if (bridge.getTp())
						{
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						Object result = _result;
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
			
				return (java.io.File)bridge.resultBridge(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				java.io.File _result;
				try
				{
					_result = android.os.Environment.getRootDirectory();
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
				return _result;
			}
		}
	}

	public static java.io.File getStorageDirectory()
		throws java.lang.Throwable
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			return android.os.Environment.getStorageDirectory();
		}
		else
		{
		
			// This is the same no-argument flow, wrapping getStorageDirectory.
			Invocation invocation = new Invocation("android.os.Environment.getStorageDirectory()", (Object)null);
			AopBridge bridge = AopManager.getInstance().getBridge();
			
			boolean blocked = bridge.callBeforeBridge(invocation);
			if (blocked)
			{
				if (!invocation.shouldBlock())
				{
					try
					{
						long start = bridge.getTp() ? System.nanoTime() : 0;
						java.io.File _result = android.os.Environment.getStorageDirectory();
						if (bridge.getTp())
						{
							invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
						}
						Object result = _result;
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
			
				return (java.io.File)bridge.resultBridge(invocation);
			}
			else
			{
				long start = bridge.getTp() ? System.nanoTime() : 0;
				java.io.File _result;
				try
				{
					_result = android.os.Environment.getStorageDirectory();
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
				return _result;
			}
		}
	}
}
