/*
 * Lazily created singleton entry point for account-center navigation. It forwards each request
 * with its callback to UrlFetchServiceImpl, choosing the remote scene-based lookup or the local H5
 * URL lookup by a boolean flag.
 */
package com.ali.user.mobile.url;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.url.model.AcBaseParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountCenterApi {
    private static AccountCenterApi instance = null;

    static {
        ReportUtil.addClassCallTime(46461488);
    }

    private AccountCenterApi() {
    }

    public static AccountCenterApi getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AccountCenterApi.class) {
                if (instance == null) {
                    instance = new AccountCenterApi();
                }
            }
        }
        return instance;
    }

    /**
     * @param remote true,scene nav , false,def home h5Url
     */
    public void commonAc(boolean remote, AcBaseParam param, RpcRequestCallback callback){
        if(remote){
            //findResourceUrl by scene
            UrlFetchServiceImpl.getInstance().navBySceneRemote(param,callback);
        }else {
            UrlFetchServiceImpl.getInstance().foundH5urls(param,callback);
        }
    }


}
