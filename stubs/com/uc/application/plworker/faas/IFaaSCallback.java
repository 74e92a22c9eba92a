// Stand-in for the mini-app worker SDK's FaaS callback (com.uc.application.plworker.faas).
package com.uc.application.plworker.faas;

public interface IFaaSCallback {
    void onResult(FaaSResponse response);
}
