// Stand-in for the account SDK's server answer (com.uc.base.account.service.account.net): its JSON
// body as received. The account server can't be reached here, so the SDK makes none itself.
package com.uc.base.account.service.account.net;

public class UCAccountResponse {
    public String jsonContent;

    public UCAccountResponse(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
