/*
 * Callback with a single parameterless onResult notification.
 */
package com.ralbetor.print.inter;

public interface IPrinterInitCallback {

    void onResult();
}
