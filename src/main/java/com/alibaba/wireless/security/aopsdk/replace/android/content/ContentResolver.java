/*
 * Wraps the Android ContentResolver delete, insert, query and update overloads as static methods
 * that take the real resolver as their first argument and pass the call on to it. When
 * ConfigManager reports the feature disabled, each method calls the resolver directly and does
 * nothing else. Otherwise it builds an Invocation from the exact Java signature string and the
 * arguments, and AopBridge.callBeforeBridge decides the path. On one path the resolver is called
 * directly, with optional timing. On the other, hooks may rewrite the arguments, block the call
 * and choose the result through callAfterBridge and resultBridge.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ContentResolver {
	/**
	 * Wrapper for the delete overload that takes a Bundle of query arguments; returns the row
	 * count, either from the resolver or from the bridge.
	 */
	public static int delete(android.content.ContentResolver contentResolver, Uri uri, Bundle queryArgs) throws Throwable {
		// When disabled, no Invocation is built and no hook or timing runs, so the wrapper costs
		// one config check.
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.delete(uri, queryArgs);
		}
		// The signature string has to match the real overload's parameter types exactly. The
		// arguments after the resolver are the ones read back by getArgL, so getArgL(0) is uri and
		// getArgL(1) is queryArgs.
		Invocation invocation = new Invocation("android.content.ContentResolver.delete(android.net.Uri,android.os.Bundle)", contentResolver, uri, queryArgs);
		AopBridge bridge = AopManager.getInstance().getBridge();
		int result;
		// A false result means the hooks are not taking over, so the resolver is called with the
		// original arguments and its result or exception goes straight back to the caller.
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			// Timing is measured only while getTp() is true; otherwise time stays 0 and is never
			// used.
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try {
				result = contentResolver.delete(uri, queryArgs);
			} catch (Throwable e) {
				// Rethrowing inside try/finally reports the elapsed time even when the resolver
				// fails, and the original Throwable still reaches the caller unchanged, which the
				// throws Throwable clause allows.
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						// Nanoseconds are divided by 1000 to give microseconds, truncated:
						// 2,500,400 ns becomes 2500, and anything under 1000 ns becomes 0.
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		} else {
			// A blocked invocation skips the resolver entirely, so neither setResult nor
			// setThrowable is called and resultBridge alone decides what is returned.
			if (!invocation.shouldBlock()) {
				try {
				    // Arguments are read back from the Invocation rather than taken from the
				    // parameters, so any replacement made by a before hook is what reaches the
				    // resolver.
				    Uri $uri$ = (Uri) invocation.getArgL(0);
    					Bundle $queryArgs$ = (Bundle) invocation.getArgL(1);
    					long time = 0;
    					if (bridge.getTp()) {
    						time = System.nanoTime();
    					}
    					// Only the resolver call itself is timed, not the argument casts or the
    					// hooks.
    					int ret = contentResolver.delete($uri$, $queryArgs$);
    					if (bridge.getTp()) {
    						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
    					}
    					invocation.setResult(ret);
    				} catch (Throwable e) {
    					invocation.setThrowable(e);
    				}
    			}
    			// The after hook runs for every taken-over call, blocked or not, and comes before
    			// the time report and the result lookup.
    			bridge.callAfterBridge(invocation);
    			if (bridge.getTp()) {
    				bridge.reportTimeCost(invocation);
    			}
    			// The Object from resultBridge is cast to Integer and unboxed to int, so a null
    			// result there throws NullPointerException.
    			result = (Integer) bridge.resultBridge(invocation);
    		}
		return result;
	}

	/**
	 * Wrapper for the two-argument insert; returns the new row's Uri, or whatever the bridge
	 * supplies.
	 */
	public static Uri insert(android.content.ContentResolver contentResolver, Uri url, ContentValues values) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.insert(url, values);
		}
		// Argument indices for getArgL here are 0 for url and 1 for values.
		Invocation invocation = new Invocation("android.content.ContentResolver.insert(android.net.Uri,android.content.ContentValues)", contentResolver, url, values);
		Uri result;
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try{
				// On the direct path, any exception from the resolver passes through after the
				// finally block below has reported its timing.
				result = contentResolver.insert(url, values);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		}else {
			// When blocked, resultBridge gets an Invocation that has neither a result nor a
			// throwable set.
			if (!invocation.shouldBlock()) {
				try {
					Uri $url$ = (Uri) invocation.getArgL(0);
					ContentValues $values$ = (ContentValues) invocation.getArgL(1);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					// The resolver is called with the possibly rewritten url and values.
					Uri ret = contentResolver.insert($url$, $values$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					// Storing the throwable keeps the after hook and the time report on the same
					// path as a successful call.
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// The cast to Uri lets null through, so a blocked or rewritten insert may return null
			// to the caller.
			result = (Uri) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the query overload that takes a Bundle of query arguments and a
	 * CancellationSignal; returns a Cursor from the resolver or from the bridge.
	 */
	public static Cursor query(android.content.ContentResolver contentResolver, Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.query(uri, projection, queryArgs, cancellationSignal);
		}
		// Four arguments follow the resolver, so getArgL indices run from 0 (uri) to 3
		// (cancellationSignal).
		Invocation invocation = new Invocation("android.content.ContentResolver.query(android.net.Uri,java.lang.String[],android.os.Bundle,android.os.CancellationSignal)", contentResolver, uri, projection, queryArgs, cancellationSignal);
		Cursor result;
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try{
				// A Cursor returned on this path is handed straight to the caller, who must close
				// it.
				result = contentResolver.query(uri, projection, queryArgs, cancellationSignal);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		}else {
			// A blocked query never reaches the provider, so any Cursor returned comes from
			// resultBridge.
			if (!invocation.shouldBlock()) {
				try {
					Uri $uri$ = (Uri) invocation.getArgL(0);
					String[] $projection$ = (String[]) invocation.getArgL(1);
					Bundle $queryArgs$ = (Bundle) invocation.getArgL(2);
					// The CancellationSignal is also read back from the Invocation, so a hook can
					// replace it along with the query arguments.
					CancellationSignal $cancellationSignal$ = (CancellationSignal) invocation.getArgL(3);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					Cursor ret = contentResolver.query($uri$, $projection$, $queryArgs$, $cancellationSignal$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// The cast to Cursor accepts null, which lets a hook return no cursor without an
			// exception here.
			result = (Cursor) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the update overload that takes a Bundle; returns the count of updated rows.
	 */
	public static int update(android.content.ContentResolver contentResolver, Uri uri, ContentValues values, Bundle queryArgs) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.update(uri, values, queryArgs);
		}
		// Indices are 0 for uri, 1 for values and 2 for queryArgs.
		Invocation invocation = new Invocation("android.content.ContentResolver.update(android.net.Uri,android.content.ContentValues,android.os.Bundle)", contentResolver, uri, values, queryArgs);
		AopBridge bridge = AopManager.getInstance().getBridge();
		int result;
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try {
				// On the direct path the count is returned as produced, with no hook able to
				// change it.
				result = contentResolver.update(uri, values, queryArgs);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		} else {
			// The taken-over path is the only one on which hooks can change the arguments or the
			// returned count.
			if (!invocation.shouldBlock()) {
				try {
				    Uri $uri$ = (Uri) invocation.getArgL(0);
					ContentValues $values$ = (ContentValues) invocation.getArgL(1);
					Bundle $queryArgs$ = (Bundle) invocation.getArgL(2);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					// Rows are updated with the arguments as they stand after the before hook.
					int ret = contentResolver.update($uri$, $values$, $queryArgs$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// As with delete, the boxed result is unboxed to int, so resultBridge must give back
			// an Integer rather than null.
			result = (Integer) bridge.resultBridge(invocation);
		}
		return result;
	}
	/**
	 * Wrapper for the delete overload that takes a where clause and selection arguments; it shares
	 * the Bundle overload's flow but has its own signature string.
	 */
	public static int delete(android.content.ContentResolver contentResolver, Uri url, String where, String[] selectionArgs) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.delete(url, where, selectionArgs);
		}
		// getArgL(1) is the where string and getArgL(2) is the selectionArgs array, in the order
		// given here.
		Invocation invocation = new Invocation("android.content.ContentResolver.delete(android.net.Uri,java.lang.String,java.lang.String[])", contentResolver, url, where, selectionArgs);
		AopBridge bridge = AopManager.getInstance().getBridge();
		int result;
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try {
				// Any exception from the resolver is still rethrown, after the timing is reported
				// in the finally block.
				result = contentResolver.delete(url, where, selectionArgs);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		} else {
			// A hook can swap the where clause or the selection values before the delete runs.
			if (!invocation.shouldBlock()) {
				try {
				    Uri $url$ = (Uri) invocation.getArgL(0);
					String $where$ = (String) invocation.getArgL(1);
					String[] $selectionArgs$ = (String[]) invocation.getArgL(2);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					int ret = contentResolver.delete($url$, $where$, $selectionArgs$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// An int count comes back only if resultBridge returns an Integer.
			result = (Integer) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the insert overload that also takes a Bundle of extras; it follows the same flow
	 * as the two-argument insert.
	 */
	public static Uri insert(android.content.ContentResolver contentResolver, Uri url, ContentValues values, Bundle queryArgs) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.insert(url, values, queryArgs);
		}
		// Three arguments follow the resolver here, so getArgL(2) is queryArgs.
		Invocation invocation = new Invocation("android.content.ContentResolver.insert(android.net.Uri,android.content.ContentValues,android.os.Bundle)", contentResolver, url, values, queryArgs);
		Uri result;
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try{
				// The direct path gives the caller the resolver's Uri unchanged.
				result = contentResolver.insert(url, values, queryArgs);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		}else {
			// Whether a blocked insert returns null or a substitute Uri is left to resultBridge.
			if (!invocation.shouldBlock()) {
				try {
					Uri $url$ = (Uri) invocation.getArgL(0);
					ContentValues $values$ = (ContentValues) invocation.getArgL(1);
					Bundle $queryArgs$ = (Bundle) invocation.getArgL(2);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					Uri ret = contentResolver.insert($url$, $values$, $queryArgs$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// A null Uri from the bridge passes through the cast unchanged.
			result = (Uri) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the update overload with a where clause and selection arguments; it takes the
	 * most arguments among the update wrappers.
	 */
	public static int update(android.content.ContentResolver contentResolver, Uri url, ContentValues values, String where, String[] selectionArgs) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.update(url, values, where, selectionArgs);
		}
		// Indices run 0 url, 1 values, 2 where, 3 selectionArgs.
		Invocation invocation = new Invocation("android.content.ContentResolver.update(android.net.Uri,android.content.ContentValues,java.lang.String,java.lang.String[])", contentResolver, url, values, where, selectionArgs);
		AopBridge bridge = AopManager.getInstance().getBridge();
		int result;
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try {
				// The direct path returns the resolver's count with no hook able to change it.
				result = contentResolver.update(url, values, where, selectionArgs);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		} else {
			// Casting each argument read back from the Invocation to its declared type means a
			// hook that stores a value of the wrong type causes a ClassCastException. That
			// exception is caught below and stored as the throwable.
			if (!invocation.shouldBlock()) {
				try {
				    Uri $url$ = (Uri) invocation.getArgL(0);
					ContentValues $values$ = (ContentValues) invocation.getArgL(1);
					String $where$ = (String) invocation.getArgL(2);
					String[] $selectionArgs$ = (String[]) invocation.getArgL(3);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					int ret = contentResolver.update($url$, $values$, $where$, $selectionArgs$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// The unboxing here has the same Integer requirement as the other update and delete
			// wrappers.
			result = (Integer) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the classic five-argument query with selection and sortOrder.
	 */
	public static Cursor query(android.content.ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		// Five arguments follow the resolver, so getArgL(4) is sortOrder.
		Invocation invocation = new Invocation("android.content.ContentResolver.query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", contentResolver, uri, projection, selection, selectionArgs, sortOrder);
		Cursor result;
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try{
				// The direct path passes the caller's arguments as they are and returns the
				// resolver's Cursor unchanged.
				result = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		}else {
			// The hooks can rewrite any of the five query arguments before the provider sees them.
			if (!invocation.shouldBlock()) {
				try {
					Uri $uri$ = (Uri) invocation.getArgL(0);
					String[] $projection$ = (String[]) invocation.getArgL(1);
					String $selection$ = (String) invocation.getArgL(2);
					String[] $selectionArgs$ = (String[]) invocation.getArgL(3);
					String $sortOrder$ = (String) invocation.getArgL(4);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					// Only this resolver call is timed.
					Cursor ret = contentResolver.query($uri$, $projection$, $selection$, $selectionArgs$, $sortOrder$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// Blocked or not, the Cursor comes from resultBridge, which may return the stored
			// result or another one.
			result = (Cursor) bridge.resultBridge(invocation);
		}
		return result;
	}

	/**
	 * Wrapper for the six-argument query that adds a CancellationSignal after sortOrder.
	 */
	public static Cursor query(android.content.ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) throws Throwable {
		if (!ConfigManager.getInstance().isEnabled()) {
			return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
		}
		// The signature string ends with CancellationSignal, so it is kept apart from the
		// five-argument query's string.
		Invocation invocation = new Invocation("android.content.ContentResolver.query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String,android.os.CancellationSignal)", contentResolver, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
		Cursor result;
		AopBridge bridge = AopManager.getInstance().getBridge();
		if (!bridge.callBeforeBridge(invocation)) {
			long time = 0;
			if (bridge.getTp()) {
				time = System.nanoTime();
			}
			try{
				// Cancellation by the caller goes through the signal passed to the resolver, and
				// any resulting exception passes through like other failures.
				result = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
			} catch (Throwable e) {
				try {
					throw e;
				} finally {
					if(bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
						bridge.reportTimeCost(invocation);
					}
				}
			}
			if (bridge.getTp()) {
				invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
				bridge.reportTimeCost(invocation);
			}
		}else {
			// When not blocked, all six arguments are read back, with getArgL(5) as the signal.
			if (!invocation.shouldBlock()) {
				try {
					Uri $uri$ = (Uri) invocation.getArgL(0);
					String[] $projection$ = (String[]) invocation.getArgL(1);
					String $selection$ = (String) invocation.getArgL(2);
					String[] $selectionArgs$ = (String[]) invocation.getArgL(3);
					String $sortOrder$ = (String) invocation.getArgL(4);
					CancellationSignal $cancellationSignal$ = (CancellationSignal) invocation.getArgL(5);
					long time = 0;
					if (bridge.getTp()) {
						time = System.nanoTime();
					}
					Cursor ret = contentResolver.query($uri$, $projection$, $selection$, $selectionArgs$, $sortOrder$, $cancellationSignal$);
					if (bridge.getTp()) {
						invocation.invokeTimeCost = (System.nanoTime() - time) / 1000;
					}
					invocation.setResult(ret);
				} catch (Throwable e) {
					// Errors raised here, including cancellation, are stored rather than thrown,
					// so the after hook still runs.
					invocation.setThrowable(e);
				}
			}
			bridge.callAfterBridge(invocation);
			if (bridge.getTp()) {
				bridge.reportTimeCost(invocation);
			}
			// The returned Cursor may come from the provider or from a hook, and the caller closes
			// it in either case.
			result = (Cursor) bridge.resultBridge(invocation);
		}
		return result;
	}
}
