/*
 * Generic result callback: a boolean flag plus a result of type T.
 */
package com.ralbetor.print.inter;

public interface IPrinterCallback<T> {

    void onResult(boolean reason, T result);
}
