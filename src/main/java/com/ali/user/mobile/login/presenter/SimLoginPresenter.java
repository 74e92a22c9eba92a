/*
 * Starts a login from an account the user typed by setting it on the shared LoginParam and handing
 * it to LoginApi.mobileVerifyLogin, along with tracking data built from the current view. The
 * result comes back through a DataCallback that reports success or error to the base presenter.
 * Every step checks first that the view is still active.
 */
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.login.LoginApi;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class SimLoginPresenter extends BaseLoginPresenter {

	protected static final String TAG = "login."+SimLoginPresenter.class.getSimpleName();

    public SimLoginPresenter(BaseLoginView loginView, LoginParam loginParam) {
        super(loginView, loginParam);
    }

    /**
     * Creates the LoginParam only when the presenter was built without one, so any fields already
     * set on it are kept and only loginAccount is replaced.
     */
    public void simLoginWithUserInput(String account) {
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        mLoginParam.loginAccount = account;
        login(mLoginParam);
    }

    @Override
    public void login(LoginParam loginParam) {
        // Nothing is sent if the view is gone or inactive. This check also lets buildTrackingModel
        // read mViewer without its own null check.
        if (mViewer != null && mViewer.isActive()) {
            LoginApi.mobileVerifyLogin(loginParam, buildTrackingModel(), mViewer, new DataCallback<LoginReturnData>() {
                @Override
                public void onSuccess(LoginReturnData returnValue) {
                    // The reply arrives after the request, by which time the view may have closed,
                    // so the active check is repeated before the result reaches it.
                    if (mViewer != null && mViewer.isActive()) {
                        onLoginSuccess(mLoginParam, returnValue);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (mViewer != null && mViewer.isActive()) {
                        onLoginError(mLoginParam, code, message, null);
                    }
                }
            });
        }
    }

    private TrackingModel buildTrackingModel() {
        TrackingModel tracking = new TrackingModel();
        tracking.pageName = mViewer.getPageName();
        tracking.pageSpm = mViewer.getPageSpm();
        // The fixed login type is used twice: it goes into the tracking data and is also an input
        // for the trace id.
        tracking.loginType = "mobileVerifyLogin";
        tracking.traceId = ApiReferer.generateTraceId(tracking.loginType, tracking.pageName);
        return tracking;
    }

}
