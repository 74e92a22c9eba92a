// Stand-in for the Vturbo cast proxy SDK (com.uc.vturbo2): the app's handler of the requests its server takes.
package com.uc.vturbo2;

public interface VturboCustomHandler {
    void onStart(VturboDataRequest request);
}
