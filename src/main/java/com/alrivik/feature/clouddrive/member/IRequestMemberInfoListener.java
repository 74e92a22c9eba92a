package com.alrivik.feature.clouddrive.member;

/** Told how a request for the account's member info ended. */
public interface IRequestMemberInfoListener {
    void onSuccess();

    void onFail();
}
