/*
 * Turns network Observer callbacks into two outcomes for subclasses: onSuccess with a response
 * that carries data, or onFail with a code and message. Transport errors, server-reported errors,
 * null responses and responses without data all end in onFail; the stamps list is never read.
 */
package com.uc.miniprogram.base.net;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.account.bean.BaseMiniProgramResponse;
import com.uc.miniprogram.network.ErrorResponse;
import com.uc.miniprogram.network.Observer;

import java.util.List;

public abstract class BaseMiniProgramRequestObserver<T extends BaseMiniProgramResponse> implements Observer<T>
{

    static {
        ReportUtil.addClassCallTime(1097363202);
        ReportUtil.addClassCallTime(1262518140);
    }

    @Override
    public void onError(ErrorResponse error, List<Object> stamps) {
        // HTTP errors map to code 5, any other error type to 6, and a null error to 4.
        if (error != null) {
            // HTTP 的错误
            if (error.errorType == ErrorResponse.ErrorType.HTTP_ERROR) {
                this.onFail(5, "http error:" + error.errorMsg);
            }
            // 数据的错误
            else {
                this.onFail(6, "data error:" + error.errorMsg);
            }
        } else {
            this.onFail(4, "unknown error.");
        }
    }

    @Override
    public void onSuccess(T t, List<Object> stamps)
    {
        if (t != null)
        {
            // 服务端返回了错误
            BaseMiniProgramResponse.Error error = t.getError();
            // A server-reported error takes priority: it fails with the server's own code even
            // when data is also present.
            if (t.getError() != null)
            {
                this.onFail(error.getCode(), error.getMsg());
            }
            else if (t.getData() != null)
            {
                this.onSuccess(t);
            }
            else
            {
                // data 为空
                this.onError(ErrorResponse.emptyError(), null);
            }
        }
        else
        {
            this.onError(ErrorResponse.emptyError(), null);
        }
    }

    public abstract void onSuccess(T t);
    public abstract void onFail(int code, String errMsg);

}
