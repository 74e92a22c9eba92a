/*
 * Receives each result of type T for a name registered through addCallback.
 */
package com.galvetro.upipe;

public interface UpipeNativeCallBack<T> {
  public void onResult(T content);
}
