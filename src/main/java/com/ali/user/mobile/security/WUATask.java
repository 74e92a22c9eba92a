/*
 * Fetches WUA data off the main thread. doInBackground logs and calls
 * SecurityGuardManagerWraper.getWUA on a worker thread, then onPostExecute passes the result,
 * possibly null, to the callback on the UI thread.
 */
package com.ali.user.mobile.security;

import android.os.AsyncTask;

import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.rpc.login.model.WUAData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WUATask extends AsyncTask<Object, Void, WUAData> {

    private DataCallback<WUAData> dataCallback;

    static {
        ReportUtil.addClassCallTime(1685819380);
    }

    public WUATask(DataCallback<WUAData> mobileOtpCallback){
        this.dataCallback=mobileOtpCallback;
    }

    @Override
    protected WUAData doInBackground(Object... params) {
        TLogAdapter.e("Login.SSOSecurityService","inWUATask");
        return SecurityGuardManagerWraper.getWUA();
    }


    @Override
    protected void onPostExecute(WUAData data) {
        // With a null callback the task still fetches the data but discards the result.
        if(this.dataCallback!=null){
            dataCallback.result(data);
        }
    }
}
