// Stand-in for the security SDK's ISecureSignatureComponent
// (com.alibaba.wireless.security.open.securesignature): signs a request's data.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
