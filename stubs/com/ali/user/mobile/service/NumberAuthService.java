// Stand-in for the sign-in SDK's NumberAuthService (com.ali.user.mobile.service): one-tap sign-in by
// the phone number, whose token preFecth() fetches ahead.
package com.ali.user.mobile.service;

public interface NumberAuthService {
    void preFecth();
}
