// Stand-in for the remote-config SDK's OConstant (com.taobao.orange): how the config index is
// brought up to date.
package com.taobao.orange;

public class OConstant {
    public enum UPDMODE {
        O_ALL
    }
}
