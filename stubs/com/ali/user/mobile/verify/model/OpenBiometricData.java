// Stand-in for the sign-in SDK's OpenBiometricData (com.ali.user.mobile.verify.model): the data of
// the answer to turning biometric sign-in on.
package com.ali.user.mobile.verify.model;

public class OpenBiometricData {
}
