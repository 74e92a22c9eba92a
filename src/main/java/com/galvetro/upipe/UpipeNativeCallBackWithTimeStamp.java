package com.galvetro.upipe;

/**
 * Like UpipeNativeCallBack, but each result also carries its timestamp.
 */
public interface UpipeNativeCallBackWithTimeStamp<T> {

  /**
   * Invoked when a result is ready.
   *
   * @param t The result data.
   * @param timestampMicros The timestamp of the result.
   */
  public void onResult(T t, long timestampMicros);
}
