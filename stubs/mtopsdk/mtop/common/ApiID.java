// Stand-in for the mtop gateway SDK's ApiID (mtopsdk.mtop.common): the handle of an asynchronous call.
package mtopsdk.mtop.common;

import mtopsdk.network.Call;

public class ApiID {
    private final Call call;

    public ApiID(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }
}
