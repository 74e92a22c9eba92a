/*
 * Wraps five UsageStatsManager queries in one shared pattern: the aggregated usage map,
 * configuration stats, event stats, raw events and usage stats. Each method first checks the
 * configuration flag and, if it is disabled, calls the platform directly. Otherwise it builds an
 * Invocation from a signature string, the receiver and the arguments, and consults the bridge's
 * before hook. It runs the real query unless shouldBlock is true, then calls the after hook,
 * reports timing and returns the resultBridge value cast to the platform type. Timing is collected
 * only when getTp returns true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app.usage;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Every method is static and receives the platform manager as its first parameter, so callers pass
 * the receiver explicitly.
 */
public class UsageStatsManager
{
    
    /**
     * The raw Map return type is paired with an unchecked cast of the resultBridge value to
     * Map<String, UsageStats>, which is what the suppression covers.
     */
    @SuppressWarnings("unchecked")
    public static java.util.Map queryAndAggregateUsageStats(android.app.usage.UsageStatsManager usageStatsManager, long beginTime, long endTime) throws Throwable
    {
        
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime);
        // The time range is stored as invocation arguments 0 and 1, which is why the hooked call
        // below reads getArgJ(0) and getArgJ(1).
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryAndAggregateUsageStats(long,long)", usageStatsManager, beginTime, endTime);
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
                    
