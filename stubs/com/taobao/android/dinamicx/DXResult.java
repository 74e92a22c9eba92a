// Stand-in for the DinamicX SDK's DXResult (com.taobao.android.dinamicx): a result with its error.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;
    private DXError dxError;

    public DXResult(T result) {
        this.result = result;
    }

    public boolean hasError() {
        return dxError != null;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }
}
