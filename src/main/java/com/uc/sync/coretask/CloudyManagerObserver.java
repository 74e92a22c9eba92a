/*
 * Observer notified with a business id, action code, two sub-values and a consumed flag.
 */
package com.uc.sync.coretask;

public interface CloudyManagerObserver {
    public void onNotify(int businessId, int action_code, int sub1, int sub2, boolean consumed);
}
