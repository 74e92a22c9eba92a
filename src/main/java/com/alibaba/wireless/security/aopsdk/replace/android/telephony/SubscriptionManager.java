/*
 * Stands in for calls on android.telephony.SubscriptionManager so that each query can be routed
 * through the AOP bridge before and after the real platform call. When ConfigManager reports the
 * feature as disabled, every method simply forwards to the target. Otherwise each call is wrapped
 * in an Invocation that the bridge can inspect, block, alter the arguments of, time and replace
 * the result of. The caller passes the real manager as the first argument, followed by the
 * arguments of the original method.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.telephony.SubscriptionInfo;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

/**
 * Holds only static methods, and every one follows the same pattern. To add a method, copy the
 * shape of an existing one and change the signature string, the argument reads and the cast on the
 * result.
 */
public class SubscriptionManager {
    /**
     * Returns the SubscriptionInfo for subscriptionId. When interception is active, the value
     * returned is whatever resultBridge yields, which may differ from what the platform returned.
     */
    public static SubscriptionInfo getActiveSubscriptionInfo(android.telephony.SubscriptionManager target, int subscriptionId) throws Throwable {
    	SubscriptionInfo result=null;
    	// The disabled check comes first, so no Invocation is built and no bridge is fetched when
    	// interception is off.
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getActiveSubscriptionInfo(subscriptionId);
        } else {
        	// The signature string names the intercepted platform method for the bridge. The
        	// trailing arguments are recorded in order, so index 0 is subscriptionId.
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfo(int)",target,subscriptionId);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	// callBeforeBridge decides which of two paths is taken. If it returns true, the call
        	// is fully mediated by the after-hook and resultBridge. If it returns false, the real
        	// method runs with the original arguments and only its timing is reported.
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	// A blocked invocation skips the platform call entirely. callAfterBridge and
	        	// resultBridge still run afterwards, so the bridge must supply the result, and
	        	// result stays null until it does.
	        	if(!invocation.shouldBlock()){
	        		try{
	            		// The argument is read back from the Invocation rather than taken from the
	            		// parameter, so any value the before-hook placed at index 0 is the one
	            		// passed to the platform.
	            		int argsubscriptionId=invocation.getArgI(0);
	            		long start=0;
	            		// Timing is measured only while getTp() is true. The cost is stored in
	            		// microseconds: a call taking 2,500,000 ns gives (2,500,000 - 0... ) /
	            		// 1000 = 2500.
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getActiveSubscriptionInfo(argsubscriptionId);
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	// The after-hook runs on the blocked path, on the successful path and on the
	        	// failed path. It runs before the timing is reported and before the result is
	        	// resolved.
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 // The final value comes from the bridge, not from the local variable. The cast
	        	 // requires the bridge to hand back a SubscriptionInfo or null.
	        	 result=(SubscriptionInfo)aopBridge.resultBridge(invocation);
        	}else{
        		// On this path the Invocation is kept only so that timing can be reported. The
        		// platform is called with the original subscriptionId, and no result is recorded
        		// on the Invocation.
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
    				result= target.getActiveSubscriptionInfo(subscriptionId);
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the number of active subscriptions. The local default of 0 is replaced either by the
     * platform count or by the value from resultBridge.
     */
    public static int getActiveSubscriptionInfoCount(android.telephony.SubscriptionManager target) throws Throwable {
    	int result=0;
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getActiveSubscriptionInfoCount();
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoCount()",target);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getActiveSubscriptionInfoCount();
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 // The bridge result is cast to Integer and then unboxed into the int result. If
	        	 // resultBridge returns null, the unboxing throws a NullPointerException.
	        	 result=(Integer)aopBridge.resultBridge(invocation);
        	}else{
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
        			result= target.getActiveSubscriptionInfoCount();
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the SubscriptionInfo for a SIM slot. It follows the same before, invoke, after and
     * resolve sequence as getActiveSubscriptionInfo, with slotIndex recorded as argument 0.
     */
    public static SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(android.telephony.SubscriptionManager target, int slotIndex) throws Throwable {
    	SubscriptionInfo result=null;
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(int)",target,slotIndex);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		// The slot index is taken from the Invocation, so the before-hook can
	            		// redirect the lookup to a different slot.
	            		int argslotIndex=invocation.getArgI(0);
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getActiveSubscriptionInfoForSimSlotIndex(argslotIndex);
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 result=(SubscriptionInfo)aopBridge.resultBridge(invocation);
        	}else{
        		// With no mediation requested, the platform receives the caller's own slotIndex,
        		// and the bridge only receives the elapsed time.
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
    				result= target.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the raw List of active subscriptions. The internal variable is typed as
     * List<SubscriptionInfo>, but callers receive an unparameterised List.
     */
    public static List getActiveSubscriptionInfoList(android.telephony.SubscriptionManager target) throws Throwable {
    	List<SubscriptionInfo> result=null;
    	// When interception is disabled, the platform's list object is returned directly,
    	// including a null if the platform gives one.
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getActiveSubscriptionInfoList();
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoList()",target);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getActiveSubscriptionInfoList();
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		// The platform's list is recorded so that the after-hook and resultBridge
	            		// can inspect it or substitute another list.
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 // This is an unchecked cast: the element type is not verified here, so an element
	        	 // of another type would fail only where a caller reads it as SubscriptionInfo.
	        	 result=(List<SubscriptionInfo>)aopBridge.resultBridge(invocation);
        	}else{
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
        			result= target.getActiveSubscriptionInfoList();
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the complete list of active subscriptions. It takes no arguments, so the Invocation
     * carries only the target and nothing is read back from it before the call.
     */
    public static List getCompleteActiveSubscriptionInfoList(android.telephony.SubscriptionManager target) throws Throwable {
    	List<SubscriptionInfo> result=null;
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getCompleteActiveSubscriptionInfoList();
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getCompleteActiveSubscriptionInfoList()",target);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getCompleteActiveSubscriptionInfoList();
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 result=(List<SubscriptionInfo>)aopBridge.resultBridge(invocation);
        	}else{
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
        			// On the unmediated path, a Throwable from the platform still triggers a
        			// timing report when getTp() is true, and is then rethrown.
        			result= target.getCompleteActiveSubscriptionInfoList();
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the opportunistic subscriptions. The flow is identical to the other list queries: a
     * direct call when disabled, otherwise a mediated or timed-only call as chosen by
     * callBeforeBridge.
     */
    public static List getOpportunisticSubscriptions(android.telephony.SubscriptionManager target) throws Throwable {
    	List<SubscriptionInfo> result=null;
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getOpportunisticSubscriptions();
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getOpportunisticSubscriptions()",target);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getOpportunisticSubscriptions();
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 // As with the other list methods, the value the caller sees on the mediated path
	        	 // is whatever resultBridge yields after the after-hook has run.
	        	 result=(List<SubscriptionInfo>)aopBridge.resultBridge(invocation);
        	}else{
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
        			result= target.getOpportunisticSubscriptions();
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	return result;
    }
    /**
     * Returns the subscriptions in the group identified by groupUuid. This is the only method here
     * whose argument is an object, so it is recorded and read back as a reference rather than as
     * an int.
     */
    public static List getSubscriptionsInGroup(android.telephony.SubscriptionManager target, android.os.ParcelUuid groupUuid) throws Throwable {
    	List<SubscriptionInfo> result=null;
    	if (!ConfigManager.getInstance().isEnabled()) {
            result = target.getSubscriptionsInGroup(groupUuid);
        } else {
        	Invocation invocation=new Invocation("android.telephony.SubscriptionManager.getSubscriptionsInGroup(android.os.ParcelUuid)",target,groupUuid);
        	AopBridge aopBridge=AopManager.getInstance().getBridge();
        	boolean needInvoke=aopBridge.callBeforeBridge(invocation);
        	if(needInvoke){
	        	if(!invocation.shouldBlock()){
	        		try{
	            		// getArgL returns the argument at index 0 as an object, which is cast back
	            		// to ParcelUuid. This lets the before-hook swap the group being queried,
	            		// and a null placed there is passed straight to the platform.
	            		android.os.ParcelUuid arggroupUuid=(android.os.ParcelUuid)invocation.getArgL(0);
	            		long start=0;
	            		if(aopBridge.getTp()){
	                    	start=System.nanoTime();
	                     }
	            		result= target.getSubscriptionsInGroup(arggroupUuid);
	            		if(aopBridge.getTp()){
	                    	invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
	                     }
	            		invocation.setResult(result);
	        		}catch(Throwable t){
	        			invocation.setThrowable(t);
	        		}	
	        	 }
	        	aopBridge.callAfterBridge(invocation);
	        	 if(aopBridge.getTp()){
	        		 aopBridge.reportTimeCost(invocation);
	        	 }
	        	 result=(List<SubscriptionInfo>)aopBridge.resultBridge(invocation);
        	}else{
        		long start=0;
        		if(aopBridge.getTp()){
                	start=System.nanoTime();
                }
        		try{
    				// The unmediated path uses the caller's groupUuid, ignoring anything held in
    				// the Invocation's argument list.
    				result= target.getSubscriptionsInGroup(groupUuid);
    			}catch(Throwable t){
    				if(aopBridge.getTp()){
    					invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
    					aopBridge.reportTimeCost(invocation);
    				}
    				throw t;
    			}
                if(aopBridge.getTp()){
        			invocation.invokeTimeCost=(System.nanoTime()-start)/1000;
        			aopBridge.reportTimeCost(invocation);
                 }
        	}
    	 }
    	// The result is null when interception is off and the platform returns null, when the call
    	// is blocked and the bridge supplies nothing, or when the bridge resolves to null.
    	return result;
    }
}
