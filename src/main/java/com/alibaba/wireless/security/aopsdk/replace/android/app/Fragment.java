/*
 * Routes Fragment.requestPermissions through the interception bridge when the configuration is
 * enabled, and otherwise calls the fragment directly. If the before hook returns true, the request
 * either proceeds with arguments taken from the Invocation or, when blocked, is answered at once
 * through onRequestPermissionsResult with every permission denied. The after hook, time report and
 * void result step follow. If the before hook returns false, the request runs unwrapped and only
 * its duration is reported.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import android.os.Build;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.Arrays;

/**
 * A single static wrapper whose first parameter stands in for the fragment receiver.
 */
public class Fragment extends AopBridge
{
    
    public static void requestPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) throws Throwable
    {
        
        // Disabled configuration bypasses the Invocation and all bridge calls.
        if(!ConfigManager.getInstance().isEnabled())
        {
            fragment.requestPermissions(permissions, requestCode);
            return;
        }
        
        Invocation invocation = new Invocation("android.app.Fragment.requestPermissions(java.lang.String[],int)", fragment, permissions, requestCode);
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
                    // Reads the permission array and request code back from the invocation at
                    // indices 0 and 1, so values present after the before hook are what the
                    // fragment receives.
                    String[] argPermissions = (String[]) invocation.getArgL(0);
                    int argRequestCode = invocation.getArgI(1);
                    
                    long st = System.nanoTime();
                    
                    fragment.requestPermissions(argPermissions, argRequestCode);
                    
                    long et = System.nanoTime();
                    
                    // Truncating conversion to microseconds: 999 ns records 0, and 3,000,400 ns
                    // records 3000.
                    invocation.invokeTimeCost = (et - st) / 1000;
                    invocation.setResult(null);
                }
                catch (Throwable t)
                {
                    // Kept on the invocation instead of propagating, so the after hook, report and
                    // resultBridgeV still execute.
                    invocation.setThrowable(t);
                }
                
            }
            else
            {
                // blocked: report every permission as denied to the caller
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // The array length matches the requested permissions, for example three
                    // entries for three permissions, all PERMISSION_DENIED; on devices below API
                    // 23 the fragment gets no callback.
                    int[] grantResults = new int[permissions.length];
                    Arrays.fill(grantResults, android.content.pm.PackageManager.PERMISSION_DENIED);
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
                fragment.requestPermissions(permissions, requestCode);
            }
            catch (Throwable t)
            {
                throw t;
            }
            finally
            {
                // Runs in finally so the duration is reported whether or not requestPermissions
                // throws; the rethrown exception then reaches the caller.
                long et = System.nanoTime();
                
                invocation.invokeTimeCost = (et - st) / 1000;
                
                aopBridge.reportTimeCost(invocation);
            }
        }
    }
}
