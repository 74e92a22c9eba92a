// Stand-in for the security SDK's IStaticDataStoreComponent
// (com.alibaba.wireless.security.open.staticdatastore): values kept in the app's security image.
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getExtraData(String key, String authCode) throws SecException;
}
