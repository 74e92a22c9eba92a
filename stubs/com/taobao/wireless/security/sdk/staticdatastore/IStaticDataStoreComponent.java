// Stand-in for the security SDK's IStaticDataStoreComponent (com.taobao.wireless.security.sdk):
// the values kept in the app's security image, read by name. SecurityGuardManager's stand-in hands
// one out that holds no image: it answers each key with a value computed from the key itself.
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getExtraData(String key);
}