                    // Gives st a definite value, because Java requires it before the later read,
                    // which is guarded by its own getTp check.
                    st = 0;
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    // Uses the range held by the invocation, not the original parameters, so any
                    // change made during the before hook reaches the query.
                    java.util.Map<java.lang.String, android.app.usage.UsageStats> result = usageStatsManager.queryAndAggregateUsageStats(invocation.getArgJ(0), invocation.getArgJ(1));
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        // Integer division turns nanoseconds into microseconds: 1,234,567 ns
                        // becomes 1234.
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    // Stored rather than thrown, so the after hook and report still run before
                    // resultBridge supplies the return value.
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
            return (java.util.Map<java.lang.String, android.app.usage.UsageStats>) aopBridge.resultBridge(invocation);
        }
        else
        {
            // Reached when the before hook returns false: the query uses the original parameters
            // and is timed only under getTp.
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    return usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime);
                }
                finally
                {
                    
                    // The finally block reports even if the query throws, and the exception still
                    // propagates to the caller.
                    long et = System.nanoTime();
                    
                    invocation.invokeTimeCost = (et - st) / 1000;
                    
                    // report
                    aopBridge.reportTimeCost(invocation);
                }
                
            }
            else
            {
                // Without getTp, nothing is reported on this path.
                return usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime);
            }
        }
    }
    
    /**
     * Follows the same flow with three arguments; the raw List is cast to List<ConfigurationStats>
     * on return.
     */
    @SuppressWarnings("unchecked")
    public static java.util.List queryConfigurations( android.app.usage.UsageStatsManager usageStatsManager, int intervalType, long beginTime, long endTime) throws Throwable
    {
        
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return usageStatsManager.queryConfigurations(intervalType, beginTime, endTime);
        // intervalType becomes argument 0 and the two longs become arguments 1 and 2, matching
        // getArgI(0), getArgJ(1) and getArgJ(2) below.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryConfigurations(int,long,long)", usageStatsManager, intervalType, beginTime, endTime);
        AopBridge aopBridge = AopManager.getInstance()
                                        .getBridge();
        long st;
        // before
        if(aopBridge.callBeforeBridge(invocation))
        {
            // for target
            if(!invocation.shouldBlock())
            {
                // Skipped entirely when shouldBlock is true, leaving no result set here, so the
                // return depends only on resultBridge.
                try
                {
                    
                    // Needed for definite assignment, since st is otherwise set only inside the
                    // getTp branch.
                    st = 0;
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    java.util.List<android.app.usage.ConfigurationStats> result = usageStatsManager.queryConfigurations(invocation.getArgI(0), invocation.getArgJ(1), invocation.getArgJ(2));
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    // The exception is recorded on the invocation, so control continues to
                    // callAfterBridge instead of leaving the method.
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
            return (java.util.List<android.app.usage.ConfigurationStats>) aopBridge.resultBridge(invocation);
        }
        else
        {
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    // Returning inside try still runs the finally block, so the elapsed time is
                    // recorded after the result is computed.
                    return usageStatsManager.queryConfigurations(intervalType, beginTime, endTime);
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
                // Untimed direct call used when getTp is false.
                return usageStatsManager.queryConfigurations(intervalType, beginTime, endTime);
            }
        }
    }
    
    /**
     * Same pattern for event statistics, with the result cast to List<EventStats> on return.
     */
    @SuppressWarnings("unchecked")
    public static java.util.List queryEventStats( android.app.usage.UsageStatsManager usageStatsManager, int intervalType, long beginTime, long endTime) throws Throwable
    {
        
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return usageStatsManager.queryEventStats(intervalType, beginTime, endTime);
        // Argument order here fixes the indices read later: the interval type at 0, then the begin
        // and end times at 1 and 2.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryEventStats(int,long,long)", usageStatsManager, intervalType, beginTime, endTime);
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
                    
                    st = 0;
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    // The interval type is read as an int and both bounds as longs from the
                    // invocation, not from the method parameters.
                    java.util.List<android.app.usage.EventStats> result = usageStatsManager.queryEventStats(invocation.getArgI(0), invocation.getArgJ(1), invocation.getArgJ(2));
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        // For example, 50,000 ns between the two nanoTime reads records 50.
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    invocation.setThrowable(t);
                }
            }
            
            // after
            aopBridge.callAfterBridge(invocation);
            
            // report
            if(aopBridge.getTp())
            {
                // Reporting depends on getTp alone; when it is false, invokeTimeCost is never
                // written on this path.
                aopBridge.reportTimeCost(invocation);
            }
            
            // result
            return (java.util.List<android.app.usage.EventStats>) aopBridge.resultBridge(invocation);
        }
        else
        {
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    return usageStatsManager.queryEventStats(intervalType, beginTime, endTime);
                }
                finally
                {
                    
                    // Runs after the return value is computed or an exception is thrown, so both
                    // outcomes are timed and reported.
                    long et = System.nanoTime();
                    
                    invocation.invokeTimeCost = (et - st) / 1000;
                    
                    // report
                    aopBridge.reportTimeCost(invocation);
                }
                
            }
            else
            {
                return usageStatsManager.queryEventStats(intervalType, beginTime, endTime);
            }
        }
    }
    
    /**
     * Returns a single UsageEvents object instead of a collection; the time range is its only
     * argument pair.
     */
    @SuppressWarnings("unchecked")
    public static android.app.usage.UsageEvents queryEvents(android.app.usage.UsageStatsManager usageStatsManager, long beginTime, long endTime) throws Throwable
    {
        
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return usageStatsManager.queryEvents(beginTime, endTime);
        // beginTime and endTime are placed at invocation indices 0 and 1.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryEvents(long,long)", usageStatsManager, beginTime, endTime);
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
                    
                    st = 0;
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    // The query bounds come from getArgJ(0) and getArgJ(1), so they reflect the
                    // invocation's state after the before hook.
                    android.app.usage.UsageEvents result = usageStatsManager.queryEvents(invocation.getArgJ(0), invocation.getArgJ(1));
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    // Captured so that the after hook and, under getTp, the time report always run
                    // after a failed query.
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
            return (android.app.usage.UsageEvents) aopBridge.resultBridge(invocation);
        }
        else
        {
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    // The finally block below measures this call and reports it even when it
                    // throws.
                    return usageStatsManager.queryEvents(beginTime, endTime);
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
                return usageStatsManager.queryEvents(beginTime, endTime);
            }
        }
    }
    
    /**
     * The last wrapper applies the same sequence to per-interval usage stats and casts the result
     * to List<UsageStats>.
     */
    @SuppressWarnings("unchecked")
    public static java.util.List queryUsageStats(android.app.usage.UsageStatsManager usageStatsManager, int intervalType, long beginTime, long endTime) throws Throwable
    {
        
        if(!ConfigManager.getInstance()
                         .isEnabled())
            return usageStatsManager.queryUsageStats(intervalType, beginTime, endTime);
        // Index layout matches queryConfigurations and queryEventStats: the int interval at 0,
        // then the two longs.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryUsageStats(int,long,long)", usageStatsManager, intervalType, beginTime, endTime);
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
                    
                    st = 0;
                    // st starts at 0 and is overwritten only when getTp is true; the elapsed time
                    // is computed under the same check.
                    if(aopBridge.getTp())
                    {
                        st = System.nanoTime();
                    }
                    
                    // Arguments are unpacked by type-specific getters: getArgI for the interval
                    // and getArgJ for the bounds.
                    java.util.List<android.app.usage.UsageStats> result = usageStatsManager.queryUsageStats(invocation.getArgI(0), invocation.getArgJ(1), invocation.getArgJ(2));
                    
                    if(aopBridge.getTp())
                    {
                        long et = System.nanoTime();
                        invocation.invokeTimeCost = (et - st) / 1000;
                        
                    }
                    
                    invocation.setResult(result);
                }
                catch (Throwable t)
                {
                    // The throwable goes onto the invocation, so callAfterBridge still sees this
                    // call.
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
            return (java.util.List<android.app.usage.UsageStats>) aopBridge.resultBridge(invocation);
        }
        else
        {
            if(aopBridge.getTp())
            {
                st = System.nanoTime();
                
                try
                {
                    return usageStatsManager.queryUsageStats(intervalType, beginTime, endTime);
                }
                finally
                {
                    
                    // Measured in finally so a throwing query is still timed; the exception then
                    // continues to the caller.
                    long et = System.nanoTime();
                    
                    invocation.invokeTimeCost = (et - st) / 1000;
                    
                    // report
                    aopBridge.reportTimeCost(invocation);
                }
                
            }
            else
            {
                // With getTp false, the query result is returned without any timing or report.
                return usageStatsManager.queryUsageStats(intervalType, beginTime, endTime);
            }
        }
    }
    
}
