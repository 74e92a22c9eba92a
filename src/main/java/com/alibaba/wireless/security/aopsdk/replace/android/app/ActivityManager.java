/*
 * Wraps ActivityManager.getAppTasks so that, with the configuration enabled, the call passes
 * through the bridge's before hook, optional execution, after hook and result step. The list
 * handed back is whatever resultBridge yields, cast to the AppTask list type. Timing is measured
 * and reported only when getTp returns true. That holds both on the hooked path and on the path
 * taken when the before hook returns false.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ActivityManager
{
    
    /**
     * The suppression covers the unchecked cast of the resultBridge value to List<AppTask> behind
     * the raw List return type.
     */
    @SuppressWarnings("unchecked")
    public static java.util.List getAppTasks(android.app.ActivityManager activityManager) throws Throwable
    {
        
        // With the configuration disabled, the platform list is returned directly and nothing is
        // recorded.
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return activityManager.getAppTasks();
        Invocation invocation = new Invocation("android.app.ActivityManager.getAppTasks()", activityManager);
        AopBridge aopBridge = AopManager.getInstance()
                                        .getBridge();
        long st;
        // before
        if(aopBridge.callBeforeBridge(invocation))
        {
            // for target
            if(!invocation.shouldBlock())
            {
                try
                {
                    // Gives st a definite value for the compiler, because its later read sits
                    // behind a separate getTp check.
                    st = 0;
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    java.util.List<android.app.ActivityManager.AppTask> result = activityManager.getAppTasks();
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    // A blocked call skips this whole block, so no platform result is set and the
                    // returned value comes solely from resultBridge.
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    // Stored rather than thrown, so callAfterBridge and the report still run.
                    invocation.setThrowable(t);
                }
            }
            
            // after
            aopBridge.callAfterBridge(invocation);
            
            // report
            if(aopBridge.getTp())
            {
                aopBridge.reportTimeCost(invocation);
            }
            
            // result
            return (java.util.List<android.app.ActivityManager.AppTask>) aopBridge.resultBridge(invocation);
        }
        else
        {
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    // The finally block records and reports the elapsed time whether getAppTasks
                    // returns or throws, and a thrown exception still reaches the caller.
                    return activityManager.getAppTasks();
                }
                finally
                {
                    
                    long et = System.nanoTime();
                    
                    invocation.invokeTimeCost = (et - st) / 1000;
                    
                    // report
                    aopBridge.reportTimeCost(invocation);
                }
                
            }
            else
            {
                // Without getTp, nothing is timed or reported on this path.
                return activityManager.getAppTasks();
            }
        }
    }
}
