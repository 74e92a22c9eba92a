// Stand-in for the sign-in SDK's OneKeyLoginFragment (com.ali.user.mobile.login.ui): the base of the
// one-tap (phone number) sign-in page. It inflates the page's layout, hands the view to initViews
// and shows alerts. The stand-in has no number-auth service, so the sign-in action only logs.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class OneKeyLoginFragment extends Fragment {
    private static final String TAG = "OneKeyLoginFragment";

    protected Activity mUserLoginActivity;
    /** The agreement of the carrier that gives the number; the stand-in has none. */
    protected String mProtocolUrl = "";

    protected int getLayoutContent() {
        return 0;
    }

    public String getPageName() {
        return "";
    }

    public String getPageSpm() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mUserLoginActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutContent(), parent, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
    }

    public void onClick(View v) {
    }

    protected void alert(String title, String msg, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    protected void addCheckAction(String action) {
        Log.i(TAG, "no number-auth service; action " + action + " not run");
    }

    protected void onLoginAction() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
