// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. Its bundles' inject rules: a script with the hosts it is for and not for.
package com.uc.application.plworker.ucache;

public class InjectJSItem {
    public String mType;
    public String mResId;
    public String mInjectJS;
    public String[] mWhiteHosts = new String[0];
    public String[] mBlackHosts = new String[0];
}
