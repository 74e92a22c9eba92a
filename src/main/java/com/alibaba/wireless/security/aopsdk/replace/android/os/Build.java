package com.alibaba.wireless.security.aopsdk.replace.android.os;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Replacements for reads of android.os.Build fields. Like the other replace classes: a direct read
 * when interception is off; otherwise the bridge may take the read over (its result is then what
 * the hooks left), or it runs as written.
 */
public class Build
{
	public Build()
	{
	}

	public static String getMODEL()
	{
		return read("android.os.Build.MODEL", android.os.Build.MODEL);
	}

	public static String getBRAND()
	{
		return read("android.os.Build.BRAND", android.os.Build.BRAND);
	}

	public static String getMANUFACTURER()
	{
		return read("android.os.Build.MANUFACTURER", android.os.Build.MANUFACTURER);
	}

	public static String getPRODUCT()
	{
		return read("android.os.Build.PRODUCT", android.os.Build.PRODUCT);
	}

	public static class VERSION
	{
		public VERSION()
		{
		}

		public static String getRELEASE()
		{
			return read("android.os.Build$VERSION.RELEASE", android.os.Build.VERSION.RELEASE);
		}
	}

	private static String read(String proxyName, String value)
	{
		if (!ConfigManager.getInstance().isEnabled())
		{
			return value;
		}
		Invocation invocation = new Invocation(proxyName, (Object)null);
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (bridge.callBeforeBridge(invocation))
		{
			if (!invocation.shouldBlock())
			{
				invocation.setResult(value);
			}
			bridge.callAfterBridge(invocation);
			try
			{
				return (String)bridge.resultBridge(invocation);
			}
			catch (Throwable t)
			{
				return value;
			}
		}
		return value;
	}
}
