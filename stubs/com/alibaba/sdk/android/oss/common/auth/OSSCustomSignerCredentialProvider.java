// Stand-in for the OSS SDK's OSSCustomSignerCredentialProvider (com.alibaba.sdk.android.oss.common.auth):
// the app signs each request itself; signContent gets the request's string to sign and returns the
// Authorization header's value.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider {
    public abstract String signContent(String content);
}
