/*
 * Routes Activity.requestPermissions through an interception bridge when the configuration is
 * enabled, and calls the platform directly otherwise. On the hooked path the before hook runs
 * first. If it returns true, the call either runs with arguments read back from the Invocation or,
 * when blocked, is answered with an all-denied result. After that, the after hook, time report and
 * void result step run in that order. If the before hook returns false, the platform call runs
 * unwrapped but its duration is still reported.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import android.os.Build;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.Arrays;

/**
 * Exposes one static wrapper that takes the target activity as an explicit first parameter in
 * place of a receiver.
 */
public class Activity extends AopBridge
{
    
    public static void requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) throws Throwable
    {
        
        // When the configuration is disabled, no Invocation is built and no bridge method is
        // touched.
        if(!ConfigManager.getInstance().isEnabled())
        {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        
        Invocation invocation = new Invocation("android.app.Activity.requestPermissions(java.lang.String[],int)", activity, permissions, requestCode);
        AopBridge aopBridge = AopManager.getInstance()
                                        .getBridge();
        // before
        if(aopBridge.callBeforeBridge(invocation))
        {
            
            //for target            
            if(!invocation.shouldBlock())
            {
                try
                {
                    // Arguments are fetched by index from the invocation rather than from the
                    // parameters, so the platform receives whatever the invocation holds after the
                    // before hook.
                    String[] argPermissions = (String[]) invocation.getArgL(0);
                    int argRequestCode = invocation.getArgI(1);
                    
                    long st = System.nanoTime();
                    
                    activity.requestPermissions(argPermissions, argRequestCode);
                    
                    long et = System.nanoTime();
                    
                    // Nanoseconds become microseconds by truncating division: 2,500,999 ns elapsed
                    // records 2500.
                    invocation.invokeTimeCost = (et - st) / 1000;
                    invocation.setResult(null);
                }
                catch (Throwable t)
                {
                    // The throwable is stored instead of thrown, so the after hook, the report and
                    // resultBridgeV still run.
                    invocation.setThrowable(t);
                }
                
            }
            else
            {
                // blocked: report every permission as denied to the caller
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // With two requested permissions this builds {DENIED, DENIED} and delivers it
                    // with the original requestCode; below API 23 no callback is made.
                    int[] grantResults = new int[permissions.length];
                    Arrays.fill(grantResults, android.content.pm.PackageManager.PERMISSION_DENIED);
                    activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
            
            // after
            aopBridge.callAfterBridge(invocation);
            
            // report
            aopBridge.reportTimeCost(invocation);
            
            // result
            aopBridge.resultBridgeV(invocation);
        }
        else
        {
            long st = System.nanoTime();
            
            try
            {
                activity.requestPermissions(permissions, requestCode);
            }
            catch (Throwable t)
            {
                throw t;
            }
            finally
            {
                // Placed in finally so the time is reported even when the call throws; this path
                // times without any getTp check.
                long et = System.nanoTime();
                
                invocation.invokeTimeCost = (et - st) / 1000;
                
                aopBridge.reportTimeCost(invocation);
            }
        }
    }
}
