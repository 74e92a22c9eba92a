// Stand-in for the device-identifier SDK's supplier (com.bun.miitmdid.interfaces.IdSupplier), which no
// registry serves: the phone's identifier service, whose ids the security SDK's call hook reads.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getAAID();

    String getOAID();

    String getVAID();
}
